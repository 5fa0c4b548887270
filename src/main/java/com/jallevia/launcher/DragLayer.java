/*
 * Acts as the root frame of the home screen and the coordinate space for drags. setup must be
 * called first: until then touches fall through the null checks and no folder is closed. Touch
 * handling runs in a fixed order: close an open folder, then let the DragController take the
 * gesture, then offer it to each TouchController, and the one that intercepts gets the following
 * onTouchEvent calls. The coordinate helpers map points and rects between any descendant and this
 * layer, and animateView and animateViewIntoPosition use them to fly a drag view into place, one
 * animation at a time.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.jallevia.launcher.util.TouchController;
import com.model.x.launcher.R;

/**
 * The root of the home screen: it holds the workspace, the dock, the page indicator and every
 * floating view (drag views, open folders, pop-ups). It hands touches to the drag controller while
 * an item is dragged, and passes the window insets on to its children.
 */
public class DragLayer extends FrameLayout {
    /** animateView: the drag view is removed when the animation ends. */
    public static final int ANIMATION_END_DISAPPEAR = 0;
    /** animateView: the drag view stays in place when the animation ends. */
    public static final int ANIMATION_END_REMAIN_VISIBLE = 2;

    /**
     * Set by setup; until then drags are ignored and the layer intercepts nothing for them.
     */
    private DragController mDragController;
    private Launcher mLauncher;
    /** The swipes the layer hands on (the drawer's pull up, the App Library's pull left). */
    private TouchController[] mControllers = new TouchController[0];
    /**
     * The controller that intercepted the current gesture, or null when the drag controller or no
     * one has it.
     */
    private TouchController mActiveController;
    /**
     * The insets applied last; setInsets needs them to work out how far margins must move.
     */
    private final Rect mInsets = new Rect();
    private final Rect mHitRect = new Rect();
    private final int[] mTmpXY = new int[2];

    /**
     * Only one drop animation runs at a time; starting a new one cancels the old one.
     */
    private ValueAnimator mDropAnim = null;
    private View mDropView = null;

