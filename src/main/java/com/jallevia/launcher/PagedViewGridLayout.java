/*
 * A GridLayout page that keeps its cell counts and runs a one-shot listener after its next layout.
 * Clearing the page through the Page interface also drops a listener that is still waiting, so it
 * never runs for removed children.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

/**
 * One page of the edit-mode widget and wallpaper lists: a grid of cellCountX by cellCountY
 * previews. The page tells once, after its next layout, that its cells have their sizes, so the
 * previews can be loaded at that size.
 */
public class PagedViewGridLayout extends GridLayout implements Page {

    private final int mCellCountX;
    private final int mCellCountY;
    /**
     * The pending one-shot callback, or null when none is waiting.
     */
    private Runnable mOnLayoutListener;

    public PagedViewGridLayout(Context context, int cellCountX, int cellCountY, AttributeSet attrs) {
        super(context, attrs);
        mCellCountX = cellCountX;
        mCellCountY = cellCountY;
    }

    int getCellCountX() {
        return mCellCountX;
    }

    int getCellCountY() {
        return mCellCountY;
    }

    /** Runs the listener after the next layout of the page, then forgets it. */
    public void setOnLayoutListener(Runnable r) {
        mOnLayoutListener = r;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mOnLayoutListener != null) {
            // The field is cleared before run(), so a listener that sets a new one leaves it
            // waiting for the following layout rather than losing it.
            Runnable r = mOnLayoutListener;
            mOnLayoutListener = null;
            r.run();
        }
    }

    /**
     * Both cache overrides only pass the flag on to GridLayout.
     */
    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    public int getPageChildCount() {
        return getChildCount();
    }

    @Override
    public void removeAllViewsOnPage() {
        removeAllViews();
        mOnLayoutListener = null;
    }
}
