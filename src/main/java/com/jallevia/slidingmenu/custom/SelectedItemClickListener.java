/*
 * Moves a tapped entry from the activity's selected list back to its unselected list and refreshes
 * both adapters.
 */
package com.jallevia.slidingmenu.custom;

import android.view.View;

class SelectedItemClickListener implements View.OnClickListener {
    final SidebarEditActivity.SelectedAdapter holder;

    SelectedItemClickListener(SidebarEditActivity.SelectedAdapter unselectedViewHolder) {
        holder = unselectedViewHolder;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the item text; if it is not in selectedItems, remove returns false and
        // nothing changes.
        String text = (String) v.getTag();
        if (holder.activity.selectedItems.remove(text)) {
            holder.activity.unselectedItems.add(text);
            holder.activity.selectedAdapter.notifyDataSetChanged();
            holder.activity.unselectedAdapter.notifyDataSetChanged();
        }
    }
}
