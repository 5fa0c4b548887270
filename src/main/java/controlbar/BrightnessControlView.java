/*
 * Maps the bar's 0 to 100 value onto the 0 to 255 brightness that VolumeUtils reads and writes, in
 * both directions, using integer arithmetic.
 */
package controlbar;

import android.content.Context;
import android.util.AttributeSet;

import Utils.VolumeUtils;

/**
 * The control center's brightness bar: its 0 to 100 value is the screen brightness, written as
 * manual brightness (writing needs the write-settings permission, which the panel asks for on
 * touch).
 */
public class BrightnessControlView extends ControlBarView {

    public BrightnessControlView(Context context) {
        super(context);
    }

    public BrightnessControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void applyValue(int value) {
        // 50 becomes 50 * 255 / 100 = 127, 100 becomes 255 and 0 stays 0.
        VolumeUtils.setScreenBrightness(getContext().getContentResolver(), value * 255 / 100, false);
    }

    @Override
    protected int readValue() {
        // Integer division truncates, so a stored 127 reads back as 49, not 50.
        return VolumeUtils.getScreenBrightness(getContext()) * 100 / 255;
    }
}
