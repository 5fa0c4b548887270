/*
 * Copies a control-bar percent to the media volume view and rescales it for the 0–255 music seek
 * bar.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class VolumeBarListener implements ControlBarView.OnValueChangedListener {
    final ControlCenterPanel panel;

    VolumeBarListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onValueChanged(int ignored, int progress) {
        panel.volume_media.setValue(progress);
        // 50 becomes 50*255/100 = 127.
        panel.music_panel_seekbar_volume.setProgress(progress * 255 / 100);
    }
}
