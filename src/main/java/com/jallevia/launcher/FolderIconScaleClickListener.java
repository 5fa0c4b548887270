/*
 * Handles a click on the folder icon scale preference by passing the settings screen and that
 * preference to LauncherSetting._access$1800.
 */
package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Opens the icon scale editor bound to the folder icon scale preference.
 */
class FolderIconScaleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    FolderIconScaleClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        LauncherSetting._access$1800(this.launcherSetting, this.launcherSetting, this.launcherSetting.pref_folder_icon_scale);
        // Returning false marks the click unhandled, so the preference's default click handling
        // still runs.
        return false;
    }
}
