/*
 * Toggles the light from whichever button image is visible: the off image means turn on, the on
 * image means turn off, and nothing happens when neither is visible.
 */
package com.welrovan.sidebar.torch;

import android.view.View;

class TorchToggleClickListener implements View.OnClickListener {
    final TorchActivity activity;

    TorchToggleClickListener(TorchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramAnonymousView) {
        if (activity.turnOffButton.getVisibility() == View.VISIBLE) {
            activity.turnOn(activity);
        } else if (activity.turnOnButton.getVisibility() == View.VISIBLE) {
            activity.turnOff(activity);
        }
    }
}
