/*
 * Posted work that hands the activity to SelectAppsActivity.fillRemainingPages when run, so the
 * remaining pages are filled later.
 */
package com.welrovan.select.activities;

/**
 * Fills the picker's pages after the first one, once the first page is on screen.
 */
class FillPagesRunnable implements Runnable {
    final SelectAppsActivity activity;

    FillPagesRunnable(SelectAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SelectAppsActivity.fillRemainingPages(activity);
    }
}
