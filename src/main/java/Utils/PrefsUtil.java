/*
 * Static helpers that share no state beyond the themeColor field and two preference stores. The
 * "battery_pref" file backs the int and long accessors; the default preferences back eye
 * protection, the string lookup and the feedback id. The feedback chat is saved by turning items
 * into JSON with toJsonArray and writing it with writeFile, and loaded by readFile followed by
 * parseChatHistory. parseReplies turns the server's new replies into items of the same shape.
 * blurViewBackground shrinks a bitmap and hands it to blurBitmap, which runs boxBlur over rows and
 * columns.
 */
package Utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import com.welrovan.sidebar.ProtectionTimeItem;

import feedback.common.model.FeedbackItem;

/**
 * Small helpers shared by the cleaner, the sidebar, the theme store and the feedback screens:
 * stored values, eye protection, permissions, bitmaps and the feedback chat file.
 */
public class PrefsUtil {

    /**
     * The colour of the feedback screens' bars: the one the feedback screen was last opened with,
     * at first the feedback title colour.
     */
    public static int themeColor = 0xFF3F7FE0;

    /** The battery and saving-mode values live in this file. */
    public static SharedPreferences getBatteryPrefs(Context context) {
        // Every int and long accessor below goes through this named file, so keys stored here are
        // not seen by the default-preferences getters such as getString.
        return context.getSharedPreferences("battery_pref", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getBatteryPrefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply updates the in-memory values at once and writes to disk later, so a getInt right
        // after sees the new value.
        getBatteryPrefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getBatteryPrefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getBatteryPrefs(context).edit().putLong(key, value).apply();
    }

    /** Stores the id of the saving mode in use, which the mode list reads back. */
    public static void saveSelectedMode(SharedPreferences.Editor editor, int modeId) {
        // Applies the caller's editor, so any other changes already put on that editor are saved
        // in the same step.
        editor.putInt("selected_mode_id", modeId).apply();
    }

    /** A value of the default preferences. */
    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void startComponent(Context context, ComponentName component, Bundle extras) {
        Intent intent = new Intent();
        intent.setComponent(component);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The new-task flag is always added, which lets a service or application context start the
        // activity; extras are copied only when given.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Eye protection, kept in the default preferences next to the settings that reset it.

    public static boolean isEyeProtectionEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_eye_protection", false);
    }

    public static void setEyeProtection(Context context, boolean enabled) {
        // commit, unlike the apply used elsewhere, writes synchronously and returns only after the
        // value is stored.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_eye_protection", enabled).commit();
    }

    /** The strength of the filter, 0 to 255. */
    public static int getEyeProtectionColor(Context context) {
        // 128, the middle of the range, is returned when nothing is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_eye_protection_color", 128);
    }

    /** The dimming, 0.009 per step of the 0 to 100 bar; the default is the middle step. */
    public static float getEyeProtectionBrightness(Context context) {
        // The default 0.45 is step 50 times 0.009.
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_eye_protection_brightness", 0.45f);
    }

    /** True when eye protection turns itself on and off at the set times. */
    public static boolean isTimingProtectionEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_protection_timing", false);
    }

    public static String getProtectionStartTime(Context context) {
        // Times are kept as text in hours:minutes form; the defaults, 20:00 to 6:00, span
        // midnight.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_protection_start_time", "20:00");
    }

