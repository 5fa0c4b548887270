package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.NoAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** Part of the ads SDK stand-in: a full-screen ad with a reward. No request finds one. */
public abstract class RewardedInterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request,
                            final RewardedInterstitialAdLoadCallback callback) {
        NoAds.fail(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(NoAds.noFill());
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
