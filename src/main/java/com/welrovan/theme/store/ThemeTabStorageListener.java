/*
 * Dialog button handler that broadcasts a storage permission request limited to this app's
 * package, then closes the dialog, whichever button was pressed.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Asks the store host for storage permission, as the theme tab cannot get the result itself.
 */
class ThemeTabStorageListener implements DialogInterface.OnClickListener {
    final ThemeTabActivity activity;

    ThemeTabStorageListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("com.welrovan.theme.REQUEST_STORAGE_INTENT");
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
        dialog.dismiss();
    }
}