    public static String getProtectionEndTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_protection_end_time", "6:00");
    }

    // Permissions

    public static boolean hasStoragePermission(Activity activity) {
        // Checks write permission, not read.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /** PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkPackagePermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Lets go of the views of a destroyed activity that the input method manager still holds, so
     * the activity can be collected.
     */
    public static void cleanupOnDestroy(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each name is tried on its own, so a field that is absent on one Android version doesn't
        // stop the others from being checked.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                // A field is cleared only when the view it holds belongs to this activity, which
                // leaves views of other live activities in place.
                if (view instanceof View && ((View) view).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable e) {
                // Not held under this name on this version.
            }
        }
    }

    // Bitmaps

    /**
     * Blurs with three passes of a box blur of the given radius in each direction, which comes
     * close to a Gaussian blur. The bitmap itself is blurred when canReuseInBitmap is true and it
     * is mutable; otherwise a copy is.
     */
    public static Bitmap blurBitmap(Bitmap source, int radius, boolean canReuseInBitmap) {
        // When a copy is made it is a new mutable ARGB_8888 bitmap, and the source is left
        // unchanged. A null copy is passed back as is, and a radius below 1 returns the bitmap
        // without blurring.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two full-size buffers are needed because each box pass reads one array and writes the
        // other.
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass blurs rows from pixels into temp and then columns from temp back into pixels.
        // After the third pass the result is in pixels, which setPixels writes back.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, radius, true);
            boxBlur(temp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each pixel with the radius pixels on each side of it along rows or columns. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean rows) {
        // Rows and columns share one loop. A row is w pixels one apart starting at line*w; a
        // column is h pixels w apart starting at line.
        int lines = rows ? h : w;
        int length = rows ? w : h;
        int step = rows ? 1 : w;
        int count = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = rows ? line * w : line;
            int a = 0, r = 0, g = 0, b = 0;
            // The first window sum clamps indexes to the line, so the edge pixel counts radius+1
            // times. With radius 1 and a row starting 30, 60, 90, pixel 0 gets (30+30+60)/3 = 40.
            for (int k = -radius; k <= radius; k++) {
                int p = in[start + Math.min(Math.max(k, 0), length - 1) * step];
                // Alpha is taken with an unsigned shift so that a fully opaque 0xFF does not come
                // out negative.
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Each channel average is at most 255, so shifting it back into place never spills
                // into the next channel. Integer division rounds each channel down.
                out[start + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                // After pixel i is written the window slides one place: the pixel at i+radius+1
                // enters and the one at i-radius leaves, both clamped to the line. Each line
                // therefore costs one sweep whatever the radius. Continuing the example, pixel 1
                // gets (30+60+90)/3 = 60.
                int add = in[start + Math.min(i + radius + 1, length - 1) * step];
                int remove = in[start + Math.max(i - radius, 0) * step];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    /** Sets a blurred copy of the bitmap, made from an eighth of its size, as the view's background. */
    public static void blurViewBackground(Bitmap source, View view) {
        // Blurring at an eighth of the size with radius 4 spreads about as far as radius 32 would
        // on the full bitmap, for much less work. Sides are kept at least 1 so that very small
        // sources still scale.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 8),
                Math.max(1, source.getHeight() / 8), true);
        // The reuse flag lets the scaled bitmap be blurred in place when it is mutable.
        view.setBackground(new BitmapDrawable(view.getResources(), blurBitmap(small, 4, true)));
    }

    // Feedback

    /** A random id made on first use and kept, which tells the feedback server who writes. */
    public static String getUid(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The first call makes a UUID and stores it, and later calls read back the same id.
        String uid = prefs.getString("feedback_uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("feedback_uid", uid).apply();
        }
        return uid;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, no active network, or a network not yet connected all count as
        // unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    /**
     * Opens the feedback screen for the product, with the app's version and the colour for its
     * status bar.
     */
    public static void sendFeedback(Context context, String productName, int statusBarColor) {
        Intent intent = new Intent("feedback.intent.openactivity");
        // setPackage keeps the action within this app, so only this package's screen that handles
        // "feedback.intent.openactivity" can open.
        intent.setPackage(context.getPackageName());
        intent.putExtra("product_name", productName);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            intent.putExtra("product_version", info.versionName);
            // The version code is sent as a string extra.
            intent.putExtra("product_version_code", String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // Sent without the version.
        }
        intent.putExtra("status_bar_color", statusBarColor);
        // themeColor is set before the screen starts, so the feedback screens find this colour on
        // the field when they open.
        themeColor = statusBarColor;
        if (!(context instanceof Activity)) {
            // A context that is not an activity has no task to start into, so the new-task flag is
            // needed there.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The server's answer to a reply request: a JSON array of the developers' new replies, each
     * {"content": text, "time": milliseconds}. Anything else gives no replies.
     */
    public static List<FeedbackItem> parseReplies(String body) {
        List<FeedbackItem> items = new ArrayList<FeedbackItem>();
        try {
            // Surrounding white space is trimmed before parsing. Each reply is marked status 1 and
            // not the user's own, and its date is the time formatted as yyyy-MM-dd HH:mm:ss in the
            // device's time zone.
            JSONArray array = new JSONArray(body.trim());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            for (int i = 0; i < array.length(); i++) {
                JSONObject reply = array.getJSONObject(i);
                FeedbackItem item = new FeedbackItem();
                item.timestamp = reply.getLong("time");
                item.date = format.format(new Date(item.timestamp));
                item.content = reply.getString("content");
                item.status = 1;
                item.isMine = false;
                items.add(item);
            }
        } catch (JSONException e) {
            // One malformed element, or a missing "time" or "content", throws and clears the list,
            // so a partly parsed answer never comes back.
            items.clear();
        }
        return items;
    }

    /** Reads back the chat that toJsonArray wrote. */
    public static List<FeedbackItem> parseChatHistory(String json) {
        List<FeedbackItem> items = new ArrayList<FeedbackItem>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                FeedbackItem item = new FeedbackItem();
                // The opt getters give 0, "", 0 and false for missing fields, so only text that
                // isn't a JSON array of objects empties the list.
                item.timestamp = object.optLong("timestamp");
                item.date = object.optString("date");
                item.content = object.optString("content");
                item.status = object.optInt("status");
                item.isMine = object.optBoolean("isMine");
                items.add(item);
            }
        } catch (JSONException e) {
            items.clear();
        }
        return items;
    }

    public static JSONArray toJsonArray(List<FeedbackItem> items) {
        JSONArray array = new JSONArray();
        for (FeedbackItem item : items) {
            try {
                JSONObject object = new JSONObject();
                // A null date or content is not stored, because org.json drops a key put with
                // null; parseChatHistory then reads it back as "".
                object.put("timestamp", item.timestamp);
                object.put("date", item.date);
                object.put("content", item.content);
                object.put("status", item.status);
                object.put("isMine", item.isMine);
                array.put(object);
            } catch (JSONException e) {
                // Only non-finite numbers fail, and there are none.
            }
        }
        return array;
    }

    /** The folder of the product's feedback files in the app's own storage. */
    public static String getStorageDir(Context context, String productName) {
        // getExternalFilesDir gives null when shared storage isn't available, and the internal
        // files folder is used instead.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, productName).getAbsolutePath();
    }

    public static void createFile(String dir, String name) {
        File file = new File(dir, name);
        try {
            // Parent folders are made first because createNewFile fails when they are missing; an
            // existing file is left as it is.
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's text, or "" when it can't be read. */
    public static String readFile(String dir, String name) {
        File file = new File(dir, name);
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length. Reading loops because one read may
            // return fewer bytes, and if the file ends early only the bytes read are decoded. A
            // missing file throws and gives "".
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeFile(String content, String dir, String name) {
        File file = new File(dir, name);
        // Folders are made before opening, and FileOutputStream replaces any earlier content
        // rather than appending.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the status bar. The window draws the bar's background itself, so the height of the
     * action bar below it needs no room of its own.
     */
    public static void applyStatusBar(Window window, int color, int actionBarHeight) {
        // The translucent flag must be cleared and system-bar background drawing turned on, or
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static String bytesToString(byte[] bytes) {
        // Malformed UTF-8 sequences become replacement characters rather than throwing.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * The news of the news server's answer {"success": true, "country": .., "data": [{"title",
     * "source", "time", "link", "image"}]}. The server answers with its default country's news when
     * it has none for the country asked, so the answer is kept whatever country it names. Anything
     * else gives no news.
     */
    public static List<ProtectionTimeItem> parseNews(String json, String country) {
        List<ProtectionTimeItem> items = new ArrayList<ProtectionTimeItem>();
        try {
            JSONObject answer = new JSONObject(json);
            // Without "success" true, or without a "data" array, the loop never runs and the list
            // stays empty.
            JSONArray data = answer.optBoolean("success") ? answer.optJSONArray("data") : null;
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject news = data.getJSONObject(i);
                ProtectionTimeItem item = new ProtectionTimeItem();
                // Fields are stored as they come: source through setTime, time through
                // setSubtitle, image through setDetail and link through setSummary.
                item.setTitle(news.optString("title"));
                item.setTime(news.optString("source"));
                item.setSubtitle(news.optString("time"));
                item.setDetail(news.optString("image"));
                item.setSummary(news.optString("link"));
                items.add(item);
            }
        } catch (JSONException e) {
            // As with the replies, one malformed entry clears the whole list.
            items.clear();
        }
        return items;
    }

    // Other

    /** The SIM's country code, else the one of the phone's language setting, in lower case. */
    public static String getCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty SIM code, as when there is no SIM, falls back to the locale, whose country may
        // itself be empty.
        String country = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country.toLowerCase(Locale.US);
    }

    /**
     * Wall-clock time, which moves when the user changes the clock.
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
