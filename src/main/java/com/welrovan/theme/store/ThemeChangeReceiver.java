/*
 * Receives broadcasts for its NewThemeTabActivity and reloads that activity's theme data when a
 * theme has been downloaded or uninstalled.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class ThemeChangeReceiver extends BroadcastReceiver {

    final NewThemeTabActivity activity;

    ThemeChangeReceiver(NewThemeTabActivity themeTabActivity) {
        this.activity = themeTabActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The download action carries the activity's package name as a prefix, while the uninstall
        // action is a fixed string; any other action is ignored.
        if (!(TextUtils.equals(action, this.activity.getPackageName() + ".action_theme_download_label") || TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme"))) {
            return;
        }
        NewThemeTabActivity.refreshData(this.activity);
    }
}
