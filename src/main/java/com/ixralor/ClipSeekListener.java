/*
 * Maps seek-bar progress to a preview position between two fixed times and, on API 23 or later,
 * refreshes the speed label.
 */
package com.ixralor;

import android.os.Build;
import android.widget.SeekBar;

public final class ClipSeekListener implements SeekBar.OnSeekBarChangeListener {

    ClipSeekListener(VideoClipActivity videoClipActivity, float previewStartTime, float previewEndTime) {
        this.activity = videoClipActivity;
        this.previewStartTime = previewStartTime;
        this.previewEndTime = previewEndTime;
    }

    final VideoClipActivity activity;
    final float previewEndTime;
    final float previewStartTime;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 yields previewEndTime and 100 yields previewStartTime. With start 2, end 10
        // and progress 25, this gives (2 - 10) * 0.25 + 10 = 8.
        activity.setPreviewPosition((previewStartTime - previewEndTime) * (((float) progress) / 100.0f) + previewEndTime);
        activity.getVideoSpeed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            VideoClipActivity.updateSpeedLabel(activity, activity.getVideoSpeed());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
