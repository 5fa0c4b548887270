package com.jallevia.launcher.setting.dock;

import android.widget.SeekBar;

/**
 * Listener for the width margin slider; it mirrors the bottom margin listener.
 */
class DockBgSettingActivityClosure7 implements SeekBar.OnSeekBarChangeListener {
    final DockBgSettingActivity activity;
    DockBgSettingActivityClosure7(DockBgSettingActivity dockBgSettingActivity){
        activity=dockBgSettingActivity;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Snap to the default value when close to it
        if (Math.abs(progress - activity.mWidthMarginSeekBar.getDefaultProgress()) < 5) {
            progress = activity.mWidthMarginSeekBar.getDefaultProgress();
            activity.mWidthMarginSeekBar.setProgress(progress);
        }
        // Plain fraction of 100, so 25 becomes 0.25.
        activity.widthMarginScale = ((float) progress) / 100.0f;
        activity.updateMargin();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
