/*
 * Keeps the folder background preference in step with the folder preview style. It is disabled
 * while the style is "clip" and enabled for any other style, and the new style is always accepted.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.text.TextUtils;

/**
 * Turns the folder preview background option off while the preview style is "clip", and on for
 * every other value.
 */
class FolderPreviewStyleChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    FolderPreviewStyleChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // String.valueOf turns a null value into "null", so null never matches "clip" and the
        // background option is enabled.
        if (TextUtils.equals(String.valueOf(newValue), "clip")) {
            // The background preference may be absent, so each branch checks it for null before
            // toggling it.
            if (this.launcherSetting.pref_key_folder_preview_background != null) {
                this.launcherSetting.pref_key_folder_preview_background.setEnabled(false);
            }
        } else if (this.launcherSetting.pref_key_folder_preview_background != null) {
            this.launcherSetting.pref_key_folder_preview_background.setEnabled(true);
        }
        return true;
    }
}
