/*
 * Turns the drawer's progress and velocity into a target caret angle and animates the
 * CaretDrawable's caretProgress property to it over 200 ms. A new animation starts only when the
 * target changes, cancelling the running one first. onDragStart cancels any running animation so
 * the drag's updates take over from where the caret stands.
 */
package com.jallevia.launcher.allapps;

import android.animation.ObjectAnimator;

import com.jallevia.launcher.Launcher;

/**
 * Points the caret over the dock: up while the drawer is closed, down while it is open, and along
 * the finger while it is dragged (flat when the finger stops).
 */
public class AllAppsCaretController {
    private static final float CARET_UP = -1f;
    private static final float CARET_FLAT = 0f;
    private static final float CARET_DOWN = 1f;
    /** Velocity (pixels per millisecond) that tilts the caret fully. */
    private static final float FULL_TILT_VELOCITY = 1f;

    private final CaretDrawable mCaretDrawable;
    private final Launcher mLauncher;
    private ObjectAnimator mCaretAnimator;
    private float mTarget = CARET_UP;

    public AllAppsCaretController(CaretDrawable caret, Launcher launcher) {
        mCaretDrawable = caret;
        mLauncher = launcher;
        mCaretDrawable.setCaretProgress(CARET_UP);
    }

    /** A drag begins: the caret follows the finger from here. */
    public void onDragStart() {
        if (mCaretAnimator != null) {
            mCaretAnimator.cancel();
        }
    }

    /**
     * @param containerProgress 0 with the drawer open, 1 with it closed
     * @param velocity          the drawer's velocity, positive downwards
     */
    public void updateCaret(float containerProgress, float velocity, boolean dragging) {
        float target;
        // The ends win over everything else: fully open always points down and fully closed always
        // points up, whatever the drag or velocity.
        if (containerProgress <= 0f) {
            target = CARET_DOWN;
        } else if (containerProgress >= 1f) {
            target = CARET_UP;
        } else if (dragging) {
            // Velocity is clamped to the range -1 to 1; with FULL_TILT_VELOCITY at 1, a drag at
            // 0.4 px/ms gives 0.4, and one at -3 px/ms gives -1, pointing up.
            target = Math.max(CARET_UP, Math.min(CARET_DOWN, velocity / FULL_TILT_VELOCITY));
        } else {
            target = CARET_FLAT;
        }
        // The comparison is exact, so while dragging nearly every move with a new velocity starts
        // a fresh animation; an equal target returns early and leaves the running animation alone.
        if (Float.compare(target, mTarget) == 0) {
            return;
        }
        mTarget = target;
        if (mCaretAnimator != null) {
            mCaretAnimator.cancel();
        }
        mCaretAnimator = ObjectAnimator.ofFloat(mCaretDrawable, "caretProgress", target);
        mCaretAnimator.setDuration(200);
        mCaretAnimator.start();
    }
}
