/*
 * ViewGroup that positions a cell layout's children on its grid. The owner first passes cell size,
 * gaps and column and row counts through setCellDimensions. onMeasure then has each visible
 * child's CellLayout.LayoutParams compute its pixel rectangle from those values and measures the
 * child exactly. onLayout places children at the lp.x and lp.y saved during measure. Children must
 * carry CellLayout.LayoutParams, since every pass casts to them.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The layer of a CellLayout that holds its icons and widgets and places each one on its cells.
 */
public class ShortcutAndWidgetContainer extends ViewGroup {
    /**
     * Grid values stay zero until setCellDimensions runs, and setupLp feeds them to every
     * non-fullscreen child's layout params.
     */
    private int mCellWidth;
    private int mCellHeight;
    private int mWidthGap;
    private int mHeightGap;
    private int mCountX;
    private int mCountY;
    private boolean mInvertIfRtl = false;

    public ShortcutAndWidgetContainer(Context context) {
        super(context);
    }

    public void setCellDimensions(int cellWidth, int cellHeight, int widthGap, int heightGap,
            int countX, int countY) {
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
        mWidthGap = widthGap;
        mHeightGap = heightGap;
        mCountX = countX;
        mCountY = countY;
    }

    /** The child that covers cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The one-argument call is ViewGroup's index lookup, not this cell lookup.
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Spans are half-open, so a child at cellX 1 with cellHSpan 2 covers columns 1 and 2
            // but not 3. If spans overlap, the first match in child order wins.
            if ((lp.cellX <= x) && (x < lp.cellX + lp.cellHSpan)
                    && (lp.cellY <= y) && (y < lp.cellY + lp.cellVSpan)) {
                return child;
            }
        }
        return null;
    }

    /** The width of an icon's content within its cell. */
    public int getCellContentWidth() {
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        // Takes the smallest of the measured width, the stored cell width and the device profile's
        // cell width. For example, min(300, min(120, 110)) gives 110.
        return Math.min(getMeasuredWidth(), Math.min(mCellWidth, grid.cellWidthPx));
    }

    /** The height of an icon's content (icon and label) within its cell. */
    public int getCellContentHeight() {
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        return Math.min(getMeasuredHeight(), Math.min(mCellHeight, grid.cellHeightPx));
    }

    /** Mirrors the columns when the layout runs right to left. */
    public void setInvertIfRtl(boolean invert) {
        mInvertIfRtl = invert;
    }

    private boolean invertLayoutHorizontally() {
        // Mirroring needs both the opt-in flag and a right-to-left layout direction; either one
        // alone keeps left-to-right columns.
        return mInvertIfRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // The container always takes the full size its parent offers, whatever the spec mode, and
        // children are sized against it afterwards.
        setMeasuredDimension(widthSpecSize, heightSpecSize);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child);
            }
        }
    }

    public void setupLp(CellLayout.LayoutParams lp) {
        // The mirror decision is recomputed on every call, so a layout-direction change reaches
        // the next measure pass.
        lp.setup(mCellWidth, mCellHeight, mWidthGap, mHeightGap, invertLayoutHorizontally(), mCountX);
    }

    public void measureChild(View child) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        if (!lp.isFullscreen) {
            setupLp(lp);
        } else {
            // Fullscreen children ignore the grid and fill the container from its top-left corner,
            // which needs the container measured first, as onMeasure does.
            lp.x = 0;
            lp.y = 0;
            lp.width = getMeasuredWidth();
            lp.height = getMeasuredHeight();
        }
        // Negative sizes are clamped to 0 so the EXACTLY spec never receives a negative size.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, lp.width), MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, lp.height), MeasureSpec.EXACTLY);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                // Child coordinates are relative to this container, so the container's own l and t
                // are not added. The positions come from the last measure pass.
                int childLeft = lp.x;
                int childTop = lp.y;
                child.layout(childLeft, childTop, childLeft + lp.width, childTop + lp.height);
            }
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // False makes a press on a child show its pressed state at once instead of waiting to see
        // whether the touch scrolls.
        return false;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child != null) {
            // After focus moves in, the focused child's own drawing rect goes to
            // requestRectangleOnScreen so scrolling parents can bring it into view.
            android.graphics.Rect r = new android.graphics.Rect();
            child.getDrawingRect(r);
            requestRectangleOnScreen(r);
        }
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Foreign params are wrapped into CellLayout.LayoutParams so the casts in measure and
        // layout hold.
        return new CellLayout.LayoutParams(p);
    }
}
