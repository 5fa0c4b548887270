/*
 * Ripple completion handler that selects tab index 1 of the theme tab activity once the ripple has
 * finished.
 */
package com.welrovan.theme.store;

import com.andexert.library.RippleView;

/**
 * Selects the categories tab.
 */
class ThemeTabRippleSecondListener implements RippleView.OnRippleCompleteListener {
    final ThemeTabActivity activity;

    ThemeTabRippleSecondListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        this.activity.selectTab(1);
    }
}
