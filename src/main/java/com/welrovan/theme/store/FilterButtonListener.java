/*
 * A click listener that only calls NewThemeTabActivity.showFilterPopup with the activity it was
 * built with.
 */
package com.welrovan.theme.store;

import android.view.View;

/**
 * Opens the label filter popup.
 */
class FilterButtonListener implements View.OnClickListener {
    final NewThemeTabActivity activity;

    FilterButtonListener(NewThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NewThemeTabActivity.showFilterPopup(activity);
    }
}
