/*
 * Hides the keyboard and clears the search input's focus whenever the RecyclerView scrolls toward
 * later content.
 */
package com.example.search;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final SearchActivity activity;


    RecyclerScrollListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only handle positive vertical scrolling with minimal horizontal movement
        if (dy > 0 && Math.abs(dx) < 5) {
            // A dx under 5 pixels lets slightly diagonal drags count. A dy of zero or less,
            // scrolling back, keeps the keyboard.
            SearchActivity.hideKeyboard(activity);
            activity.searchInput.clearFocus();
        }
    }
}
