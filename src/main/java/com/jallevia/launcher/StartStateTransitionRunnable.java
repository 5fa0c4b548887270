/*
 * Deferred start of an animated state change between two views. If its AnimatorSet is still the
 * launcher's current one, it announces the transition start to both views with animated true,
 * moves focus to the target and starts the set.
 */
package com.jallevia.launcher;

import android.animation.AnimatorSet;
import android.view.View;

class StartStateTransitionRunnable implements Runnable {
    final AnimatorSet stateAnimation;
    final Launcher launcher;
    final View fromView;
    final View toView;

    StartStateTransitionRunnable(final Launcher launcher, final AnimatorSet stateAnimation, final View fromView, final View toView) {
        this.launcher = launcher;
        this.stateAnimation = stateAnimation;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public void run() {
        // If a newer state animation has replaced this one, this delayed start is dropped so stale
        // transitions never run.
        if (this.launcher.mStateAnimation != this.stateAnimation) {
            return;
        }
        this.launcher.dispatchOnLauncherTransitionStart(this.fromView, true, false);
        this.launcher.dispatchOnLauncherTransitionStart(this.toView, true, false);
        // Focus goes to the target view before its animation starts.
        this.toView.requestFocus();
        // Starts the captured set, which is identical to launcher.mStateAnimation after the check
        // above.
        this.stateAnimation.start();
    }
}
