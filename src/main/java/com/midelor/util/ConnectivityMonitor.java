/*
 * Defines the register and unregister pair that NetworkUtils calls on whichever connectivity
 * implementation it picks.
 */
package com.midelor.util;

import android.content.Context;

public abstract class ConnectivityMonitor {
    abstract void register(Context context);

    abstract void unregister(Context context);
}
