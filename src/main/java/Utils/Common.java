/*
 * Static helpers of the wallpaper effects with no shared state: a file decoder that shrinks by
 * powers of two, a permission check for reading the wallpaper, an in-place smoothing step for
 * sensor readings, and a texture upload for GLES 2.0 that must run on a thread with a current GL
 * context.
 */
package Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;

/**
 * Image, sensor and texture helpers of the live wallpaper effects.
 */
public class Common {
    /**
     * Decodes at the largest power-of-two step that keeps the image at least the requested size.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Unlike BitmapDecoder.sampleSize, a zero or negative request counts as 1, so the step
        // keeps growing toward a one-pixel result. For 4000 by 3000 wanted at 1000 by 750, steps 2
        // and 4 still fit and 8 would give 500 wide, so the image decodes at 1000 by 750. A file
        // that can't be read leaves the step at 1, and the final decode gives null.
        while (options.outWidth / (sample * 2) >= Math.max(1, reqWidth)
                && options.outHeight / (sample * 2) >= Math.max(1, reqHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Reading the current wallpaper needs storage read permission from Android 8 on.
     */
    public static boolean canReadWallpaper(Context context) {
        // Below API 26 no check is made and true is returned.
        return Build.VERSION.SDK_INT < 26 || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Moves output toward input by alpha (0..1), smoothing sensor noise.
     */
    public static void lowPassFilter(float[] output, float[] input, float alpha) {
        float a = Math.max(0f, Math.min(1f, alpha));
        // Only the first min(output, input) entries move. With alpha 0.2, an output of 0 chasing
        // an input of 10 becomes 2, then 3.6, then 4.88.
        for (int i = 0; i < output.length && i < input.length; i++) {
            output[i] = output[i] + a * (input[i] - output[i]);
        }
    }

    /**
     * Uploads the bitmap as a GL texture and returns its id; size, when given, receives the
     * bitmap's width and height.
     */
    public static int loadTexture(Bitmap bitmap, int[] size) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // Linear filtering without mipmaps and clamping at both edges are what GLES 2.0 needs to
        // sample a texture whose sides are not powers of two, so any bitmap size works. The
        // texture stays bound to GL_TEXTURE_2D after return.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Level 0 only, with the format and type taken from the bitmap itself.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (size != null && size.length >= 2) {
            size[0] = bitmap.getWidth();
            size[1] = bitmap.getHeight();
        }
        return ids[0];
    }
}
