/*
 * Draws a ring-shaped progress indicator: a faint translucent white full circle as the track, then
 * a solid white arc starting at the top and running clockwise. The constructor reads the stroke
 * width from resources, setSweepAngle stores the sweep and asks the host to redraw, and draw
 * insets everything by half the stroke so the thick line stays inside the bounds.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.model.x.launcher.R;

/**
 * 圆环进度，从顶部开始绘制
 */
public class CircleProgressDrawable extends Drawable {
    private int sweepAngle = 90;
    private int strokeWidth = 10;
    private Paint paint;

    public CircleProgressDrawable(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x33ffffff);
        strokeWidth = context.getResources().getDimensionPixelOffset(R.dimen.circle_drawable_stroke_width);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setSweepAngle(int percent) {
        sweepAngle = percent;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = this.getBounds();
        // The colour is reset on every draw because the arc step below leaves the paint white.
        paint.setColor(0x33ffffff);
        // Example: 100x100 bounds with a 10px stroke give offset 5, a 90px box and radius 45, so
        // the circle is centred at (50,50).
        int offset = strokeWidth / 2;
        int boundWidth = bounds.width() - strokeWidth;
        int boundHeight = bounds.height() - strokeWidth;
        int radius = boundWidth / 2;
        canvas.drawCircle(offset + radius, offset + (boundHeight / 2), radius, paint);
        RectF rectF = new RectF(offset, offset, offset + boundWidth, offset + boundHeight);
        paint.setColor(Color.WHITE);
        // Angle -90 is twelve o'clock, and the stored value is used directly as the sweep in
        // degrees.
        canvas.drawArc(rectF, -90, sweepAngle, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
