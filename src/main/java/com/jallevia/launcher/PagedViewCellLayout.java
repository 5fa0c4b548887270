/*
 * Measures itself to exactly the sizes its parent offers and places no children, so its measured
 * size is the room one page gets.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * An empty page kept off screen by the edit-mode panel: given the panel's padding and measured
 * against the content area, it tells the size that one page of previews has.
 */
public class PagedViewCellLayout extends ViewGroup {

    public PagedViewCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes each spec's size whatever its mode, so an UNSPECIFIED spec with size 0 measures as
        // 0.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
