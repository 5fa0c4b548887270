/*
 * A tile view that binds one SwitchWidgetItem, using the base view's bind, and registers itself as
 * its own long-click listener.
 */
package switchbutton;

import android.content.Context;
import android.util.AttributeSet;

import com.jallevia.switchwidget.SwitchWidgetItem;

/**
 * A control center tile showing one switch: a tap presses the switch and a long press runs its
 * long-press action, as on the switch widget.
 */
public class SwitchViewImageView extends com.jallevia.switchwidget.SwitchViewImageView {

    public SwitchViewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchViewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Long press works only after this call, since the view sets itself as long-click listener
     * here and not in the constructors.
     */
    public void setOnSwitchListener(SwitchWidgetItem item) {
        bind(item);
        setOnLongClickListener(this);
    }
}
