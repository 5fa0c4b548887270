/*
 * Provides one shared wallpaper helper per process, created on first use under a lock.
 * SystemUtils.supportsWallpaperFile() picks the type: the reflection subclass when it returns
 * true, this base class otherwise.
 */
package com.welrovan.theme.store.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;

import com.welrovan.theme.store.util.SystemUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Applies wallpaper streams through the system WallpaperManager.
 */

public class WallpaperHelper {

    private static WallpaperHelper sInstance;
    private static final Object sInstanceLock = new Object();

    protected WallpaperManager mManager;

    public WallpaperHelper(Context context) {
        // Keeping only the application context means the helper does not hold on to an Activity.
        mManager = WallpaperManager.getInstance(context.getApplicationContext());
    }

    public static WallpaperHelper getInstance(Context context) {
        synchronized (sInstanceLock) {
            // The first caller's context fixes the instance; later calls return it and ignore
            // their own context.
            if (sInstance == null) {
                if (SystemUtils.supportsWallpaperFile()) {
                    sInstance = new ReflectWallpaperHelper(context.getApplicationContext());
                } else {
                    sInstance = new WallpaperHelper(context.getApplicationContext());
                }
            }
            return sInstance;
        }
    }

    public void applyStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
            throws IOException {
        // This base version ignores the crop hint, backup flag and which.
        mManager.setStream(data);
    }
}
