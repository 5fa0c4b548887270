/*
 * Connectivity tracker for older Android versions, fed by the connectivity-change broadcast.
 */
package com.da.config.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

class BroadcastConnectivityChecker extends ConnectivityChecker {
    /**
     * Starts true, so callers see a network before the first broadcast arrives; a missing
     * ConnectivityManager leaves the last value in place.
     */
    private boolean connected;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connManager != null) {
                    NetworkInfo info = connManager.getActiveNetworkInfo();
                    // No active network means offline; otherwise the active network's isAvailable
                    // decides.
                    if (info != null) {
                        connected = info.isAvailable();
                    } else {
                        connected = false;
                    }
                }
            }
        }
    };

    BroadcastConnectivityChecker() {
        connected = true;
    }

    @Override
    boolean isConnected() {
        return connected;
    }

    @Override
    void startListening(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A failed registration is only logged, which leaves connected at true for good.
        try {
            applicationContext.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
