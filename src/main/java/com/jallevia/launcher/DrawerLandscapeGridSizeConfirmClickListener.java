/*
 * Runs when the landscape drawer grid dialog is confirmed. It stores the picked rows and columns
 * in the LauncherSetting profile and saves rows through SettingData and columns under a preference
 * key. It then sets the landscape item scale, writes a rows x columns summary and closes the
 * dialog.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

import common.prefs.store.PreferenceAccessor;

/**
 * Confirms the landscape drawer grid; it works like the portrait handler but measures against a
 * fixed 3 x 6 base instead of stored defaults.
 */
class DrawerLandscapeGridSizeConfirmClickListener implements View.OnClickListener {
    final LauncherSetting setting;
    final Activity activity;
    final NumberPicker columnPicker;
    final MaterialDialog dialog;
    final NumberPicker rowPicker;

    /**
     * The first picker is rows and the second columns.
     */
    DrawerLandscapeGridSizeConfirmClickListener(LauncherSetting launcherSetting, NumberPicker numberPicker, NumberPicker numberPicker2, Activity activity, MaterialDialog materialDialog) {
        this.setting = launcherSetting;
        this.rowPicker = numberPicker;
        this.columnPicker = numberPicker2;
        this.activity = activity;
        this.dialog = materialDialog;
    }

    @Override
    public void onClick(View view) {
        // Values are read once before saving, so the scale below uses the same numbers that are
        // stored.
        int rowSize = this.rowPicker.getValue();
        int colSize = this.columnPicker.getValue();
        this.setting.mProfile.allAppsLandscapeGridNumRows = this.rowPicker.getValue();
        this.setting.mProfile.allAppsLandscapeGridNumCols = this.columnPicker.getValue();
        SettingData.setDrawerLandscapeGridRow(this.activity, this.rowPicker.getValue());
        // Any reader of the landscape column count must use this exact key.
        PreferenceAccessor.getInstance(this.activity).putInt(PreferenceAccessor.getDefaultPrefName(this.activity), "pref_drawer_landscape_grid_cloumn_size", this.columnPicker.getValue());
        // Shrink drawer items when the landscape grid is larger than 3 x 6
        if (rowSize > 3 || colSize > 6) {
            // Compares how far rows and columns go past the 3 x 6 base. For 4 x 6, 4 + 3 >= 6
            // gives a scale of 3 / 4; for 3 x 8, 3 + 3 < 8 gives 6 / 8. A tie uses the row ratio.
            if (rowSize + 3 >= colSize) {
                // A grid past the base on only one side still goes through this test. For example,
                // 5 x 4 gives 8 >= 4, so the scale is 3 / 5.
                SettingData.setDrawerItemScaleSizeLand(this.activity, 3.0f / ((float) rowSize));
            } else {
                SettingData.setDrawerItemScaleSizeLand(this.activity, 6.0f / ((float) colSize));
            }
        } else {
            // Grids of 3 x 6 or smaller keep the full item size.
            SettingData.setDrawerItemScaleSizeLand(this.activity, 1.0f);
        }
        // Example summary: "4 x 6", rows first.
        this.setting.pref_drawer_landscape_grid_size.setSummary(new StringBuilder().append(this.rowPicker.getValue()).append(" x ").append(this.columnPicker.getValue()).toString());
        this.dialog.dismiss();
    }
}
