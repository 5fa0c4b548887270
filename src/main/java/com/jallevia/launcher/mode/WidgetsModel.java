package com.jallevia.launcher.mode;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The widgets and shortcut activities the device offers, grouped by the package that provides
 * them, in the order the packages were first seen. The model fills it and binds it to the
 * launcher.
 */
public class WidgetsModel {
    private final ArrayList<PackageItemInfo> mPackageItemInfos = new ArrayList<PackageItemInfo>();
    private final HashMap<String, PackageItemInfo> mPackages = new HashMap<String, PackageItemInfo>();
    private final HashMap<PackageItemInfo, ArrayList<Object>> mWidgetsList = new HashMap<PackageItemInfo, ArrayList<Object>>();

    /** Replaces the content with the given widget providers and shortcut activities. */
    public void setWidgetsAndShortcuts(List<AppWidgetProviderInfo> widgets, List<ResolveInfo> shortcuts) {
        mPackageItemInfos.clear();
        mPackages.clear();
        mWidgetsList.clear();
        if (widgets != null) {
            for (AppWidgetProviderInfo info : widgets) {
                add(info.provider.getPackageName(), info);
            }
        }
        if (shortcuts != null) {
            for (ResolveInfo info : shortcuts) {
                add(info.activityInfo.packageName, info);
            }
        }
    }

    private void add(String packageName, Object item) {
        PackageItemInfo pInfo = mPackages.get(packageName);
        if (pInfo == null) {
            pInfo = new PackageItemInfo(packageName);
            mPackages.put(packageName, pInfo);
            mPackageItemInfos.add(pInfo);
            mWidgetsList.put(pInfo, new ArrayList<Object>());
        }
        mWidgetsList.get(pInfo).add(item);
    }

    public int getPackageSize() {
        return mPackageItemInfos.size();
    }

    public PackageItemInfo getPackageItemInfo(int pos) {
        return mPackageItemInfos.get(pos);
    }

    /** The AppWidgetProviderInfo and ResolveInfo entries of the package at pos. */
    public List<Object> getWidgets(int pos) {
        return mWidgetsList.get(mPackageItemInfos.get(pos));
    }
}
