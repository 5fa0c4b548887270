/*
 * Logs the click, then passes LauncherSetting, as both owner and context, with its drawer icon
 * scale preference to an accessor helper.
 */
package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Opens the icon scale editor bound to the drawer icon scale preference.
 */
class DrawerIconScaleClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DrawerIconScaleClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        LauncherSetting._access$1800(this.launcherSetting, this.launcherSetting, this.launcherSetting.pref_drawer_icon_scale);
        // False leaves the preference's default click handling in place.
        return false;
    }
}
