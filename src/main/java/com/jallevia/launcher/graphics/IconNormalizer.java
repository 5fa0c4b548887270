/*
 * One shared instance measures the box around an icon's pixels whose alpha is above 40. When the
 * bitmap exceeds the max size, it scans a scaled copy instead, so scan work stays bounded.
 */
package com.jallevia.launcher.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.jallevia.launcher.Utilities;

/**
 * Measures the visible part of an icon: the bounds of its pixels that are not transparent. Icons
 * larger than the max size (twice the system's app icon size) are measured on a copy scaled down
 * to it, so the bounds are in that copy's pixels.
 */
public class IconNormalizer {

    private static final int MIN_VISIBLE_ALPHA = 40;

    private static IconNormalizer sInstance;

    private final int mMaxSize;

    private IconNormalizer(Context context) {
        mMaxSize = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) * 2;
    }

    public static synchronized IconNormalizer getInstance(Context context) {
        if (sInstance == null) {
            // Built once from the first caller's context; the max size is read at that point and
            // later contexts are not used.
            sInstance = new IconNormalizer(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** Icons are scaled to their visible bounds only where the system has adaptive icons (O+). */
    public boolean isScaleEnable() {
        return Utilities.ATLEAST_OREO;
    }

    public int getmMaxSize() {
        return mMaxSize;
    }

    /**
     * The bounds of the visible pixels, as element 0; an empty rect when every pixel is
     * transparent.
     */
    public synchronized Rect[] getMinBound(Bitmap bitmap) {
        Bitmap scan = bitmap;
        if (bitmap.getWidth() > mMaxSize || bitmap.getHeight() > mMaxSize) {
            // Each side is capped on its own, so with a max of 192 a 400 x 100 bitmap is scanned
            // at 192 x 100.
            scan = Bitmap.createScaledBitmap(bitmap, Math.min(mMaxSize, bitmap.getWidth()),
                    Math.min(mMaxSize, bitmap.getHeight()), true);
        }
        int width = scan.getWidth();
        int height = scan.getHeight();
        int[] pixels = new int[width * height];
        scan.getPixels(pixels, 0, width, 0, 0, width, height);
        // Starts from an inverted box; right staying -1 means no pixel was visible.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The unsigned shift takes the alpha byte as a value from 0 to 255.
                if ((pixels[y * width + x] >>> 24) > MIN_VISIBLE_ALPHA) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (scan != bitmap) {
            // Only the scaled copy made here is recycled; the caller's bitmap is left alone.
            scan.recycle();
        }
        // Right and bottom are exclusive, so visible columns 10 to 20 give left 10 and right 21.
        Rect bounds = right < 0 ? new Rect() : new Rect(left, top, right + 1, bottom + 1);
        return new Rect[] {bounds};
    }
}
