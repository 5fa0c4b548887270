/*
 * Keeps one process-wide record of the Wi-Fi state and passes each change on to registered
 * observers. The first call to getWifiObserved builds the instance, reads the current state and
 * registers a receiver for Wi-Fi state broadcasts. Each broadcast refreshes the cached state and
 * calls every observer with it. tap asks WifiManager to flip Wi-Fi based on that cached state.
 */
package com.jallevia.launcher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;

public class WifiObserved {

    private ArrayList<WifiObserver> wifiObservers = new ArrayList<WifiObserver>();
    private static WifiObserved sInstance;
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                wifiStatus = wifiManager.getWifiState();
                // Observers are walked from the end, so an observer can remove itself inside
                // onWifiChange without the loop skipping the next one.
                for (int i = wifiObservers.size() - 1; i >= 0; i--) {
                    wifiObservers.get(i).onWifiChange(wifiStatus);
                }
            }
        }
    };

    private Context context;
    private int wifiStatus;
    private WifiManager wifiManager;

    private WifiObserved(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiStatus = wifiManager.getWifiState();
        // If registration throws, the exception is dropped and the cached state keeps the value
        // read just above.
        try {
            this.context.registerReceiver(batteryReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        } catch (Exception e) {
        }
    }

    public static WifiObserved getWifiObserved(Context context) {
        if (sInstance == null) {
            sInstance = new WifiObserved(context);
        }
        return sInstance;
    }

    public void addListener(WifiObserver wifiObserver) {
        if (!wifiObservers.contains(wifiObserver)) {
            wifiObservers.add(wifiObserver);
        }
    }

    public int getWifiStatus() {
        return wifiStatus;
    }

    public void removeListener(WifiObserver wifiObserver) {
        wifiObservers.remove(wifiObserver);
    }

    public void tap() {
        // Any cached state other than WIFI_STATE_ENABLED requests enabling, including ENABLING or
        // UNKNOWN.
        wifiManager.setWifiEnabled(wifiStatus != WifiManager.WIFI_STATE_ENABLED);
    }

    /**
     * 监听wifi状态变化
     */
    public interface WifiObserver {
        void onWifiChange(int status);
    }
}
