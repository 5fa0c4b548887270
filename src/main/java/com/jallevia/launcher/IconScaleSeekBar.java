/*
 * A SeekBar that can mark a limit past which progress is unavailable. When progressAvailable is
 * below the maximum, draw paints a dashed line from that limit's position to the right end of the
 * track, shifted by the offsets from setOffsetXY. Nothing extra is drawn until
 * setProgressAvailable is called, because the limit starts at Integer.MAX_VALUE.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.SeekBar;

public class IconScaleSeekBar extends SeekBar{
    private Path progressPath;
    private Paint dashPaint;
    private int progressAvailable;
    private int offsetX;
    private int offsetY;

    public IconScaleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        offsetX =0;
        offsetY =0;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        progressPath = new Path();
        dashPaint = new Paint();
        progressAvailable = Integer.MAX_VALUE;
        dashPaint.setColor(Color.parseColor("#000000"));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(Utilities.pxFromDp(0.67f, metrics));
        // The dash is 0.67dp thick, with 4dp drawn, 2dp skipped, and a 2dp phase.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{Utilities.pxFromDp(4,metrics), Utilities.pxFromDp(2,metrics)}, Utilities.pxFromDp(2,metrics)));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (progressAvailable < getMax()) {
            // draw dash line from the available limit to the right end
            progressPath.reset();
            // The vertical centre of the content area between the top and bottom padding.
            float startY =  (float) getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f;
            float endX;
            float endY = startY + offsetY;
            if (Utilities.ATLEAST_JB) {
                // Integer arithmetic; for example, width 300, padding 10 and 10, max 100 and limit
                // 50 gives 10 + 280*50/100 = 150, plus half of (thumb width + thumb offset).
                // getThumb needs API 16, hence the version check.
                endX = getPaddingLeft() + (getWidth() - getPaddingLeft()
                        - getPaddingRight()) * progressAvailable
                        / getMax()
                        + (getThumb().getBounds().width() + getThumbOffset()) / 2;
            } else {
                endX = getPaddingLeft() + (getWidth() - getPaddingLeft()
                        - getPaddingRight()) * progressAvailable
                        / getMax()
                        + getThumbOffset() / 2;
                // Below API 16, the start point is not shifted by offsetY, but the end point still
                // is.
                endY = startY;
            }
            endX += offsetX;
            progressPath.moveTo(endX, endY);
            progressPath.lineTo(getWidth() - getPaddingRight() + offsetX, startY + offsetY);
            canvas.drawPath(progressPath, dashPaint);
        }
    }
    public void setOffsetXY(int x,int y){
        offsetX = x;
        offsetY = y;
    }
    /**
     * The new limit takes effect the next time the bar is drawn.
     */
    public void setProgressAvailable(int progress) {
        if (progressAvailable != progress) {
            progressAvailable = progress;
        }
    }
}
