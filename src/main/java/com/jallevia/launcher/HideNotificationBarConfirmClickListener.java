/*
 * Applies a confirmed choice to hide the notification bar. It turns the swipe gesture on in memory
 * and stores the swipe-down action. It then checks the hide box, turns off the dark icon option
 * and closes the dialog. All of this happens in one click, in that order.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Confirm handler for hiding the notification bar. It turns on the swipe-down gesture, checks the
 * box and turns off dark status icons.
 */
final class HideNotificationBarConfirmClickListener implements View.OnClickListener {
    /**
     * The context given to SettingData. The caller passes the settings activity.
     */
    final Context context;
    final CheckBoxPreference pref_dark_icon;
    final CheckBoxPreference pref_key;
    final MaterialDialog dialog;
    
    HideNotificationBarConfirmClickListener(final Context context, final CheckBoxPreference pref_key, final CheckBoxPreference pref_dark_icon, final MaterialDialog dialog) {
        this.context = context;
        this.pref_key = pref_key;
        this.pref_dark_icon = pref_dark_icon;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        // A static field, so the change reaches every Workspace in the process at once, before the
        // stored setting is written.
        Workspace.mSwipeGestureOn = true;
        // The value "1" is written for the "pref_guesture_swipe_down" gesture key.
        SettingData.setGuestureAction(this.context, "pref_guesture_swipe_down", "1");
        // Re-checks the box that the click handler had cleared before showing the dialog.
        this.pref_key.setChecked(true);
        final CheckBoxPreference pref_dark_icon = this.pref_dark_icon;
        // The dark icon preference can be null, so it is only changed when it exists.
        if (pref_dark_icon != null) {
            // After it is disabled and unchecked, the dark icon option stays off until
            // HideNotificationBarClickListener enables it again when the box is unchecked.
            pref_dark_icon.setEnabled(false);
            this.pref_dark_icon.setChecked(false);
        }
        // The dialog is dismissed last, after every preference change.
        this.dialog.dismiss();
    }
}
