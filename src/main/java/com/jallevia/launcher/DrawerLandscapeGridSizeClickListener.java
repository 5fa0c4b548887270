/*
 * Logs the click through GAOnPreferenceClick, then hands LauncherSetting, as both owner and
 * context, to an accessor helper.
 */
package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Delegates the click to a LauncherSetting helper through its accessor, passing the activity as
 * context.
 */
class DrawerLandscapeGridSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DrawerLandscapeGridSizeClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        LauncherSetting._access$2200(this.launcherSetting, this.launcherSetting);
        // False leaves the preference's default click handling in place.
        return false;
    }
}
