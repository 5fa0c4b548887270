package com.welrovan.controlcenter;

import android.content.Intent;
import android.view.View;

import com.welrovan.sidebar.EyeProtectionActivity;

/**
 * Opens the eye protection screen in a new task, then closes the panel.
 */
class EyeProtectionClickListener implements View.OnClickListener {
    final ControlCenterPanel panel;

    EyeProtectionClickListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.panel.getContext(), EyeProtectionActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the panel's context may not be an Activity.
        intent.addFlags(268435456);
        this.panel.getContext().startActivity(intent);
        this.panel.closePanel();
    }
}
