/*
 * Receives telephony signal-strength callbacks and turns them into status bar state. When the bar
 * has a signal ImageView, it stores a number in signalStrengthLevel and posts a SignalIconUpdater
 * to draw it; otherwise it estimates dBm from the GSM ASU value and puts the matching drawable
 * straight onto mMobileData.
 */
package com.jallevia.launcher.notificationbadge;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.jallevia.launcher.Utilities;

class SignalStrengthListener extends PhoneStateListener {


    final StatusBarView statusBar;

    SignalStrengthListener(StatusBarView statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        if (statusBar.mSignalIv != null) {
            // The 0 to 4 level becomes 2, 9, 19, 29 or 39, each inside one SignalIconUpdater band,
            // so level n draws n bars; other values become -1 and draw 0 bars. If getLevel throws,
            // level stays 0.
            if (Utilities.ATLEAST_MARSHMALLOW) {
                int level = 0;
                try {
                    level = signalStrength.getLevel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (level == 0) {
                    statusBar.signalStrengthLevel = 2;
                } else if (level == 1) {
                    statusBar.signalStrengthLevel = 9;
                } else if (level == 2) {
                    statusBar.signalStrengthLevel = 19;
                } else if (level == 3) {
                    statusBar.signalStrengthLevel = 29;
                } else if (level == 4) {
                    statusBar.signalStrengthLevel = 39;
                } else {
                    statusBar.signalStrengthLevel = -1;
                }
            } else {
                // Earlier releases store the raw GSM ASU value, which SignalIconUpdater compares
                // against the same thresholds.
                statusBar.signalStrengthLevel = signalStrength.getGsmSignalStrength();
            }
            // The image change is posted to the view's message queue instead of being made inside
            // the callback.
            statusBar.post(new SignalIconUpdater(statusBar));
        } else {
            int asu = signalStrength.getGsmSignalStrength();
            // dBm estimate is 2 * ASU - 113; for example ASU 15 gives -83, above -84, so 4 bars,
            // and ASU 10 gives -93, so 3 bars.
            int level = asu * 2 - 113;

            if (level > -84) {
                statusBar.phoneLevel = R.drawable.stat_sys_signal_4;
            } else if (level <= -84 && level > -95) {
                statusBar.phoneLevel = R.drawable.stat_sys_signal_3;
            } else if (level <= -95 && level > -102) {
                statusBar.phoneLevel = R.drawable.stat_sys_signal_2;
            } else if (level <= -102) {
                statusBar.phoneLevel = R.drawable.stat_sys_signal_1;
            }
            // A null or empty network operator name replaces the chosen drawable with the
            // no-signal one.
            String networkOperatorName = ((TelephonyManager) statusBar.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
            if (networkOperatorName == null || networkOperatorName.length() == 0 || level == 0) {
                statusBar.phoneLevel = R.drawable.stat_sys_signal_0;
            }

            // If mMobileData is not an ImageView, phoneLevel is only stored.
            if (statusBar.mMobileData instanceof ImageView) {
                ((ImageView) statusBar.mMobileData).setImageResource(statusBar.phoneLevel);
            }

        }

    }
}
