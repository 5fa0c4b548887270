/*
 * Applies the RecyclerView listener's keyboard-hiding rule to an ObservableNestedScrollView,
 * deriving per-event deltas from old and new scroll positions.
 */
package com.example.search;

import com.example.search.view.ObservableNestedScrollView;

class ScrollFocusClearListener implements ObservableNestedScrollView.OnScrollListener {
    final SearchActivity activity;

    ScrollFocusClearListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onScrollPositionChanged(ObservableNestedScrollView observableNestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // For example, scrollY moving from 120 to 300 with scrollX unchanged gives dy 180 and dx
        // 0, which hides the keyboard.
        int dy = scrollY - oldScrollY;
        int dx = scrollX - oldScrollX;

        // Only handle positive vertical scrolling with minimal horizontal movement
        if (dy > 0 && Math.abs(dx) < 5) {
            SearchActivity.hideKeyboard(activity);
            activity.searchInput.clearFocus();
        }
    }
}
