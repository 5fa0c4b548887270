/*
 * Keeps the app's settings in one SharedPreferences file, which getPreferences opens on first use
 * and caches in a static field. A second file is read only for the prime wallpaper list. Setters
 * route through putIntPref and putStringPref, which call apply(); per-item settings build their
 * key by appending an id to a prefix constant. Colour lists are stored as semicolon-terminated
 * integer strings and parsed back on read. Two wallpaper-data setters can also announce new data
 * by local broadcast, and reportUsageIfDue throttles usage events with a stored timestamp.
 */
package com.tortadex.prefs;

import Utils.PrefsUtil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.util2.MathUtils;

public class AppPrefs {

    private static final String PREF_ANIMALS_LIVE_EFFECT_NAME = "pref_animals_live_effect_name";

    private static final String PREF_BREATH_LIGHT_COLORS = "pref_breath_light_colors";
    private static final String PREF_BREATH_LIGHT_PRESET_NAME = "pref_breath_light_preset_name";
    private static final String PREF_BREATH_LIGHT_WIDTH = "pref_breath_light_width";
    private static final String PREF_EDGE_EFFECT_NAME = "pref_edge_effect_name";
    private static final String PREF_FAVORITE_WALLPAPER_DATA = "pref_favorite_wallpaper_data";
    private static final String PREF_FLOWER_LIVE_EFFECT_NAME = "pref_flower_live_effect_name";

    /**
     * Prefix key with the wallpaper id appended. setWallpaperLiked writes it through
     * MathUtils.concatStrings using the same text as a literal, so both places must change
     * together.
     */
    private static final String PREF_IS_LIKE_WALLPAPER_ = "pref_is_like_wallpaper_";
    private static final String PREF_LAST_SEND_USING = "pref_last_send_using";
    private static final String PREF_LEAVES_LIVE_EFFECT_NAME = "pref_leaves_live_effect_name";
    private static final String PREF_LIVE_EFFECT_NAME = "pref_live_effect_name";
    /**
     * Read from the separate primePrefs file, not from defaultPrefs.
     */
    private static final String KEY_MINE_PRIME_WALLPAPER = "mine_prime_wallpapers";
    /**
     * getLiveWallpaperName reads this key through an identical string literal rather than through
     * the constant.
     */
    private static final String PREF_LIVE_WALLPAPER_NAME = "pref_live_wallpaper_name";

    private static final String PREF_MARQUEE_BORDER_TYPE = "pref_marquee_border_type";
    private static final String PREF_MARQUEE_BORDER_WIDTH = "pref_marquee_border_width";
    private static final String PREF_MARQUEE_BOTTOM_RADIUS = "pref_marquee_bottom_radius";
    private static final String PREF_MARQUEE_COLORS = "pref_marquee_colors";
    private static final String PREF_MARQUEE_CYCLE_TIME = "pref_marquee_cycle_time";
    private static final String PREF_MARQUEE_NOTCH_BOTTOM_RADIUS = "pref_marquee_notch_bottom_radius";
    private static final String PREF_MARQUEE_NOTCH_BOTTOM_WIDTH = "pref_marquee_notch_bottom_width";
    private static final String PREF_MARQUEE_NOTCH_HEIGHT = "pref_marquee_notch_height";
    private static final String PREF_MARQUEE_NOTCH_TOP_RADIUS = "pref_marquee_notch_top_radius";
    private static final String PREF_MARQUEE_NOTCH_TOP_WIDTH = "pref_marquee_notch_top_width";
    private static final String PREF_MARQUEE_PRESET_STYLE_NAME = "pref_marquee_preset_style_name";
    private static final String PREF_MARQUEE_TOP_RADIUS = "pref_marquee_top_radius";
    private static final String PREF_MINE_WALLPAPER_DATA = "pref_mine_wallpaper_data";
    private static final String PREF_NEON_LIGHT_LIVE_EFFECT_NAME = "pref_neon_light_live_effect_name";
    private static final String PREF_PHOTO_EFFECT_NAME = "pref_photo_effect_name";
    private static final String PREF_PIC_MOTION_SPEED_TIME = "pref_pic_motion_speed_time";
    private static final String PREF_PICTURE_EFFECT_DISPLAY_SCREEN = "pref_picture_effect_display_screen_";
    private static final String PREF_PICTURE_EFFECT_EDGE = "pref_picture_effect_edge_";
    /**
     * Getters append the id with +, so id "7" reads the key
     * "pref_picture_effect_picture_number_7".
     */
    private static final String PREF_PICTURE_EFFECT_PICTURE_NUMBER = "pref_picture_effect_picture_number_";
    private static final String PREF_PICTURE_EFFECT_PICTURE_PATH = "pref_picture_effect_picture_path_";
    private static final String PREF_PICTURE_EFFECT_PICTURE_PATH_ORIGIN = "pref_picture_effect_picture_path_origin_";

