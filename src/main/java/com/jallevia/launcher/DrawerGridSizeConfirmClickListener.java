/*
 * Runs when the portrait drawer grid dialog is confirmed. It reads the two pickers and writes the
 * size to the LauncherSetting profile and to stored settings: rows through SettingData and columns
 * through PreferenceAccessor. It then derives an item scale from the stored default sizes. Finally
 * it updates the preference summary and closes the dialog.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

import common.prefs.store.PreferenceAccessor;

/**
 * Confirms the portrait drawer grid: saves rows and columns to the profile and to preferences,
 * then picks an item scale.
 */
class DrawerGridSizeConfirmClickListener implements View.OnClickListener {
    final LauncherSetting setting;
    final Activity activity;
    final NumberPicker columnPicker;
    final MaterialDialog dialog;
    final NumberPicker rowPicker;

    /**
     * The first picker is rows and the second columns; swapping them at the call site would swap
     * the saved sizes.
     */
    DrawerGridSizeConfirmClickListener(LauncherSetting launcherSetting, NumberPicker numberPicker, NumberPicker numberPicker2, Activity activity, MaterialDialog materialDialog) {
        this.setting = launcherSetting;
        this.rowPicker = numberPicker;
        this.columnPicker = numberPicker2;
        this.activity = activity;
        this.dialog = materialDialog;
    }

    @Override
    public void onClick(View view) {
        // Values are read once here so the scale choice uses the same numbers that get saved
        // below.
        int rowSize = this.rowPicker.getValue();
        int colSize = this.columnPicker.getValue();
        // The in-memory profile and the stored values are both written, so they agree after this
        // click.
        this.setting.mProfile.allAppsPortraitGridNumRows = this.rowPicker.getValue();
        this.setting.mProfile.allAppsPortraitGridNumCols = this.columnPicker.getValue();
        SettingData.setDrawerGridRow(this.activity, this.rowPicker.getValue());
        // Columns go under this exact key in the default preference file; any reader of the column
        // count must use the same key.
        PreferenceAccessor.getInstance(this.activity).putInt(PreferenceAccessor.getDefaultPrefName(this.activity), "pref_drawer_grid_cloumn_size", this.columnPicker.getValue());
        // Default sizes are read after the new values are saved; the scale is taken relative to
        // these defaults, not the previous choice.
        int defRowSize = SettingData.getDrawerDefaultSize(this.activity, "pref_drawer_grid_row_sizepref_default_size");
        int defColSize = SettingData.getDrawerDefaultSize(this.activity, "pref_drawer_grid_cloumn_sizepref_default_size");
        // Shrink drawer items when the grid is larger than the default grid
        if (rowSize <= defRowSize && colSize <= defColSize) {
            // At or under the default on both sides keeps the full size, for example 4 x 4 against
            // defaults of 5 x 4.
            SettingData.setDrawerItemScaleSize(this.activity, 1.0f);
        } else if (rowSize - colSize >= defRowSize - defColSize) {
            SettingData.setDrawerItemScaleSize(this.activity, ((float) defRowSize) / ((float) rowSize));
        } else {
            SettingData.setDrawerItemScaleSize(this.activity, ((float) defColSize) / ((float) colSize));
        }
        // Summary shows rows first, for example "6 x 4".
        this.setting.pref_drawer_grid_size.setSummary(new StringBuilder().append(this.rowPicker.getValue()).append(" x ").append(this.columnPicker.getValue()).toString());
        this.dialog.dismiss();
    }
}
