/*
 * Applies the theme at a list position for a MineThemeView. While applyWallpaperFromPackage
 * returns true, it sets skipWallpaper and reposts itself to view.handler every 500 ms. Once that
 * call returns false and a current theme is known, it broadcasts an apply intent if the package
 * changed, then moves the selected flag from the old entry to the new one. It always finishes with
 * onThemeApplied.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import com.welrovan.theme.store.themedata.ThemeData;

class ApplyThemeTask implements Runnable {
    final MineThemeView view;
    final int position;

    ApplyThemeTask(MineThemeView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        final ThemeData themeData = view.themes.get(position);

        // The wallpaper check runs first on every attempt, and nothing below it runs until the
        // check returns false.
        boolean isLocalWallpaper = view.applyWallpaperFromPackage(themeData.packageName);
        if (isLocalWallpaper) {
            view.skipWallpaper = true;
            // Reposting this same instance re-reads the theme at the same position on the next
            // attempt.
            view.handler.postDelayed(this, 500l);
            return;
        }

        view.skipWallpaper = false;
        try {
            // A null currentTheme is only logged, so the broadcast and selection are skipped but
            // onThemeApplied still runs.
            if (view.currentTheme == null) {
                MobclickThemeReceiver.logCategoryEvent(view.context, "ThemeStore", "applyTheme_mApplyThemePkg_is_null");
            }
            if (view.currentTheme != null) {
                if (!view.currentTheme.equals(themeData.packageName)) {
                    Intent localIntent2 = new Intent(view.context.getPackageName() + ".ACTION_APPLY_THEME");
                    localIntent2.putExtra("EXTRA_THEME_PKG", themeData.packageName);
                    localIntent2.putExtra("EXTRA_THEME_NAME", themeData.themeName);
                    // setPackage limits delivery to receivers inside this app's own package.
                    localIntent2.setPackage(view.context.getPackageName());
                    view.context.sendBroadcast(localIntent2);
                }
                // The old entry's index comes from the positions map, and index 1 is cleared when
                // the map has no entry.
                int n = view.positions.get(view.currentTheme)== null ? 1 : (Integer) view.positions.get(view.currentTheme);
                view.themes.get(n).selected = false;
                view.currentTheme = themeData.packageName;
                themeData.selected = true;
            }
        } catch (Exception e) {
            // Any exception from the broadcast or the list access is logged and swallowed, so
            // onThemeApplied below is still reached.
            MobclickThemeReceiver.logCategoryEvent(view.context, "ThemeStore", "applyTheme_run_ex");
        }
        view.onThemeApplied();
    }
}
