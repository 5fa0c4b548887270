/*
 * Tracks the wheel animation. When it starts, it marks the activity as spinning and stops the
 * go-button pulse. It clears spinning on end or cancel, and opens the result dialog on end.
 */
package com.jallevia.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TurntableAnimatorListener extends AnimatorListenerAdapter {

    private final LotteryActivity activity;

    TurntableAnimatorListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        activity.spinning = true;
        if (activity.goAnimator != null) {
            activity.goAnimator.cancel();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.spinning = false;
        LotteryActivity.showDialog(activity);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        activity.spinning = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        // Cancelling on a repeat once the prize image is ready stops a constant-speed theme or
        // wallpaper spin early; Android's cancel also fires onAnimationEnd, so the dialog still
        // opens.
        if (activity.prizeReady) {
            activity.turntableAnimator.cancel();
        }
    }

}
