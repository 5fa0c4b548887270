/*
 * Forwards only the repeat events of the animator it listens to: each repeat calls
 * SpinnerDrawable.advanceStart with the drawable given at construction, while start, end and
 * cancel do nothing.
 */
package widget.spinner;

import android.animation.Animator;

/**
 * Flips the spinner's arc between growing and shrinking each time the arc animation repeats.
 */
class SpinnerListener implements Animator.AnimatorListener {

    final SpinnerDrawable drawable;

    SpinnerListener(SpinnerDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        SpinnerDrawable.advanceStart(drawable);
    }
}
