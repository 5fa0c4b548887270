/*
 * Custom-drawn LinearLayout that measures and paints its own markers instead of laying out
 * children. The paged view that owns it pushes the page count and the active page. The constructor
 * reads the colour and indicator type from SettingData. onMeasure sizes the row from the count
 * plus an optional caret band. onDraw paints the caret first, then centres the circles in the
 * space below it, dimming all but the active one. Every setter invalidates, and the setters that
 * change the size also request layout.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jallevia.launcher.allapps.CaretDrawable;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * The row of markers under the pages of a paged view, one per page, the current page's marker
 * drawn solid. Over the dock it can also show the caret that hints at the drawer.
 */
public class PageIndicator extends LinearLayout {
    /** Round markers, one per page: the only style the settings offer. */
    public static final int TYPE_NORMAL = 0;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CaretDrawable mCaretDrawable;
    private final int mMarkerSize;
    private final int mMarkerGap;
    private final int mCaretSize;

    private int mPageCount;
    private int mActivePage;
    private int mIndicatorType = TYPE_NORMAL;
    private boolean mShowDrawerArrow;
    private int mColor;
    private int mBallAlpha = 255;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A LinearLayout skips onDraw by default. Without this line the markers and caret would
        // never be painted.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are dp converted to pixels once. At density 2, markers and gaps are 12 px and the
        // caret 36 px.
        mMarkerSize = Math.round(6 * density);
        mMarkerGap = Math.round(6 * density);
        mCaretSize = Math.round(18 * density);
        mCaretDrawable = new CaretDrawable(context);
        // With this view as the callback, an invalidate by the caret redraws this view.
        // verifyDrawable below accepts the caret for the same reason.
        mCaretDrawable.setCallback(this);
        mColor = SettingData.getPageIndicatorColor(context);
        mIndicatorType = SettingData.getDesktopIndicatorType(context);
    }

    /** Sets the number of markers; the active marker stays within them. */
    public void setPageCount(int count, boolean animate) {
        // A negative count becomes 0. The active page is pulled back if it now lies past the end:
        // with 5 pages, active 4, and a new count of 3, active becomes 2; with a count of 0, it
        // becomes 0.
        mPageCount = Math.max(0, count);
        if (mActivePage >= mPageCount) {
            mActivePage = Math.max(0, mPageCount - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setActivePage(int page) {
        // Negative pages and the current page are ignored, so repeated calls cost no redraw.
        if (page < 0 || page == mActivePage) return;
        // Clamped to the last marker. With 3 pages, setActivePage(7) makes marker 2 active.
        mActivePage = Math.min(page, Math.max(0, mPageCount - 1));
        invalidate();
    }

    public int getActivePage() {
        return mActivePage;
    }

    public void setmIndicatorType(int type) {
        mIndicatorType = type;
        invalidate();
    }

    /** Shows the drawer caret above the markers. */
    public void setmShowDrawerArrow(boolean show) {
        mShowDrawerArrow = show;
        requestLayout();
        invalidate();
    }

    /** The marker colour on a light drawer background. */
    public void setDrawerLightStyleColor(int color) {
        mColor = color;
        invalidate();
    }

    /** The opacity of the markers, 0 to 255; the caret keeps its own. */
    public void setballAlpha(int alpha) {
        mBallAlpha = Math.max(0, Math.min(255, alpha));
        invalidate();
    }

    public CaretDrawable getCaretDrawable() {
        return mCaretDrawable;
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == mCaretDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 with 3 pages and no padding: width = 3*12 + 2*12 = 60 px. Height =
        // 2*12 = 24 px, plus 36 px when the caret shows. resolveSize then fits both to the
        // parent's spec.
        int width = getPaddingLeft() + getPaddingRight()
                + mPageCount * mMarkerSize + Math.max(0, mPageCount - 1) * mMarkerGap;
        int height = getPaddingTop() + getPaddingBottom() + mMarkerSize * 2
                + (mShowDrawerArrow ? mCaretSize : 0);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getPaddingTop();
        if (mShowDrawerArrow) {
            int left = (getWidth() - mCaretSize) / 2;
            // The caret is given the full caret width but only half its height, at the top of the
            // band reserved in onMeasure.
            mCaretDrawable.setBounds(left, top, left + mCaretSize, top + mCaretSize / 2);
            mCaretDrawable.draw(canvas);
            top += mCaretSize;
        }
        // The caret is still drawn when there are no pages or the markers are fully transparent.
        if (mPageCount <= 0 || mBallAlpha == 0) return;
        int total = mPageCount * mMarkerSize + (mPageCount - 1) * mMarkerGap;
        // The row is centred horizontally. A negative start is possible when the view is narrower
        // than the row.
        float x = (getWidth() - total) / 2f;
        // Markers are centred vertically in the space left below the caret band and above the
        // bottom padding.
        float cy = top + (getHeight() - top - getPaddingBottom()) / 2f;
        for (int i = 0; i < mPageCount; i++) {
            // Inactive markers get two fifths of the ball alpha in integer maths: 255 gives 102,
            // 100 gives 40.
            int alpha = i == mActivePage ? mBallAlpha : mBallAlpha * 2 / 5;
            // The marker alpha is scaled by the colour's own alpha. A colour alpha of 128 with
            // marker alpha 102 draws at 102*128/255 = 51.
            mPaint.setColor(Color.argb(alpha * Color.alpha(mColor) / 255,
                    Color.red(mColor), Color.green(mColor), Color.blue(mColor)));
            canvas.drawCircle(x + mMarkerSize / 2f, cy, mMarkerSize / 2f, mPaint);
            x += mMarkerSize + mMarkerGap;
        }
    }
}
