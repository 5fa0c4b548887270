/*
 * Preference click handler in the settings screen. It reports the click through
 * LauncherSetting.GAOnPreferenceClick, then starts sharing with the settings activity as context.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.util.AppUtil;

/**
 * Logs the click and opens the share flow for the app.
 */
class ShareClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    
    ShareClickListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        AppUtil.shareApp(this.launcherSetting);
        // False leaves the click unconsumed, so the preference's default handling still runs.
        return false;
    }
}
