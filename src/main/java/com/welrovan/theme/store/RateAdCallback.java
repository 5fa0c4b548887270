/*
 * Declares callbacks that an implementer supplies for a rate prompt, a rating check and a reward
 * ad that takes and returns an AdBase.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;

import com.ads.config.AdBase;
import com.ads.config.AdListener;

public interface RateAdCallback {
    boolean showPrimeRateDialog(Activity activity);

    void checkHasRate(Context context);

    AdBase showRewardAd(Activity activity, AdBase base, AdListener adListener);
}
