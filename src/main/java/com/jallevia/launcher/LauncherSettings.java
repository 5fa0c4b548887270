/*
 * Defines the content URIs and the favorites table schema used by the launcher's provider, with
 * table names chosen at runtime. Favorites.init and WorkspaceScreens.init each write a table name
 * into a static field of LauncherProvider and then rebuild their URIs from it. The static
 * initializers build the same URIs from whatever names those fields hold when the class loads.
 * addTableToDb and getContentUri read the name at each call, so they follow the latest init.
 */
package com.jallevia.launcher;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The launcher's database contract: the favorites table (one row per item on a page, in the dock
 * or in a folder) and the workspace screens table.
 */
public class LauncherSettings {
    /**
     * Favorites table columns and content URIs. The URIs depend on TABLE_FAVORITES, so init must run
     * after DISABLE_ALL_APPS is settled.
     */
    public static final class Favorites implements BaseColumns {
        /** Container of items on the home-screen pages; the provider writes -100 for them. */
        public static final int CONTAINER_DESKTOP = -100;
        /** Container of items in the dock; the provider keeps dock defaults only for -101. */
        public static final int CONTAINER_HOTSEAT = -101;

        /** An app's launcher activity (the provider's favorite tag). */
        public static final int ITEM_TYPE_APPLICATION = 0;
        /** A shortcut with its own intent and icon resource (shortcut and allapps tags). */
        public static final int ITEM_TYPE_SHORTCUT = 1;
        /** A folder; its children name the folder's row id as their container. */
        public static final int ITEM_TYPE_FOLDER = 2;
        /** A system app widget bound through the widget host. */
        public static final int ITEM_TYPE_APPWIDGET = 4;
        /** One of the launcher's own widgets, identified by its fixed id in appWidgetId. */
        public static final int ITEM_TYPE_CUSTOM_APPWIDGET = 5;

        /**
         * Built from whatever table name is current when the class loads; init rebuilds it once the
         * name is chosen.
         */
        static Uri CONTENT_URI = Uri.parse(new StringBuilder("content://com.model.x.launcher.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=true").toString());
        /**
         * The same path with notify=false. It is set in the static block below and replaced by
         * init.
         */
        static Uri CONTENT_URI_NO_NOTIFICATION;
        static {
            // The parsed URI is not kept and has no effect.
            Uri.parse(new StringBuilder("content://com.android.launcher2.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=true").toString());
            CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.model.x.launcher.settings/" + LauncherProvider.TABLE_FAVORITES + "?notify=false");
        }

        /**
         * With ifNotExists true, calling this on an existing table does nothing. With false,
         * execSQL throws if the table already exists. The table is created under the current
         * TABLE_FAVORITES, so run init first to reach the intended table.
         */
        public static void addTableToDb(SQLiteDatabase db, boolean ifNotExists) {
            // appWidgetId defaults to -1 and modified defaults to 0, so rows inserted without these
            // columns still hold valid values.
            db.execSQL(new StringBuilder().append("CREATE TABLE ").append(ifNotExists ? " IF NOT EXISTS " : "").append(LauncherProvider.TABLE_FAVORITES).append(" (_id INTEGER PRIMARY KEY,").append("title").append(" TEXT,").append("intent").append(" TEXT,").append("container").append(" INTEGER,").append("screen").append(" INTEGER,").append("cellX").append(" INTEGER,").append("cellY").append(" INTEGER,").append("spanX").append(" INTEGER,").append("spanY").append(" INTEGER,").append("itemType").append(" INTEGER,").append("appWidgetId").append(" INTEGER NOT NULL DEFAULT -1,").append("isShortcut").append(" INTEGER,").append("iconType").append(" INTEGER,").append("iconPackage").append(" TEXT,").append("iconResource").append(" TEXT,").append("icon").append(" BLOB,").append("uri").append(" TEXT,").append("displayMode").append(" INTEGER,").append("appWidgetProvider").append(" TEXT,").append("modified").append(" INTEGER NOT NULL DEFAULT 0").append(");").toString());
        }

        /**
         * The table name is read on every call, so this URI never needs rebuilding after init,
         * unlike CONTENT_URI.
         */
        static Uri getContentUri(long id, boolean notify) {
            // Per-row URI; notify is written as "true" or "false", for example
            // ".../favorites/42?notify=false".
            return Uri.parse(new StringBuilder("content://com.model.x.launcher.settings/").append(LauncherProvider.TABLE_FAVORITES).append("/").append(id).append("?").append("notify").append("=").append(notify).toString());
        }

        public static void init() {
            // Picks a separate table when all-apps is disabled, so the two layouts keep their rows
            // apart; the URIs below must be rebuilt after this.
            LauncherProvider.TABLE_FAVORITES = LauncherApplication.DISABLE_ALL_APPS ? "desktop_favorites" : "favorites";
            CONTENT_URI = Uri.parse(new StringBuilder("content://com.model.x.launcher.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=true").toString());
            CONTENT_URI_NO_NOTIFICATION = Uri.parse(new StringBuilder("content://com.model.x.launcher.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=false").toString());
        }
    }

    /**
     * Content URI for workspace screens. Its table name follows the same DISABLE_ALL_APPS switch as
     * favorites.
     */
    static final class WorkspaceScreens implements BaseColumns {
        /**
         * Only a notifying variant exists for screens. It keeps the load-time table name until
         * init runs.
         */
        static Uri CONTENT_URI = Uri.parse(new StringBuilder("content://com.model.x.launcher.settings/").append(LauncherProvider.TABLE_WORKSPACE_SCREENS).append("?").append("notify").append("=true").toString());

        /**
         * Independent of Favorites.init; both must run for the favorites and screens tables to
         * come from the same layout.
         */
        public static void init() {
            // Sets the table name before the URI below is rebuilt from it.
            LauncherProvider.TABLE_WORKSPACE_SCREENS = LauncherApplication.DISABLE_ALL_APPS ? "desktop_workspaceScreens" : "workspaceScreens";
            CONTENT_URI = Uri.parse(new StringBuilder("content://com.model.x.launcher.settings/").append(LauncherProvider.TABLE_WORKSPACE_SCREENS).append("?").append("notify").append("=true").toString());
        }
    }
}
