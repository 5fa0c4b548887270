/*
 * Saves the drawer text size chosen on a seek bar when the dialog's confirm view is clicked, then
 * updates the summary and closes the dialog.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

class DrawerPrefActivity$19 implements View.OnClickListener {
	final DrawerPrefActivity this$0;
	final Activity val$context;
	final SeekBar val$seekBar;
	final MaterialDialog val$d;

	DrawerPrefActivity$19(final DrawerPrefActivity drawerPrefActivity,
			final Activity activity, final SeekBar seekBar, final MaterialDialog d) {
		this.this$0 = drawerPrefActivity;
		this.val$context = activity;
		this.val$seekBar = seekBar;
		this.val$d = d;
	}
	
	@Override
	public void onClick(final View view) {
		final Activity activity = this.val$context;
		final double n = DrawerPrefActivity._access$1800(this.this$0,
				this.val$seekBar);
		Double.isNaN(n);
		Double.isNaN(n);
		// The value from _access$1800 is stored divided by 100, so 120 is saved as 1.2f. The
		// summary below shows the undivided value followed by "%".
		SettingData.setDrawerTextSize(activity, (float) (n / 100.0));
		this.this$0.pref_drawer_text_size.setSummary(DrawerPrefActivity
				._access$1800(this.this$0, this.val$seekBar) + "%");
		this.val$d.dismiss();
	}
}
