/*
 * Describes one drawer app: its component, user and launch intent, the title and icon the
 * IconCache fills in, and the package's flags and first install time. The constructors take a
 * ResolveInfo, a LauncherActivityInfoCompat or another AppInfo. Each one sets the component, sets
 * the container to NO_ID and builds the launch intent with setActivity before the icon cache is
 * asked for the title and icon. makeShortcut turns the app into a ShortcutInfo, and toComponentKey
 * turns it into a key of component and user.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.jallevia.launcher.compat.LauncherActivityInfoCompat;
import com.jallevia.launcher.compat.LauncherAppsCompat;
import com.jallevia.launcher.compat.UserHandleCompat;
import com.jallevia.launcher.util.ComponentKey;

/**
 * An app of the drawer: one launcher activity of an installed package, for one user.
 */
public class AppInfo extends ItemInfo {
    /** The intent that starts the activity. */
    public Intent intent;

    /** The icon the cache gave; null until loaded. */
    public Bitmap iconBitmap;

    /** True while the icon is a low-resolution stand-in that the cache will replace. */
    public boolean usingLowResIcon;

    /** When the package was first installed, for sorting and the new-app mark. */
    public long firstInstallTime;

    /** Marks the edit-mode tool entries built from a bare AppInfo (folder, tool box, ...). */
    public int specialTag;

    /** FLAG_SYSTEM and friends of the app's ApplicationInfo. */
    int flags = 0;

    public AppInfo() {
        // The no-argument path starts from the application item type; setActivity sets the same
        // type again later.
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    /** The app of a resolved launcher activity, for the current user. */
    public AppInfo(ResolveInfo info, IconCache iconCache) {
        this();
        componentName = new ComponentName(info.activityInfo.applicationInfo.packageName,
                info.activityInfo.name);
        // NO_ID: the app does not sit in any container.
        container = ItemInfo.NO_ID;
        setActivity(componentName, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Context context = LauncherApplication.getContext();
        // Without an application context, the flags and install time keep their defaults.
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            readPackageInfo(pm, componentName.getPackageName());
        }
        // With a cache, the title and icon come from the cache for the activity resolved from the
        // launch intent; without one, only the ResolveInfo's label is loaded and the icon stays
        // null.
        if (iconCache != null) {
            iconCache.getTitleAndIcon(this, LauncherAppsCompat.getInstance(context).resolveActivity(intent, user), false);
        } else if (context != null) {
            title = info.loadLabel(context.getPackageManager());
        }
    }

    /** The app of a LauncherApps activity entry of the given user. */
    public AppInfo(Context context, LauncherActivityInfoCompat info, UserHandleCompat user, IconCache iconCache) {
        this();
        componentName = info.getComponentName();
        container = ItemInfo.NO_ID;
        this.user = user;
        // The flags come from the activity's ApplicationInfo and are zero when it has none.
        flags = initFlags(info);
        firstInstallTime = info.getFirstInstallTime();
        setActivity(componentName, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Without a cache, the title and icon stay null.
        if (iconCache != null) {
            iconCache.getTitleAndIcon(this, info, true);
        }
    }

    /** The app of a resolved launcher activity, with its title and icon from the cache. */
    public AppInfo(LauncherActivityInfoCompat info, IconCache iconCache) {
        // Uses the application context and the user of the activity entry itself.
        this(LauncherApplication.getContext(), info, info.getUser(), iconCache);
    }

    public AppInfo(AppInfo info) {
        super(info);
        componentName = info.componentName;
        // The title is kept as a String, so the copy does not share a mutable CharSequence with
        // the source.
        title = info.title != null ? info.title.toString() : null;
        // The intent is copied, so changing its flags or extras on one item leaves the other's
        // intent alone.
        intent = new Intent(info.intent);
        flags = info.flags;
        firstInstallTime = info.firstInstallTime;
        // The bitmap itself is shared between the two items, not copied.
        iconBitmap = info.iconBitmap;
        usingLowResIcon = info.usingLowResIcon;
    }

    static int initFlags(LauncherActivityInfoCompat info) {
        ApplicationInfo appInfo = info.getApplicationInfo();
        return appInfo != null ? appInfo.flags : 0;
    }

    private void readPackageInfo(PackageManager pm, String packageName) {
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // Zero flags when the package info carries no ApplicationInfo.
            flags = pi.applicationInfo != null ? pi.applicationInfo.flags : 0;
            firstInstallTime = pi.firstInstallTime;
        } catch (Exception e) {
            // the package went away while it was read: keep the defaults
        }
    }

    /** The intent that starts this component from the home screen. */
    static Intent makeLaunchIntent(ComponentName cn) {
        // Builds the same action, category and flags that the constructors pass to setActivity.
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(cn)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    final void setActivity(ComponentName className, int launchFlags) {
        // A new Intent replaces the old one instead of editing it, so an intent handed out earlier
        // keeps its own values.
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        intent.setFlags(launchFlags);
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public Bitmap getIcon() {
        return iconBitmap;
    }

    public String getPackageName() {
        return componentName != null ? componentName.getPackageName() : "";
    }

    /** The title, or the package name while no title is known. */
    public String getLabel() {
        return title != null ? title.toString() : getPackageName();
    }

    /** A shortcut for a page or the dock that starts this app. */
    public ShortcutInfo makeShortcut() {
        return new ShortcutInfo(this);
    }

    @Override
    public ComponentKey toComponentKey() {
        // The key is component plus user, so the same activity in two profiles gives two different
        // keys.
        return new ComponentKey(componentName, user);
    }

    @Override
    public String toString() {
        return "ApplicationInfo(title=" + title + " id=" + this.id + " type=" + this.itemType
                + " container=" + this.container + " screen=" + screenId + " cellX=" + cellX
                + " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY + " user=" + user + ")";
    }
}
