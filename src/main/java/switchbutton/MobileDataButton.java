/*
 * Routes the mobile data switch's press through onClick, which runs the switch's own press. Long
 * press does nothing.
 */
package switchbutton;

import android.content.Context;

import com.jallevia.switchwidget.toggle.MobileDataSwitch;

/**
 * The control center's mobile data tile, over the switch widget's mobile data switch.
 */
public class MobileDataButton extends MobileDataSwitch {

    public MobileDataButton(Context context) {
        super(context);
    }

    public Context getContext() {
        // getActivity() serves as the Context for everything this class does.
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

    public void onClick() {
        super.onPress();
    }

    public void onLongClick() {
    }
}
