/*
 * Forwards a chip tap to the adapter's OnItemClickListener, reading the holder's position at click
 * time so it reflects where the row is now rather than where it was bound.
 */
package com.example.search.adapter;

import android.view.View;

class HotWordClickListener implements View.OnClickListener {
    final HotWordAdapter adapter;
    final HotWordAdapter.HotWordViewHolder holder;

    HotWordClickListener(HotWordAdapter hotWordAdapter, HotWordAdapter.HotWordViewHolder hotWordViewHolder) {
        this.adapter = hotWordAdapter;
        this.holder = hotWordViewHolder;
    }

    @Override
    public void onClick(View view) {
        int position = this.holder.getPosition();
        this.adapter.clickListener.onItemClick(this.holder.itemView, position);
    }
}
