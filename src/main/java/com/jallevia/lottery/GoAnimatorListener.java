/*
 * Resets the go button's scale to 1 when its idle pulse is cancelled, such as when the wheel
 * starts, so it is not left squashed mid-pulse.
 */
package com.jallevia.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GoAnimatorListener extends AnimatorListenerAdapter {
    private final LotteryActivity activity;

    GoAnimatorListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        activity.goButton.setScaleX(1f);
        activity.goButton.setScaleY(1f);
    }

}
