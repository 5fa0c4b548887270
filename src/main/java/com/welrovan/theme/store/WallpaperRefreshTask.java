package com.welrovan.theme.store;

/**
 * Reloads the wallpaper list, then updates the views. The order matters, because the views show
 * the refreshed data.
 */
class WallpaperRefreshTask implements Runnable {

    final MineWallpaperView view;

    WallpaperRefreshTask(MineWallpaperView mineWallpaperView) {
        this.view = mineWallpaperView;
    }

    @Override
    public void run() {
        MineWallpaperView.refreshWallpapers(this.view);
        MineWallpaperView.updateWallpaperViews(this.view);
    }
}
