/*
 * Button callbacks for the launcher's permission dialog. The negative button moves on to the
 * default-launcher prompt. The positive button sets the add-icon tip flag, requests external
 * storage with request code 999, hides the permission prompt view and broadcasts a wallpaper
 * refresh action built from the package name.
 */
package com.jallevia.launcher;

import android.content.Intent;

import com.jallevia.cropper.geometry.NotificationListenerUtil;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog callbacks for the permission prompt; onNegative falls back to the default-launcher
 * dialog.
 */
class StoragePermissionDialogCallback extends MaterialDialog.ButtonCallback {    StoragePermissionDialogCallback(Launcher  launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void onNegative(MaterialDialog  deepsaverfragment) {
        launcher.showDefaultLauncherDialog(launcher);
    }
    
    @Override
    public void onPositive(MaterialDialog  deepsaverfragment) {
        // Records the tip flag before asking for storage access, so it is set whatever the user
        // answers.
        launcher.mSharedPrefs.edit().putBoolean(launcher.KEY_FISRT_SHOW_ADD_ICON_TIP, true).apply();
        NotificationListenerUtil.requestExternalStoragePermission(launcher, 999);
        launcher.dismissRequestPermissionView();
        
        // The broadcast action is the package name plus ".refreshwallpaper2", so each install gets
        // its own action.
        Intent intent = new Intent((new StringBuilder()).append(launcher.getPackageName()).append(".").append("refreshwallpaper2").toString());
        launcher.sendBroadcast(intent);
    }
    
    /**
     * The launcher whose preferences, dialogs and broadcasts the buttons act on.
     */
    private final Launcher launcher;
}
