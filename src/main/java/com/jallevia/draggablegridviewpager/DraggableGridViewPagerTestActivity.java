/*
 * Lets the user drag the launcher's apps into a custom drawer order. onCreate copies the model's
 * app list, loads stored sort records into appSortMap and sorts the copy by their indices, queuing
 * records for apps that have none; the grid adapter reads that same copy. Each drag rewrites
 * sIndex on the dragged app and on every app it passes, collecting those records in updatedApps.
 * DoneClickListener later writes newApps and updatedApps to the store, while cancelling or leaving
 * discards them in onDestroy.
 */
package com.jallevia.draggablegridviewpager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.AppInfo;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.LauncherModel;
import com.jallevia.launcher.data.DrawerResortManager;
import com.jallevia.launcher.data.DrawerResortManager.SortApps;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class DraggableGridViewPagerTestActivity extends Activity {

    /**
     * Working copy of the app list; sorting, adapter reads and drag moves all use it.
     */
    ArrayList<AppInfo> apps;
    /**
     * Records with no store row yet, waiting to be inserted.
     */
    List<SortApps> newApps;
    /**
     * Records whose sIndex a drag changed; an entry with the same sId or component name is
     * replaced in place rather than added again.
     */
    List<SortApps> updatedApps;
    List<SortApps> deletedApps;
    /**
     * Every known record keyed by flattened component name, the same key that drag handling and
     * the sort comparator look up.
     */
    HashMap<String, SortApps> appSortMap;
    LauncherModel launcherModel;

    private DraggableGridViewPager gridView;
    GridAdapter gridAdapter;
    DrawerResortManager resortManager;
    /**
     * Set when the store has no records; apps then follow name order.
     */
    boolean useDefaultOrder = false;
    /**
     * Largest stored sId and sIndex, the base for ids and indices given to apps without a record.
     */
    private int maxSortId = 0;
    private int maxSortIndex = 0;
    Drawable defaultIcon;
    private boolean nightMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from Lollipop (API 21), so older versions keep the theme's
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#6A63FF"));
        }
        setContentView(R.layout.draggable_grid_view_pager_test);
        getActionBar().setTitle(R.string.sort_style_custom);
        LauncherAppState app = LauncherAppState.getInstance();
        nightMode = SettingData.getNightModeEnable(getApplicationContext());
        launcherModel = app.getModel();

        // The grid sorts and rearranges this clone, not the model's own list object.
        apps = (ArrayList<AppInfo>) launcherModel.mBgAllAppsList.data.clone();
        Launcher.hideAndPfolderAppIfNeeds(this, apps);
        Launcher.folderAppIfNeeds(this, apps);

        newApps = new ArrayList<SortApps>();
        deletedApps = new ArrayList<SortApps>();
        updatedApps = new ArrayList<SortApps>();
        appSortMap = new HashMap<String, SortApps>();
        defaultIcon = app.getIconCache().getFullResDefaultActivityIcon();

        resortManager = DrawerResortManager.getInstance(this);

        // Any failure while loading is swallowed and the grid shows apps in whatever order they
        // had reached.
        try {
            loadSortApps();
        } catch (Exception ex) {
        }

        gridView = (DraggableGridViewPager) findViewById(R.id.draggable_grid_view_pager);

        // The base list is null; every list operation the adapter overrides goes to the apps
        // field.
        gridAdapter = new GridAdapter(this, R.layout.draggable_grid_item, null);
        gridView.setAdapter(gridAdapter);

        gridView.setOnRearrangeListener(new DraggableGridViewPager.OnRearrangeListener() {
            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                // Dropping an item back on its own slot records nothing.
                if (oldIndex == newIndex) {
                    return;
                }
                AppInfo info = gridAdapter.getApp(oldIndex);
                String key = info.componentName.flattenToString();
                SortApps app = appSortMap.get(key);
                // An app with no record in appSortMap makes the whole drag go unrecorded.
                if (app != null) {
                    // Moving forward, each app from oldIndex + 1 to newIndex steps back one place;
                    // e.g. 2 to 5 decrements sIndex on the apps at 3, 4 and 5.
                    if (newIndex > oldIndex) {
                        for (int i = oldIndex; i < newIndex; i++) {
                            info = gridAdapter.getApp(i + 1);
                            key = info.componentName.flattenToString();
                            SortApps updateApp = appSortMap.get(key);
                            // A record made here for an app the map lacks is kept in the map so
                            // later drags adjust the same object.
                            if (updateApp == null) {
                                updateApp = new SortApps();
                                updateApp.sAppName = info.title.toString();
                                updateApp.sComponentName = info.componentName.flattenToString();
                                appSortMap.put(key, updateApp);
                            }
                            updateApp.sIndex--;
                            int k = 1;
                            // Replaces the entry with the same sId, or failing that the same
                            // component name; k only reaches the list size when neither matched.
                            for (k = 0; k < updatedApps.size(); k++) {
                                if (updatedApps.get(k).sId == updateApp.sId) {
                                    updatedApps.set(k, updateApp);
                                    break;
                                } else {
                                    if (updatedApps.get(k).sComponentName.equals(updateApp.sComponentName)) {
                                        updatedApps.set(k, updateApp);
                                        break;
                                    }
                                }
                            }
                            if (k >= updatedApps.size()) {
                                updatedApps.add(updateApp);
                            }
                        }
                    } else {
                        // Moving backward, each app from newIndex to oldIndex - 1 steps forward
                        // one place and its sIndex is incremented.
                        for (int i = oldIndex; i > newIndex; i--) {
                            info = gridAdapter.getApp(i - 1);
                            key = info.componentName.flattenToString();
                            SortApps updateApp = appSortMap.get(key);
                            if (updateApp == null) {
                                updateApp = new SortApps();
                                updateApp.sAppName = info.title.toString();
                                updateApp.sComponentName = info.componentName.flattenToString();
                                appSortMap.put(key, updateApp);
                            }
                            updateApp.sIndex++;
                            int k = 1;
                            for (k = 0; k < updatedApps.size(); k++) {
                                if (updatedApps.get(k).sId == updateApp.sId) {
                                    updatedApps.set(k, updateApp);
                                    break;
                                } else {
                                    if (updatedApps.get(k).sComponentName.equals(updateApp.sComponentName)) {
                                        updatedApps.set(k, updateApp);
                                        break;
                                    }
                                }
                            }
                            if (k >= updatedApps.size()) {
                                updatedApps.add(updateApp);
                            }
                        }
                    }
                    // The stored index is the grid position, as for the shifted apps.
                    app.sIndex = newIndex;
                    // The dragged app replaces its entry, or is appended like the shifted apps.
                    int j;
                    for (j = 0; j < updatedApps.size(); j++) {
                        if (updatedApps.get(j).sId == app.sId) {
                            updatedApps.set(j, app);
                            break;
                        } else {
                            if (updatedApps.get(j).sComponentName.equals(app.sComponentName)) {
                                updatedApps.set(j, app);
                                break;
                            }
                        }
                    }
                    if (j >= updatedApps.size()) {
                        updatedApps.add(app);
                    }

                    key = app.sComponentName;
                    appSortMap.put(key, app);
                }
            }
        });

        // Taps do nothing on this screen.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Returning true consumes the long press.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });

        // Every position may be dragged.
        gridView.setDragChecker(new DraggableGridViewPager.DragChecker() {
            @Override
            public boolean canDrag(int position) {
                return true;
            }
        });

        Button cancel = (Button) this.findViewById(R.id.cancel);
        Button done = (Button) this.findViewById(R.id.done);
        int color = Color.BLACK;
        if (nightMode) {
            color = Color.WHITE;
        }
        cancel.setTextColor(color);
        done.setTextColor(color);

        cancel.setOnClickListener(new CancelClickListener(this));
        done.setOnClickListener(new DoneClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Done already cleared the lists it wrote, so this only discards what Cancel or leaving
        // the screen left unsaved.
        appSortMap.clear();
        newApps.clear();
        updatedApps.clear();
        deletedApps.clear();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume calls are paired across the lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Runs once after loading. With an empty store it builds a record for every app, its sIndex
     * the position in the name-sorted list, and queues them in newApps for DoneClickListener to
     * insert. Otherwise it inserts the records the comparator queued right away.
     */
    private void saveSortApps(List<SortApps> oldSortApps) {
        int appSize = apps.size();
        int appSortSize = oldSortApps.size();
        if (useDefaultOrder) {
            for (int i = 0; i < appSize; i++) {
                AppInfo info = apps.get(i);
                SortApps app = new SortApps();
                app.sAppName = info.title.toString();
                app.sComponentName = info.componentName.flattenToString();
                app.sIndex = i;
                appSortMap.put(app.sComponentName, app);
                newApps.add(app);
            }
        } else {
            if (!newApps.isEmpty()) {
                if (resortManager == null) {
                    resortManager = DrawerResortManager.getInstance(this);
                }

                if (newApps.size() > 0) {
                    for (int i = 0; i < newApps.size(); i++) {
                        SortApps app = newApps.get(i);
                        // Ids continue after the largest stored one, e.g. maxSortId 40 and three
                        // queued apps give 41, 42 and 43.
                        long id = resortManager.insert(app, maxSortId + i + 1);
                        // A result of -1 is treated as a failed insert; that record gets no id and
                        // stays out of the map, and is still cleared from newApps below.
                        if (id != -1) {
                            app.sId = (int) id;
                            appSortMap.put(app.sComponentName, app);
                        }
                    }
                    newApps.clear();
                }
            }
        }
    }

    /**
     * Reads the stored records; none means name order, otherwise apps are ordered by stored
     * sIndex.
     */
    private void loadSortApps() {
        ArrayList<SortApps> sortApps = (ArrayList<SortApps>) resortManager.getSortApps();
        if (sortApps.size() == 0) {
            useDefaultOrder = true;
            Collections.sort(apps, LauncherModel.getAppNameComparator());
        } else {
            useDefaultOrder = false;
            appSortMap.clear();

            for (SortApps app : sortApps) {
                appSortMap.put(app.sComponentName, app);
                // Running maxima, e.g. indices 3, 9, 5 leave maxSortIndex at 9.
                maxSortIndex = app.sIndex > maxSortIndex ? app.sIndex : maxSortIndex;
                maxSortId = app.sId > maxSortId ? app.sId : maxSortId;
            }

            // The comparator has a side effect: any app with no stored record is queued once in
            // newApps, and such an app is compared by the index its queued record holds.
            Collections.sort(apps, new Comparator() {

                @Override
                public int compare(Object lhs, Object rhs) {
                    AppInfo l = (AppInfo) lhs;
                    AppInfo r = (AppInfo) rhs;
                    int ret = 0;
                    try {
                        String lcn = l.componentName.flattenToString();
                        String rcn = r.componentName.flattenToString();
                        SortApps ls = appSortMap.get(lcn);
                        SortApps rs = appSortMap.get(rcn);
                        // Apps queued during this sort are never put in appSortMap, so each later
                        // lookup for one of them misses here and finds it by scanning newApps.
                        if (ls == null) {
                            ls = new SortApps();
                            ls.sAppName = l.title.toString();
                            ls.sComponentName = lcn;
                            // Indices go past every stored one in queue order, e.g. maxSortIndex
                            // 20 gives the first new app 21 and the next 22; a queued app keeps
                            // the index it got first.
                            ls.sIndex = maxSortIndex + newApps.size() + 1;

                            boolean isExist = false;
                            for (SortApps app : newApps) {
                                if (app.sComponentName.equals(ls.sComponentName)) {
                                    ls = app;
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist)
                                newApps.add(ls);
                        }
                        if (rs == null) {
                            rs = new SortApps();
                            rs.sAppName = r.title.toString();
                            rs.sComponentName = rcn;
                            rs.sIndex = maxSortIndex + newApps.size() + 1;

                            boolean isExist = false;
                            for (SortApps app : newApps) {
                                if (app.sComponentName.equals(rs.sComponentName)) {
                                    rs = app;
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist)
                                newApps.add(rs);
                        }
                        // Equal indices return 0.
                        ret = (ls.sIndex > rs.sIndex) ? 1 : (ls.sIndex < rs.sIndex ? -1 : 0);
                    } catch (Exception ex) {
                    }
                    // Any exception above leaves ret at 0, so the pair compares as equal.
                    return ret;
                }
            });
        }
        // Called on both paths, after sorting, so new apps already have their place in apps when
        // records are built or inserted.
        saveSortApps(sortApps);
    }

    /**
     * Adapter over the activity's apps field rather than its own list, so index-based reads in
     * onRearrange and these overrides see the same order.
     */
    class GridAdapter extends ArrayAdapter {
        private int layoutResId;

        public GridAdapter(Context context, int layoutResId, List<AppInfo> apps) {
            super(context, layoutResId, (List) null);
            this.layoutResId = layoutResId;
        }

        @Override
        public int getCount() {
            // A null list reads as an empty grid.
            return apps != null ? apps.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        public AppInfo getApp(int position) {
            return apps.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is refilled rather than inflated again.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(layoutResId, parent, false);
            }

            if (apps == null) {
                return convertView;
            }

            AppInfo appInfo = (AppInfo) apps.get(position);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.drag_image);
            TextView textView = (TextView) convertView.findViewById(R.id.drag_text);

            textView.setText(appInfo.title);

            // Assumes the grid's parent is a FrameLayout; the cast throws ClassCastException
            // otherwise. The background is reset on each row bind.
            if (nightMode) {
                textView.setTextColor(getResources().getColor(R.color.color_dark_titie_level_1));
                ((FrameLayout) parent.getParent()).setBackgroundColor(convertView.getResources().getColor(R.color.color_dark_level_1));
            } else {
                textView.setTextColor(Color.BLACK);
                ((FrameLayout) parent.getParent()).setBackgroundColor(Color.WHITE);
            }

            // A recycled bitmap cannot be drawn, so such apps fall back to the default icon.
            if (appInfo.iconBitmap != null && !appInfo.iconBitmap.isRecycled()) {
                imageView.setImageBitmap(appInfo.iconBitmap);
            } else {
                imageView.setImageDrawable(defaultIcon);
            }

            convertView.setTag(appInfo);

            return convertView;
        }


        /**
         * Remove and insert change the apps list directly, shifting the positions later getApp
         * calls return.
         */
        @Override
        public void remove(Object object) {
            AppInfo item = (AppInfo) object;
            apps.remove(item);
        }

        @Override
        public void insert(Object object, int index) {
            AppInfo item = (AppInfo) object;
            apps.add(index, item);
        }
    }
}
