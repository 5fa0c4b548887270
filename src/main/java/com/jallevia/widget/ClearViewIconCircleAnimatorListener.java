/*
 * Reacts only to the end of an animation on a ClearViewIconCircle. If a rotateAnimator exists it
 * is restarted; otherwise the loading circle is set to the computed sweep angle, the clean result
 * is shown and the fan image is hidden.
 */
package com.jallevia.widget;

import android.animation.Animator;
import android.view.View;

class ClearViewIconCircleAnimatorListener implements Animator.AnimatorListener {
    final ClearViewIconCircle circle;

    ClearViewIconCircleAnimatorListener(ClearViewIconCircle clearViewIconCircle) {
        this.circle = clearViewIconCircle;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // While rotateAnimator is non-null, every end restarts the rotation, so the result is
        // shown only after that field becomes null.
        if (this.circle.rotateAnimator != null) {
            this.circle.rotateAnimator.start();
            return;
        }
        if (this.circle.loadingCircle != null) {
            this.circle.sweepAngle = this.circle.calculateSweepAngle();
            this.circle.loadingCircle.setProgress(this.circle.sweepAngle);
        }
        ClearViewIconCircle.showCleanResult(this.circle);
        this.circle.fanImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
