/*
 * Settings click handler that copies the dark status-bar icon checkbox state into SettingData each
 * time the preference is clicked.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Stores the dark status icon checkbox state. It assumes pref_desktop_status_dark_icon is not
 * null.
 */
class StatusDarkIconClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    
    StatusDarkIconClickListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Like the other click listeners here, this reads the checkbox state as it is when the
        // listener runs.
        if (this.launcherSetting.pref_desktop_status_dark_icon.isChecked()) {
            // Both branches write the checked state as a boolean, so after a click the stored
            // value always matches the checkbox.
            SettingData.setDesktopStatusDarkIcon(this.launcherSetting, true);
        }
        else {
            SettingData.setDesktopStatusDarkIcon(this.launcherSetting, false);
        }
        // False leaves the click to the preference's default handling.
        return false;
    }
}
