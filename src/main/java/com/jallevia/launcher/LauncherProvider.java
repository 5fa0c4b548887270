/*
 * Serves the launcher's desktop layout as a content provider over a SQLite database of favorites
 * and workspace screens, and fills that database with a default layout. Each URI entry point takes
 * the table name from the first path segment and, for two-segment URIs, a row _id from the second,
 * then runs on the helper's writable database. The writing entry points post a change notification
 * after a successful change unless the URI's notify parameter is set to something other than true.
 * The nested DatabaseHelper creates and upgrades the tables, parses layout XML into rows, and
 * hands out item and screen ids from in-memory counters that must be initialized before any
 * insert. After a fresh database, loadDefaultFavoritesIfNecessary loads the XML layout and then
 * adds common-app shortcuts and a system folder in a fixed order; these passes share the static
 * mCommonFavorite, dockItems and S_SYSTEM_FOLDER_ID so that one app is not placed twice.
 */
package com.jallevia.launcher;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Contacts;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.model.x.launcher.R;
import com.jallevia.launcher.compat.LauncherActivityInfoCompat;
import com.jallevia.launcher.compat.LauncherAppsCompat;
import com.jallevia.launcher.compat.UserHandleCompat;
import com.jallevia.launcher.compat.UserManagerCompat;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.util.FileUtil;
import com.jallevia.widget.clock.ClockSettingsIntent;

import common.prefs.store.PreferenceAccessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("LongLogTag")
public class LauncherProvider extends ContentProvider {
    /**
     * Change URI notified with a null observer right after the helper's onCreate deletes its
     * AppWidgetHost, so listeners on this URI learn that previously allocated widget ids no longer
     * exist.
     */
    static final Uri CONTENT_APPWIDGET_RESET_URI = Uri
            .parse("content://com.model.x.launcher.settings/appWidgetReset");
    /**
     * Both table names switch together on DISABLE_ALL_APPS, so each mode keeps its own pair of
     * tables inside the same launcher.db; the helper's create, drop, insert and max-id queries all
     * go through these two fields.
     */
    static String TABLE_FAVORITES = LauncherApplication.DISABLE_ALL_APPS ? "desktop_favorites" : "favorites";
    static String TABLE_WORKSPACE_SCREENS = LauncherApplication.DISABLE_ALL_APPS ? "desktop_workspaceScreens"
            : "workspaceScreens";

    /**
     * Id of the desktop folder that collects system apps; -1 until loadFavorites meets a folder
     * titled with the system_folder string or loadSystemFolder inserts one. Being static, it keeps
     * its value for the life of the process, and loadSystemFolder creates a new folder only while
     * it is not positive.
     */
    public static long S_SYSTEM_FOLDER_ID = -1;
    /**
     * Components that addAppShortcut placed in the OS14 and iOS flavors; in the iOS flavor
     * loadSystemFolder drops apps found here, so an app already in the dock is neither put on the
     * desktop again nor added to the system folder.
     */
    static ArrayList<ComponentName> dockItems = new ArrayList<ComponentName>();
    /**
     * Components already placed on the desktop during default-layout setup. insertIOSCommon,
     * loadFavoritedShortcut and loadSystemFolder check it before inserting and add to it
     * afterwards, which keeps one app from getting two desktop icons; getCommonComponentName
     * clears it before rebuilding it.
     */
    public static ArrayList<ComponentName> mCommonFavorite = new ArrayList<ComponentName>();

    /**
     * Set by onUpgrade when it passes the version-13 step that adds the workspace screens table;
     * justLoadedOldDb reads it and resets it to false.
     */
    private static boolean sJustLoadedFromOldDb;

    /**
     * Created in onCreate; query also creates it lazily if a call arrives while it is still null.
     */
    private DatabaseHelper mOpenHelper;

    /**
     * 构建过滤语句
     */
    static String buildOrWhereString(String column, int[] values) {
        // Joins "column=value" terms with OR, walking the array from its last element to its
        // first; for example column itemType with {1002, 1001} gives "itemType=1001 OR
        // itemType=1002". An empty array yields an empty string, and the values are inlined as
        // numbers rather than bound as arguments.
        StringBuilder selectWhere = new StringBuilder();
        for (int i = values.length - 1; i >= 0; i--) {
            selectWhere.append(column).append("=").append(values[i]);
            if (i > 0) {
                selectWhere.append(" OR ");
            }
        }
        return selectWhere.toString();
    }

    /**
     * 按id删除一条收藏记录
     */
    static void deleteId(SQLiteDatabase db, long id) {
        // Builds the favorites content URI for the id and reads the table name and the id back out
        // of its path segments, then deletes with an _id filter directly on the given database.
        // Because this bypasses the provider's delete method, no change notification is sent for
        // the removed row.
        Uri uri = LauncherSettings.Favorites.getContentUri(id, false);
        String table;
        String where;
        if (uri.getPathSegments().size() == 1) {
            table = uri.getPathSegments().get(0);
            where = null;
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        } else {
            table = uri.getPathSegments().get(0);
            where = "_id=" + ContentUris.parseId(uri);
        }
        db.delete(table, where, null);
    }

    /**
     * 记录修改时间
     */
    private void addModifiedTime(ContentValues values) {
        // Wall-clock milliseconds; insert, bulkInsert and update stamp each written row with it
        // before touching the database.
        values.put("modified", System.currentTimeMillis());
    }

    /**
     * Each insert has to carry an _id drawn from the helper's counters; a row without one throws a
     * RuntimeException instead of being inserted. The return is db.insert's row id, which is -1
     * when the insert fails.
     */
    private static long dbInsertAndCheck(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
        if (!values.containsKey("_id")) {
            throw new RuntimeException("Error: attempting to add item without specifying an id");
        }
        return db.insert(table, nullColumnHack, values);
    }

