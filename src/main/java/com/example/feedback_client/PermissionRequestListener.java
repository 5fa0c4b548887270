/*
 * Acts as the positive button of the permission dialog in MainActivity.onCreate. It asks for
 * READ_EXTERNAL_STORAGE with request code 1, which onRequestPermissionsResult handles. It does
 * nothing if the permission is already granted or the device is below API 23.
 */
package com.example.feedback_client;

import android.content.DialogInterface;
import android.os.Build;

class PermissionRequestListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    PermissionRequestListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!MainActivity.hasStoragePermission(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
    }
}
