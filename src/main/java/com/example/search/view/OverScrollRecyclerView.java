/*
 * RecyclerView version of the same overscroll detection: it intercepts mainly vertical drags when
 * the list cannot scroll both ways. It reports moves that keep pulling past the top or bottom,
 * each with the move event that began that overscroll, and signals the end of the gesture. Unlike
 * the scroll view version, it has no scroll-position callback.
 */
package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class OverScrollRecyclerView extends RecyclerView {
    private float touchSlop;
    private OnTouchGestureListener overScrollListener;
    /**
     * Start events of the current top or bottom overscroll, kept from the first qualifying move
     * until the drag turns away from that edge or the gesture ends.
     */
    private MotionEvent topEvent, bottomEvent;
    private float downX, downY;

    public OverScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public void setOverScrollListener(OnTouchGestureListener listener) {
        this.overScrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The list takes the gesture from its children only when the drag is more vertical
                // than the slop allows sideways and the list is at its top or bottom, that is, not
                // able to scroll in both directions.
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) > touchSlop
                        && (
                        canScrollVertically(-1) && canScrollVertically(1) ? false : true)) {
                    b = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
                break;
        }

        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not from the previous move: a drag that moves down
                // 40px and then up 10px still reads as 30px downward.
                float distance = y - downY;
                if (!canScrollVertically(-1) && distance > 0) {
                    if (topEvent == null)
                        topEvent = MotionEvent.obtain(event);
                    if (overScrollListener != null)
                        overScrollListener.onOverScrollTop(topEvent, event);
                } else {
                    topEvent = null;
                }
                if (!canScrollVertically(1) && distance < 0) {
                    if (bottomEvent == null)
                        bottomEvent = MotionEvent.obtain(event);
                    if (overScrollListener != null) {
                        overScrollListener.onOverScrollBottom(bottomEvent, event);
                    }
                } else {
                    bottomEvent = null;
                }
                // Move is always consumed once it reaches this point, even when the superclass
                // would have returned false.
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (overScrollListener != null) {
                    overScrollListener.onTouchEnd();
                }
                // Resetting both start events makes the next gesture record new overscroll
                // origins.
                topEvent = bottomEvent = null;
                break;
            default:
        }

        return b;
    }

    public interface OnTouchGestureListener {
        void onOverScrollTop(MotionEvent startEvent, MotionEvent currentEvent);
        void onOverScrollBottom(MotionEvent startEvent, MotionEvent currentEvent);
        void onTouchEnd();
    }
}
