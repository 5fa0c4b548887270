/*
 * Tracks connectivity on API 21 and later through a ConnectivityManager network callback, keeping
 * the string forms of the available networks in a set. register attaches the single callback with
 * a default network request, and unregister detaches it. The callback adds a network when it
 * becomes available and removes it when it is lost.
 */
package com.midelor.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import java.util.HashSet;

@TargetApi(21)
class CallbackConnectivityMonitor extends ConnectivityMonitor {
    /**
     * Keyed by Network.toString(). A repeated onAvailable for the same network leaves the set
     * unchanged, and the set stays empty while nothing is connected.
     */
    private HashSet<String> activeNetworks = new HashSet<>();
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        public void onAvailable(Network network) {
            super.onAvailable(network);
            CallbackConnectivityMonitor.this.activeNetworks.add(network.toString());
        }

        public void onLosing(Network network, int i) {
            super.onLosing(network, i);
        }

        public void onLost(Network network) {
            super.onLost(network);
            CallbackConnectivityMonitor.this.activeNetworks.remove(network.toString());
        }

        public void onUnavailable() {
            super.onUnavailable();
        }
    };

    CallbackConnectivityMonitor() {
    }

    @Override
    public void register(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        if (connectivityManager != null) {
            // Unlike unregister, a failure here is not caught and reaches the caller.
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), this.networkCallback);
        }
    }

    @Override
    public void unregister(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        if (connectivityManager != null) {
            // Errors, such as unregistering a callback that was never registered, are silently
            // ignored.
            try {
                connectivityManager.unregisterNetworkCallback(this.networkCallback);
            } catch (Exception unused) {
            }
        }
    }
}
