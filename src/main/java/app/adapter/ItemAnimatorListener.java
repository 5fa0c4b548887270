/*
 * Hears the end and the cancel of CoolerAdapter's shared AnimatorSet on behalf of one row
 * position. It uses that position to decide whether to start the listener's cooling animation.
 */
package app.adapter;

import android.animation.Animator;

import app.solrilor.CoolerFragment;

class ItemAnimatorListener implements Animator.AnimatorListener {

    final int position;

    final CoolerAdapter adapter;

    ItemAnimatorListener(CoolerAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the fourth item onwards or the last item notifies the listener, and only once
        if (position < 3 && (position != adapter.items.size() - 1)) {
            return;
        }
        if (adapter.listener != null) {
            ((CoolerFragment)adapter.listener).startCoolingAnimation();
            // Cleared so the other listeners on the same set, which get this end event too, skip
            // the call.
            adapter.listener = null;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // On cancel, only the listener for the last position calls through, and it leaves the
        // adapter's listener in place.
        if (position != adapter.items.size() - 1) {
            return;
        }
        if (adapter.listener != null) {
            ((CoolerFragment)adapter.listener).startCoolingAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
