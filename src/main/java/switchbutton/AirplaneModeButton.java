/*
 * Puts the airplane switch's press and long press through onClick and onLongClick. A tap still
 * does the switch's own press, and a long press does nothing.
 */
package switchbutton;

import android.content.Context;

import com.jallevia.switchwidget.toggle.AirplaneSwitch;

/**
 * The control center's airplane tile: the switch widget's airplane switch, pressed through
 * onClick and onLongClick so the panel can act after them.
 */
public class AirplaneModeButton extends AirplaneSwitch {

    public AirplaneModeButton(Context context) {
        super(context);
    }

    /**
     * Every getContext() call in this class returns the switch's activity.
     */
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onPress() {
        onClick();
    }

    @Override
    public void onLongPress() {
        onLongClick();
    }

    /**
     * The base press is reached only through here, because onPress is overridden to call onClick.
     */
    public void onClick() {
        super.onPress();
    }

    public void onLongClick() {
    }
}
