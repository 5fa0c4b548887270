package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Writes the dock label visibility straight to SettingData. A null newValue would throw on
 * unboxing.
 */
class LauncherSettingClosure54 implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    LauncherSettingClosure54(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SettingData.setShowDockAppLabel(this.launcherSetting, (Boolean) newValue);
        return true;
    }
}
