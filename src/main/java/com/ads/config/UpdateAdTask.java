/*
 * Wraps one ad's updateAd call as a Runnable that holds the ad and its context, so the call can be
 * posted and run later.
 */
package com.ads.config;

import android.content.Context;

/**
 * Deferred updateAd for a bean. Exceptions are swallowed so that a failing SDK call cannot crash
 * the Handler's thread.
 */
class UpdateAdTask implements Runnable {
    final AdBase ad;
    final Context context;

    UpdateAdTask(AdManager adManager, AdBase ad, Context context) {
        this.ad = ad;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            this.ad.updateAd(this.context);
        } catch (Exception e) {
        }
    }
}
