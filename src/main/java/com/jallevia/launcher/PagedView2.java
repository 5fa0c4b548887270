/*
 * Decides early in a touch whether the finger is paging the dock or swiping across it.
 * onInterceptTouchEvent checks each move while the touch is at rest and calls
 * determineGestureStart, which switches mTouchState to the gesture state once the cross-dock
 * distance passes the scaled touch slop. From then on every move is intercepted, and other touches
 * go to PagedView. When a child is removed and pages remain, onChildViewRemoved moves to the next
 * page, snapping or jumping as mDeferScrollUpdate says.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The paged view of the dock. Beside paging it tells swipes across the dock (up and down on a
 * horizontal dock, sideways on a vertical one) from page scrolls: such a swipe puts the view in
 * {@link #TOUCH_STATE_GESTURE}, and the subclass takes the rest of the touch as a gesture.
 */
public abstract class PagedView2 extends PagedView {
    /** The touch is a swipe across the dock, not a page scroll. */
    protected static final int TOUCH_STATE_GESTURE = 5;

    /** Whether the dock stands on its side, along the screen edge. */
    protected boolean mVertical;
    /**
     * When the page count changes, move to the current page with a snap animation (true) or at
     * once (false).
     */
    protected boolean mDeferScrollUpdate = true;

    /**
     * Passes defStyle 0 on to the three-argument constructor.
     */
    public PagedView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Masking drops the pointer-index bits, so a move is recognised whichever pointer index is
        // packed into the action.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_MOVE) {
            // Once the touch is a gesture, every later move is intercepted, so children never see
            // the rest of it.
            if (mTouchState == TOUCH_STATE_GESTURE) {
                return true;
            }
            // Only a touch still at rest with a tracked pointer is tested, so a scroll already
            // under way never turns into a gesture.
            if (mTouchState == TOUCH_STATE_REST && mActivePointerId != INVALID_POINTER) {
                determineGestureStart(ev);
                if (mTouchState == TOUCH_STATE_GESTURE) {
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Decides whether the move so far is a swipe across the dock; subclasses narrow it down. */
    protected void determineGestureStart(MotionEvent ev) {
        determineGestureStart(ev, 1.0f);
    }

    /**
     * Makes the touch a gesture once the finger moved across the dock further than the touch slop
     * times touchSlopScale.
     */
    protected void determineGestureStart(MotionEvent ev, float touchSlopScale) {
        final int pointerIndex = ev.findPointerIndex(mActivePointerId);
        // A pointer index of -1 means the active pointer is not in this event, so nothing is
        // decided.
        if (pointerIndex == -1) return;
        // Measured from the last recorded motion position on the cross-dock axis: X on a vertical
        // dock, Y on a horizontal one.
        final float across = mVertical
                ? Math.abs(ev.getX(pointerIndex) - mLastMotionX)
                : Math.abs(ev.getY(pointerIndex) - mLastMotionY);
        // With a slop of 16 and a scale of 1.5 the limit is round(24) = 24, so a move of 25 px
        // makes a gesture and one of 24 px does not.
        if (across > Math.round(mTouchSlop * touchSlopScale)) {
            mTouchState = TOUCH_STATE_GESTURE;
            cancelCurrentPageLongPress();
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        super.onChildViewRemoved(parent, child);
        // With no children left there is no page to move to.
        if (getChildCount() > 0) {
            if (mDeferScrollUpdate) {
                snapToPage(getNextPage());
            } else {
                setCurrentPage(getNextPage());
            }
        }
    }
}
