/*
 * Keeps the launcher's items in static lists guarded by sBgLock. Loading and package updates run
 * on one worker thread (sWorker), and results reach the launcher on the main thread. A LoaderTask
 * reads launcher.db into the lists and drops rows whose intent or app is gone. It then queues the
 * binds in order: start, screens, items in chunks, folders, widgets and finish, then the drawer
 * apps and the widget model. The static database helpers change the items and lists at once and
 * queue the provider write on the worker. Broadcasts become PackageUpdatedTasks that update
 * AllAppsList, the items and the rows before telling the launcher.
 */
package com.jallevia.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.jallevia.launcher.compat.LauncherActivityInfoCompat;
import com.jallevia.launcher.compat.LauncherAppsCompat;
import com.jallevia.launcher.compat.UserHandleCompat;
import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.mode.WidgetsModel;
import com.jallevia.launcher.setting.data.SettingData;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The launcher's data: the items of the pages, the dock and the folders as launcher.db holds
 * them, and the apps of the drawer. The loader reads them on a worker thread and binds them to
 * the launcher (the Callbacks); installed, removed and changed packages update them.
 */
public class LauncherModel extends BroadcastReceiver {
    static final String TAG = "Launcher.Model";

    /** How many items one bind step hands to the launcher. */
    private static final int ITEMS_CHUNK = 6;

    /** The authority of LauncherProvider. */
    static final String AUTHORITY = "com.model.x.launcher.settings";

    private final LauncherAppState mApp;
    /**
     * Guards mCallbacks and mLoaderTask. tryGetCallbacks takes it too, so a stop and a bind check
     * cannot interleave.
     */
    private final Object mLock = new Object();
    /**
     * Bound to the main looper; runOnMainThread posts through it when called from any other
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The running or queued loader. startLoader replaces it, and a task clears it at its end only
     * if the field still points to that task.
     */
    private LoaderTask mLoaderTask;

    /**
     * One worker thread for the whole process. The loader and the package tasks are posted to it,
     * so they run one after another and never at the same time.
     */
    static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");
    static {
        // Started in the static block so that sWorker below can take its looper;
        // HandlerThread.getLooper waits until a started thread has prepared one.
        sWorkerThread.start();
    }
    static final Handler sWorker = new Handler(sWorkerThread.getLooper());

    /**
     * Set once loadWorkspace finished without being stopped; later loaders then only bind from
     * memory. resetLoadedState clears it.
     */
    private boolean mWorkspaceLoaded;
    /**
     * Set after the drawer apps were read once; later loaders rebind the list in memory until
     * resetLoadedState clears the flag.
     */
    private boolean mAllAppsLoaded;

    /**
     * Weak so the model does not keep a destroyed launcher alive; every bind checks get() for null
     * before calling it.
     */
    WeakReference<Callbacks> mCallbacks;

    /** The apps of the drawer; only the worker thread changes it. */
    public AllAppsList mBgAllAppsList;

    public IconCache mIconCache;

    /*
     * The items as the database holds them. Every access holds sBgLock; the loader fills them
     * and the static database helpers keep them in step with their writes.
     */
    static final Object sBgLock = new Object();

    /** Every item (apps, shortcuts, folders, widgets), by id. */
    static final HashMap<Long, ItemInfo> sBgItemsIdMap = new HashMap<Long, ItemInfo>();

    /** The apps, shortcuts and folders on the pages and in the dock (not those in folders). */
    static final ArrayList<ItemInfo> sBgWorkspaceItems = new ArrayList<ItemInfo>();

    /** The widgets on the pages. */
    static final ArrayList<LauncherAppWidgetInfo> sBgAppWidgets = new ArrayList<LauncherAppWidgetInfo>();

    /** The folders on the pages and in the dock, by id. */
    static final HashMap<Long, FolderInfo> sBgFolders = new HashMap<Long, FolderInfo>();

    /** The folders of the drawer, by id. */
    static final HashMap<Long, FolderInfo> sAppsFolders = new HashMap<Long, FolderInfo>();
    /** The container of a drawer folder's row; its apps name the folder's id. */
    static final long CONTAINER_DRAWER = -102;

    /** The screen ids of the pages, in page order. */
    static final ArrayList<Long> sBgWorkspaceScreens = new ArrayList<Long>();

    /**
     * The launcher, as the model hands it what it loaded and what changed. Binds run on the main
     * thread.
     */
    public interface Callbacks {
        /** The page the user looks at, bound first. */
        int getCurrentWorkspaceScreen();

        /** Binding starts: the pages and the dock are emptied. */
        void startBinding();

        /** The pages, by screen id, in page order. */
        void bindScreens(ArrayList<Long> orderedScreenIds);

        /** Apps, shortcuts and folders for the pages and the dock: items start..end-1. */
        void bindItems(ArrayList<ItemInfo> shortcuts, int start, int end, boolean forceAnimateIcons);

        /** The folders with their contents, by id. */
        void bindFolders(HashMap<Long, FolderInfo> folders);

        /** One widget of a page. */
        void bindAppWidget(LauncherAppWidgetInfo info);

        /** All items are bound. */
        void finishBindingItems(boolean upgradePath);

        /** The apps of the drawer. */
        void bindAllApplications(ArrayList<AppInfo> apps);

        /**
         * Apps were installed: new pages (by screen id), the shortcuts the model put on the pages
         * for them (addNotAnimated on other pages, addAnimated on the current one) and the apps
         * for the drawer. Any of the lists may be empty.
         */
        void bindAppsAdded(ArrayList<Long> newScreens, ArrayList<ItemInfo> addNotAnimated,
                           ArrayList<ItemInfo> addAnimated, ArrayList<AppInfo> addedApps);

        /** Apps were updated: their titles and icons changed. */
        void bindAppsUpdated(ArrayList<AppInfo> apps);

        /**
         * Packages were uninstalled (packageNames) or apps disabled (appInfos): their icons
         * leave the pages, the dock, the folders and the drawer. The model removed them from the
         * database already.
         */
        void bindComponentsRemoved(ArrayList<String> packageNames, ArrayList<AppInfo> appInfos,
                                   UserHandleCompat user);

        /** The widgets and shortcuts the apps offer, for edit mode. */
        void bindWidgetsModel(WidgetsModel model);
    }

    /** Picks items: filterItem says whether info (in the folder parent, or null) matches. */
    public interface ItemInfoFilter {
        boolean filterItem(ItemInfo parent, ItemInfo info, ComponentName cn);
    }

    /**
     * The model and its AllAppsList share the icon cache that LauncherAppState built.
     */
    LauncherModel(LauncherAppState app, IconCache iconCache) {
        mApp = app;
        mBgAllAppsList = new AllAppsList(iconCache);
        mIconCache = iconCache;
    }

