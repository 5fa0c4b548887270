/*
 * Forwards a tile tap to the adapter's OnItemClickListener with the row view and its current
 * position.
 */
package com.example.search.adapter;

import android.view.View;

class TopSitesClickListener implements View.OnClickListener {
    final TopSitesAdapter adapter;
    final TopSitesAdapter.TopSitesViewHolder holder;

    TopSitesClickListener(TopSitesAdapter topSitesAdapter, TopSitesAdapter.TopSitesViewHolder topSitesViewHolder) {
        this.adapter = topSitesAdapter;
        this.holder = topSitesViewHolder;
    }

    @Override
    public void onClick(View v) {
        // The adapter creates this listener only when clickListener was non-null.
        this.adapter.clickListener.onItemClick(this.holder.itemView, this.holder.getPosition());
    }
}
