/*
 * Deferred start of the drawer-opening state animation. It runs only if the launcher still holds
 * the same AnimatorSet it was built for. It then sends transition-start to the outgoing view and
 * the drawer, and begins the launcher's current state animation after the drawer's next draw.
 */
package com.jallevia.launcher;

import android.animation.AnimatorSet;
import android.view.View;

class StartDrawerAnimRunnable implements Runnable {
    final boolean animated;
    final View fromView;
    /**
     * Identity token that is compared by reference with launcher.mStateAnimation.
     */
    final AnimatorSet stateAnimation;
    final Launcher launcher;
    final AppsCustomizeTabHost toView;

    StartDrawerAnimRunnable(final Launcher launcher, final AnimatorSet stateAnimation, final View fromView, final boolean animated, final AppsCustomizeTabHost toView) {
        this.launcher = launcher;
        this.stateAnimation = stateAnimation;
        this.fromView = fromView;
        this.animated = animated;
        this.toView = toView;
    }

    @Override
    public void run() {
        // A replaced animation is skipped so only the latest state change starts.
        if (this.launcher.mStateAnimation != this.stateAnimation) {
            return;
        }
        this.launcher.dispatchOnLauncherTransitionStart(this.fromView, this.animated, false);
        this.launcher.dispatchOnLauncherTransitionStart(this.toView, this.animated, false);
        // Starting after the next draw lets the target view lay out before the first frame
        // animates.
        LauncherAnimUtils.startAnimationAfterNextDraw(this.launcher.mStateAnimation, this.toView);
    }
}
