/*
 * Builds the list of launchable apps by asking the package manager for every activity that answers
 * the launcher's main intent, and turns each one into a LauncherAppInfo with a label, an icon and
 * an intent ready to start it. getAllApps passes the application to loadAllApps, which keeps no
 * state, so every call runs a fresh query.
 */
package com.example.search;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.example.search.model.LauncherAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Application that lists the installed apps for the search page, the control center and the
 * sidebar's app choosers.
 */
public class SearchApplication extends Application {

    /**
     * Every activity that the launcher can start, read from the package manager on each call so
     * that installs and removals show at once.
     */
    public ArrayList<LauncherAppInfo> getAllApps() {
        return loadAllApps(this);
    }

    static ArrayList<LauncherAppInfo> loadAllApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        ArrayList<LauncherAppInfo> apps = new ArrayList<>();
        for (ResolveInfo info : infos) {
            LauncherAppInfo app = new LauncherAppInfo();
            app.packageName = info.activityInfo.packageName;
            CharSequence label = info.loadLabel(pm);
            // loadLabel may come back null, and then the package name stands in so the list never
            // shows an empty label.
            app.label = label != null ? label.toString() : app.packageName;
            app.icon = info.loadIcon(pm);
            app.intent = new Intent(Intent.ACTION_MAIN);
            app.intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The explicit component makes the intent start exactly this activity rather than
            // going through intent resolution again.
            app.intent.setComponent(new ComponentName(app.packageName, info.activityInfo.name));
            // NEW_TASK lets the intent be started from a context that is not an activity, and
            // RESET_TASK_IF_NEEDED brings an app's existing task back to how it would start from
            // the home screen.
            app.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            apps.add(app);
        }
        return apps;
    }
}
