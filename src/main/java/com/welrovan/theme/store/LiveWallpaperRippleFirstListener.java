/*
 * Ripple completion handler that switches the live wallpaper activity to tab index 0 once the
 * ripple has finished.
 */
package com.welrovan.theme.store;

import com.andexert.library.RippleView;

/**
 * Selects the latest live wallpapers page.
 */
class LiveWallpaperRippleFirstListener implements RippleView.OnRippleCompleteListener {
    final LiveWallpaperActivity activity;

    LiveWallpaperRippleFirstListener(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        this.activity.selectTab(0);
    }
}
