/*
 * Airplane-mode button: a long press opens the system airplane-mode settings screen, a tap runs
 * the base toggle, and both then call closePanel.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.content.Intent;

import switchbutton.AirplaneModeButton;

/**
 * Airplane toggle whose tap and long press both close the panel afterwards.
 */
class AirplaneModeSwitch extends AirplaneModeButton {
    final ControlCenterPanel panel;

    AirplaneModeSwitch(ControlCenterPanel panel, Context context) { super(context); this.panel = panel; }

    @Override
    public void onLongClick() {
        // super.onLongClick is not called, so the inherited long-press action is replaced rather
        // than extended.
        getContext().startActivity(new Intent("android.settings.AIRPLANE_MODE_SETTINGS").setFlags(268435456));
        panel.closePanel();
    }

    @Override
    public void onClick() {
        super.onClick();
        panel.closePanel();
    }
}
