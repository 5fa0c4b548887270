package com.jallevia.launcher.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import com.midelor.util.ResultCallback;
import com.midelor.util.TaskRunner;

import java.util.List;

public class AutoChangeColorUtil {


    public static Palette mWallpaperPalette;

    /**
     * Example: swatch weights 70 legible and 30 illegible give true. A 50/50 tie gives false.
     */
    private static boolean isLegibleOnWallpaper(int color,
                                                List<Palette.Swatch> wallpaperSwatches) {
        int legibleSum = 0;
        int unLegibleSum = 0;
        for (Palette.Swatch swatch : wallpaperSwatches) {
            // If the contrast between the given color and the color of the wallpaper swatch is at least 2:1,
            // the given color counts as legible on that swatch
            boolean legible = ColorUtils.calculateContrast(
                    color, ColorUtils.setAlphaComponent(swatch.getRgb(), 0xFF)) >= 2.0;
            // Keep track of how many wallpaper swatches this particular color is legible versus
            // illegible on, weighted by each swatch's weight
            if (legible) {
                legibleSum += swatch.getPopulation();
            } else {
                unLegibleSum += swatch.getPopulation();
            }
        }
        // Consider the color legible if it is legible on the larger weighted share of the swatches
        return legibleSum > unLegibleSum;
    }


    /**
     * True when black text is not legible over most of the wallpaper's weighted swatches, which
     * means the wallpaper is dark.
     */
    public static boolean isSuperDark(Palette mCurrentPalette) {
        if (!isLegibleOnWallpaper(0xFF000000, mCurrentPalette.getSwatches())) {
            return true;
        }
        return false;
    }


    /**
     * True when white text fails on most of the weighted swatches, which means the wallpaper is
     * light.
     */
    public static boolean isSuperLight(Palette mCurrentPalette) {
        if (!isLegibleOnWallpaper(0xFFFFFFFF, mCurrentPalette.getSwatches())) {
            return true;
        }
        return false;
    }


/**
 * Only a BitmapDrawable wallpaper works; any other type throws ClassCastException, which is caught
 * and leaves mWallpaperPalette unchanged.
 */
public static void syncGetWallpaperPalette(final Context context,ResultCallback back) {

        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            final Bitmap wallpaper = ((BitmapDrawable) wallpaperDrawable).getBitmap();
	if (wallpaper == null || wallpaper.isRecycled()) {
                mWallpaperPalette = null;
                return;
            }
            // The palette is built off the caller's thread. mWallpaperPalette is set before the
            // callback runs, so callers should read it from the callback.
            TaskRunner.runThenCallback(new Runnable() {
                @Override
                public void run() {
                    Palette.Builder paletteBuilder = new Palette.Builder(wallpaper);
                    paletteBuilder.clearFilters();
                    mWallpaperPalette = paletteBuilder.generate();


                }
            },back);
        } catch (Exception e) {

            e.printStackTrace();
        }
	}

}
