/*
 * Keeps the launcher's list of installed launcher activities and records what each package change
 * did to it in the added, removed and modified lists, so a caller can bind only those changes.
 * addPackage, removePackage and updatePackage ask LauncherAppsCompat for the activities of one
 * package and user. They then change data and the change lists through add and the private
 * lookups. The icon cache is shared with every AppInfo built here, and its entry is dropped
 * whenever an app is removed or read again. The change lists only grow; clear empties them
 * together with data.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.jallevia.launcher.compat.LauncherActivityInfoCompat;
import com.jallevia.launcher.compat.LauncherAppsCompat;
import com.jallevia.launcher.compat.UserHandleCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of the drawer, with what the last package change added, removed and modified, which
 * the model then binds.
 */
public class AllAppsList {
    /** Every app the launcher shows. */
    public ArrayList<AppInfo> data = new ArrayList<AppInfo>(42);
    /** Apps added since the last bind. */
    public ArrayList<AppInfo> added = new ArrayList<AppInfo>(42);
    /** Apps removed since the last bind. */
    public ArrayList<AppInfo> removed = new ArrayList<AppInfo>();
    /** Apps changed since the last bind. */
    public ArrayList<AppInfo> modified = new ArrayList<AppInfo>();

    /**
     * Shared by every AppInfo made here; updatePackage evicts entries from it so titles and icons
     * are read afresh.
     */
    private final IconCache mIconCache;

    AllAppsList(IconCache iconCache) {
        mIconCache = iconCache;
    }

    /** Adds the app unless the list has its component already. */
    public void add(AppInfo info) {
        // Duplicates are matched on both component and user, so the same activity under the main
        // user and under a work profile makes two entries.
        if (findActivity(data, info.componentName, info.user)) {
            return;
        }
        // Only an entry that passed the duplicate check reaches data and added; a duplicate leaves
        // both lists as they were.
        data.add(info);
        added.add(info);
    }

    public void clear() {
        data.clear();
        added.clear();
        removed.clear();
        modified.clear();
    }

    public int size() {
        return data.size();
    }

    public AppInfo get(int index) {
        return data.get(index);
    }

    /** Adds the launcher activities of the package. */
    public void addPackage(Context context, String packageName, UserHandleCompat user) {
        List<LauncherActivityInfoCompat> matches = LauncherAppsCompat.getInstance(context)
                .getActivityList(packageName, user);
        for (LauncherActivityInfoCompat info : matches) {
            // Each activity goes through add, so activities already listed for that user are
            // skipped.
            add(new AppInfo(context, info, user, mIconCache));
        }
    }

    /** Removes the apps of the package. */
    public void removePackage(String packageName, UserHandleCompat user) {
        // Walks backwards so that removing index i does not shift the entries still to be visited.
        for (int i = data.size() - 1; i >= 0; i--) {
            AppInfo info = data.get(i);
            ComponentName component = info.intent.getComponent();
            // Only apps of the same user are removed; the same package under another profile
            // stays.
            if (info.user.equals(user) && packageName.equals(component.getPackageName())) {
                removed.add(info);
                data.remove(i);
            }
        }
    }

    /**
     * Brings the package's apps in line with its launcher activities now: gone ones are removed,
     * new ones added, and the rest read again (title and icon may have changed).
     */
    public void updatePackage(Context context, String packageName, UserHandleCompat user) {
        List<LauncherActivityInfoCompat> matches = LauncherAppsCompat.getInstance(context)
                .getActivityList(packageName, user);
        // An empty result means the package has no launcher activity left for this user, which
        // takes the else branch.
        if (matches.size() > 0) {
            for (int i = data.size() - 1; i >= 0; i--) {
                AppInfo applicationInfo = data.get(i);
                ComponentName component = applicationInfo.intent.getComponent();
                if (user.equals(applicationInfo.user) && packageName.equals(component.getPackageName())) {
                    // The app is still in data but no longer among the package's activities, so
                    // the activity has left the package.
                    if (!findActivity(matches, component)) {
                        removed.add(applicationInfo);
                        // Evicted so the cache keeps no title and icon for a component that is
                        // gone.
                        mIconCache.remove(component, user);
                        data.remove(i);
                    }
                }
            }
            // The second pass goes over the current activities: unknown ones are added and known
            // ones refreshed. Example: data holds A and B of the package and matches holds B and
            // C; the first loop removes A, and this loop adds C and puts a re-read B into
            // modified.
            for (LauncherActivityInfoCompat info : matches) {
                AppInfo applicationInfo = findApplicationInfoLocked(info.getComponentName().getPackageName(),
                        user, info.getComponentName().getClassName());
                if (applicationInfo == null) {
                    add(new AppInfo(context, info, user, mIconCache));
                } else {
                    // The cache entry is dropped before getTitleAndIcon, so the title and icon are
                    // loaded from the package again instead of being served from the cache.
                    mIconCache.remove(applicationInfo.componentName, user);
                    mIconCache.getTitleAndIcon(applicationInfo, info, false);
                    modified.add(applicationInfo);
                }
            }
        } else {
            // The package has no launcher activity any more: remove all its apps.
            for (int i = data.size() - 1; i >= 0; i--) {
                AppInfo applicationInfo = data.get(i);
                ComponentName component = applicationInfo.intent.getComponent();
                if (user.equals(applicationInfo.user) && packageName.equals(component.getPackageName())) {
                    removed.add(applicationInfo);
                    mIconCache.remove(component, user);
                    data.remove(i);
                }
            }
        }
    }

    /** The launcher activities of the package, as the package manager resolves them. */
    static List<ResolveInfo> findActivitiesForPackage(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);
        final List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
        // A null result becomes an empty list, so callers can loop without a check.
        return apps != null ? apps : new ArrayList<ResolveInfo>();
    }

    /**
     * Compares the component only; the list comes from one user's query, so the user needs no
     * check.
     */
    private static boolean findActivity(List<LauncherActivityInfoCompat> apps, ComponentName component) {
        for (LauncherActivityInfoCompat info : apps) {
            if (info.getComponentName().equals(component)) {
                return true;
            }
        }
        return false;
    }

    private static boolean findActivity(ArrayList<AppInfo> apps, ComponentName component, UserHandleCompat user) {
        for (AppInfo info : apps) {
            if (info.componentName.equals(component) && info.user.equals(user)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan that matches user, package and class against each intent's component and returns
     * the first hit, or null.
     */
    private AppInfo findApplicationInfoLocked(String packageName, UserHandleCompat user, String className) {
        for (AppInfo info : data) {
            final ComponentName component = info.intent.getComponent();
            if (user.equals(info.user) && packageName.equals(component.getPackageName())
                    && className.equals(component.getClassName())) {
                return info;
            }
        }
        return null;
    }
}
