/*
 * When the tab's ripple animation finishes, the activity switches to page index 1, so the page
 * change waits for the animation.
 */
package com.welrovan.theme.store;

import com.andexert.library.RippleView;

class WallpaperTabRippleListener2 implements RippleView.OnRippleCompleteListener {
    final WallpaperTabActivity activity;

    WallpaperTabRippleListener2(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        this.activity.selectPage(1);
    }
}
