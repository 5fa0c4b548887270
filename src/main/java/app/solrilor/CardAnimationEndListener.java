/*
 * Animator listener that acts only when the animation ends: once CoolerFragment's cooling rotation
 * finishes, it hands a new CardFragment to CoolerFragment.showFragment, which swaps it in now or
 * defers it until the fragment resumes.
 */
package app.solrilor;

import android.animation.Animator;

class CardAnimationEndListener
implements Animator.AnimatorListener {
    final CoolerFragment fragment;

    CardAnimationEndListener(CoolerFragment coolerFragment) {
        this.fragment = coolerFragment;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        CoolerFragment.showFragment(this.fragment, new CardFragment());
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
