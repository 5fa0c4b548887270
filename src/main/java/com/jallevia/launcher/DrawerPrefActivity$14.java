/*
 * Applies the portrait drawer grid picked in a dialog's two number pickers when its confirm view
 * is clicked. The rows and columns go into the activity's profile and into stored settings. An
 * item scale is then worked out against the stored default sizes, saved, and passed to the
 * activity. Last, the grid summary is set to "rows x columns" and the dialog is closed.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

import common.prefs.store.PreferenceAccessor;

class DrawerPrefActivity$14 implements View.OnClickListener {
	final DrawerPrefActivity this$0;
	final NumberPicker val$np_row;
	final NumberPicker val$np_column;
	final Activity val$context;
	final MaterialDialog val$d;

	DrawerPrefActivity$14(final DrawerPrefActivity drawerPrefActivity,
			final NumberPicker numberPicker, final NumberPicker numberPicker2,
			final Activity activity, final MaterialDialog d) {
		this.this$0 = drawerPrefActivity;
		this.val$np_row = numberPicker;
		this.val$np_column = numberPicker2;
		this.val$context = activity;
		this.val$d = d;
	}
	
	@Override
	public void onClick(final View view) {
		// Captured once here for the scale rule below; the later lines read the pickers again
		// instead.
		final int value = this.val$np_row.getValue();
		final int value2 = this.val$np_column.getValue();
		this.this$0.mProfile.allAppsPortraitGridNumRows = this.val$np_row
				.getValue();
		this.this$0.mProfile.allAppsPortraitGridNumCols = this.val$np_column
				.getValue();
		SettingData.setDrawerGridRow(this.val$context,
				this.val$np_row.getValue());
		// The column count is written straight through PreferenceAccessor into the default
		// preference file, while rows go through SettingData.
		PreferenceAccessor.getInstance(this.val$context).putInt(
				PreferenceAccessor.getDefaultPrefName(this.val$context),
				"pref_drawer_grid_cloumn_size", this.val$np_column.getValue());
		final int drawerDefaultSize = SettingData.getDrawerDefaultSize(
				this.val$context, "pref_drawer_grid_row_sizepref_default_size");
		final int drawerDefaultSize2 = SettingData.getDrawerDefaultSize(
				this.val$context, "pref_drawer_grid_cloumn_sizepref_default_size");
		// A grid no larger than the defaults in both directions keeps scale 1.0. Otherwise, if
		// rows exceed columns by at least as much as the defaults do, rows set the scale (default
		// rows / rows / 1.4); if not, columns set it (default columns / columns). With defaults 5
		// x 4, picking 6 x 4 gives 2 >= 1, so 5/6/1.4 ≈ 0.595; picking 5 x 6 gives -1 < 1, so 4/6
		// ≈ 0.667.
		if (value <= drawerDefaultSize && value2 <= drawerDefaultSize2) {
			SettingData.setDrawerItemScaleSize(this.val$context, 1.0f);
			DrawerPrefActivity._access$1000(this.this$0, 1.0f);
		} else if (value - value2 >= drawerDefaultSize - drawerDefaultSize2) {
			final Activity context = this.val$context;
			final float n3 = (float) drawerDefaultSize / value / 1.4f;
			SettingData.setDrawerItemScaleSize(context, n3);
			DrawerPrefActivity._access$1000(this.this$0, n3);
		} else {
			final Activity context2 = this.val$context;
			final float n4 = (float) drawerDefaultSize2 / value2;
			SettingData.setDrawerItemScaleSize(context2, n4);
			DrawerPrefActivity._access$1000(this.this$0, n4);
		}
		this.this$0.pref_drawer_grid_size
				.setSummary(new StringBuilder()
						.append(this.val$np_row.getValue()).append(" x ")
						.append(this.val$np_column.getValue()).toString());
		this.val$d.dismiss();
	}
}
