package com.jallevia.sidebar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.HorizontalScrollView;

/**
 * A horizontally scrolling row whose touches also go to a gesture detector.
 */
public class HorizontalListView extends HorizontalScrollView {

    GestureDetector gestureDetector;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        setOnTouchListener(new HorizontalListTouchListener(this));
    }
}
