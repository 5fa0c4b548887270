/*
 * Adds nothing to BrightnessControlView, so the expanded panel's large bar reads and writes screen
 * brightness on the same 0 to 100 scale.
 */
package controlbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The large brightness bar of the expanded brightness panel.
 */
public class BrightnessTotalView extends BrightnessControlView {

    public BrightnessTotalView(Context context) {
        super(context);
    }

    public BrightnessTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
