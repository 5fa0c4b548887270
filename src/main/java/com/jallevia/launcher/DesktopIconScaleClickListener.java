/*
 * Click handler for the desktop icon scale preference; all of its work happens in the _access$1800
 * helper.
 */
package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Logs the click, then passes the icon scale preference to the activity's helper along with the
 * activity used as context.
 */
class DesktopIconScaleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    
    DesktopIconScaleClickListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        final LauncherSetting launcherSetting = this.launcherSetting;
        // The preference passed on comes from the activity's pref_desktop_icon_scale field, not
        // from the clicked argument.
        LauncherSetting._access$1800(launcherSetting, launcherSetting, launcherSetting.pref_desktop_icon_scale);
        // False leaves the click to the default preference handling.
        return false;
    }
}
