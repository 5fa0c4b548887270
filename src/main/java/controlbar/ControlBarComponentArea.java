/*
 * Adds no behaviour of its own, so orientation, spacing and children are whatever LinearLayout is
 * given when built or inflated.
 */
package controlbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The part of the control center's grid that holds the volume and brightness bars side by side.
 */
public class ControlBarComponentArea extends LinearLayout {

    public ControlBarComponentArea(Context context) {
        super(context);
    }

    public ControlBarComponentArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
