/*
 * Confirm-button handler of the restore-defaults dialog. It passes the settings activity to
 * SettingData.restorePrefValue and then closes the dialog.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Click handler that puts the setting's stored preference value back via SettingData and then
 * closes the dialog.
 */
class RestoreDefaultConfirmClickListener implements View.OnClickListener {
    final LauncherSetting setting;
    final MaterialDialog dialog;

    RestoreDefaultConfirmClickListener(LauncherSetting launcherSetting, MaterialDialog materialDialog) {
        this.setting = launcherSetting;
        this.dialog = materialDialog;
    }

    @Override
    public void onClick(View view) {
        SettingData.restorePrefValue(this.setting);
        // Dismissal follows the restore, so the dialog stays up while restorePrefValue runs on
        // this thread.
        this.dialog.dismiss();
    }
}
