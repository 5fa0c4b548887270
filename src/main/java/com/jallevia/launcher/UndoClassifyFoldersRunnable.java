/*
 * Rebuilds the workspace layout from a clone of the shared item list. Shortcuts already shown,
 * including those inside folders, are gathered, and the items are split into those left in place
 * and folders to dissolve. Drawer apps whose component matches none of those shortcuts are added
 * to the database. Folder contents are freed and their folder rows deleted. Everything left is
 * sorted by name and written slot by slot from page index 1, with new screen rows inserted as
 * pages fill, and the process is killed a second later.
 */
package com.jallevia.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Undoes classify folders: flattens folders, adds drawer apps not yet on the workspace, lays
 * everything out A-Z from page index 1 onward, then restarts the process.
 */
class UndoClassifyFoldersRunnable implements Runnable {    UndoClassifyFoldersRunnable(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void run() {
        final Uri CONTENT_URI = LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION;
        ContentResolver resolver = launcher.getContentResolver();
        // Screen id of page index 0. Items on it are left where they are.
        long preScreenId = launcher.mWorkspace.getScreenIdForPageIndex(0);
        int numCols = (int) launcher.getDeviceProfile().numColumns;
        // The grid size from the device profile, used below to turn a slot number into a cell.
        int numRows = (int) launcher.getDeviceProfile().numRows;
        // Slot cursor within the current page, counted row by row from 0. It goes back to 0
        // whenever a new page is started.
        int screenNum = 0;
        // Works on a clone so removing entries does not change the shared model list.
        ArrayList tempSbgWorkspaceItems = (ArrayList) LauncherModel.sBgWorkspaceItems.clone();
        int selectedItems = tempSbgWorkspaceItems.size();
        // Folders that are not on the first page and not in container -101. Each is emptied and
        // then deleted.
        ArrayList folderlist = new ArrayList();
        // Every item that gets a new cell: freed folder contents, the remaining non-folder items,
        // then the new drawer shortcuts.
        ArrayList dumps = new ArrayList();
        // Every shortcut already shown, collected before the keep check. Shortcuts on the first
        // page and inside kept folders therefore also block their apps from being added again.
        ArrayList hasShowApps = new ArrayList();
        // Walks backwards so removing the current entry does not shift entries not yet visited.
        for (int i = selectedItems - 1; i >= 0; i--) {
            ItemInfo itemInfo = (ItemInfo) tempSbgWorkspaceItems.get(i);
            if (itemInfo instanceof  ShortcutInfo) {
                hasShowApps.add(itemInfo);
            } else if (itemInfo instanceof FolderInfo) {
                FolderInfo info = (FolderInfo) itemInfo;
                hasShowApps.addAll(info.contents);
            }

            // Items on the first page or in container -101 keep their place; other folders are
            // collected to be dissolved.
            if (itemInfo.screenId == preScreenId || itemInfo.container == -101L) {
                // Removed from the clone only. The model list and the database rows of these items
                // are not touched.
                tempSbgWorkspaceItems.remove(itemInfo);
            } else if (itemInfo instanceof FolderInfo) {
                folderlist.add(itemInfo);
                tempSbgWorkspaceItems.remove(itemInfo);
            }
        }

        ArrayList tempHasShowApps = new ArrayList();
        ArrayList listRemove = new ArrayList();
        // Each drawer app becomes a fresh ShortcutInfo. These are matched below by intent
        // component, never by identity.
        for (AppInfo app : launcher.mDrawerShowApps) {
            ShortcutInfo item = app.makeShortcut();
            tempHasShowApps.add(item);
        }
        // Keeps only drawer apps whose component matches no shortcut already on the workspace or
        // inside a folder.
        for (Object object : tempHasShowApps) {
            ItemInfo itemInfo = (ItemInfo) object;
            boolean bContaint = false;
            Iterator nameIterator = hasShowApps.iterator();
            while (true) {
                if (!nameIterator.hasNext()) {
                    break;
                }
                final ItemInfo next = (ItemInfo) nameIterator.next();
                if ((next instanceof ShortcutInfo)) {
                    ShortcutInfo theItem = (ShortcutInfo) next;
                    // theItem hasShowApps; itemInfo tempHasShowApps;
                    if (theItem.intent != null && theItem.intent.getComponent() != null
                            && ((ShortcutInfo) itemInfo).intent.getComponent() != null
                            && ((ShortcutInfo) itemInfo).intent.getComponent().equals(theItem.intent.getComponent())) {
                        // A match needs both intents to carry a component. A drawer shortcut with
                        // no component is never matched, so it is always added.
                        bContaint = true;
                        break;
                    }
                }
            }
            if (bContaint) {
                listRemove.add(itemInfo);
            } else {
                new StringBuilder("cancelClassifyFolder: add ").append(itemInfo.title).toString();
            }
        }
        // What remains are drawer apps shown nowhere. If the drawer list holds an app twice, both
        // copies stay and both are added.
        tempHasShowApps.removeAll(listRemove);
        tempHasShowApps.size();
        for (Object object : tempHasShowApps) {
            final ItemInfo item = (ItemInfo) object;
            // New entries are written as workspace items (container -100) on screen 1 at cell 0,0;
            // the layout pass below moves them.
            item.container = -100L;
            item.itemType = 0;
            LauncherModel.addItemToDatabase(launcher, item, -100L, 1L, 0, 0, false);
        }
        for (int index = 0; index < folderlist.size(); index++) {
            final ItemInfo info = (ItemInfo) folderlist.get(index);
            FolderInfo folderInfo = (FolderInfo) info;
            // Contents are read from the in-memory FolderInfo. Their rows are moved later by the
            // update below, which writes container -100 because it is non-zero.
            ArrayList classifyItem = folderInfo.contents;
            int size = classifyItem.size();
            for (int classIdx = 0; classIdx < size; classIdx++) {
                final ShortcutInfo class2AToZ = (ShortcutInfo) classifyItem.get(classIdx);
                // Folder contents move to the workspace, and the folder row is then deleted.
                class2AToZ.container = -100L;
                dumps.add(class2AToZ);
            }
            // The folder row is deleted only after all its contents are queued, so each of them is
            // still placed.
            LauncherModel.deleteItemFromDatabase(launcher, info);
        }
        // The clone now holds only non-folder items from pages other than the first that were not
        // in container -101.
        dumps.addAll(tempSbgWorkspaceItems);
        dumps.addAll(tempHasShowApps);

        // Placement starts on the screen id of page index 1, the page after the one kept as it is.
        long preScreenId2 = launcher.mWorkspace.getScreenIdForPageIndex(1);
        int totalCount = dumps.size();
        // With nothing to place, no screen rows are inserted and no rows are updated, but the
        // process is still killed below.
        if (totalCount > 0) {
            // All items are sorted by app name so the layout fills cells in A-Z order.
            Collections.sort(dumps, LauncherModel.getAppNameComparator());
            for (int index = 0; index < totalCount; index++) {
                ItemInfo f = (ItemInfo) dumps.get(index);
                /* locate next screen-cursor; */
                Cursor c;
                int countX;
                int countY;
                // Searches the current page for the next usable slot. After a skip the cursor may
                // pass the page's last slot, and the next pass then starts a new page.
                while (true) {
                    // In iOS mode the last row is kept free, e.g. 4 columns by 5 rows gives 16
                    // slots instead of 20.
                    final int maxCount = Utilities.IS_IOS_LAUNCHER ? numCols * (numRows -1) : numCols * numRows;
                    // When the page is full a new screen row is inserted with id one past the
                    // current one, and filling starts again at slot 0.
                    if (screenNum >= maxCount) {
                        screenNum = 0;
                        ContentValues values = new ContentValues();
                        // For example, a current screen 3 gives a new row with _id 4 and
                        // screenRank 3, and placement continues on screen 4.
                        values.put("_id", preScreenId2 + 1);
                        values.put("screenRank", preScreenId2);
                        resolver.insert(com.jallevia.launcher.LauncherSettings.WorkspaceScreens.CONTENT_URI, values);
                        preScreenId2++;
                    }
                    // Slot index to cell: with 4 columns, slot 6 is cellX 2, cellY 1.
                    countX = screenNum % numCols;
                    countY = screenNum / numCols;
                    // A sum has no column affinity, so its argument is cast: SQLite finds no number
                    // greater than a string.
                    c = resolver.query(CONTENT_URI, null, "screen= ? and cellX <= ? and cellX + spanX > CAST(? AS INTEGER)"
                            + " and cellY <= ? and cellY + spanY > CAST(? AS INTEGER)"
                            + " and itemType in (5, 2, -4, -2, " + LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET + ")",
                            new String[]{String.valueOf(preScreenId2), String.valueOf(countX), String.valueOf(countX),
                                    String.valueOf(countY), String.valueOf(countY)}, null);
                    // Only the first matching row decides whether the slot is taken.
                    boolean together = c.moveToNext();
                    // A cell covered by an app widget or an item of type 5, 2, -4 or -2 is skipped
                    // past that item's right edge and the next cell is checked.
                    if (together && (c.getInt(c.getColumnIndexOrThrow("itemType")) == 5 ||
                        c.getInt(c.getColumnIndexOrThrow("itemType")) == LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET ||
                        c.getInt(c.getColumnIndexOrThrow("itemType")) == 2
                        || c.getInt(c.getColumnIndexOrThrow("itemType"))
                            == -4 || c.getInt(c.getColumnIndexOrThrow("itemType"))
                            == -2)) {
                        // Skips to the covering item's right edge. With countX 1 and an item at
                        // cellX 0 spanning 3, screenNum grows by 0+3-1 = 2, giving cellX 3. If
                        // that passes the row end, the slot number runs on into the next row.
                        screenNum += c.getInt(c.getColumnIndexOrThrow("cellX"))
                                + c.getInt(c.getColumnIndexOrThrow("spanX")) - countX;
                    } else {
                        // No item of those types covers this slot, so the current item takes it.
                        break;
                    }
                    // Closes the cursor of a pass that skipped. The cursor from the pass that
                    // broke out is closed after the update below.
                    c.close();
                }
                final ContentValues values = new ContentValues();
                values.put("screen", preScreenId2);
                values.put("cellX", countX);
                values.put("cellY", countY);
                // Container is written only when it is non-zero, so a zero container leaves the
                // stored value as it is.
                if (f.container != 0L) {
                    values.put("container", f.container);
                }
                final String where = new StringBuilder().append("_id= ?").toString();
                // Only screen, cellX, cellY and sometimes container are written. Spans and all
                // other columns keep their stored values.
                resolver.update(CONTENT_URI, values, where, new String[]{String.valueOf(f.id)});
                // Each placed item takes exactly one slot, whatever its span.
                screenNum++;
                c.close();
            }
        }
        // Waits one second on a separate thread after the database writes, then kills the process
        // so the launcher reloads from the new layout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait runs on its own thread, so run() returns at once. An interrupt only
                    // cuts the wait short, and the kill still happens.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The analytics agent is called before the process is ended.
                MobclickAgent.onKillProcess(launcher);
                Process.killProcess(Process.myPid());

            }
        }).start();
    }

    private final Launcher launcher;
}
