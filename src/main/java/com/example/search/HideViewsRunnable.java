/*
 * Stops the news loading animation, then sets the loading indicator and the news layout to GONE,
 * so neither keeps its space in the layout.
 */
package com.example.search;

import android.view.View;

class HideViewsRunnable  implements Runnable {
    final SearchActivity activity;

    HideViewsRunnable(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.newsLoadingAnimator.cancel();
        activity.newsLoading.setVisibility(View.GONE);
        activity.newsLayout.setVisibility(View.GONE);
    }
}
