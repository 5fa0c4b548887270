/*
 * Builds and shows a grid of grouped app tiles, plus a searchable full app list that can take its
 * place. setApps is the entry point: it copies, filters and name-sorts the model's apps, rebuilds
 * the groups through buildFolders and addFolder, and hands the same list to the list view. The
 * adapter holds mFolderInfos and mFolderMap by reference, so they are cleared and refilled in
 * place and the adapter is notified at the end of buildFolders. showSearch swaps visibility
 * between the tiles and the list.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevia.launcher.allapps.AppListContainerView;
import com.jallevia.launcher.data.DrawerSortByFavoriteManager;
import com.jallevia.launcher.library.LibraryController;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The App Library, past the last home page: tiles of the apps grouped by kind (the suggested
 * ones, the newest, then social, games, productivity... as each app declares its category), each
 * showing four icons; an icon starts its app, the tile opens the group as a folder. The search
 * bar on top opens the A to Z list of all apps with its search box.
 */
public class OSAppLibraryLayout extends FrameLayout implements LibraryController.LibraryLayoutImpl {

    /** The folder id LibraryController and the tiles read as a read-only group. */
    private static final long SUGGESTIONS_ID = -111L;
    /** The container of the library's items, as the quick actions know it. */
    private static final long CONTAINER_LIBRARY = -201L;
    /**
     * Caps both the suggestions group and the newest group at four apps.
     */
    private static final int MAX_SUGGESTIONS = 4;

    private final Launcher mLauncher;
    private final View mContent;
    private final RecyclerView mFolderList;
    private final AppListContainerView mAppList;
    /**
     * Sorted by name after each setApps call; the groups and the A to Z list are built from this
     * one list.
     */
    private final ArrayList<AppInfo> mApps = new ArrayList<AppInfo>();
    private final ArrayList<FolderInfo> mFolderInfos = new ArrayList<FolderInfo>();
    private final HashMap<FolderInfo, Folder> mFolderMap = new HashMap<FolderInfo, Folder>();

