/*
 * Click listener for the hide-notification-bar checkbox. It first reports the click through
 * LauncherSetting.GAOnPreferenceClick. Checking the box opens a notice dialog, and the dialog's
 * Confirm button, HideNotificationBarConfirmClickListener, applies the change. Unchecking the box
 * enables the dark status icon option again on API 23 and above.
 */
package com.jallevia.launcher;

import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * Handles the hide-notification-bar checkbox.
 */
class HideNotificationBarClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;
    
    HideNotificationBarClickListener(final LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // When the box is checked, the change goes through a confirmation dialog. The box is reset
        // to unchecked right away, and only the Confirm handler checks it again and turns off dark
        // status icons.
        if (this.launcherSetting.pref_desktop_hide_notification_bar.isChecked()) {
            // Both preferences go to the confirm listener, which checks the first again and turns
            // off the second.
            final CheckBoxPreference pref_desktop_hide_notification_bar = this.launcherSetting.pref_desktop_hide_notification_bar;
            final CheckBoxPreference pref_desktop_status_dark_icon = this.launcherSetting.pref_desktop_status_dark_icon;
            final MaterialDialog dialog = new MaterialDialog(this.launcherSetting);
            dialog.setTitle(R.string.notice);
            dialog.setMessage(R.string.pref_notices_dialog_content);
            dialog.setPositiveButton(R.string.confirm, new HideNotificationBarConfirmClickListener(this.launcherSetting, pref_desktop_hide_notification_bar, pref_desktop_status_dark_icon, dialog));
            // Cancel has no listener, so cancelling leaves the box unchecked and the dark icon
            // option as it was.
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();
            // This runs after show(), which does not block, so the box stays unchecked while the
            // dialog is open.
            this.launcherSetting.pref_desktop_hide_notification_bar.setChecked(false);
        }
        else if (Build.VERSION.SDK_INT >= 23 && this.launcherSetting.pref_desktop_status_dark_icon != null) {
            // The dark icon option becomes usable again when the bar is shown. Below API 23, or
            // when the preference is null, nothing changes.
            this.launcherSetting.pref_desktop_status_dark_icon.setEnabled(true);
        }
        return false;
    }
}
