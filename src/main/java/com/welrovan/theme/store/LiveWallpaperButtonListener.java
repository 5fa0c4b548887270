/*
 * Handles a click by passing it to the live wallpaper activity's static sort dialog method, along
 * with the activity this listener was built with.
 */
package com.welrovan.theme.store;

import android.view.View;

/**
 * Opens the sort dialog of the live wallpaper list.
 */
class LiveWallpaperButtonListener implements View.OnClickListener {
    final LiveWallpaperActivity activity;

    LiveWallpaperButtonListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LiveWallpaperActivity.showSortDialog(activity);
    }
}
