/*
 * Click listener that shows a rewarded ad through the application and records the reward on the
 * download activity.
 */
package com.welrovan.theme.store;

import android.app.Application;
import android.view.View;

import com.ads.config.AdBase;
import com.ads.config.AdListener;

class RewardAdClickListener implements View.OnClickListener {
    final ThemeDownloadActivity activity;
    final Application                                       application;
    final AdBase adConfig;
    final RewardPendingDialog loadingDialog;

    RewardAdClickListener(
            ThemeDownloadActivity activity, Application application, AdBase adConfig,
            RewardPendingDialog loadingDialog) {
        this.activity = activity;
        this.application = application;
        this.adConfig = adConfig;
        this.loadingDialog = loadingDialog;
    }

    public void onClick(View view) {
        ((RateAdCallback) this.application).showRewardAd(this.activity, this.adConfig, new AdListener() {
            public void onAdReward(AdBase adBase) {
                // Only the reward callback sets this flag; an ad shown but not rewarded leaves it
                // as it was.
                activity.rewardGranted = true;
            }

            public void onAdShow(AdBase adBase) {
                // The pending dialog is closed once the ad is on screen, and only if still
                // showing.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
