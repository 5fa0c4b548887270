/*
 * Static helpers that read and write the launcher's user settings, each tied to a preference key
 * and a default used while that key is unset. Getters read the default SharedPreferences of the
 * given Context. Most setters write through PreferenceAccessor under its default preference name,
 * while some write the default preferences directly with commit or apply. Many numbers are stored
 * as strings and parsed on read, so a non-numeric stored value throws from any getter that does
 * not catch it. Some reads have side effects, such as one-time migrations and the control-center
 * check, and setNightModeEnable, restorePrefValue and switchLauncherModel rewrite many keys
 * together and call into the launcher model and provider.
 */
package com.jallevia.launcher.setting.data;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.x.launcher.R;
import com.jallevia.launcher.AppInfo;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.LauncherModel;
import com.jallevia.launcher.LauncherProvider;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.PageIndicator;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.compat.UserHandleCompat;
import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.icon.AdaptiveIconShape;
import com.jallevia.launcher.util.GestureActionUtil;
import com.jallevia.launcher.util.MiuiUtil;

import common.prefs.store.PreferenceAccessor;
import app.util3.SizeFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

public class SettingData {

    /**
     * Default folder grid size as {rows, columns}. Index 0 is the row default for
     * getMaxFolderGridRow and restorePrefValue. On the IS_IOS_LAUNCHER build,
     * getMaxFolderGridColumn and restorePrefValue overwrite index 1 with 3, and that change stays
     * in this shared array for the rest of the process.
     */
    private static final int[]DEFAULT_FOLDER_SIZE = new int[] {4, 4};
    /**
     * Code that getTransitionEffect returns for "Standard" and for any name it does not recognise,
     * null included.
     */
    private static final int DEFAULT_THEME_TRANSITION_EFFECT = 4097;

    /**
     * Default that getNotificationAppsPkg hands back for the swipe-down gesture key; being null,
     * an unset key reads as null like the other gesture keys.
     */
    private static final String DEFAULT_GUESTURE_SWIPE_DOWN = null;
    /**
     * In-memory flag shared by the whole process. It is not persisted, so it is false after every
     * process start, and it changes only through setIsFolderOpen. No lock guards it.
     */
    private static boolean sIsFolderOpen = false;

    /**
     * Provider URI of the workspace screens table with notify=false in its query;
     * switchLauncherModel deletes every row through it.
     */
    public static final Uri URI_KK_WORKSPACESCREENS_UNNOTIFY =
            Uri.parse("content://com.model.x.launcher.settings/workspaceScreens" + "?" + "notify=false");
    /**
     * Same form of URI for the favorites table; switchLauncherModel deletes every row through it
     * before it presets the new model's defaults.
     */
    public static final Uri URI_KK_FAVORITES_UNNOTIFY =
            Uri.parse("content://com.model.x.launcher.settings/favorites" + "?" + "notify=false");

    /**
     * Stored as a string and parsed on read, so a non-numeric value throws NumberFormatException.
     * With nothing stored the result is -1; getDockWidthMargin uses this as its fallback, and
     * restorePrefValue copies it into the live margin key.
     */
    public static int getDockWidthMarginDefault(final Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_dock_width_margin_default", "-1"));
    }

