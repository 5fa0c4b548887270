/*
 * Grid layout manager that sizes the RecyclerView to its whole content in any dimension the parent
 * does not give EXACTLY. onMeasure measures a child, caches its size with margins in childSize,
 * and sums rows or columns by span. Dimensions given EXACTLY keep the parent's size, and an empty
 * adapter yields 0 for the others.
 */
package com.example.search.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * Width and height, margins included, of the last successfully measured child. The array is
     * reused across iterations and calls, and it is still zero if no measure has succeeded.
     */
    private int[] childSize = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int count = getItemCount();
        int spanCount = getSpanCount();

        int totalWidth = 0;
        int totalHeight = 0;

        for (int i = 0; i < count; i++) {
            int wSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int hSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);

            int[] itemSize = childSize;

            if (i < getItemCount()) {
                try {
                    View child = recycler.getViewForPosition(0);
                    if (child != null) {
                        RecyclerView.LayoutParams params =
                                (RecyclerView.LayoutParams) child.getLayoutParams();

                        child.measure(ViewGroup.getChildMeasureSpec(wSpec,
                                getPaddingLeft() + getPaddingRight(), params.width),
                                ViewGroup.getChildMeasureSpec(hSpec,
                                        getPaddingTop() + getPaddingBottom(), params.height));

                        itemSize[0] = child.getMeasuredWidth() +
                                params.leftMargin + params.rightMargin;
                        itemSize[1] = child.getMeasuredHeight() +
                                params.bottomMargin + params.topMargin;

                        // Recycling returns the temporary view to the pool, so layout can reuse it
                        // instead of inflating a fresh one.
                        recycler.recycleView(child);
                    }
                } catch (Exception e) {
                    // A failed measure is only logged, and the sums below then use whatever
                    // childSize already holds.
                    e.printStackTrace();
                }
            }
            // A new row, or a new column when horizontal, starts at every multiple of spanCount.
            // With 7 items and 3 spans laid out vertically, heights are added at i = 0, 3 and 6,
            // so 50-pixel items give 150. The cross size comes from item 0 alone.
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                if (i % spanCount == 0) {
                    totalWidth += childSize[0];
                }
                if (i == 0) {
                    totalHeight = childSize[1];
                }
            } else {
                if (i % spanCount == 0) {
                    totalHeight += childSize[1];
                }
                if (i == 0) {
                    totalWidth = childSize[0];
                }
            }
        }

        if (widthMode != View.MeasureSpec.EXACTLY) {
            widthSize = totalWidth;
        }
        if (heightMode != View.MeasureSpec.EXACTLY) {
            heightSize = totalHeight;
        }

        setMeasuredDimension(widthSize, heightSize);
    }
}
