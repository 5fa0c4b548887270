/*
 * Drives a horizontal row of pages from touch and from a Scroller. A gesture passes through
 * onInterceptTouchEvent and onTouchEvent. Once the finger passes the slop, moves go to scrollBy
 * and scrollTo, which clamp the real scroll to the pages and turn any excess into over-scroll.
 * Every scroll then runs the transformer and updates the indicator. On lift, onTouchReleased picks
 * a page and snapToPage starts the Scroller. computeScroll feeds the Scroller's positions back
 * through scrollTo each frame. When the Scroller ends, mNextPage becomes the current page and
 * nearby pages are filled. mUnboundedScrollX, mNextPage and mTouchState are shared by all of these
 * paths.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.model.x.launcher.R;

import java.util.ArrayList;

import app.transform.PageTransformer;
import app.transform.TransformerManager;

/**
 * A row of full-size pages that the user swipes through: the workspace, the dock, folders, the
 * drawer and the edit-mode tray. Page i stands one viewport width right of page i-1; a swipe scrolls
 * the row and, when the finger lifts, it settles on the nearest page, or on the next one after a
 * fling or a move of more than 40% of a page.
 * <p>
 * While it scrolls, the page transformer chosen in the settings (see {@link TransformerManager})
 * moves the pages, and the page indicator follows the page nearest to the centre.
 * <p>
 * Views whose pages are built from data (the drawer, the edit-mode tray) override
 * {@link #syncPages()} and {@link #syncPageItems(int, boolean)}: {@link #invalidatePageData} then
 * rebuilds the pages and fills the ones near the current page.
 */
public abstract class PagedView extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {
    protected static final int INVALID_PAGE = -1;
    protected static final int INVALID_POINTER = -1;

    /**
     * Snap durations in milliseconds; snapToPage uses the first when no duration is given.
     */
    protected static final int PAGE_SNAP_ANIMATION_DURATION = 750;
    protected static final int SLOW_PAGE_SNAP_ANIMATION_DURATION = 950;
    protected static final float NANOTIME_DIV = 1000000000.0f;

    /** A move of more than this part of a page turns the page when the finger lifts. */
    private static final float SIGNIFICANT_MOVE_THRESHOLD = 0.4f;
    /** In dp/s: a faster lift than this is a fling. */
    private static final int FLING_THRESHOLD_VELOCITY = 500;
    /**
     * In dp/s, scaled by density in init. It is the lowest velocity used to time a velocity-based
     * snap, which caps that snap's duration.
     */
    private static final int MIN_SNAP_VELOCITY = 1500;
    /**
     * In dp/s: a lift slower than this snaps with the fixed PAGE_SNAP_ANIMATION_DURATION.
     */
    private static final int MIN_FLING_VELOCITY = 250;
    /**
     * In raw pixels, not scaled: mTotalMotionX must exceed this for a lift to count as a fling.
     */
    private static final int MIN_LENGTH_FOR_FLING = 25;
    /** How far an over-scroll may pull the page, as a part of the page width. */
    private static final float OVERSCROLL_DAMP_FACTOR = 0.14f;

    /**
     * REST means no drag. SCROLLING means the finger moves the pages. PREV_PAGE and NEXT_PAGE make
     * ACTION_UP snap one page back or forward.
     */
    protected static final int TOUCH_STATE_REST = 0;
    protected static final int TOUCH_STATE_SCROLLING = 1;
    protected static final int TOUCH_STATE_PREV_PAGE = 2;
    protected static final int TOUCH_STATE_NEXT_PAGE = 3;

    protected int mCurrentPage;
    /**
     * The target of a running snap, INVALID_PAGE otherwise. computeScrollHelper makes it current
     * when the Scroller ends.
     */
    protected int mNextPage = INVALID_PAGE;
    /**
     * Animates snaps only. During a drag, the finger moves the pages directly through scrollBy.
     */
    protected Scroller mScroller;
    private VelocityTracker mVelocityTracker;

    protected float mDensity;
    /**
     * The paging touch slop in pixels. A touch must move further than this sideways before the
     * pages move.
     */
    protected int mTouchSlop;
    protected int mMaximumVelocity;
    protected int mFlingThresholdVelocity;
    protected int mMinFlingVelocity;
    protected int mMinSnapVelocity;

    /**
     * Set on down, and reset to the other pointer's position by onSecondaryPointerUp.
     * onTouchReleased measures the move from mDownMotionX.
     */
    protected float mDownMotionX;
    protected float mDownMotionY;
    protected float mLastMotionX;
    protected float mLastMotionY;
    /**
     * The sum of absolute horizontal movement over the gesture. Unlike mDownMotionX, it grows when
     * the finger goes back and forth.
     */
    protected float mTotalMotionX;
    protected int mTouchState = TOUCH_STATE_REST;
    /**
     * The pointer whose x drives the scroll. INVALID_POINTER outside a gesture, and move events
     * are then ignored by onInterceptTouchEvent.
     */
    protected int mActivePointerId = INVALID_POINTER;
    /**
     * Cleared when a drag starts, so the current page's long press is cancelled only once per
     * gesture.
     */
    protected boolean mAllowLongPress = true;

    /** Grid size of the pages of views that lay out items on their pages. */
    protected int mCellCountX = 0;
    protected int mCellCountY = 0;
    protected int mPageLayoutPaddingTop;
    protected int mPageLayoutPaddingBottom;
    protected int mPageLayoutPaddingLeft;
    protected int mPageLayoutPaddingRight;

