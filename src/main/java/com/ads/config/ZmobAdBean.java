/*
 * Ad slot whose content is the list of recommended apps: updateAd replaces that list from
 * AppRecommendIntentService, and isReady is true only when the list is non-empty and loadedCount
 * is positive.
 */
package com.ads.config;

import android.content.Context;

import com.da.config.service.AppRecommendIntentService;

import java.util.ArrayList;

public class ZmobAdBean extends AdBase {
    ArrayList<AppRecommendIntentService.RecommendApp> items;
    public int loadedCount = 0;

    public ZmobAdBean() {
        this.items = new ArrayList<>();
    }

    @Override
    public boolean isReady() {
        return items.size() > 0 && loadedCount > 0;
    }

    @Override
    public Object getAd() {
        toString();
        return null;
    }

    @Override
    public void updateAd(Context context) {
        toString();
        // Clearing before the fetch means a failed fetch leaves the list empty, so isReady stays
        // false until a later update succeeds.
        this.items.clear();
        try {
            this.items.addAll(AppRecommendIntentService.getRecommendApps(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
