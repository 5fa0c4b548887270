/*
 * Acts only when three checks pass in turn: Utilities.ATLEAST_OREO, this launcher not being the
 * default according to Utilities.isDefaultLauncher, and the checkbox being checked. The dialog's
 * message joins one shared lead string with a follow-up string picked by Build.BRAND, and the
 * title and positive button use the same string resource. The two dialog listeners reach
 * LauncherSetting through this object's field, and through it share the summary flag.
 */
package com.jallevia.launcher;

import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * Click handler for the "add new apps to desktop" checkbox. On Oreo and later, while this launcher
 * is not the default, checking the box is undone, and a dialog asks the user to set it as the
 * default launcher first.
 */
class AddNewAppsToDesktopClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Read by both dialog listeners, which reach the summary flag and the summary refresh through
     * it.
     */
    final LauncherSetting launcherSetting;
    
    AddNewAppsToDesktopClickListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        if (Utilities.ATLEAST_OREO) {
            if (!Utilities.isDefaultLauncher(this.launcherSetting)) {
                final CheckBoxPreference checkBoxPreference = (CheckBoxPreference)preference;
                if (checkBoxPreference.isChecked()) {
                    // The box is unchecked again before the dialog opens, so the setting stays off
                    // unless the dialog's own handlers change it.
                    checkBoxPreference.setChecked(false);
                    final MaterialDialog dialog = new MaterialDialog(this.launcherSetting);
                    // The brand check is an exact, case-sensitive string match, so any other
                    // spelling falls through to the generic message.
                    if (android.os.Build.BRAND.equals("Xiaomi")) {
                        // The branches differ only in the second string resource, which is
                        // appended after the shared lead text.
                        dialog.setMessage(this.launcherSetting.getResources().getString(R.string.pref_add_new_apps_to_desktop_over_o) + this.launcherSetting.getResources().getString(R.string.pref_set_default_launcher_dialog_on_xiaomi_msg));
                    }
                    else if (android.os.Build.BRAND.equals("Meizu")) {
                        dialog.setMessage(this.launcherSetting.getResources().getString(R.string.pref_add_new_apps_to_desktop_over_o) + this.launcherSetting.getResources().getString(R.string.pref_set_default_launcher_dialog_on_meizu_msg));
                    }
                    else if (android.os.Build.BRAND.equals("HONOR")) {
                        dialog.setMessage(this.launcherSetting.getResources().getString(R.string.pref_add_new_apps_to_desktop_over_o) + this.launcherSetting.getResources().getString(R.string.pref_set_default_launcher_dialog_on_honor_msg));
                    }
                    else {
                        dialog.setMessage(this.launcherSetting.getResources().getString(R.string.pref_add_new_apps_to_desktop_over_o) + this.launcherSetting.getResources().getString(R.string.pref_set_default_launcher_dialog_on_msg));
                    }
                    dialog.setTitle(R.string.pref_set_default_launcher_title);
                    // The listener is given the dialog so that it can dismiss it once the confirm
                    // call succeeds.
                    dialog.setPositiveButton(R.string.pref_set_default_launcher_title, new AddNewAppsSetDefaultLauncherListener(this, dialog));
                    dialog.setOnDismissListener(new AddNewAppsDialogDismissListener(this));
                    dialog.show();
                }
            }
        }
        // Returning false leaves the preference's normal click handling in place.
        return false;
    }
}
