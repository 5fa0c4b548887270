/*
 * Turns vertical over-scroll swipes on an ObservableNestedScrollView into keyboard actions. A
 * swipe past the bottom edge hides the keyboard and drops focus from the search input, and a swipe
 * past the top edge shows the keyboard. Both edges use the same test against the threshold given
 * at construction.
 */
package com.example.search;

import android.view.MotionEvent;

import com.example.search.view.ObservableNestedScrollView;

class NestedScrollGestureListener implements ObservableNestedScrollView.OnSwipeListener {
    final SearchActivity activity;
    final float threshold;

    NestedScrollGestureListener(SearchActivity activity,float threshold){
        this.activity = activity;
        this.threshold = threshold;
    }

    @Override
    public void onTouchEnd() {

    }

    @Override
    public void onOverScrollBottom(MotionEvent initialEvent, MotionEvent finalEvent) {
        // Deltas are end minus start, and only their absolute sizes are tested, so direction does
        // not matter. With a threshold of 20, a swipe needs under 20 sideways and over 40
        // vertically.
        float deltaY = finalEvent.getY() - initialEvent.getY();
        float deltaX = finalEvent.getX() - initialEvent.getX();

        // Only handle primarily vertical swipes with significant movement
        if (Math.abs(deltaX) < threshold && Math.abs(deltaY) > threshold * 2) {
            SearchActivity.hideKeyboard(activity);
            activity.searchInput.clearFocus();
        }
    }

    @Override
    public void onOverScrollTop(MotionEvent initialEvent, MotionEvent finalEvent) {
        float deltaY = finalEvent.getY() - initialEvent.getY();
        float deltaX = finalEvent.getX() - initialEvent.getX();

        // Only handle primarily vertical swipes with significant movement
        if (Math.abs(deltaX) < threshold && Math.abs(deltaY) > threshold * 2) {
            SearchActivity.showKeyboard(activity);;
        }
    }
}
