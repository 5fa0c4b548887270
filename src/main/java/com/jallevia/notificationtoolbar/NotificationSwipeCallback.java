/*
 * Sets up ItemTouchHelper for the notification list: rows can be swiped but never dragged, and a
 * finished swipe is handed to the adapter's dismissItem.
 */
package com.jallevia.notificationtoolbar;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class NotificationSwipeCallback extends ItemTouchHelper.Callback {

    private NotificationAdapter adapter;

    public NotificationSwipeCallback(NotificationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = 0;
        // view types 0, 3 and 4 cannot be swiped away
        if (viewHolder.getItemViewType() == 0 || viewHolder.getItemViewType() == 3 || viewHolder.getItemViewType() == 4) {

        } else {
            // 48 is ItemTouchHelper.START | END (16 | 32), so these rows swipe away in either
            // horizontal direction.
            swipeFlags = 48;
        }
        // No drag directions are given, so rows cannot be reordered and onMove is never needed.
        return makeMovementFlags(0, 0 | swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // With a null adapter the swipe ends without any dismissal call.
        if (adapter != null) {
            adapter.dismissItem(viewHolder);
        }
    }

}
