/*
 * Feeds a gesture's events into a VelocityTracker. When the finger lifts, it picks the faster axis
 * and reports a direction to the listener if that speed passes the minimum. The tracker lives from
 * the first event to the up or cancel, then is recycled. The thresholds come from the context
 * overload, or stay at their defaults.
 */
package com.jallevia.launcher.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns the touch events handed to it into fling directions: 1 left, 2 right, 3 up, 4 down.
 * A gesture is a fling when, on the finger's lift, its speed along the main axis passes the
 * system's minimum fling velocity.
 */
public class FlingGesture {

    public static final int FLING_LEFT = 1;
    public static final int FLING_RIGHT = 2;
    public static final int FLING_UP = 3;
    public static final int FLING_DOWN = 4;

    public interface FlingListener {
        void OnFling(int direction);
    }

    private FlingListener mListener;
    private VelocityTracker mVelocityTracker;
    /**
     * 400 pixels per second until the context overload reads the display's values; that overload
     * also uses eight times the system minimum.
     */
    private int mMinVelocity = 50 * 8;
    private int mMaxVelocity = 8000;
    private long mLastEventTime = -1;
    private int mLastAction = -1;

    public void setListener(FlingListener listener) {
        mListener = listener;
    }

    /** Takes the fling thresholds of the given context's display, then reads the event. */
    public void ForwardTouchEvent(MotionEvent event, Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
        mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
        ForwardTouchEvent(event, false);
    }

    /**
     * Reads one event of the gesture; with verticalOnly, sideways flings are not reported. An
     * event already read (the same one handed on twice) is skipped.
     */
    public void ForwardTouchEvent(MotionEvent event, boolean verticalOnly) {
        int action = event.getActionMasked();
        // The same event handed in twice (same time and action) is read once, so the tracker never
        // counts a movement twice.
        if (event.getEventTime() == mLastEventTime && action == mLastAction) {
            return;
        }
        mLastEventTime = event.getEventTime();
        mLastAction = action;
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no recorded movement.
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(event);
        if (action == MotionEvent.ACTION_UP) {
            // Velocity in pixels per second, with each axis capped at mMaxVelocity.
            mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
            float vx = mVelocityTracker.getXVelocity();
            float vy = mVelocityTracker.getYVelocity();
            int direction = 0;
            // Vertical wins ties. With a minimum of 400, vx = -900 and vy = 300 give a left fling,
            // or no fling when verticalOnly is set.
            if (Math.abs(vy) >= Math.abs(vx)) {
                if (Math.abs(vy) > mMinVelocity) direction = vy < 0 ? FLING_UP : FLING_DOWN;
            } else if (!verticalOnly && Math.abs(vx) > mMinVelocity) {
                direction = vx < 0 ? FLING_LEFT : FLING_RIGHT;
            }
            // Recycled before the callback, so the next event obtains a fresh tracker.
            recycle();
            if (direction != 0 && mListener != null) {
                mListener.OnFling(direction);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            recycle();
        }
    }

    private void recycle() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
