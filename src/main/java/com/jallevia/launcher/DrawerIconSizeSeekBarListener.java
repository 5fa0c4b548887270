/*
 * Keeps the percent label beside the drawer icon size seek bar in step with its progress. Every
 * change writes progress plus 40 to the label, whatever the activity's mDrawerIconSize holds.
 */
package com.jallevia.launcher;

import android.widget.SeekBar;
import android.widget.TextView;

import com.jallevia.launcher.setting.data.SettingData;

class DrawerIconSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final DrawerPrefActivity this$0;
	final TextView val$textView;

	DrawerIconSizeSeekBarListener(final DrawerPrefActivity drawerPrefActivity,
			final TextView textView) {
		this.this$0 = drawerPrefActivity;
		this.val$textView = textView;
	}
	
	@Override
	public void onProgressChanged(final SeekBar seekBar, final int n,
			final boolean b) {
		// Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE.
		final boolean b2 = LauncherApplication.getContext().getResources()
				.getConfiguration().orientation == 2;
		float drawerItemScaleSizeLand;
		if (b2) {
			drawerItemScaleSizeLand = SettingData
					.getDrawerItemScaleSizeLand(LauncherApplication
							.getContext());
		} else {
			drawerItemScaleSizeLand = SettingData
					.getDrawerItemScaleSize(LauncherApplication
							.getContext());
		}
		// This listener only reads mDrawerIconSize and never updates it, so the check depends on
		// the activity keeping that field current.
		if (this.this$0.mDrawerIconSize != n) {
			seekBar.setProgress(n);
			// Progress 0 stands for 40%, so the label shows progress plus 40. For example, 60 is
			// shown as 100%.
			this.val$textView.setText(n + 40 + "%");
		}
		this.val$textView.setText(n + 40 + "%");
	}
	
	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
	}
}
