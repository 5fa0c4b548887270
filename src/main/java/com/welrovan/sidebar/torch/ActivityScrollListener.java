/*
 * Holds the activity so the scale view, after a cast, can update its grade text.
 */
package com.welrovan.sidebar.torch;

class ActivityScrollListener implements HorizontalScrollView.ScrollListener {
    final TorchActivity activity;

    ActivityScrollListener(TorchActivity activity) {
        this.activity = activity;
    }
}
