/*
 * Click handler that ends the screen by casting the held NotificationToolbarMoreActivity's context
 * to Activity and calling finish on it, saving nothing.
 */
package com.jallevia.notificationtoolbar;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final NotificationToolbarMoreActivity activity;

    CancelClickListener(NotificationToolbarMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((Activity) activity.context).finish();
    }
}
