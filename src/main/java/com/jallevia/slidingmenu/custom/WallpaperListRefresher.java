/*
 * Completion callback for WallpaperWidget.reloadWallpapers: it ignores its string and code and,
 * 1000 ms later on the widget's Handler, makes the adapter redraw the list the loader filled.
 */
package com.jallevia.slidingmenu.custom;

import com.midelor.util.ResultCallback;

class WallpaperListRefresher implements ResultCallback {
    final WallpaperWidget owner;

    WallpaperListRefresher(WallpaperWidget wallpaperWidget) {
        this.owner = wallpaperWidget;
    }

    @Override
    public void back(String str, int i) {
        this.owner.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WallpaperListRefresher.this.owner.adapter.notifyDataSetChanged();
            }
        }, 1000);
    }
}
