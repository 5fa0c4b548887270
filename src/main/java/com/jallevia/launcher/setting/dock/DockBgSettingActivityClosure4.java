package com.jallevia.launcher.setting.dock;

import android.widget.SeekBar;

import app.util2.MathUtils;

/**
 * Listener for the dock height slider; it resizes the preview along with the drawable.
 */
class DockBgSettingActivityClosure4 implements SeekBar.OnSeekBarChangeListener {
    final DockBgSettingActivity activity;
    DockBgSettingActivityClosure4(DockBgSettingActivity dockBgSettingActivity) {
        activity=dockBgSettingActivity;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Snap to the default value when close to it
        if (Math.abs(progress - activity.mHeightSeekBar.getDefaultProgress()) < 5) {
            progress = activity.mHeightSeekBar.getDefaultProgress();
            activity.mHeightSeekBar.setProgress(progress);
        }
        // The progress is mapped to a height scale through MathUtils.scaleProgress with the
        // constants shown.
        activity.dockHeightScale = MathUtils.scaleDivideOffset(progress, 0.83f, 100.0f, 0.67f);
        activity.updateDrawable();
        // The nav bar height is added unscaled, so only the dock part grows or shrinks with the
        // slider.
        activity.layoutParams.height = (int) (activity.mDockDefaultHeight * activity.dockHeightScale) + activity.mNavBarHeight;
        activity.mPreviewRecyclerView.setLayoutParams(activity.layoutParams);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
