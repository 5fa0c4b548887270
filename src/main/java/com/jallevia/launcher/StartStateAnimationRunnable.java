/*
 * Deferred start of a launcher state animation that runs it only while the launcher's current
 * state animation is still the one captured at construction.
 */
package com.jallevia.launcher;

import android.animation.AnimatorSet;

class StartStateAnimationRunnable implements Runnable {
    final AnimatorSet stateAnimation;
    final Launcher launcher;

    StartStateAnimationRunnable(final Launcher launcher, final AnimatorSet stateAnimation) {
        this.launcher = launcher;
        this.stateAnimation = stateAnimation;
    }

    @Override
    public void run() {
        // A replaced animation is skipped; the null check guards the current one when both are
        // null.
        if (this.launcher.mStateAnimation != this.stateAnimation) {
            return;
        }
        if (this.launcher.mStateAnimation != null) {
            // Starts the launcher's field, which at this point is the same object as
            // stateAnimation.
            this.launcher.mStateAnimation.start();
        }
    }
}
