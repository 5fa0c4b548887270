package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Part of the Facebook ads SDK stand-in: a full-screen ad. Every load reports "no fill", on the
 * main thread, since there is no ad server; so no ad is ever loaded or shown.
 */
public class InterstitialAd implements Ad {

    private final String placementId;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialLoadAdConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadAdConfigBuilder();
    }

    public void loadAd(final InterstitialLoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && config.listener != null) {
                    config.listener.onError(InterstitialAd.this,
                            new AdError(AdError.NO_FILL_ERROR_CODE, "No fill for " + placementId + ": this build has no ad server."));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing, since no ad is loaded. */
    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialLoadAdConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialLoadAdConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
