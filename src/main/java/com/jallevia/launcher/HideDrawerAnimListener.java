/*
 * Finishes the transition from fromView to toView that ends on the workspace. It hides the source
 * view and sends the transition-end event to both views. It then runs an optional callback, tells
 * the launcher the workspace is shown and updates the apps page scroll.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideDrawerAnimListener extends AnimatorListenerAdapter {
    final View fromView;
    final Runnable onCompleteRunnable;
    final Launcher launcher;
    final View toView;

    HideDrawerAnimListener(final Launcher launcher, final View fromView, final View toView, final Runnable onCompleteRunnable) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.toView = toView;
        this.onCompleteRunnable = onCompleteRunnable;
    }

    public void onAnimationEnd(final Animator animator) {
        // The source view is hidden (8 is GONE) before the end events fire.
        this.fromView.setVisibility(8);
        // Both views get the end event with the same true flags, fromView first.
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, true, true);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, true, true);
        // The completion callback is optional and runs after both end events.
        if (this.onCompleteRunnable != null) {
            this.onCompleteRunnable.run();
        }
        // onWorkspaceShown and the scroll update run last, after the caller's callback.
        this.launcher.onWorkspaceShown();
        this.launcher.mAppsCustomizeContent.updateCurrentPageScroll();
    }

    public void onAnimationStart(final Animator animator) {
        super.onAnimationStart(animator);
    }
}
