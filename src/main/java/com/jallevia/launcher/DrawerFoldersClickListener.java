/*
 * Logs a click on the drawer folders preference through GAOnPreferenceClick. It then starts the
 * app chooser for a component-name result, titled with the drawer folder string.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.preference.Preference;

import com.model.x.launcher.R;

import java.util.ArrayList;

/**
 * Opens the app chooser with an empty preselection, so no apps start checked.
 */
class DrawerFoldersClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DrawerFoldersClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // The picked components return to onActivityResult under request code 34.
        ChoseAppsActivity.startActivityForComponentNameResult(this.launcherSetting, new ArrayList<ComponentName>(), this.launcherSetting.getString(R.string.select_drawer_folder_apps_title), 34);
        // False leaves the preference's default click handling in place.
        return false;
    }
}
