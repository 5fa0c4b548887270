/*
 * Mirrors a control bar value onto the panel's volumeControlBar and music seek bar, then refreshes
 * img_media_normal. The seek bar value is scaled by 255/100 with integer division, so 50 becomes
 * 127.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class BrightnessBarListener implements ControlBarView.OnValueChangedListener {
    final ControlCenterPanel panel;

    BrightnessBarListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onValueChanged(int id, int value) {
        panel.volumeControlBar.setValue(value);
        panel.music_panel_seekbar_volume.setProgress((value * 255) / 100);
        panel.updateVolumeIcon(value, this.panel.img_media_normal);
    }
}
