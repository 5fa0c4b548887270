/*
 * Lays its children out in a row, each the size of this view's padded area, and shows one at a
 * time by scrolling horizontally to child index × width. A drag moves the scroll directly. On
 * release, snapToPage picks the page from currentPage and the drag distance, then animates there
 * with the FlingScroller, whose steps computeScroll applies frame by frame. onInterceptTouchEvent
 * and onTouchEvent share downX and downScrollX, so a drag taken over from a child starts from
 * where the finger first went down.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pages side by side, each as large as this view; a horizontal swipe of a quarter page or more
 * turns to the next or previous page, and anything less springs back.
 */
public class PagedView extends ViewGroup {

    private final FlingScroller scroller;
    private final int touchSlop;
    private int currentPage;
    private float downX;
    private int downScrollX;
    private boolean dragging;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new FlingScroller(context, null, true, 0);
        // The distance a finger must move before it counts as a drag rather than a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void snapToPage(int page) {
        // Clamped to existing pages: 7 with 5 children becomes 4, and with no children it becomes
        // 0.
        page = Math.max(0, Math.min(getChildCount() - 1, page));
        currentPage = page;
        int target = page * getWidth();
        // Animates from the current scroll to page × width over 300 ms; page 2 at 1080 px wide is
        // 2160. invalidate starts the computeScroll chain.
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 300);
        invalidate();
    }

    /**
     * Lets swipes on the area around the pages (the parent) turn them too.
     */
    public void bindParent(View parent) {
        if (parent == null) {
            return;
        }
        parent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Parent touches are in the parent's coordinates, but only the change in x within
                // a gesture is used, so the drag distance stays right.
                return onTouchEvent(event);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Children get exactly the padded area, whatever size they ask for.
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i starts one full width after child i − 1.
            int left = i * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (changed) {
            // After a size change the scroll moves to the current page at the new width, so the
            // view does not stop between pages.
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Asks for another frame so computeScroll runs again until the scroller reports it has
            // finished.
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downScrollX = getScrollX();
                dragging = false;
                // Not intercepting the down lets children still receive taps.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                // Once past the slop, returning true takes the rest of the gesture from the child.
                // onTouchEvent then gets the moves without its own down and uses the values
                // recorded here.
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downScrollX = getScrollX();
                // Stops a running snap so the finger takes hold of the pages where they are.
                scroller.abortAnimation();
                return true;
            case MotionEvent.ACTION_MOVE:
                int max = Math.max(0, (getChildCount() - 1) * width);
                // Moving the finger left scrolls right, toward the next page. The scroll is
                // clamped between the first page and the start of the last, e.g. 0 to 2160 for
                // three pages 1080 px wide.
                scrollTo(Math.max(0, Math.min(max, downScrollX + (int) (downX - event.getX()))), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = downX - event.getX();
                int page = currentPage;
                // A drag of a quarter of the width (270 px at 1080) turns exactly one page,
                // however far the drag goes; snapToPage clamps past the ends. Cancel is handled
                // like a lift.
                if (width > 0 && Math.abs(moved) >= width / 4f) {
                    page += moved > 0 ? 1 : -1;
                }
                snapToPage(page);
                dragging = false;
                return true;
            default:
                // Other actions, such as extra pointers, go to the default handling.
                return super.onTouchEvent(event);
        }
    }
}
