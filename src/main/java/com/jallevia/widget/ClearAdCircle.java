package com.jallevia.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The boost result's memory ring: an arc of the free share of memory (0..360 degrees) with the
 * percentage in the centre. animateTo sets the angle the ring grows to, startAnimation runs it.
 */
public class ClearAdCircle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float progress = 0;
    private int textColor = 0xFF000000;
    float targetProgress = 0;
    ValueAnimator progressAnimator;

    public ClearAdCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        progressAnimator = ValueAnimator.ofFloat(0, 0);
        progressAnimator.setDuration(800);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ClearAdCircleUpdateListener(this));
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /** The angle the next animation grows the ring to. */
    public void animateTo(float target) {
        targetProgress = target;
    }

    /** Grows the ring from empty to the target angle. */
    public void startAnimation() {
        progressAnimator.cancel();
        progressAnimator.setFloatValues(0, targetProgress);
        progressAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 12f;
        arcRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x22000000);
        canvas.drawArc(arcRect, 0, 360, false, paint);
        // Green while most memory is free, orange, then red as it fills, as on the boost icon.
        paint.setColor(progress >= 180 ? 0xFF31BF00 : progress >= 80 ? 0xFFFFA800 : 0xFFFF7366);
        canvas.drawArc(arcRect, -90, progress, false, paint);
        String percentage = (int) (progress * 100 / 360) + "%";
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(getHeight() / 4f);
        paint.setColor(textColor);
        canvas.drawText(percentage, (getWidth() - paint.measureText(percentage)) / 2,
                (getHeight() + paint.getTextSize() * 0.7f) / 2, paint);
    }
}
