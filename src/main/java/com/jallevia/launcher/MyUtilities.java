/*
 * Static helpers that store the drawer's grid sizes and suggestion flags in preferences. The grid
 * setters also push the new sizes into the live device profile, when one exists, so the change
 * applies without reloading from preferences.
 */
package com.jallevia.launcher;

import android.content.Context;

import com.jallevia.launcher.setting.data.SettingData;

import common.prefs.store.PreferenceAccessor;

/** The drawer settings' grid and suggestion values. */
public class MyUtilities {

    /** Stores the drawer's portrait grid and gives it to the device profile in use. */
    public static void setDrawerScreenGridCount(Context context, int rows, int columns) {
        SettingData.setDrawerGridRow(context, rows);
        // Rows go through SettingData while columns are written under a raw key in the default
        // preference file, so the two values live behind different accessors.
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_drawer_grid_cloumn_size", columns);
        DeviceProfile profile = getProfile();
        // When no dynamic grid exists yet, only the stored preferences change.
        if (profile != null) {
            profile.allAppsPortraitGridNumRows = rows;
            profile.allAppsPortraitGridNumCols = columns;
        }
    }

    /**
     * The landscape version of setDrawerScreenGridCount: rows go through SettingData, columns
     * under their own key, and the profile's landscape fields are updated when the profile exists.
     */
    public static void setDrawerScreenLandscapeGridCount(Context context, int rows, int columns) {
        SettingData.setDrawerLandscapeGridRow(context, rows);
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_drawer_landscape_grid_cloumn_size", columns);
        DeviceProfile profile = getProfile();
        if (profile != null) {
            profile.allAppsLandscapeGridNumRows = rows;
            profile.allAppsLandscapeGridNumCols = columns;
        }
    }

    /** Marks the drawer's pages for a new layout, e.g. after its grid or orientation changed. */
    public static void setDrawerScreenGridChange(Context context, boolean changed) {
        // Only stores the flag; nothing here clears it or rebuilds pages.
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_drawer_screen_grid_change", changed);
    }

    /** Whether the drawer's suggestion bar also suggests cleaning. */
    public static void savePreferenceSuggestCleaner(Context context, boolean on) {
        // Stored under pref_suggest_cleaner in the default preference file.
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_suggest_cleaner", on);
    }

    /**
     * Returns null when the app state has no dynamic grid yet, so callers must check.
     */
    private static DeviceProfile getProfile() {
        DynamicGrid grid = LauncherAppState.getInstance().getDynamicGrid();
        return grid != null ? grid.getDeviceProfile() : null;
    }
}
