/*
 * Schedules one delayed long-click check on the wrapped view per touch and records whether it
 * fired. Callers post it when a press starts, cancel it when the touch ends or leaves, and read
 * hasPerformedLongPress to decide whether to skip the ordinary click.
 */
package com.jallevia.launcher;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Performs the long click of a view once it has been held for the long-press time, unless the
 * touch ended or moved on before.
 */
public class CheckLongPressHelper {
    private final View mView;
    private boolean mHasPerformedLongPress;
    private final Runnable mPendingCheckForLongPress = new Runnable() {
        @Override
        public void run() {
            // A view with no parent is skipped, and the flag stops a second long click within one
            // press.
            if ((mView.getParent() != null) && !mHasPerformedLongPress) {
                if (mView.performLongClick()) {
                    mView.setPressed(false);
                    mHasPerformedLongPress = true;
                }
            }
        }
    };

    public CheckLongPressHelper(View v) {
        mView = v;
    }

    public void postCheckForLongPress() {
        mHasPerformedLongPress = false;
        mView.removeCallbacks(mPendingCheckForLongPress);
        mView.postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
    }

    public void cancelLongPress() {
        mHasPerformedLongPress = false;
        mView.removeCallbacks(mPendingCheckForLongPress);
    }

    public boolean hasPerformedLongPress() {
        return mHasPerformedLongPress;
    }
}
