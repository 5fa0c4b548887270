/*
 * Seeks the remote controller only when the user lets go of the media seek bar; intermediate
 * progress changes are ignored.
 */
package com.welrovan.controlcenter;

import android.widget.SeekBar;

class MediaSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControlCenterPanel panel;

    MediaSeekListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (panel.duration != null && panel.duration != -1L) {
            // Maps 0–255 back onto the track length: progress 128 of duration 240000 seeks to
            // 240000*128/255 = 120470.
            panel.mRemoteController.seekTo(panel.duration * seekBar.getProgress() / 255L);
        }
    }
}
