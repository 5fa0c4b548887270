/*
 * Runnable that shifts the launcher's root view down by launcher.moveY and marks the launcher as
 * moved down.
 */
package com.jallevia.launcher;

import android.widget.FrameLayout;

class MoveDownLauncherViewRunnable implements Runnable {
    final Launcher launcher;

    MoveDownLauncherViewRunnable(final Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        this.launcher.isDownLauncherView = true;
        // The cast assumes the view sits in a FrameLayout; any other parent's params throw
        // ClassCastException.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.launcher.mLauncherView.getLayoutParams();
        layoutParams.topMargin = this.launcher.moveY;
        // Opposite margins move the view without resizing it. For example, with moveY 200 the top
        // margin is 200 and the bottom margin is -200, so the height is unchanged.
        layoutParams.bottomMargin = -this.launcher.moveY;
        this.launcher.mLauncherView.setLayoutParams(layoutParams);
        // The animation is cleared after the layout change so the view ends at its new margins.
        this.launcher.mLauncherView.clearAnimation();
    }
}