    protected int[] mTempVisiblePagesRange = new int[2];
    /**
     * invalidatePageData does nothing until this is true.
     */
    protected boolean mIsDataReady = false;
    /** For views that build their pages from data: which pages still need their items. */
    protected ArrayList<Boolean> mDirtyPageContent = new ArrayList<Boolean>();
    /**
     * When false, neither invalidatePageData nor loadAssociatedPages changes any page.
     */
    protected boolean mContentIsRefreshable = true;
    protected boolean mFadeInAdjacentScreens = false;
    protected boolean mIsPageMoving = false;
    protected boolean mCenterPagesVertically = true;
    /**
     * Makes onScrolled run the transformer even when the screen centre has not moved.
     */
    protected boolean mForceDrawAllChildrenNextFrame;
    /**
     * When false, scrolls past either end simply stop at the first or last page.
     */
    protected boolean mAllowOverScroll = true;
    /** The drag-to-scroll distance beyond the first or last page, damped. */
    protected int mOverScrollX;
    /**
     * The x last passed to scrollTo, which may lie outside 0..mMaxScrollX during an over-scroll.
     * scrollBy and every snap start from it, not from getScrollX.
     */
    protected int mUnboundedScrollX;
    /**
     * The scroll that shows the last page. scrollTo recomputes it on every call, so it follows
     * page additions and removals.
     */
    protected int mMaxScrollX;

    protected PageIndicator mPageIndicator;
    /**
     * The id from the pageIndicator attribute, or 0 when the attribute is not set.
     */
    private int mPageIndicatorViewId;
    /**
     * Passed as the animate flag to the indicator's setPageCount when pages are added or removed.
     */
    private boolean mPagedViewAnimationsEnabled = true;

