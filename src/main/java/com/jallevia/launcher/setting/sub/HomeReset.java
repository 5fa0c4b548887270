package com.jallevia.launcher.setting.sub;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * An Activity with no behaviour of its own: a second home screen, off in the manifest. Turning it
 * on for a moment makes the system forget the default home app, so the home chooser comes up.
 */
public class HomeReset extends Activity {

    public static void resetHome(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName fakeHome = new ComponentName(context, HomeReset.class);
        pm.setComponentEnabledSetting(fakeHome, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);
        pm.setComponentEnabledSetting(fakeHome, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
