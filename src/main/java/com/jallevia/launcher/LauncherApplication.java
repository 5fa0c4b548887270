/*
 * Stores the application context statically and picks a root folder for the launcher's files. It
 * then reads the no-drawer setting before it initializes the favorites and screen settings. It
 * answers the rate-prompt and reward-ad callbacks by delegating to BillingPrefs and AdManager. The
 * dock helpers read the model's shared lists under LauncherModel.sBgLock, so they see those lists
 * in a consistent state.
 */
package com.jallevia.launcher;

import com.example.search.SearchApplication;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.ads.config.AdBase;
import com.ads.config.AdListener;
import com.ads.config.AdManager;
import com.jallevia.ad.billing.BillingPrefs;
import com.jallevia.launcher.setting.data.SettingData;
import com.welrovan.theme.store.RateAdCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The launcher's Application. It settles the all-apps switch before the provider and the
 * settings contract pick their table names, and hands out the application context to code that
 * has none of its own.
 */
public class LauncherApplication extends SearchApplication implements RateAdCallback {
    /**
     * Null until onCreate runs; every static getContext caller sees this value.
     */
    private static Context sContext;

    /**
     * True when the user chose the home style without an app drawer; the desktop then keeps its
     * own tables (desktop_favorites, desktop_workspaceScreens) and every app goes on a page.
     */
    public static boolean DISABLE_ALL_APPS = false;

    /** Root folder for the launcher's own files (cropped icons, themes, backups). */
    public static String ROOT_PATH = "";

    public static Context getContext() {
        return sContext;
    }

    /** The shared storage root, used where ROOT_PATH is not set. */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder is used instead.
        File files = getExternalFilesDir(null);
        ROOT_PATH = files != null ? files.getAbsolutePath() : getFilesDir().getAbsolutePath();

        // Must be final before LauncherProvider or LauncherSettings is first used: both build
        // their table names and URIs from it.
        DISABLE_ALL_APPS = SettingData.isDisableAllApps(this);
        LauncherSettings.Favorites.init();
        LauncherSettings.WorkspaceScreens.init();
    }

    /** The theme store's prompts and reward ads are the launcher's own. */
    @Override
    public boolean showPrimeRateDialog(Activity activity) {
        return BillingPrefs.maybeShowRatingPrompt(activity);
    }

    @Override
    public void checkHasRate(Context context) {
        BillingPrefs.logRateClicksAndReset(context);
    }

    @Override
    public AdBase showRewardAd(Activity activity, AdBase base, AdListener adListener) {
        return AdManager.getInstance(this).showRewardAd(base, activity, adListener);
    }

    /**
     * The icons in the dock, keyed by slot (cellX), for the dock preview in settings. Folders in
     * the dock are left out here and reported by getHasDockFolder.
     */
    public Map<Integer, Drawable> getDockIcons() {
        // A TreeMap keeps the icons sorted by slot, so the preview reads them left to right. A
        // second item with the same cellX replaces the first.
        Map<Integer, Drawable> icons = new TreeMap<Integer, Drawable>();
        LauncherAppState app = LauncherAppState.getInstance();
        IconCache iconCache = app.getIconCache();
        synchronized (LauncherModel.sBgLock) {
            // Walks a copy of the list, taken while the lock is held.
            for (ItemInfo item : new ArrayList<ItemInfo>(LauncherModel.sBgWorkspaceItems)) {
                // Only ShortcutInfo items in the dock container count. Folders and items on the
                // pages are skipped.
                if (item.container != LauncherSettings.Favorites.CONTAINER_HOTSEAT
                        || !(item instanceof ShortcutInfo)) {
                    continue;
                }
                icons.put(item.cellX, new BitmapDrawable(getResources(),
                        ((ShortcutInfo) item).getIcon(iconCache)));
            }
        }
        return icons;
    }

    /** Whether a folder sits in the dock. */
    public boolean getHasDockFolder() {
        synchronized (LauncherModel.sBgLock) {
            // Walks every known folder, including those on pages and in the drawer, but only a
            // folder whose container is the dock returns true.
            for (FolderInfo folder : LauncherModel.sBgFolders.values()) {
                if (folder.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                    return true;
                }
            }
        }
        return false;
    }
}
