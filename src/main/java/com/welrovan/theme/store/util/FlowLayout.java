/*
 * Places children left to right and starts a new row when the next child would pass the right
 * padding. onMeasure computes each child's frame and stores it as a Rect in that child's tag.
 * onLayout then places children from those tags, so the layout takes over the children's tags and
 * needs measurement to run first.
 */
package com.welrovan.theme.store.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public class FlowLayout extends ViewGroup {
    public String title;
    public boolean wrapped;

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
                            int arg4) {
        // Every child's tag must hold the Rect written by onMeasure; the position arguments go
        // unused because those frames are already in this view's coordinates.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            Rect rect = (Rect) getChildAt(i).getTag();
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        boolean flag = true;

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int height = 0;

        int cWidth = 0;
        int cHeight = 0;
        MarginLayoutParams cParams = null;

        // A right-edge coordinate, not a width: x starts at the left padding, so with width 300
        // and padding 10 on each side a row spans x from 10 up to 290.
        int maxWidth = sizeWidth - getPaddingRight();

        int x = getPaddingLeft();
        int y = getPaddingTop();

        int childNum = getChildCount();
        for (int i = 0; i < childNum; i++) {
            View childView = getChildAt(i);
            cWidth = childView.getMeasuredWidth();
            cHeight = childView.getMeasuredHeight();
            // Each child's layout params must be MarginLayoutParams, or this cast throws
            // ClassCastException.
            cParams = (MarginLayoutParams) childView.getLayoutParams();

            int childWidth = cWidth + cParams.leftMargin + cParams.rightMargin;
            int childHeight = cHeight + cParams.topMargin + cParams.bottomMargin;

            // With maxWidth 290 and children 100 pixels wide including margins, x goes 10, 110,
            // 210, and a third child would reach 310, so it wraps; a child wider than a row still
            // gets a row to itself.
            if (x + childWidth > maxWidth) {
                flag = false;
                // The new row starts at the left padding, like the first row.
                x = getPaddingLeft();
                y += height;
                // height is the tallest child of the current row; on a wrap, y moves down by the
                // finished row's height before height restarts with this child.
                height = childHeight;
            }
            height = Math.max(height, childHeight);
            x += childWidth;
            childView.setTag(
                    new Rect(x - childWidth + cParams.leftMargin, y + cParams.topMargin,
                            x - cParams.rightMargin, y + childHeight - cParams.bottomMargin));
        }

        HashMap<String, Object> map = new HashMap();
        // Without a wrap this is the last child's right edge, which includes the left padding but
        // not the right; after any wrap it is the full usable right edge.
        map.put("allChildWidth", flag ? x : maxWidth);
        map.put("allChildHeight", y + height + getPaddingBottom());

        int w = 0;
        int h = 0;
        switch (modeWidth) {
            case MeasureSpec.EXACTLY:
                w = sizeWidth;
                break;
            case MeasureSpec.AT_MOST:
                w = (Integer) map.get("allChildWidth");
                break;
        }
        switch (modeHeight) {
            case MeasureSpec.EXACTLY:
                h = sizeHeight;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                h = (Integer) map.get("allChildHeight");
                break;
        }
        setMeasuredDimension(w, h);
    }
}
