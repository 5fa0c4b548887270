/*
 * Routes process lifecycle events to AdMobBean: ON_START calls onStart and ON_STOP calls onStop.
 * The any-event pass and all other events do nothing.
 */
package com.ads.config;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AdMobBean_LifecycleAdapter implements GeneratedAdapter {
    final AdMobBean target;

    AdMobBean_LifecycleAdapter(AdMobBean target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, approveCall decides whether the call happens, which keeps it to one
            // per dispatch; without a logger the call always goes ahead.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                target.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                target.onStop();
            }
            return;
        }
    }
}
