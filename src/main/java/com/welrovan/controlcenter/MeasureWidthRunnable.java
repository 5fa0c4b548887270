package com.welrovan.controlcenter;

import android.view.ViewGroup;

/**
 * Matches the underline's width to the measured width of the eyes setting text.
 */
class MeasureWidthRunnable implements Runnable {
    final ControlCenterPanel panel;

    MeasureWidthRunnable(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // The measure specs of 0, 0 are UNSPECIFIED, so this yields the text's natural width.
        panel.eyesSettingText.measure(0, 0);
        int measuredWidth = panel.eyesSettingText.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = panel.eyesSettingTextLine.getLayoutParams();
        layoutParams.width = measuredWidth;
        panel.eyesSettingTextLine.setLayoutParams(layoutParams);
    }
}
