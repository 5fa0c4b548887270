/*
 * Moves the tapped entry from the activity's unselected list to its selected list. The selected
 * list is refreshed in full, while the removal from the unselected list is animated.
 */
package com.jallevia.slidingmenu.custom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class UnselectedItemClickListener implements View.OnClickListener {
    final SidebarEditActivity.UnselectedAdapter adapter;
    final SidebarEditActivity.UnselectedViewHolder holder;

    UnselectedItemClickListener(SidebarEditActivity.UnselectedAdapter adapter, SidebarEditActivity.UnselectedViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // getAdapterPosition returns -1 while the holder is unbound or pending layout, and the
        // list may have shrunk, so out-of-range positions are ignored.
        if (position < 0 || position >= adapter.activity.unselectedItems.size()) {
            return;
        }
        String title = adapter.activity.unselectedItems.get(position);
        SidebarEditActivity activity = adapter.activity;
        activity.selectedItems.add(title);
        // indexOf finds the first matching entry, the same one remove(title) deletes, so
        // notifyItemRemoved points at the row that disappeared.
        int location = activity.unselectedItems.indexOf(title);
        activity.unselectedItems.remove(title);
        activity.selectedAdapter.notifyDataSetChanged();
        RecyclerView.Adapter adapter = activity.unselectedAdapter;
        if (location >= 0) {
            adapter.notifyItemRemoved(location);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
