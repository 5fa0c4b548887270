/*
 * Click handler for the edit-mode settings button. It posts a call to the launcher's settings
 * screen on the decor view's handler, so the click returns at once and settings opens after
 * Launcher.SCALE_ANIMATION_DELAYED milliseconds.
 */
package com.jallevia.launcher;

import android.view.View;

class SettingsButtonClickListener implements View.OnClickListener {
    final Launcher launcher;

    SettingsButtonClickListener(final Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Opens launcher settings after the same delay the other edit-mode buttons use.
     */
    public void onClick(final View view) {
        // A new Runnable is built on every click, and the decor view must be attached, or
        // getHandler() returns null.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                launcher.startSettings();
            }
        };
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(runnable);
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(runnable, Launcher.SCALE_ANIMATION_DELAYED);
    }
}
