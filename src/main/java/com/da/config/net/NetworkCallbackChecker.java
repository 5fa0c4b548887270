/*
 * Connectivity tracker for API 21 and later that keeps the set of networks reported available and
 * not yet lost.
 */
package com.da.config.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import java.util.HashSet;

@TargetApi(21)
class NetworkCallbackChecker extends ConnectivityChecker {
    /**
     * Networks are keyed by their toString value; isConnected is true while at least one is in the
     * set, so it reads false until the first onAvailable after registration.
     */
    private HashSet<String> activeNetworks = new HashSet<>();
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            activeNetworks.add(network.toString());
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            activeNetworks.remove(network.toString());
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }
    };

    NetworkCallbackChecker() {
    }

    @Override
    boolean isConnected() {
        return this.activeNetworks.size() > 0;
    }

    @Override
    void startListening(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager nothing is registered and isConnected stays false.
        if (connManager != null) {
            connManager.registerNetworkCallback(new NetworkRequest.Builder().build(), this.networkCallback);
        }
    }
}
