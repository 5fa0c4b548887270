/*
 * Turns the platform SeekBar into a vertical slider by running its horizontal logic in a swapped
 * frame. onMeasure and onSizeChanged hand the superclass width and height exchanged, and onDraw
 * rotates the canvas so the bar starts at the bottom. Touches are handled here and not by the
 * superclass: each event's y position becomes a progress value through updateProgressFromEvent.
 * Every setProgress call re-runs the swapped size pass, so the thumb is placed against the rotated
 * dimensions.
 */
package com.welrovan.mirror.MirrorUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    private boolean interceptDrag = false;
    private int touchSlop;
    private float lastTouchY;
    private boolean tracking;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        // Scaled touch slop: the MOVE branch starts tracking only once the y position has moved
        // more than this from lastTouchY.
        touchSlop = vc.getScaledTouchSlop();
    }

    /**
     * Maps y to progress so the top of the padded area gives getMax() and the bottom gives 0, and
     * touches inside the padding are clamped to those ends. Example: height 200 with no padding,
     * max 100 and y 50 give offsetPercent (200 - 50) / 200 = 0.75. That gives progress round(0.25
     * * 100) = 25 and a final value of 100 - 25 = 75.
     */
    private void updateProgressFromEvent(MotionEvent event) {
        final int height = getHeight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final int availHeight = height - paddingTop - paddingBottom;
        final int y = (int) event.getY();

        final float offsetPercent;
        final float offsetProgress;
        if (y > height - paddingBottom) {
            offsetPercent = 0.0f;
        } else if (y < paddingTop) {
            offsetPercent = 1.0f;
        } else {
            offsetPercent = (float)(availHeight - y + paddingTop) / availHeight;
        }
        offsetProgress = offsetPercent;
        final int range = getMax();
        final float progress = (float)Math.round((1 - offsetProgress) * range - 0.0f);
        final int final_progress = getMax() - (int)progress;
        setProgress(final_progress);
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        // Rotating by -90 degrees and shifting by the height maps the bar's x axis onto the view's
        // y axis running upward, so a point drawn at x lands at height - x.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int heightMeasureSpec, int widthMeasureSpec) {
        // The parameters arrive as (width, height) whatever their names, so the superclass
        // measures with the specs exchanged; the result is swapped back so the bar's length
        // follows the view's height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Reports the size swapped so the superclass lays out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (interceptDrag) {
                    lastTouchY = event.getY();
                    return true;
                }
                setPressed(true);
                invalidate();
                tracking = true;
                updateProgressFromEvent(event);
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking the vertical drag as its own scroll.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    updateProgressFromEvent(event);
                } else {
                    // A move that is not yet tracking becomes a drag only after passing the slop,
                    // and then claims the gesture the same way DOWN does.
                    if (Math.abs(event.getY() - lastTouchY) > touchSlop) {
                        setPressed(true);
                        invalidate();
                        tracking = true;
                        updateProgressFromEvent(event);
                        parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // The release sets the final value and clears the pressed state set when the drag
                // began.
                if (tracking) {
                    updateProgressFromEvent(event);
                    tracking = false;
                    setPressed(false);
                } else {
                    tracking = true;
                    updateProgressFromEvent(event);
                    tracking = false;
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                invalidate();
                return true;

            default:
                return true;
        }
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        return true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
