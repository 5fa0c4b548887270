/*
 * Click handler for the dock icon size preference. The click is reported first, then _access$2000
 * does the work.
 */
package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Delegates the click to a LauncherSetting helper through its accessor, passing the activity as
 * context.
 */
class DockIconSizeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DockIconSizeClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        LauncherSetting._access$2000(this.launcherSetting, this.launcherSetting);
        // False leaves the click to the default preference handling.
        return false;
    }
}
