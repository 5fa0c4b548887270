/*
 * Click handler for a dialog button: it opens the launcher settings for the given Launcher, then
 * dismisses the MaterialDialog it was built with.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;

class OpenLauncherSettingClickListener implements View.OnClickListener {
    final MaterialDialog dialog;
    final Launcher launcher;

    /**
     * Both references are kept only for the click. Settings are started before the dialog is
     * dismissed.
     */
    OpenLauncherSettingClickListener(final Launcher launcher, final MaterialDialog dialog) {
        this.launcher = launcher;
        this.dialog = dialog;
    }

    /**
     * Opens launcher settings and then closes the dialog that owns this button.
     */
    public void onClick(final View view) {
        LauncherSetting.startLauncherSetting(this.launcher);
        this.dialog.dismiss();
    }
}
