/*
 * Shows a SeekBar with a percentage label, snaps the value to multiples of 5 while dragging, and
 * saves it when the touch ends. onSetInitialValue fills progress before onCreateView reads it into
 * the bar and label. setOnPreferenceChangeListener keeps its own reference, so onStopTrackingTouch
 * can notify the listener directly.
 */
package com.jallevia.sidebar.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.model.x.launcher.R;

/**
 * Preference with an inline SeekBar whose value is reported in steps of 5 percent
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    private SeekBar seekBar;
    private TextView valueText;
    /**
     * Used when neither a persisted value nor an XML default is given.
     */
    int progress = 60;
    private OnPreferenceChangeListener changeListener;
    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = View.inflate(this.getContext(), R.layout.slider_preference, null);
        valueText = (TextView)view.findViewById(R.id.monitor_box);
        seekBar = (SeekBar)view.findViewById(R.id.seek_bar);
        seekBar.setProgress(progress);
        valueText.setText(progress + "%");
        seekBar.setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Reads the XML default attribute as an int, falling back to 60.
        return a.getInt(index, progress);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // Restores the saved int, falling back to the current progress. Otherwise it unboxes the
        // default from onGetDefaultValue.
        progress = restorePersistedValue ? getPersistedInt(progress) : (Integer) defaultValue;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Round the value to the nearest 5%
        this.progress = Math.round((float)progress / 5) * 5;
        valueText.setText(this.progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The change is reported once, when the touch ends, as a decimal string, and stored as an
        // int. The listener's return value is ignored.
        if (changeListener != null) {
            changeListener.onPreferenceChange(this, Integer.toString(progress));
        }
        persistInt(progress);

    }

    @Override
    public void setOnPreferenceChangeListener(OnPreferenceChangeListener onPreferenceChangeListener) {
        changeListener = onPreferenceChangeListener;
        // The listener is also handed to the base class, so the normal Preference handling still
        // has it.
        super.setOnPreferenceChangeListener(onPreferenceChangeListener);
    }
}
