/*
 * Ripple completion handler that finds the icon pack view's position in the activity's page list
 * and selects that page. A view missing from the list gives -1.
 */
package com.welrovan.theme.store;

import com.andexert.library.RippleView;

/**
 * Jumps to the page of the icon packs.
 */
class MineTabFirstClickListener implements RippleView.OnRippleCompleteListener {
    final MineTabActivity activity;

    MineTabFirstClickListener(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        this.activity.selectPage(this.activity.pages.indexOf(this.activity.iconPackView));
    }
}
