/*
 * Tracks one touch stream of the home pages and, at each lift, classifies it and starts the
 * matching gesture action. The down stores the start point. A second finger's arrival stores span,
 * angle and mid-height, and when one of the two lifts, their change picks a two-finger gesture.
 * The final lift of a one-finger touch picks a swipe, a pull or a tap. The previous tap time is
 * kept between touches to join two taps into a double tap.
 */
package com.jallevia.launcher.gesture;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jallevia.launcher.CellLayout;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.Workspace;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.GestureActionUtil;
import com.model.x.launcher.R;

/**
 * Reads the gestures of the home screen from the touches of its pages and runs the action that
 * GestureActionUtil has for each id: one finger up (3) or down (4), a pinch in (5) or out (6), a
 * double tap on an empty spot (7), two fingers up (10) or down (11), two fingers turned
 * counter-clockwise (12) or clockwise (13). A pull down from the status bar's strip at the top
 * is split as the status bar splits it: the left two fifths the notification center (14), the
 * middle fifth the search page (15), the rest the control center (16), each while its setting
 * is on.
 */
public class HomeGestures {
    /**
     * mStartSpan above zero marks a two-finger start that has not yet been judged.
     */
    private float mDownX, mDownY, mStartSpan, mStartAngle, mStartCentreY;
    private boolean mTwoFingers;
    private long mLastTapTime;

    public void onTouchEvent(Launcher launcher, Workspace workspace, MotionEvent ev) {
        int slop = ViewConfiguration.get(launcher).getScaledTouchSlop();
        // A swipe must travel an eighth of the page height, for example 200 px on a 1600 px page.
        float swipe = workspace.getHeight() / 8f;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTwoFingers = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() == 2) {
                    mTwoFingers = true;
                    mStartSpan = span(ev);
                    mStartAngle = angle(ev);
                    mStartCentreY = (ev.getY(0) + ev.getY(1)) / 2;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // At ACTION_POINTER_UP the lifting finger is still counted, so a count of two
                // means both fingers still report their last positions.
                if (ev.getPointerCount() == 2 && mStartSpan > 0) {
                    // Folds the angle change into [-180, 180). Going from 170 to -170 degrees
                    // gives (-340 + 540) % 360 - 180 = 20.
                    float turn = (angle(ev) - mStartAngle + 540) % 360 - 180;
                    float scale = span(ev) / mStartSpan;
                    float moveY = (ev.getY(0) + ev.getY(1)) / 2 - mStartCentreY;
                    // Turn beats pinch, and pinch beats a two-finger slide, so a 50 degree turn
                    // counts as a rotation even if the fingers also spread.
                    int id = Math.abs(turn) > 45 ? (turn < 0 ? 12 : 13)
                            : scale < 0.7f ? 5 : scale > 1.4f ? 6
                            : Math.abs(moveY) > swipe ? (moveY < 0 ? 10 : 11) : 0;
                    // Cleared so the start is judged only once.
                    mStartSpan = 0;
                    if (id != 0) {
                        GestureActionUtil.startGestureAction(id, launcher, null);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
                if (mTwoFingers) {
                    // A touch that ever had two fingers starts no one-finger action on its last
                    // lift.
                    break;
                } else if (Math.abs(dy) > swipe && Math.abs(dy) > 2 * Math.abs(dx)) {
                    GestureActionUtil.startGestureAction(dy < 0 ? 3 : pullDownId(launcher, workspace), launcher, null);
                } else if (Math.abs(dx) < slop && Math.abs(dy) < slop && onEmptySpot(workspace)) {
                    // The gap runs from the previous tap's lift to this tap's down. Resetting to 0
                    // makes a third tap start a new pair.
                    if (mLastTapTime != 0 && ev.getDownTime() - mLastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        mLastTapTime = 0;
                        GestureActionUtil.startGestureAction(7, launcher, null);
                    } else {
                        mLastTapTime = ev.getEventTime();
                    }
                }
                break;
        }
    }

    /** 14, 15 or 16 for a pull from the top strip, as StatusBarView splits the bar; else 4. */
    private int pullDownId(Launcher launcher, Workspace workspace) {
        // Only a down within the status-bar height counts as a pull from the bar.
        if (mDownY > launcher.getResources().getDimensionPixelSize(R.dimen.launcher_status_bar_height)) {
            return 4;
        }
        // On a 1080 px page the fifth is 216, so x up to 432 gives 14, up to 648 gives 15, and
        // beyond gives 16. A disabled setting falls back to 4.
        float fifth = workspace.getWidth() / 5f;
        if (mDownX <= fifth * 2) {
            return SettingData.isEnableNotificationCenter(launcher) ? 14 : 4;
        } else if (mDownX <= fifth * 3) {
            return 15;
        }
        return SettingData.getLauncherControlCenterEnable(launcher) ? 16 : 4;
    }

    /** Whether the touch landed on no item of the current page (its CellInfo, set on the down). */
    private static boolean onEmptySpot(Workspace workspace) {
        View page = workspace.getChildAt(workspace.getCurrentPage());
        return page != null && page.getTag() instanceof CellLayout.CellInfo
                && ((CellLayout.CellInfo) page.getTag()).cell == null;
    }

    private static float span(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
    }

    /** The direction from the first finger to the second, in degrees; y grows downwards. */
    private static float angle(MotionEvent ev) {
        return (float) Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
    }
}
