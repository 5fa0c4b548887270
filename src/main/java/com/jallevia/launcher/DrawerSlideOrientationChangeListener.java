/*
 * Logs each change of the drawer orientation, enables the transition effect preference only for
 * the new value, and accepts every change.
 */
package com.jallevia.launcher;

import android.preference.Preference;

/**
 * The drawer transition effect can only be chosen while the drawer orientation value is exactly
 * "Horizontal".
 */
class DrawerSlideOrientationChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    DrawerSlideOrientationChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.GAOnPreferenceChange(preference, newValue);
        // newValue must be non-null because toString is called on it. The comparison is
        // case-sensitive.
        this.launcherSetting.pref_drawer_transition_effect.setEnabled(newValue.toString().equals("Horizontal"));
        return true;
    }
}
