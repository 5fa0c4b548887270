/*
 * Forwards every click on its view to ThemeTabActivity.showSortDialog for the activity it was
 * built with.
 */
package com.welrovan.theme.store;

import android.view.View;

class ThemeTabClickListener implements View.OnClickListener {

    final ThemeTabActivity activity;

    ThemeTabClickListener(ThemeTabActivity themeTabActivity) {
        this.activity = themeTabActivity;
    }

    @Override
    public void onClick(View view) {
        ThemeTabActivity.showSortDialog(this.activity);
    }
}
