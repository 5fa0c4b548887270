/*
 * Crops the centre of the system wallpaper to the panel's size and sets it as the panel
 * background, falling back to a bundled default image.
 */
package com.jallevia.notificationtoolbar;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.model.x.launcher.R;

class WallpaperLoader implements Runnable {

    final NotificationCenterView centerView;

    WallpaperLoader(NotificationCenterView centerView) {
        this.centerView = centerView;
    }

    @Override
    public void run() {
        try {
            Context context = centerView.getContext();

            // Uses the application context so that no view context is kept by the WallpaperManager
            // singleton.
            WallpaperManager wpm = WallpaperManager.getInstance(context.getApplicationContext());

            DisplayMetrics wallpaperMetrics = new DisplayMetrics();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(wallpaperMetrics);

            Drawable wallpaperDrawable = wpm.getDrawable();
            // A null wallpaper drawable leads to the previous crop or the default image.
            Bitmap bitmap = wallpaperDrawable == null ? null : ((BitmapDrawable) wallpaperDrawable).getBitmap();
            if (bitmap != null) {
                // Crop the centre of the wallpaper to the panel's size
                int x = Math.max(0, (bitmap.getWidth() - centerView.getWidth()) / 2 - 1);
                // For example, a 1440×2560 bitmap and a 1080×2340 panel give x=179, y=109, w=1080,
                // h=2340. A bitmap narrower than the panel starts at x=0 and is cropped to its own
                // width.
                int y = Math.max(0, (bitmap.getHeight() - centerView.getHeight()) / 2 - 1);
                int w = Math.min(centerView.getWidth(), bitmap.getWidth());
                int h = Math.min(centerView.getHeight(), bitmap.getHeight());

                bitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
                centerView.wallpaperDrawable = new BitmapDrawable(bitmap);
            }
            // A previous crop is reused when no new bitmap was read.
            if (centerView.wallpaperDrawable != null)
                centerView.setBackgroundDrawable(centerView.wallpaperDrawable);
            else
                centerView.setBackgroundResource(R.drawable.guide_wallpaper_default);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure leaves the default background.
            centerView.setBackgroundResource(R.drawable.guide_wallpaper_default);
        }
    }
}
