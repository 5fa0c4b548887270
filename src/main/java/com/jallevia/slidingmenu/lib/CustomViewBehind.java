/*
 * Holds the menu view and follows the content: CustomViewAbove calls scrollBehindTo on every
 * scroll, which shifts the menu by the scroll scale and hides it while the content covers it. It
 * also supplies the geometry the above view relies on: menu width, page positions and scroll
 * bounds. It sets the rules for where and which way a drag may start. In full-screen touch mode it
 * hands a sideways drag on the open menu to the above view with startDragFromBehind, then forwards
 * the rest of that gesture to it.
 */
package com.jallevia.slidingmenu.lib;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds the menu behind the content. Its content is as wide as the view less the width offset,
 * and scrolls by the scroll scale as the above view moves.
 */
public class CustomViewBehind extends ViewGroup {
    /**
     * Default width of each edge strip, turned into pixels in the constructor.
     */
    private static final int DEFAULT_MARGIN_THRESHOLD = 48; // dp

    private CustomViewAbove mViewAbove;
    private View mContent;
    private int mMode = SlidingMenu.LEFT;
    private int mWidthOffset;
    private float mScrollScale;
    private int mTouchMode = SlidingMenu.TOUCHMODE_MARGIN;
    private int mMarginThreshold;
    /**
     * False by default: until it is set, every touch is intercepted and consumed here, so the
     * menu's own views get none.
     */
    private boolean mChildrenEnabled;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    /**
     * True from the takeover until the gesture's up or cancel; meanwhile all events go to the
     * above view.
     */
    private boolean mDraggingAbove;

