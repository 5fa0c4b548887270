/*
 * Groups static helpers used across the launcher: fetching an open unique id from a bound system
 * service, building switch and shape objects by key, keeping a set of multi-user ids in
 * preferences, reading the saved switch order, and decoding, scaling, merging, rounding and saving
 * bitmaps. It also classifies HTTP method names and checks storage permission and
 * notification-listener access. The only shared state is the static sdkReady flag, which must be
 * true before getOpenUniqueId is called. The multi-user helpers all read and write the same
 * preference set, so saveMutliUser and removeMultiUser change what checkMutliUser reports.
 */
package com.jallevia.cropper.geometry;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;

import com.model.x.launcher.R;
import com.jallevia.launcher.notificationbadge.ShowBadgeListenerService;
import com.jallevia.launcher.util.FileUtil;
import com.jallevia.switchwidget.SwitchWidgetItem;
import com.jallevia.switchwidget.toggle.AirplaneSwitch;
import com.jallevia.switchwidget.toggle.AutoSyncSwitch;
import com.jallevia.switchwidget.toggle.BluetoothSwitch;
import com.jallevia.switchwidget.toggle.BrightnessSwitch;
import com.jallevia.switchwidget.toggle.FlashlightSwitch;
import com.jallevia.switchwidget.toggle.GpsSwitch;
import com.jallevia.switchwidget.toggle.MobileDataSwitch;
import com.jallevia.switchwidget.toggle.ScreenTimeoutSwitch;
import com.jallevia.switchwidget.toggle.SoundSwitch;
import com.jallevia.switchwidget.toggle.RotationSwitch;
import com.jallevia.switchwidget.toggle.WifiSwitch;
import com.jallevia.widget.freestyle.util.ShapeView;
import com.jallevia.widget.freestyle.util.FreeStyleShapeAdapter;
import com.jallevia.widget.freestyle.util.FreeStyleWidgetAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import common.prefs.store.PreferenceAccessor;
import openid.sdk.client.core.service.OpenIdHelper;

public class NotificationListenerUtil {
    public static boolean debugMode = false;
    /**
     * Starts false; getOpenUniqueId throws until a caller sets it to true.
     */
    public static boolean sdkReady;

    public NotificationListenerUtil() {
    }

