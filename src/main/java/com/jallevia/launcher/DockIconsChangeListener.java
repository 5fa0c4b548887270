/*
 * Change handler for the dock icon count. It reports the change and clears the stored dock width
 * margin when the count is large.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Handles a change of the dock icon count.
 */
class DockIconsChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    DockIconsChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.GAOnPreferenceChange(preference, newValue);
        // At 7 or more dock icons, the dock width margin is reset to "0". Smaller counts keep the
        // stored margin.
        if (Integer.parseInt((String) newValue) >= 7) {
            SettingData.setDockWidthMargin(this.launcherSetting, "0");
        }
        // True lets the preference store the new count.
        return true;
    }
}
