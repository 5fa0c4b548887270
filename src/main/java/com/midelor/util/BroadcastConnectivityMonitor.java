/*
 * Tracks network connectivity by listening for the system connectivity-change broadcast, for
 * devices without the network callback API. The anonymous receiver refreshes the connected flag on
 * each broadcast. register and unregister attach and detach that one receiver on the given
 * context, so unregister only succeeds after a matching register.
 */
package com.midelor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

class BroadcastConnectivityMonitor extends ConnectivityMonitor {
    private boolean connected;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored. If the connectivity service is unavailable, the flag
            // keeps its previous value.
            if (TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    // With no active network the flag becomes false; otherwise it follows
                    // isAvailable.
                    if (activeNetworkInfo != null) {
                        BroadcastConnectivityMonitor.this.connected = activeNetworkInfo.isAvailable();
                    } else {
                        BroadcastConnectivityMonitor.this.connected = false;
                    }
                }
            }
        }
    };

    BroadcastConnectivityMonitor() {
    }

    @Override
    public void register(Context context) {
        context.getApplicationContext();
        // Registration failures are printed and swallowed, so the caller gets no signal.
        try {
            context.registerReceiver(this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregister(Context context) {
        context.getApplicationContext();
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which is printed here instead of propagated.
        try {
            context.unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
