/*
 * Sets the device wallpaper from an image file. The bitmap is loaded from the path, and if none is
 * returned nothing happens. Otherwise a suggested wallpaper size is computed from the resources
 * and the window manager, and the bitmap is cropped to it and set. The dimensions are then stored
 * both for this path and as the general suggestion.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

class WallpaperSetRunnable implements Runnable {
    final ThemeApplyActivity activity;
    final String path;

    WallpaperSetRunnable(ThemeApplyActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    public void run() {
        Bitmap screenshot = com.jallevia.cropper.geometry.NotificationListenerUtil.getBitmap(this.path);
        if (screenshot == null) {
            return;
        }
        PointF wallpaperSuggest = WallpaperUtils.getWallpaperSuggest(this.activity.getResources(),
                (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE));
        // 裁剪主题壁纸
        Bitmap wallpaperBitmap = WallpaperUtils.cropWallpaperBitmap(screenshot, wallpaperSuggest, null);
        // 设置主题壁纸
        WallpaperUtils.realSetWallpaper(this.activity, wallpaperBitmap, wallpaperSuggest);
        // 保存主题壁纸数据
        WallpaperUtils.saveSpecialSuggestWallpaperDimension(this.activity, this.path, wallpaperSuggest);
        WallpaperUtils.saveSuggestWallpaperDimension(this.activity);
    }
}
