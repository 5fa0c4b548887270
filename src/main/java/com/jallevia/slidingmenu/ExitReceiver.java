package com.jallevia.slidingmenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the launcher activity when the "exit launcher" broadcast arrives.
 */
class ExitReceiver extends BroadcastReceiver {
    private final Activity activity;

    ExitReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
