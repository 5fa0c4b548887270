package com.jallevia.launcher.setting.dock;

import android.widget.CompoundButton;

/**
 * Listener for the custom-color switch, the inverse partner of the auto-color switch.
 */
class DockBgSettingActivityClosure3 implements CompoundButton.OnCheckedChangeListener {
    final DockBgSettingActivity activity;
    DockBgSettingActivityClosure3(DockBgSettingActivity dockBgSettingActivity){
        activity=dockBgSettingActivity;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The isPressed check stops the programmatic setChecked on the auto switch from bouncing
        // back here.
        if (compoundButton.isPressed()) {
            // Custom color checked means auto color off, so the flag is the inverse of this
            // switch.
            isChecked = !isChecked;
            activity.enableAutoColor = isChecked;
            activity.mAutoColor.setChecked(activity.enableAutoColor);
            activity.mColorIcon.setEnabled(!activity.enableAutoColor);
            activity.mAlphaSeekBatTitle.setEnabled(!activity.enableAutoColor);
            activity.mAlphaSeekBar.setEnabled(!activity.enableAutoColor);
            activity.updateDrawable();
        }
    }
}
