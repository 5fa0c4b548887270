package com.jallevia.launcher;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URI for workspace screens. Its table name follows the same DISABLE_ALL_APPS switch as
 * favorites.
 */
final class LauncherSettings$WorkspaceScreens implements BaseColumns {
    static Uri CONTENT_URI = Uri.parse(new StringBuilder("content://com.model.x.launcher.settings/").append(LauncherProvider.TABLE_WORKSPACE_SCREENS).append("?").append("notify").append("=true").toString());

    public static void init() {
        // Sets the table name before the URI below is rebuilt from it.
        LauncherProvider.TABLE_WORKSPACE_SCREENS = LauncherApplication.DISABLE_ALL_APPS ? "desktop_workspaceScreens" : "workspaceScreens";
        CONTENT_URI = Uri.parse(new StringBuilder("content://com.model.x.launcher.settings/").append(LauncherProvider.TABLE_WORKSPACE_SCREENS).append("?").append("notify").append("=true").toString());
    }
}