    private static final String PREF_PICTURE_EFFECT_SHAPE = "pref_picture_effect_shape_";
    /**
     * Has no trailing underscore, so getPictureEffectSizePaper with id "7" reads
     * "pref_picture_effect_size_paper7".
     */
    private static final String PREF_PICTURE_EFFECT_SIZE_PAPER = "pref_picture_effect_size_paper";
    private static final String PREF_WALLPAPER_FILE_LIST = "pref_wallpaper_file_list_";
    private static final String PREF_WALLPAPER_LIKES_NUMBER = "pref_wallpaper_likes_number_";
    private static final String PREF_WALLPAPER_VERSION = "pref_wallpaper_version_";
    private static final String PREF_WEATHER_LIVE_EFFECT_NAME = "pref_weather_live_effect_name";
    /**
     * No setter in this class writes these keys; callers can store them with putFloatPref, and the
     * getters fall back to 0.5f.
     */
    private static final String PREF_PARALLAX_WALLPAPER_SENSITIVITY_X ="parallax_wallpaper_sensitivity_x";
    private static final String PREF_PARALLAX_WALLPAPER_SENSITIVITY_Y ="parallax_wallpaper_sensitivity_y";

    /**
     * Filled by the first getPreferences call, then reused whatever context later calls pass.
     */
    private static SharedPreferences defaultPrefs;

    /**
     * Separate file, opened only by getPrimeWallpapers.
     */
    private static SharedPreferences primePrefs;

    public static float getParallaxSensitivityX(Context context){
        return getPreferences(context).getFloat(PREF_PARALLAX_WALLPAPER_SENSITIVITY_X,0.5f);
    }

    public static float getParallaxSensitivityY(Context context){
        return getPreferences(context).getFloat(PREF_PARALLAX_WALLPAPER_SENSITIVITY_Y,0.5f);
    }
    /**
     * id is reused to hold the full key; the value is written asynchronously via apply().
     */
    public static void setWallpaperLiked( Context context, String id, boolean like) {
        SharedPreferences sharedPreferences = getPreferences(context);
        id = MathUtils.concatStrings("pref_is_like_wallpaper_", id);
        sharedPreferences.edit().putBoolean(id, like).apply();
    }

    public static boolean isWallpaperLiked(Context context, String id) {
        // Ids that were never liked or unliked read as false.
        return getPreferences(context).getBoolean(PREF_IS_LIKE_WALLPAPER_ + id, false);
    }

    public static void setLeavesLiveEffectName(Context context, String name) {
        putStringPref(getPreferences(context), PREF_LEAVES_LIVE_EFFECT_NAME, name);
    }

    public static void setLiveEffectName(Context context, String name) {
        putStringPref(getPreferences(context), PREF_LIVE_EFFECT_NAME, name);
    }

    public static void setLiveWallpaperName(Context context, String name) {
        putStringPref(getPreferences(context), PREF_LIVE_WALLPAPER_NAME, name);
    }

    public static void setLiveWallpaperType(Context context, int type) {
        // This key has no constant and no getter in this class; the literal is its only definition
        // here.
        AppPrefs.putIntPref(AppPrefs.getPreferences(context), "pref_live_wallpaper_type", type);
    }

    public static void setMarqueeBorderType(Context context, int type) {
        putIntPref(getPreferences(context), PREF_MARQUEE_BORDER_TYPE, type);
    }

    public static void setMarqueeBorderWidth(Context context, int width) {
        putIntPref(getPreferences(context), PREF_MARQUEE_BORDER_WIDTH, width);
    }

    public static void setMarqueeBottomRadius(Context context, int radius) {
        putIntPref(getPreferences(context), PREF_MARQUEE_BOTTOM_RADIUS, radius);
    }

