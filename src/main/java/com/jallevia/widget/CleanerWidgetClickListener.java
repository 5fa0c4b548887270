/*
 * Starts a memory clean on the given CleanerWidgetView when clicked, unless that view's cleaning
 * flag shows a clean is already running.
 */
package com.jallevia.widget;

import android.view.View;

class CleanerWidgetClickListener implements View.OnClickListener {
    final CleanerWidgetView widget;

    CleanerWidgetClickListener(CleanerWidgetView fastCleanWidgetView) {
        this.widget = fastCleanWidgetView;
    }

    @Override
    public void onClick(View view) {
        if (!this.widget.cleaning) {
            this.widget.new MemoryCleanTask().execute(new Integer[0]);
        }
    }
}
