/*
 * Attached to the off-state button image, so a tap lights the current mode.
 */
package com.welrovan.sidebar.torch;

import android.view.View;

class TurnOnClickListener implements View.OnClickListener {
    final TorchActivity activity;

    TurnOnClickListener(TorchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramAnonymousView) {
        activity.turnOn(activity);
    }
}
