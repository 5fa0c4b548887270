/*
 * Shows the headphone icon only when the bar's headphoneState equals 1, with the drawable matching
 * mDarkMode, and hides it for any other state.
 */
package com.jallevia.launcher.notificationbadge;

import android.view.View;

import com.model.x.launcher.R;

class HeadphoneIconUpdater implements Runnable {

    final StatusBarView statusBar;

    HeadphoneIconUpdater(StatusBarView statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void run() {
        // Any exception while updating the view is swallowed, leaving the icon as it was.
        try {
            if (statusBar.mHeadPhoneIv != null) {
                if (statusBar.headphoneState != 1) {
                    statusBar.mHeadPhoneIv.setVisibility(View.GONE);
                } else {
                    statusBar.mHeadPhoneIv.setVisibility(View.VISIBLE);
                    statusBar.mHeadPhoneIv.setImageResource(statusBar.mDarkMode ? R.drawable.ic_headset_white_18dp_dark : R.drawable.ic_headset_white_18dp);
                }
            }
        } catch (Exception ignored) {

        }
    }
}
