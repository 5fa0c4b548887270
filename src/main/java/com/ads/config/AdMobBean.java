/*
 * Drives Google Mobile Ads interstitial, rewarded-interstitial and app-open ads for one slot,
 * moving the inherited status through none, loading, suc and fail. loadAd and updateAd first check
 * the daily counters, the Play Store install and the global ads switch, then request an ad. The
 * load callback stores the ad and runs onAdLoaded2, and the full-screen callbacks drop it once
 * shown and count the show. For app_open, setAdType subscribes this object to activity and process
 * lifecycle events, so it tracks the current activity and, on each return to the foreground, shows
 * a fresh app-open ad or requests one. A second app-open unit has its own status, load time and
 * callbacks, and is shown when the main one is not valid.
 */
package com.ads.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.da.config.service.DaMixggIntentService;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.umeng.analytics.MobclickAgent;

public class AdMobBean extends AdBase implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Latest started or resumed activity, set by the lifecycle callbacks; onStart shows app-open
     * ads on it.
     */
    private Activity activity;
    private InterstitialAd interstitialAd;
    private RewardedInterstitialAd rewardedAd;
    private AppOpenAd appOpenAd;
    /**
     * Status of the alternate app-open unit, kept apart from the inherited status so the two
     * app-open loads track their states separately.
     */
    private String appOpenAltStatus = "none";
    private AppOpenAd appOpenAdAlt;
    /**
     * Success time of the alternate app-open load, read by isAppOpenExpired; it starts at 0, which
     * counts as expired because the gap from 0 far exceeds an hour.
     */
    long lastAppOpenLoadTime;
    /**
     * Static, so every instance sees it: true while an interstitial-type slot is on screen, and
     * onStart skips app-open ads then.
     */
    private static boolean interstitialShowing;

    /**
     * Defers to the delegate if there is one; otherwise ready only when an interstitial or
     * rewarded ad is held and status is "suc", so an app_open slot reports false here.
     */
    @Override
    public boolean isReady() {
        if(delegate!=null){
            return delegate.isReady();
        }
        String debugStr = toString();
        boolean isReady = false;
        if(interstitialAd!=null&&TextUtils.equals(status,"suc")){
            isReady = true;
        }else if(rewardedAd!=null &&TextUtils.equals(status,"suc")){
            isReady = true;
        }else if(TextUtils.equals("app_open",adType)){

        }
        return isReady;
    }

    /**
     * Returns the delegate's ad, or else the held InterstitialAd for interstitial slots; null for
     * other types or when nothing is loaded.
     */
    @Override
    public Object getAd() {
        if(delegate!=null){
            return delegate.getAd();
        }
        String debugStr = toString();
        Object ad = null;
        if(TextUtils.equals(adType,"interstitial")){
            if(interstitialAd!=null){
                ad = interstitialAd;
            }
        }
        return ad;
    }

    @Override
    public void loadAd(Context context) {
        String str = toString();
        if(delegate!=null){
            return;
        }
        context = context.getApplicationContext();
        int clickCount = AdManager.getDailyCount(context,"daily_click_ad");
        int showCount = AdManager.getDailyCount(context,"daily_show_ad");
        int sucCount = AdManager.getDailyCount(context,"daily_req_ad_filled");
        int failCount = AdManager.getDailyCount(context,"daily_req_ad_no_filled");
        // Stops only when all three limits are exceeded together: requests over maxRequests and
        // shows over maxShows, with clicks at or under maxClicks, still go ahead.
        if(sucCount+failCount>AdManager.maxRequests&&showCount>AdManager.maxShows&&clickCount>AdManager.maxClicks){
            return;
        }
        // No request is made unless AdManager reports a Play Store install and ads are allowed.
        boolean install = AdManager.isInstalledFromPlayStore(context);
        if(!install){
            return;
        }
        if(!AdManager.adsAllowed){
            return;
        }
        if(TextUtils.equals(adType,"interstitial")){
            // Requests only when idle, failed, or holding an ad more than an hour old, so a
            // loading slot or a fresh ad is not requested again.
            if(TextUtils.equals(status,"fail")||TextUtils.equals(status,"none")||(TextUtils.equals(status,"suc")&& isExpired())){
                AdRequest request = new AdRequest.Builder().build();
                InterstitialAd.load(context,adUnitId,request,interstitialLoadCallback);
                // The start time feeds the duration in onAdLoaded2, and "loading" makes repeat
                // calls fall through the check above.
                requestStartTime = System.currentTimeMillis();
                status = "loading";
            }
        }else if(TextUtils.equals(adType,"reward_interstitial")){
            if(TextUtils.equals(status,"fail")||TextUtils.equals(status,"none")||(TextUtils.equals(status,"suc")&& isExpired())){
                AdRequest request = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(context,adUnitId,request,rewardedLoadCallback);
            }
        }
    }




    /**
     * Full-screen callback shared by the main interstitial, rewarded and app-open ads; it notifies
     * the listener, keeps the showing flag and triggers reloads.
     */
    FullScreenContentCallback interstitialCallback = new FullScreenContentCallback(){
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            String str = "onAdDismissedFullScreenContent: "+listener;
            // The listener is notified once and then dropped, so a later ad does not call the old
            // one.
            if(listener!=null){
                listener.onAdClosed(AdMobBean.this);
            }
            if(TextUtils.equals("interstitial",adType)) {
                interstitialShowing = false;
            }
            listener = null;
            // App-open and rewarded slots reload as soon as the ad closes; interstitial slots wait
            // for the next loadAd or updateAd call.
            if(TextUtils.equals(adType,"app_open") || TextUtils.equals(adType,"reward_interstitial")){
                updateAd(AdManager.application);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            String str = "onAdFailedToShowFullScreenContent: "+adError;
            // Resetting to none lets the next loadAd or updateAd request again; the held ad object
            // is not cleared here.
            status = "none";
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Drops every held ad once one is on screen, so isReady reports false and the status
            // of none lets the next load request a new ad.
            interstitialAd = null;
            rewardedAd = null;
            appOpenAd = null;
            if(listener!=null){
                listener.onAdShow(AdMobBean.this);
            }
            if(TextUtils.equals("interstitial",adType)) {
                interstitialShowing = true;
            }
            status = "none";
            AdManager.incrementDailyCount(AdManager.application,"daily_show_ad");
        }
    };



    /**
     * On failure it marks fail, which lets the next load retry, and counts an unfilled request. On
     * success it keeps the ad, attaches the shared full-screen callback and runs the common
     * success bookkeeping.
     */
    InterstitialAdLoadCallback interstitialLoadCallback = new InterstitialAdLoadCallback(){
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            status = "fail";
            String str = "onAdFailedToLoad "+adError.getMessage()+adError.getCause()+" "+adError.getCode()+""
                    +AdMobBean.this.toString();
            AdManager.incrementDailyCount(AdManager.application,"daily_req_ad_no_filled");
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            super.onAdLoaded(ad);
            interstitialAd = ad;
            interstitialAd.setFullScreenContentCallback(interstitialCallback);
            onAdLoaded2();
        }
    };
    /**
     * Same flow as the interstitial load callback, for the rewarded interstitial ad.
     */
    RewardedInterstitialAdLoadCallback rewardedLoadCallback = new RewardedInterstitialAdLoadCallback(){
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            status = "fail";
            String str = "onAdFailedToLoad "+adError.getMessage()+adError.getCause()+" "+adError.getCode()+""
                    +AdMobBean.this.toString();
            AdManager.incrementDailyCount(AdManager.application,"daily_req_ad_no_filled");
        }

        @Override
        public void onAdLoaded(RewardedInterstitialAd ad) {
            super.onAdLoaded(ad);
            rewardedAd = ad;
            rewardedAd.setFullScreenContentCallback(interstitialCallback);
            onAdLoaded2();
        }
    };

    /**
     * Main app-open unit; its full-screen callback is attached in onStart just before showing, not
     * at load time.
     */
    AppOpenAd.AppOpenAdLoadCallback appOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback(){
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            status = "fail";
            String str = "onAdFailedToLoad "+adError.getMessage()+adError.getCause()+" "+adError.getCode()+""
                    +AdMobBean.this.toString();
            AdManager.incrementDailyCount(AdManager.application,"daily_req_ad_no_filled");
        }

        @Override
        public void onAdLoaded(AppOpenAd ad) {
            super.onAdLoaded(ad);
            appOpenAd = ad;

            onAdLoaded2();
        }
    };


    /**
     * Only app_open slots register for activity events and process start and stop, which feed
     * activity, onStart and onStop.
     */
    @Override
    public void setAdType(String type) {
        super.setAdType(type);
        if(TextUtils.equals(type,"app_open")){
            AdManager.application.registerActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        }
    }

    /**
     * Same gates and per-type requests as loadAd, plus app_open, which loads the main unit and,
     * when altAdUnitId is set and not "0", the alternate unit too, each tracked by its own status.
     */
    @Override
    public void updateAd(Context context) {
        if(delegate!=null){
            return;
        }
        context = context.getApplicationContext();
        int clickCount = AdManager.getDailyCount(context,"daily_click_ad");
        int showCount = AdManager.getDailyCount(context,"daily_show_ad");
        int sucCount = AdManager.getDailyCount(context,"daily_req_ad_filled");
        int failCount = AdManager.getDailyCount(context,"daily_req_ad_no_filled");
        if(sucCount+failCount>AdManager.maxRequests&&showCount>AdManager.maxShows&&clickCount>AdManager.maxClicks){
            return;
        }
        boolean install = AdManager.isInstalledFromPlayStore(context);
        if(!install){
            return;
        }
        if(!AdManager.adsAllowed){
            return;
        }
        String str = toString();
        if(TextUtils.equals(adType,"interstitial")){
            if(TextUtils.equals(status,"fail")||TextUtils.equals(status,"none")||(TextUtils.equals(status,"suc")&& isExpired())){
                AdRequest request = new AdRequest.Builder().build();
                InterstitialAd.load(context,adUnitId,request,interstitialLoadCallback);
                requestStartTime = System.currentTimeMillis();
                status = "loading";
            }
        }else if(TextUtils.equals(adType,"reward_interstitial")){
            if(TextUtils.equals(status,"fail")||TextUtils.equals(status,"none")||(TextUtils.equals(status,"suc")&& isExpired())){
                AdRequest request = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(context,adUnitId,request,rewardedLoadCallback);
                status = "loading";
            }
        }else if(TextUtils.equals(adType,"app_open")){
            if(TextUtils.equals(status,"fail")||TextUtils.equals(status,"none")||(TextUtils.equals(status,"suc")&& isExpired())){
                AdRequest request = new AdRequest.Builder().build();
                // If the load call throws, status goes back to none so a later call retries, and
                // the exception is reported through MobclickAgent.
                try {
                    AppOpenAd.load(context,adUnitId,request,AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,appOpenLoadCallback);
                    status = "loading";
                }catch (Exception e){
                    String debugStr = "updateAd: "+"AppOpenAd1.load exception "+e;
                    status = "none";
                    MobclickAgent.reportError(context,e);
                }

            }
            // The alternate unit is optional: an empty id or "0" skips it.
            if(!TextUtils.isEmpty(altAdUnitId)&&!TextUtils.equals("0",altAdUnitId)){
                // Same request rule as the main unit, but using appOpenAltStatus and the alternate
                // load time.
                if(TextUtils.equals(appOpenAltStatus,"fail")||TextUtils.equals(appOpenAltStatus,"none")||(TextUtils.equals(appOpenAltStatus,"suc")&& isAppOpenExpired())){
                    AdRequest request = new AdRequest.Builder().build();
                    try {
                        AppOpenAd.load(context,altAdUnitId,request,AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,appOpenAltLoadCallback);
                        appOpenAltStatus = "loading";
                    }catch (Exception e){
                        String debugStr = "updateAd: "+"AppOpenAd2.load exception "+e;
                        appOpenAltStatus = "none";
                        MobclickAgent.reportError(context,e);
                    }

                }

            }
        }


    }

    /**
     * Shows the held rewarded ad on the given activity and does nothing if none is loaded. The
     * listener is kept for the shared show and close callbacks, while the reward goes to
     * adListener directly.
     */
    public void showRewardedAd(Activity activity, AdListener adListener){
        if(rewardedAd!=null){
            listener = adListener;
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    if(adListener!=null){
                        adListener.onAdReward(AdMobBean.this);
                    }
                }
            });
        }


    }

    /**
     * Alternate loads touch only the alternate fields and skip onAdLoaded2, so status and
     * lastLoadTime stay as they are; the daily filled and unfilled counts are still kept.
     */
    AppOpenAd.AppOpenAdLoadCallback appOpenAltLoadCallback = new AppOpenAd.AppOpenAdLoadCallback(){
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            appOpenAltStatus = "fail";
            String str = "onAdFailedToLoad "+adError.getMessage()+adError.getCause()+" "+adError.getCode()+""
                    +AdMobBean.this.toString();
            AdManager.incrementDailyCount(AdManager.application,"daily_req_ad_no_filled");
        }

        @Override
        public void onAdLoaded(AppOpenAd ad) {
            super.onAdLoaded(ad);
            appOpenAdAlt = ad;
            appOpenAltStatus = "suc";
            lastAppOpenLoadTime = System.currentTimeMillis();
            String str = "onAdLoadSuc mAppOpenAd_2"+toString()+" "+Thread.currentThread();
            AdManager.incrementDailyCount(AdManager.application,"daily_req_ad_filled");
        }
    };



    /**
     * Full-screen callback for the alternate app-open ad; closing always calls updateAd, which may
     * reload both app-open units.
     */
    FullScreenContentCallback appOpenAltCallback = new FullScreenContentCallback(){
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            String str = "onAdDismissedFullScreenContent: "+listener;
            if(listener!=null){
                listener.onAdClosed(AdMobBean.this);
            }
            listener = null;
            updateAd(AdManager.application);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            String str = "onAdFailedToShowFullScreenContent: "+adError;
            appOpenAltStatus = "none";
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Dropping the shown ad and setting status to none let the next updateAd request a new
            // alternate ad.
            appOpenAdAlt = null;
            if(listener!=null){
                listener.onAdShow(AdMobBean.this);
            }
            appOpenAltStatus = "none";
            AdManager.incrementDailyCount(AdManager.application,"daily_show_ad");
        }
    };

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Keeps the most recently started activity as the one to show ads on.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        String str = "onActivityStarted: "+activity;
        this.activity = activity;
    }

    /**
     * A resumed activity also becomes the show target.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Runs when the process comes to the foreground and returns at once when AdManager.isEnabled
     * is true. If either app-open ad is loaded and under an hour old, it passes a chain of gates
     * and shows the main ad first, else the alternate. If neither is valid, it requests new ones
     * instead.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(){
        if(AdManager.isEnabled){
            return;
        }
        boolean isValid = TextUtils.equals(status, "suc") && appOpenAd != null && !isExpired()
                        ||(TextUtils.equals(appOpenAltStatus,"suc")&&appOpenAdAlt!=null&&!isAppOpenExpired());
        if(isValid){
            String localClassName = activity!=null ?activity.getLocalClassName(): "";
            // lastStopTime is in ms and the interval in minutes, hence the ×60000. With a 3-minute
            // interval, returning after 120,000 ms is too soon and returns, while returning after
            // 200,000 ms passes.
            boolean timeOut = !(System.currentTimeMillis()-lastStopTime<DaMixggIntentService.
                    getOpenAppMinInterval(AdManager.application)*60000.0F);
            // 距离app 进入后台的时长小于 给定时长广告不展示
            if(!timeOut){
                return;
            }
            // 当插屏显示时候广告不展示
            if(interstitialShowing){
                return;
            }
            // A package-name mismatch or test mode also blocks the show.
            if(!DaMixggIntentService.isPkgNameMatching(AdManager.application)){
                return;
            }
            if(AdManager.isTestMode){
                return;
            }
            // 当处理主题下载界面时 广告不展示
            if(TextUtils.equals("com.welrovan.theme.store.ThemeDownloadActivity",localClassName)){
                return;
            }
            // 当处理广告界面时， 广告不展示
            if(TextUtils.equals("com.google.android.gms.ads.AdActivity",localClassName)){
                //如果是从广告返回的, 直接不显示广告
                return;
            }

            // Picks the valid unit again and attaches its own full-screen callback just before
            // showing, so the main ad's close goes through interstitialCallback and the
            // alternate's through appOpenAltCallback.
            if(TextUtils.equals(status, "suc") && appOpenAd != null && !isExpired()){
                appOpenAd.setFullScreenContentCallback(interstitialCallback);
                appOpenAd.show(activity);
            }else if(TextUtils.equals(appOpenAltStatus,"suc")&&appOpenAdAlt!=null&&!isAppOpenExpired()){
                appOpenAdAlt.setFullScreenContentCallback(appOpenAltCallback);
                appOpenAdAlt.show(activity);
            }
            DaMixggIntentService.recordPopupShowTime(AdManager.application);
        }else {
            // Neither ad is usable here, for example the main one is more than an hour old.
            // updateAd then reloads, since "suc" plus expired passes its request check.
            updateAd(AdManager.application);
        }

    }


    // 从后台到前台的挂起时间
    long lastStopTime = -1;

    /**
     * Records when the process went to the background, for the interval gate in onStart.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(){
        lastStopTime = System.currentTimeMillis();
    }

    /**
     * Same one-hour rule as isExpired, but measured from the alternate unit's load time.
     */
    protected boolean isAppOpenExpired(){
        boolean expired = lastAppOpenLoadTime<0||(System.currentTimeMillis()-lastAppOpenLoadTime)>3600*1000;
        return expired;
    }

}
