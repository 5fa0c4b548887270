package com.welrovan.controlcenter;

import controlbar.ControlBarView;

/**
 * Mirrors a control bar change onto the expanded brightness bar.
 */
class BrightnessBarListener2 implements ControlBarView.OnValueChangedListener {
    final ControlCenterPanel panel;

    BrightnessBarListener2(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onValueChanged(int index, int progress) {
        panel.bar_brightness.setValue(progress);
    }
}
