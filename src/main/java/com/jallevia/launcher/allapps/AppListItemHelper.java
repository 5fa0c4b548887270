/*
 * Turns a list of apps into the flat row model for the alphabetical list. The apps are passed
 * through the launcher, sorted by name, and interleaved with a header row each time the section
 * name changes. The container calls setApps and then getSectionString. The adapter and scroll code
 * read getAppListItems, which returns the same live list each time.
 */
package com.jallevia.launcher.allapps;

import android.content.Context;
import android.text.TextUtils;

import com.jallevia.launcher.AppInfo;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherApplication;
import com.jallevia.launcher.LauncherModel;
import com.jallevia.launcher.util.AlphabeticIndexCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AppListItemHelper {
    private ArrayList<AppListItem> appListItems = new ArrayList<>();
    private ArrayList<AppInfo> mApps = new ArrayList<AppInfo>();

    /**
     * Section names keyed by title, kept across setApps calls so each title's section is computed
     * once per helper.
     */
    private HashMap<CharSequence, String> mCachedSectionNames = new HashMap<>();
    private AlphabeticIndexCompat mIndexer;
    private HashMap<String, Integer> mSectionMap = new HashMap<>();

    public AppListItemHelper(Context context) {
        mIndexer = new AlphabeticIndexCompat(context);
    }


    public ArrayList<AppListItem> getAppListItems() {
        return appListItems;
    }

    /**
     * Concatenates each distinct section once, in list order and with no separator; because
     * setApps sorted the apps, this follows the header order. Names are recomputed here rather
     * than taken from the cache.
     */
    public String getSectionString() {
        mSectionMap.clear();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mApps.size(); i++) {
            CharSequence c = mApps.get(i).title;
            String section = mIndexer.computeSectionName(c);
            if (!mSectionMap.containsKey(section)) {
                mSectionMap.put(section, i);
                sb.append(section);
            }
        }
        return sb.toString();
    }

    public void setApps(ArrayList<AppInfo> apps) {
        mApps.clear();
        appListItems.clear();
        if (apps != null) {
            for (AppInfo info : apps) {
                mApps.add(info);
            }
        }
        Launcher.hideAndPfolderAppIfNeeds(LauncherApplication.getContext(),mApps);
        Collections.sort(mApps, LauncherModel.getAppNameComparator());

        String lastSection = "";
        int pos = 0;
        for (int i = 0; i < mApps.size(); i++) {
            CharSequence c = mApps.get(i).title;
            String section = mCachedSectionNames.get(c);
            if (section == null) {
                section = mIndexer.computeSectionName(c);
                mCachedSectionNames.put(c, section);
            }
            // i == 0 forces a header for the first app even when its section equals the initial
            // empty lastSection. Sections A, A, B give rows header A (0), app (1), app (2), header
            // B (3), app (4).
            if (i == 0 || (!TextUtils.equals(section, lastSection))) {
                AppListItem appListItem = new AppListItem();
                // view type 0: section header
                appListItem.viewType = 0;
                appListItem.section = section;
                appListItem.position = pos;
                appListItems.add(appListItem);
                lastSection = section;
                pos++;
            }
            AppListItem appListItem = new AppListItem();
            // view type 1: app entry
            appListItem.viewType = 1;
            appListItem.appInfo = mApps.get(i);
            appListItem.position = pos;
            appListItem.section = section;
            appListItems.add(appListItem);
            pos++;
        }
    }

    /**
     * One row: viewType 0 is a header and 1 an app, position is the row's index in appListItems,
     * and appInfo is set only on app rows.
     */
    static class AppListItem {
        public int viewType;
        public String section;
        public int position;
        public AppInfo appInfo;
    }
}
