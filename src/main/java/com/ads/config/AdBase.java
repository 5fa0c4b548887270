/*
 * Holds the shared state of one ad slot (source, placement, ad type, unit ids, a status string and
 * the last successful load time). Its default methods report nothing ready and load nothing, so
 * subclasses override loading and readiness. onAdLoaded2 and isExpired give those subclasses
 * common success bookkeeping and a one-hour freshness check.
 */
package com.ads.config;

import android.content.Context;
import android.text.TextUtils;

public class AdBase {

    public String source = "fb";
    String place = "Boost";
    public String adType = "interstitial";
    String adUnitId;
    String altAdUnitId;
    /**
     * none, loading, suc, fail
     */
    public String status = "none";
    protected AdListener listener;
    /**
     * setListener passes each listener on to this object as well as keeping its own copy.
     */
    protected AdBase delegate;
    /**
     * A subclass sets this when it starts a request; -1 means no request is timed, and onAdLoaded2
     * only measures a duration when the value is positive.
     */
    protected long requestStartTime = -1;
    public long lastLoadTime = -1; //记录广告的最近加载成功时间，判断时效性

    public boolean isReady() {
        String debugStr = toString();
        return false;
    }

    public Object getAd() {
        String debugStr = toString();
        return null;
    }

    public void setListener(AdListener listener) {
        if (delegate != null) {
            delegate.setListener(listener);
        }
        this.listener = listener;
    }

    public void loadAd(Context context) {
        String debugStr = toString();

    }

    public void setAdType(String type) {
        this.adType = type;
    }


    /**
     * Success bookkeeping for any source: counts a filled request for today, marks the slot "suc"
     * and stamps lastLoadTime, which isExpired later measures from.
     */
    public void onAdLoaded2() {
        AdManager.incrementDailyCount(AdManager.application, "daily_req_ad_filled");
        status = "suc";
        String str = toString();
        lastLoadTime = System.currentTimeMillis();
        if (TextUtils.equals(place, "setting")) {
            if (requestStartTime > 0) {
                long curTime = System.currentTimeMillis();
                // Whole seconds from request start to success, by integer division: a load taking
                // 2500 ms gives 2.
                long loadDuration = (curTime - requestStartTime) / 1000;
            }
        } else if (TextUtils.equals(place, "edit_mode")) {
            if (requestStartTime > 0) {
                long curTime = System.currentTimeMillis();
                long loadDuration = (curTime - requestStartTime) / 1000;
            }

        }
    }

    /**
     * 更新ad，当下一次启动app的时候 或者 loaded ad expired 的时候
     */
    public void updateAd(Context context){
        String str = toString();

    }

    /**
     * True when no load has succeeded yet (lastLoadTime is -1) or the last success is more than
     * 3,600,000 ms old; exactly one hour still counts as fresh.
     */
    protected boolean isExpired(){
        boolean expired = lastLoadTime<0||(System.currentTimeMillis()-lastLoadTime)>1*3600*1000;
        return expired;
    }

    @Override
    public String toString() {
        return " place:" + place + " source:" + source + " Type:" + adType + " pid:" + adUnitId;
    }
}
