/*
 * Opens the edit overview with the add panel on a tap on the edit panel. Both click events are
 * logged at once. Launcher.overviewModeWithAddEdit is then posted on the decor view's handler to
 * run after SCALE_ANIMATION_DELAYED milliseconds.
 */
package com.jallevia.launcher;

import android.view.View;

import app.util3.SizeFormatter;

class EditPanelClickListener implements View.OnClickListener {
    final Launcher launcher;

    EditPanelClickListener(final Launcher launcher) {
        this.launcher = launcher;
    }

    public void onClick(final View view) {
        // Events are logged at tap time, before the delay, unlike the handlers that log inside the
        // Runnable.
        SizeFormatter.trackEventWithType(this.launcher, "202006_edit_mode_click", "diy_desktop");
        SizeFormatter.trackEventWithType(this.launcher, "edit_mode_click_item_p", "diy_desktop");
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the handler's thread after the delay, not during the click.
                launcher.overviewModeWithAddEdit();
            }
        };
        // A fresh Runnable per click means removeCallbacks cannot cancel a pending one.
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(runnable);
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(runnable, Launcher.SCALE_ANIMATION_DELAYED);
    }
}
