/*
 * End listener for an animated state change. It first clears the launcher's stored state
 * animation, then tells the outgoing and incoming views that the transition ended.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class StateAnimationEndListener extends AnimatorListenerAdapter {
    final View fromView;
    final Launcher launcher;
    final View toView;

    StateAnimationEndListener(final Launcher launcher, final View fromView, final View toView) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.toView = toView;
    }

    /**
     * Both views receive the end event with animated true and the second flag false.
     */
    public void onAnimationEnd(final Animator animator) {
        // Cleanup comes before the two end dispatches, the reverse of the order in
        // ShowDrawerAnimListener.
        this.launcher.cleanupStateAnimation();
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, true, false);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, true, false);
    }
}
