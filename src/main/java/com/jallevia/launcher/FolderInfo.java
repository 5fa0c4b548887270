/*
 * Models a launcher folder as a list of shortcuts plus listeners that are told of each addition,
 * removal and change. Static helpers read and write folder ids kept as delimited strings in
 * preferences. add and remove change contents first, then notify every listener, ending with
 * onItemsChanged. resetMostUseFolderByOpen rebuilds a most-used folder from the favorite sort list
 * through remove and add, so views registered as listeners follow the rebuild. unbind drops the
 * listeners.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;

import com.jallevia.launcher.data.DrawerSortByFavoriteManager;
import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.ComponentKey;

import app.util2.MathUtils;
import common.prefs.store.PreferenceAccessor;

import java.util.ArrayList;
import java.util.List;

public class FolderInfo extends ItemInfo {
    Bitmap bitmapIcon;
    boolean opened;
    int cellLayoutIndex = -1;
    boolean customIcon = false;
    boolean isMakefolder = true;
    boolean isMostusefolder = false;
    boolean isToolboxfolder = false;
    ArrayList<ShortcutInfo> contents = new ArrayList<>();
    /**
     * Listeners are notified in list order; unbind empties this list.
     */
    ArrayList<FolderListener> listeners = new ArrayList<>();

    interface FolderListener {
        void onAdd(ShortcutInfo shortcutInfo);

        void onItemsChanged();

        void onRemove(ShortcutInfo shortcutInfo, boolean z);

        void onTitleChanged(CharSequence charSequence);
    }

    FolderInfo() {
        this.itemType = 2;
    }

    /**
     * Appends to the end of contents, so items keep insertion order; duplicates are not checked.
     */
    public void add(ShortcutInfo item) {
        this.contents.add(item);
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onAdd(item);
        }
        itemsChanged();
    }

    public void remove(ShortcutInfo item, boolean isCalledBecauseAppRemoved) {
        // ArrayList.remove drops only the first equal element and does nothing if the item is
        // absent, yet listeners are still notified.
        this.contents.remove(item);
        Folder.isFirst = true;
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onRemove(item, isCalledBecauseAppRemoved);
        }
        itemsChanged();
    }

    void itemsChanged() {
        for (int i = 0; i < this.listeners.size(); i++) {
            this.listeners.get(i).onItemsChanged();
        }
    }

    public boolean getIsMostUseFolderId(Context mContext, long id) {
        // Ids are stored as ':id;' tokens, so for id 1 the search is for ':1;' and a stored ':12;'
        // does not match.
        if (SettingData.getFolderMostUseKey(mContext).contains(":" + id + ";")) {
            return true;
        }
        return false;
    }

    public static boolean getIsToolboxFolderId(Context mContext, long id) {
        if (SettingData.getFolderToolboxKey(mContext).contains(":" + id + ";")) {
            return true;
        }
        return false;
    }

    public static void addToolboxFolderKey(Context mContext, long id) {
        String key = SettingData.getFolderToolboxKey(mContext);
        // Appends the token only when it is absent, so repeated calls store the id once; e.g.
        // ':4;' plus id 9 becomes ':4;:9;'.
        if (!key.contains(":" + id + ";")) {
            PreferenceAccessor.getInstance(mContext).putString(PreferenceAccessor.getDefaultPrefName(mContext), "pref_folder_toolbox_key", key + ":" + id + ";");
        }
    }

    public void removeMakeCoverKey(Context mContext, long id) {
        String key = SettingData.getFolderMakeCoverKey(mContext);
        if (key.contains(":" + id + ";")) {
            SettingData.setFolderMakeCoverKey(mContext, key.replace(":" + id + ";", ""));
        }
    }

    // Entries are stored as "key;;id" separated by ";:"
    public static void addClassifyFolderId(Context mContext, String key, long id) {
        String value = SettingData.getFolderClassifyInfo(mContext);
        if (value.contains(key)) {
            // Example: value 'games;;12;:' with key 'games' and id 30 splits into one entry, which
            // is rewritten and rejoined as 'games;;30;:'; each part gets a trailing ';:'.
            String[] data = value.split(";:");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < data.length; i++) {
                if (data[i].contains(key)) {
                    data[i] = key + ";;" + id;
                }
                builder.append(data[i]);
                builder.append(";:");
            }
            value = new String(builder);
        } else {
            // No entry contains the key yet, so a new 'key;;id;:' entry is added to the stored
            // string.
            String newValue = key + ";;" + id + ";:";
            value = MathUtils.concatStrings(value, newValue);
        }
        PreferenceAccessor.getInstance(mContext).putString(PreferenceAccessor.getDefaultPrefName(mContext), "pref_folder_classify_info", value);
    }

    /**
     * Finds the first entry containing key and returns the number after ';;'; e.g.
     * 'games;;12;:tools;;7;:' with key 'tools' gives 7. Returns -1 when no entry matches or the
     * number can't be parsed, since the exception is swallowed.
     */
    public static long getClassifyFolder(Context mContext, String key) {
        String value = SettingData.getFolderClassifyInfo(mContext);
        if (value.contains(key)) {
            String[] data = value.split(";:");
            try {
                for (String str : data) {
                    if (str.contains(key)) {
                        return Long.parseLong(str.split(";;")[1]);
                    }
                }
            } catch (Exception e) {
            }
        }
        return -1;
    }

    /**
     * Same lookup as getClassifyFolder, but over the library folder string from SettingData.
     */
    public static long getLibraryFolder(Context mContext, String key) {
        String value = SettingData.getLibraryFolderInfo(mContext);
        if (value.contains(key)) {
            String[] data = value.split(";:");
            try {
                for (String str : data) {
                    if (str.contains(key)) {
                        return Long.parseLong(str.split(";;")[1]);
                    }
                }
            } catch (Exception e) {
            }
        }
        return -1;
    }

    /**
     * Does work only for a most-used folder and only while the favorite manager's isInsertOrUpdate
     * flag is set; the flag is cleared at the end, so later opens skip the rebuild until it is set
     * again.
     */
    public void resetMostUseFolderByOpen(Context mContext, IconCache iconCache) {
        if (this.isMostusefolder) {
            DrawerSortByFavoriteManager mgr = DrawerSortByFavoriteManager.getInstance(mContext);
            if (mgr.isInsertOrUpdate) {
                // Copies contents first because remove changes contents while the loop runs.
                ArrayList<ShortcutInfo> items = new ArrayList<>();
                items.addAll(this.contents);
                for (int j = 0; j < items.size(); j++) {
                    remove(items.get(j), false);
                    LauncherModel.deleteItemFromDatabase(mContext, items.get(j));
                }
                List<String> sortFavoriteList = mgr.getSortFavoriteList();
                ArrayList<App> favoriteList = SettingData.getHideAndPFolderApps(mContext);
                ArrayList<String> arrList = (ArrayList<String>) sortFavoriteList;
                // Walks the favorite list from last to first; since add appends, the last favorite
                // ends up first in contents and the first favorite last.
                for (int y = arrList.size() - 1; y >= 0; y--) {
                    if (!arrList.get(y).isEmpty()) {
                        ComponentName componentName = ComponentName.unflattenFromString(arrList.get(y));
                        ShortcutInfo shortcutInfo = new ShortcutInfo(componentName, iconCache);
                        // Skip apps that are hidden or placed in a private folder
                        boolean isShowCustomApp = true;
                        for (App app : favoriteList) {
                            if (app.equal(shortcutInfo)) {
                                isShowCustomApp = false;
                            }
                        }
                        if (isShowCustomApp) {
                            add(shortcutInfo);
                        }
                    }
                }
                mgr.isInsertOrUpdate = false;
            }
        }
    }

    @Override
    void unbind() {
        // Clears the listeners so later changes no longer reach views.
        this.listeners.clear();
    }

    @Override
    public String toString() {
        return MathUtils.newBuilder("FolderInfo(id=").append(this.id).append(" type=").append(this.itemType)
                .append(" container=").append(this.container).append(" screen=").append(this.screenId)
                .append(" cellX=").append(this.cellX).append(" cellY=").append(this.cellY)
                .append(" spanX=").append(this.spanX).append(" spanY=").append(this.spanY)
                .append(" dropPos=").append(this.dropPos).append(")").toString();
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // title must be set before saving, since toString is called on it.
        values.put("title", this.title.toString());
    }

    @Override
    public ComponentKey toComponentKey() {
        return new ComponentKey(new ComponentName("com.model.x.launcher", "foldericon"), this.user) {
            // A folder's key never matches another key
            @Override
            public boolean equals(Object o) {
                return false;
            }
        };
    }
}
