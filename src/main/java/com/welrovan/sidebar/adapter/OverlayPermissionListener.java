/*
 * Button handler for the generic overlay-permission notice. It sends the user to the system
 * overlay-permission screen for this app's package, sets permissionGranted back to true for later
 * taps, and closes the dialog. Because this dialog has no dismiss listener, closing it any other
 * way leaves permissionGranted false.
 */
package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util2.MathUtils;
import com.welrovan.sidebar.view.NoticeDialog;

class OverlayPermissionListener implements View.OnClickListener {
    final ToolsAdapter adapter;
    final NoticeDialog dialog;

    OverlayPermissionListener(ToolsAdapter toolsAdapter, NoticeDialog noticeDialog) {
        this.adapter = toolsAdapter;
        this.dialog = noticeDialog;
    }

    @Override
    public void onClick(View v) {
        this.adapter.context.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(MathUtils.newBuilder("package:").append(this.adapter.context.getPackageName()).toString())));
        this.adapter.permissionGranted = true;
        this.dialog.dismiss();
    }
}
