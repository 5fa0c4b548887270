/*
 * Click handler for the desktop text size preference that reports the click and then runs
 * _access$3800 on the settings activity.
 */
package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Logs the click, then calls the activity's helper with the activity passed twice.
 */
class DesktopTextSizeClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Settings activity passed to the helper.
     */
    final LauncherSetting launcherSetting;
    
    DesktopTextSizeClickListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        final LauncherSetting launcherSetting = this.launcherSetting;
        LauncherSetting._access$3800(launcherSetting, launcherSetting);
        // False leaves the click to the default preference handling.
        return false;
    }
}
