/*
 * On ACTION_DOWN, hands the touch to ControlCenterPanel.requestWriteSettings and returns its
 * result as the consumed flag; every other action returns false.
 */
package com.welrovan.controlcenter;

import android.view.MotionEvent;
import android.view.View;

class PanelSwipeTouchListener implements View.OnTouchListener {
    final ControlCenterPanel panel;

    PanelSwipeTouchListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return ControlCenterPanel.requestWriteSettings(panel);
        }
        return false;
    }
}
