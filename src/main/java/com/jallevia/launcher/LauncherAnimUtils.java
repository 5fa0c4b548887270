/*
 * Builds animators for launcher views and defers starting one until its view has drawn again. The
 * deferred start adds a one-shot draw listener and forces a redraw. On the first draw it posts a
 * task that removes the listener and starts the animator unless it is already running.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Factory for the launcher's animators, and a helper that starts an animation once its view has
 * been drawn again.
 */
public class LauncherAnimUtils {

    /**
     * Starts the animation only after the next draw of the view, so that a view that was just
     * added or changed does not run its first frames unseen.
     */
    public static void startAnimationAfterNextDraw(final Animator animator, final View view) {
        view.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            // Further draws can arrive before the posted removal runs, so this flag keeps the task
            // from being posted more than once.
            private boolean mStarted = false;

            @Override
            public void onDraw() {
                if (mStarted) return;
                mStarted = true;
                final ViewTreeObserver.OnDrawListener listener = this;
                // Listeners may not be removed during the draw pass, so this runs after it.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.getViewTreeObserver().removeOnDrawListener(listener);
                        // An animator the caller started in the meantime is left as it is rather
                        // than restarted.
                        if (!animator.isStarted()) {
                            animator.start();
                        }
                    }
                });
            }
        });
        // Requests a draw pass so the listener fires even when nothing else redraws the view.
        view.invalidate();
    }

    public static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }

    /** A value animator for the given view; callers drive the view from its updates. */
    public static ValueAnimator ofFloat(View target, float... values) {
        ValueAnimator anim = new ValueAnimator();
        anim.setFloatValues(values);
        return anim;
    }

    public static ObjectAnimator ofFloat(View target, String propertyName, float... values) {
        ObjectAnimator anim = new ObjectAnimator();
        // The property is named by string, so it is looked up on this target by that name.
        anim.setTarget(target);
        anim.setPropertyName(propertyName);
        anim.setFloatValues(values);
        return anim;
    }
}
