/*
 * Button handler for the Xiaomi overlay-permission notice. It opens the system overlay-permission
 * screen for this app's package and marks permission as granted in the adapter. It sets the shared
 * handled flag, then dismisses the dialog.
 */
package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util2.MathUtils;
import com.welrovan.sidebar.view.NoticeDialog;

class OverlayPermissionDialogListener implements View.OnClickListener {
    final ToolsAdapter adapter;
    final NoticeDialog dialog;
    final boolean[] handled;

    OverlayPermissionDialogListener(ToolsAdapter toolsAdapter, boolean[] handled, NoticeDialog noticeDialog) {
        this.adapter = toolsAdapter;
        this.handled = handled;
        this.dialog = noticeDialog;
    }

    @Override
    public void onClick(View v) {
        this.adapter.context.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(MathUtils.newBuilder("package:").append(this.adapter.context.getPackageName()).toString())));
        this.adapter.permissionGranted = true;
        // The flag is set before dismiss(), so it is already true when PermissionDismissListener
        // checks it, and eye protection is then left alone.
        this.handled[0] = true;
        this.dialog.dismiss();
    }
}
