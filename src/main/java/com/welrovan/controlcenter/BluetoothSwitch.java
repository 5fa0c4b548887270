/*
 * Bluetooth button for the control panel: a long press opens the system Bluetooth settings screen
 * in place of the base action, and a tap runs the base toggle, then closes the panel except on the
 * listed brands.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import switchbutton.BluetoothButton;

class BluetoothSwitch extends BluetoothButton {
    final ControlCenterPanel panel;

    BluetoothSwitch(ControlCenterPanel panel, Context context) { super(context); this.panel = panel; }

    @Override
    public void onLongClick() {
        Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
        intent.addFlags(268435456);
        getContext().startActivity(intent);
        panel.closePanel();
    }

    @Override
    public void onClick() {
        // The base toggle runs on every brand; only the closing step depends on Build.BRAND, and
        // its contains test is case-sensitive, hence the separate spellings.
        super.onClick();
        // On these brands the panel stays open after the click
        if (!Build.BRAND.contains("oneplus") && !Build.BRAND.contains("OnePlus") && !Build.BRAND.contains("Oneplus")
                && !Build.BRAND.contains("motorola") && !Build.BRAND.contains("samsung")) {
            panel.closePanel();
        }
    }
}