    /** Moves the pages while they scroll; null leaves them as they are. */
    protected PageTransformer mPageTransformer;
    /**
     * Starts at -1 so that the first scroll always runs the transformer.
     */
    private int mLastScreenCenter = -1;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the indicator id and page padding from the PagedView styleable. Every dimension
        // defaults to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagedView, defStyle, 0);
        mPageIndicatorViewId = a.getResourceId(R.styleable.PagedView_pageIndicator, 0);
        mPageLayoutPaddingTop = a.getDimensionPixelSize(R.styleable.PagedView_pageLayoutPaddingTop, 0);
        mPageLayoutPaddingBottom = a.getDimensionPixelSize(R.styleable.PagedView_pageLayoutPaddingBottom, 0);
        mPageLayoutPaddingLeft = a.getDimensionPixelSize(R.styleable.PagedView_pageLayoutPaddingLeft, 0);
        mPageLayoutPaddingRight = a.getDimensionPixelSize(R.styleable.PagedView_pageLayoutPaddingRight, 0);
        // The TypedArray must be recycled once read, and is not used after this.
        a.recycle();
        setHapticFeedbackEnabled(false);
        // Runs from the constructor, so a subclass override of init runs before that subclass's
        // own field initialisers.
        init();
    }

    /** Sets up scrolling; subclasses change the defaults after calling this. */
    protected void init() {
        // A new list replaces the one from the field initialiser. Capacity 32 avoids growth for up
        // to 32 pages.
        mDirtyPageContent = new ArrayList<Boolean>();
        mDirtyPageContent.ensureCapacity(32);
        // Snaps follow ScrollInterpolator instead of the Scroller's default curve.
        mScroller = new Scroller(getContext(), new ScrollInterpolator());
        mCurrentPage = 0;
        mCenterPagesVertically = true;

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mDensity = getResources().getDisplayMetrics().density;
        // Example at density 2: fling threshold 1000 px/s, minimum fling 500 px/s, minimum snap
        // 3000 px/s.
        mFlingThresholdVelocity = (int) (FLING_THRESHOLD_VELOCITY * mDensity);
        mMinFlingVelocity = (int) (MIN_FLING_VELOCITY * mDensity);
        mMinSnapVelocity = (int) (MIN_SNAP_VELOCITY * mDensity);
        setOnHierarchyChangeListener(this);
    }

    /** A decelerating curve for page snaps. */
    private static class ScrollInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float t) {
            // A quintic ease-out: (t-1)^5 + 1. At t = 0.5 it returns 0.96875, so most of the
            // distance is covered in the first half.
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    }

    public float getDensity() {
        return mDensity;
    }

    @Override
    public boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    // ---- Pages -------------------------------------------------------------------------------

    public int getPageCount() {
        // One page per child, so page indices are child indices.
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    /** The page index of a child index; views that store their pages in another order override it. */
    protected int indexToPage(int index) {
        return index;
    }

    public int indexOfPage(View page) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Compares by reference; returns -1 when the view is not a page.
            if (getPageAt(i) == page) return i;
        }
        return -1;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /** The page being snapped to, or the current page when no snap runs. */
    public int getNextPage() {
        return (mNextPage != INVALID_PAGE) ? mNextPage : mCurrentPage;
    }

    public int getViewportWidth() {
        return getMeasuredWidth();
    }

    public int getViewportHeight() {
        return getMeasuredHeight();
    }

    /** The distance between the left edges of two neighbouring pages. */
    protected int getPageStep() {
        // Pages touch with no gap, so page i starts at i times the viewport width.
        return getViewportWidth();
    }

    /** The scroll position that shows the given page. */
    protected int getScrollForPage(int index) {
        // Example: a 1080 px viewport shows page 2 at scroll x 2160.
        return index * getPageStep();
    }

    protected int validateNewPage(int newPage) {
        // Clamps into 0..count-1. With 5 pages, 7 becomes 4 and -1 becomes 0. With no pages the
        // result is 0.
        return Math.max(0, Math.min(newPage, getPageCount() - 1));
    }

    /** Shows the given page at once, without animation. */
    public void setCurrentPage(int currentPage) {
        // A running snap is stopped and its target dropped, so computeScrollHelper cannot later
        // move away from the page set here.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            mNextPage = INVALID_PAGE;
        }
        // With no pages, the current page keeps its value and nothing scrolls.
        if (getChildCount() == 0) {
            return;
        }
        mCurrentPage = validateNewPage(currentPage);
        updateCurrentPageScroll();
        // The listener reads getNextPage, which now equals the new current page because mNextPage
        // is invalid.
        notifyPageSwitchListener();
        invalidate();
    }

    protected void updateCurrentPageScroll() {
        // The Scroller is forced to finish at the same x. Its next computeScrollOffset then
        // reports no animation and leaves this position alone.
        int newX = getChildCount() > 0 ? getScrollForPage(mCurrentPage) : 0;
        scrollTo(newX, 0);
        mScroller.setFinalX(newX);
        mScroller.forceFinished(true);
    }

    /** Called when the current page changes: the page indicator moves to it. */
    protected void notifyPageSwitchListener() {
        if (mPageIndicator != null) {
            // Uses getNextPage, so during a snap the indicator already shows the target page.
            mPageIndicator.setActivePage(getNextPage());
        }
    }

    // ---- Scrolling ---------------------------------------------------------------------------

    @Override
    public void scrollBy(int x, int y) {
        // Adds to mUnboundedScrollX rather than getScrollX, so a drag past an edge keeps
        // accumulating. At the left edge, unbounded -100 plus a move of -20 gives -120 for the
        // over-scroll.
        scrollTo(mUnboundedScrollX + x, getScrollY() + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Remembers the requested x before clamping, so later drags and snaps continue from it.
        mUnboundedScrollX = x;
        mMaxScrollX = getChildCount() > 0 ? getScrollForPage(getChildCount() - 1) : 0;
        if (x < 0) {
            // Left of the first page: the real scroll is held at 0, then overScroll moves it into
            // negative x by the damped amount.
            super.scrollTo(0, y);
            if (mAllowOverScroll) {
                overScroll(x);
            }
        } else if (x > mMaxScrollX) {
            // Right of the last page: held at mMaxScrollX, and overScroll gets only the excess
            // beyond it.
            super.scrollTo(mMaxScrollX, y);
            if (mAllowOverScroll) {
                overScroll(x - mMaxScrollX);
            }
        } else {
            // Inside the pages there is no over-scroll, so mOverScrollX equals the scroll itself.
            mOverScrollX = x;
            super.scrollTo(x, y);
        }
        // Runs after every path, including the over-scroll ones.
        onScrolled();
    }

    /** After every scroll: move the pages by the transformer and let the indicator follow. */
    private void onScrolled() {
        // The centre in content coordinates. At scroll 1080 with a 1080 px viewport, the centre is
        // 1620, the middle of page 1.
        int screenCenter = getScrollX() + getViewportWidth() / 2;
        // Skips the transformer when the centre has not moved.
        if (screenCenter != mLastScreenCenter || mForceDrawAllChildrenNextFrame) {
            mLastScreenCenter = screenCenter;
            screenScrolled(screenCenter);
        }
        // The indicator follows the nearest page only while the finger drags. During a snap,
        // notifyPageSwitchListener already shows the target.
        if (mPageIndicator != null && mTouchState == TOUCH_STATE_SCROLLING) {
            mPageIndicator.setActivePage(getPageNearestToCenterOfScreen());
        }
    }

    /** Pulls the view beyond its first or last page, by amount pixels of finger movement. */
    protected void overScroll(float amount) {
        dampedOverScroll(amount);
    }

    /** An over-scroll that gets harder the further it goes. */
    protected void dampedOverScroll(float amount) {
        // Before the first measure the width is 0, and the over-scroll is skipped.
        int screenSize = getViewportWidth();
        if (screenSize == 0) return;
        // The pull as a fraction of the page width. Example: width 1000 and amount -300 give f =
        // -0.3.
        float f = amount / screenSize;
        if (f == 0) return;
        // Keeps the sign and bends the size along the influence curve. curve(0.3) = 1 - 0.7^3 =
        // 0.657, so f becomes -0.657.
        f = f / Math.abs(f) * overScrollInfluenceCurve(Math.abs(f));
        // Capped at one page, so the pull never exceeds 0.14 of the width.
        if (Math.abs(f) >= 1) {
            f /= Math.abs(f);
        }
        // Example: round(0.14 * -0.657 * 1000) = -92, so the pages move 92 px past the left edge
        // for 300 px of finger.
        int overScrollAmount = Math.round(OVERSCROLL_DAMP_FACTOR * f * screenSize);
        applyOverScroll(amount, overScrollAmount);
    }

    /** An over-scroll that follows the finger one to one, up to one page. */
    protected void acceleratedOverScroll(float amount) {
        // Example: width 1000 and amount 300 move the pages 300 px past the edge. The cap is one
        // page width.
        int screenSize = getViewportWidth();
        if (screenSize == 0) return;
        float f = amount / screenSize;
        if (Math.abs(f) >= 1) {
            f /= Math.abs(f);
        }
        // Unlike the damped version, a zero amount is passed on here.
        applyOverScroll(amount, Math.round(f * screenSize));
    }

    private void applyOverScroll(float amount, int overScrollAmount) {
        // The sign of amount picks the edge. Left: the scroll is the negative amount itself.
        // Right: it is offset from mMaxScrollX. super.scrollTo bypasses the override, so
        // mUnboundedScrollX keeps the finger's value and onScrolled is not run again.
        if (amount < 0) {
            mOverScrollX = overScrollAmount;
            super.scrollTo(mOverScrollX, getScrollY());
        } else {
            mOverScrollX = mMaxScrollX + overScrollAmount;
            super.scrollTo(mOverScrollX, getScrollY());
        }
        invalidate();
    }

    /**
     * (f-1)^3 + 1 maps 0 to 0 and 1 to 1. It rises steeply at first and flattens near 1, so small
     * pulls move most.
     */
    private static float overScrollInfluenceCurve(float f) {
        f -= 1.0f;
        return f * f * f + 1.0f;
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing. It drives snaps one frame at a time.
        computeScrollHelper();
    }

    protected boolean computeScrollHelper() {
        // On the frame a snap reaches its end, computeScrollOffset still returns true with the
        // final x. The position is applied and control then falls through to settle the page.
        if (mScroller.computeScrollOffset()) {
            // Scrolls only when either the clamped scroll or the over-scroll position differs from
            // the Scroller's x.
            if (getScrollX() != mScroller.getCurrX() || mOverScrollX != mScroller.getCurrX()) {
                scrollTo(mScroller.getCurrX(), 0);
            }
            if (!mScroller.isFinished()) {
                // The invalidate schedules another draw, and with it the next computeScroll.
                invalidate();
                return true;
            }
        }
        // The snap has reached its page.
        if (mNextPage != INVALID_PAGE) {
            // Validated again because pages may have been removed during the snap.
            mCurrentPage = validateNewPage(mNextPage);
            mNextPage = INVALID_PAGE;
            notifyPageSwitchListener();
            // A snap that the finger does not hold ends the page move.
            if (mTouchState == TOUCH_STATE_REST) {
                pageEndMoving();
            }
            // Neighbouring pages are filled only once the snap has settled.
            loadAssociatedPages(mCurrentPage);
            onPageSnapped();
            // true tells the caller that a snap settled during this call.
            return true;
        }
        return false;
    }

    /** Called once a snap has settled on {@link #mCurrentPage}. */
    protected void onPageSnapped() {
    }

    /**
     * How far the page is from the centre of the screen: 0 when centred, -1 when it is one page to
     * the right of it or further, 1 when it is one page to the left or further.
     */
    public float getScrollProgress(int screenCenter, View v, int page) {
        // Example: width 1000 and page 1, whose centre is at 1500. A screen centre of 1750 gives
        // delta 250 and progress 0.25. Values beyond one page are clamped to ±1.
        final int halfScreenSize = getViewportWidth() / 2;
        int totalDistance = getPageStep();
        // Before measure the step is 0, and every page reports 0 instead of dividing by zero.
        if (totalDistance == 0) return 0;
        int delta = screenCenter - (getScrollForPage(page) + halfScreenSize);
        float scrollProgress = delta / (totalDistance * 1.0f);
        scrollProgress = Math.min(scrollProgress, 1.0f);
        scrollProgress = Math.max(scrollProgress, -1.0f);
        return scrollProgress;
    }

    /** Called whenever the pages scrolled: lets the transformer move them. */
    protected void screenScrolled(int screenCenter) {
        if (mPageTransformer != null) {
            // The transformer receives the whole view and the centre, and sets the pages'
            // properties itself.
            mPageTransformer.transformPage(this, screenCenter);
        }
    }

    /**
     * Uses the page transition of the given setting code (see TransformerManager); an unknown code
     * leaves the pages untransformed.
     */
    protected void setPageTransformer(int transitionEffect) {
        // The transformer comes from the shared TransformerManager. An unknown code yields null,
        // which leaves the pages untransformed.
        PageTransformer transformer = TransformerManager.getInstance().getTransformer(transitionEffect);
        // Compared by reference: asking again for the same transformer changes nothing.
        if (transformer != mPageTransformer) {
            // Clears the old transformer's effects before the new one starts from plain pages.
            resetPageTransforms();
            mPageTransformer = transformer;
            // The new transformer is applied at once to the current position, with
            // mForceDrawAllChildrenNextFrame raised only for that call.
            mForceDrawAllChildrenNextFrame = true;
            screenScrolled(getScrollX() + getViewportWidth() / 2);
            mForceDrawAllChildrenNextFrame = false;
        }
    }

    /** Takes every page back to its plain look, before another transformer moves them. */
    protected void resetPageTransforms() {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            page.setTranslationX(0);
            page.setTranslationY(0);
            page.setRotation(0);
            page.setRotationX(0);
            page.setRotationY(0);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setAlpha(1);
            // The pivots return to the centre of each page's measured size.
            page.setPivotX(page.getMeasuredWidth() / 2f);
            page.setPivotY(page.getMeasuredHeight() / 2f);
            page.setVisibility(VISIBLE);
        }
    }

    protected void pageBeginMoving() {
        // The flag makes onPageBeginMoving and onPageEndMoving alternate: each fires once per
        // movement, however many drags or snaps start it.
        if (!mIsPageMoving) {
            mIsPageMoving = true;
            onPageBeginMoving();
        }
    }

    protected void pageEndMoving() {
        if (mIsPageMoving) {
            mIsPageMoving = false;
            onPageEndMoving();
        }
    }

    protected boolean isPageMoving() {
        return mIsPageMoving;
    }

    /** Called when the pages start to move. */
    protected void onPageBeginMoving() {
    }

    /** Called when the pages have come to rest. */
    protected void onPageEndMoving() {
    }

    public int getPageNearestToCenterOfScreen() {
        // Returns -1 when there are no pages.
        int minDistanceFromScreenCenter = Integer.MAX_VALUE;
        int minDistanceFromScreenCenterIndex = -1;
        int screenCenter = getScrollX() + getViewportWidth() / 2;
        final int childCount = getChildCount();
        // Example: width 1000 at scroll 1400 puts the centre at 1900. Page 1 (centre 1500) is 400
        // away and page 2 (centre 2500) is 600 away, so page 1 wins. Ties go to the lower index
        // because the comparison is strict.
        for (int i = 0; i < childCount; ++i) {
            int childCenter = getScrollForPage(i) + getViewportWidth() / 2;
            int distanceFromScreenCenter = Math.abs(childCenter - screenCenter);
            if (distanceFromScreenCenter < minDistanceFromScreenCenter) {
                minDistanceFromScreenCenter = distanceFromScreenCenter;
                minDistanceFromScreenCenterIndex = i;
            }
        }
        return minDistanceFromScreenCenterIndex;
    }

    protected void snapToDestination() {
        snapToPage(getPageNearestToCenterOfScreen(), PAGE_SNAP_ANIMATION_DURATION);
    }

    /** Snaps with a duration that fits the lift velocity, so a fast fling ends fast. */
    protected void snapToPageWithVelocity(int whichPage, int velocity) {
        // The delta runs from mUnboundedScrollX, so a snap that starts in an over-scroll travels
        // back from where the user pulled.
        whichPage = validateNewPage(whichPage);
        int halfScreenSize = getViewportWidth() / 2;
        final int newX = getScrollForPage(whichPage);
        int delta = newX - mUnboundedScrollX;
        // A slow lift uses the fixed duration. Only a real fling gets a velocity-based duration.
        if (Math.abs(velocity) < mMinFlingVelocity) {
            snapToPage(whichPage, PAGE_SNAP_ANIMATION_DURATION);
            return;
        }
        // The distance as a fraction of one page, capped at 1. A 600 px delta on a 1000 px page
        // gives 0.6.
        float distanceRatio = Math.min(1f, 1.0f * Math.abs(delta) / (2 * Math.max(1, halfScreenSize)));
        // Example: sin((0.6-0.5) * 0.3π/2) ≈ 0.047, so the distance is 500 + 500*0.047 ≈ 524 px.
        float distance = halfScreenSize + halfScreenSize * distanceInfluenceForSnapDuration(distanceRatio);
        // The velocity floor keeps a slow fling from stretching the snap. At density 2 the floor
        // is 3000 px/s.
        velocity = Math.max(mMinSnapVelocity, Math.abs(velocity));
        // Example: 4 * round(1000 * 524/3000) = 4 * 175 = 700 ms.
        int duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        snapToPage(whichPage, delta, duration);
    }

    /**
     * For f between 0 and 1 this returns about -0.23 to 0.23, so the timed distance ranges between
     * 0.77 and 1.23 half widths.
     */
    private float distanceInfluenceForSnapDuration(float f) {
        f -= 0.5f;
        f *= 0.3f * Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    public void snapToPage(int whichPage) {
        // Snaps with the standard 750 ms duration.
        snapToPage(whichPage, PAGE_SNAP_ANIMATION_DURATION);
    }

    protected void snapToPage(int whichPage, int duration) {
        snapToPage(whichPage, duration, false);
    }

    protected void snapToPage(int whichPage, int duration, boolean immediate) {
        whichPage = validateNewPage(whichPage);
        int newX = getScrollForPage(whichPage);
        // Measured from mUnboundedScrollX, so the Scroller starts where the pages were asked to
        // be.
        final int delta = newX - mUnboundedScrollX;
        snapToPage(whichPage, delta, duration, immediate);
    }

    /** Snaps to the page, scrolling delta pixels in duration ms. */
    protected void snapToPage(int whichPage, int delta, int duration) {
        snapToPage(whichPage, delta, duration, false);
    }

    /** The snap itself; with immediate the page is reached at once. */
    protected void snapToPage(int whichPage, int delta, int duration, boolean immediate) {
        // The target is set first, so notifyPageSwitchListener and getNextPage already report it.
        mNextPage = validateNewPage(whichPage);
        pageBeginMoving();
        if (immediate) {
            duration = 0;
        }
        // A running snap is cut off, and the new one starts from the current x.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // The Scroller only produces positions. The pages move when computeScroll passes them to
        // scrollTo.
        mScroller.startScroll(mUnboundedScrollX, 0, delta, 0, duration);
        notifyPageSwitchListener();
        // With duration 0, the Scroller ends on its first step. This computeScroll jumps to the
        // page and settles it within this call.
        if (immediate) {
            computeScroll();
        }
        // Defer loading the associated pages until the scroll settles.
        mForceDrawAllChildrenNextFrame = true;
        invalidate();
    }

    public void snapToPageImmediately(int whichPage) {
        // The given duration is ignored because immediate sets it to 0.
        snapToPage(whichPage, PAGE_SNAP_ANIMATION_DURATION, true);
    }

    public void scrollLeft() {
        // Steps from getNextPage, so calls made during a snap go further. While snapping from 2 to
        // 3, scrollRight targets 4.
        if (getNextPage() > 0) snapToPage(getNextPage() - 1);
    }

    public void scrollRight() {
        if (getNextPage() < getChildCount() - 1) snapToPage(getNextPage() + 1);
    }

    // ---- Touch -------------------------------------------------------------------------------

    private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        // Obtained lazily on the first event of a gesture. releaseVelocityTracker recycles it.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        // Nulled after recycling, so the next gesture obtains a fresh tracker.
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepted events are fed too, so velocity includes the moves made before this view
        // took over.
        acquireVelocityTrackerAndAddMovement(ev);
        if (getChildCount() <= 0) return super.onInterceptTouchEvent(ev);

        final int action = ev.getAction();
        // Already dragging: every further move is taken from the children at once.
        if ((action == MotionEvent.ACTION_MOVE) && (mTouchState == TOUCH_STATE_SCROLLING)) {
            return true;
        }
        // The mask strips the pointer index, so pointer-up events match ACTION_POINTER_UP.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // Moves before any down of this gesture are ignored.
                if (mActivePointerId != INVALID_POINTER) {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                mDownMotionX = x;
                mDownMotionY = y;
                mLastMotionX = x;
                mLastMotionY = y;
                mTotalMotionX = 0;
                mActivePointerId = ev.getPointerId(0);
                mAllowLongPress = true;
                // A touch that lands during a snap catches the pages, unless they are nearly there.
                final int xDist = Math.abs(mScroller.getFinalX() - mScroller.getCurrX());
                // Example: with a 16 px slop and the snap 10 px from its end, the touch counts as
                // finished. The snap is cut off and the pages jump to its target.
                final boolean finishedScrolling = (mScroller.isFinished() || xDist < mTouchSlop);
                if (finishedScrolling) {
                    mTouchState = TOUCH_STATE_REST;
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                        if (mNextPage != INVALID_PAGE) {
                            // setCurrentPage scrolls straight to the target of the cut-off snap.
                            setCurrentPage(mNextPage);
                            mNextPage = INVALID_PAGE;
                        }
                        pageEndMoving();
                    }
                } else {
                    // Caught mid-snap: the touch becomes a drag at once, and the return below
                    // intercepts it.
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouchState();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Hands the gesture to the remaining pointer and drops the velocity history, so
                // the new pointer starts a fresh measurement.
                onSecondaryPointerUp(ev);
                releaseVelocityTracker();
                break;
        }
        // Intercepting means the children get a cancel and this view's onTouchEvent gets the rest
        // of the gesture.
        return mTouchState != TOUCH_STATE_REST;
    }

    protected void determineScrollingStart(MotionEvent ev) {
        determineScrollingStart(ev, 1.0f);
    }

    /**
     * Starts scrolling once the finger moved further sideways than the touch slop times
     * touchSlopScale.
     */
    protected void determineScrollingStart(MotionEvent ev, float touchSlopScale) {
        // The active pointer may have no index in this event, for example after it lifted.
        final int pointerIndex = ev.findPointerIndex(mActivePointerId);
        if (pointerIndex == -1) return;
        final float x = ev.getX(pointerIndex);
        // Movement since mLastMotionX, which stays at the down point until scrolling starts.
        final int xDiff = (int) Math.abs(x - mLastMotionX);
        // Example: a 16 px slop at scale 0.5 lets the drag start after 8 px.
        final int touchSlop = Math.round(touchSlopScale * mTouchSlop);
        if (xDiff > touchSlop) {
            mTouchState = TOUCH_STATE_SCROLLING;
            mTotalMotionX += Math.abs(mLastMotionX - x);
            // mLastMotionX moves to x, so the first scroll step does not jump by the slop
            // distance.
            mLastMotionX = x;
            pageBeginMoving();
            // A drag must not also fire a long press on the page under the finger.
            cancelCurrentPageLongPress();
        }
    }

    protected void cancelCurrentPageLongPress() {
        if (mAllowLongPress) {
            mAllowLongPress = false;
            // A long press may have been scheduled by any descendant of the page.
            final View currentPage = getPageAt(mCurrentPage);
            if (currentPage != null) {
                currentPage.cancelLongPress();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The result of super is not used. This method always returns true, so the rest of the
        // gesture comes here.
        super.onTouchEvent(ev);
        if (getChildCount() <= 0) return super.onTouchEvent(ev);
        acquireVelocityTrackerAndAddMovement(ev);

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A down that reaches this view stops a snap where the pages are, without jumping
                // to its target.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownMotionX = mLastMotionX = ev.getX();
                mDownMotionY = mLastMotionY = ev.getY();
                mTotalMotionX = 0;
                mActivePointerId = ev.getPointerId(0);
                // Set by onInterceptTouchEvent when the touch caught a snap.
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    pageBeginMoving();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    // The event is consumed even when the active pointer is missing from it.
                    if (pointerIndex == -1) return true;
                    final float x = ev.getX(pointerIndex);
                    // Positive when the finger moves left, which scrolls toward the next page.
                    final float deltaX = mLastMotionX - x;
                    mTotalMotionX += Math.abs(deltaX);
                    // Smaller moves are left to build up, because mLastMotionX is not advanced.
                    // The fraction dropped by the int cast of larger moves is not carried over.
                    if (Math.abs(deltaX) >= 1.0f) {
                        scrollBy((int) deltaX, 0);
                        mLastMotionX = x;
                    }
                } else {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    final int activePointerId = mActivePointerId;
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    // Falls back to the last known x when the active pointer is not in the up
                    // event.
                    final float x = pointerIndex == -1 ? mLastMotionX : ev.getX(pointerIndex);
                    int velocityX = 0;
                    if (mVelocityTracker != null) {
                        // Pixels per second, capped at the system's maximum fling velocity.
                        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        velocityX = (int) mVelocityTracker.getXVelocity(activePointerId);
                    }
                    onTouchReleased(x, velocityX);
                } else if (mTouchState == TOUCH_STATE_PREV_PAGE) {
                    // Already on the first page: the pages settle on the nearest page instead.
                    int nextPage = Math.max(0, mCurrentPage - 1);
                    if (nextPage != mCurrentPage) {
                        snapToPage(nextPage);
                    } else {
                        snapToDestination();
                    }
                } else if (mTouchState == TOUCH_STATE_NEXT_PAGE) {
                    int nextPage = Math.min(getChildCount() - 1, mCurrentPage + 1);
                    if (nextPage != mCurrentPage) {
                        snapToPage(nextPage);
                    } else {
                        snapToDestination();
                    }
                }
                // Every up ends the gesture: tracker released, state REST, no active pointer.
                resetTouchState();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag settles on the nearest page, without any fling.
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    snapToDestination();
                }
                resetTouchState();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    /**
     * Chooses the page to settle on when the finger lifts at x: the neighbour in the direction of
     * a fling or of a move of more than 40% of a page, else the page nearest to the centre.
     */
    protected void onTouchReleased(float x, int velocityX) {
        // Positive when the finger ends right of where it went down, which means toward the
        // previous page.
        final int deltaX = (int) (x - mDownMotionX);
        final int pageWidth = getPageStep();
        // Example on a 1000 px page: a 401 px move is significant, a 400 px move is not.
        boolean isSignificantMove = Math.abs(deltaX) > pageWidth * SIGNIFICANT_MOVE_THRESHOLD;
        mTotalMotionX += Math.abs(mLastMotionX - x);
        // Both tests are needed. A fast but tiny flick of 25 px or less is not a fling. At density
        // 2 the velocity threshold is 1000 px/s.
        boolean isFling = mTotalMotionX > MIN_LENGTH_FOR_FLING
                && Math.abs(velocityX) > mFlingThresholdVelocity;
        // A fling against the direction of the move does not turn the page.
        boolean returnToOriginalPage = false;
        // Example: a move of +400 px on a 1000 px page with a lift at -1500 px/s is a fling
        // against the move. The second branch below is taken because velocityX < 0, and finalPage
        // stays mCurrentPage.
        if (Math.abs(deltaX) > pageWidth * 0.33f
                && Math.signum(velocityX) != Math.signum(deltaX) && isFling) {
            returnToOriginalPage = true;
        }
        int finalPage;
        // Toward the previous page: a significant rightward move without a fling, or a rightward
        // fling, unless this is already the first page.
        if (((isSignificantMove && deltaX > 0 && !isFling) || (isFling && velocityX > 0))
                && mCurrentPage > 0) {
            finalPage = returnToOriginalPage ? mCurrentPage : mCurrentPage - 1;
            snapToPageWithVelocity(finalPage, velocityX);
        } else if (((isSignificantMove && deltaX < 0 && !isFling) || (isFling && velocityX < 0))
                && mCurrentPage < getChildCount() - 1) {
            finalPage = returnToOriginalPage ? mCurrentPage : mCurrentPage + 1;
            snapToPageWithVelocity(finalPage, velocityX);
        } else {
            // No page change applies, for example a short slow move or a fling past either end:
            // settle on the nearest page.
            snapToDestination();
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        // The index of the pointer that lifted, taken from the action bits.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // Picks a remaining pointer: index 1 when pointer 0 lifted, else index 0.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            // mDownMotionX moves too, so onTouchReleased measures the move from the new pointer.
            mLastMotionX = mDownMotionX = ev.getX(newPointerIndex);
            mLastMotionY = ev.getY(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                // Old samples belong to another pointer and would give a false velocity.
                mVelocityTracker.clear();
            }
        }
    }

    private void resetTouchState() {
        releaseVelocityTracker();
        mTouchState = TOUCH_STATE_REST;
        mActivePointerId = INVALID_POINTER;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Focus moving into another page outside touch mode, for example from a key press, snaps
        // to that page.
        int page = indexToPage(indexOfChild(child));
        if (page >= 0 && page != getCurrentPage() && !isInTouchMode()) {
            snapToPage(page);
        }
    }

    // ---- Layout ------------------------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The view always takes the full size of the specs, whatever their mode.
        setMeasuredDimension(widthSize, heightSize);

        final int verticalPadding = getPaddingTop() + getPaddingBottom();
        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getPageAt(i);
            final ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Every page is given the whole viewport minus padding. WRAP_CONTENT gets it as an
            // upper bound; any other width or height, fixed sizes included, gets exactly that
            // size.
            int childWidthMode = lp.width == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
            int childHeightMode = lp.height == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, widthSize - horizontalPadding), childWidthMode);
            final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, heightSize - verticalPadding), childHeightMode);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int childCount = getChildCount();
        if (childCount == 0) return;
        final int verticalPadding = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < childCount; i++) {
            final View child = getPageAt(i);
            // A gone page is not laid out but keeps its slot, so the following pages do not shift.
            if (child.getVisibility() == View.GONE) continue;
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            int childTop = getPaddingTop();
            if (mCenterPagesVertically) {
                // Centres the page between the top and bottom padding. A page taller than the
                // space gets a negative offset.
                childTop += (getViewportHeight() - verticalPadding - childHeight) / 2;
            }
            // Each page is centred horizontally in its own viewport slot. Example: a 1000 px page
            // in a 1080 px viewport at index 2 is placed at 2160 + 40 = 2200.
            int childLeft = getScrollForPage(i) + getPaddingLeft()
                    + (getViewportWidth() - getPaddingLeft() - getPaddingRight() - childWidth) / 2;
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
        // Keep the current page in view after a layout, unless the finger or a snap moves the pages.
        if (mScroller.isFinished() && mNextPage == INVALID_PAGE && mTouchState == TOUCH_STATE_REST) {
            updateCurrentPageScroll();
        }
    }

    /** Fills range with the first and last page that can be seen now. */
    protected void getVisiblePages(int[] range) {
        final int pageCount = getChildCount();
        range[0] = -1;
        range[1] = -1;
        // Both ends are -1 when there are no pages.
        if (pageCount == 0) return;
        final int viewportWidth = getViewportWidth();
        final int scrollX = getScrollX();
        for (int i = 0; i < pageCount; i++) {
            int pageLeft = getScrollForPage(i);
            // A page counts when it overlaps the viewport. At width 1000 and scroll 1500, pages 1
            // and 2 count. At scroll 1000 only page 1 counts, because the comparisons are strict.
            if (pageLeft + viewportWidth > scrollX && pageLeft < scrollX + viewportWidth) {
                if (range[0] < 0) range[0] = i;
                range[1] = i;
            }
        }
        if (range[0] < 0) {
            // When nothing overlaps, for example before measure, the current page is reported
            // alone.
            range[0] = range[1] = mCurrentPage;
        }
    }

    protected boolean shouldDrawChild(View child) {
        // A page is drawable only when it is visible and not fully transparent.
        return child.getVisibility() == VISIBLE && child.getAlpha() > 0;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        onChildViewAdded(child, true);
    }

    /** A page was added: the indicator gets one more marker. */
    protected void onChildViewAdded(View child, boolean animate) {
        if (mPageIndicator != null) {
            // The new page count is pushed, and the active marker is set again because it may have
            // been clamped.
            mPageIndicator.setPageCount(getChildCount(), animate && mPagedViewAnimationsEnabled);
            mPageIndicator.setActivePage(getNextPage());
        }
        mForceDrawAllChildrenNextFrame = true;
        invalidate();
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        mForceDrawAllChildrenNextFrame = true;
        if (mPageIndicator != null) {
            mPageIndicator.setPageCount(getChildCount(), mPagedViewAnimationsEnabled);
        }
        // Removing the page being shown at the end moves to the new last page. When no pages
        // remain, mCurrentPage keeps its value.
        if (mCurrentPage >= getChildCount() && getChildCount() > 0) {
            setCurrentPage(getChildCount() - 1);
        }
        invalidate();
    }

    protected void disablePagedViewAnimations() {
        mPagedViewAnimationsEnabled = false;
    }

    protected void enablePagedViewAnimations() {
        mPagedViewAnimationsEnabled = true;
    }

    // ---- Page indicator ----------------------------------------------------------------------

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The indicator is looked up here because only an attached view has a parent to search.
        setPageIndicator(true);
    }

    /**
     * Finds this view's page indicator (the view named by the pageIndicator attribute, else a
     * PageIndicator beside this view), shows it or hides it, and sets its markers.
     */
    protected void setPageIndicator(boolean visible) {
        if (mPageIndicator == null) {
            // The first indicator found is kept and not searched for again.
            mPageIndicator = findPageIndicator();
        }
        if (mPageIndicator != null) {
            mPageIndicator.setVisibility(visible ? VISIBLE : GONE);
            // The count is set without animation, and the active marker is taken from getNextPage.
            mPageIndicator.setPageCount(getChildCount(), false);
            mPageIndicator.setActivePage(getNextPage());
        }
    }

    protected PageIndicator findPageIndicator() {
        ViewParent parent = getParent();
        if (!(parent instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) parent;
        // An indicator named by id is searched among the siblings' subtrees first, then in the
        // whole view tree. A view with that id that is not a PageIndicator gives null.
        if (mPageIndicatorViewId != 0) {
            View v = group.findViewById(mPageIndicatorViewId);
            if (v == null) v = getRootView().findViewById(mPageIndicatorViewId);
            return v instanceof PageIndicator ? (PageIndicator) v : null;
        }
        // Without an id, the first direct sibling that is a PageIndicator is used.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof PageIndicator) {
                return (PageIndicator) group.getChildAt(i);
            }
        }
        return null;
    }

    public PageIndicator getPageIndicator() {
        return mPageIndicator;
    }

    protected String getCurrentPageDescription() {
        // The page number is 1-based and counts the snap target. Page 0 of 5 is formatted with 1
        // and 5.
        int page = (mNextPage != INVALID_PAGE) ? mNextPage : mCurrentPage;
        return getContext().getString(R.string.default_scroll_format, page + 1, getChildCount());
    }

    // ---- Pages built from data ---------------------------------------------------------------

    /** Builds the (empty) pages; overridden by views that build their pages from data. */
    public void syncPages() {
    }

    /** Fills one page with its items; overridden by views that build their pages from data. */
    public void syncPageItems(int page, boolean immediate) {
    }

    protected int getAssociatedLowerPageBound(int page) {
        // A page and its direct neighbours are loaded together. Page 0 of 5 gives the range 0 to
        // 1.
        return Math.max(0, page - 1);
    }

    protected int getAssociatedUpperPageBound(int page) {
        final int count = getChildCount();
        // With no pages the upper bound is -1, so nothing is in range.
        return Math.min(page + 1, count - 1);
    }

    /** Fills the pages around the given page that are still empty. */
    protected void loadAssociatedPages(int page) {
        loadAssociatedPages(page, false);
    }

    protected void loadAssociatedPages(int page, boolean immediateAndOnly) {
        if (!mContentIsRefreshable) return;
        final int count = getChildCount();
        // A page at or past the count loads nothing.
        if (page < count) {
            int lowerPageBound = getAssociatedLowerPageBound(page);
            int upperPageBound = getAssociatedUpperPageBound(page);
            for (int i = 0; i < count; ++i) {
                // With immediateAndOnly, only the given page is loaded, and only that page gets
                // immediate = true.
                if ((i != page) && immediateAndOnly) {
                    continue;
                }
                if (lowerPageBound <= i && i <= upperPageBound) {
                    // Pages added since the last invalidatePageData have no entry in the list and
                    // are skipped.
                    if (i < mDirtyPageContent.size() && mDirtyPageContent.get(i)) {
                        syncPageItems(i, (i == page) && immediateAndOnly);
                        // Marked clean, so each page is filled once until the data is invalidated
                        // again.
                        mDirtyPageContent.set(i, false);
                    }
                }
            }
        }
    }

    protected void invalidatePageData() {
        invalidatePageData(-1, false);
    }

    protected void invalidatePageData(int currentPage) {
        invalidatePageData(currentPage, false);
    }

    /** Rebuilds the pages from the data and shows currentPage (-1: stay on the current page). */
    protected void invalidatePageData(int currentPage, boolean immediateAndOnly) {
        if (!mIsDataReady) {
            return;
        }
        if (mContentIsRefreshable) {
            // A running snap is stopped so that it cannot settle on an index from the old pages.
            mScroller.forceFinished(true);
            mNextPage = INVALID_PAGE;
            syncPages();
            // Re-measured at the current size, so the rebuilt pages are sized before
            // setCurrentPage scrolls to one of them.
            measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            if (currentPage > -1) {
                // Clamped to the new pages. Asking for 7 with 4 pages shows page 3.
                setCurrentPage(Math.min(getPageCount() - 1, currentPage));
            }
            final int childCount = getChildCount();
            // Every page starts out unfilled. Only those near the current page are filled now; the
            // rest wait for later snaps.
            mDirtyPageContent.clear();
            for (int i = 0; i < childCount; ++i) {
                mDirtyPageContent.add(true);
            }
            loadAssociatedPages(mCurrentPage, immediateAndOnly);
            requestLayout();
        }
    }

    // ---- Layout params -----------------------------------------------------------------------

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A page added without params fills the view.
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other params are rejected here, and the framework then converts them through
        // generateLayoutParams(p), which copies only the width and height.
        return p instanceof LayoutParams;
    }

    /** Layout params of a page. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
