package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/** Part of the ads SDK stand-in: the outcome of an interstitial request. */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
