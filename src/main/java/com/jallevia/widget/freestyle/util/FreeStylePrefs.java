/*
 * Stores and reads per-widget settings in one shared preferences file opened with
 * MODE_MULTI_PROCESS, keying each value by the widget id followed by a setting name, so several
 * widgets share the file without clashing. Selected apps are kept as one string of alternating
 * slot positions and flattened component names. saveSelectedApps writes that string and
 * getSelectedApps parses it back, and a separate clone key holds a second such list. The getters
 * fall back to fixed defaults when a widget has nothing stored, and clearSettings drops the
 * widget's keys.
 */
package com.jallevia.widget.freestyle.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import app.util2.MathUtils;

public class FreeStylePrefs {

    /**
     * Removes seven keys for the widget, including the grid column size, which no getter in this
     * class reads. apply() updates the in-memory values at once and writes to disk asynchronously.
     */
    public static void clearSettings(Context context, int widgetID) {
        SharedPreferences pre = context.getSharedPreferences(
                "free_style_share_pre", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = pre.edit();
        edit.remove(widgetID + "free_style_apps_count");
        edit.remove(widgetID + "free_style_layout_size");
        edit.remove(widgetID + "free_style_enable_app_title");
        edit.remove(widgetID + "free_style_grid_column_size");
        edit.remove(widgetID + "free_style_switch_pattern");
        edit.remove(widgetID + "free_style_apps_select");
        edit.remove(widgetID + "free_style_apps_select_clone");
        edit.apply();

    }

    public static ArrayList<FreeStyleAppInfo> getSelectedApps(Context context,
                                                              int widgetId, boolean isClone) {
        ArrayList<FreeStyleAppInfo> appInfoList = new ArrayList<FreeStyleAppInfo>();
        SharedPreferences pre = context.getSharedPreferences(
                "free_style_share_pre", Context.MODE_MULTI_PROCESS);
        String appSelect = pre.getString(
                widgetId
                        + (isClone ? "free_style_apps_select_clone"
                                : "free_style_apps_select"), "");
        // Nothing stored yields an empty list rather than null, so callers can iterate without a
        // check.
        if (appSelect == null || appSelect.isEmpty()) {
            return appInfoList;
        }
        // String.split drops trailing empty strings, so the trailing ';' that saveSelectedApps
        // appends still leaves an even count: "3;com.a/.Main;" gives ["3", "com.a/.Main"] and one
        // entry at slot 3.
        String[] split = appSelect.split(";");
        // An odd count means a position has no component, so the whole value is rejected instead
        // of being parsed in part.
        if (split.length % 2 != 0 || split.length < 2) {
            return appInfoList;
        }
        for (int i = 0; i < split.length; i += 2) {
            // parseInt throws NumberFormatException on a non-numeric position. unflattenFromString
            // returns null for a name without '/', so such an entry holds a null component.
            appInfoList.add(new FreeStyleAppInfo(Integer.parseInt(split[i]),
                    ComponentName.unflattenFromString(split[i + 1])));
        }
        return appInfoList;
    }

    public static int getAppsCount(Context context, int widgetID) {
        SharedPreferences pre = context.getSharedPreferences(
                "free_style_share_pre", Context.MODE_MULTI_PROCESS);
        // Six apps is the count used when the widget has none stored.
        return pre.getInt(widgetID + "free_style_apps_count", 6);
    }

    public static boolean isAppTitleEnabled(Context context, int widgetID) {
        SharedPreferences pre = context.getSharedPreferences(
                "free_style_share_pre", Context.MODE_MULTI_PROCESS);
        return pre.getBoolean(widgetID + "free_style_enable_app_title", false);
    }

    public static int getLayoutSize(Context context, int widgetID) {
            SharedPreferences pre = context.getSharedPreferences(
                    "free_style_share_pre", Context.MODE_MULTI_PROCESS);
            return pre.getInt(widgetID + "free_style_layout_size", 100);
    }

    public static int getSwitchPattern(Context context, int widgetID) {
        SharedPreferences pre = context.getSharedPreferences(
                "free_style_share_pre", Context.MODE_MULTI_PROCESS);
        return pre.getInt(widgetID + "free_style_switch_pattern", 100);
    }

    public static void saveSelectedApps(Context context, int widgetId,
                                        ArrayList<FreeStyleAppInfo> appInfos, boolean isClone) {
         StringBuffer sb =new StringBuffer();
                for(FreeStyleAppInfo temp : appInfos){
                    // Null entries are skipped, so an empty or all-null list stores an empty
                    // string, which getSelectedApps reads back as an empty list.
                    if(null == temp){
                        continue;
                    }
                    sb.append(temp.position);
                    sb.append(";");
                    sb.append(temp.componentName.flattenToString());
                    sb.append(";");
                }
                String config = (isClone ? "free_style_apps_select_clone" : "free_style_apps_select");
                SharedPreferences pre = context.getSharedPreferences("free_style_share_pre", Context.MODE_MULTI_PROCESS);
                // getSelectedApps looks this key up as widgetId followed by the name, so the two
                // stay paired only while concatIntString builds that same string.
                pre.edit().putString(MathUtils.concatIntString(widgetId, config) ,sb.toString()).apply();
    }

}
