/*
 * A check box row whose checked state is never stored by the preference framework: every bind
 * reads the night mode flag from SettingData, and a click flips that flag, updates the box and, if
 * setDisplayPreActivity supplied an activity, has it restart.
 */
package com.jallevia.launcher.setting.sub;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.pref.DisplayPreActivity;

/**
 * The dark mode switch of the display screen. It shows and sets the launcher's night mode itself,
 * and the display screen is built again in the new mode.
 */
public class CustomStatePreference extends CheckBoxPreference {
    private DisplayPreActivity mDisplayPreActivity;

    public CustomStatePreference(Context context) {
        super(context);
        // Not persistent, because SettingData holds the real value and a framework copy under the
        // key could disagree with it.
        setPersistent(false);
    }

    public CustomStatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPersistent(false);
    }

    public void setDisplayPreActivity(DisplayPreActivity activity) {
        mDisplayPreActivity = activity;
    }

    @Override
    protected void onBindView(View view) {
        // Set before super binds the view, so the box drawn shows the stored mode even if it
        // changed elsewhere.
        setChecked(SettingData.getNightModeEnable(getContext()));
        super.onBindView(view);
    }

    @Override
    protected void onClick() {
        boolean night = !SettingData.getNightModeEnable(getContext());
        // A change listener that returns false cancels the click, so nothing is saved, checked or
        // restarted.
        if (!callChangeListener(night)) {
            return;
        }
        SettingData.setNightModeEnable(getContext(), night);
        setChecked(night);
        // Without an activity the mode is still saved and shown, but the screen is not rebuilt.
        if (mDisplayPreActivity != null) {
            mDisplayPreActivity.reStart();
        }
    }
}