    public CustomViewBehind(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMarginThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_MARGIN_THRESHOLD, getResources().getDisplayMetrics());
    }

    public void setCustomViewAbove(CustomViewAbove customViewAbove) {
        mViewAbove = customViewAbove;
    }

    public void setContent(View v) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = v;
        addView(mContent);
    }

    public View getContent() {
        return mContent;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    public void setWidthOffset(int offset) {
        mWidthOffset = offset;
    }

    public int getWidthOffset() {
        return mWidthOffset;
    }

    /** The width of the menu: the part of the screen it covers when open. */
    public int getBehindWidth() {
        // A 1080 px view with a 180 px offset gives a 900 px menu; an offset larger than the view
        // gives 0.
        return Math.max(0, getWidth() - mWidthOffset);
    }

    public void setScrollScale(float scrollScale) {
        mScrollScale = scrollScale;
    }

    public float getScrollScale() {
        return mScrollScale;
    }

    public void setTouchMode(int touchMode) {
        mTouchMode = touchMode;
    }

    public int getTouchMode() {
        return mTouchMode;
    }

    public void setMarginThreshold(int marginThreshold) {
        mMarginThreshold = marginThreshold;
    }

    public int getMarginThreshold() {
        return mMarginThreshold;
    }

    /** While the content is showing the menu takes no input. */
    public void setChildrenEnabled(boolean enabled) {
        mChildrenEnabled = enabled;
    }

    /**
     * In TOUCHMODE_FULLSCREEN a sideways drag on the open menu, toward the content, slides the
     * content back over it; a child that can scroll that way keeps the drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!mChildrenEnabled) {
            return true;
        }
        return mTouchMode == SlidingMenu.TOUCHMODE_FULLSCREEN && dragTowardContent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mChildrenEnabled) {
            return true;
        }
        if (mDraggingAbove) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Cleared before forwarding, so the next gesture starts fresh.
                mDraggingAbove = false;
            }
            return mViewAbove.onTouchEvent(e);
        }
        // Taking the down in full-screen mode is what lets the later moves reach this method.
        return mTouchMode == SlidingMenu.TOUCHMODE_FULLSCREEN && (dragTowardContent(e)
                || e.getActionMasked() == MotionEvent.ACTION_DOWN);
    }

    private boolean dragTowardContent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = e.getX();
            mDownY = e.getY();
            mDraggingAbove = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && mViewAbove != null) {
            float dx = e.getX() - mDownX;
            // Closing the left menu (page 0) means moving the finger left; closing the right one
            // means moving it right.
            boolean toward = mViewAbove.getCurrentItem() == 0 ? dx < 0 : dx > 0;
            // The move must pass the slop and be mostly horizontal, and a menu child that can
            // scroll that way keeps the gesture.
            if (toward && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(e.getY() - mDownY)
                    && !mViewAbove.canScroll(this, false, (int) dx, (int) e.getX(), (int) e.getY())) {
                mDraggingAbove = true;
                // Coordinates are passed as they are, since both views fill the same parent.
                mViewAbove.startDragFromBehind(e.getX(), e.getY());
            }
        }
        return mDraggingAbove;
    }

    /** Leftmost scroll position of the content for the given page. */
    int getDestScrollX(int page) {
        if (page == 0) {
            // With a left menu of 900 px, page 0 is -900; a page the mode lacks gives 0.
            return mMode == SlidingMenu.RIGHT ? 0 : -getBehindWidth();
        } else if (page == 2) {
            return mMode == SlidingMenu.LEFT ? 0 : getBehindWidth();
        }
        return 0;
    }

    int getAbsLeftBound() {
        return mMode == SlidingMenu.RIGHT ? 0 : -getBehindWidth();
    }

    int getAbsRightBound() {
        return mMode == SlidingMenu.LEFT ? 0 : getBehindWidth();
    }

    /** Whether a drag may start at x (content coordinates) when the content is showing. */
    boolean marginTouchAllowed(int aboveWidth, float x) {
        // With a 144 px threshold (48 dp at density 3) and 1080 px wide content, the left strip is
        // x <= 144 and the right one x >= 936. LEFT_RIGHT accepts either.
        boolean left = x <= mMarginThreshold;
        boolean right = x >= aboveWidth - mMarginThreshold;
        if (mMode == SlidingMenu.LEFT) {
            return left;
        } else if (mMode == SlidingMenu.RIGHT) {
            return right;
        }
        return left || right;
    }

    /** Whether the menu side opens in the direction of dx (positive: finger moves right). */
    boolean directionAllowed(int dx) {
        if (mMode == SlidingMenu.LEFT) {
            return dx > 0;
        } else if (mMode == SlidingMenu.RIGHT) {
            return dx < 0;
        }
        // With menus on both sides, any sideways move opens one.
        return dx != 0;
    }

    /** Follows the content: hidden while the content covers it, else scrolled by the scale. */
    public void scrollBehindTo(int x) {
        int vis = View.VISIBLE;
        if (mMode == SlidingMenu.LEFT) {
            if (x >= 0) {
                vis = View.INVISIBLE;
            }
            // At x -900 with a 900 px menu, the menu sits at its laid-out place. At x -450 and
            // scale 0.33 it is scrolled by 148 px, so it trails the content.
            scrollTo((int) ((x + getBehindWidth()) * mScrollScale), getScrollY());
        } else if (mMode == SlidingMenu.RIGHT) {
            if (x <= 0) {
                vis = View.INVISIBLE;
            }
            scrollTo((int) ((x - getBehindWidth()) * mScrollScale), getScrollY());
        } else {
            if (x == 0) {
                vis = View.INVISIBLE;
            }
            if (x < 0) {
                scrollTo((int) ((x + getBehindWidth()) * mScrollScale), getScrollY());
            } else {
                // For the right side in LEFT_RIGHT the menu is laid out at the left, so the first
                // term moves it to the right edge: a 1080 px view with a 900 px menu at x 900
                // gives -180.
                scrollTo(getBehindWidth() - getWidth()
                        + (int) ((x - getBehindWidth()) * mScrollScale), getScrollY());
            }
        }
        // Visibility is reapplied on every call, so a hidden menu reappears as soon as the content
        // moves.
        setVisibility(vis);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (mContent != null) {
            int contentWidth = Math.max(0, width - mWidthOffset);
            mContent.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContent != null) {
            int width = r - l;
            int contentWidth = Math.max(0, width - mWidthOffset);
            // A right menu sits flush with the right edge; left and both-side menus start at 0.
            int left = mMode == SlidingMenu.RIGHT ? width - contentWidth : 0;
            mContent.layout(left, 0, left + contentWidth, b - t);
        }
        if (mViewAbove != null) {
            // Resyncs the menu scroll after layout, since the menu width may have changed.
            scrollBehindTo(mViewAbove.getScrollX());
        }
    }
}
