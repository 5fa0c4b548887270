/*
 * When the control bar expands, this hides the combined control view and the volume section and
 * shows only the brightness section.
 */
package com.welrovan.controlcenter;

import android.view.View;

import controlbar.ControlBarView;

class ControlBarShowListener implements ControlBarView.OnExpandListener {
    final ControlCenterPanel panel;

    ControlBarShowListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onExpand() {
        panel.control_center_total.setVisibility(View.GONE);
        panel.control_center_volume.setVisibility(View.GONE);
        panel.control_center_brightness.setVisibility(View.VISIBLE);
    }
}
