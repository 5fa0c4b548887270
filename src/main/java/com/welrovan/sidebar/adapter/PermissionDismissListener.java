/*
 * Runs when the Xiaomi overlay notice closes. If its button was never tapped, it turns eye
 * protection off in storage, marks permission as not granted, and hides the selected panel through
 * refreshPanel.
 */
package com.welrovan.sidebar.adapter;

import android.content.DialogInterface;

class PermissionDismissListener implements DialogInterface.OnDismissListener {
    final ToolsAdapter adapter;
    final boolean[] handled;

    PermissionDismissListener(ToolsAdapter toolsAdapter, boolean[] handled) {
        this.adapter = toolsAdapter;
        this.handled = handled;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!this.handled[0]) {
            Utils.PrefsUtil.setEyeProtection(this.adapter.context, false);
            this.adapter.permissionGranted = false;
            ToolsAdapter.refreshPanel(this.adapter);
        }
    }
}
