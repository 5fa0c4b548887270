/*
 * Renders drawables into fixed-size square icon bitmaps, and also provides API-level flags, an
 * overlay-permission check and a dp-to-pixel helper. On first use, renderIcon calls initIconSize
 * to read the icon size from resources and set up the shared paints. It then draws the drawable
 * into a new bitmap through one shared static canvas: centered, with its aspect ratio kept, and
 * scaled. Every render locks that canvas, because each call attaches its own bitmap to it.
 */
package com.midelor.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.model.x.launcher.R;

import java.util.regex.Pattern;

public class IconUtils {
    public static final boolean SUPPORTS_JELLY_BEAN_MR1 = (Build.VERSION.SDK_INT >= 17);
    public static final boolean SUPPORTS_LOLLIPOP = (Build.VERSION.SDK_INT >= 21);
    public static final boolean SUPPORTS_LOLLIPOP_MR1 = (Build.VERSION.SDK_INT >= 22);
    public static final boolean SUPPORTS_MARSHMALLOW;
    public static final boolean SUPPORTS_OREO = (Build.VERSION.SDK_INT >= 26);
    /**
     * -1 marks the size as not yet read; renderIcon checks only the width.
     */
    private static int cachedIconHeight = -1;
    private static int cachedIconWidth = -1;
    private static final Paint amberPaint = new Paint();
    private static final Paint blurPaint = new Paint();
    private static final Rect boundsRect = new Rect();
    /**
     * Public copies of the icon size, set together with the cached values and used as the bitmap
     * dimensions.
     */
    public static int iconHeight = -1;
    public static int iconWidth = -1;
    private static final Paint grayscalePaint = new Paint();
    private static final Paint orangePaint = new Paint();
    private static final Canvas scratchCanvas = new Canvas();

    static {
        boolean z = true;
        if (Build.VERSION.SDK_INT < 23) {
            z = false;
        }
        SUPPORTS_MARSHMALLOW = z;
        scratchCanvas.setDrawFilter(new PaintFlagsDrawFilter(4, 2));
        new Matrix();
        new Matrix();
        new Rect();
        Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");
    }

    /**
     * Settings.canDrawOverlays exists only from API 23, so earlier versions report true.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    public static Bitmap renderIcon(Drawable drawable, float f, Context context) {
        Bitmap bitmap;
        synchronized (scratchCanvas) {
            if (cachedIconWidth == -1) {
                initIconSize(context);
            }
            int intrinsicWidth2 = cachedIconWidth;
            int intrinsicHeight = cachedIconHeight;
            if (drawable instanceof PaintDrawable) {
                PaintDrawable paintDrawable = (PaintDrawable) drawable;
                paintDrawable.setIntrinsicWidth(intrinsicWidth2);
                paintDrawable.setIntrinsicHeight(intrinsicHeight);
            } else if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap2 = bitmapDrawable.getBitmap();
                // A bitmap with density 0 carries no density, so it is given the display's density
                // to get a screen-scaled intrinsic size.
                if (bitmap2 != null && bitmap2.getDensity() == 0) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight2 = drawable.getIntrinsicHeight();
            // Keep the drawable's aspect ratio inside the icon box
            if (intrinsicWidth > 0 && intrinsicHeight2 > 0) {
                float f2 = ((float) intrinsicWidth) / ((float) intrinsicHeight2);
                // Example with a 48 px box: a 100x50 drawable has ratio 2.0, so the height shrinks
                // to 48 / 2 = 24 and it is drawn at 48x24. A square or sizeless drawable fills the
                // whole box.
                if (intrinsicWidth > intrinsicHeight2) {
                    intrinsicHeight = (int) (((float) intrinsicWidth2) / f2);
                } else if (intrinsicHeight2 > intrinsicWidth) {
                    intrinsicWidth2 = (int) (((float) intrinsicHeight) * f2);
                }
            }
            int i = iconWidth;
            int i2 = iconHeight;
            try {
                // A failed allocation such as OutOfMemoryError is caught, and the method then
                // returns null.
                bitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
            } catch (Error unused) {
                bitmap = null;
            }
            Canvas canvas = scratchCanvas;
            canvas.setBitmap(bitmap);
            // Centering offsets: the 48x24 case gives left 0 and top (48 - 24) / 2 = 12.
            intrinsicHeight2 = (i - intrinsicWidth2) / 2;
            int i3 = (i2 - intrinsicHeight) / 2;
            try {
                // The caller's bounds are saved and restored afterwards, so the drawable is left
                // as it was.
                boundsRect.set(drawable.getBounds());
                drawable.setBounds(intrinsicHeight2, i3, intrinsicWidth2 + intrinsicHeight2, intrinsicHeight + i3);
                canvas.save();
                // Scales around the bitmap center: f = 1 draws at full box size, and f = 0.5 draws
                // at half size, still centered.
                canvas.scale(f, f, (float) (i / 2), (float) (i2 / 2));
                drawable.draw(canvas);
                canvas.restore();
                drawable.setBounds(boundsRect);
                // Detaching the bitmap stops the shared canvas from holding on to, or later
                // drawing into, a returned icon.
                canvas.setBitmap(null);
            } catch (Exception unused2) {
            }
        }
        return bitmap;
    }

    private static void initIconSize(Context context) {
        Resources resources = context.getResources();
        float f = resources.getDisplayMetrics().density;
        int dimension = (int) resources.getDimension(R.dimen.app_icon_size);
        cachedIconHeight = dimension;
        cachedIconWidth = dimension;
        iconHeight = dimension;
        iconWidth = dimension;
        // The blur radius is 5 dp, so it grows with density: at density 3 it is 15 px.
        blurPaint.setMaskFilter(new BlurMaskFilter(f * 5.0f, BlurMaskFilter.Blur.NORMAL));
        amberPaint.setColor(-15616);
        orangePaint.setColor(-29184);
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0.2 keeps 20 percent of the color, and alpha 136 of 255 makes the paint
        // partly transparent.
        colorMatrix.setSaturation(0.2f);
        grayscalePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        grayscalePaint.setAlpha(136);
    }

    public static int dipToPx(float f, DisplayMetrics displayMetrics) {
        // The result is rounded to the nearest pixel: 10 at density 1.5 gives 15.
        return Math.round(TypedValue.applyDimension(1, f, displayMetrics));
    }

}
