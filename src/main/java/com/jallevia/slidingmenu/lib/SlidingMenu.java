/*
 * Builds the two stacked views, links them to each other and forwards every setting to the view
 * that owns it. Menu geometry and behind touch rules go to CustomViewBehind; content, paging, drag
 * rules and listeners go to CustomViewAbove. attachToActivity moves the activity's views into the
 * above view so they can slide over the menu.
 */
package com.jallevia.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A menu that lies behind the activity's content and is shown by sliding the content aside. The
 * behind view (CustomViewBehind) holds the menu, the above view (CustomViewAbove) holds the
 * content and follows the finger. Page 0 is the menu, page 1 the content.
 */
public class SlidingMenu extends RelativeLayout {

    /**
     * Styles for attachToActivity: either the whole window or only the content frame slides.
     */
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    /** The menu is on the left, the right, or both sides of the content. */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    /** Where a drag may start: only near the edge, anywhere, or nowhere. */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    /** Told the content's horizontal offset in pixels while it slides (negative: left menu). */
    public interface OnScrolledListener {
        void onScrolled(float offset);
    }

    private final CustomViewAbove mViewAbove;
    private final CustomViewBehind mViewBehind;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams behindParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewBehind = new CustomViewBehind(context);
        // The behind view is added first, so the above view is drawn over it and sees touches
        // first.
        addView(mViewBehind, behindParams);
        LayoutParams aboveParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewAbove = new CustomViewAbove(context);
        addView(mViewAbove, aboveParams);
        // Each view calls into the other during scrolling, layout and touches, so both links are
        // set before either can be used.
        mViewAbove.setCustomViewBehind(mViewBehind);
        mViewBehind.setCustomViewAbove(mViewAbove);
    }

    /**
     * Puts the menu into the activity: with SLIDING_CONTENT the activity's content view moves into
     * the above view and the menu takes its place in the content frame.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        if (slideStyle == SLIDING_WINDOW) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            // The decor's first child holds the whole window, including any title or action bar.
            // It moves into the above view, so everything slides.
            ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
            // A view can have only one parent, so it is removed before it is given to the above
            // view.
            decor.removeView(decorChild);
            decor.addView(this);
            setContent(decorChild);
        } else {
            // Only the first child of the content frame moves; with an empty frame, the menu is
            // added without content.
            View content = contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : null;
            if (content != null) {
                contentParent.removeView(content);
            }
            contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (content != null) {
                setContent(content);
            }
        }
    }

    public void setContent(View view) {
        mViewAbove.setContent(view);
        // New content always starts on the content page, without animation.
        showContent(false);
    }

    public View getContent() {
        return mViewAbove.getContent();
    }

    public void setMenu(View view) {
        mViewBehind.setContent(view);
    }

    public View getMenu() {
        return mViewBehind.getContent();
    }

    /** While disabled, the content can't be dragged and the menu only opens from code. */
    public void setSlidingEnabled(boolean enabled) {
        mViewAbove.setSlidingEnabled(enabled);
    }

    public boolean isSlidingEnabled() {
        return mViewAbove.isSlidingEnabled();
    }

    public void setMode(int mode) {
        mViewBehind.setMode(mode);
    }

    public int getMode() {
        return mViewBehind.getMode();
    }

    public void showMenu(boolean animate) {
        mViewAbove.setCurrentItem(0, animate);
    }

    public void showContent(boolean animate) {
        mViewAbove.setCurrentItem(1, animate);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    public boolean isMenuShowing() {
        // mCurItem changes when a move starts, so this is true as soon as an animated opening
        // begins and false as soon as a closing begins.
        return mViewAbove.getCurrentItem() != 1;
    }

    /**
     * The behind offset is how much of the content stays visible while the menu is open. It comes
     * from the dimension resource when one is given, else from the pixel value.
     */
    public void setBehindOffset(int resId, int pixels) {
        // A resId of 0 selects the pixel value. The layout is redone because the menu width
        // depends on the offset.
        mViewBehind.setWidthOffset(resId != 0 ? getResources().getDimensionPixelSize(resId) : pixels);
        requestLayout();
    }

    public int getBehindOffset() {
        return mViewBehind.getWidthOffset();
    }

    /** How far the menu moves for each pixel the content moves (parallax). */
    public void setBehindScrollScale(float scale) {
        // With 0, the menu never scrolls in left mode; with 1, it moves as far as the content.
        mViewBehind.setScrollScale(scale);
    }

    public float getBehindScrollScale() {
        return mViewBehind.getScrollScale();
    }

    public void setTouchModeAbove(int touchMode) {
        // Decides where a drag may start over the content.
        mViewAbove.setTouchMode(touchMode);
    }

    public int getTouchModeAbove() {
        return mViewAbove.getTouchMode();
    }

    public void setTouchModeBehind(int touchMode) {
        // Only TOUCHMODE_FULLSCREEN lets a drag start on the open menu.
        mViewBehind.setTouchMode(touchMode);
    }

    /** Width of the edge strip where a drag may start in TOUCHMODE_MARGIN. */
    public void setTouchmodeMarginThreshold(int threshold) {
        // Stored in pixels as given; only the 48 dp default is converted.
        mViewBehind.setMarginThreshold(threshold);
    }

    public int getTouchmodeMarginThreshold() {
        return mViewBehind.getMarginThreshold();
    }

    /**
     * The listeners fire when a page is reached: at once for a jump, and after the settle for an
     * animated move.
     */
    public void setOnOpenedListener(OnOpenedListener listener) {
        mViewAbove.setOnOpenedListener(listener);
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mViewAbove.setOnClosedListener(listener);
    }

    public void setOnScrolledListener(OnScrolledListener listener) {
        mViewAbove.setOnScrolledListener(listener);
    }
}
