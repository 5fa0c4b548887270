/*
 * Slides the activity's content horizontally over the menu by scrolling itself, and decides which
 * gestures become drags. Touches pass through onInterceptTouchEvent and onTouchEvent, which move
 * the scroll x within the behind view's bounds. On release, determineTargetPage picks a page, and
 * setCurrentItemInternal either jumps there or starts the Scroller. computeScroll then steps the
 * Scroller each frame until completeScroll reports the page. Every scrollTo also moves the behind
 * view and informs the listeners. setCustomViewBehind must be called before measuring, layout or
 * touches, because those paths use viewBehind without a null check.
 */
package com.jallevia.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Holds the activity's content above the menu and slides it with the finger. Its scroll x is 0
 * while the content shows, negative while the left menu shows (page 0) and positive for the right
 * one (page 2).
 */
public class CustomViewAbove extends ViewGroup {
    private static final int MAX_SETTLE_DURATION = 600; // ms
    private static final int MIN_DISTANCE_FOR_FLING = 25; // dp

    /**
     * Quintic ease-out, (t - 1)^5 + 1, which maps 0 to 0 and 1 to 1. It is already at 0.96875 when
     * t is 0.5, so a settle moves quickly at first and slows at the end.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /** Told when the content moves and when it settles on a page. */
    public static class PageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }
    }

    CustomViewBehind viewBehind;
    private View mContent;
    /**
     * Pages are 0, 1 and 2; starting at 1 means the content covers the menu.
     */
    private int mCurItem = 1;
    private final Scroller mScroller;
    /**
     * True only while the Scroller drives the content; computeScroll and completeScroll do nothing
     * otherwise.
     */
    private boolean mScrolling;
    private boolean mEnabled = true;
    private int mTouchMode = SlidingMenu.TOUCHMODE_MARGIN;

    private boolean mIsBeingDragged;
    private boolean mIsUnableToDrag;
    private float mInitialMotionX;
    private float mLastMotionX;
    private float mLastMotionY;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private final int mFlingDistance;
    private VelocityTracker mVelocityTracker;

    private final PageChangeCallback mInternalPageChangeListener;
    private SlidingMenu.OnOpenedListener mOpenedListener;
    private SlidingMenu.OnClosedListener mClosedListener;
    private SlidingMenu.OnScrolledListener mScrolledListener;

    public CustomViewAbove(Context context) {
        super(context);
        mScroller = new Scroller(context, sInterpolator);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // 25 dp in pixels, e.g. 75 px at density 3; shorter finger travel never counts as a fling.
        mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * context.getResources().getDisplayMetrics().density);
        mInternalPageChangeListener = new BehindPageListener(this);
    }

    public void setCustomViewBehind(CustomViewBehind customViewBehind) {
        viewBehind = customViewBehind;
    }

    public void setContent(View v) {
        // Drops the previous content, so this view only ever holds the one child that onMeasure
        // and onLayout size.
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = v;
        addView(mContent);
    }

    public View getContent() {
        return mContent;
    }

    public void setSlidingEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return mEnabled;
    }

    public void setTouchMode(int touchMode) {
        mTouchMode = touchMode;
    }

    public int getTouchMode() {
        return mTouchMode;
    }

    public void setOnOpenedListener(SlidingMenu.OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setOnClosedListener(SlidingMenu.OnClosedListener listener) {
        mClosedListener = listener;
    }

    public void setOnScrolledListener(SlidingMenu.OnScrolledListener listener) {
        mScrolledListener = listener;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /**
     * Maps a request onto a page the mode has. With only a left menu, page 2 becomes 1; with only
     * a right menu, page 0 becomes 1; anything outside 0..2 becomes 1. LEFT_RIGHT keeps both 0 and
     * 2.
     */
    private int clampPage(int page) {
        int mode = viewBehind.getMode();
        if (page < 0 || (page == 0 && mode == SlidingMenu.RIGHT)) {
            return 1;
        }
        if (page > 2 || (page == 2 && mode == SlidingMenu.LEFT)) {
            return 1;
        }
        return page;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, 0);
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, int velocity) {
        item = clampPage(item);
        // Compared before mCurItem is overwritten, so listeners only hear of a real page change.
        boolean changed = mCurItem != item;
        mCurItem = item;
        int destX = viewBehind.getDestScrollX(item);
        if (smoothScroll) {
            smoothScrollTo(destX, velocity, changed);
        } else {
            // A jump cancels any running settle and its deferred selection, so an old animation
            // can't report its page later.
            mScroller.abortAnimation();
            mScrolling = false;
            mPendingSelect = false;
            scrollTo(destX, 0);
            if (changed) {
                dispatchPageSelected(item);
            }
        }
    }

    /**
     * Set while an animated move heads to a new page; completeScroll reports the page once the
     * move ends.
     */
    private boolean mPendingSelect;

    private void smoothScrollTo(int x, int velocity, boolean changed) {
        int sx = getScrollX();
        int dx = x - sx;
        // Already at the target: no animation runs, but a page change is still reported at once.
        if (dx == 0) {
            completeScroll();
            if (changed) {
                dispatchPageSelected(mCurItem);
            }
            return;
        }
        mPendingSelect = changed;
        mScrolling = true;
        // At least 1, so the ratio below can't divide by zero before the behind view is laid out.
        int width = Math.max(1, viewBehind.getBehindWidth());
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // With a fling, the duration is four times the time the release speed would need to
            // cover dx: dx 600 px at 3000 px/s gives 4 * 200 = 800 ms, cut to 600 by the cap.
            // Without a fling, it is 100 ms plus 100 ms per behind width: dx 450 with width 900
            // gives 150 ms.
            duration = 4 * Math.round(1000 * Math.abs((float) dx / velocity));
        } else {
            duration = (int) (((float) Math.abs(dx) / width + 1) * 100);
        }
        mScroller.startScroll(sx, 0, dx, 0, Math.min(duration, MAX_SETTLE_DURATION));
        // Schedules a redraw, which calls computeScroll on the next frame to advance the scroll.
        postInvalidateOnAnimation();
    }

    private void completeScroll() {
        if (mScrolling) {
            // abortAnimation moves the Scroller to its final x, so this snaps the content to the
            // destination rather than leaving it midway.
            mScroller.abortAnimation();
            int x = mScroller.getCurrX();
            if (getScrollX() != x) {
                scrollTo(x, 0);
            }
            mScrolling = false;
            if (mPendingSelect) {
                mPendingSelect = false;
                dispatchPageSelected(mCurItem);
            }
        }
    }

    private void dispatchPageSelected(int item) {
        mInternalPageChangeListener.onPageSelected(item);
        // Page 1 is the content, so reaching it means closed; pages 0 and 2 both count as opened.
        if (item == 1) {
            if (mClosedListener != null) {
                mClosedListener.onClosed();
            }
        } else if (mOpenedListener != null) {
            mOpenedListener.onOpened();
        }
    }

    @Override
    public void computeScroll() {
        if (mScrolling) {
            // Each frame steps to the Scroller's current x and asks for another frame. Once the
            // Scroller has finished, completeScroll settles and reports the page.
            if (mScroller.computeScrollOffset() && !mScroller.isFinished()) {
                scrollTo(mScroller.getCurrX(), 0);
                postInvalidateOnAnimation();
                return;
            }
            completeScroll();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, whether by drag, animation or jump, comes through here, keeping the menu
        // and the listeners in step with the content.
        super.scrollTo(x, y);
        if (viewBehind != null) {
            viewBehind.scrollBehindTo(x);
            int width = Math.max(1, viewBehind.getBehindWidth());
            // The offset is the share of the menu width revealed: x = -450 with a 900 px menu
            // gives 0.5.
            mInternalPageChangeListener.onPageScrolled(mCurItem, (float) Math.abs(x) / width, x);
        }
        if (mScrolledListener != null) {
            mScrolledListener.onScrolled(x);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (mContent != null) {
            // Takes the full size offered and gives the content exactly the same, since sliding is
            // done by scrolling, not by shrinking.
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            // The menu width depends on this view's width, so after a width change the current
            // page's scroll position is recomputed and applied at once.
            completeScroll();
            scrollTo(viewBehind.getDestScrollX(mCurItem), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContent != null) {
            // The content always sits at 0,0 at full size; only the scroll x moves it.
            mContent.layout(0, 0, r - l, b - t);
        }
    }

    /** Whether a drag may start where the finger went down (x in this view's coordinates). */
    private boolean thisTouchAllowed(MotionEvent ev) {
        if (mCurItem != 1) {
            // With the menu open, only the part of the content still on screen can be dragged.
            float contentX = ev.getX() + getScrollX();
            // Touch x plus scroll x gives the point in the content. With scroll x -800 in a 1080
            // px view, a touch at 900 hits content x 100 and is allowed; a touch at 500 gives
            // -300, which is on the menu, and is not.
            return contentX >= 0 && contentX <= getWidth();
        }
        switch (mTouchMode) {
            case SlidingMenu.TOUCHMODE_FULLSCREEN:
                return true;
            case SlidingMenu.TOUCHMODE_MARGIN:
                // In margin mode only the edge strips the behind view defines count.
                // TOUCHMODE_NONE and unknown modes never start a drag while the content shows.
                return viewBehind.marginTouchAllowed(getWidth(), ev.getX());
            default:
                return false;
        }
    }

    /** Whether a view under (x, y) can itself scroll horizontally by dx. */
    boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            // Children are checked last to first, so the one drawn on top under the point is asked
            // first. x and y are moved into each child's coordinates, including the parent's own
            // scroll.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE
                        && x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        // A finger moving right (dx > 0) needs the view to scroll toward its start, hence -dx.
        // checkV is false on the first call, so the root itself is never asked, only its
        // descendants.
        return checkV && v.canScrollHorizontally(-dx);
    }

    /** Takes over a drag that began on the open menu (see CustomViewBehind). */
    void startDragFromBehind(float x, float y) {
        // Resetting both x values here makes the release's total travel and later move deltas
        // start from the point of takeover.
        mInitialMotionX = mLastMotionX = x;
        mLastMotionY = y;
        startDrag();
    }

    private void startDrag() {
        mIsBeingDragged = true;
        if (getParent() != null) {
            // Keeps ancestors from taking the gesture once this view owns the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endDrag() {
        mIsBeingDragged = false;
        mIsUnableToDrag = false;
        if (mVelocityTracker != null) {
            // The tracker is released at the end of every gesture and obtained again on the next.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnabled) {
            return false;
        }
        int action = ev.getActionMasked();
        // A finished gesture clears all drag state and is never intercepted, so children still see
        // their up or cancel.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            endDrag();
            return false;
        }
        // Once a gesture is judged not to be a drag, every later event of it goes to the children
        // until the next down.
        if (action != MotionEvent.ACTION_DOWN && mIsUnableToDrag) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                mIsBeingDragged = false;
                if (thisTouchAllowed(ev)) {
                    mIsUnableToDrag = false;
                    if (mScrolling) {
                        // Catching the content while it settles continues the drag.
                        completeScroll();
                        startDrag();
                    }
                } else {
                    mIsUnableToDrag = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float dx = x - mLastMotionX;
                float xDiff = Math.abs(dx);
                float yDiff = Math.abs(ev.getY() - mLastMotionY);
                if (xDiff > mTouchSlop && xDiff > yDiff) {
                    // With the content showing, the finger must move toward a side that has a
                    // menu. With a menu open, any direction may start a drag, since onTouchEvent
                    // clamps the scroll.
                    boolean toward = mCurItem != 1 || viewBehind.directionAllowed((int) dx);
                    // A drag from the edge strip belongs to the menu; elsewhere a child of the
                    // content that can scroll that way keeps it.
                    boolean fromEdge = mTouchMode == SlidingMenu.TOUCHMODE_MARGIN;
                    if (toward && (mCurItem != 1 || fromEdge
                            || !canScroll(mContent, false, (int) dx, (int) x, (int) ev.getY()))) {
                        startDrag();
                        mLastMotionX = x;
                    } else {
                        mIsUnableToDrag = true;
                    }
                } else if (yDiff > mTouchSlop) {
                    // Vertical movement past the slop, before any horizontal movement does, leaves
                    // the whole gesture to the children.
                    mIsUnableToDrag = true;
                }
                break;
        }
        if (mIsBeingDragged) {
            // Velocity is only collected once dragging, so the release speed reflects the drag
            // itself.
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(ev);
        }
        // With the menu open, the content still on screen takes the whole gesture: a tap on it
        // closes the menu (see onTouchEvent), a drag moves it.
        return mIsBeingDragged || (action == MotionEvent.ACTION_DOWN && mCurItem != 1 && !mIsUnableToDrag);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !thisTouchAllowed(ev)) {
            // Touches beside the content belong to the menu behind.
            return false;
        }
        // Needed when onTouchEvent receives a gesture that onInterceptTouchEvent did not start
        // tracking.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a settle by jumping it to its end, then starts measuring the gesture from
                // this point.
                completeScroll();
                mInitialMotionX = mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                // A gesture that reached onTouchEvent without being intercepted as a drag still
                // becomes one after the same slop test.
                if (!mIsBeingDragged) {
                    float xDiff = Math.abs(x - mLastMotionX);
                    if (xDiff > mTouchSlop && xDiff > Math.abs(ev.getY() - mLastMotionY)) {
                        startDrag();
                        mLastMotionX = x;
                    }
                }
                if (mIsBeingDragged) {
                    // A finger moving right lowers scroll x, which reveals the left menu.
                    float deltaX = mLastMotionX - x;
                    mLastMotionX = x;
                    float scrollX = getScrollX() + deltaX;
                    // Clamped to the bounds the mode allows: for a left menu 900 px wide, -900 to
                    // 0.
                    scrollX = Math.max(viewBehind.getAbsLeftBound(), Math.min(viewBehind.getAbsRightBound(), scrollX));
                    scrollTo((int) scrollX, getScrollY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    // Pixels per second, capped at the platform's maximum fling speed.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    int totalDelta = (int) (ev.getX() - mInitialMotionX);
                    // The page from the gesture still passes through clampPage, so a side without
                    // a menu falls back to page 1.
                    setCurrentItemInternal(determineTargetPage(velocity, totalDelta), true, velocity);
                } else if (mCurItem != 1 && thisTouchAllowed(ev)) {
                    setCurrentItem(1, true);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    // A cancelled drag settles back on the current page.
                    setCurrentItem(mCurItem, true);
                }
                endDrag();
                break;
        }
        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }

    /** A fling picks the page it points at; otherwise the page more than half shown wins. */
    private int determineTargetPage(int velocity, int deltaX) {
        int x = getScrollX();
        int half = viewBehind.getBehindWidth() / 2;
        // Counts as a fling only when both the travel and the speed pass their minimums.
        if (Math.abs(deltaX) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity) {
            // Moving the finger right pulls in the page on the left.
            if (velocity > 0) {
                // For example, flinging right with scroll x -300 opens the left menu (0); with
                // scroll x 200 it closes the right one (1).
                return x > 0 ? 1 : 0;
            }
            return x < 0 ? 1 : 2;
        }
        // Otherwise the half-width rule applies: with a 900 px menu, x -500 gives page 0, x -400
        // page 1 and x 460 page 2.
        return x < -half ? 0 : (x > half ? 2 : 1);
    }
}