    /**
     * 为ios添加常用软件的快捷方式
     */
    private int insertIOSCommon(Intent intent, PackageManager pm, int cellCount) {
        // cellCount is the number of screen-1 cells already filled, counted row by row from the
        // top left; the method returns that count plus one when it places an item and returns it
        // unchanged when nothing is placed. The passed intent is mutated, since its component and
        // flags are set before it is serialized.
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        // The last two rows are left to the items resetDefaultWorkspace moves there.
        if (cellCount >= (grid.numRows - 2) * grid.numColumns) {
            // With 5 rows and 4 columns the limit is (5 - 2) * 4 = 12, so counts 0 to 11 can still
            // place an item and 12 returns at once.
            return cellCount;
        }
        final ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        final List<ResolveInfo> resolves = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        ResolveInfo toLaunch = info;
        // The default activity is kept only when it appears in the MATCH_DEFAULT_ONLY candidate
        // list; otherwise the only system app among the candidates is used, and nothing is chosen
        // when there are zero or several system candidates.
        if (DatabaseHelper.wouldLaunchResolverActivity(info, resolves) || info == null) {
            ResolveInfo systemInfo = DatabaseHelper.getSingleSystemActivity(pm, resolves);
            toLaunch = systemInfo;
        }
        ActivityInfo resolvedActivity = toLaunch != null ? toLaunch.activityInfo : null;
        if (resolvedActivity == null) { // 如果没有可打开的activity，直接返回
            return cellCount;
        }
        ContentValues values = new ContentValues();
        ComponentName componentName = new ComponentName(resolvedActivity.packageName, resolvedActivity.name);
        // An app already placed by an earlier step is skipped without consuming a cell.
        if (mCommonFavorite.contains(componentName)) {
            return cellCount;
        }
        if (Utilities.IS_IOS_LAUNCHER) {
            if (TextUtils.equals("com.welrovan.os.launcher", "com.model.x.launcher")
                    || TextUtils.equals("com.welrovan.os14.launcher", "com.model.x.launcher")) {
                mCommonFavorite.add(componentName);
                cellCount += 1;
                return cellCount;
            }
        }
        try {
            intent.setComponent(componentName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            values.put("intent", intent.toUri(0));
            values.put("container", -100);
            // Cells fill row-major from the top left: with 4 columns, cellCount 5 goes to cellX 1,
            // cellY 1, and cellCount 8 to cellX 0, cellY 2.
            values.put("cellX", cellCount % grid.numColumns);
            values.put("cellY", (int) (cellCount / grid.numColumns));
            values.put("screen", 1);
            values.put("title", resolvedActivity.loadLabel(pm).toString());
            values.put("itemType", 0);
            values.put("spanX", 1);
            values.put("spanY", 1);
            // The id is drawn from the helper's counter before the insert; when the insert reports
            // -1 the count is returned unchanged and the component is not recorded, so the same
            // cell is offered to the next app.
            long allocatedId = mOpenHelper.generateNewItemId();
            values.put("_id", allocatedId);
            if (dbInsertAndCheck(mOpenHelper.getWritableDatabase(), TABLE_FAVORITES, null, values) < 0) {
                return cellCount;
            }
            mCommonFavorite.add(componentName);

            cellCount += 1;
        } catch (Exception e) {
        }

        // An exception anywhere in the insert path is swallowed and leaves cellCount as it was, so
        // the next common app is tried in the same cell.
        return cellCount;
    }

    /**
     * 为系统加载常用软件快捷方式icon
     */
    private int loadFavoritedShortcut(IconCache iconCache, int count) {
        // Candidate packages come from a rank file in the assets; when it yields none, a built-in
        // list of widely used app packages is used instead, in that order of preference.
        ArrayList<String> shortcutPkgs = FileUtil.readAssetsRankPkgFile(getContext());
        if (shortcutPkgs.size() == 0) {
            shortcutPkgs.add("com.facebook.katana");
            shortcutPkgs.add("com.twitter.android");
            shortcutPkgs.add("com.whatsapp");
            shortcutPkgs.add("com.tencent.mm");
            shortcutPkgs.add("com.tencent.mobileqq");
            shortcutPkgs.add("jp.naver.line.android");
            shortcutPkgs.add("com.skype.rover");
            shortcutPkgs.add("com.kakao.talk");
            shortcutPkgs.add("com.instagram.android");
            shortcutPkgs.add("com.android.vending");
            shortcutPkgs.add("com.google.android.gm");
            shortcutPkgs.add("com.evernote");
        }
        ArrayList<AppInfo> shortcutInfoList = new ArrayList<AppInfo>();
        PackageManager pm = LauncherApplication.getContext().getPackageManager();
        // Each package contributes at most its first launchable activity; the loop stops once the
        // list already holds the limit (11, or 16 in the iOS flavor), so later packages are never
        // looked up.
        for (String pkg : shortcutPkgs) {
            try {
                List<ResolveInfo> infos = AllAppsList.findActivitiesForPackage(LauncherApplication.getContext(), pkg);
                if (infos.size() <= 0) continue;
                int max = 11;
                if (Utilities.IS_IOS_LAUNCHER) {
                    max = 16;
                }
                if (shortcutInfoList.size() >= max) {
                    break;
                }

                ResolveInfo info = infos.get(0);
                // 去除chrome浏览器
                if (TextUtils.equals("com.android.chrome", info.activityInfo.packageName)) {
                    continue;
                }
                ComponentName componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                // Apps already placed by the common-app pass are skipped so they keep the cell
                // they were given there.
                if (mCommonFavorite.contains(componentName)) {
                    continue;
                }
                AppInfo appInfo = new AppInfo(info, iconCache);
                shortcutInfoList.add(appInfo);
            } catch (Exception e) {
                // A failure while reading one package is printed and the loop moves on to the next
                // package.
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        ContentValues values = new ContentValues();
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        int xCount = (int) grid.numColumns;
        int realSize = shortcutInfoList.size();

        int showIndex = 0;

        Resources r = getContext().getResources();
        // The resource defaults give the start cell when nothing was placed before; a positive
        // count instead starts right after the cells already used, e.g. count 6 with 4 columns
        // starts at cellX 2, cellY 1. showIndex starts at count so the return value is the total
        // number of cells used.
        int launcherAppNameCellX = r.getInteger(
                R.integer.load_favorited_shortcut_cellx_default);
        int launcherAppNameCellY = r.getInteger(
                R.integer.load_favorited_shortcut_celly_default);
        if (count > 0) {
            launcherAppNameCellX = count % xCount;
            launcherAppNameCellY = count / xCount;
            showIndex = count;
        }
        for (int i = 0; i < realSize; i++) {
            AppInfo appInfo = shortcutInfoList.get(i);
            if (Utilities.IS_IOS_LAUNCHER) {
                if (TextUtils.equals("com.welrovan.os.launcher", "com.model.x.launcher")
                        || TextUtils.equals("com.welrovan.os14.launcher", "com.model.x.launcher")) {
                    mCommonFavorite.add(appInfo.componentName);
                    showIndex++;
                    continue;
                }
            }

            values.clear();
            values.put("container", -100);

            if (count > 0) {
                // Position is the i-th cell after the start in row-major order: with start 2,1 and
                // 4 columns, i = 3 gives x = 5, so cellX 5 % 4 = 1 and cellY 5 / 4 + 1 = 2.
                Integer x = i + launcherAppNameCellX;
                Integer y = x / xCount + launcherAppNameCellY;
                // Items stay above the last two rows: with 5 rows, cellY may reach 2, and reaching
                // the last column of row 2 ends the loop too, so that cell stays free; any
                // remaining apps in the list are not placed.
                if (y <= grid.numRows - 3) {
                    values.put("screen", 1);
                    if (x % xCount == xCount - 1 && y == grid.numRows - 3) {
                        break;
                    }
                    values.put("cellX", x % xCount);

                } else {
                    break;
                }
                values.put("cellY", y);
            } else {
                Integer x = null;
                Integer y = null;
                // With no earlier shortcuts, the first 3 items (S20 flavor) or 4 items go on
                // screen 1 from the resource default position, and the rest go on screen 2.
                // Example for the other flavors with 4 columns and default 0,0: i = 5 lands at
                // cellX 1, cellY 0 on screen 2.
                if (Utilities.IS_S20_LAUNCHER) {
                    if (i >= 3) {
                        values.put("screen", 2);
                        x = i - 3;
                        values.put("cellX", launcherAppNameCellX + x % xCount);
                        y = x / xCount;
                    } else {
                        values.put("screen", 1);
                        x = i;
                        values.put("cellX", launcherAppNameCellX + x % xCount);
                        y = x / xCount;
                    }
                } else {
                    if (i >= 4) {
                        values.put("screen", 2);
                        x = i - 4;
                        values.put("cellX", launcherAppNameCellX + x % xCount);
                        y = x / xCount;
                    } else {
                        values.put("screen", 1);
                        x = i;
                        values.put("cellX", launcherAppNameCellX + x % xCount);
                        y = x / xCount;
                    }
                }
                values.put("cellY", launcherAppNameCellY + y);
            }

            // The launch intent is serialized from a ShortcutInfo built from the AppInfo, and
            // itemType 0 is the same type addAppShortcut writes for app shortcuts.
            values.put("title", appInfo.title.toString());
            values.put("intent", new ShortcutInfo(appInfo).intent.toUri(0));
            values.put("itemType", 0);
            values.put("spanX", 1);
            values.put("spanY", 1);
            long allocatedId = mOpenHelper.generateNewItemId();
            values.put("_id", allocatedId);

            dbInsertAndCheck(mOpenHelper.getWritableDatabase(), TABLE_FAVORITES, null, values);
            mCommonFavorite.add(appInfo.componentName);
            showIndex++;
        }

        // With a positive count the return is the number of screen-1 cells now used; with count 0
        // items also spread to screen 2, and the return is the number of apps inserted.
        return showIndex;
    }

    /**
     * 为ios加载常用软件的快捷方式
     */
    private int loadIOSCommon() {
        // Adds common apps in a fixed order: calendar, gallery, camera, email, clock, calculator,
        // weather, store, music, contacts. Each insert is tried only while fewer than 8 cells are
        // used and the rows above the last two have room. The iOS flavor leaves out camera and
        // contacts.
        int cellCount = 0;
        // Returns 0 when the provider has no context; otherwise the returned count is the number
        // of screen-1 cells used, which loadFavoritedShortcut then continues from.
        Context context = getContext();
        if (context == null) return 0;
        PackageManager pm = context.getPackageManager();
        Intent intent = AppUtil.getCalenderIntent(pm);
        // 日历
        if (intent != null) {
            // Each step passes the running count in and takes back the updated one, so an app that
            // is skipped or fails to insert leaves no gap in the grid.
            cellCount = insertIOSCommon(intent, pm, cellCount);
        }

        // 相册
        intent = AppUtil.getGalleryIntent(pm);
        if (intent != null && cellCount < 8) {
            cellCount = insertIOSCommon(intent, pm, cellCount);
        }

        if (!Utilities.IS_IOS_LAUNCHER) {
            // 相机
            intent = AppUtil.getCameraIntent(pm);
            if (intent != null && cellCount < 8) {
                cellCount = insertIOSCommon(intent, pm, cellCount);
            }
        }

        // 电子邮件
        intent = AppUtil.getEmailIntent(pm);
        if (intent != null && cellCount < 8) {
            cellCount = insertIOSCommon(intent, pm, cellCount);
        }

        // 时钟
        intent = ClockSettingsIntent.getClockIntent(context);
        if (intent != null && cellCount < 8) {
            cellCount = insertIOSCommon(intent, pm, cellCount);
        }

        // 计算器
        intent = AppUtil.getCalculatorIntent(pm);
        if (intent != null && cellCount < 8) {
            cellCount = insertIOSCommon(intent, pm, cellCount);
        }

        // 天气
        ComponentName[] names = new ComponentName[]{
                new ComponentName("com.vivo.weather", "com.vivo.weather.WeatherMain"),
                new ComponentName("com.huawei.android.totemweather", "com.huawei.android.totemweather.WeatherHome"),
                new ComponentName("com.miui.weather2", "com.miui.weather2.ActivityWeatherMain")};
        ActivityInfo activityInfo = null;
        // Tries each known weather component in turn, first under its own name and then under the
        // package's canonical name, and stops at the first one that exists; when none exists no
        // weather shortcut is added.
        for (int i = 0; i < names.length; i++) {
            try {
                activityInfo = pm.getActivityInfo(names[i], 0);
                break;
            } catch (PackageManager.NameNotFoundException e) {
                try {
                    String packageNames[] = {names[i].getPackageName()};
                    // currentToCanonicalPackageNames maps a package's current name to its
                    // canonical one, so an app installed under a renamed package is still found.
                    packageNames = pm.currentToCanonicalPackageNames(packageNames);
                    ComponentName componentName = new ComponentName(packageNames[0], names[i].getClassName());
                    activityInfo = pm.getActivityInfo(componentName, 0);
                    break;
                } catch (PackageManager.NameNotFoundException e1) {
                }
            }
        }

        intent = null;
        if (activityInfo != null) {
            intent = AppUtil.getIntent(activityInfo.packageName, activityInfo.name);
        }
        if (intent != null && cellCount < 8) {
            cellCount = insertIOSCommon(intent, pm, cellCount);
        }

        // google play
        intent = AppUtil.getGPIntent();
        if (cellCount < 8) {
            cellCount = insertIOSCommon(intent, pm, cellCount);
        }

        // 音乐
        intent = AppUtil.getMusicIntent(pm);
        if (cellCount < 8) {
            cellCount = insertIOSCommon(intent, pm, cellCount);
        }

        // 联系人
        if (!Utilities.IS_IOS_LAUNCHER) {
            // The contacts shortcut is left out in the iOS flavor and when Build.BRAND equals the
            // one brand string checked here.
            boolean isMeizu = "Meizu".equals(Build.BRAND);
            if (!isMeizu) {
                intent = new Intent(Intent.ACTION_VIEW);
                // The VIEW intent on the legacy Contacts.People URI is resolved by insertIOSCommon
                // to whichever app handles that contact list.
                intent.setData(Contacts.People.CONTENT_URI);
                if (cellCount < 8) {
                    cellCount = insertIOSCommon(intent, pm, cellCount);
                }
            }
        }

        return cellCount;
    }

    /**
     * 为系统加载默认的一些快捷方式
     */
    private void loadSystemFolder(IconCache iconCache, int cellCount) {
        // Collects system launcher activities, places some on the desktop and puts the rest into
        // the system folder; cellCount is the number of screen-1 cells already used by the earlier
        // passes. Returns early when there is no context or package manager.
        Context context = getContext();
        if (context == null) return;
        PackageManager pm = context.getPackageManager();
        if (pm == null) return;
        ArrayList<AppInfo> shortcutInfoList = new ArrayList<AppInfo>();
        ContentValues values = new ContentValues();
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = pm.queryIntentActivities(i, 0);
        for (ResolveInfo resolveInfo : activities) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo == null || activityInfo.applicationInfo == null) continue;
            if (activityInfo.packageName == null) continue;

            // Apps flagged FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP count as system apps; all other
            // launcher activities are skipped.
            boolean systemShortcut = (activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                    (activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;

            if (!systemShortcut) continue;

            ActivityInfo actInfo = resolveInfo.activityInfo;
            String pkg = actInfo.packageName;
            String cls = actInfo.name;
            try {
                // For each system activity, the LauncherApps entry of the current user with the
                // same class name supplies the AppInfo, whose title and icon come from the icon
                // cache; at most one entry per activity is kept.
                List<LauncherActivityInfoCompat> apps = LauncherAppsCompat.getInstance(getContext()).getActivityList
                        (pkg, UserHandleCompat.myUserHandle());
                if (apps == null || apps.size() <= 0) continue;
                for (int j = 0; j < apps.size(); j++) {
                    LauncherActivityInfoCompat app = apps.get(j);
                    ComponentName componentName = app.getComponentName();
                    if (componentName == null) continue;
                    if (!TextUtils.equals(cls, componentName.getClassName())) continue;
                    AppInfo appInfo = new AppInfo(getContext(), app, UserHandleCompat.myUserHandle(), iconCache);
                    iconCache.getTitleAndIcon(appInfo, app, false);
                    // In the iOS flavor an app already on the desktop or in the dock is dropped
                    // here, so it lands neither on screen 1 nor in the folder.
                    if (Utilities.IS_IOS_LAUNCHER) {
                        if (mCommonFavorite.contains(appInfo.componentName) || dockItems.contains(appInfo
                                .componentName)) {
                            break;
                        }
                    }
                    shortcutInfoList.add(appInfo);
                    break;
                }
            } catch (Exception e) {
            }
        }
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        int xCount = (int) grid.numColumns;
        // The iOS flavor first places filtered system apps directly on screen 1 after the used
        // cells, reading the list from its end.
        if (Utilities.IS_IOS_LAUNCHER) {
            Resources r = getContext().getResources();
            int launcherAppNameCellX = r.getInteger(R.integer.load_favorited_shortcut_cellx_default);
            int launcherAppNameCellY = r.getInteger(R.integer.load_favorited_shortcut_celly_default);
            if (cellCount > 0) {
                launcherAppNameCellX = cellCount % xCount;
                launcherAppNameCellY = cellCount / xCount;
            }
            int showIndex = 0;
            // Walking backwards lets remove take out the current element without shifting the
            // entries that are still to be visited.
            for (int j = shortcutInfoList.size() - 1; j >= 0; j--) {
                AppInfo shortcutInfo = shortcutInfoList.get(j);
                ComponentName componentName = shortcutInfo.componentName;
                if (componentName != null) {
                    String componentName1 = componentName.flattenToString();
                    // Names containing these words are skipped in this pass and stay in the list,
                    // where the desktop pass or the folder below can still take them.
                    if (componentName1.contains("music") || componentName1.contains("game")) {
                        continue;
                    }
                    if (componentName1.contains("sms") || componentName1.contains("phone") || componentName1
                            .contains
                                    ("dialer") || componentName1.contains("video") || componentName1.contains("note")
                            || componentName1.contains("market") || componentName1.contains("media") || componentName1
                            .contains
                                    ("file") || componentName1.contains("weather")) {
                        continue;
                    }
                }
                if (mCommonFavorite.contains(shortcutInfo.componentName)) {
                    continue;
                }

                values.clear();

                values.put("container", -100);

                // With a positive cellCount the cell math matches loadFavoritedShortcut: row-major
                // after the used cells, stopping at the last column of row numRows - 3 and never
                // reaching the last two rows.
                if (cellCount > 0) {
                    Integer x = showIndex + launcherAppNameCellX;
                    Integer y = x / xCount + launcherAppNameCellY;
                    if (y <= grid.numRows - 3) {
                        values.put("screen", 1);
                        if (x % xCount == xCount - 1 && y == grid.numRows - 3) {
                            break;
                        }
                        values.put("cellX", x % xCount);
                    } else {
                        break;
                    }
                    values.put("cellY", y);
                }

                if (Utilities.IS_IOS_LAUNCHER) {
                    if (TextUtils.equals("com.welrovan.os.launcher", "com.model.x.launcher")
                            || TextUtils.equals("com.welrovan.os14.launcher", "com.model.x.launcher")) {

                        mCommonFavorite.add(shortcutInfo.componentName);
                        shortcutInfoList.remove(shortcutInfo);
                        showIndex++;
                        continue;
                    }
                }

                values.put("title", shortcutInfo.title.toString());
                values.put("intent", new ShortcutInfo(shortcutInfo).intent.toUri(0));
                values.put("itemType", 0);
                values.put("spanX", 1);
                values.put("spanY", 1);
                long allocatedId = mOpenHelper.generateNewItemId();
                values.put("_id", allocatedId);

                dbInsertAndCheck(mOpenHelper.getWritableDatabase(), TABLE_FAVORITES, null, values);
                mCommonFavorite.add(shortcutInfo.componentName);
                shortcutInfoList.remove(shortcutInfo);
                showIndex++;
            }


            // Cells placed in this pass are added so the folder check below sees the total number
            // used on screen 1.
            cellCount += showIndex;
        }
        // A folder is created only when none is known yet and cells above the last two rows
        // remain; with 5 rows and 4 columns that means cellCount below 12.
        if (S_SYSTEM_FOLDER_ID <= 0 && (TextUtils.equals("com.welrovan.os.launcher", "com.model.x.launcher")
                || TextUtils.equals("com.welrovan.os14.launcher", "com.model.x.launcher")
                || cellCount < (grid.numRows - 2) * xCount)) {
            values.clear();
            values.put("container", -100);
            values.put("screen", 1);
            values.put("title", context.getResources().getString(R.string.system_folder));
            values.put("itemType", 2);
            values.put("spanX", 1);
            values.put("spanY", 1);
            // The folder takes the last column, on row numRows - 3 when the grid has more than 4
            // rows and on the last row otherwise; 5 rows and 4 columns give cellX 3, cellY 2.
            values.put("cellX", xCount - 1);
            values.put("cellY", (int) (grid.numRows > 4 ? grid.numRows - 3 : grid.numRows - 1));
            long allocatedId = mOpenHelper.generateNewItemId();
            values.put("_id", allocatedId);
            // The stored id is db.insert's return value, so a failed insert leaves -1 and the
            // folder filling at the end is skipped.
            S_SYSTEM_FOLDER_ID = dbInsertAndCheck(mOpenHelper.getWritableDatabase(), TABLE_FAVORITES, null,
                    values);

            // 将音乐、游戏等系统应用直接放在桌面上
            for (int j = shortcutInfoList.size() - 1; j >= 0; j--) {
                final AppInfo shortcutInfo = shortcutInfoList.get(j);
                // Apps whose names contain one of these words go straight onto screen 1 at the
                // next free cell while cellCount stays below the limit minus one (10 or less for a
                // limit of 12); all other apps stay in the list for the folder.
                if (cellCount < (grid.numRows - 2) * xCount - 1
                        && !TextUtils.equals("com.welrovan.os.launcher", "com.model.x.launcher")
                        && !TextUtils.equals("com.welrovan.os14.launcher", "com.model.x.launcher")) {
                    ComponentName componentName = shortcutInfo.componentName;
                    if (componentName != null) {
                        String componentName1 = componentName.flattenToString();
                        if (!componentName1.contains("music") && !componentName1.contains("game")
                                && !componentName1.contains("video")
                                && !componentName1.contains("note")
                                && !componentName1.contains("market")
                                && !componentName1.contains("file")
                                && !componentName1.contains("weather")) {
                            continue;
                        }

                        values.clear();
                        values.put("container", -100);
                        values.put("screen", 1);
                        if (shortcutInfo.title != null) {
                            values.put("title", shortcutInfo.title.toString());
                        }
                        values.put("intent", new ShortcutInfo(shortcutInfo).intent.toUri(0));
                        values.put("itemType", 0);
                        values.put("spanX", 1);
                        values.put("spanY", 1);
                        // Row-major from cellCount: with 4 columns, cellCount 9 gives cellX 1,
                        // cellY 2, and the count then moves to 10.
                        values.put("cellX", cellCount % xCount);
                        values.put("cellY", cellCount / xCount);
                        long itemId = mOpenHelper.generateNewItemId();
                        values.put("_id", itemId);

                        dbInsertAndCheck(mOpenHelper.getWritableDatabase(), TABLE_FAVORITES, null, values);
                        cellCount++;
                        shortcutInfoList.remove(shortcutInfo);
                    }
                }
            }
        }
        // Nothing is put into a folder when none exists, either from the XML layout or from the
        // insert above.
        if (S_SYSTEM_FOLDER_ID <= 0) {
            return;
        }
        for (int i2 = 0; i2 < shortcutInfoList.size(); i2++) {
            final AppInfo shortcutInfo = shortcutInfoList.get(i2);
            values.clear();
            // Folder members use the folder's id as their container and screen 0, and no cell
            // position is stored for them.
            values.put("container", S_SYSTEM_FOLDER_ID);
            values.put("screen", 0);
            if (shortcutInfo.title != null) {
                values.put("title", shortcutInfo.title.toString());
            }
            values.put("intent", new ShortcutInfo(shortcutInfo).intent.toUri(0));
            values.put("itemType", 0);
            values.put("spanX", 1);
            values.put("spanY", 1);
            long allocatedId = mOpenHelper.generateNewItemId();
            values.put("_id", allocatedId);

            dbInsertAndCheck(mOpenHelper.getWritableDatabase(), TABLE_FAVORITES, null, values);
        }
    }

    /**
     * Writes launcher preference defaults: drawer values from a JSON asset into the default
     * SharedPreferences, then resource defaults through PreferenceAccessor. Throws IOException
     * when the asset cannot be opened or read and JSONException when it is not valid or lacks a
     * drawer object.
     */
    public static void preSetDefaultPreferences(Context context, boolean CheckForDefaultLayoutCreated,
                                                String launcherModel) throws IOException,
            JSONException {
        SharedPreferences sp = context.getSharedPreferences("com.model.x.launcher.prefs",
                Context.MODE_PRIVATE);
        // Runs only while the empty-database flag for the current mode is set, unless the caller
        // passes CheckForDefaultLayoutCreated as true.
        final boolean createdEmptyDatabase = sp.getBoolean(
                LauncherApplication.DISABLE_ALL_APPS ? "EMPTY_DESKTOP_DATABASE_CREATED" : "EMPTY_DATABASE_CREATED",
                false);
        if (!createdEmptyDatabase && !CheckForDefaultLayoutCreated) {
            return;
        }


        SharedPreferences defaultSp = PreferenceManager.getDefaultSharedPreferences(context);
        AssetManager assetManager = context.getAssets();
        if (assetManager == null) return;
        // An empty model falls back to the stored one; the s10 and ios models pick their own asset
        // files and any other model uses the normal one.
        if (TextUtils.isEmpty(launcherModel)) launcherModel = SettingData.getLauncherModel(context);
        String defaultFile = "launcher_normal_cfg";
        if ("launcher_model_s10".equals(launcherModel)) {
            defaultFile = "launcher_s_cfg";
        } else if ("launcher_model_ios".equals(launcherModel)) {
            defaultFile = "launcher_i_cfg";
        }
        InputStream is = assetManager.open(defaultFile);
        if (is == null) return;
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String str;
        StringBuffer sb = new StringBuffer();
        // Lines are joined without newline characters before the text is parsed as JSON.
        while ((str = br.readLine()) != null) {
            sb.append(str);
        }
        String defaultJson = new String(sb);
        JSONObject obj = new JSONObject(defaultJson);
        JSONObject drawerObj = obj.getJSONObject("drawer");
        Iterator<String> keys = drawerObj.keys();
        SharedPreferences.Editor edit = defaultSp.edit();

        // Each drawer entry is typed by its text: "true" or "false" become booleans, an optional
        // minus sign followed by digits becomes an int (for example "-3" gives -3), and anything
        // else, such as "1.5", is stored as a string. The folder preview background key stays a
        // string even when it looks numeric.
        Pattern pattern = Pattern.compile("(-)?[0-9]*");
        while (keys.hasNext()) {
            String key = keys.next();
            String value = drawerObj.optString(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (TextUtils.equals(value, "false") || TextUtils.equals(value, "true")) {
                    edit.putBoolean(key, Boolean.valueOf(value));
                } else {
                    if (pattern.matcher(value).matches() && !"pref_key_folder_preview_background".equals(key)) {
                        edit.putInt(key, Integer.valueOf(value));
                    } else {
                        edit.putString(key, value);
                    }
                }
            }
        }
        // commit writes synchronously, so the drawer values are saved before the resource defaults
        // are written.
        edit.commit();

        // The remaining defaults come from resources and go through PreferenceAccessor under the
        // default preference name, followed by one commit call for that name at the end.
        String originalName = PreferenceAccessor.getDefaultPrefName(context);
        PreferenceAccessor data = PreferenceAccessor.getInstance(context);
        Resources resources = context.getResources();
        data.putBoolean(originalName, "pref_set_default_launcher", resources.getBoolean
                (R.bool.pref_def_set_default_launcher));
        data.putInt(originalName, "pref_desktop_icon_label_color", resources
                .getInteger(R.integer.pref_def_desktop_icon_label_color));
        data.putInt(originalName, "pref_desktop_color_layer", resources
                .getInteger(R.integer.pref_def_pref_desktop_color_layer));
        data.putString(originalName, "pref_desktop_transition_effect", resources.getString(R.string
                .pref_def_desktop_transition_effect));
        data.putString(originalName, "pref_desktop_horizontal_margin", resources.getString(R.string
                .pref_def_desktop_horizontal_margin));
        data.putString(originalName, "pref_desktop_vertical_margin", resources.getString(R.string
                .pref_def_desktop_vertical_margin));
        data.putString(originalName, "pref_search_page_style", resources.getString(R.string
                .pref_def_search_page_style));
        data.putString(originalName, "pref_theme_screen_orientation", resources.getString(R.string
                .pref_def_theme_screen_orientation));
        data.putString(originalName, "pref_dock_pages", resources.getString(R.string
                .pref_def_dock_pages));
        data.putString(originalName, "pref_dock_height", resources.getString(R.string
                .pref_def_dock_height));
        data.putString(originalName, "pref_dock_width_margin", resources.getString(R.string
                .pref_def_dock_width_margin));
        data.putString(originalName, "pref_folder_transition_animation", resources
                .getString
                        (R.string.pref_def_folder_transition_animation));
        data.putString(originalName, "pref_theme_scroll_speed", resources.getString(R.string
                .pref_def_theme_scroll_speed));
        data.putString(originalName, "pref_theme_animation_speed", resources.getString(R.string
                .pref_def_theme_animation_speed));
        data.putString(originalName, "pref_theme_app_open_animation", resources.getString(R.string
                .pref_def_theme_app_open_animation));
        data.putString(originalName, "pref_drawer_slide_orientation", resources.getString(R.string
                .pref_def_drawer_slide_orientation));
        data.putString(originalName, "pref_drawer_transition_effect", resources.getString(R.string
                .pref_def_drawer_transition_effect));
        data.putString(originalName, "pref_drawer_transition_animation", resources.getString(R.string
                .pref_def_drawer_transition_animation));
        data.putString(originalName, "pref_drawer_bg_color_style", resources.getString(R.string
                .pref_def_drawer_bg_color_style));
        data.putString(originalName, "pref_theme_select_font", resources.getString(R.string
                .pref_def_theme_select_font));


        data.putBoolean(originalName, "pref_desktop_hide_desktop_indicator", resources.getBoolean
                (R.bool.pref_def_desktop_hide_desktop_indicator));
        data.putBoolean(originalName, "pref_desktop_hide_shadow", resources.getBoolean
                (R.bool.pref_def_desktop_hide_shadow));
        data.putBoolean(originalName, "pref_persistent_search_bar", resources.getBoolean
                (R.bool.pref_def_persistent_search_bar));
        data.putBoolean(originalName, "pref_add_new_apps_icon_to_desktop", resources.getBoolean
                (R.bool.pref_def_add_new_apps_icon_to_desktop));
        data.putBoolean(originalName, "pref_desktop_hide_icon_label", resources.getBoolean
                (R.bool.pref_def_desktop_hide_icon_label));
        data.putBoolean(originalName, "pref_desktop_icon_label_shadow", resources.getBoolean
                (R.bool.pref_def_desktop_icon_label_shadow));
        data.putBoolean(originalName, "pref_search_hide_app_is_show", false);
        data.putBoolean(originalName, "pref_desktop_lock_desktop", resources.getBoolean
                (R.bool.pref_def_desktop_lock_desktop));
        data.putBoolean(originalName, "pref_desktop_hide_notification_bar", resources.getBoolean
                (R.bool.pref_def_desktop_hide_notification_bar));
        data.putBoolean(originalName, "pref_desktop_transparent_status_bar_clone", resources.getBoolean
                (R.bool.pref_def_desktop_transparent_status_bar_clone));
        data.putBoolean(originalName, "pref_desktop_show_notification", resources.getBoolean
                (R.bool.pref_def_desktop_show_notification));
        data.putBoolean(originalName, "pref_enable_wallpaper_scrolling", resources.getBoolean
                (R.bool.pref_def_enable_wallpaper_scrolling));
        data.putBoolean(originalName, "pref_destop_enable_infinite_scrolling", resources.getBoolean
                (R.bool.pref_def_destop_enable_infinite_scrolling));
        data.putBoolean(originalName, "pref_dock_enable_dock", resources.getBoolean
                (R.bool.pref_def_dock_enable_dock));
        data.putBoolean(originalName, "pref_dock_allow_widgets_in_dock", resources.getBoolean
                (R.bool.pref_def_dock_allow_widgets_in_dock));
        data.putBoolean(originalName, "pref_dock_allow_dock_icon_gesture", resources
                .getBoolean
                        (R.bool.pref_def_dock_allow_dock_icon_gesture));
        data.putBoolean(originalName, "pref_dock_enable_vibration", resources.getBoolean
                (R.bool.pref_def_dock_enable_vibration));
        data.putBoolean(originalName, "pref_dock_enable_editing", resources.getBoolean
                (R.bool.pref_def_dock_enable_editing));
        data.putBoolean(originalName, "pref_home_button_to_edit_mode", resources.getBoolean
                (R.bool.pref_def_home_button_to_edit_mode));
        data.putBoolean(originalName, "pref_key_persistent", resources.getBoolean
                (R.bool.pref_def_key_persistent));
        data.putBoolean(originalName, "pref_enable_notification_toolbar", resources.getBoolean
                (R.bool.pref_def_enable_notification_toolbar));
        data.putBoolean(originalName, "pref_more_enable_accessibility", resources.getBoolean
                (R.bool.pref_def_more_enable_accessibility));
        data.putBoolean(originalName, "pref_drawer_enable_quick_A_Z_bar", resources.getBoolean
                (R.bool.pref_def_drawer_enable_quick_A_Z_bar));
        data.putBoolean(originalName, "pref_drawer_enable_app_recent_history", resources.getBoolean
                (R.bool.pref_def_drawer_enable_app_recent_history));
        data.putBoolean(originalName, "pref_drawer_display_label_as_two_lines", resources.getBoolean
                (R.bool.pref_def_drawer_display_label_as_two_lines));
        data.putBoolean(originalName, "pref_drawer_hide_menu", resources.getBoolean
                (R.bool.pref_def_drawer_hide_menu));
        data.putBoolean(originalName, "pref_drawer_enable_infinite_scrolling", resources.getBoolean
                (R.bool.pref_def_drawer_enable_infinite_scrolling));
        data.putBoolean(originalName, "pref_drawer_reset_position", resources.getBoolean
                (R.bool.pref_def_drawer_reset_position));
        data.putBoolean(originalName, "pref_theme_enable_font_shadows", resources.getBoolean
                (R.bool.pref_def_theme_enable_font_shadows));
        data.putBoolean(originalName, "pref_hotseat_search", resources.getBoolean
                (R.bool.pref_def_show_hotseat_search));

        data.putInt(originalName, "pref_desktop_kk_color_wallpaper", resources
                .getInteger(R.integer.pref_def_desktop_kk_color_wallpaper));
        data.putInt(originalName, "pref_drawer_icon_label_color", resources
                .getInteger(R.integer.pref_def_drawer_icon_label_color));
        data.putInt(originalName, "pref_folder_background_color", resources
                .getInteger(R.integer.pref_def_folder_background_color));
        data.putBoolean(originalName, "pref_dock_show_label", resources.getBoolean
                (R.bool.pref_def_dock_show_label));
        data.putString(originalName, "pref_folder_open_style", resources
                .getString(R.string.pref_def_folder_open_style));
        data.putString(originalName, "pref_key_folder_preview_style", resources
                .getString(R.string.pref_def_key_folder_preview_style));
        data.putInt(originalName, "pref_folder_icon_label_color", resources
                .getInteger(R.integer.pref_def_folder_icon_label_color));
        data.putString(originalName, "pref_key_folder_preview_background", resources
                .getString(R.string.pref_def_key_folder_preview_background));
        // Model-specific values are written after the shared ones for the same keys, so for the
        // ios and s10 models they replace the generic defaults before the commit.
        if ("launcher_model_ios".equals(launcherModel)) {
            data.putInt(originalName, "pref_folder_background_color", resources
                    .getInteger(R.integer.pref_def_folder_background_color_i));
            data.putBoolean(originalName, "pref_dock_show_label", resources.getBoolean
                    (R.bool.pref_def_dock_show_label_i));
            data.putString(originalName, "pref_folder_open_style", resources
                    .getString(R.string.pref_def_folder_open_style_i));
            data.putString(originalName, "pref_key_folder_preview_style", resources
                    .getString(R.string.pref_def_key_folder_preview_style_i));
            data.putInt(originalName, "pref_folder_icon_label_color", resources
                    .getInteger(R.integer.pref_def_folder_icon_label_color_i));
            data.putString(originalName, "pref_key_folder_preview_background", resources
                    .getString(R.string.pref_def_key_folder_preview_background_i));
        } else if ("launcher_model_s10".equals(launcherModel)) {
            data.putBoolean(originalName, "pref_dock_show_label", resources.getBoolean
                    (R.bool.pref_def_dock_show_label_s));
            data.putString(originalName, "pref_key_folder_preview_style", resources
                    .getString(R.string.pref_def_key_folder_preview_style_s));
            data.putString(originalName, "pref_key_folder_preview_background", resources
                    .getString(R.string.pref_def_key_folder_preview_background_s));
            data.putString(originalName, "pref_drawer_slide_orientation", resources.getString(R.string
                    .pref_def_drawer_slide_orientation_s));
        }
        data.commit(originalName);
    }

    /**
     * In the iOS flavor, moves a few desktop items to the second-to-last row and the launcher's
     * settings shortcut to the last row after the common-app passes have filled the rows above.
     * Matching is by title, by intent text or by widget id, through this provider's update with
     * CONTENT_URI_NO_NOTIFICATION, so each matched row also gets a new modified time.
     */
    private void resetDefaultWorkspace(Context context) {
        if (Utilities.IS_IOS_LAUNCHER) {
            DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
            // 主题
            ContentValues values = new ContentValues();
            values.put("cellY", grid.numRows - 2);
            update(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, values, "title = ?", new
                    String[]{context.getResources().getString(R.string.menu_theme)});
            values.put("cellY", grid.numRows - 2);
            // The LIKE pattern matches any stored intent whose text contains com.android.settings,
            // so every such shortcut is moved.
            update(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, values, "intent like ?",
                    new String[]{"%com.android" + ".settings%"});
            values.put("cellY", grid.numRows - 2);
            update(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, values, "title = ?",
                    new String[]{context.getResources().getString(R.string.tool_box_widget_title)});
            values.put("cellY", grid.numRows - 2);
            update(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, values, "appWidgetId = ?",
                    new String[]{"8092"});

            // 设置
            values.put("cellY", grid.numRows - 1);
            // The settings shortcut is found by exact intent text, so the intent is rebuilt from
            // the same URI and flag that produced its stored form before being serialized for the
            // comparison.
            String intentStr = "";
            try {
                Intent settingIntent = Intent.parseUri("com.model.x.launcher://launcher_setting/", 0);
                settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentStr = settingIntent.toUri(0);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            update(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, values, "intent = ?",
                    new String[]{intentStr});
        }
    }

    /**
     * 判断是否需要通知改变
     */
    private void sendNotify(Uri uri) {
        // A missing notify parameter or the value "true" posts the change; any other value, such
        // as "false", suppresses it.
        String notify = uri.getQueryParameter("notify");
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Only whole-table URIs are accepted, and all rows are inserted inside one transaction.
        if (uri.getPathSegments().size() != 1) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
        final String table = uri.getPathSegments().get(0);
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues v: values) {
                addModifiedTime(v);
                // Returning before setTransactionSuccessful makes endTransaction roll back every
                // row already inserted in this batch, so the batch is all or nothing; a failed
                // batch returns 0 and posts no notification, and a row without _id throws and is
                // rolled back the same way.
                if (dbInsertAndCheck(db, table, null, v) < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        sendNotify(uri);
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table;
        int rowCount = 0;

        // A two-segment URI deletes only the row whose _id is the last segment and rejects an
        // extra selection; a one-segment URI deletes by the caller's selection, and a null
        // selection there deletes every row of the table.
        if (uri.getPathSegments().size() == 1) {
            table = uri.getPathSegments().get(0);
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        } else if (!TextUtils.isEmpty(selection)) {
            throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
        } else {
            table = uri.getPathSegments().get(0);
            selection = "_id=" + ContentUris.parseId(uri);
            selectionArgs = null;
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        try {
            // A read-only database is treated as zero rows deleted, so the caller sees 0 and no
            // notification is sent.
            rowCount = db.delete(table, selection, selectionArgs);
        } catch (SQLiteReadOnlyDatabaseException e) {
        }
        if (rowCount > 0) {
            sendNotify(uri);
        }

        return rowCount;
    }

    public long generateNewItemId() {
        return mOpenHelper.generateNewItemId();
    }

    public long generateNewScreenId() {
        return mOpenHelper.generateNewScreenId();
    }

    public void getCommonComponentName(IconCache iconCache) {
        // Clears mCommonFavorite and reruns the common-app and favorite-shortcut passes; both
        // insert their shortcut rows as well as recording components, and the second pass
        // continues from the first one's count.
        mCommonFavorite.clear();
        int count = loadIOSCommon();
        loadFavoritedShortcut(iconCache, count);
    }

    /**
     * @return 得到桌面最大页数
     */
    public long getMaxScreenId() {
        // Returns the helper's counter as it stands, which is -1 when it was never read from the
        // table.
        return mOpenHelper.getMaxScreenId();
    }

    public long getNextNewItemId() {
        // Returns the id generateNewItemId would give next without consuming it; throws while the
        // counter is uninitialized.
        return mOpenHelper.getNextNewItemId();
    }

    @Override
    public String getType(Uri uri) {
        String table;
        String where = null;
        // Returns a directory MIME type for a table URI and an item type for a table/id URI;
        // favorites/5, for example, gives vnd.android.cursor.item/favorites.
        if (uri.getPathSegments().size() == 1) {
            table = uri.getPathSegments().get(0);
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        } else {
            table = uri.getPathSegments().get(0);
            where = "_id=" + ContentUris.parseId(uri);
        }
        if (TextUtils.isEmpty(where)) {
            return "vnd.android.cursor.dir/" + table;
        } else {
            return "vnd.android.cursor.item/" + table;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Find the table name for this
        String table;
        // Only whole-table URIs are accepted, and the caller must supply _id because
        // dbInsertAndCheck throws without it.
        if (uri.getPathSegments().size() == 1) {
            table = uri.getPathSegments().get(0);
        } else {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }

        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        addModifiedTime(values);
        final long rowId = dbInsertAndCheck(db, table, null, values);

        // 插入成功时返回带id的uri
        Uri newUri;
        // A row id above 0 is appended to the request URI, so favorites with row 42 becomes
        // favorites/42, and that item URI is the one notified; otherwise null is returned and
        // nothing is notified.
        if (rowId > 0) {
            newUri = ContentUris.withAppendedId(uri, rowId);
            sendNotify(newUri);
        } else {
            newUri = null;
        }

        return newUri;
    }

    public boolean justLoadedOldDb() {
        synchronized (this) {
            SharedPreferences sp = getContext().getSharedPreferences("com.model.x.launcher.prefs",
                    Context.MODE_PRIVATE);

            // The static flag is consumed on each call, while the two preference flags stay set
            // until justRmLoadedOldDbPref removes them, so the method keeps returning true until
            // then.
            boolean ret = sJustLoadedFromOldDb;
            sJustLoadedFromOldDb = false;
            if (sp.getBoolean("UPGRADED_FROM_OLD_DATABASE", false) || sp
                    .getBoolean("LOAD_FIRST_PAGE_AFTER_IMPORT", false)) {
                ret = true;
            }

            return ret;
        }
    }

    public void justRmLoadedOldDbPref() {
        synchronized (this) {
            SharedPreferences sp = getContext().getSharedPreferences("com.model.x.launcher.prefs",
                    Context.MODE_PRIVATE);
            // Removes at most one flag per call, UPGRADED_FROM_OLD_DATABASE first; when both are
            // set, a second call is needed to clear LOAD_FIRST_PAGE_AFTER_IMPORT.
            if (sp.getBoolean("UPGRADED_FROM_OLD_DATABASE", false)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("UPGRADED_FROM_OLD_DATABASE");
                editor.commit();
            } else if (sp.getBoolean("LOAD_FIRST_PAGE_AFTER_IMPORT", false)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("LOAD_FIRST_PAGE_AFTER_IMPORT");
                editor.commit();
            }
        }
    }

    /**
     * 数据库刚创建时加载默认桌面布局，否则按需加载导入页或新增应用
     */
    synchronized public void loadDefaultFavoritesIfNecessary(int origWorkspaceResId, IconCache iconCache) {
        SharedPreferences sp = getContext().getSharedPreferences("com.model.x.launcher.prefs",
                Context.MODE_PRIVATE);
        boolean addAllAppsInFavorite = false;
        String launchModel = SettingData.getLauncherModel(getContext());

        // The helper's onCreate sets this flag, so this branch runs after a database has been
        // created for the current mode and clears the flag so it does not run again.
        if (sp.getBoolean(LauncherApplication.DISABLE_ALL_APPS ? "EMPTY_DESKTOP_DATABASE_CREATED" :
                "EMPTY_DATABASE_CREATED", false)) {
            int workspaceResId = origWorkspaceResId;

            // With no explicit layout, the XML is chosen by launcher model and by small-phone
            // size, and a layout id saved by an earlier explicit call overrides that choice.
            if (workspaceResId == 0) {
                workspaceResId = R.xml.default_workspace;
                if (TextUtils.equals("launcher_model_s10", launchModel)) {
                    workspaceResId = R.xml.default_workspace_s;
                } else if (TextUtils.equals("launcher_model_ios", launchModel)) {
                    workspaceResId = R.xml.default_workspace_i;
                }
                if (Launcher.isSmallPhone) {
                    workspaceResId = R.xml.default_workspace_smallphone;
                    if (TextUtils.equals("launcher_model_s10", launchModel)) {
                        workspaceResId = R.xml.default_workspace_smallphone_s;
                    } else if (TextUtils.equals("launcher_model_ios", launchModel)) {
                        workspaceResId = R.xml.default_workspace_smallphone_i;
                    }
                }

                workspaceResId = sp.getInt("DEFAULT_WORKSPACE_RESOURCE_ID", workspaceResId);
            }

            SharedPreferences.Editor editor = sp.edit();
            editor.remove(LauncherApplication.DISABLE_ALL_APPS ? "EMPTY_DESKTOP_DATABASE_CREATED" :
                    "EMPTY_DATABASE_CREATED");
            editor.putInt("KEY_RECOMMEND_VERSION", 7);
            if (origWorkspaceResId != 0) {
                editor.putInt("DEFAULT_WORKSPACE_RESOURCE_ID", origWorkspaceResId);
            }

            // createEmptyDB drops and recreates both tables through the helper's onCreate, which
            // resets the id counters to 1 and 0, deletes the widget host and sets the
            // empty-database flag back to true.
            mOpenHelper.createEmptyDB(mOpenHelper.getWritableDatabase());

            mOpenHelper.loadFavorites(mOpenHelper.getWritableDatabase(), workspaceResId);
            // 标记为刚从旧数据库加载
            SharedPreferences spB = mOpenHelper.mContext.getSharedPreferences(
                    "com.model.x.launcher.prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorB = spB.edit();
            // These flags are written after createEmptyDB because its onCreate has just set the
            // empty flag to true again; clearing it here keeps the next call from rebuilding the
            // layout, and UPGRADED_FROM_OLD_DATABASE keeps the else branch below from loading new
            // apps.
            editorB.putBoolean("UPGRADED_FROM_OLD_DATABASE", true);
            editorB.putBoolean(LauncherApplication.DISABLE_ALL_APPS ?
                    "EMPTY_DESKTOP_DATABASE_CREATED" : "EMPTY_DATABASE_CREATED", false);
            editorB.commit();
            editor.commit();
            // Extra shortcuts are added only with an icon cache: the ios model first places common
            // apps, favorite packages continue from that count, the system folder takes the rest,
            // and resetDefaultWorkspace moves the fixed items to the bottom rows. The order
            // matters because each pass skips components the earlier passes recorded in
            // mCommonFavorite.
            if (iconCache != null) {
                int countFavorite = 0;
                if (TextUtils.equals("launcher_model_ios", launchModel)) {
                    countFavorite = loadIOSCommon();
                }
                countFavorite = loadFavoritedShortcut(iconCache, countFavorite);
                loadSystemFolder(iconCache, countFavorite);
                resetDefaultWorkspace(getContext());
            }
        } else if (!sp.getBoolean("UPGRADED_FROM_OLD_DATABASE", false)) {
            // Later calls, once the old-database flag is cleared, load either the import first
            // page when that flag is set or the new-apps XML, which loadNewApps gates by its
            // version tag.
            int defResId;

            if (sp.getBoolean("LOAD_FIRST_PAGE_AFTER_IMPORT", false)) {
                defResId = R.xml.first_page_import;
                if (Launcher.isSmallPhone) {
                    defResId = R.xml.first_page_import_smallphone;
                }

                mOpenHelper.loadFavorites(mOpenHelper.getWritableDatabase(), defResId);
            } else {
                defResId = R.xml.new_apps;

                mOpenHelper.loadNewApps(mOpenHelper.getWritableDatabase(), defResId);
            }
        }

        // The flag defaults to true and is set to false on the first call that reads it, so the
        // all-apps shortcut is considered at most once while the preference exists.
        boolean needAddAllAppsShortcut = sp.getBoolean("NEED_ADD_ALLAPPS_SHORTCUT", true);
        if (needAddAllAppsShortcut) {
            sp.edit().putBoolean("NEED_ADD_ALLAPPS_SHORTCUT", false).commit();
            if (!AppsCustomizePagedView.DISABLE_ALL_APPS) {
                addAllAppsInFavorite = true;
            }
        }

        // The all-apps shortcut XML is loaded only when the flavor is neither S10 nor S20 and the
        // stored model is the s10 one.
        if (addAllAppsInFavorite && !Utilities.IS_S10_LAUNCHER && !Utilities.IS_S20_LAUNCHER
                && TextUtils.equals("launcher_model_s10", launchModel)) {
            int resIndentifier = TextUtils.equals("launcher_model_s10", launchModel)
                    ? R.xml.allapps_shortcut_s : R.xml.allapps_shortcut;
            mOpenHelper.loadFavorites(mOpenHelper.getWritableDatabase(), resIndentifier);
        }
    }

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        // Building the helper opens the database in its constructor on JB and later, which runs
        // the helper's onCreate or onUpgrade when needed and reads the id counters; the instance
        // is then registered with LauncherAppState.
        mOpenHelper = new DatabaseHelper(context);
        LauncherAppState.setLauncherProvider(this);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (this) {
            if (mOpenHelper == null) {
                mOpenHelper = new DatabaseHelper(getContext());
            }
        }
        String table;
        // Same URI rules as delete: a two-segment URI reads only the row with that _id and rejects
        // a caller's selection.
        if (uri.getPathSegments().size() == 1) {
            table = uri.getPathSegments().get(0);
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        } else if (!TextUtils.isEmpty(selection)) {
            throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
        } else {
            table = uri.getPathSegments().get(0);
            selection = "_id=" + ContentUris.parseId(uri);
            selectionArgs = null;
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table);
        // The writable database is used for reads too; the returned cursor watches the request
        // URI, so a notification on that URI from sendNotify reaches it.
        Cursor result = qb.query(mOpenHelper.getWritableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table;
        // Same URI rules as delete: a two-segment URI updates only the row with that _id and
        // rejects a selection, which is why resetDefaultWorkspace passes a whole-table URI with
        // its own selection.
        if (uri.getPathSegments().size() == 1) {
            table = uri.getPathSegments().get(0);
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        } else if (!TextUtils.isEmpty(selection)) {
            throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
        } else {
            table = uri.getPathSegments().get(0);
            selection = "_id=" + ContentUris.parseId(uri);
            selectionArgs = null;
        }
        addModifiedTime(values);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = 0;
        try {
            // Any SQLException becomes a count of 0, which also skips the notification.
            count = db.update(table, values, selection, selectionArgs);
        } catch (SQLException e) {
        }
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    public void updateMaxItemId(long id) {
        // Delegates to the helper, which sets the item counter to id + 1.
        mOpenHelper.updateMaxItemId(id);
    }

    public void updateMaxScreenId(long id) {
        // Delegates to the helper, which sets the screen counter to the id itself.
        mOpenHelper.updateMaxScreenId(id);
    }

    /**
     * This class takes care of creating and upgrading the launcher database
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Context used for resources, preferences, the package manager and widget binding
         * throughout the helper.
         */
        private final Context mContext;
        /**
         * Host id 1024 owns every widget id allocated while loading layouts and converting old
         * widgets; onCreate deletes this host, which releases all of them.
         */
        private final AppWidgetHost mAppWidgetHost;
        /**
         * In-memory id counters where -1 means not yet read; generateNewItemId and
         * generateNewScreenId throw while they are negative, so they must be set from the table,
         * by onCreate or by the update methods before any insert.
         */
        private long mMaxItemId = -1;
        private long mMaxScreenId = -1;

        DatabaseHelper(Context context) {
            // Database launcher.db at schema version 15; opening an older file runs onUpgrade,
            // which steps the schema up to 15 or rebuilds it.
            super(context, "launcher.db", null, 15);
            mContext = context;
            mAppWidgetHost = new AppWidgetHost(context, 1024);

            // In the case where neither onCreate nor onUpgrade gets called, we read
            // the maxid from DB
            String favoriteTableName = TABLE_FAVORITES;
            String workspaceScreensTableName = TABLE_WORKSPACE_SCREENS;
            // tableExists opens the database, so by this check onCreate or onUpgrade has already
            // run; if either table for the current mode is still missing, both are created here.
            if (!tableExists(TABLE_FAVORITES) || !tableExists(TABLE_WORKSPACE_SCREENS)) { // favorites表和
                // workspaceScreens表不存在
                Log.e("Launcher.LauncherProvider",
                        "Tables are missing after onCreate has been called. Trying to recreate");
                // 重新创建数据表
                final SQLiteDatabase db = getWritableDatabase();
                UserManagerCompat.getInstance(this.mContext).getSerialNumberForUser(UserHandleCompat.myUserHandle());
                LauncherSettings.Favorites.addTableToDb(db, true);
                addWorkspacesTable(getWritableDatabase(), true);
            }
            try {
                // When onCreate ran during the check above it has already set the counters to 1
                // and 0, so they are not read back; otherwise they become the table's MAX(_id).
                if (mMaxItemId == -1) {
                    mMaxItemId = initializeMaxItemId(getWritableDatabase());
                }
                if (mMaxScreenId == -1) {
                    mMaxScreenId = initializeMaxScreenId(getWritableDatabase());
                }
            } catch (Exception e) {
                // A failed read leaves a counter at -1, so the first request for a new id throws.
                e.printStackTrace();
            }
        }

        /**
         * 添加应用快捷方式，找不到应用时尝试替代应用或默认的dock快捷方式
         */
        private long addAppShortcut(SQLiteDatabase db, ContentValues values, TypedArray a,
                                    PackageManager packageManager, Intent intent) {
            // Returns the new row id, or -1 when no activity is found and no built-in replacement
            // applies. Attribute 4 of the favorite tag is the package and attribute 0 is the
            // class.
            long id = -1;
            ActivityInfo info = null;
            String packageName = a.getString(4);
            String className = a.getString(0);
            ComponentName cn = null;
            try {
                cn = new ComponentName(packageName, className);
                info = packageManager.getActivityInfo(cn, 0);
                try {
                    // When the component exists, rows placed in container -101 for the dialer,
                    // mms, contacts or browser package also save it as that kind's default in
                    // SettingData.
                    saveDockCallAndMessage(values, packageName, cn);
                } catch (Exception e) {
                }
            } catch (PackageManager.NameNotFoundException e) { // 系统应用没有找到包名可以用ComponentName获取
                // 进行再次获取
                try {
                    // A missing component is retried under the package's canonical name; if that
                    // also fails, switchIntentAInfo looks for another installed app of the same
                    // kind.
                    String packageNames[] = {packageName};
                    packageNames = packageManager.currentToCanonicalPackageNames(packageNames);
                    ComponentName canonicalCn = new ComponentName(packageNames[0], className);
                    cn = canonicalCn;
                    try {
                        info = packageManager.getActivityInfo(canonicalCn, 0);
                        saveDockCallAndMessage(values, packageName, canonicalCn);
                    } catch (PackageManager.NameNotFoundException e1) {
                        // 容错处理切换应用
                        int container = Integer.parseInt("" + values.get("container"));

                        info = switchIntentAInfo(packageManager, packageName);
                        if (info != null) {
                            cn = new ComponentName(info.packageName, info.name);
                        }
                    } catch (Exception e1) {
                    }
                } catch (Exception e1) {
                }
            } catch (Exception ex) {
                info = null;
            }

            if (info == null) {
                // Still without an app, the dialer, mms, browser and camera packages become
                // shortcuts to launcher-internal choosers: a com.model.x.launcher URI intent,
                // itemType 1, a built-in icon picked by flavor, spanX 0, 1, 2 or 3 by kind and
                // spanY 0.
                if (TextUtils.equals(packageName, "com.android.dialer")) {
                    Intent twelveKeyDialer;
                    try {
                        twelveKeyDialer = Intent.parseUri("com.model.x.launcher://choose_apps_phone/", 0);
                    } catch (URISyntaxException e) {
                        return id;
                    }
                    twelveKeyDialer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    values.put("intent", twelveKeyDialer.toUri(0));
                    values.put("itemType", 1);
                    values.put("title",
                            mContext.getResources().getString(
                                    R.string.dock_dialer));
                    values.put("iconType", 0);
                    values.put("iconPackage",
                            mContext.getPackageName());
                    String iconResource;
                    if (Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER) {
                        iconResource = mContext.getResources().getResourceName(R.drawable.s8_theme_phone_common);
                    } else if (Utilities.IS_CREATIVE_LAUNCHER) {
                        iconResource = mContext.getResources().getResourceName(R.drawable.create_theme_phone);
                    } else {
                        iconResource = mContext.getResources().getResourceName(R.drawable.n_theme_phone);
                    }
                    values.put("iconResource",
                            iconResource);

                    values.put("spanX", 0);
                    values.put("spanY", 0);
                    long allocatedId = generateNewItemId();
                    values.put("_id", allocatedId);
                    if (dbInsertAndCheck(db, TABLE_FAVORITES, null, values) < 0) {
                        return -1;
                    }
                    return allocatedId;
                } else if (TextUtils.equals(packageName, "com.android.mms")) {
                    Intent twelveKeyMMS;
                    try {
                        twelveKeyMMS = Intent.parseUri("com.model.x.launcher://choose_apps_sms/", 0);
                    } catch (URISyntaxException e) {
                        return id;
                    }
                    twelveKeyMMS.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    values.put("intent", twelveKeyMMS.toUri(0));
                    values.put("itemType", 1);
                    values.put("title",
                            mContext.getResources().getString(R.string.dock_mms));
                    values.put("iconType", 0);
                    values.put("iconPackage",
                            mContext.getPackageName());
                    String iconResource;
                    if (Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER) {
                        iconResource = mContext.getResources().getResourceName(R.drawable.s8_theme_sms_common);
                    } else if (Utilities.IS_CREATIVE_LAUNCHER) {
                        iconResource = mContext.getResources().getResourceName(R.drawable.create_theme_sms);
                    } else {
                        iconResource = mContext.getResources().getResourceName(R.drawable.n_theme_sms);
                    }
                    values.put("iconResource",
                            iconResource);

                    values.put("spanX", 1);
                    values.put("spanY", 0);
                    long allocatedId = generateNewItemId();
                    values.put("_id", allocatedId);
                    if (dbInsertAndCheck(db, TABLE_FAVORITES, null, values) < 0) {
                        return -1;
                    }
                    return allocatedId;
                } else if (TextUtils.equals(packageName, "com.android.browser")) {
                    Intent twelveKeyBrowser;
                    try {
                        twelveKeyBrowser = Intent.parseUri("com.model.x.launcher://choose_apps_browser/", 0);
                    } catch (URISyntaxException e) {
                        return id;
                    }
                    twelveKeyBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    values.put("intent", twelveKeyBrowser.toUri(0));
                    values.put("itemType", 1);
                    values.put("title",
                            mContext.getResources().getString(R.string.dock_browser));
                    values.put("iconType", 0);
                    values.put("iconPackage",
                            mContext.getPackageName());
                    String iconResource;
                    if (Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER) {
                        iconResource = mContext.getResources().getResourceName(
                                R.drawable.s8_theme_browser_common);
                    } else if (Utilities.IS_CREATIVE_LAUNCHER) {
                        iconResource = mContext.getResources().getResourceName(
                                R.drawable.create_browser);
                    } else {
                        iconResource = mContext.getResources().getResourceName(
                                R.drawable.theme_browser);
                    }
                    values.put("iconResource",
                            iconResource);

                    values.put("spanX", 2);
                    values.put("spanY", 0);
                    long allocatedId = generateNewItemId();
                    values.put("_id", allocatedId);
                    if (dbInsertAndCheck(db, TABLE_FAVORITES, null, values) < 0) {
                        return -1;
                    }
                    return allocatedId;
                } else if (TextUtils.equals(packageName, "com.android.camera")) {
                    Intent twelveKeyCamera;
                    try {
                        twelveKeyCamera = Intent.parseUri("com.model.x.launcher://choose_apps_camera/", 0);
                    } catch (URISyntaxException e) {
                        return id;
                    }
                    twelveKeyCamera.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    values.put("intent", twelveKeyCamera.toUri(0));
                    values.put("itemType", 1);
                    values.put("title",
                            mContext.getResources().getString(R.string.dock_camera));
                    values.put("iconType", 0);
                    values.put("iconPackage",
                            mContext.getPackageName());
                    String iconResource;
                    if (Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER) {
                        iconResource = mContext.getResources().getResourceName(
                                R.drawable.s8_theme_camera_common);
                    } else if (Utilities.IS_CREATIVE_LAUNCHER) {
                        iconResource = mContext.getResources().getResourceName(
                                R.drawable.create_camera);
                    } else {
                        iconResource = mContext.getResources().getResourceName(
                                R.drawable.theme_camera);
                    }
                    values.put("iconResource",
                            iconResource);

                    values.put("spanX", 3);
                    values.put("spanY", 0);
                    long allocatedId = generateNewItemId();
                    values.put("_id", allocatedId);
                    if (dbInsertAndCheck(db, TABLE_FAVORITES, null, values) < 0) {
                        return -1;
                    }
                    return allocatedId;
                }
            }
            // Any other package without a resolvable activity is skipped with -1.
            if (info == null) {
                return -1;
            }
            try {
                // The same intent object is reused for a whole XML load; setting the component and
                // flags right before toUri makes the stored string describe only this favorite.
                intent.setComponent(cn);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                values.put("intent", intent.toUri(0));
                values.put("title", info.loadLabel(packageManager).toString());
                values.put("itemType", 0);
                values.put("spanX", 1);
                values.put("spanY", 1);
                id = generateNewItemId();
                values.put("_id", id);
                if (dbInsertAndCheck(db, TABLE_FAVORITES, null, values) < 0) {
                    return -1;
                }

                // Placed components are recorded so the later desktop passes skip them: in
                // mCommonFavorite for most flavors and in dockItems for the OS14 and iOS flavors.
                if (!Utilities.IS_OS14_LAUNCHER && !Utilities.IS_IOS_LAUNCHER) {
                    mCommonFavorite.add(cn);
                } else {
                    dockItems.add(cn);
                }

            } catch (Exception e) {
            }

            return id;
        }

        /**
         * Reads one appwidget tag and its nested extras, then inserts the widget row; returns
         * false when the tag names no provider or the provider is not installed.
         */
        private boolean addAppWidget(XmlResourceParser parser, AttributeSet attrs, int type,
                                     final SQLiteDatabase db, final ContentValues values, TypedArray a,
                                     PackageManager packageManager) throws XmlPullParserException, IOException {

            String packageName = a.getString(4);
            String className = a.getString(0);

            // Widgets need both a package and a class, and the provider must exist as a receiver,
            // directly or under its canonical package name, or the tag is skipped.
            if (packageName == null || className == null) {
                return false;
            }

            ComponentName cn = new ComponentName(packageName, className);
            try {
                packageManager.getReceiverInfo(cn, 0);
            } catch (Exception e) {
                String[] packages = packageManager.currentToCanonicalPackageNames(new String[]{
                        packageName});
                cn = new ComponentName(packages[0], className);
                try {
                    packageManager.getReceiverInfo(cn, 0);
                } catch (Exception e1) {
                    return false;
                }
            }

            // Attributes 6 and 7 give the span, with 0 when absent.
            int spanX = a.getInt(6, 0);
            int spanY = a.getInt(7, 0);

            // 读取小部件的extra参数
            Bundle extras = new Bundle();
            int widgetDepth = parser.getDepth();
            // Reads the widget's children up to its own end tag; each must be an extra with both
            // key and value. Anything else throws a RuntimeException that the loader catches,
            // which ends the load of the rest of that XML file.
            while ((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > widgetDepth) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                TypedArray ar = mContext.obtainStyledAttributes(attrs, R.styleable.Extra);
                if (!"extra".equals(parser.getName())) {
                    throw new RuntimeException("Widgets can contain only extras");
                }
                String key = ar.getString(0);
                String value = ar.getString(1);
                if (key == null || value == null) {
                    throw new RuntimeException("Widget extras must have a key and value");
                }
                extras.putString(key, value);
                ar.recycle();
            }

            return addAppWidget(db, values, cn, spanX, spanY, extras);
        }

        @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
        private boolean addAppWidget(final SQLiteDatabase db, final ContentValues values,
                                     ComponentName cn, int spanX, int spanY, Bundle extras) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
            boolean allocatedAppWidget = false;

            try {
                // A fresh widget id is allocated from the host for each widget and stored with the
                // row as itemType 4, together with the provider's flattened component name.
                int appWidgetId = mAppWidgetHost.allocateAppWidgetId();

                values.put("itemType", 4);
                values.put("spanX", spanX);
                values.put("spanY", spanY);
                values.put("appWidgetId", appWidgetId);
                values.put("appWidgetProvider", cn.flattenToString());
                long allocatedId = generateNewItemId();
                values.put("_id", allocatedId);
                dbInsertAndCheck(db, TABLE_FAVORITES, null, values);

                allocatedAppWidget = true;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // bindAppWidgetIdIfAllowed binds only when the launcher is permitted to; the
                    // row stays in the table whether or not binding happens.
                    appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, cn);
                }

                // Extras from the layout are sent to the provider as a configure broadcast that
                // carries the new widget id.
                if (extras != null && !extras.isEmpty()) {
                    Intent intent = new Intent("com.android.launcher.action.APPWIDGET_DEFAULT_WORKSPACE_CONFIGURE");
                    intent.setComponent(cn);
                    intent.putExtras(extras);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    mContext.sendBroadcast(intent);
                }
            } catch (RuntimeException ex) {
                // A RuntimeException anywhere above, such as from a null component passed by
                // addSearchWidget, is logged and yields false.
                Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", ex);
            }

            return allocatedAppWidget;
        }

        private long addFolder(SQLiteDatabase db, ContentValues values) {
            // Folder rows are itemType 2 and 1x1; the returned id is what folder children use as
            // their container, and -1 is returned when the insert does not produce a positive row
            // id.
            values.put("itemType", 2);
            values.put("spanX", 1);
            values.put("spanY", 1);
            long allocatedId = generateNewItemId();
            values.put("_id", allocatedId);
            if (dbInsertAndCheck(db, TABLE_FAVORITES, null, values) <= 0) {
                return -1;
            } else {
                return allocatedId;
            }
        }

        private boolean addKKWidget(final SQLiteDatabase db, final ContentValues values, final TypedArray a) {
            boolean allocateKKWidget = false;
            // Attribute 10 supplies the value stored in appWidgetId; no host allocation or binding
            // happens, and the row is itemType 5 with the span from attributes 6 and 7.
            int spanX = a.getInt(6, 0);
            int spanY = a.getInt(7, 0);
            int wid = a.getInt(10, 0);
            try {
                values.put("itemType", 5);
                values.put("spanX", spanX);
                values.put("spanY", spanY);
                values.put("appWidgetId", wid);
                long allocatedId = generateNewItemId();
                values.put("_id", allocatedId);
                dbInsertAndCheck(db, TABLE_FAVORITES, null, values);
                allocateKKWidget = true;
            } catch (RuntimeException ex) {
                Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", ex);
            }
            return allocateKKWidget;
        }

        private boolean addSearchWidget(SQLiteDatabase db, ContentValues values) {
            // Uses a fixed 4x1 span, the provider found by getSearchWidgetProvider and no extras.
            ComponentName cn = getSearchWidgetProvider();
            return addAppWidget(db, values, cn, 4, 1, null);
        }

        private long addUriShortcut(SQLiteDatabase db, ContentValues values, TypedArray a) {
            Resources r = mContext.getResources();
            final int iconResId = a.getResourceId(3, 0);
            final int titleResId = a.getResourceId(8, 0);
            Intent intent;
            try {
                intent = Intent.parseUri(
                        "com.model.x.launcher" + a.getString(9), 0);
                // Both an icon and a title resource are required; the icon is stored by resource
                // name with iconType 0 and the launcher's own package as iconPackage.
                if (iconResId == 0 || titleResId == 0) {
                    return -1;
                }
            } catch (URISyntaxException e) {
                return -1;
            }
            // The id is drawn before the insert, so a failed insert still consumes it and the
            // method returns -1.
            long id = generateNewItemId();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            values.put("intent", intent.toUri(0));
            values.put("title", r.getString(titleResId));
            values.put("itemType", 1);
            values.put("spanX", 1);
            values.put("spanY", 1);
            values.put("iconType", 0);
            values.put("iconPackage", mContext.getPackageName());
            values.put(
                    "iconResource",
                    r.getResourceName(iconResId));
            values.put("_id", id);

            if (dbInsertAndCheck(db, TABLE_FAVORITES, null, values) < 0) {
                values.toString();
                return -1;
            }
            return id;
        }

        private void addWorkspacesTable(SQLiteDatabase db, boolean optional) {
            // Creates the screens table with _id, screenRank and a modified column defaulting to
            // 0; the statement has no IF NOT EXISTS, so running it when the table already exists
            // throws an SQLException.
            db.execSQL("CREATE TABLE " + TABLE_WORKSPACE_SCREENS + " (" +
                    "_id" + " INTEGER," +
                    "screenRank" + " INTEGER," +
                    "modified" + " INTEGER NOT NULL DEFAULT 0" +
                    ");");
        }

        private static final void beginDocument(XmlPullParser parser, String firstElementName)
                throws XmlPullParserException, IOException {
            int type;
            // Skips everything before the first start tag, which must be the expected root
            // element; reaching the end of the document first, or finding another root name,
            // throws XmlPullParserException.
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // 跳过文档头部
            }
            if (type != XmlPullParser.START_TAG) {
                throw new XmlPullParserException("No start tag found");
            }
            if (!parser.getName().equals(firstElementName)) {
                throw new XmlPullParserException("Unexpected start tag: found " + parser.getName() +
                        ", expected " + firstElementName);
            }
        }

        /**
         * 将旧的搜索/相框小部件转换为appwidget
         */
        @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
        private void convertWidgets(SQLiteDatabase db) {
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
            // Selects rows of the legacy item types 1001 and 1002. Each becomes an itemType 4
            // widget with a new host id: 1001 as a 4x1 widget bound to the search provider, and
            // 1002 as a 2x2 widget bound to the camera package's photo provider.
            final String selectWhere = buildOrWhereString("itemType", new int[]{1002, 1001});

            Cursor c = null;

            db.beginTransaction();
            try {
                c = db.query(TABLE_FAVORITES, new String[]{"_id", "itemType"},
                        selectWhere, null, null, null, null);

                final ContentValues values = new ContentValues();
                while (c != null && c.moveToNext()) {
                    long favoriteId = c.getLong(0);
                    int favoriteType = c.getInt(1);

                    try {
                        int appWidgetId = mAppWidgetHost.allocateAppWidgetId();

                        values.clear();
                        values.put("itemType", 4);
                        values.put("appWidgetId", appWidgetId);

                        if (favoriteType == 1001) {
                            values.put("spanX", 4);
                            values.put("spanY", 1);
                        } else {
                            values.put("spanX", 2);
                            values.put("spanY", 2);
                        }

                        String updateWhere = "_id=" + favoriteId;
                        // The row is rewritten before binding, so it stays converted even when
                        // binding is skipped below API 16 or throws.
                        db.update(TABLE_FAVORITES, values, updateWhere, null);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ComponentName cn;
                            if (favoriteType == 1002) {
                                cn = new ComponentName("com.android.camera",
                                        "com.android.camera.PhotoAppWidgetProvider");
                            } else if (favoriteType == 1001) {
                                cn = getSearchWidgetProvider();
                            } else {
                                continue;
                            }
                            appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, cn);
                        }
                    } catch (RuntimeException ex) {
                        Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", ex);
                    }
                }

                db.setTransactionSuccessful();
            } catch (SQLException ex) {
            } finally {
                db.endTransaction();
                if (c != null) {
                    c.close();
                }
            }

            // The item counter is refreshed from the table after the pass.
            mMaxItemId = initializeMaxItemId(db);
        }

        private ComponentName getSearchWidgetProvider() {
            SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
            ComponentName searchComponent = null;
            // Returns the first installed widget provider from the global search activity's
            // package, or null when there is no search activity, the lookup throws, or that
            // package has no widget.
            try {
                searchComponent = searchManager.getGlobalSearchActivity();
            } catch (Exception | Error e) {
            }
            if (searchComponent == null) {
                return null;
            }
            String providerPkg = searchComponent.getPackageName();
            List<AppWidgetProviderInfo> providers = AppWidgetManager.getInstance(mContext)
                    .getInstalledProviders();
            if (providers != null) {
                for (int i = 0; i < providers.size(); i++) {
                    ComponentName provider = providers.get(i).provider;
                    if (provider != null && provider.getPackageName().equals(providerPkg)) {
                        return provider;
                    }
                }
            }
            return null;
        }

        private long initializeMaxItemId(SQLiteDatabase db) {
            // Uses MAX(_id); an empty table yields NULL, which getLong reads as 0, so the
            // exception fires only when the query returns no row at all.
            Cursor c = db.rawQuery("SELECT MAX(_id) FROM " + TABLE_FAVORITES, null);

            long id = -1;
            if (c != null && c.moveToNext()) {
                id = c.getLong(0);
            }
            if (c != null) {
                c.close();
            }

            if (id == -1) {
                throw new RuntimeException("Error: could not query max item id");
            }

            return id;
        }

        private long initializeMaxScreenId(SQLiteDatabase db) {
            // Same as the item counter: an empty screens table gives 0, so the first generated
            // screen id is 1.
            Cursor c = db.rawQuery("SELECT MAX(_id) FROM " + TABLE_WORKSPACE_SCREENS, null);

            long id = -1;
            if (c != null && c.moveToNext()) {
                id = c.getLong(0);
            }
            if (c != null) {
                c.close();
            }

            if (id == -1) {
                throw new RuntimeException("Error: could not query max screen id");
            }

            return id;
        }

        /**
         * 从xml加载新增应用；xml中的version不高于已记录的版本时停止加载
         *
         * @param db                  The database to write the values into
         * @param workspaceResourceId The resource id of the xml file
         */
        private int loadNewApps(SQLiteDatabase db, int workspaceResourceId) {
            // Handles tags as loadFavorites does, but is gated by a version tag, places allapps at
            // screen and cellX both equal to half of config_dock_num, and has no toolbox,
            // system-folder or lock-switch handling. Returns how many top-level items were added.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ContentValues values = new ContentValues();
            PackageManager packageManager = mContext.getPackageManager();
            int count = 0;

            try {
                XmlResourceParser parser = mContext.getResources().getXml(workspaceResourceId);
                AttributeSet attrs = Xml.asAttributeSet(parser);
                beginDocument(parser, "favorites");
                final int depth = parser.getDepth();

                int type;
                while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) &&
                        type != XmlPullParser.END_DOCUMENT) {

                    if (type != XmlPullParser.START_TAG) {
                        continue;
                    }

                    final String name = parser.getName();

                    // A version tag ends the load unless its first attribute parses to a number
                    // above the stored key_new_kkapps_version (default 1): with 3 stored, version
                    // 4 is saved and loading goes on, while version 3 or an unparseable value
                    // returns the count so far.
                    if ("version".equals(name)) {
                        int version = 0;
                        try {
                            version = Integer.parseInt(parser.getAttributeValue(0));
                        } catch (Exception e) {
                        }
                        SharedPreferences sp = mContext.getSharedPreferences("com.model.x.launcher.prefs",
                                Context.MODE_PRIVATE);
                        int oldVersion = sp.getInt("key_new_kkapps_version", 1);
                        if (version == 0 || version <= oldVersion) {
                            return count;
                        }
                        sp.edit().putInt("key_new_kkapps_version", version).commit();
                    } else if ("include".equals(name)) {
                        final TypedArray sa = mContext.obtainStyledAttributes(attrs,
                                R.styleable.Include);
                        final int resId = sa.getResourceId(0, 0);
                        // An include may not point to 0 or to this same file; its items are loaded
                        // through loadFavorites, so a nested file is not version-gated.
                        if (resId != 0 && resId != workspaceResourceId) {
                            count += loadFavorites(db, resId);
                            mMaxItemId = -1;
                        } else {
                            String.format("Skipping <include workspace=0x%08x>", resId);
                        }
                        sa.recycle();
                    } else {
                        boolean result = true;
                        final TypedArray a = mContext.obtainStyledAttributes(attrs,
                                R.styleable.Favorite);
                        long container = -100;
                        if (a.hasValue(1)) {
                            // Container defaults to -100; a container value that is not a number
                            // throws NumberFormatException, which the outer RuntimeException catch
                            // turns into an early end of the load.
                            container = Long.valueOf(a.getString(1));
                        }
                        String screenStr = a.getString(5);
                        String cellXStr = a.getString(11);
                        String cellYStr = a.getString(12);
                        values.clear();
                        values.put("container", container);
                        values.put("cellY", cellYStr);

                        if ("allapps".equals(name)) {
                            // With config_dock_num 5 the all-apps entry goes to screen 2 and cellX
                            // 2.
                            int index = mContext.getResources().getInteger(R.integer.config_dock_num) / 2;
                            values.put("screen", index);
                            values.put("cellX", index);
                        } else {
                            values.put("screen", screenStr);
                            values.put("cellX", cellXStr);
                        }

                        if ("favorite".equals(name)) {
                            result = addAppShortcut(db, values, a, packageManager, intent) >= 0;
                        } else if ("search".equals(name)) {
                            result = addSearchWidget(db, values);
                        } else if ("appwidget".equals(name)) {
                            result = addAppWidget(parser, attrs, type, db, values, a, packageManager);
                        } else if ("kkwidget".equals(name)) {
                            result = addKKWidget(db, values, a);
                        } else if ("shortcut".equals(name)) {
                            result = addUriShortcut(db, values, a) >= 0;
                        } else if ("allapps".equals(name)) {
                            result = addUriShortcut(db, values, a) >= 0;
                        } else if ("folder".equals(name)) {
                            int titleResId = a.getResourceId(8, -1);
                            String title = titleResId != -1 ? mContext.getResources().getString(titleResId)
                                    : mContext.getResources().getString(R.string.folder_name);
                            values.put("title", title);

                            long folderId = addFolder(db, values);
                            result = folderId >= 0;

                            ArrayList<Long> folderItems = new ArrayList<Long>();

                            int folderDepth = parser.getDepth();
                            while ((type = parser.next()) != XmlPullParser.END_TAG ||
                                    parser.getDepth() > folderDepth) {

                                if (type != XmlPullParser.START_TAG) {
                                    continue;
                                }

                                final String folder_item_name = parser.getName();
                                TypedArray ar = mContext.obtainStyledAttributes(attrs,
                                        R.styleable.Favorite);
                                values.clear();
                                values.put("container", folderId);
                                if ("favorite".equals(folder_item_name) && folderId >= 0) {
                                    long id = addAppShortcut(db, values, ar, packageManager, intent);
                                    if (id >= 0) {
                                        folderItems.add(id);
                                    }
                                } else if ("shortcut".equals(folder_item_name) && folderId >= 0) {
                                    long id = addUriShortcut(db, values, ar);
                                    if (id >= 0) {
                                        folderItems.add(id);
                                    }
                                } else {
                                    throw new RuntimeException("Folders can " +
                                            "contain only shortcuts");
                                }
                                ar.recycle();
                            }
                            // 文件夹中少于2个条目时删除文件夹及其中的条目
                            if (folderItems.size() < 2 && folderId >= 0) {
                                deleteId(db, folderId);
                                if (folderItems.size() > 0) {
                                    deleteId(db, folderItems.get(0));
                                }
                                // A folder with one valid child loses both its own row and the
                                // child's row and is not counted.
                                result = false;
                            }
                        } else {
                            result = false;
                        }

                        if (result) {
                            count++;
                        }
                        a.recycle();
                    }
                }
            } catch (XmlPullParserException e) { //文件格式异常
            } catch (IOException e) { //文件无法读取
            } catch (RuntimeException e) {
            }

            // Reads the counter back from the table when it was left at -1.
            if (mMaxItemId == -1) {
                mMaxItemId = initializeMaxItemId(db);
            }

            return count;
        }

        /**
         * Loads the default set of favorites from an xml file.
         *
         * @param db                  The database to write the values into
         * @param workspaceResourceId The resource id of the xml file containing the default workspace favorites
         */
        private int loadFavorites(SQLiteDatabase db, int workspaceResourceId) {
            // Each non-include tag is read through the Favorite styleable, given container,
            // screen, cellX and cellY, and dispatched on its name to one of the add methods. The
            // count covers top-level items that were added, including those from included files.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // values and intent are shared by every tag; each tag clears values before filling it.
            ContentValues values = new ContentValues();
            PackageManager packageManager = mContext.getPackageManager();
            int count = 0;

            try {
                XmlResourceParser parser = mContext.getResources().getXml(workspaceResourceId);
                AttributeSet attrs = Xml.asAttributeSet(parser);
                beginDocument(parser, "favorites");  // 文档根节点必须为favorites
                final int depth = parser.getDepth();  // 获取当前解析深度

                int type;
                while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) &&
                        type != XmlPullParser.END_DOCUMENT) {

                    if (type != XmlPullParser.START_TAG) {
                        continue;
                    }

                    final String name = parser.getName();

                    // 读取到了<include标签，这个标签中有个地址引用就继续吧剩余的读取出来
                    if ("include".equals(name)) {
                        final TypedArray sa =
                                mContext.obtainStyledAttributes(
                                        attrs, R.styleable.Include);

                        final int resId =
                                sa.getResourceId(0, 0);

                        if (resId != 0 && resId != workspaceResourceId) {
                            count += loadFavorites(db, resId);
                            mMaxItemId = -1;
                        } else {
                            // 跳过无效或引用自身的include
                            String str = "Skipping <include workspace=0x%08x>";
                            String.format(str, resId);
                        }
                        sa.recycle();
                    } else {
                        // currentScreenNo holds the id returned by the add call for the tag, not a
                        // screen number; for a folder it is the container id given to its
                        // children.
                        long currentScreenNo = 0;
                        String tagName = parser.getName();
                        boolean result = true;
                        final TypedArray a = mContext.obtainStyledAttributes(
                                attrs, R.styleable.Favorite);
                        long container = -100;
                        String containerStr = "";
                        if (a.hasValue(1)) {
                            containerStr = a.getString(1);
                            container = Long.valueOf(containerStr);
                        }
                        String screenStr = a.getString(5);
                        String cellXStr = a.getString(11);
                        String cellYStr = a.getString(12);
                        values.clear();
                        values.put("container", container);
                        values.put("cellY", cellYStr);

                        if ("allapps".equals(tagName)) {
                            // Here the all-apps entry keeps its XML screen and takes cellX equal
                            // to half of config_dock_num, e.g. 2 when that value is 5.
                            int index = mContext.getResources().getInteger(R.integer.config_dock_num) / 2;
                            values.put("screen", screenStr);
                            values.put("cellX", index);
                        } else {
                            values.put("screen", screenStr);
                            values.put("cellX", cellXStr);
                        }

                        if ("favorite".equals(tagName)) {
                            currentScreenNo = addAppShortcut(db, values, a, packageManager, intent);
                            result = currentScreenNo >= 0;
                        } else if ("search".equals(tagName)) {
                            result = addSearchWidget(db, values);
                        } else if ("appwidget".equals(tagName)) {
                            result = addAppWidget(parser, attrs, type, db, values, a, packageManager);
                        } else if ("kkwidget".equals(tagName)) {
                            result = addKKWidget(db, values, a);
                        } else if ("shortcut".equals(tagName)) {
                            currentScreenNo = addUriShortcut(db, values, a);
                            result = currentScreenNo >= 0;
                        } else if ("allapps".equals(tagName)) {
                            currentScreenNo = addUriShortcut(db, values, a);
                            result = currentScreenNo >= 0;
                        } else if ("folder".equals(tagName)) {
                            int titleResId = a.getResourceId(8, -1);
                            String title = titleResId != -1 ? mContext.getResources().getString(titleResId)
                                    : mContext.getResources().getString(R.string.folder_name);
                            values.put("title", title);

                            currentScreenNo = addFolder(db, values);
                            result = currentScreenNo >= 0;

                            String folderKey = "";
                            if (a.hasValue(2)) {
                                folderKey = a.getString(2);
                            }
                            // A folder keyed toolbox has its id registered through
                            // FolderInfo.addToolboxFolderKey.
                            if ("toolbox".equals(folderKey)) {
                                FolderInfo.addToolboxFolderKey(mContext, currentScreenNo);
                            }

                            ArrayList<Long> folderItems = new ArrayList<Long>();

                            int folderDepth = parser.getDepth();  // 当前文档节点的深度，注意当前深度应该大于1
                            // Reads the folder's children up to its own end tag; a child that is
                            // neither favorite nor shortcut, or any child after a failed folder
                            // insert, throws and ends the rest of the load.
                            while ((type = parser.next()) != XmlPullParser.END_TAG ||
                                    parser.getDepth() > folderDepth) {

                                if (type != XmlPullParser.START_TAG) {
                                    continue;
                                }

                                final String folder_item_name = parser.getName();
                                TypedArray ar = mContext.obtainStyledAttributes(
                                        attrs, R.styleable.Favorite);
                                values.clear();
                                values.put("container", currentScreenNo);
                                if ("favorite".equals(folder_item_name) &&
                                        currentScreenNo >= 0) {
                                    long id =
                                            addAppShortcut(db, values, ar, packageManager, intent);
                                    if (id >= 0) {
                                        folderItems.add(id);
                                    }
                                } else if ("shortcut".equals(folder_item_name) &&
                                        currentScreenNo >= 0) {
                                    long id =
                                            addUriShortcut(db, values, ar);
                                    if (id >= 0) {
                                        folderItems.add(id);
                                    }
                                    // A shortcut whose attribute 9 contains desktop_lock_switch
                                    // has its id saved through SettingData.setShortcutDeskLock.
                                    String tempClassName = ar.getString(9);
                                    if (tempClassName.contains("desktop_lock_switch")) {
                                        SettingData.setShortcutDeskLock(mContext, (int) id);
                                    }
                                } else {
                                    // Folder contains a non-app icon
                                    throw new RuntimeException("Folders can " +
                                            "contain only shortcuts");
                                }
                                ar.recycle();
                            }
                            // A folder titled with the system_folder string becomes the one
                            // loadSystemFolder fills later.
                            if (TextUtils.equals(title, mContext.getResources().getString(R.string.system_folder))) {
                                S_SYSTEM_FOLDER_ID = currentScreenNo;
                            }
                            // 文件夹中少于2个条目时删除文件夹及其中的条目（工具箱和系统文件夹除外）
                            if (folderItems.size() < 2 && currentScreenNo >= 0 && !"toolbox".equals(folderKey)
                                    && !TextUtils.equals(title,
                                    mContext.getResources().getString(R.string.system_folder))) {
                                // Delete the folder
                                deleteId(db, currentScreenNo);
                                if (folderItems.size() > 0) {
                                    deleteId(db, folderItems.get(0));
                                }
                                // A folder with a single valid child loses its row and the child's
                                // row and is not counted; toolbox and system folders are kept even
                                // when they hold fewer than two items.
                                result = false;
                            }
                        } else {
                            result = false;
                        }

                        if (result) {
                            count++;
                        }
                        a.recycle();
                    }
                }
            } catch (XmlPullParserException e) { //文件格式异常
            } catch (IOException e) { //文件无法读取
            } catch (RuntimeException e) {
            }

