/*
 * Changes only the stream code, so the inherited volume bar reads and writes stream 3, the
 * ringtone code, instead of the default 4.
 */
package controlbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ringtone volume bar of the expanded volume panel.
 */
public class VolumeRingtoneView extends VolumeControlView {

    public VolumeRingtoneView(Context context) {
        super(context);
    }

    public VolumeRingtoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int streamCode() {
        return 3;
    }
}