    /**
     * Takes a string because the getters parse the stored text. It writes the default preferences
     * directly with apply, so the value is visible in memory at once and reaches disk
     * asynchronously.
     */
    public static void setDockWidthMargin(final Context context, final String widthMargin) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_dock_width_margin", widthMargin).apply();
    }

    /**
     * Falls back in two steps: the stored margin, else the stored default margin, else -1.
     * Example: with neither key set, the default string is -1 + "" = "-1", which parses to -1. A
     * stored non-numeric margin throws NumberFormatException.
     */
    public static int getDockWidthMargin(final Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_dock_width_margin", getDockWidthMarginDefault(context) + ""));
    }

    public static boolean getDrawerDisplayLabelAsTwoLines(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_drawer_display_label_as_two_lines", false);
    }

    /**
     * Maps a transition name to its effect code by exact, case-sensitive match. "Standard", null
     * and any unknown name give DEFAULT_THEME_TRANSITION_EFFECT, and "None" gives 4096. The codes
     * are not contiguous: "CubeIn" gives 4105 but "CubeOut" gives 4112, so no code can be derived
     * from another by adding an offset.
     */
    public static int getTransitionEffect(final String def) {
        if ("Standard".equals(def)) {
            return DEFAULT_THEME_TRANSITION_EFFECT;
        }
        if ("Tablet".equals(def)) {
            return 4098;
        } else if ("ZoomIn".equals(def)) {
            return 4099;
        } else if ("ZoomOut".equals(def)) {
            return 4100;
        } else if ("RotateUp".equals(def)) {
            return 4101;
        } else if ("RotateDown".equals(def)) {
            return 4102;
        } else if ("CylinderIn".equals(def)) {
            return 4103;
        } else if ("CylinderOut".equals(def)) {
            return 4104;
        } else if ("CubeIn".equals(def)) {
            return 4105;
        } else if ("CubeOut".equals(def)) {
            return 4112;
        } else if ("Flip".equals(def)) {
            return 4114;
        } else if ("Stack".equals(def)) {
            return 4115;
        } else if ("Accordian".equals(def)) {
            return 4116;
        } else if ("Wave".equals(def)) {
            return 4117;
        } else if ("InAndOut".equals(def)) {
            return 4118;
        } else if ("TouchWiz".equals(def)) {
            return 4119;
        } else if ("None".equals(def)) {
            return 4096;
        }
        return DEFAULT_THEME_TRANSITION_EFFECT;
    }

    /**
     * Written through PreferenceAccessor; restorePrefValue puts true back under this same key.
     */
    public static void setDesktopEnableAllowSwipeLeftDefault(final Context context, final boolean enable) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_enable_allow_swipe_left_default", enable);
    }

    public static boolean getDrawerResetPosition(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_drawer_reset_position", false);
    }

    /**
     * The default comes from a boolean resource, so it can differ per build or configuration;
     * restorePrefValue writes a fixed false instead of that resource value.
     */
    public static boolean getDesktopShowNotification(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_show_notification",
                context.getResources().getBoolean(R.bool.pref_def_desktop_hide_notification_bar));
    }

    /**
     * Unset reads as 0x00FFFFFF, a colour whose alpha is zero; restorePrefValue writes the same
     * value back.
     */
    public static int getDesktopKKColorWallpaper(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_desktop_kk_color_wallpaper", 0x00FFFFFF);
    }

    public static void setDesktopKKColorWallpaper(final Context context, final int color) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_desktop_kk_color_wallpaper", color);
    }

    /**
     * -1 is returned while no home page has been chosen, so callers must check for it before using
     * the result as a page index.
     */
    public static int getDefaultHomeScreen(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_default_home_screen_page", -1);
    }

    public static void setDefaultHomeScreen(final Context context, final int page) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_default_home_screen_page", page);
    }

    /**
     * Read-add-write counter: it reads the default preferences, adds one and writes the sum
     * through PreferenceAccessor. Example: a stored 3 becomes 4, and an unset key becomes 1.
     */
    public static void addGaOnedayInstallAppTimes(final Context context) {
        final int temp = PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_ga_oneday_install_app_times", 0) + 1;
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_ga_oneday_install_app_times", temp);
    }

    /**
     * Same read-add-write counting as the install counter, on its own key.
     */
    public static void addGaOnedayUninstallAppTimes(final Context context) {
        final int temp = PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_ga_oneday_uninstall_app_times", 0) + 1;
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_ga_oneday_uninstall_app_times", temp);
    }

    /**
     * Returns null until setGaFirstRunDayAndHour stores something, so null means that no value has
     * been recorded yet.
     */
    public static String getGaFirstRunDayAndHour(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_ga_first_run_day_and_hour", null);
    }

    public static void setGaFirstRunDayAndHour(final Context context, final String value) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_ga_first_run_day_and_hour", value);
    }

    public static boolean getGaIsOneDayRetentionSent(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_ga_is_oneday_retention_sent", false);
    }

    /**
     * 0 when unset; the paired setter overwrites it with whatever count the caller computed, with
     * no adding done here.
     */
    public static int getGaOnedayOpenFolderTimes(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_ga_oneday_open_folder_times", 0);
    }

    public static void setGaOnedayOpenFolderTimes(final Context context, final int times) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_ga_oneday_open_folder_times", times);
    }

    /**
     * Counts each distinct component once. The components seen are kept as one string of flattened
     * ComponentNames, each followed by ";". If this component's entry is already there the method
     * returns; otherwise it appends the entry, stores the string and then raises the counter.
     * Example: with "" stored, com.x/.Main stores "com.x/.Main;" and takes the count from 0 to 1;
     * a second call with it changes nothing. cn must not be null.
     */
    public static void addGaOnedayOpenappNum(final Context context, final android.content.ComponentName cn) {
        String open =
                PreferenceManager.getDefaultSharedPreferences(context).getString("pref_ga_oneday_open_app_num_string", "");

        // With nothing stored the default is "", so the first call fails the empty check and goes
        // on to append.
        if (open != null && !open.isEmpty() && open.contains(cn.flattenToString() + ";")) {
            return;
        }

        final StringBuilder sb = new StringBuilder().append(open);

        sb.append(cn.flattenToString()).append(";");
        open = sb.toString();
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_ga_oneday_open_app_num_string", open);

        // The counter is raised only after an entry was appended, so each increment pairs with one
        // new entry in the string.
        final int temp = PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_ga_oneday_open_app_num", 0) + 1;
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_ga_oneday_open_app_num", temp);
    }

    public static void setCommonEnableNotificationToolbar(final Context context, final boolean isCheck) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_enable_notification_toolbar", isCheck);
    }

    public static boolean getCommonEnableNotificationToolbar(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_enable_notification_toolbar", false);
    }

    public static int getColorChosen(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("color_guide_bar_chosen", 0);
    }

    public static void setColorChosen(final Context context, final int colorChosen) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "color_guide_bar_chosen", colorChosen);
    }

    /**
     * Defaults to true; setNightModeEnable turns it off when night mode is enabled and on again
     * when night mode is disabled.
     */
    public static boolean getColorModeAuto(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_color_mode_enable", true);
    }

    public static void setColorModeAuto(final Context context, final boolean enable) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_color_mode_enable", enable);
    }

    /**
     * Defaults to true, so the app library counts as enabled until something stores false.
     */
    public static boolean getAppLibraryEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_app_library_enable", true);
    }

    public static void setAppLibraryEnable(Context context, boolean enable) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_app_library_enable", enable);
    }

    /**
     * Returns a boxed Long, -1 while no folder id is stored.
     */
    public static Long getAppLibraryOtherFolderId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("pref_applibrary_other_folder_id", -1);
    }

    /**
     * An empty string means that no unlock pattern is stored.
     */
    public static String getAppLockUnlockPattern(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_app_lock_unlock_pattern", "");
    }

    public static void setAppLockUnlockPattern(final Context context, final String pattern) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_app_lock_unlock_pattern", pattern);
    }

    public static boolean getFirstAutosync(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_first_AUTOSYNC", true);
    }

    /**
     * The default is a dimen resource read as a float through getFloatValue, which gives 1.0 if
     * the resource cannot be resolved; restorePrefValue writes a fixed 1.0f.
     */
    public static float getDockIconSize(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("pref_dock_icon_size", getFloatValue(context, R.dimen.default_pref_dock_icon_scale));
    }

    public static void setDockIconSize(final Context context, final float size) {
        PreferenceAccessor.getInstance(context).putFloat(PreferenceAccessor.getDefaultPrefName(context), "pref_dock_icon_size", size);
    }

    /**
     * The default comes from a boolean resource; restorePrefValue writes a fixed false.
     */
    public static boolean getDesktopTransparentStatusBarClone(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_desktop_transparent_status_bar_clone",
                context.getResources().getBoolean(R.bool.pref_def_desktop_transparent_status_bar_clone));
    }

    /**
     * -1 when unset. setNightModeEnable compares this value with the light and dark
     * wallpaper-change colours to decide whether to swap it.
     */
    public static int getDesktopIconLabelColor(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_icon_label_color",
                -1);
    }

    public static void setDesktopIconLabelColor(final Context context, final int color) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_desktop_icon_label_color", color);
    }

    /**
     * With the "Dark" drawer style and night mode on, an unset label colour (-1) is replaced by
     * the color_dark_drawer resource; in every other case the stored value, or -1, is returned.
     * Example: style "Dark", night mode on and nothing stored gives color_dark_drawer; style
     * "Light" and nothing stored gives -1.
     */
    public static int getDrawerIconLabelColor(final Context context) {
        final String style= getDrawerBgColorStyle(context);
        if (TextUtils.equals(style, "Dark") && SettingData.getNightModeEnable(context)) {
            int color = PreferenceManager.getDefaultSharedPreferences(context).getInt(
                    "pref_drawer_icon_label_color", -1);
            if(color == -1) {
                return context.getResources().getColor(R.color.color_dark_drawer);
            }
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_drawer_icon_label_color", -1);
    }

    /**
     * Unset reads as -16777216, which is 0xFF000000, opaque black; setNightModeEnable switches
     * between white and this black.
     */
    public static int getFolderIconLabelColor(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_folder_icon_label_color",
                -16777216);
    }

    public static boolean getDesktopHideIconLabel(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_desktop_hide_icon_label",
                false);
    }

    /**
     * Returns the stored folder background colour, 0x00FFFFFF when unset. On the IS_S10_LAUNCHER
     * and IS_S20_LAUNCHER builds it first runs the migration below, guarded by the
     * "update_folder_background_color_alpha" flag.
     */
    public static int getFolderBackgroundColor(final Context context) {
        // One-time migration: clamp an overly opaque folder background to the default alpha
        if (Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER) {
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("update_folder_background_color_alpha", false)) {
                final int colorBack = PreferenceManager.getDefaultSharedPreferences(context).getInt(
                        "pref_folder_background_color",
                        0x00FFFFFF);
                // Only the alpha changes, because ColorUtils.setAlphaComponent keeps the RGB.
                // Example: a stored 0xF0FFFFFF has alpha 240, which is over 200, so it becomes
                // white with the alpha of the default colour resource; an alpha of 200 or less is
                // kept.
                if (Color.alpha(colorBack) > 200) {
                    setFolderBackgroundColor(context, ColorUtils.setAlphaComponent(colorBack,
                            Color.alpha(context.getResources().getInteger(
                                    R.integer.pref_def_folder_background_color))));
                }
                // The flag is committed synchronously whether or not a colour was rewritten, so
                // the check runs once and later opaque colours stay as they are.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean("update_folder_background_color_alpha", true)
                        .commit();
            }
        }

        // This read comes after the migration so it returns the rewritten colour.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_folder_background_color",
                0x00FFFFFF);
    }

    public static void setFolderBackgroundColor(final Context context, final int color) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_folder_background_color", color);
    }

    /**
     * 1.0f when unset; the desktop, drawer and folder text sizes each have their own key, and
     * restorePrefValue writes 1.0f back to all three.
     */
    public static float getFolderTextSize(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_folder_text_size", 1.0f);
    }

    public static float getDrawerTextSize(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_drawer_text_size", 1.0f);
    }

    public static float getDesktopTextSize(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_desktop_text_size", 1.0f);
    }

    public static void setDesktopTextSize(final Context context, final float size) {
        PreferenceAccessor.getInstance(context).putFloat(PreferenceAccessor.getDefaultPrefName(context),
                "pref_desktop_text_size", size);
    }

    public static void setDrawerTextSize(final Context context, final float size) {
        PreferenceAccessor.getInstance(context).putFloat(PreferenceAccessor.getDefaultPrefName(context),
                "pref_drawer_text_size", size);
    }

    public static void setFolderTextSize(final Context context, final float size) {
        PreferenceAccessor.getInstance(context).putFloat(PreferenceAccessor.getDefaultPrefName(context),
                "pref_folder_text_size", size);
    }

    /**
     * Unlike most setters, this one writes the default preferences directly with commit, a
     * synchronous write whose boolean result is not checked.
     */
    public static void setFolderIconLabelColor(final Context context, final int color) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_folder_icon_label_color",
                color).commit();
    }

    public static void setFolderPreviewBackgroundColor(final Context context, final int color) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_folder_preview_background_color", color);
    }

    /**
     * Writes under the preference name "AppStartFirstActions", not under the default name the
     * other setters use.
     */
    public static void setIsFirstRunWelcome(final Context context, final boolean isFirst) {
        PreferenceAccessor.getInstance(context).putBoolean("AppStartFirstActions",
                "IsFirstRunWelcome", isFirst);
    }

    public static int getFolderPreviewStyle(final Context context) {
        final String name = Launcher.isGalaxySTheme() ? "pref_key_folder_preview_style"
                : "pref_key_folder_preview_style";
        final String key = PreferenceManager.getDefaultSharedPreferences(context).getString(
                name, "line");
        final int value = "stack".equals(key) ? 0
                : "fan".equals(key) ? 1
                : "grid2".equals(key) ? 2
                : "grid2x3".equals(key) ? 3
                : "grid3".equals(key) ? 4
                : "line".equals(key) ? 5
                : "clip".equals(key) ? 6
                : 0;
        return value;
    }

    public static void setFolderIconPreviewStyle(final Context context, final String data) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_key_folder_preview_style", data);
    }

    /**
     * Stored as a string and parsed, "1" when unset, so a non-numeric value throws
     * NumberFormatException. restorePrefValue writes "1" back.
     */
    public static int getFolderPreviewBackground(final Context context) {
        final String name = Launcher.isGalaxySTheme() ? "pref_key_folder_preview_background"
                : "pref_key_folder_preview_background";
        final String key = PreferenceManager.getDefaultSharedPreferences(context).getString(
                name, "1");
        final int value = Integer.parseInt(key);
        return value;
    }

    public static void setFolderPreviewBackground(final Context context, final String data) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_key_folder_preview_background", data);
    }

    /**
     * Uses the "pref_weather_widget_color" key, which getWeatherWidgetColor also reads, so the
     * page indicator colour and the weather widget colour are one stored value. -1 when unset.
     */
    public static int getPageIndicatorColor(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_weather_widget_color", -1);
    }

    public static void setPageIndicatorColor(final Context context, final int color) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_weather_widget_color", color);
    }

    public static int getWeatherWidgetColor(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_weather_widget_color", -1);
    }

    public static void setDesktopIconScale(final Context context, final float scale) {
        PreferenceAccessor.getInstance(context).putFloat(PreferenceAccessor.getDefaultPrefName(context),
                "pref_desktop_icon_scale", scale);
    }

    /**
     * The default is a dimen resource read through getFloatValue; restorePrefValue writes a fixed
     * 1.0f.
     */
    public static float getDesktopIconScale(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_desktop_icon_scale",
                getFloatValue(context, R.dimen.default_pref_desktop_icon_scale));
    }

    public static void setFolderIconScale(final Context context, final float scale) {
        PreferenceAccessor.getInstance(context).putFloat(PreferenceAccessor.getDefaultPrefName(context),
                "pref_folder_icon_scale", scale);
    }

    public static float getFolderIconScale(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_folder_icon_scale",
                getFloatValue(context, R.dimen.default_pref_folder_icon_scale));
    }

    /**
     * Reads the key without an orientation suffix, which setDrawerIconScale does not write; the
     * land and port getters read the keys it does write. All three share one resource default.
     */
    public static float getDrawerIconScale(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_drawer_icon_scale",
                getFloatValue(context, R.dimen.default_pref_drawer_icon_scale));
    }

    public static float getDrawerIconScaleLand(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_drawer_icon_scale_land",
                getFloatValue(context, R.dimen.default_pref_drawer_icon_scale));
    }

    public static float getDrawerIconScalePort(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_drawer_icon_scale_port",
                getFloatValue(context, R.dimen.default_pref_drawer_icon_scale));
    }

    public static void setDrawerIconScale(final Context context, final float scale) {
        // Stores the scale for the current screen orientation
        final boolean isLandscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        PreferenceAccessor.getInstance(context).putFloat(PreferenceAccessor.getDefaultPrefName(context),
                isLandscape ? "pref_drawer_icon_scale_land" : "pref_drawer_icon_scale_port", scale);
    }

    /**
     * Writes the landscape key whatever the current configuration is, unlike setDrawerIconScale,
     * which picks the key from the orientation.
     */
    public static void setDrawerIconScaleLand(final Context context, final float scale) {
        PreferenceAccessor.getInstance(context).putFloat(PreferenceAccessor.getDefaultPrefName(context),
                "pref_drawer_icon_scale_land", scale);
    }

    public static void setDrawerIconScalePort(final Context context, final float scale) {
        PreferenceAccessor.getInstance(context).putFloat(PreferenceAccessor.getDefaultPrefName(context),
                "pref_drawer_icon_scale_port", scale);
    }

    /**
     * Stored as given; the getter returns null while unset, so callers can tell "never stored"
     * apart from any stored text.
     */
    public static void setWallpaperIsLight(final Context context, final String data) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_wallpaper_is_light", data);
    }

    public static String getWallpaperIsLight(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_wallpaper_is_light", null);
    }

    /**
     * Resolves a resource into a TypedValue, following references because resolveRefs is true, and
     * returns it as a float. If resolving throws, for example Resources.NotFoundException for an
     * unknown id, the exception is dropped and 1.0 is returned.
     */
    public static float getFloatValue(final Context context, final int resId) {
        float value = 1.0F;
        try {
            final TypedValue outValue = new TypedValue();
            context.getResources().getValue(resId, outValue, true);
            value = outValue.getFloat();
        } catch (final Exception e) {
        }
        return value;
    }

    /**
     * "Horizontal" when unset; restorePrefValue removes the key so this default applies again.
     */
    public static String getDrawerOrientation(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_slide_orientation",
                "Horizontal");
    }

    public static void setDrawerOrientation(final Context context, final String value) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_drawer_slide_orientation", value);
    }

    /**
     * Vertical means that the stored orientation equals one of four resource strings: vertical,
     * n-style, vertical category or list.
     */
    public static boolean getIsVerticalOrientation(final Context context) {
        final String orientation_style = getDrawerOrientation(context);

        final boolean isVertical =
                TextUtils.equals(context.getResources().getString(R.string.pref_drawer_orientation_vertical), orientation_style)
                        || TextUtils.equals(context.getResources().getString(R.string.pref_drawer_orientation_n_style),
                        orientation_style)
                        || TextUtils.equals(context.getResources().getString(R.string.pref_drawer_orientation_vertical_category),
                        orientation_style)
                        || TextUtils.equals(context.getResources().getString(R.string.pref_drawer_orientation_list),
                        orientation_style);

        // The last check keeps the literal "Horizontal" from counting as vertical even if one of
        // those resource strings holds the same text.
        return isVertical && !TextUtils.equals("Horizontal", orientation_style);
    }

    /**
     * Writes the "SwipeUpDrawer" key that getSwiprUpDrawer reads with a default of false.
     */
    public static void setSwipeUpDrawer(final Context mContext, final Boolean isPutOn) {
        PreferenceAccessor.getInstance(mContext).putBoolean(PreferenceAccessor.getDefaultPrefName(mContext),
                "SwipeUpDrawer", isPutOn);
    }

    /**
     * Defaults to true; the setter stores the caller's choice under the same key.
     */
    public static boolean getSwipeUpOpenAppLibraryOrDrawer(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "swipe_up_open_applibrary_or_drawer", true);
    }

    public static void setSwipeUpOpenAppLibraryOrDrawer(final Context context, final boolean isOpenAppLibrary) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "swipe_up_open_applibrary_or_drawer", isOpenAppLibrary);
    }

    public static Boolean getSwiprUpDrawer(final Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(
                "SwipeUpDrawer", false);
    }

    /**
     * Returns a new empty HashSet while unset. By the platform contract, a set returned by
     * getStringSet must not be modified, so callers should copy it before editing.
     */
    public static Set<String> getFolderSortSet(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getStringSet(
                "pref_sort_folder_set", new HashSet<>());
    }

    /**
     * Stores a non-empty set, or removes the key for an empty one, so the getter then hands back a
     * new empty set. data must not be null, since size() is called on it. Written with commit.
     */
    public static void setFolderSortSet(final Context context, final Set<String> data) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        final int pSize = data.size();
        final SharedPreferences.Editor spEditor = sp.edit();
        if (pSize > 0) {
            spEditor.putStringSet("pref_sort_folder_set", data);
        } else {
            spEditor.remove("pref_sort_folder_set");
        }
        spEditor.commit();
    }

    public static boolean getTidyIconWithRarely(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "tidy_icon_with_rarely", true);
    }

    public static void setTidyIconWithRarely(final Context context, final boolean isCheck) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "tidy_icon_with_rarely", isCheck);
    }

    /**
     * An empty string when unset, like the most-used, toolbox, make-cover and classify keys below.
     */
    public static String getFolderRarelyKey(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_folder_rarely_key", "");
    }

    public static void setFolderRarelyKey(final Context context, final String value) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_folder_rarely_key", value);
    }

    public static String getFolderMostUseKey(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_folder_mostuse_key", "");
    }

    /**
     * A hex colour string, "#FFFFFF" when unset, kept as text rather than as an int.
     */
    public static String getFolderAutoColor(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_folder_auto_color", "#FFFFFF");
    }

    public static void setFolderAutoColor(final Context context, final String value) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_folder_auto_color", value);
    }

    public static String getFolderToolboxKey(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_folder_toolbox_key", "");
    }

    public static String getFolderMakeCoverKey(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_folder_make_cover_key", "");
    }

    /**
     * Sets Launcher.isGuesturesMakeCover before storing: true for any non-null, non-empty key and
     * false otherwise. This keeps the launcher's static flag in step with the stored value.
     * Example: passing "" clears the flag and stores "".
     */
    public static void setFolderMakeCoverKey(final Context context, final String value) {
        Launcher.isGuesturesMakeCover = value != null && !value.isEmpty();
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_folder_make_cover_key", value);
    }

    public static String getFolderClassifyInfo(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_folder_classify_info", "");
    }

    public static void setIsShowTeachingView(final Context context, final boolean isShowTeachingView) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_user_guide", isShowTeachingView);
    }

    /**
     * The default comes from a string resource, which restorePrefValue also writes;
     * switchLauncherModel stores the color_mode_auto string here when night mode was on.
     */
    public static String getNightModeSchedule(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_night_mode_schedule",
                context.getResources().getString(R.string.night_mode_schedule_never));
    }

    /**
     * Times are stored as text, "20:00" for the start and "6:00" for the end when unset. The end
     * default has a one-digit hour, so any parser of these values must accept that.
     */
    public static String getNightModeStartTime(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_night_mode_start_time",
                "20:00");
    }

    public static void setNightModeStartTime(final Context context, final String value) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_night_mode_start_time", value);
    }

    public static String getNightModeEndTime(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_night_mode_end_time", "6:00");
    }

    public static void setNightModeEndTime(final Context context, final String value) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_night_mode_end_time", value);
    }

    public static boolean getNightModeEnable(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_night_mode_enable", false);
    }

    public static boolean getNightModeRegularEnable(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_display_dark_mode_regular", false);
    }

    /**
     * Switches night mode and rewrites the colours tied to it. The colour writes go through their
     * own setters first; the enable flag goes last through an editor opened at the start and saved
     * with apply. The static Utilities build flags pick the branches, so one call acts differently
     * on the IS_IOS_LAUNCHER, IS_S10_LAUNCHER and IS_S20_LAUNCHER builds.
     */
    public static void setNightModeEnable(final Context context, final boolean enable) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        // The drawer turns "Dark" only when the night-mode drawer option is on, which defaults to
        // true, and not on the IS_IOS_LAUNCHER build.
        if (enable && getNightModeDrawer(context) && !Utilities.IS_IOS_LAUNCHER) {
            setDrawerBgColorStyle(context, "Dark");
        }

        if (enable) {
            if(Utilities.IS_IOS_LAUNCHER) {
                // On the IS_IOS_LAUNCHER build, a dock colour still at -1 (opaque white as an int)
                // becomes -16777216, opaque black; any other colour is left alone.
                int color = getDockBgColor(context);
                if (color == -1) {
                    setDockBgColor(context, -16777216);
                }
            }
            // Auto colour mode is switched off here, and the disable branch switches it back on.
            setColorModeAuto(context, false);
            setSearchBarColor(context, Color.parseColor("#000000"));
            // Desktop colour layer 0x0C000000 is black with an alpha of 0x0C, 12 of 255; the
            // disable branch writes 0.
            PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                    "pref_desktop_color_layer", 0x0C000000);
            if(!Utilities.IS_IOS_LAUNCHER ) {
                setFolderIconLabelColor(context, context.getResources().getColor(R.color.white));
            }
            // The IS_S10_LAUNCHER, IS_S20_LAUNCHER and IS_IOS_LAUNCHER builds take the dark
            // integer resource; the other builds take the setting_item_color colour.
            if(Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER || Utilities.IS_IOS_LAUNCHER) {
                setFolderBackgroundColor(context, context.getResources().getInteger(R.integer.pref_def_folder_background_color_dark));
            }else {
                setFolderBackgroundColor(context, context.getResources().getColor(R.color.setting_item_color));
            }
            setFolderPreviewBackgroundColor(context, context.getResources().getInteger(R.integer.pref_def_folder_background_color_dark));

            // On the IS_IOS_LAUNCHER build the page indicator, and with it the weather widget
            // colour that shares its key, takes the dark wallpaper-change colour; the other builds
            // take the light one.
            if(Utilities.IS_IOS_LAUNCHER) {
                setPageIndicatorColor(context, context.getResources().getColor(R.color.wallpaper_change_dark));
            }else {
                setPageIndicatorColor(context, context.getResources().getColor(R.color.wallpaper_change_light));
            }
            // The desktop label colour is swapped only while it still holds the dark
            // wallpaper-change colour, so a colour the user chose is kept.
            if(!Utilities.IS_IOS_LAUNCHER) {
                if (SettingData.getDesktopIconLabelColor(context) == context.getResources().getColor(R.color.wallpaper_change_dark)) {
                    if(!Utilities.IS_IOS_LAUNCHER)
                    setDesktopIconLabelColor(context, context.getResources().getColor(R.color.wallpaper_change_light));
                }
            }
        } else {
            // Mirror of the enable branch: on the IS_IOS_LAUNCHER build a dock colour of opaque
            // black goes back to -1.
            if(Utilities.IS_IOS_LAUNCHER) {
                int color = getDockBgColor(context);
                if (color == -16777216) {
                    setDockBgColor(context, -1);
                }
            }
            // The drawer style goes back to "Default", and through setDrawerBgColorStyle that also
            // writes white as the drawer label colour.
            setDrawerBgColorStyle(context, "Default");
            setColorModeAuto(context, true);
            setSearchBarColor(context, context.getResources().getColor(R.color.wallpaper_change_searchbar_dark));
            PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                    "pref_desktop_color_layer", 0x00000000);

            // On IS_S10_LAUNCHER, IS_S20_LAUNCHER and IS_IOS_LAUNCHER the folder colours go back
            // to the default resource, and the folder label goes back to black except on
            // IS_IOS_LAUNCHER. Other builds reset the label, the background and the preview colour
            // separately.
            if(Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER || Utilities.IS_IOS_LAUNCHER) {
                setFolderBackgroundColor(context, context.getResources().getInteger(R.integer.pref_def_folder_background_color));
                setFolderPreviewBackgroundColor(context, context.getResources().getInteger(R.integer.pref_def_folder_background_color));
                if (!Utilities.IS_IOS_LAUNCHER) {
                    setFolderIconLabelColor(context, -16777216);
                }
            }else {
                setFolderIconLabelColor(context, -16777216);
                setFolderBackgroundColor(context, 0x00FFFFFF);
                setFolderPreviewBackgroundColor(context, context.getResources().getInteger(R.integer.pref_def_folder_background_color));
            }

            // The page indicator and weather widget colour go back to the dark wallpaper-change
            // colour on every build.
            setPageIndicatorColor(context, context.getResources().getColor(R.color.wallpaper_change_dark));
            // A light desktop label is swapped back to dark only while it still holds the light
            // wallpaper-change colour.
            if (SettingData.getDesktopIconLabelColor(context) == context.getResources().getColor(R.color.wallpaper_change_light)) {
                setDesktopIconLabelColor(context, context.getResources().getColor(R.color.wallpaper_change_dark));
            }

        }

        // The flag is written last, so getNightModeEnable still reports the old state to any code
        // it calls during the colour updates above; apply saves it to disk asynchronously.
        editor.putBoolean("pref_night_mode_enable", enable);
        editor.apply();
    }

    public static boolean getNightModeDrawer(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_night_mode_drawer", true);
    }

    /**
     * Flips the stored "pref_drawer_folders" boolean: unset or false becomes true, and true
     * becomes false.
     */
    public static void setDrawerFolderChange(final Context context) {
        final boolean change = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_drawer_folders", false);
        boolean rChange = true;
        if (change) {
            rChange = false;
        }
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_drawer_folders", rChange);
    }

    /**
     * The default follows Utilities.IS_IOS_LAUNCHER, so the guide defaults to shown on that build
     * and hidden elsewhere.
     */
    public static boolean getIsShowSiderbarGuide(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_show_sidebar_guide", Utilities.IS_IOS_LAUNCHER);
    }

    public static boolean getQuickKeyboard(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_quick_keyboard", true);
    }

    public static void setQuickKeyboard(final Context context, final boolean enable) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_quick_keyboard", enable);
    }

    /**
     * The default is a string resource, stored and returned as text.
     */
    public static String getQuickSearchKeyboardStyle(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_quick_search_keyboard_style",
                context.getString(R.string.quick_search_keyboard_style_a));
    }

    public static boolean getAddNewAppIconToDesktop(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_add_new_apps_icon_to_desktop", true);
    }

    /**
     * Stored as a string, "0" when unset; setAppsSort writes "" + data, so 2 is stored as "2".
     * restorePrefValue removes the key so this default applies again.
     */
    public static int getAppsSort(final Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_apps_sort_new_second", "0"));
    }

    public static void setAppsSort(final Context context, final int data) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_apps_sort_new_second", "" + data);
    }

    public static String getCommonSelectApplication(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_common_select_application", "");
    }

    public static void setCommonSelectApplication(final Context context, final String str) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_common_select_application", str);
    }

    public static void setCommonEnableGuestMode(final Context context, final boolean isCheck) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_common_enable_guest_mode", isCheck);
    }

    public static String getCommonSetHiddenAppsForGuestMode(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_common_set_hidden_apps_for_guest_mode", "");
    }

    public static void setCommonSetHiddenAppsForGuestMode(final Context context, final String str) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_common_set_hidden_apps_for_guest_mode", str);
    }

    /**
     * Defaults to false; the pattern itself is kept as text under a separate key.
     */
    public static boolean getCommonEnableAppLock(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_common_enable_app_lock", false);
    }

    public static String getCommonChangeUnlockPattern(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_common_change_unlock_pattern", "");
    }

    public static void setCommonChangeUnlockPattern(final Context context, final String str) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_common_change_unlock_pattern", str);
    }

    public static boolean getCommonPatternVisible(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_common_pattern_visible", true);
    }

    public static boolean getCommonLockHiddenApp(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_common_lock_hidden_app", false);
    }

    public static boolean getCommonEnablePrivateFolder(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_common_enable_private_folder", false);
    }

    public static void setDockAppUpAndDown(final Context context, final String componentName) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_dock_app_up_and_down", componentName);
    }

    /**
     * null when unset. restorePrefValue puts null here, which SharedPreferences.Editor treats as
     * removing the key.
     */
    public static String getDockAppUpAndDown(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_dock_app_up_and_down",
                null);
    }

    public static void setDockIsGuesturesDock(final Context context, final boolean isGuesturesDocke) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_dock_app_up_and_down_enable", isGuesturesDocke);
    }

    public static boolean getDockAllowWidgetsInDock(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_dock_allow_widgets_in_dock", false);
    }

    /**
     * The default is 0xFFFFFFFF, opaque white, on the IS_IOS_LAUNCHER build and the hotseat_bg
     * colour resource elsewhere; setNightModeEnable and restorePrefValue both rewrite this key.
     */
    public static int getDockBgColor(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_dock_background_color",
                Utilities.IS_IOS_LAUNCHER ? 0xFFFFFFFF : ContextCompat.getColor(context, R.color.hotseat_bg));
    }

    public static void setDockBgColor(final Context context, final int color) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_dock_background_color", color);
    }

    /**
     * The default is true when the fixed package string equals one of the two names it is compared
     * with, or on the IS_IOS_LAUNCHER build.
     */
    public static boolean getDockBgEnable(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_dock_background_enable",
                TextUtils.equals("com.model.x.launcher", "com.welrovan.ol") ||
                        TextUtils.equals("com.model.x.launcher", "com.welrovan.ppl") || Utilities.IS_IOS_LAUNCHER);
    }

    public static void setDockBgEnable(final Context context, final boolean enable) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_dock_background_enable", enable);
    }

    public static boolean getDockColorAuto(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_dock_color_auto", true);
    }

    /**
     * A constant shape; no preference is read.
     */
    public static AdaptiveIconShape getIconShape() {
        return AdaptiveIconShape.ROUNDED_SQUARE;
    }

    /**
     * The default shape index is 2 or 5 when the fixed package string equals the first or second
     * compared name, 3 on the IS_IOS_LAUNCHER build, and 1 otherwise.
     */
    public static int getDockBgShape(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_dock_background_shape",
                TextUtils.equals("com.model.x.launcher", "com.welrovan.ol") ? 2
                        : TextUtils.equals("com.model.x.launcher", "com.welrovan.ppl") ? 5
                        : Utilities.IS_IOS_LAUNCHER ? 3 : 1);
    }

    /**
     * The default alpha is 0 on the IS_IOS_LAUNCHER build and 0x53, 83 of 255, elsewhere;
     * restorePrefValue writes 0x53.
     */
    public static int getDockBgAlpha(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_dock_background_alpha",
                Utilities.IS_IOS_LAUNCHER ? 0 : 0x53);
    }

    /**
     * Stored as a string, "2" when unset; restorePrefValue removes the key so this default applies
     * again.
     */
    public static int getDockHeight(final Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_dock_height", "2"));
    }

    public static float getDockHeightScale(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_dock_height_scale", 1.0f);
    }

    public static float getDockBottomMarginScale(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_dock_bottom_margin_scale", 1.0f);
    }

    public static float getDockWidthMarginScale(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_dock_width_margin_scale", 1.0f);
    }

    /**
     * Stored as a string, "1" when unset, and a non-numeric value throws NumberFormatException.
     */
    public static int getDockPages(final Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_dock_pages", "1"));
    }

    /**
     * Returns true on the IS_IOS_LAUNCHER build whatever is stored; other builds read the key,
     * which defaults to true.
     */
    public static boolean getDockEnableDock(final Context context) {
        if (Utilities.IS_IOS_LAUNCHER) {
            return true;
        } else {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                    "pref_dock_enable_dock", true);
        }
    }

    /**
     * Stores the count as a string, for example 5 as "5", so the parsing getter can read it.
     */
    public static void setDockIconNum(final Context context, final int count) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_dock_icons", count + "");
    }

    /**
     * Chooses the key by container value: 1000 writes the main dock key, 1100 the second and 1200
     * the third; any other container is ignored.
     */
    public static void setDockIconNum(final Context context, final long container, final int count) {
        if (container == 1000L) {
            setDockIconNum(context, count);
        } else if (container == 1100L) {
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    "pref_second_dock_icons", count + "");
        } else if (container == 1200L) {
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    "pref_third_dock_icons", count + "");
        }
    }

    /**
     * Stored as a string with a computed default. On the IS_S10_LAUNCHER and IS_S20_LAUNCHER
     * builds the default is config_dock_num; otherwise it is 5 when the launcher model is
     * "launcher_model_s10", else config_dock_num. If the stored text does not parse, the catch
     * returns that same default, so a corrupt value does not throw here.
     */
    public static int getDockIconNum(final Context context) {
        final String model = getLauncherModel(context);
        try {
            return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_dock_icons",
                    (Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER) ? (context.getResources().getInteger(R.integer.config_dock_num)) + "" :
                            ((TextUtils.equals(model, "launcher_model_s10") ? 5 :
                            context.getResources().getInteger(R.integer.config_dock_num)) + "")));
        } catch (final Exception e) {
            // The default is turned into a string and parsed back, which gives the same int as the
            // try branch's default.
            return Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER ? Integer.parseInt(context.getResources().getInteger(R.integer.config_dock_num) + "")
                    : Integer.parseInt((TextUtils.equals(model, "launcher_model_s10") ? 5 :
                    context.getResources().getInteger(R.integer.config_dock_num)) + "");
        }
    }

    /**
     * Container 1000 goes to the main getter; 1100 and 1200 read their own keys with their config
     * defaults and fall back to those defaults on a parse failure; any other container gives 1.
     */
    public static int getDockIconNum(final Context context, final long container) {
        if (container == 1000L) {
            return getDockIconNum(context);
        } else if (container == 1100L) {
            try {
                return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                        "pref_second_dock_icons", context.getResources().getInteger(R.integer.config_second_dock_num) + ""));
            } catch (final Exception e) {
                return Integer.parseInt(context.getResources().getInteger(R.integer.config_second_dock_num) + "");
            }
        } else if (container == 1200L) {
            try {
                return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                        "pref_third_dock_icons", context.getResources().getInteger(R.integer.config_third_dock_num) + ""));
            } catch (final Exception e) {
                return Integer.parseInt(context.getResources().getInteger(R.integer.config_third_dock_num) + "");
            }
        } else {
            return 1;
        }
    }

    public static boolean getDockEnableVibration(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_dock_enable_vibration", false);
    }

    public static boolean getMoreEnableAccessibility(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_more_enable_accessibility", false);
    }

    public static boolean getGestureEnableReachabilityGesture(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_guesture_enable_reachability_gesture", false);
    }

    /**
     * Stores the value under whatever key the caller passes, so the gesture getters must be given
     * matching numeric strings.
     */
    public static void setGuestureAction(final Context context, final String key, final String value) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                key, value);
    }

    /**
     * Gesture actions are stored as numeric strings and parsed, so a non-numeric value throws
     * NumberFormatException. Swipe down defaults to 1.
     */
    public static int getGuestureSwipeDown(final Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_guesture_swipe_down", "1"));
    }

    /**
     * Defaults to "4"; restorePrefValue writes "17" instead on the IS_OS14_LAUNCHER build.
     */
    public static int getGuestureSwipeUp(final Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_guesture_swipe_up", "4"));
    }

    /**
     * Unset reads as "8", but restorePrefValue writes "0", so a reset and a fresh install give
     * different values here.
     */
    public static int getGuesturePinchIn(final Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_guesture_pinch_in", "8"));
    }

    public static int getGuestureDesktopDoubleTap(final Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_guesture_desktop_double_tap", "0"));
    }

    /**
     * The default is "13" on the IS_IOS_LAUNCHER build and "0" elsewhere; restorePrefValue writes
     * "0".
     */
    public static int getGuestureTwoFingersUp(final Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_guesture_two_fingers_up",
                Utilities.IS_IOS_LAUNCHER ? "13" : "0"));
    }

    public static int getGuestureTwoFingersDown(final Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_guesture_two_fingers_down", "0"));
    }

    public static int getGuestureTwoFingersRotateCCW(final Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_guesture_two_fingers_rotate_ccw", "0"));
    }

    public static int getGuestureTwoFingersRotateCW(final Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_guesture_two_fingers_rotate_cw", "0"));
    }

    /**
     * Both the read and the write go through PreferenceAccessor under the name "ios_remove_pref",
     * not under the default name that the other settings use.
     */
    public static String getOS14RemoveAppsComponentName(final Context context) {
        return PreferenceAccessor.getInstance(context).getString("ios_remove_pref",
                "pref_os14_remove_apps",
                "");
    }

    public static void setOS14RemoveAppsComponentName(final Context context, final String componentNames) {
        PreferenceAccessor.getInstance(context).putString("ios_remove_pref",
                "pref_os14_remove_apps", componentNames);
    }

    /**
     * The default is a list of five tab names, each ended by ";"; the setter stores text in the
     * same form.
     */
    public static String getNotificationToolbarMore(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_notification_toolbar_more",
                "TAB_ALL_APPS;TAB_WIFI;TAB_DATA;TAB_TORCH;TAB_BOOST;");
    }

    public static void setNotificationToolbarMore(final Context context, final String value) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_notification_toolbar_more", value);
    }

    /**
     * The default is a boolean resource, which restorePrefValue also writes.
     */
    public static boolean getDesktopEnableInfiniteScrolling(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_destop_enable_infinite_scrolling",
                context.getResources().getBoolean(R.bool.pref_def_destop_enable_infinite_scrolling));
    }

    /**
     * The default is DEFAULT_FOLDER_SIZE[0], which is 4.
     */
    public static int getMaxFolderGridRow(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_max_folder_grid_row_size",
                DEFAULT_FOLDER_SIZE[0]);
    }

    public static void setMaxFolderGridRow(final Context context, final int row) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_max_folder_grid_row_size", row);
    }

    /**
     * On the IS_IOS_LAUNCHER build this writes 3 into the shared array before reading, so the
     * column default is 3 there and 4 elsewhere, and restorePrefValue later sees the 3 as well.
     */
    public static int getMaxFolderGridColumn(final Context context) {
        if (Utilities.IS_IOS_LAUNCHER) {
            DEFAULT_FOLDER_SIZE[1] = 3;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_max_folder_grid_column_size", DEFAULT_FOLDER_SIZE[1]);
    }

    public static void setMaxFolderGridColumn(final Context context, final int column) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_max_folder_grid_column_size", column);
    }

    /**
     * The default comes from getDesktopGridRowDefault, itself a stored value that falls back to
     * config_desktop_grid_row, so there are two levels of defaults. switchLauncherModel sets the
     * stored default, and restorePrefValue copies it into this key.
     */
    public static int getDesktopGridRow(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_desktop_grid_row_size", getDesktopGridRowDefault(context));
    }

    public static void setDesktopGridRow(final Context context, final int row) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_desktop_grid_row_size", row);
    }

    /**
     * Reads "pref_desktop_grid_cloumn_size"; restorePrefValue and the default getter use the same
     * spelling, so new code must use that key as it stands.
     */
    public static int getDesktopGridColumn(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_desktop_grid_cloumn_size", getDesktopGridColumnDefault(context));
    }

    public static int getDesktopGridRowDefault(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_desktop_grid_row_size_default",
                context.getResources().getInteger(R.integer.config_desktop_grid_row));
    }

    public static int getDesktopGridColumnDefault(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_desktop_grid_cloumn_size_default",
                context.getResources().getInteger(R.integer.config_desktop_grid_column));
    }

    /**
     * Writes the stored default row used when the live row key is unset; switchLauncherModel calls
     * this with the row it chose for the model.
     */
    public static void setDesktopGridRowDefault(final Context context, final int row) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_desktop_grid_row_size_default", row);
    }

    public static void setDesktopGridColumnDefault(final Context context, final int column) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_desktop_grid_cloumn_size_default", column);
    }

    /**
     * The default comes from a derived key: the row key with "pref_default_size" appended,
     * "pref_drawer_grid_row_sizepref_default_size", read through getDrawerDefaultSize and 0 when
     * unset. restorePrefValue removes the live key so this stored default applies again.
     */
    public static int getDrawerGridRow(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_drawer_grid_row_size",
                getDrawerDefaultSize(context,
                        "pref_drawer_grid_row_size"
                        + "pref_default_size"));
    }

    public static void setDrawerGridRow(final Context context, final int row) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_drawer_grid_row_size", row);
    }

    /**
     * The default is read from "pref_drawer_grid_cloumn_sizepref_default_size", built the same way
     * as for the row.
     */
    public static int getDrawerGridColumn(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_drawer_grid_cloumn_size",
                getDrawerDefaultSize(context,
                        "pref_drawer_grid_cloumn_size"
                        + "pref_default_size"));
    }

    /**
     * Landscape rows use their own live key and their own derived default key, both independent of
     * the portrait ones.
     */
    public static int getDrawerLandscapeGridRow(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_drawer_landscape_grid_row_size",
                getDrawerDefaultSize(context,
                        "pref_drawer_landscape_grid_row_size"
                        + "pref_default_size"));
    }

    public static void setDrawerLandscapeGridRow(final Context context, final int row) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_drawer_landscape_grid_row_size", row);
    }

    public static int getDrawerLandscapeGridColumn(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_drawer_landscape_grid_cloumn_size",
                getDrawerDefaultSize(context,
                        "pref_drawer_landscape_grid_cloumn_size"
                        + "pref_default_size"));
    }

    /**
     * Reads any int key, 0 when unset; setDrawerDefaultSize writes it with commit. The drawer grid
     * getters pass keys of the form live key + "pref_default_size".
     */
    public static int getDrawerDefaultSize(final Context context, final String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void setDrawerDefaultSize(final Context context, final String key,
                                            final int row) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, row).commit();
    }

    /**
     * An empty string when unset; the setter stores the caller's text as given.
     */
    public static String getShowBadgeApps(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_show_badge_app", "");
    }

    public static void setShowBadgeApps(final Context context, final String apps) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_show_badge_app", apps);
    }

    /**
     * Writes the default preferences directly with commit instead of going through
     * PreferenceAccessor.
     */
    public static void setIsTodoistWidget(final Context context, final Boolean isCheck) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_is_todoist_widget", isCheck)
                .commit();
    }

    public static boolean getIsTodoistWidget(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_is_todoist_widget", false);
    }

    /**
     * -1 when no widget id is stored.
     */
    public static int getWhatsAppWidgetId(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_more_unread_whatsapp_id", -1);
    }

    public static void setWhatsAppWidgetId(final Context context, final int id) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_more_unread_whatsapp_id", id);
    }

    public static void setNotificationEnableMissedCall(final Context context,
                                                       final boolean isCheck) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_more_missed_call_count", isCheck);
    }

    /**
     * The default chains: with the key unset, the "pref_more_missed_call_count_default" flag
     * decides, and that flag itself is false when unset.
     */
    public static boolean getNotificationEnableMissedCall(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_more_missed_call_count",
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                        "pref_more_missed_call_count_default", false));
    }

    /**
     * Stores the phone component string and then sends ACTION_UPDATE_UNREAD, so receivers that
     * read the setting get the new value.
     */
    public static void setNotificationDockDefaultPhoneCom(final Context context,
                                                          final String phoneCom) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_more_missed_call_count_dock_default", phoneCom);
        context.sendBroadcast(new Intent("com.model.x.launcher.ACTION_UPDATE_UNREAD"));
    }

    /**
     * The default is "package;activity;" text naming the contacts dialer activity.
     */
    public static String getNotificationDockDefaultPhoneCom(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_more_missed_call_count_dock_default",
                "com.android.contacts;com.android.contacts.activities.DialtactsActivity;");
    }

    /**
     * Returns the component string for one of a fixed set of keys. The missed-call and SMS keys
     * default to the dock default components, the mail key to a fixed component string, and every
     * gesture key to null; any other key returns null without reading. appsCountKey must not be
     * null, since equals is called on it.
     */
    public static String getNotificationAppsPkg(final Context context,
                                                final String appsCountKey) {
        if (appsCountKey.equals("pref_more_missed_call_count_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_more_missed_call_count_string",
                    SettingData.getNotificationDockDefaultPhoneCom(context));
        } else if (appsCountKey.equals("pref_more_unread_sms_count_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_more_unread_sms_count_string",
                    SettingData.getNotificationDockDefaultMessageCom(context));
        } else if (appsCountKey.equals("pref_more_unread_gmail_count_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_more_unread_gmail_count_string",
                    "com.google.android.gm;com.google.android.gm.ConversationListActivityGmail;");
        } else if (appsCountKey
                .equals("pref_guesture_swipe_down_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    appsCountKey, DEFAULT_GUESTURE_SWIPE_DOWN);
        } else if (appsCountKey
                .equals("pref_guesture_swipe_up_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    appsCountKey, null);
        } else if (appsCountKey
                .equals("pref_guesture_pinch_in_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    appsCountKey, null);
        } else if (appsCountKey
                .equals("pref_guesture_pinch_out_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    appsCountKey, null);
        } else if (appsCountKey
                .equals("pref_guesture_desktop_double_tap_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    appsCountKey, null);
        } else if (appsCountKey
                .equals("pref_guesture_two_fingers_up_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    appsCountKey, null);
        } else if (appsCountKey
                .equals("pref_guesture_two_fingers_down_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    appsCountKey, null);
        } else if (appsCountKey
                .equals("pref_guesture_two_fingers_rotate_ccw_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    appsCountKey, null);
        } else if (appsCountKey
                .equals("pref_guesture_two_fingers_rotate_cw_string")) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(
                    appsCountKey, null);
        } else {
            return null;
        }
    }

    /**
     * Takes the same key set as the getter. The three unread-count keys also mark the matching
     * static LauncherSetting item as checked, so those fields must be set before these keys are
     * used; gesture keys are only stored, and an unknown key is ignored.
     */
    public static void setNotificationAppsPkg(final Context context, final String componentNameStr,
                                              final String appsCountKey) {
        if (appsCountKey.equals("pref_more_missed_call_count_string")) {
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    "pref_more_missed_call_count_string", componentNameStr);
            LauncherSetting.mMissedCallCount.setChecked(true);
        } else if (appsCountKey.equals("pref_more_unread_sms_count_string")) {
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    "pref_more_unread_sms_count_string", componentNameStr);
            LauncherSetting.mUnreadSMSCount.setChecked(true);
        } else if (appsCountKey.equals("pref_more_unread_gmail_count_string")) {
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    "pref_more_unread_gmail_count_string", componentNameStr);
            LauncherSetting.mUnreadGmailCount.setChecked(true);
        } else if (appsCountKey
                .equals("pref_guesture_swipe_down_string")) {
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    appsCountKey, componentNameStr);
        } else if (appsCountKey
                .equals("pref_guesture_swipe_up_string")) {
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    appsCountKey, componentNameStr);
        } else if (appsCountKey
                .equals("pref_guesture_pinch_in_string")) {
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    appsCountKey, componentNameStr);
        } else if (appsCountKey
                .equals("pref_guesture_pinch_out_string")) {
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    appsCountKey, componentNameStr);
        } else if (appsCountKey
                .equals("pref_guesture_desktop_double_tap_string")) {
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    appsCountKey, componentNameStr);
        } else if (appsCountKey
                .equals("pref_guesture_two_fingers_up_string")) {
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    appsCountKey, componentNameStr);
        } else if (appsCountKey
                .equals("pref_guesture_two_fingers_down_string")) {
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    appsCountKey, componentNameStr);
        } else if (appsCountKey
                .equals("pref_guesture_two_fingers_rotate_ccw_string")) {
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    appsCountKey, componentNameStr);
        } else if (appsCountKey
                .equals("pref_guesture_two_fingers_rotate_cw_string")) {
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    appsCountKey, componentNameStr);
        }
    }

    /**
     * The flag written here is the fallback that getNotificationEnableMissedCall and
     * restorePrefValue read for the missed-call toggle.
     */
    public static void setNotificationEnableMissedCallDefault(final Context context,
                                                              final boolean isCheck) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_more_missed_call_count_default", isCheck);
    }

    /**
     * The default is "package;activity;" text for the messaging conversation list.
     */
    public static String getNotificationDockDefaultMessageCom(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_more_unread_sms_count_dock_default",
                "com.android.mms;com.android.mms.ui.ConversationList;");
    }

    /**
     * Stores the component first and then broadcasts ACTION_UPDATE_UNREAD, in the same order as
     * the phone setter.
     */
    public static void setNotificationDockDefaultMessageCom(final Context context,
                                                            final String messageCom) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_more_unread_sms_count_dock_default", messageCom);
        context
                .sendBroadcast(new Intent("com.model.x.launcher.ACTION_UPDATE_UNREAD"));
    }

    public static void setNotificationDockDefaultBrowserCom(final Context context,
                                                            final String browserCom) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_more_missed_browser_dock_default", browserCom);
    }

    public static void setNotificationDockDefaultContactCom(final Context context,
                                                            final String contactCom) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_more_missed_contact_dock_default",
                contactCom);
    }

    public static void setNotificationEnableUnreadSMS(final Context context,
                                                      final boolean isCheck) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_more_unread_sms_count", isCheck);
    }

    public static void setNotificationEnableUnreadSMSDefault(final Context context,
                                                             final boolean isCheck) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_more_unread_sms_count_default", isCheck);
    }

    public static boolean getNotificationEnableUnreadGmail(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_more_unread_gmail_count", false);
    }

    /**
     * Writes the default preferences directly with commit.
     */
    public static void setNotificationEnableUnreadGmail(final Context context,
                                                        final boolean isCheck) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_more_unread_gmail_count", isCheck).commit();
    }

    public static void setDrawerIconBgColor(final Context context, final int color) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_drawer_bg_color", color);
    }

    /**
     * Returns a new empty HashSet while unset; by the platform contract a set returned by
     * getStringSet must not be modified.
     */
    public static Set<String> getUpdatePackageName(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getStringSet(
                "app_update_list", new HashSet<>());
    }

    /**
     * The default is the launcher_model_default string resource; getDockIconNum compares the
     * result with "launcher_model_s10".
     */
    public static String getLauncherModel(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_launcher_model",
                context.getString(R.string.launcher_model_default));
    }

    /**
     * Both the read and the write go through PreferenceAccessor, unlike most getters here, which
     * read the default preferences directly.
     */
    public static boolean isDisableAllApps(final Context context) {
        return PreferenceAccessor.getInstance(context).getBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_disable_allapps", false);
    }

    public static void setDisableAllApps(final Context context, final boolean disableAllApps) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_disable_allapps", disableAllApps);
    }

    /**
     * 显示底部导航栏
     */
    public static boolean getNavigationEnable(final Context context) {
        // The default is true only when the fixed package string equals the compared name;
        // restorePrefValue writes the same condition.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_dock_navigation_bar_enable",
                TextUtils.equals("com.model.x.launcher", "com.welrovan.ol"));
    }

    /**
     * The default is 1 on both branches; restorePrefValue writes 3 or 1 depending on the same
     * package string comparison.
     */
    public static int getSearchBarBg(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_search_bar_background", TextUtils.equals("com.model.x.launcher", "com.welrovan.ol") ? 1 : 1);
    }

    public static void setSearchBarBg(final Context context, final int color) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("pref_search_bar_background", color).commit();
    }

    /**
     * The default is 0x2BFFFFFF when the package string matches and -1 otherwise;
     * setNightModeEnable writes black or the searchbar colour, and switchLauncherModel writes -1.
     */
    public static int getSearchBarColor(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_search_bar_color",
                TextUtils.equals("com.model.x.launcher", "com.welrovan.ppl") ? 0x2BFFFFFF : -1);
    }

    public static void setSearchBarColor(final Context context, final int color) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("pref_search_bar_color", color).commit();
    }

    /**
     * Values above 4 read as 0: a stored 7 gives 0 and a stored 3 gives 3. Values of 4 or less,
     * negatives included, are returned unchanged.
     */
    public static int getSearchBarLogo(final Context context) {
        final int logo = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_search_bar_logo", 0);
        return logo <= 4 ? logo : 0;
    }

    public static String getDesktopSearchPage(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_search_page_style", "native_search_page");
    }

    public static void setDesktopSearchPage(final Context context, final String searchPage) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_search_page_style", searchPage);
    }

    public static boolean getDesktopEnableWallpaperScrolling(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_enable_wallpaper_scrolling", true);
    }

    /**
     * Unset reads as 0xFF3D3D3D, an opaque dark grey; restorePrefValue removes the key so this
     * default applies again.
     */
    public static int getSideBarBackgroundColor(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_side_bar_background_color", 0xFF3D3D3D);
    }

    public static int getSideBarHotseatHeight(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_sidebar_hotseat_height", -1);
    }

    public static boolean getSidebarEverywhereHandleOnclickFirst(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_sidebar_everywhere_handle_onclick_first", true);
    }

    public static void setSidebarEverywhereHandleOnclickFirst(final Context context,
                                                              final boolean onclickFirst) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_sidebar_everywhere_handle_onclick_first", onclickFirst);
    }

    /**
     * The default is the fullscreen style string resource; restorePrefValue removes the key so
     * this default applies again.
     */
    public static String getSidebarStyle(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_sidebar_style",
                context.getResources().getString(R.string.pref_sidebar_style_fullscreen));
    }

    public static String getFolderOpenStyle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_folder_open_style", "New style");
    }

    public static boolean getShowSearchBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_persistent_search_bar", false);
    }

    public static void setShowSearchBar(Context context, boolean enable) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_persistent_search_bar", enable);
    }

    public static boolean getDesktopHideShadow(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_desktop_hide_shadow", true);
    }

    /**
     * Unset reads as "Standard" on both sides of the theme check, which getTransitionEffect maps
     * to its default code.
     */
    public static String getDesktopTransition(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_desktop_transition_effect",
                Launcher.isGalaxySTheme() ? "Standard" : "Standard");
    }

    public static boolean getDesktopEnableSideBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_desktop_enable_side_bar", false);
    }

    public static boolean getDesktopHideDesktopIndicator(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_desktop_hide_desktop_indicator", false);
    }

    /**
     * Defaults to PageIndicator.TYPE_NORMAL.
     */
    public static int getDesktopIndicatorType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_desktop_pageIndicator_type", PageIndicator.TYPE_NORMAL);
    }

    /**
     * setNightModeEnable writes 0x0C000000 or 0 here, and restorePrefValue writes 0.
     */
    public static int getDesktopLayerColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_color_layer", 0);
    }

    public static boolean getDesktopHideNotificationBar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_desktop_hide_notification_bar", false);
    }

    public static boolean getDesktopStatusDarkIcon(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_desktop_status_dark_icon", false);
    }

    public static void setDesktopStatusDarkIcon(Context context, boolean enable) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_desktop_status_dark_icon", enable);
    }

    /**
     * The default is "0" on API 16 and above and "1" below; restorePrefValue writes the same
     * values under the same condition.
     */
    public static int getDesktopStyleWallpaper(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_desktop_style_to_select_wallpaper", Build.VERSION.SDK_INT >= 16 ? "0" : "1"));
    }

    /**
     * Stored as a string, "1" when unset, and parsed, so non-numeric text throws; the vertical
     * margin below works the same way.
     */
    public static int getDesktopHorizontalMargin(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_desktop_horizontal_margin",
                "1"));
    }

    public static int getDesktopVerticalMargin(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_desktop_vertical_margin",
                "1"));
    }

    public static boolean getDesktopLockDesktop(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_desktop_lock_desktop", false);
    }

    public static boolean getDesktopUnLockDesktop(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_desktop_unlock_desktop", false);
    }

    public static void setDesktopUnLockDesktop(Context context, boolean unlock) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_desktop_unlock_desktop", unlock);
    }

    /**
     * Stored as a string, "2" when unset, and parsed on each call.
     */
    public static int getDesktopEditmodeStyle(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_desktop_editmode_style",
                "2"));
    }

    public static boolean getDesktopEnableFontShadows(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_desktop_icon_label_shadow", false);
    }

    public static String getThemeFileName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "theme_file_name", "");
    }

    /**
     * The default is the base theme package; the setter writes it with commit, and
     * switchLauncherModel chooses one by model.
     */
    public static String getThemePackageName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_theme_package_name", "com.model.x.launcher.androidL");
    }

    public static void setThemePackageName(Context context, String packageName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_theme_package_name", packageName).commit();
    }

    /**
     * The default is a font descriptor of ";"-separated fields; restorePrefValue writes the same
     * text.
     */
    public static String getThemeSelectFont(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
    }

    /**
     * Maps the stored name to a style: system 0, slide up 1, circle 2, ripple 3; unset and unknown
     * names give 0.
     */
    public static int getThemeAppOpenAnimationStyle(Context context) {
        String def = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_theme_app_open_animation", "system");
        int value = 0;
        if ("system".equals(def)) {
            value = 0;
        } else if ("slide up".equals(def)) {
            value = 1;
        } else if ("circle".equals(def)) {
            value = 2;
        } else if ("ripple".equals(def)) {
            value = 3;
        } else {
            value = 0;
        }
        return value;
    }

    public static int getThemeAllIconFont(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_theme_all_icon_font", "0"));
    }

    /**
     * Stored as a string, "100" when unset; restorePrefValue writes "100" back.
     */
    public static int getThemeAnimationSpeed(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_theme_animation_speed", "100"));
    }

    public static int getThemeScreenOrientation(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_theme_screen_orientation", "0"));
    }

    public static String getDrawerTransition(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_transition_effect", "Standard");
    }

    public static String getDrawerTransitionAnimation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_transition_animation", "Zoom");
    }

    public static void setDrawerTransitionAnimation(Context context, String animation) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_drawer_transition_animation", animation);
    }

    public static String getFolderTransitionAnimation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_transition_animation", "Zoom");
    }

    public static boolean getDrawerRecentHistoryEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_drawer_enable_app_recent_history", true);
    }

    public static Boolean getThemeApplyFinish(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("ThemeApplyFinish", false);
    }

    public static int getGuesturePinchOut(final Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_guesture_pinch_out", "0"));
    }

    /**
     * The only writer of sIsFolderOpen.
     */
    public static void setIsFolderOpen(boolean isFolderOpen) {
        sIsFolderOpen = isFolderOpen;
    }

    public static boolean getIsFolderOpen() {
        return sIsFolderOpen;
    }

    public static boolean getShortcutEnableTrunOffScreen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_shortcut_enable_turn_off_screen", false);
    }

    public static void setShortcutEnableTrunOffScreen(Context context, Boolean enable) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_shortcut_enable_turn_off_screen", enable);
    }

    /**
     * 14 when unset.
     */
    public static int getShortcutDeskLock(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_shortcut_desk_lock", 14);
    }

    public static void setShortcutDeskLock(Context context, int value) {
        PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                "pref_shortcut_desk_lock", value);
    }

    /**
     * The key is the title with "_shortcut_intent" appended, so "Camera" reads
     * "Camera_shortcut_intent". The default is the URI form of an explicit intent for the Launcher
     * activity.
     */
    public static String getShortcutIntent(Context context, String title) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                title + "_shortcut_intent", new Intent(context, Launcher.class).toURI());
    }

    public static void setShortcutIntent(Context context, String title, String intent) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                title + "_shortcut_intent", intent);
    }

    public static boolean getIsDrawerHideMenu(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_drawer_hide_menu", false);
    }

    /**
     * The default is the enable_launcher_control_center boolean resource.
     */
    public static boolean getLauncherControlCenterEnable(final Context context) {
        return (PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(
                        "pref_launcher_control_center",
                        context.getResources().getBoolean(
                                R.bool.enable_launcher_control_center)));
    }

    /**
     * A read that can write: when the stored flag is on but the permission check fails, it stores
     * false and returns false. Later reads then return false even after the permission is granted,
     * until something stores true again.
     */
    public static boolean getControlCenterEnable(final Context context) {
        final SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        boolean enable = sp.getBoolean(
                "pref_enable_control_center",
                false);
        if (enable) {
            // The control center needs the floating window permission
            if (!MiuiUtil.checkFloatWindowPermission(context)) {
                enable = false;
                PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                        "pref_enable_control_center", enable);
            }
        }
        return enable;
    }

    public static boolean getToucherDragHandleEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("drag_handle_enable", false);
    }

    /**
     * The key holds the screen id, so screen 5 uses "pref_is_screen_hide_5"; an id never stored
     * reads as false.
     */
    public static void setPrefIsScreenHide(Context context, long screenId, boolean isHide) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_is_screen_hide_" + screenId, isHide);
    }

    public static boolean getPrefIsScreenHide(Context context, long screenId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_is_screen_hide_" + screenId, false);
    }

    public static boolean getPrefHadChangeTheme(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_had_change_theme", true);
    }

    public static void setPrefHadChangeTheme(Context context, boolean isHad) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_had_change_theme", isHad);
    }

    /**
     * Parses the hidden-app JSON from getHideAppsJson, which can run its migration first, into a
     * new list. Empty, null or malformed JSON gives an empty list because parse errors are
     * dropped, so the result is not null.
     */
    public static ArrayList<App> getHideApps(Context context) {
        final String hideJson = getHideAppsJson(context);
        final Gson gson = new Gson();
        final ArrayList<App> mList = new ArrayList<App>();
        try {
            final ArrayList<App> tempList = gson.fromJson(hideJson,
                    new TypeToken<ArrayList<App>>() {
            }.getType());
            if (tempList != null) {
                mList.addAll(tempList);
            }
        } catch (Exception e) {
        }

        return mList;
    }

    /**
     * Joins the hidden list and then the private-folder list, each parsed on its own, so bad
     * private-folder JSON still leaves the hidden entries. Nothing is deduplicated; an app in both
     * lists appears twice.
     */
    public static ArrayList<App> getHideAndPFolderApps(Context context) {
        final String hideJson = getHideAppsJson(context);
        final String PFolderJson = getPrivateFolderAppsJson(context);
        final Gson gson = new Gson();
        final ArrayList<App> mList = new ArrayList<App>();
        try {
            final ArrayList<App> tempList = gson.fromJson(hideJson,
                    new TypeToken<ArrayList<App>>() {
            }.getType());
            if (tempList != null) {
                mList.addAll(tempList);
            }
        } catch (Exception e) {
        }
        try {
            final ArrayList<App> tempList2 = gson.fromJson(PFolderJson,
                    new TypeToken<ArrayList<App>>() {
            }.getType());
            if (tempList2 != null) {
                mList.addAll(tempList2);
            }
        } catch (Exception e) {
        }

        return mList;
    }

    public static boolean getShowDockAppLabel(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_dock_show_label", false);
    }

    public static void setShowDockAppLabel(Context context, boolean isShow) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_dock_show_label", isShow);
    }

    public static boolean getPrefLauncherSettingAlreadyShowAnimation(
            Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_launcher_setting_already_show_animation", false);
    }

    public static void setPrefLauncherSettingAlreadyShowAnimation(
            Context context, boolean already) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_launcher_setting_already_show_animation", already);
    }

    /**
     * Parses json to find the affected apps, passes that list to the LauncherModel removals, and
     * then stores the json as given together with the hide-in-desktop flag. On a parse failure the
     * list passed on is null.
     */
    public static void setHideAppsJson(Context context, String json,
                                       boolean hideInDesktop) {
        final Gson gson = new Gson();
        ArrayList<App> mList = null;
        try {
            mList = gson.fromJson(json, new TypeToken<ArrayList<App>>() {
            }.getType());
        } catch (Exception e) {
        }
        // The model is updated before the new list is stored, shortcuts first and then folders;
        // the true argument marks the hidden-app case, while setPrivateFolderAppsJson passes
        // false.
        LauncherModel.removeShortcutByHideSystemWide(context, mList);
        LauncherModel.removeFoldersByHideOrPfolderSave(context, mList, true);
        PreferenceAccessor prefs = PreferenceAccessor.getInstance(context);
        final String prefName = PreferenceAccessor.getDefaultPrefName(context);
        prefs.putString(prefName, "pref_hide_apps_new", json);
        prefs.putBoolean(prefName, "pref_hide_apps_in_desktop", hideInDesktop);
    }

    /**
     * The default is the default_pref_hide_apps_system_wide boolean resource.
     */
    public static boolean getPrefHideAppsIsSystemWide(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(
                        "pref_hide_apps_system_wide",
                        context.getResources().getBoolean(
                                R.bool.default_pref_hide_apps_system_wide));
    }

    public static void setPrefHideAppsIsSystemWide(Context context,
                                                   boolean isSystemWide) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_hide_apps_system_wide", isSystemWide);
    }

    /**
     * Returns the hidden-app JSON, "" when unset. While "hide_app_update_0" is true, its default,
     * it first converts the legacy "pref_hide_apps" text into App JSON. The flag is committed
     * false afterwards even when the legacy text is empty, so the conversion runs once, and apps
     * missing from the model's all-apps list at that moment are not carried over.
     */
    public static String getHideAppsJson(Context context) {
        // One-time migration of the legacy hidden-app list into the JSON format
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hide_app_update_0", true)) {
            final String hideAppInfoStr = PreferenceManager.getDefaultSharedPreferences(
                    context).getString("pref_hide_apps", "");
            if (!TextUtils.isEmpty(hideAppInfoStr)) {

                // Works on a copy of the model's all-apps data, which needs LauncherAppState and
                // its model to exist at this point.
                ArrayList<com.jallevia.launcher.AppInfo> mApps = new ArrayList<>(
                        LauncherAppState.getInstance().getModel().mBgAllAppsList.data);

                final ArrayList<App> hideComponentNameList = new ArrayList<App>();

                if (!TextUtils.isEmpty(hideAppInfoStr)) {
                    // Legacy entries are ";"-separated; each entry is matched against every app in
                    // the copy, so the work grows with entries times apps.
                    final String hideAppStrList[] = hideAppInfoStr
                            .split(";");
                    for (final String hideStr : hideAppStrList) {
                        for (final com.jallevia.launcher.AppInfo app : mApps) {
                            final ComponentName componentName = app.componentName;
                            final UserHandleCompat user = app.user;
                            if (componentName != null) {
                                // Matching compares the entry's package part with the package
                                // name. A legacy entry therefore matches every activity of that
                                // package. Each match per user adds one App, so duplicates are
                                // possible.
                                if (hideStr.equals(componentName.getPackageName())
                                        || hideStr.startsWith(componentName.getPackageName() + "/")) {
                                    final App hideApp = new App();
                                    hideApp.setComponentName(componentName.flattenToString());
                                    // The user is stored as user.hashCode(), or 0 when the app has
                                    // no user.
                                    hideApp.setUserHandle(user != null ? user.hashCode() : 0);
                                    hideComponentNameList.add(hideApp);
                                }
                            }
                        }
                    }
                }
                final Gson gson = new Gson();
                final String json = gson.toJson(hideComponentNameList);
                // Saved through setHideAppsJson with hideInDesktop false, which also updates the
                // launcher model before storing.
                setHideAppsJson(context, json, false);

            }
            // Committed synchronously so the conversion is not repeated by a read that follows at
            // once.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("hide_app_update_0", false).commit();
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_hide_apps_new", "");
    }

    /**
     * Same one-time pattern for private-folder apps: legacy key
     * "pref_common_enable_private_folder_apps", flag "private_folder_update_0", result in
     * "pref_private_folder_apps". Here legacy entries are full component names and match only
     * exactly.
     */
    public static String getPrivateFolderAppsJson(Context context) {
        // One-time migration of the legacy private-folder list into the JSON format
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("private_folder_update_0", true)) {
            final String PFolderAppInfoStr = PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "pref_common_enable_private_folder_apps", "");
            if (!TextUtils.isEmpty(PFolderAppInfoStr)) {
                ArrayList<com.jallevia.launcher.AppInfo> mApps = new ArrayList<>(
                        LauncherAppState.getInstance().getModel().mBgAllAppsList.data);
                final ArrayList<App> PFolderComponentNameList = new ArrayList<App>();
                if (!TextUtils.isEmpty(PFolderAppInfoStr)) {
                    final ArrayList<ComponentName> mPfolderApps = new ArrayList<ComponentName>();
                    if (!PFolderAppInfoStr.equals("")) {
                        // Items that are empty or just ";" are skipped.
                        // ComponentName.unflattenFromString returns null for text without "/", and
                        // such items are dropped.
                        final String item[] = GestureActionUtil.initStringData(PFolderAppInfoStr);
                        for (int i = 0; i < item.length; i++) {
                            if (!item[i].equals("")
                                    && !item[i].equals(";")) {
                                final ComponentName cn = ComponentName
                                        .unflattenFromString(item[i]);
                                if (cn != null) {
                                    mPfolderApps.add(cn);
                                }
                            }
                        }
                    }
                    for (final ComponentName componentName : mPfolderApps) {
                        for (final AppInfo app : mApps) {
                            final ComponentName componentName2 = app.componentName;
                            final UserHandleCompat user = app.user;
                            if (componentName2 != null) {
                                // Exact equality: package and class must both match, and each
                                // matching app, one per user, adds one App.
                                if (componentName.equals(componentName2)) {
                                    final App hideApp = new App();
                                    hideApp.setComponentName(componentName2
                                            .flattenToString());
                                    hideApp.setUserHandle(user != null ? user.hashCode() : 0);
                                    PFolderComponentNameList.add(hideApp);
                                }
                            }
                        }
                    }
                }
                final Gson gson = new Gson();
                final String json = gson.toJson(PFolderComponentNameList);
                // Saved through setPrivateFolderAppsJson, which updates the launcher model before
                // storing.
                setPrivateFolderAppsJson(context, json);

            }
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("private_folder_update_0", false).commit();
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_private_folder_apps", "");
    }

    /**
     * Same steps as setHideAppsJson but in the other order, folders first and then shortcuts, with
     * false marking the private-folder case; no desktop flag is stored.
     */
    public static void setPrivateFolderAppsJson(Context context, String json) {

        final Gson gson = new Gson();
        ArrayList<App> mList = null;
        try {
            mList = gson.fromJson(json, new TypeToken<ArrayList<App>>() {
            }.getType());
        } catch (Exception e) {
        }

        LauncherModel.removeFoldersByHideOrPfolderSave(context, mList, false);
        LauncherModel.removeShortcutByHideSystemWide(context, mList);
        PreferenceAccessor prefs = PreferenceAccessor.getInstance(context);
        prefs.putString(PreferenceAccessor.getDefaultPrefName(context), "pref_private_folder_apps", json);
    }

    /**
     * Written by setHideAppsJson together with the hidden list; false when unset.
     */
    public static boolean getIsHideAppsInDesktop(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean("pref_hide_apps_in_desktop", false);
    }

    public static void setDrawerHideAppsIsShowing(Context context, boolean isShowing) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_hide_apps_isshowing", isShowing);
    }

    public static boolean getFingerprintEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_fingerprint_enable", true);
    }

    public static boolean getIsShowHideAppNotice(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_show_hide_app_notice", true);
    }

    public static void setIsShowHideAppNotice(Context context, boolean isShow) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "is_show_hide_app_notice", isShow);
    }

    /**
     * The default is a fixed clock theme key; the setter stores the caller's key as given.
     */
    public static String getWidgetClockThemeKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_widget_clock_theme_key", "kk_clock_theme_key_default_first");
    }

    public static void setWidgetClockThemeKey(Context context, String key) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_widget_clock_theme_key", key);
    }

    public static String getThemeAppName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_theme_app_name", "com.model.x.launcher.androidL");
    }

    public static void setThemeAppName(Context context, String appName) {
        PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                "pref_theme_app_name", appName);
    }

    /**
     * Defaults to true.
     */
    public static boolean getIsHomeButtonToEditMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_home_button_to_edit_mode", true);
    }

    /**
     * Scale sizes default to 1.0f; the portrait and landscape values use separate keys.
     */
    public static float getDrawerItemScaleSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("drawer_item_scale_size", 1.0f);
    }

    public static float getDrawerItemScaleSizeLand(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("drawer_item_scale_size_land", 1.0f);
    }

    public static void setDrawerItemScaleSize(Context context, float scaleSize) {
        PreferenceAccessor.getInstance(context).putFloat(PreferenceAccessor.getDefaultPrefName(context),
                "drawer_item_scale_size", scaleSize);
    }

    public static void setDrawerItemScaleSizeLand(Context context, float scaleSize) {
        PreferenceAccessor.getInstance(context).putFloat(PreferenceAccessor.getDefaultPrefName(context),
                "drawer_item_scale_size_land", scaleSize);
    }

    public static boolean getDrawerShowPagesAsCards(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_drawer_show_pages_as_cards", false);
    }

    /**
     * The default is the enable_notification_center boolean resource.
     */
    public static boolean isEnableNotificationCenter(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_enable_notification_center", context.getResources().getBoolean(R.bool.enable_notification_center));
    }

    public static boolean isFirstEnableListenerService(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_first_enable_permission", true);
    }

    /**
     * Stores the drawer style and, for the four known styles, a matching label colour in the same
     * commit: "Default" and "Transparent" give white 0xFFFFFFFF, "Light" and "Dark" give black
     * 0xFF000000. Any other style leaves the label colour as it was.
     */
    public static void setDrawerBgColorStyle(Context context, String style) {
        int textColor = 0;
        if (TextUtils.equals(style, "Default")) {
            textColor = 0xFFFFFFFF;
        } else if (TextUtils.equals(style, "Light")) {
            textColor = 0xFF000000;
        } else if (TextUtils.equals(style, "Dark")) {
            textColor = 0xFF000000;
        } else if (TextUtils.equals(style, "Transparent")) {
            textColor = 0xFFFFFFFF;
        } else {
            textColor = 100;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // 100 marks a style without a preset label color
        if (textColor != 100) {
            editor.putInt("pref_drawer_icon_label_color", textColor);
        }
        // A single commit saves the label colour and the style together.
        editor.putString("pref_drawer_bg_color_style", style).commit();
    }

    /**
     * Returns a fixed colour for each known style; unset reads as "Light", giving 0xFFF2F2F2. Any
     * other style falls through to the stored custom colour, which is opaque black when unset.
     */
    public static int getDrawerBgColor(final Context context) {

        final String def = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_bg_color_style",
                "Light");
        if (TextUtils.equals(def, "Default")) {
            return 0x59000000;
        } else if (TextUtils.equals(def, "Light")) {
            return 0xFFF2F2F2;
        } else if (TextUtils.equals(def, "Dark")) {
            return 0x19000000;
        } else if (TextUtils.equals(def, "Transparent")) {
            return 0x00000000;
        } else if (TextUtils.equals(def, "Blur wallpaper")) {
            // "Blur wallpaper" returns opaque black from this method.
            return 0xFF000000;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "pref_drawer_bg_color", 0xff000000);
    }

    /**
     * Returns the raw style name, "Light" when unset; getDrawerIconLabelColor checks it for
     * "Dark".
     */
    public static String getDrawerBgColorStyle(final Context context) {
        String def = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_bg_color_style",
                "Light");
        return def;
    }

    /**
     * Color.BLACK is the same opaque black that getDrawerBgColor uses as its fallback.
     */
    public static int getDrawerCustomBgColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_drawer_bg_color", Color.BLACK);
    }

    public static boolean getDrawerEnableQuickAZBar(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_drawer_enable_quick_A_Z_bar", true);
    }

    public static void setEnableQuickAZBar(final Context context, final boolean enable) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_drawer_enable_quick_A_Z_bar", enable);
    }

    /** The drawer's suggestion bar, on or off. */
    public static void setDiscoveryBarVisible(final Context context, final boolean visible) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_drawer_enable_app_suggestions", visible);
    }

    /** Set when the drawer's background style changed, so the drawer colours itself again. */
    public static void setDrawerBgStyleChanged(final Context context, final boolean changed) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "pref_drawer_bg_style_changed", changed);
    }

    public static boolean getDrawerEnableAZVibrate(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_drawer_enable_a_z_vibrate", true);
    }

    public static boolean isShowHotseatSearchBar(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_hotseat_search", false);
    }

    public static String getLibraryFolderInfo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "pref_library_folder_ids", "");
    }

    public static Boolean getWeatherIcon(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("weather_icon_color", false);
    }

    public static void setWeatherIcon(Context mContext, final Boolean isCheck) {
        PreferenceAccessor.getInstance(mContext).putBoolean(PreferenceAccessor.getDefaultPrefName(mContext),
                "weather_icon_color", isCheck);
    }

    public static boolean getSearchHideAppsIsShowing(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context).getBoolean(
                        "pref_search_hide_app_is_show", false);
    }

    public static boolean getToolboxHideAppsIsHide(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context).getBoolean(
                        "pref_toolbox_hide_app_is_hide", false);
    }

    /**
     * Reads a separate preferences file, "ControlSettingFirstGuide", and returns true until
     * something writes false there.
     */
    public static boolean getIsFirstToControlSetting(Context context) {
        SharedPreferences sharePref = context.getSharedPreferences(
                "ControlSettingFirstGuide", Context.MODE_PRIVATE);
        boolean isFirstuse = sharePref.getBoolean("IsFirstToControlSetting",
                true);
        return isFirstuse;
    }

    public static boolean getIsFinishLibraryBind(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_finish_library_bind", false);
    }

    public static void setIsFinishLibraryBind(final Context context, boolean data) {
        PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
                "is_finish_library_bind", data);
    }

    public static boolean getIsFolderBlur(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_folder_blur", false);
    }

    public static Boolean getIsFolderRequestPermission(Context mContext) {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("pref_is_folder_request_permission", true);
    }

    /**
     * Writes the default preferences directly with commit; switchLauncherModel sets this same key
     * for the "launcher_model_ios" model.
     */
    public static void setChangeIOSModel(Context context, boolean change) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_change_ios_model", change).commit();
    }

    /**
     * Resets many settings through one editor, saved by a single commit. Put calls write explicit
     * values, and removed keys fall back to their getter defaults. Values read through getters
     * before the commit see the settings as they were before the reset. After the commit it calls
     * LauncherProvider.preSetDefaultPreferences with a null model and drops any exception.
     */
    public static void restorePrefValue(Context context) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Copies the stored default grid size into the live keys, so a user-set grid goes back to
        // the model's default.
        editor.putInt("pref_desktop_grid_row_size", getDesktopGridRowDefault(context));
        editor.putInt("pref_desktop_grid_cloumn_size", getDesktopGridColumnDefault(context));
        editor.putBoolean("pref_persistent_search_bar", false);
        if (TextUtils.equals("com.model.x.launcher", "com.welrovan.ol")) {
            editor.putInt("pref_search_bar_background", 3);
        } else {
            editor.putInt("pref_search_bar_background", 1);
        }
        editor.putInt("pref_search_bar_color", -1);
        editor.putInt("pref_search_bar_logo", 0);
        editor.putString("pref_search_page_style", "native_search_page");
        // Removing the drawer grid keys sends those getters to their derived default keys.
        editor.remove("pref_drawer_grid_row_size");
        editor.remove("pref_drawer_grid_cloumn_size");
        editor.remove("pref_drawer_landscape_grid_row_size");
        editor.remove("pref_drawer_landscape_grid_cloumn_size");
        // Same override as getMaxFolderGridColumn, done here so the column reset gets 3 on that
        // build even if the getter has not run yet.
        if (Utilities.IS_IOS_LAUNCHER) {
            DEFAULT_FOLDER_SIZE[1] = 3;
        }
        editor.putInt("pref_max_folder_grid_row_size", DEFAULT_FOLDER_SIZE[0]);
        editor.putInt("pref_max_folder_grid_column_size", DEFAULT_FOLDER_SIZE[1]);
        editor.putInt("pref_drawer_bg_transparent", 127);
        editor.putInt("pref_drawer_bg_color", 0xFF000000);
        editor.putFloat("pref_dock_icon_size", 1.0f);
        editor.putBoolean("pref_enable_wallpaper_scrolling", true);
        editor.putFloat("pref_desktop_text_size", 1.0f);
        editor.putFloat("pref_drawer_text_size", 1.0f);
        editor.putFloat("pref_folder_text_size", 1.0f);
        editor.putFloat("pref_desktop_icon_scale", 1.0f);
        editor.putFloat("pref_drawer_icon_scale", 1.0f);
        editor.putFloat("pref_drawer_icon_scale_port", 1.0f);
        editor.putFloat("pref_drawer_icon_scale_land", 1.0f);
        editor.putFloat("pref_folder_icon_scale", 1.0f);
        editor.putBoolean("pref_show_search_bar", false);
        editor.putBoolean("pref_destop_enable_infinite_scrolling",
                context.getResources().getBoolean(R.bool.pref_def_destop_enable_infinite_scrolling));
        editor.putBoolean("pref_drawer_enable_infinite_scrolling", true);
        // The unread-count toggles go back to their stored default flags, not to a fixed false.
        editor.putBoolean("pref_more_missed_call_count",
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("pref_more_missed_call_count_default", false));
        editor.putBoolean("pref_more_unread_sms_count",
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("pref_more_unread_sms_count_default", false));
        editor.putBoolean("pref_more_unread_gmail_count", false);
        editor.putString("pref_more_missed_call_count_string", getNotificationDockDefaultPhoneCom(context));
        editor.putString("pref_more_unread_sms_count_string", getNotificationDockDefaultMessageCom(context));
        editor.putString("pref_more_unread_gmail_count_string",
                "com.google.android.gm;com.google.android.gm.ConversationListActivityGmail;");
        editor.putBoolean("pref_key_persistent", true);
        editor.putBoolean("pref_drawer_reset_position", false);
        editor.putString("pref_desktop_horizontal_margin", "1");
        editor.putString("pref_desktop_vertical_margin", "1");
        editor.putBoolean("pref_desktop_lock_desktop", false);
        editor.putBoolean("pref_desktop_hide_notification_bar", false);
        editor.putBoolean("pref_desktop_status_dark_icon", false);
        // Swipe down becomes 11 on the IS_IOS_LAUNCHER build and 1 elsewhere; swipe up becomes 17
        // on the IS_OS14_LAUNCHER build and 4 elsewhere.
        editor.putString("pref_guesture_swipe_down", "" + (Utilities.IS_IOS_LAUNCHER ? 11 : 1));
        getDesktopEditmodeStyle(context);
        editor.putString("pref_guesture_swipe_up", Utilities.IS_OS14_LAUNCHER ? "17" : "4");
        editor.putString("pref_guesture_pinch_in", "0");
        editor.putString("pref_guesture_pinch_out", "0");
        editor.putString("pref_guesture_desktop_double_tap", "0");
        editor.putString("pref_guesture_two_fingers_down", "0");
        editor.putString("pref_guesture_two_fingers_up", "0");
        editor.putString("pref_guesture_two_fingers_rotate_ccw", "0");
        editor.putString("pref_guesture_two_fingers_rotate_cw", "0");
        editor.putBoolean("pref_desktop_hide_desktop_indicator", false);
        editor.putBoolean("pref_dock_enable_dock", true);
        editor.putString("pref_desktop_transition_effect", Launcher.isGalaxySTheme() ? "Standard" : "Standard");
        editor.putBoolean("pref_dock_show_label", false);
        editor.putBoolean("pref_desktop_hide_shadow", true);
        editor.putString("pref_drawer_transition_effect", "Standard");
        editor.putString("pref_drawer_transition_animation", "Zoom");
        editor.putString("pref_folder_transition_animation", "Zoom");
        editor.putBoolean("pref_dock_allow_widgets_in_dock", false);
        // putString with null removes the key, so getDockAppUpAndDown reads its null default.
        editor.putString("pref_dock_app_up_and_down", null);
        editor.putBoolean("pref_dock_app_up_and_down_enable", false);
        editor.putBoolean("pref_desktop_transparent_status_bar_clone", false);
        editor.putBoolean("pref_desktop_show_notification", false);
        editor.putInt("pref_desktop_icon_label_color", -1);
        editor.putInt("pref_drawer_icon_label_color", -1);
        editor.putInt("pref_folder_background_color", 0x00FFFFFF);
        editor.putInt("pref_folder_icon_label_color", -16777216);
        editor.putBoolean("pref_desktop_hide_icon_label", false);
        editor.putString("pref_key_folder_preview_background", "1");
        editor.putString("pref_theme_scroll_speed", "100");
        editor.putString("pref_theme_screen_orientation", "0");
        editor.putString("pref_key_folder_preview_style", "line");
        // Removing the key brings back the getter default "Horizontal".
        editor.remove("pref_drawer_slide_orientation");
        editor.putString("pref_desktop_style_to_select_wallpaper", Build.VERSION.SDK_INT < 16 ? "1" : "0");
        editor.remove("pref_apps_sort_new_second");
        editor.putBoolean("pref_guesture_home_button_to_turn_off_screen", false);
        editor.putString("pref_theme_animation_speed", "100");
        editor.putBoolean("pref_desktop_enable_side_bar", false);
        editor.putBoolean("pref_drawer_display_label_as_two_lines", false);
        editor.putBoolean("pref_enable_allow_swipe_left_default", true);
        editor.remove("Horizontal");
        editor.remove("pref_theme_all_icon_font");
        editor.remove("pref_drawer_enable_quick_A_Z_bar");
        editor.remove("pref_side_bar_background_color");
        editor.remove("pref_side_bar_inlauncher_background_color");
        editor.remove("pref_dock_height");
        // Copies the default dock margin, -1 when none is stored, in the string form the getter
        // parses.
        editor.putString("pref_dock_width_margin", "" + getDockWidthMarginDefault(context));
        editor.putBoolean("pref_desktop_unlock_desktop", false);
        editor.putBoolean("pref_side_bar_popular_app_light_state", false);
        editor.putBoolean("pref_more_unread_k9mail_count", false);
        editor.putBoolean("pref_more_unread_samsung_email_count", false);
        editor.putString("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
        editor.putInt("drag_handle_opacity", 30);
        editor.putBoolean("pref_drag_handle_transparent", false);
        editor.putBoolean("drag_handle_enable", false);
        editor.putBoolean("pref_dock_enable_vibration", false);
        editor.putBoolean("pref_dock_enable_editing", true);
        editor.putBoolean("pref_guesture_desktop_double_tap_to_turn_off_screen", false);
        editor.putInt("pref_desktop_kk_color_wallpaper", 0x00FFFFFF);
        editor.putBoolean("pref_drawer_hide_menu", false);
        editor.putString("pref_theme_app_open_animation", "system");
        editor.putBoolean("pref_more_enable_accessibility", false);
        editor.putBoolean("pref_guesture_enable_reachability_gesture", false);
        editor.putBoolean("pref_theme_enable_font_shadows", false);
        editor.putBoolean("pref_drawer_show_pages_as_cards", false);
        editor.putString("pref_dock_pages", "1");
        editor.remove("pref_sidebar_style");
        editor.putBoolean("pref_drawer_enable_app_recent_history", true);
        editor.putBoolean("pref_eye_protection", false);
        editor.putBoolean("pref_protection_timing", false);
        editor.putInt("pref_eye_protection_color", 128);
        editor.putString("pref_protection_start_time", "20:00");
        editor.putString("pref_protection_end_time", "6:00");
        // Navigation bar, dock background and shape depend on the fixed package string comparison;
        // the colour and alpha below are the same for both branches.
        if (TextUtils.equals("com.model.x.launcher", "com.welrovan.ol")) {
            editor.putBoolean("pref_dock_navigation_bar_enable", true);
            editor.putBoolean("pref_dock_background_enable", true);
            editor.putInt("pref_dock_background_shape", 2);
        } else {
            editor.putBoolean("pref_dock_navigation_bar_enable", false);
            editor.putBoolean("pref_dock_background_enable", false);
            editor.putInt("pref_dock_background_shape", 1);
        }
        editor.putInt("pref_dock_background_color", ContextCompat.getColor(context, R.color.hotseat_bg));
        editor.putInt("pref_dock_background_alpha", 0x53);
        // The night-mode flag is cleared directly, not through setNightModeEnable, so that
        // method's colour rewrites are not run; the colour keys are reset one by one here instead.
        editor.putBoolean("pref_night_mode_enable", false);
        editor.putString("pref_night_mode_schedule",
                context.getResources().getString(R.string.night_mode_schedule_never));
        editor.putString("pref_night_mode_start_time", "20:00");
        editor.putString("pref_night_mode_end_time", "6:00");
        editor.putBoolean("pref_night_mode_drawer", true);
        editor.putBoolean("pref_night_mode_drawer_icon", true);
        editor.putInt("pref_desktop_color_layer", 0);
        // One synchronous commit saves every edit above; nothing is written before it.
        editor.commit();
        // Runs after the commit, so whatever it writes lands on top of the reset values;
        // exceptions are dropped so the reset still completes.
        try {
            LauncherProvider.preSetDefaultPreferences(context, true, null);
        } catch (Exception e) {
        }
    }

    /**
     * Switches the launcher model: it leaves night mode, clears the favorites and workspace-screen
     * tables and the icon cache, marks prefs for a rebuild, presets the model's defaults, and then
     * sets the dock count, theme and grid row for the model. model must not be null, because a
     * switch on a null String throws NullPointerException. Unknown models return after the
     * clearing and presetting.
     */
    public static void switchLauncherModel(Context context, String model) {
        // Night mode goes off through setNightModeEnable so its colour resets run; the schedule is
        // set to the auto string first.
        if (getNightModeEnable(context)) {
            final String schedule = context.getResources().getString(R.string.color_mode_auto);
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    "pref_night_mode_schedule", schedule);
            setNightModeEnable(context, false);
            setSearchBarColor(context, -1);
            // Writes the key shared by the weather widget colour and the page indicator colour.
            PreferenceAccessor.getInstance(context).putInt(PreferenceAccessor.getDefaultPrefName(context),
                    "pref_weather_widget_color", -1);
        }
        // Clear the current workspace so the new model's default layout is loaded
        final ContentResolver resolver = context.getContentResolver();
        resolver.delete(URI_KK_FAVORITES_UNNOTIFY, null, null);
        resolver.delete(URI_KK_WORKSPACESCREENS_UNNOTIFY, null, null);
        LauncherAppState.getInstance().getIconCache().clear();
        // These flags go to the "com.model.x.launcher.prefs" file and are committed before the
        // preset below runs.
        context.getSharedPreferences("com.model.x.launcher.prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("EMPTY_DATABASE_CREATED", true)
                .putBoolean("NEED_ADD_ALLAPPS_SHORTCUT", true).commit();
        // IOException and JSONException are printed, and the switch goes on with the per-model
        // settings.
        try {
            LauncherProvider.preSetDefaultPreferences(context, true, model);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Resets the "id_set" string set under "mutli_user_pref" to empty.
        PreferenceAccessor.getInstance(context).putStringSet("mutli_user_pref", "id_set", new HashSet<String>());
        // Records an event through SizeFormatter.trackEventWithType with the chosen model as its
        // value.
        SizeFormatter.trackEventWithType(context, "202006_launcher_model_click_ok_p", model);

        // Row defaults to 4; the normal and s10 models replace it with config_desktop_grid_new_row
        // unless Launcher.isSmallPhone is set.
        int row = 4;
        switch (model) {
            case "launcher_model_normal":
                setDockIconNum(context, 4);
                setThemePackageName(context, "com.model.x.launcher.androidL");
                if (!Launcher.isSmallPhone) {
                    row = context.getResources().getInteger(R.integer.config_desktop_grid_new_row);
                }
                break;
            case "launcher_model_s10":
                setDockIconNum(context, 5);
                setThemePackageName(context, "com.model.x.launcher.s8.unity");
                if (!Launcher.isSmallPhone) {
                    row = context.getResources().getInteger(R.integer.config_desktop_grid_new_row);
                }
                break;
            // The "launcher_model_ios" model clears the theme file name, marks the theme as
            // changed, sets the model-change flag, removes every gesture key so the getter
            // defaults apply, removes the stored default row and live row, and returns before
            // setDesktopGridRowDefault, so the row then comes from config_desktop_grid_row.
            case "launcher_model_ios": {
                setDockIconNum(context, 4);
                setThemePackageName(context, "com.model.x.launcher.ios");
                PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                        "theme_file_name", "");
                setPrefHadChangeTheme(context, true);
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean("pref_change_ios_model", true).commit();
                final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.remove("pref_guesture_swipe_down");
                editor.remove("pref_guesture_swipe_up");
                editor.remove("pref_guesture_pinch_in");
                editor.remove("pref_guesture_pinch_out");
                editor.remove("pref_guesture_desktop_double_tap");
                editor.remove("pref_guesture_two_fingers_up");
                editor.remove("pref_guesture_two_fingers_down");
                editor.remove("pref_guesture_two_fingers_rotate_ccw");
                editor.remove("pref_guesture_two_fingers_rotate_cw");
                editor.commit();
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .remove("pref_desktop_grid_row_size_default")
                        .remove("pref_desktop_grid_row_size").commit();
                return;
            }
            // Any other model returns here without storing a grid row or theme.
            default:
                return;
        }
        // Only the normal and s10 models get here; getDesktopGridRow uses this stored default only
        // while the live row key is unset.
        setDesktopGridRowDefault(context, row);
    }

}
