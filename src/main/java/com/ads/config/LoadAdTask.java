package com.ads.config;

import android.content.Context;

/**
 * Deferred loadAd for a bean, which also applies the daily caps. Exceptions are swallowed so that
 * a failing SDK call cannot crash the Handler's thread.
 */
class LoadAdTask implements Runnable {
    final AdBase ad;
    final Context context;

    LoadAdTask(AdManager adManager, AdBase ad, Context context) {
        this.ad = ad;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            this.ad.loadAd(this.context);
        } catch (Exception e) {
        }
    }
}
