/*
 * Stores the dock label visibility as soon as the preference changes: the listener keeps the
 * LauncherSetting it was built with and passes it, together with the new value, to SettingData,
 * then returns true.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Writes the dock label visibility straight to SettingData. A null newValue would throw on
 * unboxing.
 */
class DockShowLabelChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    DockShowLabelChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SettingData.setShowDockAppLabel(this.launcherSetting, (Boolean) newValue);
        return true;
    }
}
