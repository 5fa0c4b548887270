/*
 * Wraps one resolved launcher activity and answers questions about it. The component name is fixed
 * when the object is built. Label, icon and application info are read from the stored ResolveInfo
 * each time they are asked for. The install time is looked up in the package manager on every
 * call.
 */
package com.jallevia.launcher.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One launcher activity of an installed package, as the package manager resolved it.
 */
public class LauncherActivityInfoCompat {
    private final PackageManager mPm;
    private final ResolveInfo mResolveInfo;
    private final ComponentName mComponentName;
    private final UserHandleCompat mUser;

    /**
     * info must carry a non-null activityInfo, because the component name is built from it at
     * once.
     */
    LauncherActivityInfoCompat(Context context, ResolveInfo info, UserHandleCompat user) {
        mPm = context.getPackageManager();
        mResolveInfo = info;
        // The package and class name of the resolved activity, so this names exactly the activity
        // that was resolved and not just its package.
        mComponentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        mUser = user;
    }

    public ComponentName getComponentName() {
        return mComponentName;
    }

    public UserHandleCompat getUser() {
        return mUser;
    }

    public CharSequence getLabel() {
        return mResolveInfo.loadLabel(mPm);
    }

    /** The activity's icon at the given density, or the app's icon when it has none of its own. */
    public Drawable getIcon(int density) {
        int iconRes = mResolveInfo.getIconResource();
        Drawable d = null;
        // A density of 0, or an activity without an icon resource of its own, skips the density
        // lookup and goes straight to loadIcon below.
        if (density != 0 && iconRes != 0) {
            try {
                d = mPm.getResourcesForApplication(mResolveInfo.activityInfo.applicationInfo)
                        .getDrawableForDensity(iconRes, density, null);
            } catch (Exception e) {
                // A package that can't be found, or an icon missing at that density, falls through
                // to the default icon instead of failing the call.
                d = null;
            }
        }
        if (d == null) {
            // loadIcon uses the icon of the activity itself, else the icon of its application.
            d = mResolveInfo.loadIcon(mPm);
        }
        return d;
    }

    public ApplicationInfo getApplicationInfo() {
        return mResolveInfo.activityInfo.applicationInfo;
    }

    /**
     * Asks the package manager on every call, with no caching. A package that has been uninstalled
     * in the meantime gives 0, as does a null PackageInfo.
     */
    public long getFirstInstallTime() {
        try {
            PackageInfo info = mPm.getPackageInfo(mComponentName.getPackageName(), 0);
            return info != null ? info.firstInstallTime : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
