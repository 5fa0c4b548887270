/*
 * Reaches LauncherSetting through the checkbox listener that created it, and closes the dialog it
 * was given. Any exception thrown in the try block is dropped, and the steps after the throwing
 * call do not run.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * Confirm button of the default launcher dialog.
 */
class AddNewAppsSetDefaultLauncherListener implements View.OnClickListener {
    final MaterialDialog dialog;
    final AddNewAppsToDesktopClickListener outer;

    AddNewAppsSetDefaultLauncherListener(AddNewAppsToDesktopClickListener outer, MaterialDialog materialDialog) {
        this.outer = outer;
        this.dialog = materialDialog;
    }

    public void onClick(View v) {
        try {
            LauncherSetting.makeDefaultLauncherPre(this.outer.launcherSetting);
            // Cleared before dismiss, so the dismiss listener skips the summary refresh. If
            // makeDefaultLauncherPre throws, the dialog stays open.
            this.outer.launcherSetting.isUpdataDefaultLauncherSummarry = false;
            this.dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
