/*
 * Listens to a ClearViewIconCircle animation. When it ends, the listener shows the clean result
 * and hides the fan image. Because Animator also calls onAnimationEnd after a cancel, a cancelled
 * animation gets the same handling.
 */
package com.jallevia.widget;

import android.animation.Animator;
import android.view.View;

class ClearIconAnimatorListener implements Animator.AnimatorListener{
    final ClearViewIconCircle circle;

    ClearIconAnimatorListener(ClearViewIconCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ClearViewIconCircle.showCleanResult(circle);
        circle.fanImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
