/*
 * Touch listener that forwards every event on its view to the NotificationCenterView's handleTouch
 * and returns true, consuming the whole gesture.
 */
package com.jallevia.notificationtoolbar;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {

    final NotificationCenterView centerView;

    PanelTouchListener(NotificationCenterView centerView) {
        this.centerView = centerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        centerView.handleTouch(event);
        return true;
    }
}
