/*
 * Handles confirm in the drawer icon scale dialog of DrawerPrefActivity. When the preference is
 * that activity's drawer icon scale, it saves the seek bar value as a scale for the current
 * orientation, portrait or landscape. For any other preference it only sets the summary. The
 * dialog is dismissed in every case.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.preference.Preference;
import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

class DrawerIconScaleConfirmClickListener implements View.OnClickListener {
	final DrawerPrefActivity this$0;
	final Preference val$pref_key;
	final Activity val$context;
	final IconScaleSeekBar val$seekBar;
	final MaterialDialog val$d;

	DrawerIconScaleConfirmClickListener(final DrawerPrefActivity drawerPrefActivity,
			final Preference preference, final Activity activity,
			final IconScaleSeekBar iconScaleSeekBar, final MaterialDialog d) {
		this.this$0 = drawerPrefActivity;
		this.val$pref_key = preference;
		this.val$context = activity;
		this.val$seekBar = iconScaleSeekBar;
		this.val$d = d;
	}
	
	@Override
	public void onClick(final View view) {
		// Only the drawer icon scale preference stores a value. Other preferences only get their
		// summary updated.
		if (this.val$pref_key == this.this$0.pref_drawer_icon_scale) {
			// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; any other value, undefined
			// included, is saved as portrait.
			if (this.val$context.getResources().getConfiguration().orientation != 2) {
				final Activity activity = this.val$context;
				// Progress is offset by 40 and stored as a fraction. For example, progress 60 is
				// saved as 1.0.
				final double n = this.val$seekBar.getProgress() + 40;
				Double.isNaN(n);
				SettingData.setDrawerIconScalePort(activity,
						(float) (n / 100.0));
			} else {
				final Activity activity = this.val$context;
				final double n2 = this.val$seekBar.getProgress() + 40;
				Double.isNaN(n2);
				SettingData.setDrawerIconScaleLand(activity,
						(float) (n2 / 100.0));
			}
		}
		// The summary repeats the same progress + 40 percentage shown in the dialog.
		this.val$pref_key.setSummary(this.val$seekBar
				.getProgress() + 40 + "%");
		this.val$d.dismiss();
	}
}
