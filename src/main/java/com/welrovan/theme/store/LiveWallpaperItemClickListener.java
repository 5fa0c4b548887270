/*
 * Applies a choice from the live-wallpaper sort dialog: the chosen order is saved, the activity's
 * list is re-sorted, and the dialog closes.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

class LiveWallpaperItemClickListener implements AdapterView.OnItemClickListener {
    final LiveWallpaperActivity activity;
    final int[] positions;
    final AlertDialog dialog;

    LiveWallpaperItemClickListener(LiveWallpaperActivity activity, int positions[], AlertDialog dialog) {
        this.activity = activity;
        this.positions = positions;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Maps the tapped row index to a sort value; with positions {2, 0, 1}, tapping row 1
        // selects order 0.
        int position = positions[i];
        LiveWallpaperActivity.saveSortOrder(activity, position);
        LiveWallpaperActivity.sortWallpapers(activity, activity.wallpaperItems, position);
        dialog.dismiss();
    }
}