    /** Runs r on the main thread: now when called there, else posted. */
    void runOnMainThread(Runnable r) {
        // Compares loopers to detect the main thread. There, r has finished before this method
        // returns. From any other thread, r is queued behind earlier posts, so binds keep the
        // order they were issued in.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    /** Runs r on the worker thread: now when called there, else posted. */
    static void runOnWorkerThread(Runnable r) {
        // Compares thread ids, so code already on the worker, such as a PackageUpdatedTask calling
        // addItemToDatabase, writes at once instead of queueing behind itself.
        if (sWorkerThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            sWorker.post(r);
        }
    }

    /** Makes callbacks the launcher the model binds to. */
    public void initialize(Callbacks callbacks) {
        // Written under mLock because the loader reads mCallbacks under the same lock in
        // tryGetCallbacks.
        synchronized (mLock) {
            mCallbacks = new WeakReference<Callbacks>(callbacks);
        }
    }

    public boolean isAllAppsLoaded() {
        return mAllAppsLoaded;
    }

    /**
     * Loads (what is not loaded yet) and binds everything to the launcher, on the worker thread.
     */
    public void startLoader(boolean isLaunching) {
        synchronized (mLock) {
            // With no launcher attached, or one already collected, nothing is loaded, since there
            // is nothing to bind to.
            if (mCallbacks != null && mCallbacks.get() != null) {
                // A running loader stops; the new one starts over.
                isLaunching = isLaunching || stopLoaderLocked();
                // isLaunching stays true if the stopped task had it, so a restart during launch
                // still counts as launching.
                mLoaderTask = new LoaderTask(mApp.getContext(), isLaunching);
                // Posted rather than run, so it queues behind package tasks already waiting on the
                // worker.
                sWorker.post(mLoaderTask);
            }
        }
    }

    /**
     * The caller holds mLock. Stopping only sets the task's flag; the task ends at its next check.
     * Returns whether the stopped task was a launching one.
     */
    private boolean stopLoaderLocked() {
        boolean isLaunching = false;
        LoaderTask oldTask = mLoaderTask;
        if (oldTask != null) {
            if (oldTask.isLaunching()) {
                isLaunching = true;
            }
            oldTask.stopLocked();
        }
        return isLaunching;
    }

    public void stopLoader() {
        synchronized (mLock) {
            if (mLoaderTask != null) {
                mLoaderTask.stopLocked();
            }
        }
    }

    /** Makes the next startLoader read the database and the apps again. */
    public void resetLoadedState(boolean resetAllAppsLoaded, boolean resetWorkspaceLoaded) {
        synchronized (mLock) {
            // Stops the running loader so it does not keep binding data that is about to be read
            // again.
            stopLoaderLocked();
            if (resetAllAppsLoaded) mAllAppsLoaded = false;
            if (resetWorkspaceLoaded) mWorkspaceLoaded = false;
        }
    }

    /** Reads everything again and binds it, e.g. after the locale changed. */
    public void forceReload() {
        // Clears both flags so the new loader reads the database and the package manager again.
        // startLoader(false) starts it only if a launcher is attached.
        resetLoadedState(true, true);
        startLoader(false);
    }

    /** Sorts apps by title, in the user's language, then by component. */
    public static Comparator<ItemInfo> getAppNameComparator() {
        // Collator.getInstance uses the default locale at the moment of this call, so a comparator
        // made before a locale change keeps the old order.
        final Collator collator = Collator.getInstance();
        return new Comparator<ItemInfo>() {
            public final int compare(ItemInfo a, ItemInfo b) {
                // Null titles sort as empty strings, and trimming keeps leading or trailing spaces
                // from counting.
                String titleA = a.title != null ? a.title.toString().trim() : "";
                String titleB = b.title != null ? b.title.toString().trim() : "";
                int result = collator.compare(titleA, titleB);
                // Equal titles fall back to the component, so two apps both titled "Mail" get a
                // fixed order. If either component is null, they stay equal.
                if (result == 0 && a.componentName != null && b.componentName != null) {
                    result = a.componentName.compareTo(b.componentName);
                }
                return result;
            }
        };
    }

    // ---------------------------------------------------------------------------------------
    // The database helpers. They change the item and the lists now, and write the row on the
    // worker thread.

    static LauncherProvider getProvider(Context context) {
        // When LauncherApplication has no context yet, getLauncherProvider skips starting the
        // provider. This method then starts it through the given context and reads the field
        // again; the result can still be null.
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        if (provider == null) {
            // The provider starts with its first client.
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(AUTHORITY);
            if (client != null) {
                client.release();
            }
            provider = LauncherAppState.getLauncherProvider();
        }
        return provider;
    }

    /** Warns when a view holds another copy of an item than the model. */
    public static void checkItemInfo(final ItemInfo item) {
        // Finds a view's ItemInfo that is not the same object the model stores under that id; it
        // only logs.
        synchronized (sBgLock) {
            checkItemInfoLocked(item.id, item, null);
        }
    }

    /**
     * An id the model doesn't know is not reported, and stackTrace is not read here.
     */
    static void checkItemInfoLocked(long itemId, ItemInfo item, StackTraceElement[] stackTrace) {
        ItemInfo modelItem = sBgItemsIdMap.get(itemId);
        if (modelItem != null && item != modelItem) {
            Log.w(TAG, "item info for id=" + itemId + " is not the model's: " + item + " model: "
                    + modelItem);
        }
    }

    /**
     * Keeps sBgWorkspaceItems in step with where a written item now is: on a page or in the dock
     * it is listed, in a folder it is not.
     */
    static void updateItemArrays(ItemInfo item, long itemId, StackTraceElement[] stackTrace) {
        synchronized (sBgLock) {
            checkItemInfoLocked(itemId, item, stackTrace);
            // This only logs: a container that is not a page, the dock or a known folder is still
            // accepted.
            if (item.container != LauncherSettings.Favorites.CONTAINER_DESKTOP
                    && item.container != LauncherSettings.Favorites.CONTAINER_HOTSEAT
                    && !sBgFolders.containsKey(item.container)) {
                Log.w(TAG, "item: " + item + " container being set to: " + item.container
                        + ", not in the list of folders");
            }
            // Works on the model's object, not item, so the list holds the model's copy even if
            // the caller passed a different one.
            ItemInfo modelItem = sBgItemsIdMap.get(itemId);
            // An id the model doesn't know leaves the lists untouched.
            if (modelItem == null) {
                return;
            }
            // Widgets never enter sBgWorkspaceItems; they stay in sBgAppWidgets.
            if (modelItem.container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                    || modelItem.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                switch (modelItem.itemType) {
                    case LauncherSettings.Favorites.ITEM_TYPE_APPLICATION:
                    case LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT:
                    case LauncherSettings.Favorites.ITEM_TYPE_FOLDER:
                        // The contains check avoids a duplicate entry when an item moves from one
                        // page cell to another.
                        if (!sBgWorkspaceItems.contains(modelItem)) {
                            sBgWorkspaceItems.add(modelItem);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // The item has moved into a folder, so it leaves the workspace list; the remove
                // does nothing if the item was not there.
                sBgWorkspaceItems.remove(modelItem);
            }
        }
    }

    /** Writes values to the item's row. */
    static void updateItemInDatabaseHelper(Context context, final ContentValues values,
                                           final ItemInfo item, final String callingFunction) {
        final long itemId = item.id;
        final Uri uri = LauncherSettings.Favorites.getContentUri(itemId, false);
        final ContentResolver cr = context.getContentResolver();
        // The stack trace is captured on the calling thread, before the hop to the worker, so it
        // shows who asked for the write.
        final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        // Queued on the same worker as the inserts, so the row is updated after any earlier queued
        // insert of the same item.
        runOnWorkerThread(new UpdateItemRunnable(itemId, values, cr, uri, item, stackTrace));
    }

    /** Writes values to the item's row (an edited title or icon). */
    public static void updateItemInDatabaseHelper(Context context, ContentValues values, ItemInfo item) {
        updateItemInDatabaseHelper(context, values, item, "updateItemInDatabaseHelper");
    }

    /** Writes values to the row with the id. */
    public static void updateItemInDatabaseHelper(Context context, final ContentValues values, final long id) {
        // Prefers the model's object so the lists stay in step. An id the model doesn't know is
        // written straight to its row, with no list to update.
        ItemInfo item;
        synchronized (sBgLock) {
            item = sBgItemsIdMap.get(id);
        }
        if (item != null) {
            updateItemInDatabaseHelper(context, values, item, "updateItemInDatabaseHelper");
            return;
        }
        final ContentResolver cr = context.getContentResolver();
        final Uri uri = LauncherSettings.Favorites.getContentUri(id, false);
        runOnWorkerThread(new Runnable() {
            public void run() {
                cr.update(uri, values, null, null);
            }
        });
    }

    /** Writes several items' values in one batch; items and valuesList are aligned. */
    static void updateItemsInDatabaseHelper(Context context, final ArrayList<ContentValues> valuesList,
                                            final ArrayList<ItemInfo> items, final String callingFunction) {
        // One runnable covers all items, so they are written in one queued step. items and
        // valuesList must have the same length and order.
        final ContentResolver cr = context.getContentResolver();
        final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        runOnWorkerThread(new UpdateItemsRunnable(items, valuesList, stackTrace, cr));
    }

    /** Writes every field of the item to its row. */
    public static void updateItemInDatabase(Context context, final ItemInfo item) {
        // Writes every field of the item, not only the ones that changed.
        final ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        item.updateValuesWithCoordinates(values, item.cellX, item.cellY);
        updateItemInDatabaseHelper(context, values, item, "updateItemInDatabase");
    }

    /** Moves the item to a new place (a page cell, the dock or a folder). */
    public static void moveItemInDatabase(Context context, final ItemInfo item, final long container,
                                          final long screenId, final int cellX, final int cellY) {
        // The item changes at once, so the UI and the model see the new place before the row is
        // written on the worker.
        item.container = container;
        item.cellX = cellX;
        item.cellY = cellY;
        item.screenId = screenId;
        final ContentValues values = new ContentValues();
        // These column names are the ones the loader reads back: container, cellX, cellY and
        // screen.
        values.put("container", item.container);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("screen", item.screenId);
        updateItemInDatabaseHelper(context, values, item, "moveItemInDatabase");
    }

    /** Moves the items to the screen and container, each keeping its cell. */
    public static void moveItemsInDatabase(Context context, final ArrayList<ItemInfo> items,
                                           final long container, final int screen) {
        // Each item keeps its own cellX and cellY. The int screen is widened to long for screenId,
        // and every item gets the same container and screen.
        ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            ItemInfo item = items.get(i);
            item.container = container;
            item.screenId = screen;
            final ContentValues values = new ContentValues();
            values.put("container", item.container);
            values.put("cellX", item.cellX);
            values.put("cellY", item.cellY);
            values.put("screen", item.screenId);
            contentValues.add(values);
        }
        updateItemsInDatabaseHelper(context, contentValues, items, "moveItemInDatabase");
    }

    /** Moves the item and changes its spans (a resized widget). */
    public static void modifyItemInDatabase(Context context, final ItemInfo item, final long container,
                                            final long screenId, final int cellX, final int cellY,
                                            final int spanX, final int spanY) {
        item.container = container;
        item.cellX = cellX;
        item.cellY = cellY;
        item.spanX = spanX;
        item.spanY = spanY;
        item.screenId = screenId;
        final ContentValues values = new ContentValues();
        values.put("container", item.container);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        // The spans go to the row as well, so a resized widget keeps its size when the loader
        // reads spanX and spanY back.
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        values.put("screen", item.screenId);
        updateItemInDatabaseHelper(context, values, item, "modifyItemInDatabase");
    }

    /** Adds the item at the place unless it is stored already, then moves it there. */
    public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container,
                                               long screenId, int cellX, int cellY) {
        // A container of NO_ID marks an item that was never stored. Once it is added its container
        // is set, so a second call moves it instead.
        if (item.container == ItemInfo.NO_ID) {
            addItemToDatabase(context, item, container, screenId, cellX, cellY, false);
        } else {
            moveItemInDatabase(context, item, container, screenId, cellX, cellY);
        }
    }

    /**
     * Stores a new item at the place: it gets its id now, joins the model's lists, and its row is
     * written on the worker thread.
     */
    public static void addItemToDatabase(Context context, final ItemInfo item, final long container,
                                         final long screenId, final int cellX, final int cellY,
                                         final boolean notify) {
        // The place goes on the item first, so the values built from the item below carry it.
        item.container = container;
        item.cellX = cellX;
        item.cellY = cellY;
        item.screenId = screenId;

        final ContentValues values = new ContentValues();
        final ContentResolver cr = context.getContentResolver();
        item.onAddToDatabase(values);

        // The id comes from the provider on the calling thread, so the caller can use item.id as
        // soon as this returns, even though the row is written later.
        item.id = getProvider(context).generateNewItemId();
        // _id is written explicitly so the row gets the same id the model already uses.
        values.put("_id", item.id);
        item.updateValuesWithCoordinates(values, item.cellX, item.cellY);

        synchronized (sBgLock) {
            // Only logs if a different object is already stored under this id.
            checkItemInfoLocked(item.id, item, null);
            sBgItemsIdMap.put(item.id, item);
            switch (item.itemType) {
                // A drawer folder goes into both sBgFolders and sAppsFolders. After falling
                // through, it joins sBgWorkspaceItems only if its container is a page or the dock.
                case LauncherSettings.Favorites.ITEM_TYPE_FOLDER:
                    sBgFolders.put(item.id, (FolderInfo) item);
                    if (item.container == CONTAINER_DRAWER) {
                        sAppsFolders.put(item.id, (FolderInfo) item);
                    }
                    // fall through: a folder on a page is a workspace item too
                case LauncherSettings.Favorites.ITEM_TYPE_APPLICATION:
                case LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT:
                    // An item whose container is a folder is only put in the id map here; the
                    // warning only logs.
                    if (item.container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                            || item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                        if (!sBgWorkspaceItems.contains(item)) {
                            sBgWorkspaceItems.add(item);
                        }
                    } else if (!sBgFolders.containsKey(item.container)) {
                        Log.w(TAG, "adding item: " + item + " to a folder that doesn't exist");
                    }
                    break;
                case LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET:
                case LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET:
                    // The instanceof check keeps an item whose type doesn't match its class from
                    // throwing a ClassCastException.
                    if (item instanceof LauncherAppWidgetInfo) {
                        sBgAppWidgets.add((LauncherAppWidgetInfo) item);
                    }
                    break;
                default:
                    break;
            }
        }

        runOnWorkerThread(new Runnable() {
            public void run() {
                cr.insert(notify ? LauncherSettings.Favorites.CONTENT_URI
                        : LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, values);
            }
        });
    }

    /** Removes the item from the model's lists now and its row on the worker thread. */
    public static void deleteItemFromDatabase(Context context, final ItemInfo item) {
        final ContentResolver cr = context.getContentResolver();
        // The URI is built from the id before the lists change.
        final Uri uriToDelete = LauncherSettings.Favorites.getContentUri(item.id, false);
        synchronized (sBgLock) {
            // Deleting a folder removes only the folder from the lists and its own row. The items
            // inside keep their rows and their id-map entries.
            switch (item.itemType) {
                case LauncherSettings.Favorites.ITEM_TYPE_FOLDER:
                    sBgFolders.remove(item.id);
                    sAppsFolders.remove(item.id);
                    sBgWorkspaceItems.remove(item);
                    break;
                case LauncherSettings.Favorites.ITEM_TYPE_APPLICATION:
                case LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT:
                    sBgWorkspaceItems.remove(item);
                    break;
                case LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET:
                case LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET:
                    sBgAppWidgets.remove(item);
                    break;
                default:
                    break;
            }
            // The id-map entry is removed for every type, after the type-specific lists.
            sBgItemsIdMap.remove(item.id);
        }
        runOnWorkerThread(new Runnable() {
            public void run() {
                cr.delete(uriToDelete, null, null);
            }
        });
    }

    /** The intent stored with the item of the id (a shortcut's target), or null. */
    public static String queryMyWidgetIconIntent(Context context, long id) {
        // Runs the query on the calling thread, unlike the write helpers, which queue on the
        // worker.
        Cursor c = context.getContentResolver().query(LauncherSettings.Favorites.getContentUri(id, false),
                new String[]{"intent"}, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            // Returns null when the row is missing. The cursor is closed on every path.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Saves the order of the pages' screen ids. */
    static void updateWorkspaceScreenOrder(Context context, final ArrayList<Long> screens) {
        // Copied first so later changes by the caller don't alter what gets written. The copy also
        // covers a caller that passes sBgWorkspaceScreens itself: clear() would empty that list
        // before addAll read it.
        final ArrayList<Long> screensCopy = new ArrayList<Long>(screens);
        final ContentResolver cr = context.getContentResolver();
        final Uri uri = LauncherSettings.WorkspaceScreens.CONTENT_URI;
        synchronized (sBgLock) {
            sBgWorkspaceScreens.clear();
            sBgWorkspaceScreens.addAll(screensCopy);
        }
        runOnWorkerThread(new Runnable() {
            public void run() {
                // Rewrites the whole table: every row is deleted, then the ids are inserted again
                // with screenRank 0, 1, 2... in list order. For example, [5, 2] gives screen 5
                // rank 0 and screen 2 rank 1.
                cr.delete(uri, null, null);
                ContentValues[] values = new ContentValues[screensCopy.size()];
                for (int i = 0; i < screensCopy.size(); i++) {
                    ContentValues v = new ContentValues();
                    v.put("_id", screensCopy.get(i));
                    v.put("screenRank", i);
                    values[i] = v;
                }
                cr.bulkInsert(uri, values);
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // Hidden apps and private-folder apps

    private static boolean isListed(List<App> apps, ShortcutInfo info) {
        // A null list matches nothing.
        if (apps == null) {
            return false;
        }
        for (App app : apps) {
            // Whether an app matches is decided by App.equal.
            if (app.equal(info)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hidden apps leave the pages and the dock when the hiding reaches the whole system (the
     * "hide system wide" setting); otherwise they only leave the drawer.
     */
    public static void removeShortcutByHideSystemWide(Context context, List<App> apps) {
        // Without the system-wide setting, the pages and the dock stay as they are.
        if (apps == null || !SettingData.getPrefHideAppsIsSystemWide(context)) {
            return;
        }
        ArrayList<ItemInfo> toRemove = new ArrayList<ItemInfo>();
        synchronized (sBgLock) {
            // Collected under the lock and deleted afterwards, because deleteItemFromDatabase
            // removes from sBgWorkspaceItems, and doing that during this loop would throw
            // ConcurrentModificationException.
            for (ItemInfo item : sBgWorkspaceItems) {
                // Only apps (ITEM_TYPE_APPLICATION) are removed, not other shortcuts. Apps inside
                // folders are handled by removeFoldersByHideOrPfolderSave.
                if (item instanceof ShortcutInfo && item.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                        && isListed(apps, (ShortcutInfo) item)) {
                    toRemove.add(item);
                }
            }
        }
        for (ItemInfo item : toRemove) {
            deleteItemFromDatabase(context, item);
        }
    }

    /**
     * The listed apps leave the folders of the pages and the dock: hidden apps (isHide) when the
     * hiding reaches the whole system, apps moved into the private folder always.
     */
    public static void removeFoldersByHideOrPfolderSave(Context context, List<App> apps, boolean isHide) {
        // When isHide is false the setting is not checked, so the listed apps are always removed.
        if (apps == null || (isHide && !SettingData.getPrefHideAppsIsSystemWide(context))) {
            return;
        }
        ArrayList<ShortcutInfo> toRemove = new ArrayList<ShortcutInfo>();
        synchronized (sBgLock) {
            for (FolderInfo folder : sBgFolders.values()) {
                // Walks a copy because folder.remove changes contents.
                for (ShortcutInfo info : new ArrayList<ShortcutInfo>(folder.contents)) {
                    if (isListed(apps, info)) {
                        folder.remove(info, true);
                        toRemove.add(info);
                    }
                }
            }
        }
        // The rows are deleted after the lock is released; deleteItemFromDatabase takes sBgLock
        // itself to update the lists.
        for (ShortcutInfo info : toRemove) {
            deleteItemFromDatabase(context, info);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Packages that come, go or change

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Every change is applied to the current user only.
        final UserHandleCompat user = UserHandleCompat.myUserHandle();
        if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // The package name is the scheme-specific part of the package: URI. A broadcast
            // without one is ignored.
            final String packageName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
            final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            int op = PackageUpdatedTask.OP_NONE;
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                op = PackageUpdatedTask.OP_UPDATE;
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // An update sends REMOVED then ADDED, both replacing: the ADDED updates the apps.
                if (!replacing) {
                    op = PackageUpdatedTask.OP_REMOVE;
                }
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // ADDED with replacing is the second half of an update. For an upgrade, REMOVED
                // with replacing gives OP_NONE, and ADDED with replacing gives OP_UPDATE, so an
                // update is handled once.
                op = replacing ? PackageUpdatedTask.OP_UPDATE : PackageUpdatedTask.OP_ADD;
            }
            if (op != PackageUpdatedTask.OP_NONE) {
                enqueuePackageUpdated(new PackageUpdatedTask(op, new String[]{packageName}, user));
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
            // These broadcasts carry a list of packages instead of a data URI; a missing list is
            // ignored.
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            if (packages != null) {
                enqueuePackageUpdated(new PackageUpdatedTask(PackageUpdatedTask.OP_ADD, packages, user));
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            if (packages != null) {
                // Unavailable apps leave the drawer, but their items keep their rows (see
                // PackageUpdatedTask).
                enqueuePackageUpdated(new PackageUpdatedTask(PackageUpdatedTask.OP_UNAVAILABLE, packages, user));
            }
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            // Titles change with the language.
            mIconCache.clear();
            // The icon cache was cleared just above so the reload cannot reuse labels cached in
            // the old language. forceReload then clears both loaded flags.
            forceReload();
        }
    }

    void enqueuePackageUpdated(PackageUpdatedTask task) {
        // Queued behind any running loader on the single worker thread, so a package change is
        // applied after the load has finished.
        sWorker.post(task);
    }

    /** The items (also inside folders) whose component is of the package. */
    ArrayList<ItemInfo> getItemInfoForPackageName(String pn, UserHandleCompat user) {
        // The values view is taken here, but filterItemInfos copies it only after taking sBgLock.
        return filterItemInfos(sBgItemsIdMap.values(), new PackageItemFilter(this, pn), user);
    }

    /** The items (also inside folders) that start the component. */
    ArrayList<ItemInfo> getItemInfoForComponentName(ComponentName cname, UserHandleCompat user) {
        return filterItemInfos(sBgItemsIdMap.values(), new ComponentItemFilter(this, cname), user);
    }

    static ArrayList<ItemInfo> filterItemInfos(Collection<ItemInfo> infos, ItemInfoFilter f,
                                               UserHandleCompat user) {
        // A set, because an item inside a folder is found both in the id map and in its folder's
        // contents; it is returned once.
        HashSet<ItemInfo> filtered = new HashSet<ItemInfo>();
        synchronized (sBgLock) {
            // The collection is copied under the lock before it is walked.
            for (ItemInfo i : new ArrayList<ItemInfo>(infos)) {
                if (i instanceof ShortcutInfo) {
                    ShortcutInfo info = (ShortcutInfo) i;
                    ComponentName cn = info.intent != null ? info.intent.getComponent() : null;
                    // A null user matches every user. Items whose intent has no component never
                    // match.
                    if (cn != null && (user == null || user.equals(info.user)) && f.filterItem(null, info, cn)) {
                        filtered.add(info);
                    }
                } else if (i instanceof FolderInfo) {
                    FolderInfo folder = (FolderInfo) i;
                    for (ShortcutInfo s : folder.contents) {
                        ComponentName cn = s.intent != null ? s.intent.getComponent() : null;
                        if (cn != null && (user == null || user.equals(s.user)) && f.filterItem(folder, s, cn)) {
                            filtered.add(s);
                        }
                    }
                }
            }
        }
        return new ArrayList<ItemInfo>(filtered);
    }

    /** Whether an app of the page, the dock or a folder already starts the component. */
    private static boolean shortcutExists(ComponentName component, UserHandleCompat user) {
        // Searches the id map, so apps inside folders count too.
        synchronized (sBgLock) {
            for (ItemInfo item : sBgItemsIdMap.values()) {
                if (item instanceof ShortcutInfo) {
                    ShortcutInfo info = (ShortcutInfo) item;
                    if (info.intent != null && component.equals(info.intent.getComponent())
                            && user.equals(info.user)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The grid of a page: columns and rows. */
    private static int[] getGridSize(Context context) {
        // Prefers the live device profile. Before initDynamicGrid has run, the grid size saved in
        // the settings is used.
        DynamicGrid grid = LauncherAppState.getInstance().getDynamicGrid();
        if (grid != null) {
            DeviceProfile profile = grid.getDeviceProfile();
            // The casts drop any fractional part of numColumns and numRows.
            return new int[]{(int) profile.numColumns, (int) profile.numRows};
        }
        return new int[]{SettingData.getDesktopGridColumn(context), SettingData.getDesktopGridRow(context)};
    }

    /**
     * Finds the first free cell for a 1x1 item, page by page: {screenId, cellX, cellY}, or null
     * when every page is full.
     */
    private static long[] findSpaceForItem(Context context, ArrayList<Long> screens) {
        int[] size = getGridSize(context);
        int xCount = size[0];
        int yCount = size[1];
        synchronized (sBgLock) {
            for (long screenId : screens) {
                // A fresh occupancy grid for every page, indexed [x][y].
                boolean[][] occupied = new boolean[xCount][yCount];
                for (ItemInfo item : sBgItemsIdMap.values()) {
                    // Only page items count; dock items and folder contents are ignored.
                    if (item.container != LauncherSettings.Favorites.CONTAINER_DESKTOP || item.screenId != screenId) {
                        continue;
                    }
                    // A span below 1 counts as one cell, and cells past the grid's edge are
                    // clipped. For example, a 2x2 widget at (3,0) on a 4-column grid marks only
                    // (3,0) and (3,1).
                    for (int x = item.cellX; x < item.cellX + Math.max(1, item.spanX) && x < xCount; x++) {
                        for (int y = item.cellY; y < item.cellY + Math.max(1, item.spanY) && y < yCount; y++) {
                            // Negative cells are skipped instead of indexing the array out of
                            // range.
                            if (x >= 0 && y >= 0) {
                                occupied[x][y] = true;
                            }
                        }
                    }
                }
                // Searches row by row, left to right. On a page whose (0,0) and (1,0) are taken,
                // the result is (2,0) on that page.
                for (int y = 0; y < yCount; y++) {
                    for (int x = 0; x < xCount; x++) {
                        if (!occupied[x][y]) {
                            return new long[]{screenId, x, y};
                        }
                    }
                }
            }
        }
        // Also null when screens is empty.
        return null;
    }

    /**
     * Puts a shortcut for each newly installed app on the first free cell of the pages (a new
     * page when all are full), unless the app has one already; returns the new pages.
     */
    ArrayList<Long> addWorkspaceItemsForApps(Context context, ArrayList<AppInfo> apps,
                                             ArrayList<ItemInfo> addedShortcuts) {
        ArrayList<Long> screens;
        synchronized (sBgLock) {
            // A copy, so a new page can be added while places are chosen without touching the
            // shared list.
            screens = new ArrayList<Long>(sBgWorkspaceScreens);
        }
        ArrayList<Long> newScreens = new ArrayList<Long>();
        for (AppInfo app : apps) {
            // An app that already has an icon, on a page or in a folder, gets no second one.
            if (shortcutExists(app.componentName, app.user)) {
                continue;
            }
            // Each search sees the shortcuts placed in earlier iterations, because
            // addItemToDatabase puts them in sBgItemsIdMap at once.
            long[] place = findSpaceForItem(context, screens);
            if (place == null) {
                // When every page is full, a new page comes from the provider and the icon goes to
                // its top-left cell. Later apps in this loop then fill that page.
                long screenId = getProvider(context).generateNewScreenId();
                screens.add(screenId);
                newScreens.add(screenId);
                place = new long[]{screenId, 0, 0};
            }
            ShortcutInfo shortcut = app.makeShortcut();
            addItemToDatabase(context, shortcut, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                    place[0], (int) place[1], (int) place[2], false);
            addedShortcuts.add(shortcut);
        }
        if (!newScreens.isEmpty()) {
            // The page order is saved only when a page was added.
            updateWorkspaceScreenOrder(context, screens);
        }
        return newScreens;
    }

    /**
     * Applies one package change on the worker thread: the drawer's apps, the items on the pages
     * and in the database, and then the launcher.
     */
    class PackageUpdatedTask implements Runnable {
        static final int OP_NONE = 0;
        static final int OP_ADD = 1;
        static final int OP_UPDATE = 2;
        static final int OP_REMOVE = 3;
        static final int OP_UNAVAILABLE = 4;

        final int mOp;
        final String[] mPackages;
        final UserHandleCompat mUser;

        PackageUpdatedTask(int op, String[] packages, UserHandleCompat user) {
            mOp = op;
            mPackages = packages;
            mUser = user;
        }

        public void run() {
            final Context context = mApp.getContext();
            // First updates AllAppsList; what changed is then read from its added, modified and
            // removed lists below.
            switch (mOp) {
                case OP_ADD:
                    for (String pkg : mPackages) {
                        mBgAllAppsList.addPackage(context, pkg, mUser);
                    }
                    break;
                case OP_UPDATE:
                    for (String pkg : mPackages) {
                        mBgAllAppsList.updatePackage(context, pkg, mUser);
                    }
                    break;
                case OP_REMOVE:
                case OP_UNAVAILABLE:
                    for (String pkg : mPackages) {
                        mBgAllAppsList.removePackage(pkg, mUser);
                    }
                    break;
                default:
                    break;
            }

            // Copied, then cleared, so the next task starts with empty change lists and the bind
            // runnables keep their own copies.
            final ArrayList<AppInfo> added = new ArrayList<AppInfo>(mBgAllAppsList.added);
            final ArrayList<AppInfo> modified = new ArrayList<AppInfo>(mBgAllAppsList.modified);
            final ArrayList<AppInfo> removedApps = new ArrayList<AppInfo>(mBgAllAppsList.removed);
            mBgAllAppsList.added.clear();
            mBgAllAppsList.modified.clear();
            mBgAllAppsList.removed.clear();

            // The launcher at the time of the change. Each bind below runs only if that launcher
            // is still the current one when the runnable reaches the main thread.
            final Callbacks callbacks = mCallbacks != null ? mCallbacks.get() : null;

            if (!added.isEmpty()) {
                final ArrayList<ItemInfo> addedShortcuts = new ArrayList<ItemInfo>();
                final ArrayList<Long> newScreens;
                // New apps also go on the pages when the setting asks for it, and always
                // without a drawer.
                if (LauncherApplication.DISABLE_ALL_APPS || SettingData.getAddNewAppIconToDesktop(context)) {
                    // Runs on the worker, so the inserts queued inside run at once, because
                    // runOnWorkerThread runs inline there.
                    newScreens = addWorkspaceItemsForApps(context, added, addedShortcuts);
                } else {
                    newScreens = new ArrayList<Long>();
                }
                runOnMainThread(new Runnable() {
                    public void run() {
                        Callbacks cb = mCallbacks != null ? mCallbacks.get() : null;
                        if (callbacks == cb && cb != null) {
                            // Every new shortcut is passed as addAnimated and addNotAnimated is
                            // empty, whatever page the shortcut went on.
                            cb.bindAppsAdded(newScreens, new ArrayList<ItemInfo>(), addedShortcuts, added);
                        }
                    }
                });
            }

            if (!modified.isEmpty()) {
                // The shortcuts of the updated apps take their new titles and icons.
                for (AppInfo app : modified) {
                    // Every item that starts the component, on a page or in a folder, gets the new
                    // icon and the app's title in memory. The row is not written here.
                    for (ItemInfo i : getItemInfoForComponentName(app.componentName, mUser)) {
                        // The cast holds because filterItemInfos only returns ShortcutInfo items.
                        ShortcutInfo info = (ShortcutInfo) i;
                        info.updateIcon(mIconCache);
                        info.title = app.title;
                    }
                }
                runOnMainThread(new Runnable() {
                    public void run() {
                        Callbacks cb = mCallbacks != null ? mCallbacks.get() : null;
                        if (callbacks == cb && cb != null) {
                            cb.bindAppsUpdated(modified);
                        }
                    }
                });
            }

            // An uninstalled package takes all its items with it; an update that dropped
            // activities takes their items. An unavailable package (SD card) keeps its items.
            final ArrayList<String> removedPackageNames = new ArrayList<String>();
            if (mOp == OP_REMOVE) {
                Collections.addAll(removedPackageNames, mPackages);
            }
            // In the update case, removedApps holds the activities the update dropped. Their items
            // are deleted, and the package's other items stay.
            if (!removedPackageNames.isEmpty() || (mOp == OP_UPDATE && !removedApps.isEmpty())) {
                ArrayList<ItemInfo> removedItems = new ArrayList<ItemInfo>();
                for (String pn : removedPackageNames) {
                    removedItems.addAll(getItemInfoForPackageName(pn, mUser));
                }
                if (mOp == OP_UPDATE) {
                    for (AppInfo a : removedApps) {
                        removedItems.addAll(getItemInfoForComponentName(a.componentName, mUser));
                    }
                }
                for (ItemInfo item : removedItems) {
                    synchronized (sBgLock) {
                        // An item inside a folder is also taken out of the folder's contents,
                        // under the lock, before its row is deleted.
                        FolderInfo folder = sBgFolders.get(item.container);
                        if (folder != null) {
                            folder.contents.remove(item);
                        }
                    }
                    deleteItemFromDatabase(context, item);
                }
            }
            // The launcher is also told about an unavailable package (through removedApps), even
            // though its items keep their rows.
            if (!removedPackageNames.isEmpty() || !removedApps.isEmpty()) {
                runOnMainThread(new Runnable() {
                    public void run() {
                        Callbacks cb = mCallbacks != null ? mCallbacks.get() : null;
                        if (callbacks == cb && cb != null) {
                            cb.bindComponentsRemoved(removedPackageNames, removedApps, mUser);
                        }
                    }
                });
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // The loader

    /**
     * Reads the pages, the dock, the folders and the widgets from launcher.db (filling it from
     * the default workspace on a first start), and the apps from the package manager, and binds
     * them to the launcher.
     */
    class LoaderTask implements Runnable {
        final Context mContext;
        private final boolean mIsLaunching;
        boolean mIsLoadingAndBindingWorkspace;
        /**
         * Checked between steps and once per row. Once set it is never reset, so a stopped task
         * only runs to its end.
         */
        private boolean mStopped;

        LoaderTask(Context context, boolean isLaunching) {
            mContext = context;
            mIsLaunching = isLaunching;
        }

        boolean isLaunching() {
            return mIsLaunching;
        }

        void stopLocked() {
            // Locks the task itself, the same lock loadAndBindWorkspace holds when it sets
            // mWorkspaceLoaded, so a stop cannot slip between that check and the set.
            synchronized (LoaderTask.this) {
                mStopped = true;
            }
        }

        /**
         * The launcher to bind to: the one the task started with, unless it was replaced or the
         * task was stopped (then null).
         */
        Callbacks tryGetCallbacks(Callbacks oldCallbacks) {
            // Each bind runnable asks this on the main thread, so a stop or a new launcher makes
            // the binds still queued do nothing.
            synchronized (mLock) {
                if (mStopped) {
                    return null;
                }
                if (mCallbacks == null) {
                    return null;
                }
                final Callbacks callbacks = mCallbacks.get();
                if (callbacks != oldCallbacks) {
                    return null;
                }
                return callbacks;
            }
        }

        public void run() {
            // The drawer apps and widgets are skipped once the task is stopped.
            loadAndBindWorkspace();
            if (!mStopped) {
                loadAndBindAllApps();
            }
            if (!mStopped) {
                loadAndBindWidgets();
            }
            synchronized (mLock) {
                // A newer task may already have replaced this one, so the field is cleared only if
                // it still points here.
                if (mLoaderTask == this) {
                    mLoaderTask = null;
                }
            }
        }

        private void loadAndBindWorkspace() {
            mIsLoadingAndBindingWorkspace = true;
            // If the workspace is already loaded, the task only binds again from the lists in
            // memory.
            if (!mWorkspaceLoaded) {
                loadWorkspace();
                synchronized (LoaderTask.this) {
                    // If the task was stopped during the load, the flag stays false so the next
                    // task loads again, and nothing is bound.
                    if (mStopped) {
                        return;
                    }
                    mWorkspaceLoaded = true;
                }
            }
            bindWorkspace();
        }

        /** A stored app whose activity is still installed and enabled. */
        private boolean isValidPackageComponent(PackageManager pm, ComponentName cn) {
            if (cn == null) {
                return false;
            }
            try {
                // A missing component throws NameNotFoundException, which becomes false.
                return pm.getActivityInfo(cn, 0) != null;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        private FolderInfo findOrMakeFolder(HashMap<Long, FolderInfo> folders, long id) {
            // Folder rows and their contents can come in any order. Whichever is read first makes
            // the FolderInfo, and the other fills it in.
            FolderInfo folderInfo = folders.get(id);
            if (folderInfo == null) {
                folderInfo = new FolderInfo();
                folders.put(id, folderInfo);
            }
            return folderInfo;
        }

        /** The icon a shortcut row names: its resource in a package, or its stored bitmap. */
        private Bitmap getShortcutIcon(Cursor c, int iconTypeIndex, int iconPackageIndex,
                                       int iconResourceIndex, int iconIndex, ShortcutInfo info) {
            Bitmap icon = null;
            int iconType = c.getInt(iconTypeIndex);
            // An iconType of 0 makes the row name a resource in a package. Any failure there falls
            // through to the stored bitmap.
            if (iconType == 0) {
                String packageName = c.getString(iconPackageIndex);
                String resourceName = c.getString(iconResourceIndex);
                if (packageName != null && resourceName != null) {
                    info.iconResource = new Intent.ShortcutIconResource();
                    info.iconResource.packageName = packageName;
                    info.iconResource.resourceName = resourceName;
                    try {
                        Resources resources = mContext.getPackageManager().getResourcesForApplication(packageName);
                        // With no type or package given, getIdentifier needs a fully qualified
                        // name. 0 means not found and leaves icon null.
                        final int id = resources.getIdentifier(resourceName, null, null);
                        if (id != 0) {
                            icon = Utilities.createIconBitmap(mIconCache.getFullResIcon(resources, id), mContext);
                        }
                    } catch (Exception e) {
                        // drop this: the stored bitmap or the default icon follows
                    }
                }
            }
            if (icon == null) {
                // Used when the resource path gave nothing or iconType is not 0.
                byte[] data = c.getBlob(iconIndex);
                if (data != null) {
                    try {
                        icon = Utilities.createIconBitmap(new android.graphics.drawable.BitmapDrawable(
                                mContext.getResources(), BitmapFactory.decodeByteArray(data, 0, data.length)), mContext);
                        // Only an iconType of 1 marks the icon as custom.
                        info.customIcon = iconType == 1;
                    } catch (Exception e) {
                        icon = null;
                    }
                }
            }
            // The last resort is the default activity icon, flagged through usingFallbackIcon.
            if (icon == null) {
                icon = Utilities.createIconBitmap(mIconCache.getFullResDefaultActivityIcon(), mContext);
                info.usingFallbackIcon = true;
            }
            return icon;
        }

        private void loadWorkspace() {
            final Context context = mContext;
            final ContentResolver contentResolver = context.getContentResolver();
            final PackageManager manager = context.getPackageManager();
            final UserHandleCompat user = UserHandleCompat.myUserHandle();

            // On a first start the database is filled from the default workspace of the flavour.
            LauncherProvider provider = getProvider(context);
            // With a null provider no defaults are loaded, but the query below still runs.
            if (provider != null) {
                provider.loadDefaultFavoritesIfNecessary(0, mIconCache);
            }

            // The whole load holds sBgLock, so threads that read the lists wait until they are
            // consistent again.
            synchronized (sBgLock) {
                // Everything is cleared first, so the lists are rebuilt only from the rows.
                sBgWorkspaceItems.clear();
                sBgAppWidgets.clear();
                sBgFolders.clear();
                sAppsFolders.clear();
                sBgItemsIdMap.clear();
                sBgWorkspaceScreens.clear();

                final ArrayList<Long> itemsToRemove = new ArrayList<Long>();
                final Cursor c = contentResolver.query(LauncherSettings.Favorites.CONTENT_URI, null, null, null, null);
                if (c == null) {
                    // With a null cursor the lists stay empty and the screens are not loaded.
                    return;
                }
                try {
                    // getColumnIndexOrThrow throws if the table lacks a column. The exception
                    // leaves the load, and the finally block closes the cursor.
                    final int idIndex = c.getColumnIndexOrThrow("_id");
                    final int intentIndex = c.getColumnIndexOrThrow("intent");
                    final int titleIndex = c.getColumnIndexOrThrow("title");
                    final int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
                    final int iconIndex = c.getColumnIndexOrThrow("icon");
                    final int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
                    final int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
                    final int containerIndex = c.getColumnIndexOrThrow("container");
                    final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
                    final int appWidgetIdIndex = c.getColumnIndexOrThrow("appWidgetId");
                    final int appWidgetProviderIndex = c.getColumnIndexOrThrow("appWidgetProvider");
                    final int screenIndex = c.getColumnIndexOrThrow("screen");
                    final int cellXIndex = c.getColumnIndexOrThrow("cellX");
                    final int cellYIndex = c.getColumnIndexOrThrow("cellY");
                    final int spanXIndex = c.getColumnIndexOrThrow("spanX");
                    final int spanYIndex = c.getColumnIndexOrThrow("spanY");

                    // The stop flag is checked for every row, so a stop ends the read early with
                    // the lists partly filled; the caller then leaves mWorkspaceLoaded false.
                    while (!mStopped && c.moveToNext()) {
                        try {
                            long id = c.getLong(idIndex);
                            int itemType = c.getInt(itemTypeIndex);
                            long container = c.getInt(containerIndex);
                            switch (itemType) {
                                case LauncherSettings.Favorites.ITEM_TYPE_APPLICATION:
                                case LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT: {
                                    String intentDescription = c.getString(intentIndex);
                                    Intent intent;
                                    try {
                                        intent = Intent.parseUri(intentDescription, 0);
                                    } catch (URISyntaxException | NullPointerException e) {
                                        // A null intent string (NullPointerException) or an
                                        // unparsable one marks the row for removal.
                                        itemsToRemove.add(id);
                                        // Skips to the next row. The marked ids are deleted after
                                        // the cursor is closed.
                                        continue;
                                    }
                                    ComponentName cn = intent.getComponent();
                                    final ShortcutInfo info = new ShortcutInfo();
                                    info.intent = intent;
                                    info.user = user;
                                    info.itemType = itemType;
                                    String storedTitle = c.getString(titleIndex);
                                    if (itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION) {
                                        // An app uninstalled while the launcher was away leaves.
                                        if (!isValidPackageComponent(manager, cn)) {
                                            itemsToRemove.add(id);
                                            continue;
                                        }
                                        info.componentName = cn;
                                        info.title = storedTitle;
                                        // An app with a stored custom icon keeps it; otherwise the
                                        // icon cache supplies the title and the icon.
                                        if (c.getInt(iconTypeIndex) == 1 && c.getBlob(iconIndex) != null) {
                                            info.setIcon(getShortcutIcon(c, iconTypeIndex, iconPackageIndex,
                                                    iconResourceIndex, iconIndex, info));
                                        } else {
                                            mIconCache.getTitleAndIcon(info, intent, user, false);
                                        }
                                        // A title the user edited stays.
                                        if (!TextUtils.isEmpty(storedTitle)) {
                                            info.title = storedTitle;
                                        }
                                        // 0 when the package info cannot be read.
                                        info.firstInstallTime = firstInstallTime(manager, cn);
                                    } else {
                                        info.title = storedTitle;
                                        info.isUriShortcut = "com.model.x.launcher".equals(intent.getScheme());
                                        info.setIcon(getShortcutIcon(c, iconTypeIndex, iconPackageIndex,
                                                iconResourceIndex, iconIndex, info));
                                    }
                                    info.contentDescription = info.title;
                                    info.id = id;
                                    info.container = container;
                                    info.screenId = c.getInt(screenIndex);
                                    info.cellX = c.getInt(cellXIndex);
                                    info.cellY = c.getInt(cellYIndex);
                                    // Apps and shortcuts always take one cell; their stored spans
                                    // are not read.
                                    info.spanX = 1;
                                    info.spanY = 1;
                                    if (container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                                            || container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                                        sBgWorkspaceItems.add(info);
                                    } else {
                                        // Any other container is taken as a folder id. The
                                        // folder's row may come later, so an empty FolderInfo is
                                        // made now and filled when that row is read.
                                        findOrMakeFolder(sBgFolders, container).add(info);
                                    }
                                    sBgItemsIdMap.put(info.id, info);
                                    break;
                                }
                                case LauncherSettings.Favorites.ITEM_TYPE_FOLDER: {
                                    // Reuses the FolderInfo its contents created if they came
                                    // first, so those contents stay attached.
                                    FolderInfo folderInfo = findOrMakeFolder(sBgFolders, id);
                                    folderInfo.title = c.getString(titleIndex);
                                    folderInfo.id = id;
                                    folderInfo.container = container;
                                    folderInfo.screenId = c.getInt(screenIndex);
                                    folderInfo.cellX = c.getInt(cellXIndex);
                                    folderInfo.cellY = c.getInt(cellYIndex);
                                    folderInfo.spanX = 1;
                                    folderInfo.spanY = 1;
                                    folderInfo.isToolboxfolder = FolderInfo.getIsToolboxFolderId(context, id);
                                    folderInfo.isMostusefolder = folderInfo.getIsMostUseFolderId(context, id);
                                    if (container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                                            || container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                                        sBgWorkspaceItems.add(folderInfo);
                                    } else if (container == CONTAINER_DRAWER) {
                                        // A drawer folder is in sBgFolders and sAppsFolders but
                                        // not in sBgWorkspaceItems, so the pages don't show it.
                                        sAppsFolders.put(folderInfo.id, folderInfo);
                                    }
                                    sBgItemsIdMap.put(folderInfo.id, folderInfo);
                                    sBgFolders.put(folderInfo.id, folderInfo);
                                    break;
                                }
                                case LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET:
                                case LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET: {
                                    int appWidgetId = c.getInt(appWidgetIdIndex);
                                    LauncherAppWidgetInfo appWidgetInfo = new LauncherAppWidgetInfo(appWidgetId, itemType);
                                    if (itemType == LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET) {
                                        // Only system widgets store a provider; the launcher's own
                                        // widgets are known by appWidgetId alone.
                                        String provider1 = c.getString(appWidgetProviderIndex);
                                        appWidgetInfo.providerName = provider1 != null
                                                ? ComponentName.unflattenFromString(provider1) : null;
                                        appWidgetInfo.componentName = appWidgetInfo.providerName;
                                    }
                                    appWidgetInfo.id = id;
                                    appWidgetInfo.screenId = c.getInt(screenIndex);
                                    appWidgetInfo.cellX = c.getInt(cellXIndex);
                                    appWidgetInfo.cellY = c.getInt(cellYIndex);
                                    // Widgets keep their stored spans, unlike apps and folders.
                                    appWidgetInfo.spanX = c.getInt(spanXIndex);
                                    appWidgetInfo.spanY = c.getInt(spanYIndex);
                                    appWidgetInfo.container = container;
                                    if (container != LauncherSettings.Favorites.CONTAINER_DESKTOP
                                            && container != LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                                        // Widgets live on pages only.
                                        itemsToRemove.add(id);
                                        continue;
                                    }
                                    sBgItemsIdMap.put(appWidgetInfo.id, appWidgetInfo);
                                    sBgAppWidgets.add(appWidgetInfo);
                                    break;
                                }
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            // A row that throws is logged and skipped, and the loop goes on with
                            // the next row.
                            Log.e(TAG, "Desktop items loading interrupted", e);
                        }
                    }
                } finally {
                    c.close();
                }

                // The deletes run after the cursor is closed, while the lists are still locked.
                if (!itemsToRemove.isEmpty()) {
                    for (long id : itemsToRemove) {
                        contentResolver.delete(LauncherSettings.Favorites.getContentUri(id, false), null, null);
                    }
                }

                // Folders that lost their row (their contents point at nothing) are dropped.
                Iterator<FolderInfo> folders = sBgFolders.values().iterator();
                while (folders.hasNext()) {
                    FolderInfo folder = folders.next();
                    // A folder known only through its contents has no id-map entry. Its contents
                    // lose their id-map entries and their rows, and the folder leaves sBgFolders.
                    if (!sBgItemsIdMap.containsKey(folder.id)) {
                        for (ShortcutInfo s : folder.contents) {
                            sBgItemsIdMap.remove(s.id);
                            contentResolver.delete(LauncherSettings.Favorites.getContentUri(s.id, false), null, null);
                        }
                        // Removed through the iterator, because removing from the map directly
                        // during this loop would throw ConcurrentModificationException.
                        folders.remove();
                    }
                }

                // Still runs under sBgLock, after the items are known, because the page list is
                // completed from their screen ids.
                loadWorkspaceScreens(context);
            }
        }

        private long firstInstallTime(PackageManager pm, ComponentName cn) {
            try {
                return pm.getPackageInfo(cn.getPackageName(), 0).firstInstallTime;
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * The pages in their saved order; when none are saved yet (a first start), the screens
         * the desktop items use, in ascending order, which are then saved.
         */
        private void loadWorkspaceScreens(Context context) {
            final ContentResolver cr = context.getContentResolver();
            // Sorted by screenRank so the ids come out in page order.
            Cursor sc = cr.query(LauncherSettings.WorkspaceScreens.CONTENT_URI, null, null, null, "screenRank");
            if (sc != null) {
                try {
                    int idIndex = sc.getColumnIndexOrThrow("_id");
                    while (sc.moveToNext()) {
                        sBgWorkspaceScreens.add(sc.getLong(idIndex));
                    }
                } finally {
                    sc.close();
                }
            }
            ArrayList<Long> used = new ArrayList<Long>();
            // Any page a desktop item uses but the saved order lacks is appended, in ascending id
            // order. For example, a saved [3, 1] with items on 1, 2 and 4 becomes [3, 1, 2, 4].
            for (ItemInfo item : sBgItemsIdMap.values()) {
                if (item.container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                        && !used.contains(item.screenId)) {
                    used.add(item.screenId);
                }
            }
            Collections.sort(used);
            boolean changed = false;
            for (Long screenId : used) {
                if (!sBgWorkspaceScreens.contains(screenId)) {
                    sBgWorkspaceScreens.add(screenId);
                    changed = true;
                }
            }
            if (sBgWorkspaceScreens.isEmpty()) {
                // An empty home screen still has a page.
                sBgWorkspaceScreens.add(0L);
                changed = true;
            }
            if (changed) {
                LauncherProvider provider = getProvider(context);
                // The provider's maximum is raised, never lowered, to the largest listed id. For
                // example, ids [0, 7] with a stored maximum of 3 set it to 7.
                long maxScreenId = 0;
                for (long id : sBgWorkspaceScreens) {
                    maxScreenId = Math.max(maxScreenId, id);
                }
                if (provider != null && provider.getMaxScreenId() < maxScreenId) {
                    provider.updateMaxScreenId(maxScreenId);
                }
                // Passes sBgWorkspaceScreens itself; updateWorkspaceScreenOrder copies it before
                // clearing it.
                updateWorkspaceScreenOrder(context, sBgWorkspaceScreens);
            }
        }

        /** Binds the items to the launcher on the main thread, in steps. */
        private void bindWorkspace() {
            final long t = SystemClock.uptimeMillis();
            // The launcher at the start of binding. Every later step checks through
            // tryGetCallbacks that it is still the current one.
            final Callbacks oldCallbacks = mCallbacks != null ? mCallbacks.get() : null;
            if (oldCallbacks == null) {
                mIsLoadingAndBindingWorkspace = false;
                return;
            }
            final ArrayList<ItemInfo> workspaceItems = new ArrayList<ItemInfo>();
            final ArrayList<LauncherAppWidgetInfo> appWidgets = new ArrayList<LauncherAppWidgetInfo>();
            final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
            final ArrayList<Long> orderedScreenIds = new ArrayList<Long>();
            // Copied under the lock, so the binds work on a snapshot while other threads change
            // the shared lists.
            synchronized (sBgLock) {
                workspaceItems.addAll(sBgWorkspaceItems);
                appWidgets.addAll(sBgAppWidgets);
                folders.putAll(sBgFolders);
                orderedScreenIds.addAll(sBgWorkspaceScreens);
            }
            // The dock (-101) before the pages (-100).
            Collections.sort(workspaceItems, new ContainerIdComparator(this));

            // Start and screens are queued first on the main looper, so they run before any item
            // is bound.
            runOnMainThread(new StartBindingRunnable(this, oldCallbacks));
            runOnMainThread(new BindScreensRunnable(this, oldCallbacks, orderedScreenIds));

            final int n = workspaceItems.size();
            // Items go in chunks of ITEMS_CHUNK, one posted runnable each, so the main thread can
            // handle other messages between them. For example, 14 items give [0,6), [6,12) and
            // [12,14).
            for (int i = 0; i < n; i += ITEMS_CHUNK) {
                final int start = i;
                final int chunkSize = (i + ITEMS_CHUNK <= n) ? ITEMS_CHUNK : (n - i);
                runOnMainThread(new Runnable() {
                    public void run() {
                        Callbacks callbacks = tryGetCallbacks(oldCallbacks);
                        if (callbacks != null) {
                            callbacks.bindItems(workspaceItems, start, start + chunkSize, false);
                        }
                    }
                });
            }
            // Folders are bound in one step after all item chunks are queued; the step is skipped
            // when there are none.
            if (!folders.isEmpty()) {
                runOnMainThread(new Runnable() {
                    public void run() {
                        Callbacks callbacks = tryGetCallbacks(oldCallbacks);
                        if (callbacks != null) {
                            callbacks.bindFolders(folders);
                        }
                    }
                });
            }
            // One runnable per widget, queued after the folders.
            for (final LauncherAppWidgetInfo widget : appWidgets) {
                runOnMainThread(new Runnable() {
                    public void run() {
                        Callbacks callbacks = tryGetCallbacks(oldCallbacks);
                        if (callbacks != null) {
                            callbacks.bindAppWidget(widget);
                        }
                    }
                });
            }
            // Queued last, after every item, folder and widget bind.
            runOnMainThread(new FinishBindingRunnable(this, oldCallbacks, t));
        }

        /** Reads the launcher activities of the installed packages and binds them. */
        private void loadAndBindAllApps() {
            final Callbacks oldCallbacks = mCallbacks != null ? mCallbacks.get() : null;
            // The apps are read only once. Later loaders rebind the list in memory, which the
            // package tasks keep up to date.
            if (!mAllAppsLoaded) {
                final UserHandleCompat user = UserHandleCompat.myUserHandle();
                List<LauncherActivityInfoCompat> apps = LauncherAppsCompat.getInstance(mContext)
                        .getActivityList(null, user);
                // Cleared before the add loop so a reload starts from no apps.
                mBgAllAppsList.clear();
                for (LauncherActivityInfoCompat app : apps) {
                    mBgAllAppsList.add(new AppInfo(mContext, app, user, mIconCache));
                }
                // The first load is not a change: clearing added keeps the next PackageUpdatedTask
                // from reporting these apps as newly installed.
                mBgAllAppsList.added.clear();
                mAllAppsLoaded = true;
            }
            // A copy, so the bind does not see later changes that package tasks make to the list.
            final ArrayList<AppInfo> list = new ArrayList<AppInfo>(mBgAllAppsList.data);
            runOnMainThread(new Runnable() {
                public void run() {
                    Callbacks callbacks = tryGetCallbacks(oldCallbacks);
                    if (callbacks != null) {
                        callbacks.bindAllApplications(list);
                    }
                }
            });
        }

        /** Reads the widget providers and shortcut activities and binds them for edit mode. */
        private void loadAndBindWidgets() {
            final Callbacks oldCallbacks = mCallbacks != null ? mCallbacks.get() : null;
            if (oldCallbacks == null) {
                return;
            }
            List<AppWidgetProviderInfo> widgets = new ArrayList<AppWidgetProviderInfo>();
            try {
                // If reading fails, the list stays empty, so edit mode still gets the shortcuts.
                widgets = AppWidgetManager.getInstance(mContext).getInstalledProviders();
            } catch (RuntimeException e) {
                Log.w(TAG, "The widget providers could not be read", e);
            }
            // The activities that answer ACTION_CREATE_SHORTCUT are the apps that offer shortcuts.
            List<ResolveInfo> shortcuts = mContext.getPackageManager().queryIntentActivities(
                    new Intent(Intent.ACTION_CREATE_SHORTCUT), 0);
            WidgetsModel model = new WidgetsModel();
            model.setWidgetsAndShortcuts(widgets, shortcuts);
            runOnMainThread(new BindWidgetsModelRunnable(LauncherModel.this, oldCallbacks, model));
        }
    }
}
