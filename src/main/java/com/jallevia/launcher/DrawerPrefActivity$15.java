/*
 * Does the landscape version of the grid handler when the dialog's confirm view is clicked. It
 * copies the two pickers' rows and columns into the profile and stored settings. It then works out
 * an item scale against fixed bounds of 3 rows and 6 columns, saves it, and hands it to the
 * activity. Finally it shows "rows x columns" as the summary and closes the dialog.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

import common.prefs.store.PreferenceAccessor;

class DrawerPrefActivity$15 implements View.OnClickListener {
	final DrawerPrefActivity this$0;
	final NumberPicker val$np_row_landscape;
	final NumberPicker val$np_column_landscape;
	final Activity val$context;
	final MaterialDialog val$d;

	DrawerPrefActivity$15(final DrawerPrefActivity drawerPrefActivity,
			final NumberPicker numberPicker, final NumberPicker numberPicker2,
			final Activity activity, final MaterialDialog d) {
		this.this$0 = drawerPrefActivity;
		this.val$np_row_landscape = numberPicker;
		this.val$np_column_landscape = numberPicker2;
		this.val$context = activity;
		this.val$d = d;
	}
	
	@Override
	public void onClick(final View view) {
		final int value = this.val$np_row_landscape.getValue();
		final int value2 = this.val$np_column_landscape.getValue();
		this.this$0.mProfile.allAppsLandscapeGridNumRows = this.val$np_row_landscape
				.getValue();
		this.this$0.mProfile.allAppsLandscapeGridNumCols = this.val$np_column_landscape
				.getValue();
		SettingData.setDrawerLandscapeGridRow(this.val$context,
				this.val$np_row_landscape.getValue());
		// Columns are stored directly under this key in the default preference file, while rows go
		// through SettingData.
		PreferenceAccessor.getInstance(this.val$context).putInt(
				PreferenceAccessor.getDefaultPrefName(this.val$context),
				"pref_drawer_landscape_grid_cloumn_size",
				this.val$np_column_landscape.getValue());
		// Up to 3 rows and 6 columns keeps full scale 1.0.
		if (value <= 3 && value2 <= 6) {
			SettingData.setDrawerItemScaleSizeLand(this.val$context, 1.0f);
			DrawerPrefActivity._access$1200(this.this$0, 1.0f);
		} else if (value + 3 >= value2) {
			final DrawerPrefActivity activity = this.this$0;
			final float n = 3.0f / value / 1.4f;
			SettingData.setDrawerItemScaleSizeLand(this.val$context, n);
			DrawerPrefActivity._access$1200(activity, n);
		} else {
			final DrawerPrefActivity activity = this.this$0;
			final float n2 = 6.0f / value2;
			SettingData.setDrawerItemScaleSizeLand(this.val$context, n2);
			DrawerPrefActivity._access$1200(activity, n2);
		}
		this.this$0.pref_drawer_landscape_grid_size
				.setSummary(new StringBuilder()
						.append(this.val$np_row_landscape.getValue())
						.append(" x ")
						.append(this.val$np_column_landscape.getValue())
						.toString());
		this.val$d.dismiss();
	}
}
