package com.facebook.ads;

/** Part of the Facebook ads SDK stand-in: only its listener is used. */
public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
