/*
 * Preference click handler that logs the click and opens the folder grid picker.
 */
package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Opens the number picker for the maximum folder grid size.
 */
class MaxFolderGridClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    MaxFolderGridClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // The setting is both the receiver and the dialog's argument.
        this.launcherSetting.createMaxFolderGridNumberPickerDialog(this.launcherSetting);
        // False leaves the click to default handling.
        return false;
    }
}
