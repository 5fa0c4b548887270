/*
 * Dismisses the popup it was given. It changes neither selectedLabels nor the theme lists, so the
 * last applied filter stays.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Closes the filter popup without applying the labels picked in it.
 */
class FilterCancelListener implements View.OnClickListener {
    final NewThemeTabActivity activity;
    final PopupWindow window;

    FilterCancelListener(NewThemeTabActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
