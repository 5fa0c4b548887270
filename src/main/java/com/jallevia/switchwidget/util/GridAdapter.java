package com.jallevia.switchwidget.util;

import android.view.View;

/**
 * What DraggableGridView shows: a view per item, and the order, which a drag changes.
 */
public interface GridAdapter {
    View getView(int position);

    /** The items at the two places trade places. */
    void moveItem(int oldPosition, int newPosition);

    int getCount();

    Object getItem(int position);
}