    /**
     * Must run on a worker thread after sdkReady is set. It binds the id service when no
     * connection exists, waits for it, then asks for the "OUID" value, and returns an empty string
     * whenever the service cannot be reached or the call fails.
     */
    public static String getOpenUniqueId(Context context) {
        if (!sdkReady) {
            throw new RuntimeException("SDK Need Init First!");
        }
        OpenIdHelper.OpenIdClient client = OpenIdHelper.OpenIdClient.Holder.INSTANCE;
        Context appContext = context.getApplicationContext();
        String id;
        // Locking on the shared client makes concurrent callers bind and query one at a time, so
        // only one bind is attempted while the service is still null.
        synchronized (client) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Cannot run on MainThread");
            }
            if (client.service == null) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
                intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
                // Bind the id service and wait up to three seconds for it to connect
                if (appContext.bindService(intent, client.connection, Context.BIND_AUTO_CREATE)) {
                    synchronized (client.lock) {
                        try {
                            // If the wait times out or is interrupted, client.service is still
                            // null below and the result is an empty string.
                            client.lock.wait(3000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (client.service != null) {
                    try {
                        id = client.getId(appContext, "OUID");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        id = "";
                    }
                } else {
                    id = "";
                }
            } else {
                // Already connected: the bind and wait are skipped.
                try {
                    id = client.getId(appContext, "OUID");
                } catch (RemoteException e) {
                    e.printStackTrace();
                    id = "";
                }
            }
        }
        return id;
    }

    /**
     * Rounds half away from zero by adding or subtracting 0.5 and then truncating toward zero: 2.5
     * becomes 3, -2.5 becomes -3, and -2.4 becomes -2.
     */
    public static final int roundHalfAway(float k) {
        double d = (double)k;
        return (int)(k < 0.0F ? d - 0.5D : d + 0.5D);
    }

    /**
     * Style 0 gives the widget adapter and style 1 the shape adapter; any other value gives null.
     */
    public static ShapeView.ShapeAdapter createShape(Context ctx, int style) {
        switch(style) {
            case 0:
                return new FreeStyleWidgetAdapter(ctx);
            case 1:
                return new FreeStyleShapeAdapter(ctx);
            default:
                return null;
        }
    }

    /**
     * Keys are case-sensitive and match the defaults in getSwitchOrder; "Tiltlock" builds a
     * RotationSwitch, and an unknown key gives null.
     */
    public static SwitchWidgetItem createSwitch(Activity ctx, String key) {
        if(key.equals("AirPlane")) {
            return new AirplaneSwitch(ctx);
        } else if(key.equals("Data")) {
            return new MobileDataSwitch(ctx);
        } else if(key.equals("Autosync")) {
            return new AutoSyncSwitch(ctx);
        } else if(key.equals("Bluetooth")) {
            return new BluetoothSwitch(ctx);
        } else if(key.equals("Brightness")) {
            return new BrightnessSwitch(ctx);
        } else if(key.equals("FlashLight")) {
            return new FlashlightSwitch(ctx);
        } else if(key.equals("GPS")) {
            return new GpsSwitch(ctx);
        } else if(key.equals("ScreenTimeout")) {
            return new ScreenTimeoutSwitch(ctx);
        } else if(key.equals("Sound")) {
            return new SoundSwitch(ctx);
        } else if(key.equals("Tiltlock")) {
            return new RotationSwitch(ctx);
        } else {
            return key.equals("Wifi") ? new WifiSwitch(ctx) : null;
        }
    }

    /**
     * The id is stored as its decimal string, so id 42 is looked up as "42".
     */
    public static boolean checkMutliUser(Context ctx, long id) {
        return PreferenceAccessor.getInstance(ctx).getStringSet("mutli_user_pref", "id_set").contains(id + "");
    }

    /**
     * Calls getDrawable by reflection. On API 21 and later it uses the two-argument form with a
     * null theme, and earlier the one-argument form. Any failure returns null.
     */
    public static Drawable getDrawableReflective(Context ctx, int res) {
        Resources r = ctx.getResources();
        if(Build.VERSION.SDK_INT >= 21) {
            try {
                Method method = r.getClass().getMethod("getDrawable", new Class[]{Integer.TYPE, Resources.Theme.class});
                method.setAccessible(true);
                return (Drawable)method.invoke(r, new Object[]{Integer.valueOf(res), null});
            } catch (Throwable e) {
                return null;
            }
        } else {
            try {
                Method method = r.getClass().getMethod("getDrawable", new Class[]{Integer.TYPE});
                method.setAccessible(true);
                return (Drawable)method.invoke(r, new Object[]{Integer.valueOf(res)});
            } catch (Throwable e) {
                return null;
            }
        }
    }

    /**
     * The order is stored as a comma-separated string under the key s as text. A missing or empty
     * value yields the default list of eleven keys; "Wifi,GPS" yields [Wifi, GPS]. Split drops
     * trailing empty pieces, so "Wifi," yields just [Wifi].
     */
    public static List<String> getSwitchOrder(Context ctx, int s) {
        SharedPreferences sPref = ctx.getSharedPreferences("switch_order", Context.MODE_MULTI_PROCESS);
        ArrayList<String> order = new ArrayList<>();
        String sOrder = sPref.getString(s + "", "");
        if (sOrder == null || sOrder.equals("")) {
            order.add("Wifi");
            order.add("Data");
            order.add("Sound");
            order.add("Brightness");
            order.add("AirPlane");
            order.add("Bluetooth");
            order.add("Tiltlock");
            order.add("FlashLight");
            order.add("GPS");
            order.add("ScreenTimeout");
            order.add("Autosync");
        } else {
            String[] sO = sOrder.split(",");

            for(int i = 0; i < sO.length; ++i) {
                order.add(sO[i]);
            }
        }

        return order;
    }

    /**
     * clamp(15, 0, 10) is 10 and clamp(-3, 0, 10) is 0; if min exceeds max, min is returned.
     */
    public static int clamp(int x, int min, int max) {
        return Math.max(min, Math.min(x, max));
    }

    public static boolean isBodyHttpMethod(String method) {
        return method.equals("POST") || method.equals("PATCH") || method.equals("PUT") || method.equals("DELETE") || method.equals("MOVE");
    }
    /**
     * Includes every payload method (POST, PUT, PATCH, PROPPATCH, REPORT) plus OPTIONS, DELETE,
     * PROPFIND, MKCOL and LOCK.
     */
    public static boolean isExtendedHttpMethod(String method) {
        return isPayloadHttpMethod(method) || method.equals("OPTIONS") || method.equals("DELETE") || method.equals("PROPFIND") || method.equals("MKCOL") || method.equals("LOCK");
    }

    /**
     * Decodes at full size; an OutOfMemoryError or any exception gives null.
     */
    public static Bitmap getBitmap(String file) {
        Bitmap decoded = null;

        try {
            decoded = BitmapFactory.decodeFile(file);
        } catch (OutOfMemoryError e) {
            ;
        } catch (Exception e) {
            ;
        }

        return decoded;
    }

    /**
     * Two passes: the first reads only the bounds, and the second decodes with a sample size. The
     * sample size is the per-axis ratio rounded to nearest, the larger of the two, and at least 1.
     * For a 4000x3000 file and target 1000x1000, the ratios 4.0 and 3.0 round to 4 and 3, so the
     * sample size is 4. Only the second decode is guarded.
     */
    public static Bitmap getBitmap(String file, int width, int height) {
        Bitmap decoded = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, opts);
        int widthSample = (int)((double)opts.outWidth / (double)width + 0.5D);
        int heightSample = (int)((double)opts.outHeight / (double)height + 0.5D);
        if(heightSample > widthSample) {
            widthSample = heightSample;
        }

        if(widthSample <= 1) {
            widthSample = 1;
        }

        opts.inJustDecodeBounds = false;

        try {
            opts.inSampleSize = widthSample;
            decoded = BitmapFactory.decodeFile(file, opts);
        } catch (OutOfMemoryError e) {
            decoded = null;
        } catch (Exception e) {
            decoded = null;
        }

        return decoded;
    }

