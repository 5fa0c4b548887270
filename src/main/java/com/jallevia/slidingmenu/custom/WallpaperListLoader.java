/*
 * Replaces WallpaperWidget's wallpaper list with a random pick from WpaperConfigService, and keeps
 * the old list if the pick is empty. It only edits the list; WallpaperListRefresher tells the
 * adapter to redraw.
 */
package com.jallevia.slidingmenu.custom;

import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.themedata.WallpaperData;

import java.util.ArrayList;

class WallpaperListLoader implements Runnable {
    final WallpaperWidget owner;

    WallpaperListLoader(WallpaperWidget wallpaperWidget) {
        this.owner = wallpaperWidget;
    }

    @Override
    public void run() {
        ArrayList<WallpaperData> pickRandomWallpapers = WpaperConfigService.pickRandomWallpapers(this.owner.context);
        if (pickRandomWallpapers.size() > 0) {
            this.owner.wallpapers.clear();
            this.owner.wallpapers.addAll(pickRandomWallpapers);
        }
    }
}
