/*
 * Commits the sort screen's pending changes: queued new records are inserted and changed records
 * updated through the resort manager, each list cleared once written. It then stores sort value 3
 * and closes the activity with RESULT_OK.
 */
package com.jallevia.draggablegridviewpager;

import android.app.Activity;
import android.view.View;

import common.prefs.store.PreferenceAccessor;
import com.jallevia.launcher.data.DrawerResortManager;
import com.jallevia.launcher.data.DrawerResortManager.SortApps;
import com.jallevia.launcher.setting.data.SettingData;

class DoneClickListener implements View.OnClickListener {

    final DraggableGridViewPagerTestActivity activity;

    DoneClickListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The manager may be null here, so it is fetched again before writing.
        if (null == activity.resortManager) {
            activity.resortManager = DrawerResortManager.getInstance(activity);
        }

        // When the store was empty, saveSortApps left a record for every app queued here, so this
        // first press inserts them all.
        if (activity.newApps.size() > 0) {
            for (SortApps app : activity.newApps)
                activity.resortManager.insert(app);
            activity.newApps.clear();
        }


        if (activity.updatedApps.size() > 0) {
            for (SortApps app : activity.updatedApps)
                activity.resortManager.update(app);
            activity.updatedApps.clear();
        }

        // This runs only after the store writes above. With custom already the sort, the flip
        // still shows the new order as a change, as the drawer menu does when custom is picked again.
        if (SettingData.getAppsSort(activity) == 3) {
            PreferenceAccessor accessor = PreferenceAccessor.getInstance(activity);
            String prefName = PreferenceAccessor.getDefaultPrefName(activity);
            // Flipping instead of setting true makes the stored flag differ from its last value on
            // every press.
            accessor.putBoolean(prefName, "pref_apps_sort_changed",
                    !accessor.getBoolean(prefName, "pref_apps_sort_changed", false));
        }
        SettingData.setAppsSort(activity, 3);

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
