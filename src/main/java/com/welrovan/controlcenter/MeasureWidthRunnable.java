/*
 * Measures tv_control_eyes_setting with measure(0, 0), where both specs are UNSPECIFIED, and sets
 * viewControlPanel's layout width to that natural text width. viewControlPanel must already have
 * layout params.
 */
package com.welrovan.controlcenter;

import android.view.ViewGroup;

class MeasureWidthRunnable implements Runnable {
    final ControlCenterPanel panel;

    MeasureWidthRunnable(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.tv_control_eyes_setting.measure(0, 0);
        int measuredWidth = panel.tv_control_eyes_setting.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = panel.viewControlPanel.getLayoutParams();
        layoutParams.width = measuredWidth;
        panel.viewControlPanel.setLayoutParams(layoutParams);
    }
}
