/*
 * Runs a three-state machine of idle, dragging and settling over raw touch events along one axis:
 * Y by default, X through the protected constructor. The caller must set the allowed directions
 * with setDetectableScrollConditions first, because with no direction bits no drag ever starts. It
 * must also call finishedScrolling when its animation ends, or the detector stays settling. A down
 * resets the tracking, each move updates displacement and velocity and may start the drag, and an
 * up or cancel turns a drag into settling.
 */
package com.jallevia.launcher.allapps;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tells a listener of a vertical pull: once the finger has moved past the touch slop in a
 * direction that is asked for, the drag starts, each move reports the displacement from where it
 * started and the velocity (pixels per millisecond, positive downwards), and the release reports
 * the velocity and whether it was a fling. After the release the state is settling until the
 * listener's animation calls finishedScrolling.
 */
public class VerticalPullDetector {

    /** Scroll directions: towards the top (or left), towards the bottom (or right), or both. */
    public static final int DIRECTION_UP = 1;
    /**
     * The directions are bit flags: DIRECTION_BOTH is UP or DOWN, that is 3, and shouldScrollStart
     * tests each bit on its own.
     */
    public static final int DIRECTION_DOWN = 2;
    public static final int DIRECTION_BOTH = 3;

    /** Velocity in pixels per millisecond beyond which a release counts as a fling. */
    private static final float FLING_VELOCITY = 1f;
    /** Weight of the newest sample in the smoothed velocity. */
    private static final float VELOCITY_SMOOTHING = 0.75f;

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;

    public interface Listener {
        /** @param start false when the drag took over a settling animation */
        void onDragStart(boolean start);

        boolean onDrag(float displacement, float velocity);

        void onDragEnd(float velocity, boolean fling);
    }

    /**
     * Public and may be null; every callback checks it first, so touches are still tracked without
     * a listener.
     */
    public Listener mListener;

    private final boolean mHorizontal;
    private final float mTouchSlop;
    private int mState = STATE_IDLE;
    private int mScrollDirections;
    /**
     * When true, a finger landing during settling takes over at once, without waiting for the
     * slop.
     */
    private boolean mIgnoreSlopWhenSettling;

    private float mDown;
    private float mLast;
    private float mDisplacement;
    private long mCurrentMillis;
    private float mVelocity;

    public VerticalPullDetector(Context context) {
        this(context, false);
    }

    protected VerticalPullDetector(Context context, boolean horizontal) {
        mHorizontal = horizontal;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDetectableScrollConditions(int scrollDirections, boolean ignoreSlop) {
        mScrollDirections = scrollDirections;
        mIgnoreSlopWhenSettling = ignoreSlop;
    }

    public boolean isIdleState() {
        return mState == STATE_IDLE;
    }

    public boolean isSettlingState() {
        return mState == STATE_SETTLING;
    }

    public boolean isDraggingState() {
        return mState == STATE_DRAGGING;
    }

    public boolean isDraggingOrSettling() {
        return mState == STATE_DRAGGING || mState == STATE_SETTLING;
    }

    /** The listener's animation ended: ready for the next pull. */
    public void finishedScrolling() {
        mState = STATE_IDLE;
    }

    private float position(MotionEvent ev) {
        return mHorizontal ? ev.getX() : ev.getY();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDown = position(ev);
                mLast = mDown;
                mDisplacement = 0;
                mVelocity = 0;
                mCurrentMillis = ev.getEventTime();
                // Only a settling state with the ignore-slop flag starts a drag on touch down;
                // otherwise the drag waits for a move past the slop.
                if (mState == STATE_SETTLING && mIgnoreSlopWhenSettling) {
                    startDragging(false);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float pos = position(ev);
                // Displacement is measured from mDown, while velocity uses only the step since the
                // last move.
                mDisplacement = pos - mDown;
                computeVelocity(pos - mLast, ev.getEventTime());
                mLast = pos;
                // This runs while idle or settling; from settling without the flag, the drag
                // starts once past the slop and onDragStart then receives false.
                if (mState != STATE_DRAGGING && shouldScrollStart()) {
                    // The drag counts from here, so it does not jump by the slop.
                    mDown = pos;
                    mDisplacement = 0;
                    startDragging(mState == STATE_IDLE);
                }
                // The move that starts the drag reports 0 displacement, because mDown and
                // mDisplacement were just reset.
                if (mState == STATE_DRAGGING && mListener != null) {
                    mListener.onDrag(mDisplacement, mVelocity);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up or cancel without a drag leaves the state unchanged, so a settling
                // detector stays settling.
                if (mState == STATE_DRAGGING) {
                    mState = STATE_SETTLING;
                    if (mListener != null) {
                        // The fling test is strict: with FLING_VELOCITY at 1, a release at -1.2
                        // px/ms is an upward fling and one at exactly 1 px/ms is not.
                        mListener.onDragEnd(mVelocity, Math.abs(mVelocity) > FLING_VELOCITY);
                    }
                }
                break;
        }
        // Every event is reported as consumed, whatever the state.
        return true;
    }

    private void startDragging(boolean start) {
        mState = STATE_DRAGGING;
        if (mListener != null) {
            mListener.onDragStart(start);
        }
    }

    private boolean shouldScrollStart() {
        // No drag starts below the slop in either direction; with a slop of 24 px, a move of -20
        // px waits and one of -30 px goes on to the direction test.
        if (Math.abs(mDisplacement) < mTouchSlop) {
            return false;
        }
        // Negative displacement is towards the top or left and is checked against the UP bit;
        // positive displacement is checked against the DOWN bit.
        boolean towardsStart = mDisplacement < 0;
        return (towardsStart && (mScrollDirections & DIRECTION_UP) != 0)
                || (!towardsStart && (mScrollDirections & DIRECTION_DOWN) != 0);
    }

    /**
     * Folds a move of delta pixels, made at currentMillis, into the velocity and returns it.
     */
    public float computeVelocity(float delta, long currentMillis) {
        long previous = mCurrentMillis;
        mCurrentMillis = currentMillis;
        // Event times are in milliseconds, so velocity is in pixels per millisecond; two events
        // with the same time give 0 instead of dividing by zero.
        float deltaTime = currentMillis - previous;
        float velocity = deltaTime > 0 ? delta / deltaTime : 0;
        // A near-zero velocity is replaced outright, so the first move after a down is not damped
        // by the 0 it was reset to.
        if (Math.abs(mVelocity) < 0.001f) {
            mVelocity = velocity;
        } else {
            // Exponential smoothing: a previous 2.0 and a new sample of 0.4 give 0.75 * 0.4 + 0.25
            // * 2.0 = 0.8 px/ms.
            mVelocity = VELOCITY_SMOOTHING * velocity + (1 - VELOCITY_SMOOTHING) * mVelocity;
        }
        return mVelocity;
    }
}
