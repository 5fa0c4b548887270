/*
 * Builds drag outlines. obtain returns one shared instance, created from the application context.
 * createOutline turns a bitmap's alpha into a bitmap of the same size filled with outline_color.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Makes the outline that marks where a dragged item would land: the item's shape, filled with a
 * light colour.
 */
public class HolographicOutlineHelper {
    /**
     * Created on the first call to obtain and kept for the life of the process.
     */
    private static HolographicOutlineHelper sInstance;

    private final Paint mHolographicPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final int mOutlineColor;

    private HolographicOutlineHelper(Context context) {
        mOutlineColor = context.getResources().getColor(com.model.x.launcher.R.color.outline_color);
    }

    public static HolographicOutlineHelper obtain(Context context) {
        if (sInstance == null) {
            // The application context keeps the static instance from holding an activity. The
            // given context is used only when there is no application context.
            sInstance = new HolographicOutlineHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** The shape of the picture (its opaque pixels) in the outline colour. */
    public Bitmap createOutline(Bitmap src) {
        // extractAlpha gives an alpha-only bitmap. Drawn with a coloured paint it takes the
        // paint's colour, so opaque pixels become mOutlineColor and transparent pixels stay clear.
        Bitmap alpha = src.extractAlpha();
        Bitmap outline = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outline);
        mHolographicPaint.setColor(mOutlineColor);
        canvas.drawBitmap(alpha, 0, 0, mHolographicPaint);
        // The canvas is detached and the alpha bitmap is recycled. The caller owns the returned
        // outline.
        canvas.setBitmap(null);
        alpha.recycle();
        return outline;
    }
}
