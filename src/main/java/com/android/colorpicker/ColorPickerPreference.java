/*
 * Stores one ARGB colour as a persisted int and edits it in a dialog built entirely in code.
 * Inside showDialog the working colour lives in a one-element array that every listener shares;
 * swatch taps and slider moves go through pick, which updates the preview and the other controls,
 * while the hex field updates it directly. Nothing is kept until OK is pressed; Cancel drops the
 * working colour.
 */
package com.android.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.Preference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A colour preference: its dialog offers a palette of swatches, an alpha slider and a hex field
 * (each of the last two when enabled); OK hands the colour to the change listener and, when the
 * listener takes it, keeps it as the preference's value.
 */
public class ColorPickerPreference extends Preference {

    /**
     * Sixteen opaque swatches laid out four to a row; once the user has moved the slider, its
     * alpha replaces theirs.
     */
    private static final int[] PALETTE = {
            0xFFFFFFFF, 0xFF9E9E9E, 0xFF424242, 0xFF000000,
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7,
            0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF009688,
            0xFF4CAF50, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800};

    private int mColor = Color.BLACK;
    private boolean mAlphaSliderEnabled;
    private boolean mHexValueEnabled;

    public ColorPickerPreference(Context context) {
        super(context);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The default is read as a colour attribute, black when it is missing.
        return a.getColor(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // A persisted int wins when restoring; otherwise an Integer default is used, and anything
        // else keeps the current colour, which is black unless setColor ran earlier.
        setColor(restorePersistedValue ? getPersistedInt(mColor)
                : defaultValue instanceof Integer ? (Integer) defaultValue : mColor);
    }

    public void setAlphaSliderEnabled(boolean enabled) {
        mAlphaSliderEnabled = enabled;
    }

    public void setHexValueEnabled(boolean enabled) {
        mHexValueEnabled = enabled;
    }

    /** The colour the preference holds (and the dialog starts from). */
    public void setColor(int color) {
        // Every set also writes the int to preferences and asks for a redraw, including the call
        // made from onSetInitialValue.
        mColor = color;
        persistInt(color);
        notifyChanged();
    }

    public int getColor() {
        return mColor;
    }

    @Override
    protected void onClick() {
        showDialog();
    }

    public void showDialog() {
        final Context context = getContext();
        // One-element arrays so that the anonymous listeners below can read and change the working
        // colour and whether the slider has been moved.
        final int[] chosen = {mColor};
        final boolean[] alphaSet = {false};
        float density = context.getResources().getDisplayMetrics().density;
        // Swatches are 40dp with 8dp margins; at density 2 that is 80 and 16 pixels, and the
        // preview strip is half a swatch high.
        final int size = (int) (40 * density);
        final int pad = (int) (8 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad * 2, pad * 2, pad * 2, pad);

        final View preview = new View(context);
        preview.setBackground(new ColorDrawable(mColor));
        content.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size / 2));

        final SeekBar alpha = new SeekBar(context);
        // Both controls are created even when disabled, because the swatch listener and pick refer
        // to them; each is added to the layout only when it is enabled.
        final EditText hex = new EditText(context);
        hex.setSingleLine(true);

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        for (final int swatch : PALETTE) {
            View v = new View(context);
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(swatch);
            d.setStroke((int) density, 0xFF757575);
            v.setBackground(d);
            v.setContentDescription(String.format("#%08X", swatch));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Once the slider has been moved its alpha is kept: with the slider at 128,
                    // tapping 0xFFF44336 gives 0x80F44336.
                    int a = alphaSet[0] ? alpha.getProgress() : Color.alpha(swatch);
                    pick(chosen, (swatch & 0x00FFFFFF) | (a << 24), preview, hex, alpha);
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(pad, pad, pad, pad);
            grid.addView(v, lp);
        }
        content.addView(grid);

        if (mAlphaSliderEnabled) {
            // A range of 0 to 255 matches one alpha byte, and the slider starts at the current
            // colour's alpha.
            alpha.setMax(255);
            alpha.setProgress(Color.alpha(mColor));
            alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user moves count; a programmatic setProgress arrives here with fromUser
                    // false, so it neither marks alpha as set nor feeds back into pick.
                    if (fromUser) {
                        alphaSet[0] = true;
                        // The slider passes null for itself so that pick does not reset its
                        // progress while it is being dragged.
                        pick(chosen, (chosen[0] & 0x00FFFFFF) | (progress << 24), preview, hex, null);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            content.addView(alpha);
        }
        if (mHexValueEnabled) {
            hex.setText(String.format("#%08X", mColor));
            hex.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB; each
                        // partial entry typed along the way throws and is ignored.
                        int color = Color.parseColor(s.toString().trim());
                        // Text written by pick already equals the working colour, so in that case
                        // this watcher does not redraw the preview.
                        if (color != chosen[0]) {
                            chosen[0] = color;
                            preview.setBackground(new ColorDrawable(color));
                        }
                    } catch (IllegalArgumentException e) {
                        // Not a colour (yet): the last one stays.
                    }
                }
            });
            content.addView(hex);
        }

        new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The change listener may refuse the colour; it is stored and persisted
                        // only when the listener returns true.
                        if (callChangeListener(chosen[0])) {
                            setColor(chosen[0]);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Central update for swatch and slider picks: it records the colour, then refreshes the
     * preview, the hex text and the slider, each only as far as it is enabled and passed in.
     */
    private void pick(int[] chosen, int color, View preview, EditText hex, SeekBar alpha) {
        chosen[0] = color;
        preview.setBackground(new ColorDrawable(color));
        if (mHexValueEnabled) {
            hex.setText(String.format("#%08X", color));
        }
        if (alpha != null && mAlphaSliderEnabled) {
            alpha.setProgress(Color.alpha(color));
        }
    }
}
