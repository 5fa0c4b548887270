/*
 * Confirm button that sends the user to the system's notification-access settings and then closes
 * the dialog.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * Opens the system settings page for notification listener access, then closes the dialog.
 */
class NotificationAccessConfirmClickListener implements View.OnClickListener {
    final LauncherSetting launcherSetting;
    final MaterialDialog dialog;
    
    NotificationAccessConfirmClickListener(final LauncherSetting launcherSetting, final MaterialDialog dialog) {
        this.launcherSetting = launcherSetting;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        // The action string equals the platform's Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS
        // value.
        final Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        // The value 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(268435456);
        this.launcherSetting.startActivity(intent);
        // Dismiss comes after startActivity, so if no activity handles the intent, the
        // ActivityNotFoundException skips it and the dialog stays open.
        this.dialog.dismiss();
    }
}
