/*
 * Both branches pass the checked value straight to setNightModeEnabled, so the preference mirrors
 * the checkbox.
 */
package com.welrovan.controlcenter;

import android.widget.CompoundButton;

/**
 * Saves the night mode state and flags the change (hasChange).
 */
class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel panel;

    SwitchCheckedListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Utils.ControlCenterPrefs.setNightModeEnabled(panel.context, true);
        } else {
            Utils.ControlCenterPrefs.setNightModeEnabled(panel.context, false);
        }
        // Set on every toggle, on or off, so switching on and back off still leaves hasChange
        // true.
        panel.hasChange = true;
    }
}
