package com.jallevia.switchwidget.util;

import android.view.View;

import java.util.TimerTask;

/**
 * Runs when a dragged toggle has stayed a second at the grid's edge: the grid has no further page
 * to go to, so the edge pulse stops and the item stays where it is.
 */
class DragTimerTask extends TimerTask {
    private final DraggableGridView gridView;

    DragTimerTask(DraggableGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        gridView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < gridView.getChildCount(); i++) {
                    View child = gridView.getChildAt(i);
                    if (child.getAnimation() != null) {
                        child.clearAnimation();
                    }
                }
            }
        });
    }
}
