/*
 * Preference click handler that logs the click through LauncherSetting, then passes the settings
 * activity to LauncherSetting.rate.
 */
package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Logs the click and starts the rating flow.
 */
class RateClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    
    RateClickListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        LauncherSetting.rate(this.launcherSetting);
        // False reports the click as not handled.
        return false;
    }
}
