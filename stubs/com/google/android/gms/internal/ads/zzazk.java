package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the Google ads SDK's internal logger (the SDK is not served): zzc logs an error.
 */
public class zzazk {

    public static void zzc(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
