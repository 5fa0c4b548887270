/*
 * Long-click trigger for stylus side-button presses, fed each touch event of its view through
 * checkAndPerformStylusEvent. mIsButtonPressed tracks whether the button is down in the current
 * gesture. A long click fires once when the button goes down, at touch-down or while moving inside
 * the view, and not again until the button is released or the gesture ends.
 */
package com.jallevia.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns a touch of a stylus with its side button held into a long click of the view, the way a
 * long press of a finger would.
 */
public class StylusEventHelper {
    private boolean mIsButtonPressed;
    private final View mView;
    /**
     * Touch slop in pixels that widens the view's bounds on every side for the move check.
     */
    private final float mSlop;

    public StylusEventHelper(View view) {
        mView = view;
        mSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /** Returns true when the event performed a long click of the view. */
    public boolean checkAndPerformStylusEvent(MotionEvent event) {
        final boolean stylusButtonPressed = isStylusButtonPressed(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsButtonPressed = stylusButtonPressed;
                if (mIsButtonPressed) {
                    return mView.performLongClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves outside the view and its slop margin leave the state unchanged, so
                // pressing the button there does nothing.
                if (pointInView(event.getX(), event.getY())) {
                    if (!mIsButtonPressed && stylusButtonPressed) {
                        mIsButtonPressed = true;
                        return mView.performLongClick();
                    } else if (mIsButtonPressed && !stylusButtonPressed) {
                        mIsButtonPressed = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsButtonPressed = false;
                break;
        }
        return false;
    }

    /** Whether the stylus button is held in the current touch. */
    public boolean inStylusButtonPressed() {
        return mIsButtonPressed;
    }

    private boolean pointInView(float x, float y) {
        // For example, with slop 8 on a view 100 wide, x from -8 up to but not including 108
        // counts as inside.
        return x >= -mSlop && y >= -mSlop && x < (mView.getWidth() + mSlop)
                && y < (mView.getHeight() + mSlop);
    }

    private static boolean isStylusButtonPressed(MotionEvent event) {
        // Only the first pointer's tool type is checked.
        return event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS
                && ((event.getButtonState() & MotionEvent.BUTTON_SECONDARY)
                == MotionEvent.BUTTON_SECONDARY);
    }
}
