/*
 * Sort dialog item handler that maps the clicked row to its sort value through the same values
 * array the rows were built from.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

/**
 * Stores the picked sort order, reloads the latest themes in it and closes the dialog.
 */
class ThemeSortItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeTabActivity activity;
    final int[] values;
    final AlertDialog dialog;

    ThemeSortItemClickListener(ThemeTabActivity activity, int[] values, AlertDialog dialog) {
        this.activity = activity;
        this.values = values;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The order is stored before the refresh so the latest list reloads in the new order. The
        // refresh is skipped when the latest view does not exist, but the order is still saved.
        ThemeLatestView.setSortOrder(activity, values[position]);
        if (activity.mLatestView != null) {
            activity.mLatestView.refresh();
        }
        dialog.dismiss();
    }
}
