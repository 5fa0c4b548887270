package com.jallevia.launcher.setting.dock;

import android.widget.CompoundButton;

/**
 * Listener for the auto-color switch; it keeps the custom-color switch as its opposite and greys
 * out the color and alpha controls while auto color is on.
 */
class DockBgSettingActivityClosure2 implements CompoundButton.OnCheckedChangeListener {
    final DockBgSettingActivity activity;
    DockBgSettingActivityClosure2(DockBgSettingActivity dockBgSettingActivity) {
        activity=dockBgSettingActivity;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only user presses count, so the setChecked calls made here on the paired switch do not
        // re-enter this logic.
        if (compoundButton.isPressed()) {
            activity.enableAutoColor = isChecked;
            activity.mCustomColor.setChecked(!activity.enableAutoColor);
            activity.mColorIcon.setEnabled(!activity.enableAutoColor);
            activity.mAlphaSeekBatTitle.setEnabled(!activity.enableAutoColor);
            activity.mAlphaSeekBar.setEnabled(!activity.enableAutoColor);
            activity.updateDrawable();
        }
    }
}
