/*
 * Routes the Bluetooth switch's press through onClick. After the base press, onClick sends a
 * "<package>.state_change" broadcast with type "bluetooth" and the state requested. A long press
 * does nothing.
 */
package switchbutton;

import android.content.Context;
import android.content.Intent;

import com.jallevia.switchwidget.toggle.BluetoothSwitch;

/**
 * The control center's Bluetooth tile, over the switch widget's Bluetooth switch. A tap also
 * tells the panel the state it asked for, which the panel shows as a toast.
 */
public class BluetoothButton extends BluetoothSwitch {

    public BluetoothButton(Context context) {
        super(context);
    }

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

    public void onClick() {
        // Read before super.onPress(), which may change the position. Example: position 1 (on)
        // gives state 0, and any other position gives 1.
        int state = getPosition() == 1 ? 0 : 1;
        super.onPress();
        // Reports the requested state, not a confirmed one; the radio may not have switched yet.
        getContext().sendBroadcast(new Intent(getContext().getPackageName() + ".state_change")
                .putExtra("type", "bluetooth").putExtra("state", state));
    }

    public void onLongClick() {
    }
}
