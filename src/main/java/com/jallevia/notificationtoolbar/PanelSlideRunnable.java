/*
 * Runnable whose constructor ignores the given view and whose run performs nothing.
 */
package com.jallevia.notificationtoolbar;

class PanelSlideRunnable implements Runnable {

    PanelSlideRunnable(NotificationCenterView notificationCenterView) {
    }

    @Override
    public void run() {
    }

}
