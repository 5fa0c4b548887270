/*
 * Feeds each animated float into the ClearAdCircle's progress, and cancels the circle's
 * progressAnimator as soon as the value equals its targetProgress.
 */
package com.jallevia.widget;

import android.animation.ValueAnimator;

class ClearAdCircleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ClearAdCircle circle;

    ClearAdCircleUpdateListener(ClearAdCircle clearAdCircle) {
        this.circle = clearAdCircle;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.circle.setProgress(floatValue);
        if (floatValue == this.circle.targetProgress) {
            this.circle.progressAnimator.cancel();
        }
    }
}
