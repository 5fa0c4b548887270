/*
 * Grants prime through KKStoreTabHostActivity.grantPrime when a broadcast with this app's
 * PRIME_THEME_UNLOCK_ACTION arrives; every other action is ignored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class PrimeUnlockReceiver extends BroadcastReceiver {
    final ThemeDownloadActivity activity;

    PrimeUnlockReceiver(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // The expected action is built from the activity's package name, so it differs per app
        // package.
        if (TextUtils.equals(intent.getAction(), this.activity.
                getPackageName() + ".PRIME_THEME_UNLOCK_ACTION")) {
            com.welrovan.theme.store.KKStoreTabHostActivity.grantPrime(context);
        }
    }
}
