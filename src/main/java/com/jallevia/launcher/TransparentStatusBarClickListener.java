/*
 * Preference click handler that records the click through LauncherSetting.GAOnPreferenceClick. It
 * returns false, so the preference's default click handling still runs.
 */
package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Logs the click. The result of isChecked() is thrown away, so this handler has no other effect.
 */
class TransparentStatusBarClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    
    TransparentStatusBarClickListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        this.launcherSetting.pref_desktop_transparent_status_bar_clone.isChecked();
        return false;
    }
}
