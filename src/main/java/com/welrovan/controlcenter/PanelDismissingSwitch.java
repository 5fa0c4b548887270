package com.welrovan.controlcenter;

import android.content.Context;

import switchbutton.ToggleSwitch;

/**
 * A toggle that calls access$10700 with false after every tap.
 */
class PanelDismissingSwitch extends ToggleSwitch {
    final ControlCenterPanel panel;

    PanelDismissingSwitch(ControlCenterPanel panel, Context context) { super(context); this.panel = panel; }

    @Override
    public void onClick() {
        super.onClick();
        ControlCenterPanel.access$10700(panel, false);
    }
}
