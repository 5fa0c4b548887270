/*
 * Shows the location icon when the GPS provider is enabled and hides it otherwise, querying the
 * system LocationManager afresh each time it runs and picking the drawable by mDarkMode.
 */
package com.jallevia.launcher.notificationbadge;

import android.location.LocationManager;
import android.view.View;

import com.model.x.launcher.R;

class LocationIconUpdater implements Runnable {

    final StatusBarView statusBar;

    LocationIconUpdater(StatusBarView statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void run() {
        if (statusBar.mLocation != null) {
            // GPS counts as off unless the query succeeds: a null manager or any exception leaves
            // this false, so the icon is hidden.
            boolean gpsLocation = false;
            try {
                LocationManager locationManager = (LocationManager) statusBar.getContext().getSystemService(android.content.Context.LOCATION_SERVICE);
                if (locationManager != null)
                    gpsLocation = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ignored) {
            }
            if (gpsLocation) {
                statusBar.mLocation.setVisibility(View.VISIBLE);
                statusBar.mLocation.setImageResource(statusBar.mDarkMode ? R.drawable.ic_status_bar_location_dark : R.drawable.ic_status_bar_location);
            } else {
                statusBar.mLocation.setVisibility(View.GONE);
            }
        }
    }
}
