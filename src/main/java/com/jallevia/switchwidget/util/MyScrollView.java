package com.jallevia.switchwidget.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The switch settings' scroll view; while a toggle is dragged it can be told to leave the touches
 * to the grid.
 */
public class MyScrollView extends ScrollView {
    private boolean interceptDisabled;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptDisabled(boolean interceptDisabled) {
        this.interceptDisabled = interceptDisabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !interceptDisabled && super.onInterceptTouchEvent(ev);
    }
}
