/*
 * Polls until the theme's wallpaper step reports it is done, then asks the app to apply the theme
 * and closes the apply dialog. While applyWallpaperFromPackage returns true, the runnable reposts
 * itself every 500 ms on the decor view's handler. Once it returns false, an apply broadcast
 * limited to this app's package is sent, at most once per theme because of the applied flag.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import com.welrovan.theme.store.themedata.ThemeData;

class ThemeApplyRetryRunnable implements Runnable {
    final ThemeApplyActivity activity;
    final int position;

    ThemeApplyRetryRunnable(ThemeApplyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void run() {
        ThemeData theme = this.activity.theme;

        if (this.activity.applyWallpaperFromPackage(theme.packageName)) {
            this.activity.wallpaperSet = true;
            this.activity.getWindow().getDecorView().getHandler().postDelayed(this, 500);
        } else {
            this.activity.wallpaperSet = false;
            try {
                if (!theme.applied) {
                    Intent intent = new Intent(this.activity.getPackageName() + ".ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", theme.themeName);

                    intent.setPackage(this.activity.getPackageName());
                    intent.putExtra("theme_data", this.activity.theme);
                    intent.putExtra("position", this.position);

                    this.activity.sendBroadcast(intent);
                }
                // Reached only if the broadcast did not throw, so a failed send leaves applied
                // false for a later attempt.
                theme.applied = true;
            } catch (Exception e) {
                MobclickThemeReceiver.logEventWithValue(this.activity, "ThemeStore", "applyTheme_run_ex");
            }
            this.activity.dismissApplyDialog();
        }
    }
}
