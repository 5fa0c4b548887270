package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng SDK set-up (not served): init only logs that analytics started, since
 * the MobclickAgent stand-in records events in the log.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "analytics started for " + context.getPackageName() + ", device type " + deviceType);
    }
}
