/*
 * Sets the Wi-Fi icon to a fixed three-bar drawable from the dark or white set by mDarkMode; it
 * tracks the theme, not the real Wi-Fi signal, and leaves visibility unchanged.
 */
package com.jallevia.launcher.notificationbadge;

import android.widget.ImageView;

import com.model.x.launcher.R;

class WifiIconUpdater implements Runnable {

    final StatusBarView statusBar;

    WifiIconUpdater(StatusBarView statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void run() {
        ImageView wifiImageView = statusBar.mWifiImageView;
        if (wifiImageView != null)
            wifiImageView.setImageResource(statusBar.mDarkMode ? R.drawable.ic_signal_wifi_3_dark : R.drawable.ic_signal_wifi_3_white);
    }
}
