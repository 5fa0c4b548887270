/*
 * Fetches the theme list from ThemeConfigService and, if any themes came back, replaces
 * ThemeWidget's themes with them on the main thread and tells the adapter to redraw.
 * ThemeWidget.reloadThemes pairs it with ThemeListRefresher.
 */
package com.jallevia.slidingmenu.custom;

import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.themedata.ThemeData;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

class ThemeListLoader implements Runnable {
    final ThemeWidget owner;

    ThemeListLoader(ThemeWidget themeWidget) {
        this.owner = themeWidget;
    }

    @Override
    public void run() {
        // An empty result leaves the widget's current themes in place instead of clearing them.
        final ArrayList<ThemeData> loadThemeList = ThemeConfigService.loadThemeList();
        if (loadThemeList.size() > 0) {
            // The clear, addAll and notify are posted to the main Looper, so the list change and
            // the adapter refresh both happen on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ThemeListLoader.this.owner.themes.clear();
                    ThemeListLoader.this.owner.themes.addAll(loadThemeList);
                    ThemeListLoader.this.owner.adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
