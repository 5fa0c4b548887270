/*
 * Changes only the stream code, so the inherited volume bar reads and writes stream 5, the alarm
 * code, instead of the default 4.
 */
package controlbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The alarm volume bar of the expanded volume panel.
 */
public class VolumeAlarmView extends VolumeControlView {

    public VolumeAlarmView(Context context) {
        super(context);
    }

    public VolumeAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int streamCode() {
        return 5;
    }
}
