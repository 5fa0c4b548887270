/*
 * Forwards each value change to panel.updateVolumeIcon together with the panel's img_alarm_normal
 * view, ignoring the id.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class AlphaBarListener implements ControlBarView.OnValueChangedListener {
    final ControlCenterPanel panel;

    AlphaBarListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onValueChanged(int id, int value) {
        panel.updateVolumeIcon(value, this.panel.img_alarm_normal);
    }
}