    /**
     * Runs the same steps as the three-argument getBitmap; getSaveCustomDrawable uses this one.
     */
    public static Bitmap getBitmap1(String file, int width, int height) {
        Bitmap decoded = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, opts);
        int widthSample = (int)((double)opts.outWidth / (double)width + 0.5D);
        int heightSample = (int)((double)opts.outHeight / (double)height + 0.5D);
        if(heightSample > widthSample) {
            widthSample = heightSample;
        }

        if(widthSample <= 1) {
            widthSample = 1;
        }

        opts.inJustDecodeBounds = false;

        try {
            opts.inSampleSize = widthSample;
            decoded = BitmapFactory.decodeFile(file, opts);
        } catch (OutOfMemoryError e) {
            decoded = null;
        } catch (Exception e) {
            decoded = null;
        }

        return decoded;
    }


    public static Uri getLabelsUri(String account) {
        // The account is joined into the path as given, without encoding.
        return Uri.parse("content://com.google.android.gm/" + account + "/labels");
    }

    public static File getOldWallpaperFile() {
        // Unlike getWallpaperFile, this folder name has no leading dot. mkdir creates only the
        // last level and its result is ignored, so the returned folder may not exist.
        File wallpaperF = new File(FileUtil.getBasePath() + "/Wallpapers/");
        if(!wallpaperF.exists()) {
            wallpaperF.mkdir();
        }

        return wallpaperF;
    }

    /**
     * Decodes temp.png at about the intrinsic size of the ring drawable, trying the hidden
     * wallpaper folder first and then the older one; if neither decodes, null is returned.
     */
    public static BitmapDrawable getSaveCustomDrawable(Resources res) {
        Drawable d = res.getDrawable(R.drawable.portal_ring_inner_holo_dark);
        int width = d.getIntrinsicWidth();
        int height = d.getIntrinsicHeight();
        Bitmap temp = getBitmap1(getWallpaperFile() + "/temp.png", width, height);
        if(temp == null) {
            temp = getBitmap1(getOldWallpaperFile() + "/temp.png", width, height);
        }

        if(temp != null) {
            return new BitmapDrawable(temp);
        }
        return null;
    }

    /**
     * Uniform scale with filtering: a 200x100 bitmap at 0.5 becomes 100x50.
     */
    public static Bitmap getScaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap fit_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return fit_bitmap;
    }

    public static File getWallpaperFile() {
        File wallpaperF = new File(FileUtil.getBasePath() + "/.Wallpapers/");
        if(!wallpaperF.exists()) {
            wallpaperF.mkdir();
        }

        return wallpaperF;
    }

    /**
     * Payload methods here are POST, PUT, PATCH, PROPPATCH and REPORT; DELETE is not among them.
     */
    public static boolean isPayloadHttpMethod(String method) {
        return method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH") || method.equals("REPORT");
    }

    public static boolean hasExternalStoragePermission(Context ctx) {
        // Below API 23 the permission is granted at install time. A value of 0 is
        // PackageManager.PERMISSION_GRANTED.
        return Build.VERSION.SDK_INT < 23
                || ctx.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Looks up a public method named methodName that takes a Drawable and calls it on the view. A
     * missing method or a failed call is silently ignored.
     */
    public static void setViewDrawable(String methodName, View v, Drawable d) {
        try {
            Method method = v.getClass().getMethod(methodName, new Class[]{Drawable.class});
            method.setAccessible(true);
            method.invoke(v, new Object[]{d});
        } catch (Throwable e) {
            ;
        }

    }

    /**
     * A null view counts as not accelerated.
     */
    public static boolean isHardwareAccelerated(View v) {
        return v == null?false:v.isHardwareAccelerated();
    }

    public static boolean isNotificationListenerServiceEnabled(Context ctx) {
        // The secure setting lists the enabled listener components. The check is a plain substring
        // search for the badge service class name.
        String enabledNotificationListeners = Settings.Secure.getString(ctx.getContentResolver(), "enabled_notification_listeners");
        if (enabledNotificationListeners == null || enabledNotificationListeners.isEmpty()) {
            return false;
        }

        try {
            return enabledNotificationListeners.contains(ShowBadgeListenerService.class.getName());
        } catch (Error e) {
            return false;
        }
    }

    /**
     * The result has the first bitmap's size and config. The second bitmap is drawn over it at the
     * origin and clipped to that size.
     */
    public static Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(), firstBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(firstBitmap, new Matrix(), null);
        canvas.drawBitmap(secondBitmap, 0.0f, 0.0f, null);
        return bitmap;
    }

    /**
     * Copies the stored set, removes the id, and writes the whole set back. Removing an absent id
     * writes the set back unchanged.
     */
    public static void removeMultiUser(Context ctx, long id) {
        Set<String> ids = PreferenceAccessor.getInstance(ctx).getStringSet("mutli_user_pref","id_set");
        Set<String> nids = new HashSet<>(ids);
        nids.remove(id + "");
        PreferenceAccessor.getInstance(ctx).putStringSet("mutli_user_pref","id_set", nids);
    }

    public static void requestExternalStoragePermission(Activity ctx, int requestCode) {
        // Asks only on API 23 and later, and only when the permission is missing.
        if(!hasExternalStoragePermission(ctx) && Build.VERSION.SDK_INT >= 23) {
            ctx.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, requestCode);
        }

    }

    /**
     * Writes PNG, where the quality value of 100 has no effect. The path must contain a separator:
     * without one, lastIndexOf returns -1 and substring throws. Missing parent folders are created
     * first, and an error while closing is swallowed.
     */
    public static void saveBitmapToFile(Bitmap b, String path) throws IOException {
        BufferedOutputStream bos = null;

        try {
            File file = new File(path);
            String parentPath = path.substring(0, path.lastIndexOf(File.separator));
            File parentDir = new File(parentPath);
            if(!parentDir.exists()) {
                parentDir.mkdirs();
            }

            file.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(file));
            b.compress(Bitmap.CompressFormat.PNG, 100, bos);
        } finally {
            if(bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    ;
                }
            }

        }

    }

    /**
     * Same copy-and-write-back pattern as removeMultiUser. A duplicate id leaves the set
     * unchanged.
     */
    public static void saveMutliUser(Context ctx, long id) {
        Set<String> ids = PreferenceAccessor.getInstance(ctx).getStringSet("mutli_user_pref","id_set");
        Set<String> nids = new HashSet<>(ids);
        nids.add(id + "");
        PreferenceAccessor.getInstance(ctx).putStringSet("mutli_user_pref","id_set", nids);
    }

    /**
     * Crops a square, then masks it to a circle. A rounded rectangle with radius half the side is
     * drawn first, and SRC_IN keeps bitmap pixels only where that shape was painted. A 300x200
     * input gives roundPx 100, source rect (50, 0, 250, 200) and a 200x200 output.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx = 0.0F;
        float left = 0.0F;
        float top = 0.0F;
        float right = 0.0F;
        float bottom = 0.0F;
        float dst_left = 0.0F;
        float dst_top = 0.0F;
        float dst_right = 0.0F;
        float dst_bottom = 0.0F;
        // Tall or square input keeps the top square rather than the middle.
        if(width <= height) {
            roundPx = (float)(width / 2);
            left = 0.0F;
            top = 0.0F;
            right = (float)width;
            bottom = (float)width;
            height = width;
            dst_top = 0.0F;
            dst_left = 0.0F;
            dst_right = (float)width;
            dst_bottom = (float)width;
        } else {
            roundPx = (float)(height / 2);
            // Integer division: for 301x200 the clip is 50, so the source spans 50 to 251, and
            // those 201 columns are scaled into 200.
            float clip = (float)((width - height) / 2);
            left = clip;
            right = (float)width - clip;
            top = 0.0F;
            bottom = (float)height;
            width = height;
            dst_left = 0.0F;
            dst_top = 0.0F;
            dst_right = (float)height;
            dst_bottom = (float)height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
        Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
        RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so pixels outside the circle stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }
}
