/*
 * Lays out child views at adapter-given points, scaled to its own size inside a centred square.
 * reloadItems rebuilds the children from the adapter and must run again after the adapter's item
 * count or entries change, because onLayout only places views already loaded. onMeasure takes the
 * whole offered size and lets each child measure itself, then onLayout centres each child on its
 * scaled point.
 */
package com.jallevia.widget.freestyle.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ShapeView extends ViewGroup {
    private ShapeAdapter adapter;
    private float cellSize;
    private List<View> itemViews = new ArrayList<View>();
    private float layoutSize;
    /**
     * Adapter points are in screen-width pixels, so onLayout scales them from this width.
     */
    private float screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
    private int viewWidth;

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void reloadItems() {
        itemViews.clear();
        removeAllViews();

        if (adapter == null)
            return;

        // Null items are skipped, so an index into itemViews matches the adapter position only
        // while every earlier item came back non-null.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View child = adapter.getItem(i);
            if (child != null) {
                itemViews.add(child);
                addView(child);
            }
        }
        invalidate();
    }

    public void setLayoutSize(float layoutSize) {
        this.layoutSize = layoutSize;
    }

    public void setAdapter(ShapeAdapter adapter) {
        this.adapter = adapter;
        reloadItems();
    }

    /**
     * Never intercepts, so touches always reach the item views and their listeners.
     */
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        return false;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        viewWidth = getWidth();
        // cellSize is a scale factor, not a cell width: with a 540 by 600 view, screenWidth 1080
        // and layoutSize 1, it is 540 / 1080 * 1 = 0.5.
        cellSize = Math.min(getHeight(), viewWidth) / screenWidth
                * layoutSize;

        if (adapter == null)
            return;

        // The point for child i is looked up by its index in itemViews, not by the id getItem set.
        for (int i = 0; i < itemViews.size(); i++) {
            View child = itemViews.get(i);
            int right = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (adapter != null) {
                GridPosition gp = adapter.getGridPosition(i);
                // The side of the centred square; half the space left over on each axis becomes
                // the offset. In the example above the square is 540, and the top offset is (600 -
                // 540) / 2 = 30.
                float layoutSizePixels = (int) Math.min(getWidth() * layoutSize,
                        getHeight() * layoutSize);
                // Continuing the example, point (540, 360) maps to left 270 and top 180 + 30.
                // Subtracting half the child's height and half its width centres the child on that
                // point.
                int childLeft = (int) (gp.column * cellSize)
                        + (int) ((getWidth() - layoutSizePixels) / 2.0f);
                int childTop = (int) (gp.row * cellSize)
                        + (int) ((getHeight() - layoutSizePixels) / 2.0f)
                        - childHeight / 2;

                childLeft = childLeft - right / 2;

                child.layout(childLeft, childTop, childLeft + right, childTop
                        + childHeight);
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Take the full size offered by the parent
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Passing 0 as both specs to measureChildren means UNSPECIFIED, so each child is sized
        // from its own layout params: exact sizes stay exact, and WRAP_CONTENT takes what the
        // content needs.
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Measure each of the individual items
        measureChildren(0, 0);

        setMeasuredDimension(width, height);
    }

    /**
     * FreeStyleShapeAdapter fills column and row with pixel coordinates in screen-width space, not
     * grid indices.
     */
    public static class GridPosition {
        public int column;
        public int row;

        public GridPosition(int column, int row) {
            this.column = column;
            this.row = row;
        }
    }

    /**
     * ShapeView calls getItemCount and getItem to build its children and getGridPosition to place
     * each one. The setters configure the adapter before reloadItems runs.
     */
    public static interface ShapeAdapter {
        public int getCapacity();

        public int getColumnCount();

        public GridPosition getGridPosition(int paramInt);

        public View getItem(int paramInt);

        public int getRowCount();

        public void setEditable(boolean editable);

        public void setMode(int mode);

        public int getDefaultMode();

        public int getItemCount();

        public void setAppInfos(List<FreeStyleAppInfo> appInfos);

        public void setItemCount(int itemCount);

        public void setPageIndex(int index);

        /** The pattern saved for the widget: 101 ring, 102 heart (the style createShape takes, plus 101). */
        public int getSwitchPatternValue();

    }

}
