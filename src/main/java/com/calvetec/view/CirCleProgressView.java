/*
 * Draws a stroked ring whose arc covers a share of the circle set by an integer progress, with
 * that number and a percent sign centred inside. setProgress clamps the value and invalidates, so
 * the next onDraw repaints the faint full track, then the round-capped arc from the top, then the
 * text.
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
 * Ring that fills clockwise from the top with a progress of 0 to 100, the percentage in its middle.
 */
public class CirCleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CirCleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(32 * density);
    }

    public void setProgress(int progress) {
        // Values outside 0 to 100 are clamped, so 150 becomes 100 and -5 becomes 0, and the sweep
        // never passes one full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void reset() {
        setProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by its width keeps the whole
        // stroke inside the view's bounds.
        float inset = arcPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // -90 degrees is twelve o'clock and each percent is 3.6 degrees, so a progress of 25
        // sweeps 90 degrees and ends at three o'clock.
        canvas.drawArc(oval, -90, progress * 3.6f, false, arcPaint);
        // Ascent is negative and descent positive, so subtracting half their sum shifts the
        // baseline down enough to centre the glyphs vertically.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
