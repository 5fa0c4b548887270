/*
 * Ripple completion handler that selects tab index 0 of the theme tab activity once the ripple has
 * finished.
 */
package com.welrovan.theme.store;

import com.andexert.library.RippleView;

/**
 * Selects the latest tab.
 */
class ThemeTabRippleFirstListener implements RippleView.OnRippleCompleteListener {
    final ThemeTabActivity activity;

    ThemeTabRippleFirstListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        this.activity.selectTab(0);
    }
}
