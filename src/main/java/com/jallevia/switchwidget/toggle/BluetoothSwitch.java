/*
 * Shows and toggles Bluetooth as a two-state switch item, using the default adapter. getPosition
 * gives 1 only when an adapter exists and is enabled, and 0 otherwise. bindView draws that state
 * and registers receiver for adapter state broadcasts, so release must follow to unregister it. A
 * press asks the adapter to enable or disable. The icon is updated later by the receiver, when the
 * adapter reports its new state.
 */
package com.jallevia.switchwidget.toggle;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.jallevia.switchwidget.SwitchWidgetItem;

public class BluetoothSwitch extends SwitchWidgetItem {

    private ImageView icon;
    private int[] icons = {
            R.drawable.switch_bluetooth_off,
            R.drawable.switch_bluetooth_on
    };

    public BluetoothSwitch(Context activity) {
        super(activity);

        label = activity.getResources().getString(R.string.switch_bluetoothswitch);
    }

    @Override
    public String getTitle() {
        return label;
    }

    @Override
    public int getPosition() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter reads as off.
        if (adapter == null) {
            return 0;
        } else {
            return adapter.isEnabled() ? 1 : 0;
        }
    }

    @Override
    public void bindView(ImageView icon) {
        int position = getPosition();
        this.icon = icon;
        icon.setImageResource(icons[position]);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getActivity().registerReceiver(receiver,filter);
    }

    @Override
    public void release() {
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onLongPress() {
    }

    @Override
    public void onPress() {
        int state = getPosition();
        state = ((state == 1) ? 0 : 1);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the press does nothing, and the base position is not changed either.
        if (adapter != null) {
            if (state == 1) {
                adapter.enable();
            } else {
                adapter.disable();
            }

            // enable and disable only start the change, so the icon is left to the receiver.
            // isEnabled stays false while the adapter is turning on, so the on icon appears only
            // once the adapter reports that it is on.
            super.setPosition(state);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Redraws from the adapter's current state on every state-change broadcast.
            int state = getPosition();
            updateIcon((state == 1) ? 0 : 1, state);
        }
    };

    public void updateIcon(int prevPosition, int newPosition) {
        icon.setImageResource(icons[newPosition]);
    }
}
