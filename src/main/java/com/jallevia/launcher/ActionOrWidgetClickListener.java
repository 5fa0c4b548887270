/*
 * Forwards taps in a list to the Launcher; only the tapped position picks the call, and the
 * adapter view, row view and id are never read.
 */
package com.jallevia.launcher;

import android.view.View;
import android.widget.AdapterView;

class ActionOrWidgetClickListener implements AdapterView.OnItemClickListener {
    final Launcher launcher;

    ActionOrWidgetClickListener(final Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Row 0 picks an action, row 1 picks a widget; any other position is ignored.
     */
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        if (n == 0) {
            this.launcher.pickActionInLowSdk();
            return;
        }
        if (n == 1) {
            this.launcher.pickWidgetInLowSdk();
        }
    }
}
