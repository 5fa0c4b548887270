/*
 * Shows Wi-Fi on or off from WifiManager and keeps the icon current with a receiver registered in
 * bindView. release must be called to unregister that receiver. From Android Q a tap opens the
 * Wi-Fi panel; before that it calls setWifiEnabled and broadcasts "<package>.state_change" with
 * type "wifi". A long press opens the Wi-Fi settings.
 */
package switchbutton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;

import com.jallevia.switchwidget.SwitchWidgetItem;
import com.model.x.launcher.R;

/**
 * The control center's Wi-Fi tile. From Android Q apps may not switch Wi-Fi themselves, so a tap
 * opens the system's Wi-Fi panel there; before Q it switches Wi-Fi and tells the panel the state
 * it asked for. A long press opens the Wi-Fi settings.
 */
public class SystemPanelSwitch extends SwitchWidgetItem {

    /**
     * Indexed by getPosition(), which returns only 0 or 1.
     */
    private final int[] icons = {R.drawable.switch_wifi_off, R.drawable.switch_wifi_on};
    private final WifiManager wifiManager;
    private ImageView icon;

    /**
     * Re-reads the state on each broadcast rather than reading the intent's extras. It relies on
     * bindView having set icon, because it is registered only there.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            icon.setImageResource(icons[getPosition()]);
        }
    };

    public SystemPanelSwitch(Context context) {
        super(context);
        // Taken from the application context, so this item holds no reference to the shorter-lived
        // context for the manager.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        label = context.getResources().getString(R.string.switch_wifiswitch);
    }

    public Context getContext() {
        return getActivity();
    }

    @Override
    public String getTitle() {
        return label;
    }

    @Override
    public int getPosition() {
        // Only WIFI_STATE_ENABLED counts as on; the enabling, disabling, and unknown states all
        // show as off.
        return wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED ? 1 : 0;
    }

    @Override
    public void bindView(ImageView imageView) {
        icon = imageView;
        icon.setImageResource(icons[getPosition()]);
        // Registered on each bindView call. The matching unregister is in release.
        getContext().registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    @Override
    public void release() {
        getContext().unregisterReceiver(receiver);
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getContext().startActivity(new Intent(Settings.Panel.ACTION_WIFI).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // Example: Wi-Fi on gives state 0, and the call below asks to turn it off.
        int state = getPosition() == 1 ? 0 : 1;
        wifiManager.setWifiEnabled(state == 1);
        // Sent right after the request, so it reports the state asked for before Wi-Fi finishes
        // changing.
        getContext().sendBroadcast(new Intent(getContext().getPackageName() + ".state_change")
                .putExtra("type", "wifi").putExtra("state", state));
    }

    public void onLongClick() {
        getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
