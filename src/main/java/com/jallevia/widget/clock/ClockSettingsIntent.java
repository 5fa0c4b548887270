package com.jallevia.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.AlarmClock;

/**
 * The launch intent of the phone's clock app (the app that handles the alarm screen), or null
 * when there is none.
 */
public class ClockSettingsIntent {

    public static Intent getClockIntent(Context context) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = pm.resolveActivity(new Intent(AlarmClock.ACTION_SHOW_ALARMS), PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        Intent launch = pm.getLaunchIntentForPackage(info.activityInfo.packageName);
        if (launch == null) {
            return null;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launch;
    }
}
