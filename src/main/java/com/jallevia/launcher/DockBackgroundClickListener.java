/*
 * Click handler that starts DockBgSettingActivity from the settings activity with an explicit
 * intent. It does not wait for a result.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.setting.dock.DockBgSettingActivity;

/**
 * Opens the dock background settings screen. The handler does not record the click, unlike most
 * others.
 */
class DockBackgroundClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Settings activity used both as the intent's context and to start the activity.
     */
    final LauncherSetting launcherSetting;

    DockBackgroundClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        this.launcherSetting.startActivity(new Intent(this.launcherSetting, DockBgSettingActivity.class));
        // False leaves the click to the default preference handling.
        return false;
    }
}
