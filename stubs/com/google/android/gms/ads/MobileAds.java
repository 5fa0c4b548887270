package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK (not served). The SDK starts, but every ad request
 * reports that no ad was found: see NoAds.
 */
public class MobileAds {

    public static void initialize(Context context) {
        Log.i("Ads", "ads SDK stand-in started: no ads are loaded");
    }
}
