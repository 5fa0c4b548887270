/*
 * Draws a tick scale and turns horizontal drags into a whole-step value between minValue and
 * maxValue, which becomes TorchActivity.frequency. Each touch move extends a Scroller,
 * computeScroll applies the scroller's offset, and onDraw rounds its final X to a step. When the
 * resulting value changes, onDraw updates the static frequency, the activity's grade text and the
 * pending blink task. onMeasure sets startOffset, which anchors value 0 at scroll offset 0. The
 * listener must be an ActivityScrollListener because onDraw casts it to that type.
 */
package com.welrovan.sidebar.torch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.model.x.launcher.R;

public class HorizontalScrollView extends View {
    private ScrollListener listener;
    private Scroller scroller;
    int startOffset;
    int viewWidth;
    int position;
    private int minValue;
    private int maxValue;
    private int itemWidth;
    private int contentWidth;
    private int lastTouchX;
    private int lastPosition;

    public HorizontalScrollView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initAttributes(paramAttributeSet);
    }

    public HorizontalScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initAttributes(paramAttributeSet);
    }

    /**
     * Reads the range and step width by styleable index: the maximum defaults to 200, the minimum
     * to 0 and the step to 20 px.
     */
    private void initAttributes(AttributeSet paramAttributeSet) {
        TypedArray localTypedArray = getContext().obtainStyledAttributes(paramAttributeSet,
                R.styleable.switchStyleable);
        maxValue = localTypedArray.getInteger(0, 200);
        minValue = localTypedArray.getInteger(1, 0);
        itemWidth = localTypedArray.getDimensionPixelOffset(3, 20);
        localTypedArray.recycle();
        scroller = new Scroller(getContext());
        // viewWidth is still 0 before any measure pass, so the second term is 0. With the defaults
        // the width is 20 × (200 − 0) = 4000 px.
        contentWidth = (itemWidth * (maxValue - minValue) + (viewWidth / itemWidth) * 2);
        setLayoutParams(new ViewGroup.MarginLayoutParams(contentWidth, 0));
    }

    /**
     * Values outside minValue..maxValue are ignored; the scroll ends at the value's step, also
     * when a scroll is still in progress.
     */
    public void scrollToPosition(int paramInt) {
        if ((paramInt >= minValue) && (paramInt <= maxValue)) {
            // Value v sits at scroll offset -v * itemWidth, whether or not the view has been
            // measured or drawn yet.
            int dx = -paramInt * itemWidth - scroller.getFinalX();
            scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, 0);
        }
    }

    public void setListener(ScrollListener scrollListener) {
        listener = scrollListener;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas paramCanvas) {
        Paint localPaint = new Paint();
        localPaint.setColor(-65536);
        localPaint.setAntiAlias(true);
        localPaint.setDither(true);
        int i;
        // Ticks run one step apart from −(range + visible steps) to +visible steps. With a range
        // of 200, a 400 px view and 20 px steps, i goes from −220 to 20, which draws 241 bitmaps
        // at x = 20 × i.
        i = 0 - (maxValue - minValue + viewWidth / itemWidth);
        while (i <= viewWidth / itemWidth) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.scroll_scale);

            if (drawable.getBitmap() != null) {
                paramCanvas.drawBitmap(drawable.getBitmap(), itemWidth * i,
                        getResources().getDimensionPixelOffset(R.dimen.scroller_scale_view_offset), null);
            }
            i += 1;
        }

        // Worked example with startOffset 220 and 20 visible steps: after scrollToPosition(5),
        // finalX is −100, which rounds to −5, so position is 215 and j is 200 − (215 − 20) = 5.
        // When finalX is 0, j is 0.
        position = ((int) Math.rint((double) scroller.getFinalX() / itemWidth) + startOffset);
        int j = maxValue - (position - viewWidth / itemWidth);
        // Positions that map outside minValue..maxValue, as can happen mid-drag past an end, never
        // reach the activity.
        if ((listener != null) && (j >= minValue) && (j <= maxValue)) {
            // Any other ScrollListener implementation would fail the cast below with a
            // ClassCastException.
            ScrollListener localScrollListener = listener;

            // Only a changed value is written, so redraws while the scroll settles do not restart
            // blinking. Removing the task before posting it leaves a single pending blink task,
            // which then runs at once.
            if (TorchActivity.frequency != j) {
                TorchActivity.frequency = j;
                ((ActivityScrollListener) localScrollListener).activity.gradeText
                        .setText(Integer.toString(j));
                TorchActivity.handler.removeCallbacks(TorchActivity.blinkTask);
                TorchActivity.handler.post(TorchActivity.blinkTask);
            }
        }
        super.onDraw(paramCanvas);
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
        viewWidth = getMeasuredWidth();

        int i = maxValue;
        // Both fields equal the visible step count plus maxValue (220 in the example above). That
        // is the position of value 0 at scroll offset 0.
        lastPosition = (viewWidth / itemWidth + i);
        startOffset = (viewWidth / itemWidth + i);
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        int x = (int) paramMotionEvent.getX();
        switch (paramMotionEvent.getAction()) {
            default:
                return super.onTouchEvent(paramMotionEvent);
            // A press falls through to the code after the switch, which stops any running fling
            // and records the start X, so the first move measures dx from the press point.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging right gives a negative dx, which moves finalX down, lowers position and
                // raises the value.
                int dx = lastTouchX - x;
                // dragging further past either end of the scale is not scrolled
                if (position - lastPosition < 0) {
                    if ((position <= viewWidth / itemWidth)
                            && (dx <= 0)) {
                        return super.onTouchEvent(paramMotionEvent);
                    }
                } else if (position - lastPosition > 0) {
                    if ((position >= maxValue + viewWidth / itemWidth)
                            && (dx >= 0)) {
                        return super.onTouchEvent(paramMotionEvent);
                    }
                }
                // Each move starts from the previous final X rather than the current X, so
                // successive drags add up in the scroller's target.
                scroller.startScroll(this.scroller.getFinalX(),
                        this.scroller.getFinalY(), dx, 0);
                lastTouchX = x;
                postInvalidate();
                // position here is the value from the last onDraw, not one from this event.
                lastPosition = position;
                return true;
            case MotionEvent.ACTION_UP: {
                // Clamps position to [visible steps, maxValue + visible steps], the span that maps
                // to values maxValue down to 0.
                if (position < viewWidth / itemWidth) {
                    position = (viewWidth / itemWidth);
                }
                if (position > maxValue + viewWidth / itemWidth) {
                    position = (viewWidth / itemWidth + maxValue);
                }
                // Snaps the target to a whole step. For example, position 215 gives (215 − 220) ×
                // 20 = −100.
                int finalX = (position - startOffset) * itemWidth;
                scroller.setFinalX(finalX);
                postInvalidate();
                return true;
            }
        }
        if ((scroller != null) && (!scroller.isFinished())) {
            scroller.abortAnimation();
        }
        lastTouchX = x;
        return true;
    }

    /**
     * Has no methods; it only types the listener field.
     */
    public interface ScrollListener {
    }
}
