/*
 * Shows a blurry fan drawable while the fan animation runs and restores the sharp one when it
 * ends. At the end, it starts the circle's hideAnimator if one exists. Otherwise it shows the
 * clean result and hides the fan directly.
 */
package com.jallevia.widget;

import android.animation.Animator;
import android.view.View;

import com.model.x.launcher.R;

class FanAnimatorListener implements Animator.AnimatorListener{
    final ClearViewIconCircle circle;

    FanAnimatorListener(ClearViewIconCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.circle.fanImage.setBackgroundResource(R.drawable.clear_fan_blurry);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.circle.fanImage.setBackgroundResource(R.drawable.clear_fan);
        if (circle.hideAnimator == null) {
            ClearViewIconCircle.showCleanResult(circle);
            this.circle.fanImage.setVisibility(View.GONE);
        } else {
            this.circle.hideAnimator.start();
        }
        if (this.circle.loadingCircle != null) {
            // The recomputed sweep angle is stored on the circle before being pushed to the
            // loading circle's progress.
            this.circle.sweepAngle = this.circle.calculateSweepAngle();
            this.circle.loadingCircle.setProgress(this.circle.sweepAngle);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
