/*
 * Button callback for the usage-access dialog. Positive hands off to
 * StorageManageActivity.openUsageAccessSettings and leaves the dialog open.
 */
package com.jallevia.launcher;

import com.welrovan.sidebar.StorageManageActivity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Positive opens the usage-access settings; negative dismisses and clears the launcher field
 * passed null.
 */
class UsageAccessDialogCallback extends MaterialDialog.ButtonCallback {    UsageAccessDialogCallback(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void onNegative(MaterialDialog deepsaverfragment) {
        deepsaverfragment.dismiss();
        // Only the negative button clears mUsageAccessDialog. After positive, the field still
        // holds the dialog.
        launcher.mUsageAccessDialog = null;
    }
    
    @Override
    public void onPositive(MaterialDialog deepsaverfragment) {
        StorageManageActivity.openUsageAccessSettings(launcher);
    }

    private final Launcher launcher;
}
