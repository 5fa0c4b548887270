/*
 * Once the ripple animation on a tab finishes, switches the tab activity to the page that holds
 * its theme tab view.
 */
package com.welrovan.theme.store;

import com.andexert.library.RippleView;

class MineTabClickListener implements RippleView.OnRippleCompleteListener {
    final MineTabActivity activity;

    MineTabClickListener(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        this.activity.selectPage(this.activity.pages.indexOf(this.activity.themeTabView));
    }
}
