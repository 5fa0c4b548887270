/*
 * Static helpers for theme state and the store server. Per-theme like flags and like counts live
 * in default SharedPreferences under the theme key plus a suffix, and so does the selected theme
 * package. The theme file name is written to both device-protected and normal storage. Like and
 * dislike votes are bundled and passed to TaskRunner.runUrlTask with the upvote address rewritten
 * by serverUrl. The class also offers URL encoding and a network connectivity check.
 */
package com.welrovan.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.da.config.net.AdIdProvider;
import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.util.SystemUtils;
import com.midelor.util.TaskRunner;
import com.model.x.launcher.R;

public class ThemePrefs {
    private static Canvas sCanvas = new Canvas();

    /**
     * Characters in the second argument stay literal and all others are percent-encoded. For
     * example, "a b/c" becomes "a%20b/c", and an existing "%20" is left as is.
     */
    public static String encodeUrl(String str) {
        return Uri.encode(str, "-![.:/,%?&=]");
    }

    /**
     * Every store host named in the code goes to one store server: the "store_server" setting in
     * store_pref_file, by default the store_server string. Path and query are kept, e.g.
     * "http://203.0.113.10/cfg/a.php?x=1" becomes "<store_server>/cfg/a.php?x=1".
     */
    public static String serverUrl(Context context, String url) {
        String server = context.getSharedPreferences("store_pref_file", 0)
                .getString("store_server", context.getString(R.string.store_server));
        int hostStart = url.indexOf("://");
        int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
        return server + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    /**
     * Shares the key suffix "_is_like" with setLiked; an unset key reads as false.
     */
    public static boolean isLiked(Context context, String str) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(str + "_is_like", false);
    }

    /**
     * Returns true at the first CONNECTED entry. It prints each inspected entry's state and type
     * name to standard output, and returns false when there is no manager, no entries or no
     * connected entry.
     */
    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext().getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null && allNetworkInfo.length > 0) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    System.out.println(i + "===状态===" + allNetworkInfo[i].getState());
                    StringBuilder sb = new StringBuilder();
                    sb.append(i);
                    sb.append("===类型===");
                    sb.append(allNetworkInfo[i].getTypeName());
                    System.out.println(sb.toString());
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } else {
            return false;
        }
        return false;
    }

    public static void setLiked(Context context, String str, boolean z) {
        // commit writes synchronously on the calling thread.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(str + "_is_like", z).commit();
    }

    /**
     * A theme with no imgZipUrl is sent under its packageName with class "third_party_themes".
     * Otherwise it is sent under themeName with class "theme", and only that case carries the
     * advertising id.
     */
    public static void dislikeTheme(Context context, ThemeData themeData) {
        Bundle bundle = new Bundle();
        bundle.putString("name", themeData.imgZipUrl == null ? themeData.packageName : themeData.themeName);
        if (themeData.imgZipUrl == null) {
            bundle.putString("class", "third_party_themes");
        } else {
            bundle.putString("gaid", AdIdProvider.getAdvertisingId(context));
            bundle.putString("class", "theme");
        }
        bundle.putString("vote", "-1");
        TaskRunner.runUrlTask(serverUrl(context, "http://203.0.113.10:8010/upvote/get_upvote.php"), bundle, null);
    }

    /**
     * Same naming as dislikeTheme, but the advertising id is sent for both kinds of theme, with
     * vote "1".
     */
    public static void likeTheme(Context context, ThemeData themeData) {
        Bundle bundle = new Bundle();
        bundle.putString("name", themeData.imgZipUrl == null ? themeData.packageName : themeData.themeName);
        if (themeData.imgZipUrl == null) {
            bundle.putString("class", "third_party_themes");
        } else {
            bundle.putString("class", "theme");
        }
        bundle.putString("gaid", AdIdProvider.getAdvertisingId(context));
        bundle.putString("vote", "1");
        TaskRunner.runUrlTask(serverUrl(context, "http://203.0.113.10:8010/upvote/get_upvote.php"), bundle, null);
    }

    public static void saveThemeFileName(Context context, String str) {
        PreferenceManager.getDefaultSharedPreferences(context);
        // This is the file name default SharedPreferences uses, so readers of the default
        // preferences see this value.
        String s = context.getPackageName() + "_preferences";
        // The device-protected copy stays readable before the user unlocks; ContextCompat returns
        // null below API 24, so that write is skipped there.
        Context storageContext = ContextCompat.createDeviceProtectedStorageContext(context);
        if (storageContext != null) {
            storageContext.getSharedPreferences(s, 0).edit().putString("theme_file_name", str).putString("theme_file_nametest", str).commit();
        }
        // Mode 4 is MODE_MULTI_PROCESS, and both keys get the same value.
        context.getSharedPreferences(s, 4).edit().putString("theme_file_name", str).putString("theme_file_nametest", str).commit();
    }

    public static int getLikeNum(Context context, String str, int i) {
        // The caller's i is returned when no count has been stored for this key.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(str + "_like_num", i);
    }

    public static void setLikeNum(Context context, String str, int i) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(str + "_like_num", i).commit();
    }

    public static String getThemePackageName(Context context) {
        // The default applies only until setThemePackageName stores a value. One default is used
        // when SystemUtils.isOwnPackage is true or the app package equals a fixed name, and
        // another in every other case.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme_package_name", (SystemUtils.isOwnPackage(context) || TextUtils.equals("launcher.launcher.note", context.getPackageName())) ? "com.oro.launcher.o.s8" : TextUtils.equals("com.welrovan.plauncher", context.getPackageName()) ? "com.oro.launcher.o" : "com.oro.launcher.o");
    }

    public static void setThemePackageName(Context context, String str) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_theme_package_name", str).commit();
    }
}
