/*
 * Extends NestedScrollView with two callbacks: scroll position changes go to an OnScrollListener,
 * and drags that keep pulling past the top or bottom edge go to an OnSwipeListener along with the
 * move event where that overscroll began. Both touch methods share the down coordinates. When the
 * view cannot scroll both up and down, a mainly vertical drag past the touch slop is taken away
 * from child views. The saved start events are dropped when the drag stops pulling past that edge
 * and when the gesture ends, and the gesture end also fires onTouchEnd.
 */
package com.example.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

/**
 * 主要作用
 * 拦截事件
 * 增加了滚动接口
 */
public class ObservableNestedScrollView extends NestedScrollView {
    private float touchSlop;
    private OnScrollListener scrollListener;
    private OnSwipeListener touchListener;
    /**
     * Copies of the first move event of the current top or bottom overscroll, or null when that
     * edge is not being overscrolled.
     */
    private MotionEvent topEvent, bottomEvent;
    /**
     * Down point of the current gesture, used as the origin for the slop test and the drag
     * distance.
     */
    private float downX, downY;

    public ObservableNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public float getTouchSlop() {
        return touchSlop;
    }

    public void setTouchListener(OnSwipeListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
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
                // The view takes the gesture when horizontal travel is under the slop, vertical
                // travel is over it, and the view sits at an edge. Example: slop 24 and a move of
                // dx 5, dy 30 while at the top is intercepted.
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) > touchSlop
                        && (
                canScrollVertically(-1) && canScrollVertically(1) ? false : true)) {
                    b = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cleared at the end of each gesture so the next one starts from its own down
                // point.
                downX = 0;
                downY = 0;
                break;
        }

        return b;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass call runs before the listener, so the listener sees the view already at
        // its new scroll position.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollPositionChanged(this, l, t, oldl, oldt);
        }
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
                // A positive distance means the finger moved down since the down point. That
                // counts as overscroll only when the view cannot scroll up. A negative distance
                // counts only when the view cannot scroll down.
                float distance = y - downY;
                if (!canScrollVertically(-1) && distance > 0) {
                    if (topEvent == null)
                        topEvent = MotionEvent.obtain(event);
                    if (touchListener != null)
                        touchListener.onOverScrollTop(topEvent, event);
                } else {
                    topEvent = null;
                }
                if (!canScrollVertically(1) && distance < 0) {
                    if (bottomEvent == null)
                        bottomEvent = MotionEvent.obtain(event);
                    if (touchListener != null) {
                        touchListener.onOverScrollBottom(bottomEvent, event);
                    }
                } else {
                    bottomEvent = null;
                }
                // Move events are always consumed here, whatever the superclass returned.
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onTouchEnd();
                }
                // Clearing both start events means the next overscroll records a fresh starting
                // point.
                topEvent = bottomEvent = null;
                break;
            default:
        }

        return b;
    }

    public interface OnScrollListener {
        void onScrollPositionChanged(ObservableNestedScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface OnSwipeListener {
        void onOverScrollTop(MotionEvent startEvent, MotionEvent currentEvent);

        void onOverScrollBottom(MotionEvent startEvent, MotionEvent currentEvent);

        void onTouchEnd();
    }
}
