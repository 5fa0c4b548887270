/*
 * Confirm button for the desktop grid size dialog. On click it copies the two NumberPicker values
 * into the settings activity's mProfile, stores both values, rewrites pref_desktop_grid_size's
 * summary as rows x columns, and dismisses the dialog.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

import common.prefs.store.PreferenceAccessor;

/**
 * Confirms the desktop grid size. The rows go through SettingData, while the columns are written
 * straight to the preference key, whose spelling must match the key used wherever it is read.
 */
class DesktopGridSizeConfirmClickListener implements View.OnClickListener {
    final LauncherSetting setting;
    final Activity activity;
    final NumberPicker columnPicker;
    final NumberPicker rowPicker;
    final MaterialDialog dialog;

    /**
     * numberPicker is the row picker and numberPicker2 is the column picker. Passing them in the
     * other order swaps the stored rows and columns.
     */
    DesktopGridSizeConfirmClickListener(LauncherSetting launcherSetting, NumberPicker numberPicker, NumberPicker numberPicker2, Activity activity, MaterialDialog materialDialog) {
        this.setting = launcherSetting;
        this.rowPicker = numberPicker;
        this.columnPicker = numberPicker2;
        this.activity = activity;
        this.dialog = materialDialog;
    }

    @Override
    public void onClick(View view) {
        // The summary reads mProfile rather than the pickers. For example, 4 rows and 5 columns
        // show as "4 x 5".
        this.setting.mProfile.numRows = this.rowPicker.getValue();
        this.setting.mProfile.numColumns = this.columnPicker.getValue();
        SettingData.setDesktopGridRow(this.activity, this.rowPicker.getValue());
        // The column count is written to the default preference file through PreferenceAccessor
        // under this exact key.
        PreferenceAccessor.getInstance(this.activity).putInt(PreferenceAccessor.getDefaultPrefName(this.activity), "pref_desktop_grid_cloumn_size", this.columnPicker.getValue());
        // The summary is built from the profile fields just assigned, cast to int so no fractional
        // part is shown.
        this.setting.pref_desktop_grid_size.setSummary(new StringBuilder().append((int) this.setting.mProfile.numRows).append(" x ").append((int) this.setting.mProfile.numColumns).toString());
        // The dialog closes only after the profile, both stored values and the summary have been
        // updated.
        this.dialog.dismiss();
    }
}
