/*
 * Toggles Wi-Fi from a switch widget item and mirrors the radio state in its icon. bindView draws
 * the current state and registers a receiver for WIFI_STATE_CHANGED_ACTION. Each such broadcast
 * re-reads the state through getState and calls updateIcon. onPress flips the state, and setState
 * either switches the radio directly or, on Android 10 and later, opens the Wi-Fi settings screen.
 * release unregisters the receiver, so it must follow a bindView.
 */
package com.jallevia.switchwidget.toggle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.jallevia.switchwidget.SwitchWidgetItem;

public class WifiSwitch extends SwitchWidgetItem
{
    /**
     * Obtained from the application context rather than the activity.
     */
    private WifiManager wifiManager;
    /**
     * Indexed by state: 0 is the off icon and 1 is the on icon.
     */
    private int[] iconIds = new int[] {R.drawable.switch_wifi_off,
            R.drawable.switch_wifi_on};
    private ImageView icon;

    public WifiSwitch(Activity c) {
        super(c);
        this.wifiManager = (WifiManager) c.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        this.label = c.getResources().getString(R.string.switch_wifiswitch);
    }

    @Override
    public String getTitle() {
        return this.label;
    }

    public int getState() {
        int wifiState = this.wifiManager.getWifiState();
        // Only WIFI_STATE_ENABLED counts as on. Enabling, disabling and unknown states all return
        // 0 and show the off icon.
        if (wifiState == WifiManager.WIFI_STATE_ENABLED)
            return 1;
        else
            return 0;
    }

    @Override
    public void bindView(ImageView icon) {
        this.icon = icon;
        int state = getState();
        icon.setImageResource(this.iconIds[state]);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        this.getActivity().registerReceiver(this.receiver, filter);
    }

    @Override
    public void release() {
        // The platform throws IllegalArgumentException if the receiver was never registered
        // through bindView.
        this.getActivity().unregisterReceiver(this.receiver);
    }

    public void refresh() {
    }

    @Override
    public void onLongPress() {
    }

    @Override
    public void onPress() {
        int state = getState();
        switch (state) {
            case 0:
                setState(1);
                break;
            case 1:
                setState(0);
                break;
        }
    }
    
    public void setState(int state) {
        super.setPosition(state);
		// On API 29 and later the Wi-Fi settings screen opens instead of setWifiEnabled being
		// called. The icon then changes only if the user toggles Wi-Fi there, which the receiver
		// picks up; NEW_TASK starts that screen in its own task.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			this.getActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}else{
			this.wifiManager.setWifiEnabled(state == 1);
		}
    }

    public void updateIcon(int prestate, int state) {
        icon.setImageResource(this.iconIds[state]);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // The intermediate enabling and disabling states also land here and map to the off
            // icon through getState.
            if (TextUtils.equals(intent.getAction(), WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                int state = getState();
                switch (state) {
                    case 0:
                        updateIcon(1, 0);
                        break;
                    case 1:
                        updateIcon(0, 1);
                        break;
                }
            }
        }
    };
}
