/*
 * Returns 4, the same stream code as the base class, so it behaves exactly like the plain volume
 * bar of the main grid.
 */
package controlbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The media volume bar of the expanded volume panel.
 */
public class VolumeMediaView extends VolumeControlView {

    public VolumeMediaView(Context context) {
        super(context);
    }

    public VolumeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int streamCode() {
        return 4;
    }
}
