/*
 * Click listener for the how-to-add-desktop preference. Each click reports itself and builds a new
 * MaterialDialog. Nothing is kept, so repeated clicks open separate dialogs.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * Shows a title and message that explain how to add items to the desktop. The dialog has no
 * buttons and does nothing else.
 */
class HowToAddDesktopClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    
    HowToAddDesktopClickListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        final MaterialDialog dialog = new MaterialDialog(this.launcherSetting);
        dialog.setTitle(R.string.pref_desktop_how_to_add_desktop_title);
        dialog.setMessage(R.string.pref_desktop_how_to_add_desktop_content);
        dialog.show();
        // False leaves the default click handling in place.
        return false;
    }
}
