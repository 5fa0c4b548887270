/*
 * Shows and toggles airplane mode as a two-state switch item. getPosition reads the airplane-mode
 * setting as 0 or 1, and that number indexes icons to pick the off or on drawable. bindView draws
 * the current state and registers receiver for airplane-mode broadcasts, so release must be called
 * later to unregister it. A press flips the state through setPosition, which writes the setting
 * and broadcasts the change. The receiver then redraws the icon from the setting again.
 */
package com.jallevia.switchwidget.toggle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.jallevia.switchwidget.SwitchWidgetItem;

public class AirplaneSwitch extends SwitchWidgetItem {

    private ImageView icon;
    /**
     * Indexed by position: 0 is the off drawable and 1 is the on drawable.
     */
    private int[] icons = {
            R.drawable.switch_air_off,
            R.drawable.switch_air_on
    };

    public AirplaneSwitch(Context activity) {
        super(activity);

        label = activity.getResources().getString(R.string.switch_airplaneswitch);
    }

    @Override
    public String getTitle() {
        return label;
    }

    @Override
    public int getPosition() {
        ContentResolver cr = getActivity().getContentResolver();
        try {
            // A missing setting gives a null string, and Integer.parseInt(null) throws
            // NumberFormatException. So a missing value reads as 0 (off), the same as a
            // non-numeric one.
            return Integer.parseInt(Settings.System.getString(cr, Settings.Global.AIRPLANE_MODE_ON));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void bindView(ImageView icon) {
        this.icon = icon;
        int position = getPosition();
        icon.setImageResource(icons[position]);

        IntentFilter filter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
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
        // Only 0 and 1 are flipped; any other value falls to default and nothing is written.
        int state = getPosition();
        switch (state) {
            case 0:
                setPosition(1);
                break;
            case 1:
                setPosition(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPosition(int position) {
        super.setPosition(position);

        // The base position is recorded first, then the global setting is written.
        // The broadcast tells listeners, including this item's receiver, about the change. The
        // "state" extra is true only when turning on.
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", position == 1);

        // If writing or sending is refused, the wireless settings screen opens instead. It is
        // started in a new task.
        try {
            Settings.Global.putInt(getActivity().getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, position);
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            getActivity().startActivity((new Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Runs on every airplane-mode broadcast, including the one setPosition sends. It redraws from
     * the stored setting, not from the intent's "state" extra.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = getPosition();
            switch (state) {
                case 0:
                    updateIcon(1, 0);
                    break;
                case 1:
                    updateIcon(0, 1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * bindView must have run first so that icon is set; newPosition picks the drawable from icons.
     */
    public void updateIcon(int prevPosition, int newPosition) {
        icon.setImageResource(icons[newPosition]);
    }
}
