/*
 * Works with AddNewAppsSetDefaultLauncherListener through the isUpdataDefaultLauncherSummarry
 * field on LauncherSetting, which both reach through the checkbox listener that created them. The
 * confirm button clears the flag before dismissing; this listener reads it on every dismiss and
 * then restores it.
 */
package com.jallevia.launcher;

import android.content.DialogInterface;

/**
 * Refreshes the default launcher summary on dismiss unless the confirm button has just cleared the
 * flag.
 */
class AddNewAppsDialogDismissListener implements DialogInterface.OnDismissListener {
    final AddNewAppsToDesktopClickListener outer;

    AddNewAppsDialogDismissListener(AddNewAppsToDesktopClickListener outer) {
        this.outer = outer;
    }

    public void onDismiss(DialogInterface dialog) {
        if (this.outer.launcherSetting.isUpdataDefaultLauncherSummarry) {
            this.outer.launcherSetting.setDefaultLauncherSummary();
        }
        // The flag is reset to true so that the next dismiss refreshes again by default.
        this.outer.launcherSetting.isUpdataDefaultLauncherSummarry = true;
    }
}
