/*
 * Shows or hides the status bar's airplane icon from the system airplane-mode setting, choosing
 * the dark or light drawable by the bar's mDarkMode flag; as a Runnable it updates the shared
 * StatusBarView when run.
 */
package com.jallevia.launcher.notificationbadge;

import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.model.x.launcher.R;
import com.jallevia.launcher.Utilities;

class AirplaneModeIconUpdater implements Runnable {

    final StatusBarView statusBar;

    AirplaneModeIconUpdater(StatusBarView statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void run() {
        // Before JB_MR1 the method returns at once, so the icon's visibility stays as it was.
        if (!Utilities.ATLEAST_JB_MR1) {
            return;
        }
        // The setting is read as a string and only the exact value "1" counts as on; a missing
        // value gives false.
        boolean airplaneMode = TextUtils.equals("1", Settings.System.getString(statusBar.getContext().getContentResolver(), "airplane_mode_on"));
        if (statusBar.mAirPlaneIv != null) {
            if (airplaneMode) {
                statusBar.mAirPlaneIv.setVisibility(View.VISIBLE);
                statusBar.mAirPlaneIv.setImageResource(statusBar.mDarkMode ? R.drawable.status_bar_ic_airplane_dark : R.drawable.status_bar_ic_airplane);
            } else {
                statusBar.mAirPlaneIv.setVisibility(View.GONE);
            }
        }
    }
}
