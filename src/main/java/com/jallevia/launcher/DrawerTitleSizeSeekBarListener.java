/*
 * Snaps the drawer title size seek bar to one of the activity's mTitlePart steps and keeps the
 * snapped value in mDrawerTitleSize. A change that differs from the stored value is rounded,
 * stored and written back to the bar. The callback from that write-back then matches the stored
 * value and does nothing.
 */
package com.jallevia.launcher;

import android.widget.SeekBar;

class DrawerTitleSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final DrawerPrefActivity this$0;

	DrawerTitleSizeSeekBarListener(final DrawerPrefActivity drawerPrefActivity) {
		this.this$0 = drawerPrefActivity;
	}
	
	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress,
			final boolean b) {
		// The check stops the setProgress below from re-entering this listener endlessly once the
		// snapped value is stored.
		if (this.this$0.mDrawerTitleSize != progress) {
			final DrawerPrefActivity activity = this.this$0;
			final int part = activity.mTitlePart;
			// snap the progress to the nearest of the mTitlePart steps
			final int step = seekBar.getMax() / part;
			// Inside this callback, the bar's progress equals the progress argument.
			final int current = seekBar.getProgress();
			// Example: max 100 with 4 parts gives step 25. Progress 38 has remainder 13, which
			// reaches half (12), so it snaps to 50.
			final int index = current / step;
			final int remainder = current % step;
			final int half = step / 2;
			final int nearest = remainder >= half ? index + 1 : index;
			int snapped = seekBar.getMax() * nearest / part;
			// Values within half a step of either end clamp to 0 or max. This absorbs
			// integer-division rounding.
			if (snapped <= half) {
				snapped = 0;
			} else if (snapped > seekBar.getMax() - half) {
				snapped = seekBar.getMax();
			}
			activity.mDrawerTitleSize = snapped;
			seekBar.setProgress(this.this$0.mDrawerTitleSize);
		}
	}
	
	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
	}
}