    public OSAppLibraryLayout(Launcher launcher) {
        super(launcher);
        mLauncher = launcher;
        LayoutInflater.from(launcher).inflate(R.layout.os_app_library, this, true);
        mContent = findViewById(R.id.app_library_content);
        mFolderList = (RecyclerView) findViewById(R.id.app_library_recyclerview);
        // Two tiles per row.
        mFolderList.setLayoutManager(new GridLayoutManager(launcher, 2));
        // The adapter keeps these two collections, so they must be updated in place, never
        // replaced.
        mFolderList.setAdapter(new OSAppLibraryFolderListAdapter(mFolderMap, mFolderInfos));
        mAppList = (AppListContainerView) findViewById(R.id.app_list_container);
        mAppList.setOsAppLibraryLayout(this);
        findViewById(R.id.app_library_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch(true);
            }
        });
    }

    @Override
    public View getContent() {
        return mContent;
    }

    /** The model's apps; the groups are made again from them. */
    public void setApps(List<AppInfo> apps) {
        mApps.clear();
        mApps.addAll(apps);
        // Runs on the copy before sorting and building, so both the groups and the list see
        // whatever it changes.
        Launcher.hideAndPfolderAppIfNeeds(getContext(), mApps);
        // The name order carries into the kind groups, which add apps in mApps order. Because the
        // sort used for the newest group is stable, apps installed at the same time also stay in
        // name order there.
        Collections.sort(mApps, LauncherModel.getAppNameComparator());
        buildFolders();
        mAppList.setApps(mApps);
        mAppList.refresh(mApps);
    }

    /** The groups of the tiles: the suggestions, the newest apps, then one group per kind. */
    private void buildFolders() {
        mFolderInfos.clear();
        mFolderMap.clear();
        // Keyed by flattened component name; if two apps share a component, the later one wins.
        HashMap<String, AppInfo> byComponent = new HashMap<String, AppInfo>();
        for (AppInfo app : mApps) {
            byComponent.put(app.componentName.flattenToString(), app);
        }
        ArrayList<AppInfo> suggestions = new ArrayList<AppInfo>();
        // Recent entries whose app is not in mApps are dropped, so this group can hold fewer than
        // four apps or none.
        for (String flat : DrawerSortByFavoriteManager.getInstance(getContext()).getRecentsFavoriteList(MAX_SUGGESTIONS)) {
            AppInfo app = byComponent.get(flat);
            if (app != null && suggestions.size() < MAX_SUGGESTIONS) {
                suggestions.add(app);
            }
        }
        addFolder(SUGGESTIONS_ID, R.string.app_library_suggestions, suggestions);

        ArrayList<AppInfo> newest = new ArrayList<AppInfo>(mApps);
        // Sorts by firstInstallTime, newest first.
        Collections.sort(newest, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return Long.compare(b.firstInstallTime, a.firstInstallTime);
            }
        });
        // The subList is a view of newest, and addFolder copies its items right away.
        addFolder(-112L, R.string.app_library_recently_added,
                newest.subList(0, Math.min(MAX_SUGGESTIONS, newest.size())));

        // Every title is added ahead of time in display order. kindOf returns only these seven
        // titles, so kinds.get never returns null.
        LinkedHashMap<Integer, ArrayList<AppInfo>> kinds = new LinkedHashMap<Integer, ArrayList<AppInfo>>();
        int[] order = {R.string.app_library_social, R.string.app_library_games,
                R.string.app_library_productivity, R.string.app_library_entertainment,
                R.string.app_library_creativity, R.string.app_library_information,
                R.string.app_library_utilities};
        for (int title : order) {
            kinds.put(title, new ArrayList<AppInfo>());
        }
        for (AppInfo app : mApps) {
            kinds.get(kindOf(app)).add(app);
        }
        // IDs run from -113 for social to -119 for utilities. The counter moves on even for empty
        // groups, so each kind keeps a fixed id.
        long id = -113L;
        for (Integer title : kinds.keySet()) {
            addFolder(id--, title, kinds.get(title));
        }
        mFolderList.getAdapter().notifyDataSetChanged();
    }

    /** The group title of an app, from the category it declares. */
    private int kindOf(AppInfo app) {
        // Kept when the lookup fails or the app declares no category, which puts the app under
        // utilities.
        int category = ApplicationInfo.CATEGORY_UNDEFINED;
        try {
            category = getContext().getPackageManager()
                    .getApplicationInfo(app.componentName.getPackageName(), 0).category;
        } catch (PackageManager.NameNotFoundException e) {
            // Gone meanwhile: filed under utilities.
        }
        switch (category) {
            case ApplicationInfo.CATEGORY_SOCIAL:
                return R.string.app_library_social;
            case ApplicationInfo.CATEGORY_GAME:
                return R.string.app_library_games;
            case ApplicationInfo.CATEGORY_PRODUCTIVITY:
                return R.string.app_library_productivity;
            case ApplicationInfo.CATEGORY_AUDIO:
            case ApplicationInfo.CATEGORY_VIDEO:
                return R.string.app_library_entertainment;
            case ApplicationInfo.CATEGORY_IMAGE:
                return R.string.app_library_creativity;
            case ApplicationInfo.CATEGORY_NEWS:
            case ApplicationInfo.CATEGORY_MAPS:
                return R.string.app_library_information;
            default:
                return R.string.app_library_utilities;
        }
    }

    private void addFolder(long id, int title, List<AppInfo> apps) {
        // Empty groups get no tile.
        if (apps.isEmpty()) {
            return;
        }
        FolderInfo folder = new FolderInfo();
        folder.id = id;
        folder.title = getContext().getString(title);
        folder.container = CONTAINER_LIBRARY;
        // Each app's index becomes cellX on row 0, so the contents keep the list's order.
        for (int i = 0; i < apps.size(); i++) {
            ShortcutInfo item = new ShortcutInfo(apps.get(i));
            item.container = CONTAINER_LIBRARY;
            item.cellX = i;
            item.cellY = 0;
            folder.contents.add(item);
        }
        mFolderInfos.add(folder);
    }

    /** Shows the A to Z list with its search box in place of the bar and the tiles, or them again. */
    public void showSearch(boolean show) {
        if (show) {
            mAppList.setApps(mApps);
            mAppList.refresh(mApps);
            mAppList.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the tiles' layout size while the list covers them.
            mContent.setVisibility(INVISIBLE);
            mAppList.show();
        } else {
            // The keyboard is hidden before the list goes GONE.
            mAppList.hideSoftInput();
            mAppList.setVisibility(GONE);
            mContent.setVisibility(VISIBLE);
        }
    }

    public void hideSoftInput() {
        mAppList.hideSoftInput();
    }
}
