/*
 * Common contract for network-state trackers: start listening once, then poll isConnected.
 */
package com.da.config.net;

import android.content.Context;

public abstract class ConnectivityChecker {

    abstract boolean isConnected();
    abstract void startListening(Context context);
}
