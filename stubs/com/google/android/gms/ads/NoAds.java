package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the ads SDK stand-in: answers every ad request, on the main thread as the SDK does,
 * with the error "no fill", since there is no ad server.
 */
public class NoAds {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static void fail(final Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill: this build has no ad server.", "com.google.android.gms.ads");
    }
}
