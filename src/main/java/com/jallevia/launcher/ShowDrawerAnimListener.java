/*
 * Animator listener for the transition that shows the apps drawer. On start it clears the drawer's
 * translation, shows it and raises it above its siblings. On end it sends transition-end to both
 * the outgoing view and the drawer, hides the search bar if there is one and clears the launcher's
 * stored state animation.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowDrawerAnimListener extends AnimatorListenerAdapter {
    /**
     * Forwarded unchanged to both end dispatches.
     */
    final boolean animated;
    final View fromView;
    long startTime;
    final Launcher launcher;
    final AppsCustomizeTabHost toView;

    ShowDrawerAnimListener(final Launcher launcher, final AppsCustomizeTabHost toView, final View fromView, final boolean animated) {
        this.launcher = launcher;
        this.toView = toView;
        this.fromView = fromView;
        this.animated = animated;
    }

    /**
     * The end time is read but not stored, so startTime has no effect after this.
     */
    public void onAnimationEnd(final Animator animator) {
        this.launcher.dispatchOnLauncherTransitionEnd(this.fromView, this.animated, false);
        this.launcher.dispatchOnLauncherTransitionEnd(this.toView, this.animated, false);
        // The drop target bar may be null, so it is checked before hiding.
        if (this.launcher.mSearchDropTargetBar != null) {
            this.launcher.mSearchDropTargetBar.hideSearchBar(false);
        }
        this.launcher.cleanupStateAnimation();
        System.currentTimeMillis();
    }

    /**
     * The target view is reset to zero offset, made visible (0) and raised before the animation
     * draws.
     */
    public void onAnimationStart(final Animator animator) {
        this.startTime = System.currentTimeMillis();
        this.toView.setTranslationX(0.0f);
        this.toView.setTranslationY(0.0f);
        this.toView.setVisibility(0);
        this.toView.bringToFront();
    }
}
