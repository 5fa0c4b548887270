/*
 * Builds the blurred wallpaper on the calling thread, either on request or when the system
 * broadcasts a wallpaper change, then notifies every listener still alive. Listeners are held by
 * weak reference, so one that is garbage-collected is dropped on the next add, remove or update.
 * getInstance gives one provider per process on the application context, and the drawables read
 * the public fields directly. Nothing here is synchronised; the broadcast receiver and updateAsync
 * both run the update on the main thread.
 */
package com.jallevia.launcher.blur;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Keeps a blurred copy of the wallpaper, the size of the screen, for the blur backgrounds of the
 * dock, the widgets, the folders and the App Library (BlurDrawable). The wallpaper is drawn at a
 * fraction (1 / mDownsampleFactor) of the screen, box-blurred there, and scaled back up, which
 * blurs it by about mBlurRadius pixels. A live wallpaper has no picture: the drawables then draw
 * a plain tint.
 */
public class BlurWallpaperProvider {

    /** Told when the picture under the drawables changes or moves. */
    public interface Listener {
        void onOffsetChanged(float offsetX);

        void onWallpaperChanged();
    }

    public final Context context;
    /** The blurred wallpaper, screen-sized; null until the first blur or without a wallpaper. */
    public Bitmap mBlurWallpaperBitmap;
    /** A plain picture drawn until the blur is ready: the wallpaper's average colour. */
    public Bitmap placeholder;
    /**
     * Given in screen pixels; blur divides it by the downsample factor to get the box radius on
     * the small bitmap.
     */
    public float mBlurRadius = 25f;
    /**
     * Values below 1 are treated as 1 by blur.
     */
    public int mDownsampleFactor = 8;

    private final WallpaperManager mWallpaperManager;
    private final ArrayList<WeakReference<Listener>> mListeners = new ArrayList<WeakReference<Listener>>();

    public BlurWallpaperProvider(Context context) {
        this.context = context;
        mWallpaperManager = WallpaperManager.getInstance(context);
        // Registering can throw in some contexts; the exception is swallowed, and the blur is then
        // refreshed only by explicit calls.
        try {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    updateBlur();
                }
            }, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        } catch (Exception e) {
            // No broadcasts in this context: the blur is made once.
        }
    }

    private static BlurWallpaperProvider sInstance;

    /** The provider of the screens outside the Launcher (overlay panels): one per process. */
    public static BlurWallpaperProvider getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, so the shared provider does not hold a single
            // activity.
            sInstance = new BlurWallpaperProvider(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Blurs the wallpaper again on the next pass of the main loop, not in the caller's frame. */
    public void updateAsync() {
        // Each call posts its own update on a new main-looper Handler, so two calls blur twice.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updateBlur();
            }
        });
    }

    public boolean isLiveWallpaper() {
        // getWallpaperInfo is non-null only for a live wallpaper, which has no still picture to
        // blur.
        return mWallpaperManager.getWallpaperInfo() != null;
    }

    public void addWallpaperListener(Listener listener) {
        // The walk goes backwards so removing a cleared reference does not skip the next entry;
        // finding an equal listener ends the add, so a listener is registered once.
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            Listener l = mListeners.get(i).get();
            if (l == null) {
                mListeners.remove(i);
            } else if (listener == null ? false : listener.equals(l)) {
                return;
            }
        }
        mListeners.add(new WeakReference<Listener>(listener));
    }

    public void removeWallpaperListener(Listener listener) {
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            Listener l = mListeners.get(i).get();
            // Matches by identity, and prunes every cleared reference on the way.
            if (l == null || l == listener) {
                mListeners.remove(i);
            }
        }
    }

    /** Makes the blur if there is none yet, and tells the listener to draw with it. */
    public void blurBitmap(Listener listener) {
        // Only the first caller pays for the blur; later callers reuse the bitmap and are only
        // told to redraw. The listener need not be registered.
        if (mBlurWallpaperBitmap == null) {
            updateBlur();
        }
        listener.onWallpaperChanged();
    }

    /** Blurs the current wallpaper again and tells every listener. */
    public void updateBlur() {
        // Cleared first, so a live wallpaper or a failed read leaves no stale blur; placeholder is
        // not cleared and keeps the last colour.
        mBlurWallpaperBitmap = null;
        if (!isLiveWallpaper()) {
            Drawable wallpaper = null;
            try {
                wallpaper = mWallpaperManager.getDrawable();
            } catch (Exception e) {
                // No permission or no wallpaper: the drawables draw their tint.
            }
            if (wallpaper != null) {
                mBlurWallpaperBitmap = blur(wallpaper);
                // Scaling to one pixel with filtering averages the blurred picture into a single
                // colour.
                placeholder = Bitmap.createScaledBitmap(mBlurWallpaperBitmap, 1, 1, true);
            }
        }
        // Listeners are told even when there is no bitmap, so they switch to their tint.
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            Listener l = mListeners.get(i).get();
            if (l == null) {
                mListeners.remove(i);
            } else {
                l.onWallpaperChanged();
            }
        }
    }

    private Bitmap blur(Drawable wallpaper) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For a 1080 by 2400 screen with factor 8, the bitmap is 135 by 300 and the box radius is
        // round(25 / 8) = 3.
        int factor = Math.max(1, mDownsampleFactor);
        int w = Math.max(1, dm.widthPixels / factor);
        int h = Math.max(1, dm.heightPixels / factor);
        Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // The wallpaper is stretched to the small bitmap's bounds, whatever its own shape.
        wallpaper.setBounds(0, 0, w, h);
        wallpaper.draw(canvas);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int radius = Math.max(1, Math.round(mBlurRadius / factor));
        // Three box passes each way come close to a gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            // Horizontal then vertical, both in place on the same array.
            boxBlur(pixels, w, h, radius, true);
            boxBlur(pixels, w, h, radius, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        Bitmap blurred = Bitmap.createScaledBitmap(small, dm.widthPixels, dm.heightPixels, true);
        // The small bitmap is recycled at once; only the scaled copy is kept.
        small.recycle();
        return blurred;
    }

    /** Replaces each pixel by the average of the 2 * radius + 1 pixels around it in a row or column. */
    private static void boxBlur(int[] pixels, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // Each row or column is copied out before writing, so every average in a line uses values
        // from before this pass.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Near the edges the window is cut to the line and n counts only the pixels
                // summed; at i = 0 with radius 3, n is 4.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    // The unsigned shift keeps alpha positive; the other channels are masked to 0
                    // to 255.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel average is truncated and stays within 0 to 255, so repacking never
                // spills into the next channel.
                pixels[horizontal ? l * w + i : i * w + l] =
                        ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
