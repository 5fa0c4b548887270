/*
 * Passes the bar's value and this bar's stream code to VolumeUtils. Subclasses pick their stream
 * by overriding streamCode, which both the read and the write use.
 */
package controlbar;

import android.content.Context;
import android.util.AttributeSet;

import Utils.VolumeUtils;

/**
 * A volume bar of the control center. Its 0 to 100 value is the volume of one stream, named by
 * VolumeUtils' codes: 3 ringtone, 4 media, 5 alarm. The main grid's bar is the media volume.
 */
public class VolumeControlView extends ControlBarView {

    public VolumeControlView(Context context) {
        super(context);
    }

    public VolumeControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The default 4 means the plain bar and VolumeMediaView act on the same stream.
     */
    protected int streamCode() {
        return 4;
    }

    @Override
    protected void applyValue(int value) {
        // The 0 to 100 value is handed over unchanged as a percent.
        VolumeUtils.setStreamVolumePercent(getContext(), value, streamCode());
    }

    @Override
    protected int readValue() {
        return VolumeUtils.getStreamVolumeLevel(getContext(), streamCode()) * 100 / 255;
    }
}
