/*
 * Copies each control bar value onto panel.brightnessControlBar, then refreshes the icon through
 * updateBrightnessIcon, ignoring the id.
 */
package com.welrovan.controlcenter;

import controlbar.ControlBarView;

class PanelBarListener implements ControlBarView.OnValueChangedListener {
    PanelBarListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    final ControlCenterPanel panel;

    @Override
    public void onValueChanged(int id, int value) {
        panel.brightnessControlBar.setValue(value);
        panel.updateBrightnessIcon(value);
    }
}
