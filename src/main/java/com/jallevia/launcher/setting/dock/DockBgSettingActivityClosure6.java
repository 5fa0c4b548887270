package com.jallevia.launcher.setting.dock;

import android.widget.SeekBar;

/**
 * Listener for the bottom margin slider.
 */
class DockBgSettingActivityClosure6 implements SeekBar.OnSeekBarChangeListener {
    final DockBgSettingActivity activity;
    DockBgSettingActivityClosure6(DockBgSettingActivity dockBgSettingActivity){
        activity=dockBgSettingActivity;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Snap to the default value when close to it
        if (Math.abs(progress - activity.mBottomMarginSeekBar.getDefaultProgress()) < 5) {
            progress = activity.mBottomMarginSeekBar.getDefaultProgress();
            activity.mBottomMarginSeekBar.setProgress(progress);
        }
        // Progress is used as a plain fraction, so 50 becomes 0.5, with no scaleProgress mapping.
        activity.bottomMarginScale = ((float) progress) / 100.0f;
        activity.updateMargin();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
