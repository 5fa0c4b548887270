/*
 * Handles the store button: it opens the promoted app's Play Store page, falls back to the web
 * page when no store app takes the intent, then records the package as clicked in preferences and
 * logs a click event.
 */
package com.da.config.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

class StoreClickListener implements View.OnClickListener {
    final AppRecommendActivity activity;

    StoreClickListener(AppRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean opened;
        AppRecommendActivity appRecommendActivity = this.activity;
        String pkg = appRecommendActivity.item.pkgName;
        // First try: a market URI limited to the Play Store package, so no other app can answer
        // it.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=" + pkg));
        intent.setPackage("com.android.vending");
        try {
            appRecommendActivity.startActivity(intent);
            opened = true;
        } catch (Exception e) {
            // Any failure of the first launch is retried once with an added flag; only
            // ActivityNotFoundException from the retry is caught, so other exceptions there
            // propagate.
            try {
                intent.addFlags(268435456);
                appRecommendActivity.startActivity(intent);
                opened = true;
            } catch (ActivityNotFoundException notFound) {
                opened = false;
            }
        }
        if (!opened) {
            // Fallback: the same intent, flags included, pointed at the https store page with no
            // package restriction, so any browser can handle it.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            intent.setPackage(null);
            try {
                appRecommendActivity.startActivity(intent);
            } catch (Exception e) {
                try {
                    intent.addFlags(268435456);
                    appRecommendActivity.startActivity(intent);
                } catch (ActivityNotFoundException notFound) {
                }
            }
        }
        AppRecommendActivity appRecommendActivity2 = this.activity;
        String pkg2 = appRecommendActivity2.item.pkgName;
        SharedPreferences prefs = appRecommendActivity2.getSharedPreferences("mix_ad_pref", 0);
        // The stored set is copied before adding, since SharedPreferences forbids modifying the
        // set returned by getStringSet; a package clicked many times still appears once.
        Set<String> set = new HashSet<>(prefs.getStringSet("pref_last_click_pkg", new HashSet<String>()));
        set.add(pkg2);
        // commit writes synchronously on the UI thread.
        prefs.edit().putStringSet("pref_last_click_pkg", set).commit();
        AppRecommendActivity appRecommendActivity3 = this.activity;
        app.util3.SizeFormatter.trackEventWithType(appRecommendActivity3, "ad_ourapp_click_p", appRecommendActivity3.item.pkgName);
    }
}
