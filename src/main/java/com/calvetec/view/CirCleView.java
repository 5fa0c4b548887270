/*
 * Draws a white stroked arc from the top that grows by one fiftieth of a circle per advance call
 * until it closes into a full ring, and reset empties it again; both methods invalidate so onDraw
 * repaints from the step count.
 */
package com.calvetec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring drawn round the finished icon of the deep saver. Each advance() adds one of 50 steps to its
 * sweep, and reset() empties it again.
 */
public class CirCleView extends View {

    private static final int STEPS = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int step;

    public CirCleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void advance() {
        // Calls past the fiftieth step are ignored and request no redraw, so the sweep tops out at
        // 360 degrees.
        if (step < STEPS) {
            step++;
            invalidate();
        }
    }

    public void reset() {
        step = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Multiplying in float before dividing keeps fractions: step 10 gives 360 * 10 / 50 = 72
        // degrees.
        canvas.drawArc(oval, -90, 360f * step / STEPS, false, paint);
    }
}
