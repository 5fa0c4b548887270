/*
 * Drives media volume from a 0–255 seek bar: while it moves, both volume displays follow in
 * percent, and the system volume is set only when the touch ends.
 */
package com.welrovan.controlcenter;

import android.widget.SeekBar;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    final ControlCenterPanel panel;

    SeekBarProgressListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Integer percent of 255: progress 128 gives 12800/255 = 50.
        panel.volume_media.setValue(progress * 100 / 255);
        panel.volumeControlBar.setValue(progress * 100 / 255);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Utils.VolumeUtils.setVolumePercent(panel.context, seekBar.getProgress() * 100 / 255);
    }
}
