/*
 * Consumes every touch event by returning true; only ACTION_DOWN acts, asking the panel to
 * collapse or close.
 */
package com.welrovan.controlcenter;

import android.view.MotionEvent;
import android.view.View;

class PanelTapTouchListener implements View.OnTouchListener {
    final ControlCenterPanel panel;

    PanelTapTouchListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            panel.collapseOrClose();
        }
        return true;
    }
}
