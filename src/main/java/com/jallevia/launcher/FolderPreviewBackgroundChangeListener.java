/*
 * Reacts to a new folder preview background value. It reports the change through
 * LauncherSetting.GAOnPreferenceChange and clears the activity's isFolderPBCustomChange flag. For
 * type 6 it also opens an image chooser, whose result goes back to LauncherSetting with request
 * code 1. Other values are left to the preference framework to store, because the method always
 * accepts them.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.os.Build;
import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Handles a change of folder preview background. Type 6 also opens an image picker for a custom
 * background.
 */
class FolderPreviewBackgroundChangeListener implements Preference.OnPreferenceChangeListener {
    /**
     * The owning settings activity. It provides the flag, the context for SettingData and the
     * chooser launch.
     */
    final LauncherSetting launcherSetting;

    FolderPreviewBackgroundChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.GAOnPreferenceChange(preference, newValue);
        // The value arrives as a string from a list preference. A non-numeric value throws
        // NumberFormatException.
        int type = Integer.parseInt((String) newValue);
        // The flag is cleared on every change, before the type is checked, so any value other than
        // 6 always leaves it false.
        this.launcherSetting.isFolderPBCustomChange = false;
        if (type == 6) {
            // The value is stored as "1" first and then "6", so the setting really changes and
            // listeners of the stored value fire even if it was already "6".
            SettingData.setFolderPreviewBackground(this.launcherSetting, "1");
            SettingData.setFolderPreviewBackground(this.launcherSetting, "6");
            try {
                Intent i = new Intent().setType("image/*");
                // Below API 19, GET_CONTENT is used to pick an image. From API 19 on, PICK is
                // used.
                if (Build.VERSION.SDK_INT < 19) {
                    i.setAction("android.intent.action.GET_CONTENT");
                } else {
                    i.setAction("android.intent.action.PICK");
                }
                // The result comes back to the activity with request code 1. If no picker can
                // start, the error is dropped silently.
                this.launcherSetting.startActivityForResult(Intent.createChooser(i, this.launcherSetting.getString(R.string.folder_custom_select_title)), 1);
            } catch (Exception e) {
            }
        }
        // Returning true keeps the new value, even when the chooser could not be started.
        return true;
    }
}
