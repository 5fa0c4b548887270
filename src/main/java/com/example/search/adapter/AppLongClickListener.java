/*
 * Opens the quick-action popup for a search result on long press, after a 50 ms vibration, using
 * the position captured when the row was bound.
 */
package com.example.search.adapter;

import android.view.View;

class AppLongClickListener implements View.OnLongClickListener {
    final SearchResultAdapter adapter;
    final int position;
    final SearchResultAdapter.AppViewHolder holder;

    AppLongClickListener(SearchResultAdapter searchResultAdapter, SearchResultAdapter.AppViewHolder appViewHolder, int i) {
        this.adapter = searchResultAdapter;
        this.holder = appViewHolder;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        this.adapter.vibrator.vibrate(50L);
        SearchResultAdapter.showQuickActions(this.adapter, this.adapter.context, this.holder.itemView, this.position);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
