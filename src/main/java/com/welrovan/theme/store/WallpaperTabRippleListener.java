/*
 * Selects the wallpaper tab activity's first page, the latest list, once the tab's ripple
 * animation completes.
 */
package com.welrovan.theme.store;

import com.andexert.library.RippleView;

class WallpaperTabRippleListener implements RippleView.OnRippleCompleteListener {
    final WallpaperTabActivity activity;

    WallpaperTabRippleListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        this.activity.selectPage(0);
    }
}
