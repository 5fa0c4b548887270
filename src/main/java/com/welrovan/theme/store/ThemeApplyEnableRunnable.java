/*
 * Marks the theme apply activity's layout as ready when the runnable runs.
 */
package com.welrovan.theme.store;

class ThemeApplyEnableRunnable implements Runnable {
    final ThemeApplyActivity activity;

    ThemeApplyEnableRunnable(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.layoutReady = true;
    }
}
