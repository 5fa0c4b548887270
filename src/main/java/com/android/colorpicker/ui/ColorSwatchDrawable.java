/*
 * Draws a filled circle with a grey outline, centred in its bounds, at a default size of 24dp.
 */
package com.android.colorpicker.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A round swatch of one colour, with a thin grey ring so that white shows on white. */
public class ColorSwatchDrawable extends Drawable {
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRing = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;

    public ColorSwatchDrawable(Resources res, int color) {
        // Intrinsic size and ring width both scale with density: at density 2 that is 48 pixels
        // with a 2-pixel ring.
        mSize = (int) (24 * res.getDisplayMetrics().density);
        mFill.setColor(color);
        mRing.setColor(0xFF9E9E9E);
        mRing.setStyle(Paint.Style.STROKE);
        mRing.setStrokeWidth(res.getDisplayMetrics().density);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The radius is pulled in by the stroke width so that the ring, which straddles the
        // radius, stays inside the bounds: 48 pixels wide gives radius 22 and a ring from 21 to
        // 23.
        float radius = Math.min(b.width(), b.height()) / 2f - mRing.getStrokeWidth();
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, mFill);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, mRing);
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter change only the fill; the ring keeps its grey.
        mFill.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFill.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The corners outside the circle stay clear.
        return PixelFormat.TRANSLUCENT;
    }
}
