package com.jallevia.slidingmenu.custom;

import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.themedata.ThemeData;

import java.util.ArrayList;

/**
 * Fills the owning widget's theme list in place.
 */
class ThemeListLoader implements Runnable {
    final ThemeWidget owner;

    ThemeListLoader(ThemeWidget themeWidget) {
        this.owner = themeWidget;
    }

    @Override
    public void run() {
        ArrayList<ThemeData> loadThemeList = ThemeConfigService.loadThemeList();
        // An empty result keeps the previous themes instead of clearing the row.
        if (loadThemeList.size() > 0) {
            this.owner.themes.clear();
            this.owner.themes.addAll(loadThemeList);
        }
    }
}