    /**
     * Each colour is followed by ';', so {-1, 255} becomes "-1;255;" and an empty array stores an
     * empty string. colors must not be null.
     */
    public static void setMarqueeColors(Context context, int[] colors) {
        SharedPreferences pref = getPreferences(context);
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < colors.length) {
            builder.append(colors[i]).append(";");
            i++;
        }
        putStringPref(pref, PREF_MARQUEE_COLORS, builder.toString());
    }

    public static void setMarqueeCycleTime(Context context, int time) {
        putIntPref(getPreferences(context), PREF_MARQUEE_CYCLE_TIME, time);
    }

    public static void setMarqueeNotchBottomRadius(Context context, int radius) {
        putIntPref(getPreferences(context), PREF_MARQUEE_NOTCH_BOTTOM_RADIUS, radius);
    }

    public static void setMarqueeNotchBottomWidth(Context context, int width) {
        putIntPref(getPreferences(context), PREF_MARQUEE_NOTCH_BOTTOM_WIDTH, width);
    }

    public static void setMarqueeNotchHeight(Context context, int height) {
        putIntPref(getPreferences(context), PREF_MARQUEE_NOTCH_HEIGHT, height);
    }

    public static void setMarqueeNotchTopRadius(Context context, int radius) {
        putIntPref(getPreferences(context), PREF_MARQUEE_NOTCH_TOP_RADIUS, radius);
    }

    public static void setMarqueeNotchTopWidth(Context context, int width) {
        putIntPref(getPreferences(context), PREF_MARQUEE_NOTCH_TOP_WIDTH, width);
    }

    public static void setMarqueePresetStyleName(Context context, String name) {
        putStringPref(getPreferences(context), PREF_MARQUEE_PRESET_STYLE_NAME, name);
    }

    public static void setMarqueeTopRadius(Context context, int radius) {
        putIntPref(getPreferences(context), PREF_MARQUEE_TOP_RADIUS, radius);
    }

    public static void setMineWallpaperData(Context context, String data, boolean broadcast) {
        putStringPref(getPreferences(context), PREF_MINE_WALLPAPER_DATA, data);
        // The intent carries the data under "extra_wallpaper_data" and goes only to receivers
        // registered with LocalBroadcastManager in this process; setPackage also scopes it to this
        // app.
        if (broadcast) {
            Intent intent = new Intent("action_mine_data_change");
            intent.setPackage(context.getPackageName());
            intent.putExtra("extra_wallpaper_data", data);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void setNeonLightLiveEffectName(Context context, String name) {
        putStringPref(getPreferences(context), PREF_NEON_LIGHT_LIVE_EFFECT_NAME, name);
    }

    public static void setPhotoEffectName(Context context, String name) {
        putStringPref(getPreferences(context), PREF_PHOTO_EFFECT_NAME, name);
    }

    public static void setPicMotionSpeedTime(Context context, int time) {
        putIntPref(getPreferences(context), PREF_PIC_MOTION_SPEED_TIME, time);
    }

    public static void setPictureEffectDisplayScreen(Context context, String id, int shape) {
        putIntPref(getPreferences(context), MathUtils.concatStrings(PREF_PICTURE_EFFECT_DISPLAY_SCREEN, id), shape);
    }

    public static void setPictureEffectEdge(Context context, String id, int edge) {
        putIntPref(getPreferences(context), MathUtils.concatStrings(PREF_PICTURE_EFFECT_EDGE, id), edge);
    }

    public static void setPictureEffectPictureNumber(Context context, String id, int number) {
        putIntPref(getPreferences(context), MathUtils.concatStrings(PREF_PICTURE_EFFECT_PICTURE_NUMBER, id), number);
    }

    public static void setPictureEffectPicturePath(Context context, String id, String path) {
        putStringPref(getPreferences(context), MathUtils.concatStrings(PREF_PICTURE_EFFECT_PICTURE_PATH, id), path);
    }
    public static String getFavoriteWallpaperData(Context context) {
        // Returns an empty string until setFavoriteWallpaperData stores something.
        return getPreferences(context).getString(PREF_FAVORITE_WALLPAPER_DATA, "");
    }

    public static void setPictureEffectPicturePathOrigin(Context context, String id, String path) {
        putStringPref(getPreferences(context), MathUtils.concatStrings(PREF_PICTURE_EFFECT_PICTURE_PATH_ORIGIN, id), path);
    }

    public static void setPictureEffectShape(Context context, String id, int shape) {
        putIntPref(getPreferences(context), MathUtils.concatStrings(PREF_PICTURE_EFFECT_SHAPE, id), shape);
    }

    public static void setPictureEffectSizePaper(Context context, String id, int size) {
        putIntPref(getPreferences(context), MathUtils.concatStrings(PREF_PICTURE_EFFECT_SIZE_PAPER, id), size);
    }

    public static void setWallpaperFileList(Context context, String id, String path) {
        putStringPref(getPreferences(context), MathUtils.concatStrings(PREF_WALLPAPER_FILE_LIST, id), path);
    }

    public static void setWallpaperLikesNumber(Context context, String id, int number) {
        putIntPref(getPreferences(context), MathUtils.concatStrings(PREF_WALLPAPER_LIKES_NUMBER, id), number);
    }

    public static void setWallpaperVersion(Context context, String id, int version) {
        putIntPref(getPreferences(context), MathUtils.concatStrings(PREF_WALLPAPER_VERSION, id), version);
    }

    public static void setWeatherLiveEffectName(Context context, String name) {
        putStringPref(getPreferences(context), PREF_WEATHER_LIVE_EFFECT_NAME, name);
    }


    public static String getLiveWallpaperName(Context context) {
        // Returns an empty string until a name is stored.
        return getPreferences(context).getString("pref_live_wallpaper_name", "");
    }

    public static String getMineWallpaperData(Context context) {
        // Returns an empty string until setMineWallpaperData stores data.
        return getPreferences(context).getString(PREF_MINE_WALLPAPER_DATA, "");
    }

    public static int getPictureEffectPictureNumber(Context context, String id) {
        return getPreferences(context).getInt(PREF_PICTURE_EFFECT_PICTURE_NUMBER + id, 0);
    }

    public static String[] getPictureEffectPicturePath(Context context, String id) {
        String res = getPreferences(context).getString(PREF_PICTURE_EFFECT_PICTURE_PATH + id, "");
        // An absent or empty entry gives null rather than an empty array, so callers must
        // null-check the result.
        if (TextUtils.isEmpty(res)) {
            return null;
        }
        // split drops trailing empty strings, so "a.png;b.png;" yields two paths.
        return res.trim().split(";");
    }

    public static int getPictureEffectShape(Context context, String id) {
        // Defaults to 0 when nothing is stored for the id.
        return getPreferences(context).getInt(PREF_PICTURE_EFFECT_SHAPE + id, 0);
    }

    public static int getPictureEffectSizePaper(Context context, String id) {
        // Unlike the other per-id ints, this one defaults to 1.
        return getPreferences(context).getInt(PREF_PICTURE_EFFECT_SIZE_PAPER + id, 1);
    }

    public static String getWallpaperFileList(Context context, String id) {
        // Returns the raw stored string without splitting it, or an empty string if nothing is
        // stored.
        return getPreferences(context).getString(PREF_WALLPAPER_FILE_LIST + id, "");
    }

    public static int getWallpaperVersion(Context context, String id) {
        // -1 means no version has been stored for this id.
        return getPreferences(context).getInt(PREF_WALLPAPER_VERSION + id, -1);
    }

    /**
     * Public, unlike the int and string helpers, and it takes the preferences to write, so it can
     * target any file.
     */
    public static void putFloatPref( SharedPreferences pref, String key,float value) {
        pref.edit().putFloat(key,value).apply();
    }
    /**
     * apply() updates the in-memory map at once and writes to disk in the background, reporting no
     * failure.
     */
    private static void putIntPref(SharedPreferences preferences, String name, int value) {
        preferences.edit().putInt(name, value).apply();
    }

    /**
     * The file name is the package name plus "_preferences", the same file Android's default
     * shared preferences use, opened in private mode.
     */
    public static SharedPreferences getPreferences(Context context) {
        if (defaultPrefs == null) {
            String prefName = "";
            if (TextUtils.isEmpty(prefName)) {
                prefName = context.getPackageName() + "_preferences";
            }
            defaultPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        return defaultPrefs;
    }

    /**
     * Passing null as value removes the key, since Editor.putString treats null like remove().
     */
    private static void putStringPref(SharedPreferences preferences, String name, String value) {
        preferences.edit().putString(name, value).apply();
    }

    // Reports at most once every two hours
    public static void reportUsageIfDue( Context context,  String name) {
        long now = System.currentTimeMillis();
        SharedPreferences pref = getPreferences(context);
        // With no stored timestamp, last is -1, so the first call always reports.
        long last = pref.getLong(PREF_LAST_SEND_USING, -1);
        // 7200000 ms is two hours, and the gap must exceed it. So last 1000000 with now 8200000
        // does not report, but one millisecond later it does.
        if (now - last > 7200000) {
            // The name is sent with a fixed event type, and this happens before the timestamp is
            // saved.
            app.util3.SizeFormatter.trackEventWithType(context, "using_upload_per_2h_name_p", name);
            // commit() writes synchronously, unlike the apply() helpers, so the new timestamp is
            // on disk when this returns.
            pref.edit().putLong(PREF_LAST_SEND_USING, now).commit();
        }
    }
    public static String getPrimeWallpapers( Context context) {
       // Opened on the first call and cached; an empty string is returned when nothing is stored.
       if (primePrefs == null) {
            primePrefs = context.getSharedPreferences("p_preferences_name", Context.MODE_PRIVATE);
        }
       String result = primePrefs.getString(KEY_MINE_PRIME_WALLPAPER, "");
        return result;
    }

    public static void setAnimalsLiveEffectName(Context context, String name) {
        putStringPref(getPreferences(context), PREF_ANIMALS_LIVE_EFFECT_NAME, name);
    }
    /**
     * Uses the same ';'-terminated format as setMarqueeColors, and getBreathLightColors reads it
     * back.
     */
    public static void setBreathLightColors(Context context,int[] colors){
        SharedPreferences shaPrefs = getPreferences(context);
        StringBuilder colorStr = new StringBuilder();
        int i =0;
        while(i<colors.length){
            colorStr.append(colors[i]).append(";");
            i++;
        }
        putStringPref(shaPrefs,PREF_BREATH_LIGHT_COLORS,colorStr.toString());
    }

    public static int[] getBreathLightColors(Context context) {
       // A fresh default array is built on each call, so callers may change the result without
       // affecting later reads.
       int[] defaultColor = new int[]{-39579, -255, -16646399, -16646145, -10133506, -65026};
       SharedPreferences pref = getPreferences(context);
       String colorStr = pref.getString(PREF_BREATH_LIGHT_COLORS, "");
        // Nothing stored, or an empty string, returns the defaults.
        if (TextUtils.isEmpty(colorStr)) {
            return defaultColor;
        }
       // split drops trailing empties: "-1;255;" gives two entries, while a stored ";" gives none
       // and falls through to the defaults.
       String[] colorArray = colorStr.trim().split(";");
        if (colorArray.length > 0) {
          int[] colorArrayInt = new int[colorArray.length];
         int i = 0;
            while (i < colorArray.length) {
                // i advances only after a successful parse, so one bad entry such as in "12;x;"
                // discards the whole list and returns the defaults.
                try {
                    colorArrayInt[i] = Integer.parseInt(colorArray[i]);
                    i++;
                } catch (Exception e) {
                    return defaultColor;
                }
            }
            return colorArrayInt;
        }
        return defaultColor;
    }
    public static void setBreathLightPresetName(Context context, String name) {
        putStringPref(getPreferences(context), PREF_BREATH_LIGHT_PRESET_NAME, name);
    }


    public static void setBreathLightWidth(Context context, int width) {
        putIntPref(getPreferences(context), PREF_BREATH_LIGHT_WIDTH, width);
    }


    public static void setEdgeEffectName(Context context, String name) {
        putStringPref(getPreferences(context), PREF_EDGE_EFFECT_NAME, name);
    }

    public static void setFavoriteWallpaperData(Context context, String data, boolean broadcast) {
        // Mirrors setMineWallpaperData but broadcasts "action_favorite_data_change".
        putStringPref(getPreferences(context), PREF_FAVORITE_WALLPAPER_DATA, data);
        if (broadcast) {
            Intent intent = new Intent("action_favorite_data_change");
            intent.setPackage(context.getPackageName());
            intent.putExtra("extra_wallpaper_data", data);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void setFlowerLiveEffectName(Context context, String name) {
        putStringPref(getPreferences(context), PREF_FLOWER_LIVE_EFFECT_NAME, name);
    }
}
