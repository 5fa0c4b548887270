/*
 * Receiver that refreshes the category screen whenever a theme is installed or uninstalled.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class ThemeCategoryReceiver extends BroadcastReceiver {
    final ThemeEachCategoryActivity activity;

    ThemeCategoryReceiver(ThemeEachCategoryActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String dataString = intent.getDataString();
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme") || TextUtils.equals(action,
                "com.welrovan.themeaction_installed_theme")) {
            // initialized is true only for the duration of refresh(), so refresh can tell a
            // broadcast-driven call apart, and it is reset afterwards.
            this.activity.initialized = true;
            this.activity.refresh();
            this.activity.initialized = false;
        }
    }
}
