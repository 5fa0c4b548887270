package com.welrovan.controlcenter;

import android.content.Context;

import switchbutton.ToggleSwitch;

/**
 * A toggle that closes the panel after every tap.
 */
class PanelDismissingSwitch extends ToggleSwitch {
    final ControlCenterPanel panel;

    PanelDismissingSwitch(ControlCenterPanel panel, Context context) { super(context); this.panel = panel; }

    @Override
    public void onClick() {
        super.onClick();
        panel.closePanel();
    }
}
