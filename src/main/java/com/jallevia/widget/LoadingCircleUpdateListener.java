/*
 * Passes each animated value into the loading circle's progress, and cancels the circle's
 * progressAnimator once the value reaches exactly zero.
 */
package com.jallevia.widget;

import android.animation.ValueAnimator;

class LoadingCircleUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final LoadingCircle circle;

    LoadingCircleUpdateListener(LoadingCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator that produces Float values.
        float value= (float)animation.getAnimatedValue();
        this.circle.setProgress(value);
        if (value==0f){
            this.circle.progressAnimator.cancel();
        }
    }
}
