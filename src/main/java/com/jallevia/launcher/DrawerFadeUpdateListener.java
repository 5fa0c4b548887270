package com.jallevia.launcher;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Forwards each frame of a fade animation to the launcher as a transition step for both the
 * outgoing view and the drawer tab host. It keeps no state beyond the three references given at
 * construction. Each update sends the same animated value to both views, the from-view first.
 */
class DrawerFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final View fromView;
    final Launcher launcher;
    final AppsCustomizeTabHost toView;

    DrawerFadeUpdateListener(final Launcher launcher, final View fromView, final AppsCustomizeTabHost toView) {
        this.launcher = launcher;
        this.fromView = fromView;
        this.toView = toView;
    }

    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // A null animator throws at once instead of failing on the value read below.
        if (valueAnimator == null) {
            throw new RuntimeException("animation is null");
        }
        // The animated value must be a Float; both views get the same progress.
        final float f = (Float)valueAnimator.getAnimatedValue();
        this.launcher.dispatchOnLauncherTransitionStep(this.fromView, f);
        this.launcher.dispatchOnLauncherTransitionStep(this.toView, f);
    }
}
