/*
 * When the control bar expands, this hides the combined control view and the brightness section
 * and shows only the volume section.
 */
package com.welrovan.controlcenter;

import android.view.View;

import controlbar.ControlBarView;

class ControlBarHideListener implements ControlBarView.OnExpandListener {
    final ControlCenterPanel panel;

    ControlBarHideListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onExpand() {
        panel.control_center_total.setVisibility(View.GONE);
        panel.control_center_volume.setVisibility(View.VISIBLE);
        panel.control_center_brightness.setVisibility(View.GONE);
    }
}
