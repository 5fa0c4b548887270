/*
 * Overrides applyStream to call the four-argument WallpaperManager.setStream through reflection,
 * passing on the crop hint, the backup flag and the target flags.
 */
package com.welrovan.theme.store.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectWallpaperHelper extends WallpaperHelper {

    public ReflectWallpaperHelper(Context context) {
        super(context);
    }

    @Override
    public void applyStream(
            InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
            throws IOException {
        try {
            Method method = WallpaperManager.class.getMethod("setStream", InputStream.class,
                    Rect.class, boolean.class, int.class);
            method.invoke(mManager, data, visibleCropHint, allowBackup, which);
        } catch (NoSuchMethodException e) {
            mManager.setStream(data);
        } catch (InvocationTargetException e) {
            mManager.setStream(data);
        } catch (IllegalAccessException e) {
            mManager.setStream(data);
        }
    }
}
