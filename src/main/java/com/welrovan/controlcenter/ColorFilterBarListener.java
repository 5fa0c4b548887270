/*
 * Passes each control bar value, ignoring the id, to panel.updateVolumeIcon together with the
 * panel's img_ringtone_normal view.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class ColorFilterBarListener implements ControlBarView.OnValueChangedListener {
    final ControlCenterPanel panel;

    ColorFilterBarListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onValueChanged(int id, int value) {
        panel.updateVolumeIcon(value, this.panel.img_ringtone_normal);
    }
}
