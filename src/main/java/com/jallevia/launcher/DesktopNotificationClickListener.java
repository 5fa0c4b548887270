/*
 * Click handler for the show-notification checkbox. In the platform's Preference.performClick,
 * onClick toggles a checkbox before the click listener runs, so isChecked already reflects the new
 * state. Only a box that is now checked while listener access is missing leads to
 * showNotificationDialog and the uncheck. Unchecking, or checking with access granted, leaves the
 * box as it is.
 */
package com.jallevia.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.jallevia.cropper.geometry.NotificationListenerUtil;

/**
 * Turning on desktop notifications needs notification listener access. Without it, the handler
 * shows the permission dialog and unchecks the box again.
 */
class DesktopNotificationClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    
    DesktopNotificationClickListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // Listener access is queried through NotificationListenerUtil with the settings activity
        // as context.
        if (this.launcherSetting.pref_desktop_show_notification.isChecked() && !NotificationListenerUtil.isNotificationListenerServiceEnabled(this.launcherSetting)) {
            final LauncherSetting launcherSetting = this.launcherSetting;
            // This local variable is never used.
            final CheckBoxPreference pref_desktop_show_notification = this.launcherSetting.pref_desktop_show_notification;
            launcherSetting.showNotificationDialog(launcherSetting);
            // The box is reset so the setting does not end up on while access is still missing.
            this.launcherSetting.pref_desktop_show_notification.setChecked(false);
        }
        // False leaves the click to the default preference handling.
        return false;
    }
}
