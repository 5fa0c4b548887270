/*
 * Click handler for the desktop grid size preference. The click is reported first, then the
 * settings activity's _access$3100 helper runs, and the default preference handling continues
 * afterwards.
 */
package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Click handler that logs the click and then hands off to the settings activity's helper.
 */
class DesktopGridSizeClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Settings activity that the helper receives.
     */
    final LauncherSetting launcherSetting;
    
    DesktopGridSizeClickListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        final LauncherSetting launcherSetting = this.launcherSetting;
        // The activity is passed twice, once as the target and once as the context argument.
        LauncherSetting._access$3100(launcherSetting, launcherSetting);
        // False leaves the click to the default preference handling.
        return false;
    }
}
