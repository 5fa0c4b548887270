package com.ads.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.da.config.net.HttpPoster;
import com.da.config.service.DaMixggIntentService;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdsManager;

/**
 * Facebook Audience Network interstitial bean. Loading is gated on the Facebook app, the Play
 * Store installer, the assets check and the daily caps.
 */
public class FacebookAdBean extends AdBase implements InterstitialAdListener, NativeAdsManager.Listener {
    /**
     * -1 means unchecked, 0 means absent, 1 means present. The value is cached for the process
     * lifetime.
     */
    private static int fbInstalled;
    private InterstitialAd interstitialAd;

    static {
        fbInstalled = -1;
    }

    public static boolean isFacebookInstalled(Context context) {
        if (fbInstalled == -1) {
            PackageManager pm = context.getPackageManager();
            try {
                // Throws NameNotFoundException when the app is absent; that is caught and cached
                // as 0.
                PackageInfo packageInfo = pm.getPackageInfo("com.facebook.katana", 0);
                if (packageInfo != null) {
                    fbInstalled = 1;
                } else {
                    fbInstalled = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                fbInstalled = 0;
            }
        }
        if (fbInstalled != 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady() {
        boolean z = true;
        // A duplicate unit id forwards to the primary bean, which owns the SDK object.
        if (this.delegate != null) {
            return this.delegate.isReady();
        }
        toString();
        int i = -1;
        // Only "interstitial" is supported. Any other type is never ready.
        switch (adType.hashCode()) {
            case 604727084:
                if (adType.equals("interstitial")) {
                    i = 0;
                    break;
                }
                break;
        }
        switch (i) {
            case 0:
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    z = false;
                }
                return z;
            default:
                return false;
        }
    }

    @Override
    public Object getAd() {
        if (this.delegate != null) {
            return this.delegate.getAd();
        }
        toString();
        int i = -1;
        switch (adType.hashCode()) {
            case 604727084:
                if (adType.equals("interstitial")) {
                    i = 0;
                    break;
                }
                break;
        }
        switch (i) {
            case 0:
                // Returns null until the SDK reports a loaded ad, so the caller can check for null
                // before show.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    return null;
                }
                return interstitialAd;
            default:
                return null;
        }
    }

    @Override
    public void loadAd(Context context) {
        // The checks run before delegation, so a delegate bean applies the same gates itself.
        if (!isFacebookInstalled(context)) {
            return;
        }
        if (!DaMixggIntentService.isPkgNameMatching(context)) {
            return;
        }
        int count1 = AdManager.getDailyCount(context, "daily_click_ad");
        int count2 = AdManager.getDailyCount(context, "daily_show_ad");
        int count3 = AdManager.getDailyCount(context, "daily_req_ad_filled");
        // Returns only when requests, shows and clicks all exceed their caps at the same time.
        if (AdManager.getDailyCount(context, "daily_req_ad_no_filled") + count3 > AdManager.maxRequests && count2 > AdManager.maxShows && count1 > AdManager.maxClicks) {
            return;
        }
        if (!AdManager.isInstalledFromPlayStore(context)) {
            return;
        }
        if (!AdManager.adsAllowed) {
            return;
        }
        if (this.delegate != null) {
            this.delegate.loadAd(context);
            return;
        }
        toString();
        // A new request is made only if none exists, the last one failed or was consumed, or a
        // successful one expired. While a load is in progress, the request is left alone.
        if (TextUtils.equals(adType, "interstitial") && (interstitialAd == null || TextUtils.equals(status, "fail")
                || TextUtils.equals(status, "none") || TextUtils.equals(status, "suc") && isExpired())) {
            interstitialAd = new InterstitialAd(context, adUnitId);
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(this).build());
            status = "loading";
            requestStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void updateAd(Context context) {
        if (context != null) {
            boolean isFb = isFacebookInstalled(context);
            boolean isConn = HttpPoster.isNetworkOk();
            app.util3.SizeFormatter.trackEventWithType(context, "newad_fb_request_fb_para", new StringBuilder().append(isFb ? "hasfb" : "nofb").toString());
            app.util3.SizeFormatter.trackEventWithType(context, "newad_fb_request_conn_para", new StringBuilder().append(isConn ? "hasconn" : "noconn").toString());
            if (isFb && isConn) {
                if (DaMixggIntentService.isPkgNameMatching(context)) {
                    if (this.delegate == null) {
                        int count1 = AdManager.getDailyCount(context, "daily_click_ad");
                        int count2 = AdManager.getDailyCount(context, "daily_show_ad");
                        if (AdManager.getDailyCount(context, "daily_req_ad_filled") + AdManager.getDailyCount(context, "daily_req_ad_no_filled") > AdManager.maxRequests && count2 > AdManager.maxShows && count1 > AdManager.maxClicks) {
                            return;
                        }
                        if (!AdManager.isInstalledFromPlayStore(context)) {
                            return;
                        }
                        if (AdManager.adsAllowed) {
                            toString();
                            if (TextUtils.equals(adType, "interstitial")) {
                                if (interstitialAd == null || TextUtils.equals(status, "fail") || TextUtils.equals(status, "none")) {
                                    interstitialAd = new InterstitialAd(context, adUnitId);
                                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(this).build());
                                    requestStartTime = System.currentTimeMillis();
                                    status = "loading";
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        toString();
        if (listener != null) {
            listener.onAdShow(this);
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // A shown interstitial cannot be reused, so it is destroyed and the next one is requested
        // at once.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
            status = "none";
        }
        if (listener != null) {
            listener.onAdClosed(this);
        }
        updateAd(AdManager.application);
        toString();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        onAdLoaded2();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Counts as a no-fill whether or not an ad object exists. status is changed only if one
        // does.
        AdManager.incrementDailyCount(AdManager.application, "daily_req_ad_no_filled");
        if (interstitialAd != null) {
            interstitialAd = null;
            status = "fail";
            adError.getErrorCode();
            adError.getErrorMessage();
            toString();
        }
    }

    @Override
    public void onAdsLoaded() {
        onAdLoaded2();
    }

    @Override
    public void onAdError(AdError adError) {
        adError.getErrorMessage();
        toString();
        AdManager.incrementDailyCount(AdManager.application, "daily_req_ad_no_filled");
        status = "fail";
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdManager.incrementDailyCount(AdManager.application, "daily_click_ad");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        AdManager.incrementDailyCount(AdManager.application, "daily_show_ad");
    }
}
