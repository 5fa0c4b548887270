package com.welrovan.controlcenter;

import android.content.Context;
import android.os.Build;

import switchbutton.SystemPanelSwitch;

/**
 * System panel switch. After a tap, closing the panel is skipped when Build.BRAND contains
 * any of the listed strings.
 */
class BrandCheckedSwitch extends SystemPanelSwitch {
    final ControlCenterPanel panel;

    BrandCheckedSwitch(ControlCenterPanel panel, Context context) { super(context); this.panel = panel; }

    @Override
    public void onLongClick() {
        super.onLongClick();
        panel.closePanel();
    }

    @Override
    public void onClick() {
        super.onClick();
        // On these brands the panel stays open after the click
        if (!Build.BRAND.contains("oneplus") && !Build.BRAND.contains("OnePlus") && !Build.BRAND.contains("Oneplus")
                && !Build.BRAND.contains("motorola") && !Build.BRAND.contains("samsung")) {
            panel.closePanel();
        }
    }
}
