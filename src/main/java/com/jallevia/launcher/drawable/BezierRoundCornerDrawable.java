/*
 * Draws a solid shape that fills the drawable's bounds minus a per-side offset, with each corner a
 * cubic curve instead of an arc. Every change to radius, colour, offset, alpha or filter
 * invalidates, so the next draw picks it up.
 */
package com.jallevia.launcher.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A filled rectangle whose corners are smooth cubic curves (the rounded squares of the iOS
 * style) rather than circular arcs. The offset insets the shape from the bounds.
 */
public class BezierRoundCornerDrawable extends Drawable {
    /** How far past the radius each corner curve starts, for the smooth join. */
    private static final float SMOOTHING = 1.28f;

    /**
     * The paint and path are reused so draw allocates nothing; the path is rebuilt from scratch on
     * each draw.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mOffset = new RectF();
    private float mRadius;

    public BezierRoundCornerDrawable() {
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidateSelf();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    public void setOffset(RectF offset) {
        mOffset.set(offset);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float left = b.left + mOffset.left;
        float top = b.top + mOffset.top;
        float right = b.right - mOffset.right;
        float bottom = b.bottom - mOffset.bottom;
        // The corner run is the radius times SMOOTHING, capped at half the shorter side so
        // opposite corners never overlap. Bounds of 100x100 with radius 20 give r = min(25.6, 50)
        // = 25.6.
        float r = Math.min(mRadius * SMOOTHING, Math.min(right - left, bottom - top) / 2f);
        // Control points sit 0.45 r from the corner along each edge. For r = 25.6 that is 11.52,
        // so the top-right curve runs from (74.4, 0) to (100, 25.6).
        float c = r * 0.45f;
        mPath.reset();
        mPath.moveTo(left + r, top);
        mPath.lineTo(right - r, top);
        mPath.cubicTo(right - c, top, right, top + c, right, top + r);
        mPath.lineTo(right, bottom - r);
        mPath.cubicTo(right, bottom - c, right - c, bottom, right - r, bottom);
        mPath.lineTo(left + r, bottom);
        mPath.cubicTo(left + c, bottom, left, bottom - c, left, bottom - r);
        mPath.lineTo(left, top + r);
        mPath.cubicTo(left, top + c, left + c, top, left + r, top);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, since the area outside the corner curves stays undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
