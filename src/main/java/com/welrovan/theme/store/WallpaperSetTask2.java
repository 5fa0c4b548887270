/*
 * Decodes an image file in the background, crops it to the suggested wallpaper size for the
 * screen, sets it as the wallpaper and saves that dimension, then notifies the theme view on the
 * main thread.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

class WallpaperSetTask2 extends AsyncTask<Object, Object, Object> {

    final MineThemeView view;

    WallpaperSetTask2(MineThemeView themeView) {
        this.view = themeView;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        // The parameters must be passed as a String array, because the whole array is cast to
        // String[]; its first entry is the image path.
        Bitmap bitmap = com.jallevia.cropper.geometry.NotificationListenerUtil.getBitmap(((String[]) objArr)[0]);
        if (bitmap != null) {
            PointF pointF = WallpaperUtils.getWallpaperSuggest(this.view.context.getResources(), (WindowManager) this.view.context.getSystemService(Context.WINDOW_SERVICE));
            WallpaperUtils.realSetWallpaper(this.view.context, WallpaperUtils.cropWallpaperBitmap(bitmap, pointF, null), pointF);
            WallpaperUtils.saveSuggestWallpaperDimension(this.view.context);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object obj) {
        // This runs even when decoding returned null and no wallpaper was set.
        this.view.onThemeApplied();
        super.onPostExecute((Void) obj);
    }
}
