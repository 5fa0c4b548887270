/*
 * Receiver that sets the theme tab's refresh flag when a theme install or uninstall broadcast
 * arrives; every other action is ignored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * An installed or removed theme changes which themes are online-only, so both pages reload on
 * the next start.
 */
class ThemeTabReceiver extends BroadcastReceiver {
    final ThemeTabActivity activity;

    ThemeTabReceiver(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")
                || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            // Only the flag is set here; the reload is left to the code that reads needRefresh.
            activity.needRefresh = true;
        }
    }
}
