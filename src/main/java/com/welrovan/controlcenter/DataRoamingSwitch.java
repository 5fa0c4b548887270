/*
 * Mobile-data button whose tap and long press both open the system data-roaming settings screen
 * through startActivitySafely and then close the panel.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.content.Intent;

import switchbutton.MobileDataButton;

class DataRoamingSwitch extends MobileDataButton {
    final ControlCenterPanel panel;

    DataRoamingSwitch(ControlCenterPanel panel, Context context) { super(context); this.panel = panel; }

    @Override
    public void onLongClick() {
        Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
        intent.addFlags(268435456);
        Utils.DeviceUtils.startActivitySafely(getContext(), intent);
        panel.closePanel();
    }

    @Override
    public void onClick() {
        // super.onClick is never called, so a tap does not run the inherited toggle.
        Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
        intent.addFlags(268435456);
        Utils.DeviceUtils.startActivitySafely(getContext(), intent);
        panel.closePanel();
    }
}
