package com.example.search;

import android.view.MotionEvent;

import com.example.search.view.OverScrollRecyclerView;

/**
 * Touch gesture handler for the over-scroll list; it uses the same vertical-swipe rule as the
 * nested scroll listener.
 */
class OverScrollGestureListener implements OverScrollRecyclerView.OnTouchGestureListener {
    final SearchActivity activity;
    final float threshold;

    OverScrollGestureListener(SearchActivity activity,float threshold) {
        this.activity = activity;
        this.threshold = threshold;
    }

    @Override
    public void onTouchEnd() {

    }

    @Override
    public void onOverScrollBottom(MotionEvent initialEvent, MotionEvent finalEvent) {
        // Calculate swipe distances
        float deltaY = finalEvent.getY() - initialEvent.getY();
        // The deltas are signed, but only their magnitudes are compared below.
        float deltaX = finalEvent.getX() - initialEvent.getX();

        // If the swipe is primarily vertical and long enough
        if (Math.abs(deltaX) < threshold &&
                Math.abs(deltaY) > threshold * 2) {
            // Hide keyboard and clear focus
            SearchActivity.hideKeyboard(activity);
            activity.searchInput.clearFocus();
        }
    }

    @Override
    public void onOverScrollTop(MotionEvent initialEvent, MotionEvent finalEvent) {
        // A swipe passes only when |dx| < threshold and |dy| > 2 × threshold; at threshold 30 that
        // means |dy| must be over 60.
        float deltaY = finalEvent.getY() - initialEvent.getY();
        float deltaX = finalEvent.getX() - initialEvent.getX();

        // If the swipe is primarily vertical and long enough
        if (Math.abs(deltaX) < threshold &&
                Math.abs(deltaY) > threshold * 2) {
            // Show keyboard
            SearchActivity.showKeyboard(activity);;
        }
    }
}
