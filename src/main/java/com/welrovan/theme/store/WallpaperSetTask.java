/*
 * Background task that sets the wallpaper from an image file. The path in strs[0] is decoded,
 * cropped to the suggested wallpaper size, set, and the suggested dimension saved. The tab view's
 * dialog is then dismissed and refreshed on the UI thread.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

class WallpaperSetTask extends AsyncTask<String, Void, Void> {
    final MineThemeTabView view;

    WallpaperSetTask(MineThemeTabView view) {
        this.view = view;
    }

    protected Void doInBackground(String... strs) {
        Bitmap bitmap = com.jallevia.cropper.geometry.NotificationListenerUtil.getBitmap(strs[0]);
        // An undecodable file ends the task without touching the wallpaper; onPostExecute still
        // runs.
        if (bitmap == null) {
            return null;
        }
        // The suggested size is read once and passed to both crop and set, so both use the same
        // dimensions.
        PointF wallpaperSuggest = WallpaperUtils.getWallpaperSuggest(this.view.context.getResources(),
                (WindowManager) this.view.context.getSystemService("window"));
        Bitmap cropWallpaperBitmap = WallpaperUtils.cropWallpaperBitmap(bitmap, wallpaperSuggest, null);
        WallpaperUtils.realSetWallpaper(this.view.context, cropWallpaperBitmap, wallpaperSuggest);
        WallpaperUtils.saveSuggestWallpaperDimension(this.view.context);
        return null;
    }

    protected void onPostExecute(Void void2) {
        // Runs on the UI thread after doInBackground, whether or not the wallpaper was set.
        MineThemeTabView.dismissDialogAndRefresh(this.view);
        super.onPostExecute(void2);
    }
}
