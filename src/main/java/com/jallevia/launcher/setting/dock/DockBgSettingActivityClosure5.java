package com.jallevia.launcher.setting.dock;

import android.widget.SeekBar;

import app.util2.MathUtils;

/**
 * Listener for the dock corner slider; it only redraws the drawable, with no layout change.
 */
class DockBgSettingActivityClosure5 implements SeekBar.OnSeekBarChangeListener {
    final DockBgSettingActivity activity;
    DockBgSettingActivityClosure5(DockBgSettingActivity dockBgSettingActivity){
        activity=dockBgSettingActivity;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Snap to the default value when close to it
        if (Math.abs(progress - activity.mCornerSeekBar.getDefaultProgress()) < 5) {
            progress = activity.mCornerSeekBar.getDefaultProgress();
            activity.mCornerSeekBar.setProgress(progress);
        }
        activity.dockCornerScale = MathUtils.scaleDivideOffset(progress, 0.5f, 100.0f, 0.0f);
        activity.updateDrawable();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
