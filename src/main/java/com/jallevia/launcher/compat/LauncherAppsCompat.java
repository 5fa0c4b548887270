/*
 * Finds the activities that show in a launcher by resolving MAIN/LAUNCHER intents through the
 * package manager. It wraps each result in a LauncherActivityInfoCompat that carries the given
 * user. The enabled checks ask the package manager directly and turn a missing package or activity
 * into false. One shared instance serves the whole process.
 */
package com.jallevia.launcher.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher activities of the installed packages, read from the package manager for the user
 * the launcher runs as.
 */
public class LauncherAppsCompat {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static LauncherAppsCompat sInstance;
    private final Context mContext;
    private final PackageManager mPm;

    private LauncherAppsCompat(Context context) {
        mContext = context;
        mPm = context.getPackageManager();
    }

    public static synchronized LauncherAppsCompat getInstance(Context context) {
        if (sInstance == null) {
            // Stores the application context, not the caller's, so the process-wide instance never
            // keeps an activity alive.
            sInstance = new LauncherAppsCompat(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The launcher activities of packageName, or of every package when it is null. */
    public List<LauncherActivityInfoCompat> getActivityList(String packageName, UserHandleCompat user) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A null package clears the restriction, so the query then returns the launcher activities
        // of every installed package.
        mainIntent.setPackage(packageName);
        // The query runs as the launcher's own user. The user argument is only stored on each
        // wrapped result.
        List<ResolveInfo> infos = mPm.queryIntentActivities(mainIntent, 0);
        // Sized to the result count so the copy needs no regrowth; an empty query gives an empty
        // list, never null.
        List<LauncherActivityInfoCompat> list = new ArrayList<LauncherActivityInfoCompat>(infos.size());
        for (ResolveInfo info : infos) {
            list.add(new LauncherActivityInfoCompat(mContext, info, user));
        }
        return list;
    }

    /** The launcher activity the intent starts, or null when it resolves to none. */
    public LauncherActivityInfoCompat resolveActivity(Intent intent, UserHandleCompat user) {
        ResolveInfo info = mPm.resolveActivity(intent, 0);
        // Guards against a result without an activity, because the wrapper builds its component
        // name from activityInfo.
        if (info != null && info.activityInfo != null) {
            return new LauncherActivityInfoCompat(mContext, info, user);
        }
        return null;
    }

    public boolean isPackageEnabledForProfile(String packageName, UserHandleCompat user) {
        try {
            // Reads the application-level enabled flag only. A package that isn't installed counts
            // as disabled.
            return mPm.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isActivityEnabledForProfile(ComponentName component, UserHandleCompat user) {
        try {
            // ComponentInfo.isEnabled is true only when both the activity and its application are
            // enabled.
            return mPm.getActivityInfo(component, 0).isEnabled();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
