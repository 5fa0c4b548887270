/*
 * Shows mobile data as a two-state switch item and tries to toggle it. getPosition reports 1 only
 * when the mobile network is connected, not merely enabled. bindView draws that state and
 * registers receiver for connectivity broadcasts, and release unregisters it. A press calls
 * setMobileDataEnabled through reflection, and falls back to the data roaming settings screen if
 * that call fails. The icon follows later, when the connection change is broadcast.
 */
package com.jallevia.switchwidget.toggle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.ImageView;

import java.lang.reflect.Method;

import com.model.x.launcher.R;
import com.jallevia.switchwidget.SwitchWidgetItem;

public class MobileDataSwitch extends SwitchWidgetItem {

    private ConnectivityManager connectivityManager;
    private ImageView icon;
    private int[] icons = {
            R.drawable.switch_network_off,
            R.drawable.switch_network_on
    };

    public MobileDataSwitch(Context activity) {
        super(activity);
        connectivityManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        label = activity.getResources().getString(R.string.switch_apnswitch);
    }

    @Override
    public String getTitle() {
        return label;
    }

    @Override
    public int getPosition() {
        int pos = 0;
        try {
            // When there is no mobile network info the chained call throws. The exception is
            // caught and the position stays 0.
            pos = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    .isConnected() ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    @Override
    public void bindView(ImageView icon) {
        this.icon = icon;
        int position = getPosition();
        icon.setImageResource(icons[position]);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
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
        state = state == 1 ? 0 : 1;
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // hidden API, reached through reflection
            Method method = cm.getClass().getMethod("setMobileDataEnabled", Boolean.TYPE);
            method.invoke(cm, state == 1);
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
        }
    }

    /**
     * Redraws from getPosition on every connectivity change, whichever network the change
     * concerns.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int state = getPosition();
            updateIcon(0, state);
        }
    };

    /**
     * bindView must have set icon first.
     */
    public void updateIcon(int prevPosition, int newPosition) {
        icon.setImageResource(icons[newPosition]);
    }
}
