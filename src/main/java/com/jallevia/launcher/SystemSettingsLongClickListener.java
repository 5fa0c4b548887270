/*
 * Opens the system settings on a long press, not at once but a short delay later. The start goes
 * through a Runnable posted on the handler of the launcher window's decor view.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.util.GestureActionUtil;

class SystemSettingsLongClickListener implements View.OnLongClickListener {
    final Launcher launcher;

    SystemSettingsLongClickListener(final Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Returning true consumes the long press, so no click or other handler runs after it.
     */
    public boolean onLongClick(final View view) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                GestureActionUtil.startSystemSettings(launcher);
            }
        };
        // The Runnable is new on every call, so this removal never cancels an earlier post.
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(runnable);
        // The start runs on the view's thread after Launcher.SCALE_ANIMATION_DELAYED milliseconds.
        // getHandler() returns null while the decor view is detached, so the window must be
        // attached when the press arrives.
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(runnable, Launcher.SCALE_ANIMATION_DELAYED);
        return true;
    }
}