    /**
     * Motion-event splitting is off, so all pointers of a gesture go to the child that took the
     * first one.
     */
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are drawn in the order they were added, so floating views stay on top.
        setMotionEventSplittingEnabled(false);
        setChildrenDrawingOrderEnabled(false);
    }

    public void setup(Launcher launcher, DragController controller) {
        mLauncher = launcher;
        mDragController = controller;
    }

    public Rect getInsets() {
        return mInsets;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        setInsets(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
        return insets;
    }

    /**
     * Passes new insets on: an {@link Insettable} child takes them itself, any other child has its
     * margins moved by the change since the last insets.
     */
    void setInsets(Rect insets) {
        // Children are moved by the difference from mInsets before mInsets is updated; updating
        // first would make every difference zero. Example: a top inset going from 0 to 24 adds 24
        // to each plain child's top margin, and going back to 0 takes it off again.
        final int n = getChildCount();
        for (int i = 0; i < n; i++) {
            setInsets(getChildAt(i), insets, mInsets);
        }
        mInsets.set(insets);
    }

    private void setInsets(View child, Rect newInsets, Rect oldInsets) {
        // An Insettable child gets the full insets and does its own layout; its margins are never
        // touched here.
        if (child instanceof Insettable) {
            ((Insettable) child).setInsets(newInsets);
        } else if (child.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) child.getLayoutParams();
            flp.topMargin += (newInsets.top - oldInsets.top);
            flp.leftMargin += (newInsets.left - oldInsets.left);
            flp.rightMargin += (newInsets.right - oldInsets.right);
            flp.bottomMargin += (newInsets.bottom - oldInsets.bottom);
            child.setLayoutParams(flp);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // A view added later starts from no insets at all.
        setInsets(child, mInsets, new Rect());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch outside an open folder only closes it and is not seen by the drag controller or
        // the swipes.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && handleTouchDownOutsideFolder(ev)) {
            return true;
        }
        // The drag controller sees every event here, including ACTION_DOWN, which it records as
        // the anchor for a drag that starts later.
        if (mDragController != null && mDragController.onInterceptTouchEvent(ev)) {
            mActiveController = null;
            return true;
        }
        // Controllers are asked in array order; the first to intercept owns the rest of the
        // gesture.
        for (TouchController controller : mControllers) {
            if (controller.onInterceptTouchEvent(ev)) {
                mActiveController = controller;
                return true;
            }
        }
        mActiveController = null;
        return false;
    }

    public void setTouchControllers(TouchController... controllers) {
        mControllers = controllers;
    }

    /** A touch outside an open folder closes it; the touch goes no further. */
    private boolean handleTouchDownOutsideFolder(MotionEvent ev) {
        if (mLauncher == null || mLauncher.mWorkspace == null) return false;
        Folder currentFolder = mLauncher.mWorkspace.getOpenFolder();
        // While dragging is disabled an open folder is left open and the touch goes on as usual.
        if (currentFolder != null && !mLauncher.isDraggingEnabled()) return false;
        if (currentFolder != null && !isEventOverView(currentFolder, ev)
                && (mDragController == null || !mDragController.isDragging())) {
            mLauncher.closeFolder();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mActiveController != null) {
            // The intercepting controller gets the events alone; the drag controller is not called
            // as well.
            return mActiveController.onTouchEvent(ev);
        }
        return mDragController != null && mDragController.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The drag controller is asked first, so during a drag keys never reach the children.
        return (mDragController != null && mDragController.dispatchKeyEvent(event))
                || super.dispatchKeyEvent(event);
    }

    public boolean isEventOverView(View view, MotionEvent ev) {
        // A view not attached to a parent is never hit.
        if (view == null || view.getParent() == null) return false;
        // The hit rect uses the measured size times the view's accumulated scale, so a scaled view
        // is tested at its drawn size.
        getDescendantRectRelativeToSelf(view, mHitRect);
        return mHitRect.contains((int) ev.getX(), (int) ev.getY());
    }

    public boolean isEventOverHotseat(MotionEvent ev) {
        return mLauncher != null && isEventOverView(mLauncher.getHotseat(), ev);
    }

    public boolean isEventOverPageIndicator(MotionEvent ev) {
        return isEventOverView(findViewById(R.id.page_indicator), ev);
    }

    /**
     * Fills r with the bounds of the descendant in this layer's coordinates and returns the scale
     * of the descendant relative to this layer.
     */
    public float getDescendantRectRelativeToSelf(View descendant, Rect r) {
        mTmpXY[0] = 0;
        mTmpXY[1] = 0;
        // Example: a child at (40, 60) in this layer, 100 pixels wide and scaled by 0.8, gives
        // left 40 and right 40 + 80 = 120.
        float scale = getDescendantCoordRelativeToSelf(descendant, mTmpXY);
        r.set(mTmpXY[0], mTmpXY[1],
                (int) (mTmpXY[0] + scale * descendant.getMeasuredWidth()),
                (int) (mTmpXY[1] + scale * descendant.getMeasuredHeight()));
        return scale;
    }

    /** Writes the top-left corner of the child in this layer's coordinates into loc. */
    public float getLocationInDragLayer(View child, int[] loc) {
        // Starting from the origin gives the top-left corner of the child as drawn.
        loc[0] = 0;
        loc[1] = 0;
        return getDescendantCoordRelativeToSelf(child, loc);
    }

    /**
     * Maps a point given in the descendant's coordinates to this layer's coordinates, following
     * each ancestor's position, scroll, translation and scale. Returns the total scale.
     */
    public float getDescendantCoordRelativeToSelf(View descendant, int[] coord) {
        float[] pt = {coord[0], coord[1]};
        float scale = 1.0f;
        View v = descendant;
        while (v != this && v != null) {
            // Each step applies the view's scale about its pivot, then its translation and
            // position in the parent. Example: x = 10 in a view with left 100, pivot 50, scaleX
            // 0.5 and no translation gives 50 + (10 - 50) * 0.5 + 100 = 130.
            pt[0] = v.getLeft() + v.getTranslationX() + pivoted(pt[0], v.getPivotX(), v.getScaleX());
            pt[1] = v.getTop() + v.getTranslationY() + pivoted(pt[1], v.getPivotY(), v.getScaleY());
            // Only the horizontal scale is multiplied in, so the returned scale assumes equal X
            // and Y scaling.
            scale *= v.getScaleX();
            ViewParent p = v.getParent();
            // If the chain ends before reaching this layer, the point is relative to the top of
            // that chain instead.
            if (!(p instanceof View)) break;
            v = (View) p;
            // The parent's scroll is taken off after moving up, e.g. a scrollX of 20 turns 130
            // into 110.
            pt[0] -= v.getScrollX();
            pt[1] -= v.getScrollY();
        }
        // Rounded to whole pixels only at the end, so fractions do not build up along the chain.
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    private static float pivoted(float value, float pivot, float scale) {
        // Example: value 10, pivot 50, scale 0.5 gives 50 - 20 = 30; the pivot itself always maps
        // to itself.
        return pivot + (value - pivot) * scale;
    }

    /**
     * The reverse of {@link #getDescendantCoordRelativeToSelf}: maps a point of this layer into the
     * descendant's coordinates.
     */
    public float mapCoordInSelfToDescendent(View descendant, int[] coord) {
        int[] origin = {0, 0};
        // A second point 1000 pixels away keeps integer rounding from wiping out the scale, which
        // a one-pixel step would lose.
        int[] unit = {1000, 1000};
        float scale = getDescendantCoordRelativeToSelf(descendant, origin);
        getDescendantCoordRelativeToSelf(descendant, unit);
        // The scale per axis comes from the distance between the two mapped points, so rotation is
        // not undone.
        float sx = (unit[0] - origin[0]) / 1000f;
        float sy = (unit[1] - origin[1]) / 1000f;
        // Example: origin mapped to (100, 200) and the unit point to (600, 700) give a scale of
        // 0.5; the layer point (300, 400) then maps to (400, 400). A scale of 0 is replaced by 1
        // so nothing is divided by zero.
        coord[0] = Math.round((coord[0] - origin[0]) / (sx == 0 ? 1 : sx));
        coord[1] = Math.round((coord[1] - origin[1]) / (sy == 0 ? 1 : sy));
        return scale;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The frame layout lays everything out first; custom-positioned children are then laid out
        // a second time on top of that.
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            final ViewGroup.LayoutParams flp = child.getLayoutParams();
            if (flp instanceof LayoutParams) {
                final LayoutParams lp = (LayoutParams) flp;
                if (lp.customPosition) {
                    // Width and height are used as pixel sizes here, so a custom-positioned child
                    // needs real sizes rather than MATCH_PARENT or WRAP_CONTENT.
                    child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
                }
            }
        }
    }

    /**
     * Moves a drag view from one rect to another, scaling it and fading it, then runs
     * onCompleteRunnable. With {@link #ANIMATION_END_DISAPPEAR} the drag view is removed at the
     * end. The anchor view, if any, is hidden until then.
     */
    public void animateView(final DragView view, final Rect from, final Rect to, final float finalAlpha,
            final float initScaleX, final float initScaleY, final float finalScaleX,
            final float finalScaleY, int duration, final Interpolator motionInterpolator,
            final Interpolator alphaInterpolator, final Runnable onCompleteRunnable,
            final int animationEndStyle, final View anchorView) {
        // Cancelling runs the old animation's end listener at once, so its view is removed or left
        // as its own end style says before mDropView is overwritten.
        if (mDropAnim != null) {
            mDropAnim.cancel();
        }
        mDropView = view;
        final float initialAlpha = view.getAlpha();
        // The view scales about its top-left corner while it moves, so the rects line up.
        view.setPivotX(0);
        view.setPivotY(0);
        if (anchorView != null) {
            anchorView.setVisibility(INVISIBLE);
        }
        mDropAnim = new ValueAnimator();
        mDropAnim.setFloatValues(0f, 1f);
        // A negative duration means the default of 250 ms.
        mDropAnim.setDuration(duration < 0 ? 250 : duration);
        mDropAnim.setInterpolator(motionInterpolator != null ? motionInterpolator
                : new DecelerateInterpolator(1.5f));
        mDropAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // percent comes from the motion interpolator; the alpha interpolator gets the raw
                // fraction instead, so the two curves are independent.
                float percent = (Float) animation.getAnimatedValue();
                float alphaPercent = alphaInterpolator == null ? percent
                        : alphaInterpolator.getInterpolation(animation.getAnimatedFraction());
                // The from and to rects are applied as translation, so the drag view's own
                // position in the layer must be (0, 0). Example: from.left 100, to.left 300,
                // halfway gives a translation of 200.
                view.setTranslationX(from.left + (to.left - from.left) * percent);
                view.setTranslationY(from.top + (to.top - from.top) * percent);
                view.setScaleX(initScaleX + (finalScaleX - initScaleX) * percent);
                view.setScaleY(initScaleY + (finalScaleY - initScaleY) * percent);
                view.setAlpha(initialAlpha + (finalAlpha - initialAlpha) * alphaPercent);
            }
        });
        mDropAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The anchor is shown again and the runnable runs before the drag view is removed,
                // so the item is never shown zero times at the end.
                if (anchorView != null) {
                    anchorView.setVisibility(VISIBLE);
                }
                if (onCompleteRunnable != null) {
                    onCompleteRunnable.run();
                }
                if (animationEndStyle == ANIMATION_END_DISAPPEAR) {
                    clearAnimatedView();
                }
                // Cleared last, so clearAnimatedView above does not cancel this animation a second
                // time.
                mDropAnim = null;
            }
        });
        mDropAnim.start();
    }

    /**
     * Moves the drag view onto the child that now stands for the dropped item, then shows that
     * child and removes the drag view.
     */
    public void animateViewIntoPosition(final DragView dragView, final View child,
            final Runnable onFinishAnimationRunnable) {
        Rect from = new Rect();
        // The drag view's current translation is where it is drawn now, so the flight starts
        // exactly there.
        from.left = (int) dragView.getTranslationX();
        from.top = (int) dragView.getTranslationY();
        from.right = from.left + dragView.getMeasuredWidth();
        from.bottom = from.top + dragView.getMeasuredHeight();
        Rect to = new Rect();
        float scale = getDescendantRectRelativeToSelf(child, to);
        // Centre the picture on the child, whatever their sizes.
        int toX = to.left + Math.round((child.getMeasuredWidth() * scale - dragView.getMeasuredWidth()) / 2f);
        int toY = to.top;
        to.set(toX, toY, toX + dragView.getMeasuredWidth(), toY + dragView.getMeasuredHeight());
        // The child stays hidden until the drag view lands on it, so the item never appears twice.
        child.setVisibility(INVISIBLE);
        Runnable onComplete = new Runnable() {
            @Override
            public void run() {
                child.setVisibility(VISIBLE);
                if (onFinishAnimationRunnable != null) {
                    onFinishAnimationRunnable.run();
                }
            }
        };
        // The drag view ends at full opacity and scale 1, at the default 250 ms with the default
        // deceleration.
        animateView(dragView, from, to, 1f, dragView.getScaleX(), dragView.getScaleY(), 1f, 1f, -1,
                null, null, onComplete, ANIMATION_END_DISAPPEAR, null);
    }

    public void clearAnimatedView() {
        if (mDropAnim != null) {
            mDropAnim.cancel();
        }
        if (mDropView != null) {
            ViewParent p = mDropView.getParent();
            // The view is removed only if it is still this layer's child; another parent keeps it.
            if (p == this) {
                removeView(mDropView);
            }
        }
        // Cleared either way, so getAnimatedView returns null after any cleanup.
        mDropView = null;
    }

    public View getAnimatedView() {
        return mDropView;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // DragLayer params are kept, and frame params are converted with their margins and gravity
        // kept, so custom positioning can be switched on later.
        if (p instanceof LayoutParams) return p;
        if (p instanceof FrameLayout.LayoutParams) return new LayoutParams((FrameLayout.LayoutParams) p);
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Plain frame params pass this check and are kept as they are, so such children are never
        // custom-positioned by onLayout.
        return p instanceof FrameLayout.LayoutParams;
    }

    /**
     * A child that sets customPosition is laid out at (x, y) with its given width and height,
     * instead of by the frame layout's gravity rules.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * Top-left corner in this layer's pixels; used only when customPosition is true.
         */
        public int x, y;
        public boolean customPosition = false;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }

        public LayoutParams(FrameLayout.LayoutParams lp) {
            super(lp);
        }
    }
}
