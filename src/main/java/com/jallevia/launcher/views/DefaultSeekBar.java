/*
 * A SeekBar that also paints a short grey vertical mark at a default progress value, so the
 * default's position can be seen next to the thumb.
 */
package com.jallevia.launcher.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.jallevia.launcher.Utilities;

public class DefaultSeekBar extends SeekBar {
    private Path path;
    private Paint paint;
    private boolean showDefault = true;
    private int defaultProgress = 50;
    private int strokeWidth;
    /**
     * The mark runs offsetTop above the track centre and offsetBottom below it. With offsetBottom
     * at 0, it rises only above the centre.
     */
    private int offsetTop = 0;
    private int offsetBottom = 0;

    public DefaultSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffbfbfbf);
        paint.setStyle(Paint.Style.STROKE);
        strokeWidth = Utilities.pxFromDp(2, getResources().getDisplayMetrics());
        offsetTop = Utilities.pxFromDp(6, getResources().getDisplayMetrics());
        paint.setStrokeWidth(strokeWidth);
        path = new Path();
    }

    public int getDefaultProgress() {
        return defaultProgress;
    }

    public void setDefaultProgress(int defaultProgress) {
        this.defaultProgress = defaultProgress;
        invalidate();
    }

    protected synchronized void onDraw(Canvas canvas) {
        // The mark is skipped when max is 0, which avoids dividing by zero, and when the default
        // lies beyond max.
        if (showDefault && getMax() > 0 && defaultProgress <= getMax()) {
            float percent = defaultProgress * 1.0f / getMax();
            // Example: with max 100, default 50, width 300 and left and right padding of 20, x =
            // 20 + 260 × 0.5 = 150.
            float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * percent;
            float startY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f;
            path.reset();
            path.moveTo(startX, startY - offsetTop);
            path.lineTo(startX, startY + offsetBottom);
            canvas.drawPath(path, paint);
        }
        // The mark is drawn before super, so the track and thumb paint over it.
        super.onDraw(canvas);
    }

}
