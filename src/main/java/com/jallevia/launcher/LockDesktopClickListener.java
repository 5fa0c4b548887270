/*
 * Click handler for the lock-desktop checkbox: it logs the click, then writes false to the
 * desktop-unlock setting when the box is checked.
 */
package com.jallevia.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Clears the unlock flag only when the lock box reads checked.
 */
class LockDesktopClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    final CheckBoxPreference pref_desktop_lock_desktop;
    
    LockDesktopClickListener(final LauncherSetting launcherSetting, final CheckBoxPreference pref_desktop_lock_desktop) {
        this.launcherSetting = launcherSetting;
        this.pref_desktop_lock_desktop = pref_desktop_lock_desktop;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Runs on every click, whether the box ends up checked or not.
        LauncherSetting.GAOnPreferenceClick(preference);
        // No branch sets the flag back to true.
        if (this.pref_desktop_lock_desktop.isChecked()) {
            SettingData.setDesktopUnLockDesktop(this.launcherSetting, false);
        }
        return false;
    }
}
