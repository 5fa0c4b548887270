/*
 * Lists third-party packages taken from running processes, running services or usage statistics,
 * all filtered through addUserApp; kills their background processes; and reads and writes
 * timestamps in the default preferences. It also reads the CPU temperature and runs the cross-fade
 * that swaps two views. Every method is static and keeps no state of its own.
 */
package com.calvetec.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.model.AppInfo2;

/**
 * Finds the apps the battery screens act on, stops them, and keeps the times of the last clean,
 * cool and deep save.
 */
public class AppScanner {

    // The format CleanAppFragment.saveTimestamp writes, so both read the same keys.
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Packages with a running process, leaving out this app and system apps.
     */
    public static List<String> listPackages(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<String> packages = new ArrayList<>();
        // The platform returns null when there are no running processes, hence the check.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null) {
                    // One process can host several packages; each is filtered, and duplicates
                    // across processes are dropped.
                    for (String pkg : process.pkgList) {
                        addUserApp(context, packages, pkg);
                    }
                }
            }
        }
        return packages;
    }

    /**
     * From Android N only this app's own processes are listed, so the owners of running services
     * are taken instead.
     */
    public static List<String> listPackagesSdk24(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<String> packages = new ArrayList<>();
        // Integer.MAX_VALUE puts no cap on how many services come back.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                addUserApp(context, packages, service.service.getPackageName());
            }
        }
        return packages;
    }

    /**
     * The apps running in the background, by the listing that works on this Android version.
     */
    public static List<String> getPackageNames(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            return listPackagesSdk24(context);
        return listPackages(context);
    }

    /**
     * Apps used in the last day, the longest in the foreground first. Needs usage access; without
     * it the list is empty.
     */
    public static List<String> getUsagePackages(Context context) {
        List<String> packages = new ArrayList<>();
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService("usagestats");
        if (usm == null)
            return packages;
        long now = System.currentTimeMillis();
        // Daily buckets over the last 86,400,000 ms; the same package can appear in several
        // buckets.
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 24 * 3600 * 1000L, now);
        if (stats == null)
            return packages;
        // Sorting works on a copy, leaving the list the manager returned untouched.
        stats = new ArrayList<>(stats);
        Collections.sort(stats, new Comparator<UsageStats>() {
            @Override
            public int compare(UsageStats a, UsageStats b) {
                return Long.compare(b.getTotalTimeInForeground(), a.getTotalTimeInForeground());
            }
        });
        for (UsageStats stat : stats) {
            // addUserApp keeps only the first entry for each package, so each app takes the
            // position of its longest bucket.
            addUserApp(context, packages, stat.getPackageName());
        }
        return packages;
    }

    private static void addUserApp(Context context, List<String> packages, String pkg) {
        // Rejects null, a package already listed and this app itself before the package manager is
        // asked.
        if (pkg == null || packages.contains(pkg) || pkg.equals(context.getPackageName()))
            return;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            // FLAG_SYSTEM is also set on updated system apps, so those are left out as well.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                packages.add(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed any more
        }
    }

    /**
     * Stops the background processes of each app.
     */
    public static void coolApps(Context context, List<AppInfo2> apps) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Walks a copy of the list and skips apps without a package name; killBackgroundProcesses
        // needs the KILL_BACKGROUND_PROCESSES permission.
        for (AppInfo2 app : new ArrayList<>(apps)) {
            if (app.packageName != null)
                am.killBackgroundProcesses(app.packageName);
        }
    }

    /**
     * Stores the current time under key.
     */
    public static void updateTime(Context context, String key) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // A new formatter is made on each call because SimpleDateFormat instances must not be
        // shared across threads; commit writes before returning.
        settings.edit().putString(key, new SimpleDateFormat(TIME_FORMAT).format(new Date())).commit();
    }

    /**
     * True when no time is stored under key, or at least the given hours have passed since it.
     */
    public static boolean isDue(Context context, String key, int hours) {
        String last = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        if (last == null)
            return true;
        try {
            Date date = new SimpleDateFormat(TIME_FORMAT).parse(last);
            // With hours set to 12, a time stored at 08:00 is not due at 19:59 but is due at
            // 20:00.
            return System.currentTimeMillis() - date.getTime() >= hours * 3600 * 1000L;
        } catch (Exception e) {
            // An unreadable stored value counts as due, the same as a missing one.
            return true;
        }
    }

    /**
     * CPU temperature in degrees from the first thermal zone, or 0 when it can't be read.
     */
    public static int getCpuTemp() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/thermal/thermal_zone0/temp"))) {
            // An empty file gives a null line; the resulting exception lands in the catch, which
            // returns 0.
            int value = Integer.parseInt(reader.readLine().trim());
            // most kernels report millidegrees
            return value > 1000 ? value / 1000 : value;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * How far the cooled rows slide away: the screen width in pixels.
     */
    public static int loadItems(Context context) {
        // Read from the current display metrics, so it follows rotation: 1080 on a portrait screen
        // that is 1080 pixels wide.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Fades in over out, hides out, then plays next when there is one.
     */
    public static void animateSwap(View in, final View out, Animator next) {
        AnimatorSet swap = new AnimatorSet();
        // Each fade starts from the view's current alpha, so a half-faded view carries on from
        // where it is instead of jumping.
        swap.playTogether(ObjectAnimator.ofFloat(in, View.ALPHA, in.getAlpha(), 1.0f),
                ObjectAnimator.ofFloat(out, View.ALPHA, out.getAlpha(), 0.0f));
        swap.setDuration(300L);
        swap.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Out is removed from the layout when its fade ends, also when next follows.
                out.setVisibility(View.GONE);
            }
        });
        if (next == null) {
            swap.start();
            return;
        }
        AnimatorSet sequence = new AnimatorSet();
        // next starts only after the 300 ms swap has finished.
        sequence.playSequentially(swap, next);
        sequence.start();
    }
}
