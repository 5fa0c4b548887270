/*
 * Dialog button handler that broadcasts a storage permission request and then closes the dialog;
 * which button was pressed is not checked.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Asks the store host for storage permission: a tab's activity cannot get the result itself, so
 * the host's receiver makes the request.
 */
class PermissionDialogListener implements DialogInterface.OnClickListener {
    final NewThemeTabActivity activity;

    PermissionDialogListener(NewThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("com.welrovan.theme.REQUEST_STORAGE_INTENT");
        // setPackage limits delivery of the request to receivers in this app.
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
        dialog.dismiss();
    }
}
