package com.welrovan.theme.store;

/**
 * Collects the installed theme packages, then copies their wallpapers. The order matters, because
 * the copy walks the collected list.
 */
class WallpaperRefreshTask implements Runnable {

    final MineWallpaperView view;

    WallpaperRefreshTask(MineWallpaperView mineWallpaperView) {
        this.view = mineWallpaperView;
    }

    @Override
    public void run() {
        MineWallpaperView.loadThemes(this.view);
        MineWallpaperView.copyWallpapers(this.view);
    }
}
