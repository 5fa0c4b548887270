package com.welrovan.theme.store;

import android.widget.PopupWindow;

/**
 * Brings the window back to full alpha when the filter popup closes.
 */
class FilterDismissListener implements PopupWindow.OnDismissListener {
    final NewThemeTabActivity activity;

    FilterDismissListener(NewThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        NewThemeTabActivity.loadThemesInBackground(activity, false);
    }
}
