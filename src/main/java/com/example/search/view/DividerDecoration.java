/*
 * Reserves 1dp of space below each RecyclerView item and fills that gap with a rectangle in the
 * constructor's colour, drawn over the items after they render.
 */
package com.example.search.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint();

    public DividerDecoration(int color) {
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    //每个item预留 1dp的空间放置分割线
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so every item, including the last, gets the gap; at
        // density 3, 1dp becomes 3px.
        outRect.set(0, 0, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, parent.getResources().getDisplayMetrics()
        ));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int dividerHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, parent.getResources().getDisplayMetrics()
        );
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Stops one short of the visible child count, so the last visible child has no line drawn
        // even though its space is reserved; with zero or one child nothing is drawn.
        final int bound = layoutManager.getChildCount() - 1;
        RecyclerView.LayoutParams params;
        int left, top, right, bottom;
        View item;
        Rect rect = new Rect();
        for (int i = 0; i < bound; i++) {
            item = layoutManager.getChildAt(i);
            params = (RecyclerView.LayoutParams)item.getLayoutParams();
            top = item.getBottom() + params.bottomMargin;
            bottom = top + dividerHeight;
            left = item.getLeft() + params.leftMargin;
            // The right edge subtracts the item's right padding and margin, and the left edge adds
            // its left margin and padding, so the line is inset to match the item's content.
            right = item.getRight() - item.getPaddingRight() - params.rightMargin;
            rect.set(left + item.getPaddingLeft(), top, right, bottom);
            c.drawRect(rect, paint);
        }
    }
}
