/*
 * Ripple completion handler that switches the live wallpaper activity to tab index 1 once the
 * ripple has finished.
 */
package com.welrovan.theme.store;

import com.andexert.library.RippleView;

/**
 * Selects the live wallpaper categories page.
 */
class LiveWallpaperRippleSecondListener implements RippleView.OnRippleCompleteListener {
    final LiveWallpaperActivity activity;

    LiveWallpaperRippleSecondListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        this.activity.selectTab(1);
    }
}
