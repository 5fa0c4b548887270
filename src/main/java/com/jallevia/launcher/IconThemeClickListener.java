/*
 * Opens the theme store from the icon theme preference. It first logs the click and flags the
 * settings screen to wait for its return.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;

/**
 * Opens the theme store on its first tab with no tab tag.
 */
class IconThemeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    IconThemeClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // Set before the store starts so that the settings screen knows, on resume, that it came
        // back from the store.
        this.launcherSetting.isWaitForResume = true;
        KKStoreTabHostActivity.startWithTab(this.launcherSetting, null, 0, false);
        // False tells the preference framework that the click was not consumed, so the
        // preference's own click handling still runs.
        return false;
    }
}
