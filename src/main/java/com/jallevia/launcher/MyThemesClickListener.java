/*
 * Preference click handler that opens the theme store from the settings activity.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;

/**
 * Opens the theme store directly on the "MINE" tab at index 1.
 */
class MyThemesClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    MyThemesClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        // The setting activity serves as the context for starting the store.
        KKStoreTabHostActivity.startWithTab(this.launcherSetting, "MINE", 1, true);
        // False leaves the click to default handling.
        return false;
    }
}
