/*
 * Grid that lays out all of its rows instead of scrolling, with width measured as GridView
 * normally does.
 */
package com.jallevia.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that measures itself at its full content height instead of scrolling.
 */
public class UnSupportScrollGridView extends GridView {
    public UnSupportScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnSupportScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec, so AT_MOST puts no real limit on height.
        int expandSpec =
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
