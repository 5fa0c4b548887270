/*
 * Maps the bar's signalStrengthLevel, a number written by SignalStrengthListener, to one of five
 * cellular-bar drawables, picking the white or dark set by mDarkMode. Only the image changes;
 * visibility is left alone.
 */
package com.jallevia.launcher.notificationbadge;

import com.model.x.launcher.R;

class SignalIconUpdater implements Runnable {

    final StatusBarView statusBar;

    SignalIconUpdater(StatusBarView statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void run() {
        if (statusBar.mSignalIv != null) {
            try {
                // Thresholds 30, 20, 10 and 3 select 4 down to 1 bars, anything lower 0 bars; the
                // listener's values 2, 9, 19, 29, 39 land one per band, so level 3 stored as 29
                // draws 3 bars, and -1 for an unknown level draws 0 bars.
                int level = statusBar.signalStrengthLevel;
                if (!statusBar.mDarkMode) {
                    if (level >= 30) {
                        statusBar.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_4_white);
                    } else if (level >= 20) {
                        statusBar.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_3_white);
                    } else if (level >= 10) {
                        statusBar.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_2_white);
                    } else if (level >= 3) {
                        statusBar.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_1_white);
                    } else {
                        statusBar.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_0_white);
                    }
                } else {
                    // Same thresholds as the light branch, using the dark drawables.
                    if (level >= 30) {
                        statusBar.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_4_dark);
                    } else if (level >= 20) {
                        statusBar.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_3_dark);
                    } else if (level >= 10) {
                        statusBar.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_2_dark);
                    } else if (level >= 3) {
                        statusBar.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_1_dark);
                    } else {
                        statusBar.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_0_dark);
                    }
                }

            } catch (Exception e) {
                // A failure is only printed, so the icon keeps its previous image.
                e.printStackTrace();

            }
        }
    }
}
