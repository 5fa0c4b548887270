/*
 * Stores the switch state in the screen_brightness_mode system setting through the panel's content
 * resolver, as 1 when checked and 0 when unchecked. Nothing else on the panel changes here.
 */
package com.welrovan.controlcenter;

import android.provider.Settings;
import android.widget.CompoundButton;

class BrightnessModeListener implements CompoundButton.OnCheckedChangeListener {
    BrightnessModeListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    final ControlCenterPanel panel;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            Settings.System.putInt(this.panel.getContext()
                    .getContentResolver(), "screen_brightness_mode", 1);
        } else {
            Settings.System.putInt(this.panel.getContext()
                    .getContentResolver(), "screen_brightness_mode", 0);
        }
    }
}