            // Parse, read and runtime errors all end the load quietly; rows inserted before the
            // error stay, and the count so far is returned.
            if (mMaxItemId == -1) {
                mMaxItemId = initializeMaxItemId(db);
            }

            return count;
        }

        private void saveDockCallAndMessage(ContentValues values, String packageName, ComponentName cn) {
            // Only rows in container -101 are recorded; the dialer, mms, contacts and browser
            // packages map to the phone, message, contact and browser defaults, each stored as
            // "package;class;".
            int container = Integer.parseInt("" + values.get("container"));

            if (container == -101) {
                if (packageName.equals("com.android.dialer")) {
                    SettingData.setNotificationDockDefaultPhoneCom(mContext, cn
                            .getPackageName() + ";" + cn.getClassName() + ";");
                } else if (packageName.equals("com.android.mms")) {
                    SettingData.setNotificationDockDefaultMessageCom(mContext, cn
                            .getPackageName() + ";" + cn.getClassName() + ";");
                } else if (packageName.equals("com.android.contacts")) {
                    SettingData.setNotificationDockDefaultContactCom(mContext, cn
                            .getPackageName() + ";" + cn.getClassName() + ";");
                } else if (packageName.equals("com.android.browser")) {
                    SettingData.setNotificationDockDefaultBrowserCom(mContext, cn
                            .getPackageName() + ";" + cn.getClassName() + ";");
                }
            }
        }

        /**
         * 获取容错处理应用信息
         */
        private ActivityInfo switchIntentAInfo(PackageManager packageManager, String packageName) {
            // Finds a substitute activity of the same kind for a package that is not installed and
            // returns its ActivityInfo, or null. Dialer, mms and browser try fixed component lists
            // first; several other known packages map to category intents from AppUtil or
            // ClockSettingsIntent; unknown packages return null.
            ActivityInfo info = null;
            Intent intent = null;
            boolean isFlag = false;
            int flag = -1;
            if (packageName.equals("com.android.dialer")) {
                ComponentName[] names = new ComponentName[]{
                        new ComponentName("com.android.contacts", "com.android.contacts" + ".activities" +
                                ".TwelveKeyDialer"),
                        new ComponentName("com.android.contacts", "com.android.dialer" + ".DialtactsActivity"),
                        new ComponentName("com.android.contacts", "com.android.contacts" + ".activities" +
                                ".DialtactsActivity"),
                        new ComponentName("com.android.contacts", "com.android.contacts" +
                                ".DialtactsActivity"),
                        new ComponentName("com.yulong.android.contacts.dial", "com.yulong.android" +
                                ".contacts.dial.DialActivity"),};
                // Stops at the first listed component that exists, under its own name or under the
                // package's canonical name; isFlag records that one was found.
                for (int i = 0; i < names.length; i++) {
                    try {
                        try {
                            info = packageManager.getActivityInfo(names[i], 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            String packageNames[] = {names[i].getPackageName()};
                            packageNames = packageManager.currentToCanonicalPackageNames
                                    (packageNames);
                            ComponentName componentName = new ComponentName
                                    (packageNames[0], names[i].getClassName());
                            info = packageManager.getActivityInfo(componentName, 0);
                        }
                        isFlag = true;
                        break;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
                // phone
                intent = new Intent();
                // Without a listed dialer the CALL_BUTTON action intent is resolved further down
                // instead; only an explicit component is saved here as the phone default.
                intent.setAction("android.intent.action.CALL_BUTTON");
                if (isFlag && info != null) {
                    intent = AppUtil.getIntent(info.packageName, info.name);
                }

                ComponentName PhoneCom = intent.getComponent();
                if (PhoneCom != null) {
                    PhoneCom.toString();
                    SettingData.setNotificationDockDefaultPhoneCom(mContext, PhoneCom
                            .getPackageName() + ";" + PhoneCom.getClassName() + ";");
                }

            } else if (packageName.equals("com.android.contacts")) {
                // This contacts intent carries no component, so nothing is saved here and the
                // resolution further down decides.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Contacts.People.CONTENT_URI);
                ComponentName conCom = intent.getComponent();
                if (conCom != null) {
                    SettingData.setNotificationDockDefaultContactCom(mContext, conCom
                            .getPackageName() + ";" + conCom.getClassName() + ";");
                }
            } else if (packageName.equals("com.android.mms")) {
                ComponentName[] names = new ComponentName[]{new ComponentName("com.android.mms", "com" + "" +
                        ".android.mms.ui.ConversationList"), new ComponentName
                        ("com.android.mms", "om.yulong.android.mms.ui.MmsMainListFormActivity"),
                        new ComponentName("com.google.android.apps.messaging", "com.google.android" +
                                ".apps.messaging.ui.ConversationListActivity"),
                        new ComponentName("com.google.android.talk", "com.google.android.talk" +
                                ".SigningInActivity"), new ComponentName("com.android.contacts", "com" +
                        ".android.mms.ui.ConversationList")};
                for (int i = 0; i < names.length; i++) {
                    try {
                        try {
                            info = packageManager.getActivityInfo(names[i], 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            String packageNames[] = {names[i].getPackageName()};
                            packageNames = packageManager.currentToCanonicalPackageNames
                                    (packageNames);
                            ComponentName componentName = new ComponentName
                                    (packageNames[0], names[i].getClassName());
                            info = packageManager.getActivityInfo(componentName, 0);
                        }
                        isFlag = true;
                        break;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
                Intent defaultIntent = new Intent(Intent.ACTION_VIEW);
                defaultIntent.setType("vnd.android-dir/mms-sms");
                // On Lollipop or later with no listed messaging app, the APP_MESSAGING launcher
                // category is resolved; when the default choice is not among its candidates, the
                // single system candidate is used if there is one, and that package's launch
                // intent replaces the generic mms-sms VIEW intent.
                if (Utilities.isLmpOrAbove() && !isFlag) {//5.0之上且未找到已知短信应用时使用默认短信应用
                    Intent intentMms = null;
                    String SMSDefaultClassUri = "#Intent;action" + "=android.intent.action.MAIN;category=android.intent.category" +
                            ".APP_MESSAGING;end";
                    try {
                        intentMms = Intent.parseUri(SMSDefaultClassUri, 0);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    ResolveInfo info1 = packageManager.resolveActivity(intentMms,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    List<ResolveInfo> resolves = packageManager.queryIntentActivities(intentMms,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    ResolveInfo toLaunch = info1;

                    // isPhone stays true only when the resolved default activity is not in the
                    // candidate list.
                    boolean isPhone = true;
                    for (int i = 0; i < resolves.size(); i++) {
                        ResolveInfo item = resolves.get(i);
                        if (item.activityInfo.name.equals(info1.activityInfo.name) && item.activityInfo
                                .packageName
                                .equals(info1.activityInfo.packageName)) {
                            isPhone = false;
                            break;
                        }
                    }
                    if (isPhone) {
                        ResolveInfo toLaunch1 = getSingleSystemActivity(packageManager, resolves);
                        if (toLaunch1 != null) {
                            toLaunch = toLaunch1;
                        }
                    }

                    defaultIntent = packageManager.getLaunchIntentForPackage(toLaunch.activityInfo
                            .packageName);
                    if (defaultIntent != null) {
                        defaultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    }
                }
                if (isFlag && info != null) {
                    intent = AppUtil.getIntent(info.packageName, info.name);
                } else {
                    intent = defaultIntent;
                }

                ComponentName shortmessageCom = intent.getComponent();
                if (shortmessageCom != null) {
                    SettingData.setNotificationDockDefaultMessageCom(mContext, shortmessageCom
                            .getPackageName() + ";" + shortmessageCom.getClassName() + ";");
                }
            } else if (packageName.equals("com.android.browser")) {
                ComponentName[] names = new ComponentName[]{
                        new ComponentName("com.android.browser", "com.android.browser" + ".BrowserActivity"),
                        new ComponentName("com.sec.android.app.sbrowser", "com.sec.android" +
                                ".app.sbrowser.SBrowserMainActivity"),
                        new ComponentName("com.google.android.browser", "com.android.browser" +
                                ".BrowserActivity"),
                        new ComponentName("com.android.browser", "com.android.browser" +
                                ".BrowserActivityWithLauncher"),
                        new ComponentName("me.android.browser", "me.android.browser" + ".BrowserActivity"),
                        new ComponentName("com.asus.browser", "com.android" + ".browser.BrowserActivity"),
                        new ComponentName("com.lenovo.browser", "com.lenovo.browser.BrowserActivity"),
                        new ComponentName("cn.miren.browser", "cn.miren.browser" + ".ui.BrowserActivity"),
                        new ComponentName("com.ios.browser", "com.ios.browser" + ".activities.BrowserActivity"),
                        new ComponentName("com.android.browser", "com.opera.android" +
                                ".OupengStartActivity"), new ComponentName
                        ("com.htc.sense.browser", "com" + ".htc.sense.browser.BrowserActivity"),
                        new ComponentName
                                ("com.lenovo.FileBrowser", "com.lenovo.FileBrowser.FileBrowserActivity"),
                        new ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser" +
                                ".SBrowserMainActivity"),
                        new ComponentName("com.google.android.browser", "com.android.browser.BrowserActivity"),
                        new ComponentName("com.google.android.browser", "com.android.browser" +
                                ".BrowserActivity"),
                        new ComponentName("de.mkrtchyan.aospinstaller", "de.mkrtchyan.aospinstaller" +
                                ".AOSPBrowserInstaller"),
                        new ComponentName("com.sec.android.app.sbrowser", "com.sec.android" +
                                ".app.sbrowser.SBrowserMainActivity"),};
                for (int i = 0; i < names.length; i++) {
                    try {
                        try {
                            info = packageManager.getActivityInfo(names[i], 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            String packageNames[] = {names[i].getPackageName()};
                            packageNames = packageManager.currentToCanonicalPackageNames
                                    (packageNames);
                            ComponentName componentName = new ComponentName
                                    (packageNames[0], names[i].getClassName());
                            info = packageManager.getActivityInfo(componentName, 0);
                        }
                        isFlag = true;
                        break;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
                // Without a listed browser, a browsable VIEW intent for an http URI is resolved
                // further down.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setDataAndType(Uri.parse("http://"), null);
                if (isFlag && info != null) {
                    intent = AppUtil.getIntent(info.packageName, info.name);
                }

                ComponentName browserCom = intent.getComponent();
                if (browserCom != null) {
                    SettingData.setNotificationDockDefaultBrowserCom(mContext, browserCom
                            .getPackageName() + ";" + browserCom.getClassName() + ";");
                }
            } else if (packageName.equals("com.android.camera")) {
                intent = AppUtil.getCameraIntent(packageManager);
            } else if (packageName.equals("com.google.android.gm")) {
                intent = AppUtil.getEmailIntent(packageManager);
            } else if (packageName.equals("com.android.gallery3d")) {
                intent = AppUtil.getGalleryIntent(packageManager);
            } else if (packageName.equals("com.android.calendar")) {
                intent = AppUtil.getCalenderIntent(packageManager);
            } else if (packageName.equals("com.android.deskclock")) {
                intent = ClockSettingsIntent.getClockIntent(mContext);
            } else if (packageName.equals("com.android.calculator2")) {
                intent = AppUtil.getCalculatorIntent(packageManager);
            }
            info = null;
            // For contacts, the resolved activity is compared with the saved phone default as
            // "package;class;"; when nothing resolves or both are the same app, the camera intent
            // is used instead.
            if (packageName.equals("com.android.contacts")) {
                String className = "";
                try {
                    ResolveInfo info1 = packageManager.resolveActivity(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    ResolveInfo toLaunch = info1;
                    if (DatabaseHelper.wouldLaunchResolverActivity(info1, resolves) || info1 ==
                            null) {
                        ResolveInfo systemInfo = DatabaseHelper.getSingleSystemActivity
                                (packageManager, resolves);
                        toLaunch = systemInfo;
                    }
                    info = toLaunch != null ? toLaunch.activityInfo : null;
                    if (info != null) {
                        className = info.packageName + ";" + info.name + "" +
                                ";";
                    }
                } catch (Exception e) {
                }
                String phonePackageStr = SettingData.getNotificationDockDefaultPhoneCom(mContext);

                // 联系人与拨号应用相同或无法解析时改用相机
                if (TextUtils.isEmpty(className) || TextUtils.equals(phonePackageStr, className)) {
                    flag = 4;
                    intent = AppUtil.getCameraIntent(packageManager);
                }
            }
            // The final intent is resolved as insertIOSCommon does: the default activity is kept
            // when it is among the candidates, otherwise the single system candidate is taken, and
            // info stays null when neither exists.
            if (intent != null) {
                ResolveInfo info1 = packageManager.resolveActivity(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                ResolveInfo toLaunch = info1;
                if (DatabaseHelper.wouldLaunchResolverActivity(info1, resolves) || info1 == null) {
                    ResolveInfo systemInfo = DatabaseHelper.getSingleSystemActivity
                            (packageManager, resolves);
                    toLaunch = systemInfo;
                }
                ActivityInfo resolvedActivity = toLaunch != null ? toLaunch.activityInfo : null;

                if (resolvedActivity != null) {
                    info = resolvedActivity;
                }

                switch (flag) {
                    case 0:
                        SettingData.setNotificationDockDefaultPhoneCom(mContext, info
                                .packageName + ";" + info.name + ";");
                        break;
                    case 1:
                        SettingData.setNotificationDockDefaultContactCom(mContext, info
                                .packageName + ";" + info.name + ";");
                        break;
                    case 2:
                        SettingData.setNotificationDockDefaultMessageCom(mContext, info
                                .packageName + ";" + info.name + ";");
                        break;
                    case 3:
                        SettingData.setNotificationDockDefaultBrowserCom(mContext, info
                                .packageName + ";" + info.name + ";");
                        break;
                }
            }
            return info;
        }

        private boolean tableExists(String table) {
            // On JB and later checks sqlite_master for the name, and on older versions reports the
            // table as present. Getting the readable database opens the file and runs onCreate or
            // onUpgrade first when needed.
            if (Utilities.ATLEAST_JB) {
                final Cursor c = getReadableDatabase().query(true, "sqlite_master", new
                                String[]{"tbl_name"}, "tbl_name = ?", new String[]{table}, null,
                        null, null,
                        null, null);

                try {
                    return c.getCount() > 0;
                } finally {
                    c.close();
                }
            }
            return true;
        }

        /**
         * 将旧的联系人快捷方式升级为QUICK_CONTACT
         */
        private boolean updateContactsShortcuts(final SQLiteDatabase db) {
            // Select and iterate through the favorites in the right container
            final String selectWhere = buildOrWhereString("itemType",
                    new int[]{1});
            Cursor c = null;

            db.beginTransaction();

            try {
                c = db.query(TABLE_FAVORITES,
                        new String[]{"_id", "intent"},
                        selectWhere,
                        null, null, null, null);
                // Returning here skips setTransactionSuccessful, so endTransaction in the finally
                // block rolls back.
                if (c == null) {
                    return false;
                }

                final int idIndex = c.getColumnIndex("_id");
                final int intentIndex = c.getColumnIndex("intent");

                while (c.moveToNext()) {
                    long favoriteId = c.getLong(idIndex);
                    final String intentUri = c.getString(intentIndex);
                    if (intentUri != null) {
                        try {
                            final Intent intent = Intent.parseUri(intentUri, 0);
                            intent.toString();
                            final Uri uri = intent.getData();
                            if (uri != null) {
                                final String data = uri.toString();
                                if ((Intent.ACTION_VIEW.equals(intent.getAction()) ||
                                        "com.android.contacts.action.QUICK_CONTACT".equals(intent.getAction())) &&
                                        (data.startsWith("content://contacts/people/") ||
                                                data.startsWith("content://com.android.contacts/contacts/lookup/"))) {

                                    final Intent newIntent = new Intent("com.android.contacts" +
                                            ".action.QUICK_CONTACT");
                                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    newIntent.putExtra(
                                            "com.model.x.launcher.intent.extra.shortcut.INGORE_LAUNCH_ANIMATION",
                                            true);
                                    newIntent.setData(uri);
                                    // Determine the type and also put that in the shortcut
                                    // (that can speed up launch a bit)
                                    newIntent.setDataAndType(uri, newIntent.resolveType(mContext));

                                    final ContentValues values = new ContentValues();
                                    values.put("intent",
                                            newIntent.toUri(0));

                                    String updateWhere = "_id" + "=" + favoriteId;
                                    db.update(TABLE_FAVORITES, values, updateWhere, null);
                                }
                            }
                        } catch (RuntimeException ex) {
                            // A bad intent string or a failed rewrite is logged and only that row
                            // is skipped.
                            Log.e("Launcher.LauncherProvider", "Problem upgrading shortcut", ex);
                        } catch (URISyntaxException e) {
                            Log.e("Launcher.LauncherProvider", "Problem upgrading shortcut", e);
                        }
                    }
                }

                db.setTransactionSuccessful();

                return true;
            } catch (SQLException ex) {
                return false;
            } finally {
                db.endTransaction();
                if (c != null) {
                    c.close();
                }
            }
        }

        /**
         * 判断intent是否指向resolver
         */
        static boolean wouldLaunchResolverActivity(ResolveInfo resolveInfo, List<ResolveInfo>
                resolveList) {
            // Returns false when the resolved activity's package and class appear in the candidate
            // list and true otherwise; an empty candidate list gives true.
            for (int i = 0; i < resolveList.size(); i++) {
                ResolveInfo info = resolveList.get(i);
                if (info.activityInfo.name.equals(resolveInfo.activityInfo.name)
                        && info.activityInfo.packageName.equals(resolveInfo.activityInfo.packageName)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * 获取唯一的系统应用，有且只有一个时才返回
         */
        static ResolveInfo getSingleSystemActivity(PackageManager packageManager, List<ResolveInfo>
                resolveInfoList) {
            ResolveInfo toLaunch = null;
            // 查找系统应用，有多个时返回null
            for (int i = 0; i < resolveInfoList.size(); i++) {
                ResolveInfo info = resolveInfoList.get(i);
                try {
                    // Non-system apps are ignored; a second system app, or a package that can no
                    // longer be found, makes the result null. Candidates [user app, system A] give
                    // A, while [system A, system B] give null.
                    if ((packageManager.getApplicationInfo(
                            info.activityInfo.packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        continue;
                    }
                    if (toLaunch != null) {
                        toLaunch = null;
                        break;
                    } else {
                        toLaunch = info;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // 不存在
                    toLaunch = null;
                    break;
                }
            }
            return toLaunch;
        }

        public void createEmptyDB(SQLiteDatabase db) {
            // Drops both tables and reruns onCreate inside one transaction, so the ids restart
            // from onCreate's values and the widget host is cleared.
            LauncherDbUtils.SQLiteTransaction t =
                    new LauncherDbUtils.SQLiteTransaction(db);
            try {
                // 清空该数据库表
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORKSPACE_SCREENS);
                onCreate(db);
                t.commit();
            } finally {
                t.close();
            }
        }

        public long generateNewItemId() {
            // Pre-increments, so the first item id after onCreate's value 1 is 2; the counter is
            // kept in memory only.
            if (mMaxItemId < 0) {
                throw new RuntimeException("Error: max item id was not initialized");
            }
            mMaxItemId += 1;
            return mMaxItemId;
        }

        public long generateNewScreenId() {
            // Pre-increments, so the first screen id after onCreate's value 0 is 1.
            if (mMaxScreenId < 0) {
                throw new RuntimeException("Error: max screen id was not initialized");
            }
            mMaxScreenId += 1;
            return mMaxScreenId;
        }

        public long getMaxScreenId() {
            // Returns the screen counter as it stands, without initializing it.
            return mMaxScreenId;
        }

        public long getNextNewItemId() {
            if (mMaxItemId < 0) {
                throw new RuntimeException("Error: max item id was not initialized");
            }
            return mMaxItemId + 1;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Starts the counters at 1 and 0 for a fresh database, so the first generated ids are
            // 2 and 1.
            mMaxItemId = 1;
            mMaxScreenId = 0;

            // Set up favorites table
            UserManagerCompat.getInstance(this.mContext).getSerialNumberForUser(UserHandleCompat.myUserHandle());
            LauncherSettings.Favorites.addTableToDb(db, false);

            // Workspace screens table
            addWorkspacesTable(db, false);

            // Database was just created, so wipe any previous widgets
            if (null != mAppWidgetHost) {
                // deleteHost releases every widget id of host 1024, since the recreated tables
                // refer to none of them; the reset URI then tells listeners.
                mAppWidgetHost.deleteHost();
                mContext.getContentResolver()
                        .notifyChange(LauncherProvider.CONTENT_APPWIDGET_RESET_URI, null);
            }

            SharedPreferences sp = mContext.getSharedPreferences(
                    "com.model.x.launcher.prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // These flags make the next loadDefaultFavoritesIfNecessary call load the default
            // layout and let preSetDefaultPreferences write its defaults.
            editor.putBoolean(LauncherApplication.DISABLE_ALL_APPS ?
                    "EMPTY_DESKTOP_DATABASE_CREATED" : "EMPTY_DATABASE_CREATED", true);
            editor.putBoolean("UPGRADED_FROM_OLD_DATABASE", false);
            editor.commit();
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, final int newVersion) {
            // Each step runs only while version is below its number and advances version when it
            // succeeds; the method returns once version reaches 15, and any other outcome drops
            // both tables and recreates them through onCreate, losing the old layout.
            int version = oldVersion;
            if (version < 3) {
                // upgrade 1,2 -> 3 added appWidgetId column
                db.beginTransaction();
                try {
                    // Insert new column for holding appWidgetIds
                    db.execSQL("ALTER TABLE favorites " +
                            "ADD COLUMN appWidgetId INTEGER NOT NULL DEFAULT -1;");
                    db.setTransactionSuccessful();
                    version = 3;
                } catch (SQLException ex) {
                    // Old version remains, which means we wipe old data
                    Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
                } finally {
                    db.endTransaction();
                }

                // Convert existing widgets only if table upgrade was successful
                if (version == 3) {
                    convertWidgets(db);
                }
            }

            if (version < 4) {
                version = 4;
            }

            if (version < 6) {
                // update the ordering of icons and folders
                db.beginTransaction();
                try {
                    // Every favorite's screen number is raised by one.
                    db.execSQL("UPDATE favorites SET " +
                            "screen=(screen + 1);");
                    db.setTransactionSuccessful();
                } catch (SQLException ex) {
                    // Old version remains, which means we wipe old data
                    Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
                } finally {
                    db.endTransaction();
                }

                // Update contacts only if reordering screens was successful
                if (updateContactsShortcuts(db)) {
                    version = 6;
                }
            }

            if (version < 7) {
                convertWidgets(db);
                version = 7;
            }

            if (version < 8) {
                // 重新采样快捷方式图标
                db.beginTransaction();
                SQLiteStatement updateStmt = null;
                Cursor c = null;
                try {
                    updateStmt = db.compileStatement("UPDATE favorites"
                            + " SET icon=? WHERE _id=?");

                    // Only rows with iconType 1 carry stored icon bitmaps; each one is decoded,
                    // resampled by Utilities.resampleIconBitmap and written back when flattening
                    // succeeds.
                    c = db.rawQuery("SELECT _id, icon FROM favorites" +
                            " WHERE iconType=1", null);

                    final int idIndex = c.getColumnIndexOrThrow("_id");
                    final int iconIndex = c.getColumnIndexOrThrow("icon");

                    boolean logged = false;
                    while (c.moveToNext()) {
                        final long id = c.getLong(idIndex);
                        final byte[] data = c.getBlob(iconIndex);
                        try {
                            final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            Bitmap normalizedBitmap = Utilities.resampleIconBitmap(bitmap, mContext);
                            if (normalizedBitmap != null) {
                                updateStmt.bindLong(1, id);
                                final byte[] newData = ItemInfo.flattenBitmap(normalizedBitmap);
                                if (newData != null) {
                                    updateStmt.bindBlob(2, newData);
                                    updateStmt.execute();
                                }
                                normalizedBitmap.recycle();
                            }
                        } catch (Exception e) {
                            // The first failure is logged with its stack trace and later ones with
                            // a short line, so one bad database does not flood the log.
                            if (!logged) {
                                Log.e("Launcher.LauncherProvider", "Failed normalizing icon " + id, e);
                            } else {
                                Log.e("Launcher.LauncherProvider", "Also failed normalizing icon " + id);
                            }
                            logged = true;
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (SQLException ex) {
                } finally {
                    db.endTransaction();
                    if (updateStmt != null) {
                        updateStmt.close();
                    }
                    if (c != null) {
                        c.close();
                    }
                }

                version = 8;
            }

            if (version < 9) {
                // The max id is not yet set at this point (onUpgrade is triggered in the ctor
                // before it gets a change to get set, so we need to read it here.
                if (mMaxItemId == -1) {
                    mMaxItemId = initializeMaxItemId(db);
                }

                // Layout additions for this step come from the update_workspace XML, loaded with
                // the counter read above so new ids follow the existing rows.
                loadFavorites(db, R.xml.update_workspace);
                version = 9;
            }

            if (version < 12) {
                updateContactsShortcuts(db);
                version = 12;
            }

            if (version < 13) {
                // The screens table is added with the screen counter at 0, and
                // sJustLoadedFromOldDb lets justLoadedOldDb report the upgrade once.
                mMaxScreenId = 0;
                sJustLoadedFromOldDb = true;
                addWorkspacesTable(db, false);

                version = 13;
            }

            if (version < 14) {
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE favorites" +
                            " ADD COLUMN appWidgetProvider TEXT;");
                    db.setTransactionSuccessful();
                    version = 14;
                } catch (SQLException ex) {
                    // Old version remains, which means we wipe old data
                    Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
                } finally {
                    db.endTransaction();
                }
            }

            if (version < 15) {
                db.beginTransaction();
                try {
                    db.execSQL("ALTER TABLE favorites" +
                            " ADD COLUMN modified INTEGER NOT NULL DEFAULT 0;");

                    db.execSQL("ALTER TABLE workspaceScreens" +
                            " ADD COLUMN modified INTEGER NOT NULL DEFAULT 0;");
                    db.setTransactionSuccessful();
                    version = 15;
                } catch (SQLException ex) {
                    Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
                    // Old version remains, which means we wipe old data
                } finally {
                    db.endTransaction();
                }
            }

            if (version == 15) {
                return;
            }

            // Destroy all old data.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORKSPACE_SCREENS);

            // Create tables again
            onCreate(db);
        }

        public void updateMaxItemId(long id) {
            // Stores id + 1, so the next generateNewItemId returns id + 2: after
            // updateMaxItemId(10) it returns 12.
            mMaxItemId = id + 1;
        }

        public void updateMaxScreenId(long id) {
            // Stores the id itself, so the next generateNewScreenId returns id + 1: after
            // updateMaxScreenId(4) it returns 5.
            mMaxScreenId = id;
        }
    }
}
