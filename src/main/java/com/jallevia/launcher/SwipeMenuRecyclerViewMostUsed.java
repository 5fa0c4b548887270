/*
 * Inflatable subclass of the swipe-menu RecyclerView with no behaviour of its own; it only adds
 * the constructors used when inflating from XML.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * The reorderable "selected" list of the most-used apps and sidebar-card screens: rows are dragged
 * to a new place after a long press (setLongPressDragEnabled) and reported to the screen's
 * OnItemMoveListener.
 */
public class SwipeMenuRecyclerViewMostUsed extends SwipeMenuRecyclerView {

    public SwipeMenuRecyclerViewMostUsed(Context context, AttributeSet attrs) {
        // The two-argument form forwards with default style 0.
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerViewMostUsed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
