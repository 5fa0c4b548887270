/*
 * End listener for the image view's animator; it clears the view's reference when the animation
 * finishes.
 */
package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Lets go of the finished animator so the next gesture starts a fresh one.
 */
class TransformSetAnimatorListener extends AnimatorListenerAdapter {
    final TransformSetImageView view;

    TransformSetAnimatorListener(TransformSetImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The field is cleared only if it still holds this animator, so a newer animator started
        // in the meantime is kept.
        if (view.animator == animation) {
            view.animator = null;
        }
    }
}
