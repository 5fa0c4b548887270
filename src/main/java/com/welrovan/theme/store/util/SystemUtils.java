/*
 * Static helpers with no state beyond the API-level flags, which are read once when the class
 * loads. Most take a Context and ask the system for display metrics, resources, connectivity or
 * package info, or start a system screen. Failures end as 0, false, null or a printed stack trace
 * rather than an exception reaching the caller. The bitmap analysis works on pixels alone and
 * needs no Context.
 */
package com.welrovan.theme.store.util;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.InputStream;

/**
 * Device, package and wallpaper helpers shared by the store screens.
 */
public class SystemUtils {
    public static final boolean isAtLeastLollipop = Build.VERSION.SDK_INT >= 21;
    public static final boolean isAtLeastLollipopMr1 = Build.VERSION.SDK_INT >= 22;
    public static final boolean isAtLeastM = Build.VERSION.SDK_INT >= 23;
    public static final boolean isAtLeastO = Build.VERSION.SDK_INT >= 26;

    /** The launcher flavour whose default theme is the S8 unity theme. */
    private static final String OWN_PACKAGE = "com.model.x.launcher";

    /**
     * Adding 0.5 before the cast truncates makes positive values round to nearest. For example, 3
     * dp at density 1.5 is 4.5 + 0.5 = 5 px, and 10 dp at density 2.625 is 26.25 + 0.5, which
     * becomes 26 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getStatusBarHeight(Resources res) {
        // getIdentifier returns 0 when the platform has no such dimen, and the check turns that
        // into a height of 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Resources res) {
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Zero when the device shows no navigation bar.
     */
    public static int getNavigationBarHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A missing window service counts as no bar.
        if (wm == null || !hasNavigationBarByMetrics(wm)) {
            return 0;
        }
        // The platform dimen is read only after the metrics show that space is taken.
        return getNavigationBarHeight(context.getResources());
    }

    /**
     * A navigation bar takes room from the app area, so the real display is larger than the
     * usable one.
     */
    public static boolean hasNavigationBarByMetrics(WindowManager windowManager) {
        DisplayMetrics real = new DisplayMetrics();
        // Real metrics cover the whole display; the other call covers only the area apps may use.
        // For example, a real 1080x2340 against a usable 1080x2214 differs by 126 px and returns
        // true. Either dimension counts, so a bar at the side is caught too.
        windowManager.getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(usable);
        return real.widthPixels - usable.widthPixels > 0 || real.heightPixels - usable.heightPixels > 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, gives false.
        return info != null && info.isConnected();
    }

    public static boolean isOwnPackage(Context context) {
        // TextUtils.equals also handles a null package name.
        return TextUtils.equals(OWN_PACKAGE, context.getPackageName());
    }

    /**
     * The own flavour ships the S8 theme with unified icon shapes.
     */
    public static boolean isS8Unity(Context context) {
        return isOwnPackage(context);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Null or empty names count as not installed, without asking the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 fetch only basic info. The lookup itself is the test, since a missing
            // package throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void uninstallPackage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // NEW_TASK lets a non-Activity context, such as the application, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the store app on the package page, or the web page when no store app is there.
     */
    public static void openInMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent, flags included, is retried with the web URL. If nothing handles
            // that either, the call does nothing.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    public static void setWallpaperFromResource(Context context, Resources res, int resId) {
        try {
            // Any failure, including a missing resource, is printed and not passed on, so callers
            // cannot tell whether the wallpaper changed.
            InputStream in = res.openRawResource(resId);
            WallpaperManager.getInstance(context).setStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four-argument setStream that takes a crop hint, backup flag and target arrived in N.
     */
    public static boolean supportsWallpaperFile() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /**
     * Loads an image of an unpacked theme: themeDirName/themeFile/name.png. Null when absent.
     */
    public static Drawable loadThemeDrawable(String name, String themeFile) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(themeFile)) {
            return null;
        }
        // themeDirName is joined without a separator, so it must end with one. For example, name
        // "bg" and themeFile "t1" give themeDirName + "t1/bg.png".
        File file = new File(FileUtils.themeDirName + themeFile + File.separator + name + ".png");
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // A file that exists but cannot be decoded also gives null. Resources.getSystem gives the
        // drawable the system density.
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /**
     * Looks at an icon: [0] share of opaque pixels on the border (above 0 when the icon fills its
     * square), [1] share of opaque pixels overall, [2] the scale to apply (1 = none), [3] the
     * average opaque color packed as an int value.
     */
    public static float[] analyzeWallpaperBitmap(Bitmap bitmap) {
        // These defaults are returned for a null or recycled bitmap: no opaque pixels, scale 1 and
        // white. Index 2 keeps 1 on every path.
        float[] result = new float[]{0f, 0f, 1f, Color.WHITE};
        if (bitmap == null || bitmap.isRecycled()) {
            return result;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Every pixel is read into one row-major array, so pixel (x, y) sits at y * w + x.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int border = 0, borderOpaque = 0, opaque = 0;
        // The sums are long because an int overflows once 255 is added for about 8.4 million
        // pixels.
        long r = 0, g = 0, b = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = pixels[y * w + x];
                // Only alpha above 200 of 255 counts as opaque; other pixels are left out of the
                // colour too.
                boolean isOpaque = Color.alpha(c) > 200;
                // Each edge pixel is counted once, corners included, so a 4x4 bitmap has 12 border
                // pixels. An icon opaque only in its inner 2x2 gives result[0] = 0 and result[1] =
                // 4/16 = 0.25.
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    border++;
                    if (isOpaque) {
                        borderOpaque++;
                    }
                }
                if (isOpaque) {
                    opaque++;
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                }
            }
        }
        result[0] = border == 0 ? 0f : (float) borderOpaque / border;
        result[1] = (float) opaque / (w * h);
        if (opaque > 0) {
            // Integer division rounds each channel's mean down. The packed colour has alpha 255,
            // so it is negative as an int, but its magnitude is at most 2^24, so the float holds
            // it exactly and casting back recovers it.
            result[3] = Color.rgb((int) (r / opaque), (int) (g / opaque), (int) (b / opaque));
        }
        return result;
    }
}
