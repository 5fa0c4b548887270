/*
 * Logs the click through GAOnPreferenceClick before delegating, so every click is recorded
 * whatever the helper does.
 */
package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Delegates the click to a LauncherSetting helper through its accessor, passing the activity as
 * context.
 */
class DrawerGridSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DrawerGridSizeClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        LauncherSetting._access$2100(this.launcherSetting, this.launcherSetting);
        // False leaves the preference's default click handling in place.
        return false;
    }
}
