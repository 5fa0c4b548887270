/*
 * Builds and caches blurred, downscaled copies of the current static wallpaper and cuts per-page
 * slices from them; it also sets wallpapers from bitmaps and records suggested dimensions.
 * buildWallpaperBlur fills the static caches, getScreenBitmapBlur and getBlurWallpaperBitmap
 * rebuild them lazily when empty, and clearWallpaperCache resets them so the next request
 * rebuilds. Flags set through the setters change how later slices and blurs are made.
 * IS_SINGLE_PAGE is set by buildWallpaperBlur and getWallpaper and read when slicing.
 */
package com.welrovan.theme.store.util;

import android.Manifest;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.welrovan.theme.store.wallpaper.WallpaperHelper;
import com.model.x.launcher.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WallpaperUtils {
    public static final String TAG = "com.welrovan.theme.store.util.WallpaperUtils";
    public static final String WALLPAPER_SAVE_ACTION = ".wallpaper_save_w_h_ACTION";

    /**
     * Per-page slices keyed by page index, valid only for the page count held in screenLength;
     * cleared when the blur is rebuilt or the count changes.
     */
    private static android.util.ArrayMap<Integer, Bitmap> sScreenMap = new android.util.ArrayMap<>();
    /**
     * Wallpaper shrunk to 1/16 and blurred; null until buildWallpaperBlur succeeds and again after
     * clearWallpaperCache.
     */
    private static Bitmap sCacheWallpaperBitmap;
    /**
     * Second blur at 1/scaleFactorBitmap2 of the wallpaper size, built only while
     * enableBlurBitmap2 is set.
     */
    public static Bitmap blurWallpaperBitmap2;
    /**
     * Used only in new-offset mode: singlePage removes the per-page shift, and singlePageCenter
     * then centres the slice instead of keeping it at the left edge.
     */
    private static boolean singlePage = false;
    private static boolean singlePageCenter = false;
    /**
     * True once a wallpaper no wider than the screen has been seen; it disables per-page offsets,
     * and only clearWallpaperCache sets it back to false.
     */
    private static boolean IS_SINGLE_PAGE = false;
    /**
     * The page count used for slicing is never below this value.
     */
    public static int WallPAPER_MIN_LENGTH = 3;
    /**
     * Last effective page count; reused when a caller passes -1, and compared to decide whether
     * cached slices still apply.
     */
    private static int screenLength;
    private static boolean enableBlurBitmap2 = false;
    public static Bitmap sDefaultWallpaperBitmap;
    /**
     * The default 4 makes the second blur a quarter of the wallpaper's width and height.
     */
    private static float scaleFactorBitmap2 = 4f;
    /**
     * In new-offset mode, the minimum number of pages the spare width is spread over.
     */
    private static int minParallaxPageSpan = 4;
    private static boolean useNewOffset;

    /**
     * Returns true only when a bitmap wallpaper was found and its 1/16 blur cached; every false
     * return leaves earlier caches untouched.
     */
    public static boolean buildWallpaperBlur(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager == null) {
            return false;
        } else {
            // getDrawable needs READ_EXTERNAL_STORAGE on newer platform versions, so without that
            // permission nothing is attempted.
            if (SystemUtils.isAtLeastO && PackageManager.PERMISSION_GRANTED != context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return false;
            }
            Drawable drawable = null;
            try {
                drawable = wallpaperManager.getDrawable();
            } catch (Exception e) {
            }
            // For a live wallpaper its thumbnail replaces the static drawable, and getDrawable is
            // retried only if the live wallpaper has no thumbnail.
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            if (wallpaperInfo != null) {
                drawable = wallpaperInfo.loadThumbnail(context.getPackageManager());
                if (drawable == null) {
                    try {
                        drawable = wallpaperManager.getDrawable();
                    } catch (Exception e) {
                    }
                }
            }
            if (!(drawable instanceof BitmapDrawable)) {
                return false;
            } else {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // A missing or recycled bitmap means the manager's loaded copy is stale;
                // forgetting it makes the next getDrawable load afresh.
                if (bitmap == null || bitmap.isRecycled()) {
                    wallpaperManager.forgetLoadedWallpaper();
                    try {
                        drawable = wallpaperManager.getDrawable();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!(drawable instanceof BitmapDrawable)) {
                        return false;
                    }
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap == null || bitmap.isRecycled()) {
                        return false;
                    }
                }
                // Wallpapers under 16 px in either dimension would need a zero-sized buffer, which
                // createBitmap rejects, so they return false; e.g. 1440x2560 gives a 90x160
                // buffer.
                if (((int) (bitmap.getWidth() / 16f)) != 0 && ((int) (bitmap.getHeight() / 16f)) != 0) {
                    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                    // A wallpaper no wider than the screen cannot scroll, so later slicing skips
                    // per-page offsets; the flag is never cleared here.
                    if (bitmap.getWidth() <= screenWidth) {
                        IS_SINGLE_PAGE = true;
                    }
                    Bitmap bgBlurBitmap = Bitmap.createBitmap((int) (bitmap.getWidth() / 16f), (int) (bitmap.getHeight() / 16f),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bgBlurBitmap);
                    // Scaling the canvas by 1/16 with bitmap filtering draws the whole wallpaper
                    // into the small buffer, a cheap downsample before blurring.
                    canvas.scale(1f / 16, 1f / 16);
                    Paint paint = new Paint();
                    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                    canvas.drawBitmap(bitmap, 0f, 0f, paint);
                    sCacheWallpaperBitmap = Utils.PrefsUtil.blurBitmap(bgBlurBitmap, 4, true);
                    // Slices were cut from the previous blur, so they are dropped now that it has
                    // been replaced.
                    sScreenMap.clear();
                    // Built when enabled with a positive factor; e.g. factor 4 on a 1080x1920
                    // wallpaper gives a 270x480 source for the second blur.
                    if (enableBlurBitmap2 && scaleFactorBitmap2 > 0
                            && (((int) (bitmap.getWidth() / scaleFactorBitmap2) > 0) || ((int) (bitmap.getHeight() / scaleFactorBitmap2) > 0))) {
                        Bitmap blurBitmap2Src = Bitmap.createBitmap((int) (bitmap.getWidth() / scaleFactorBitmap2), (int) (bitmap.getHeight() / scaleFactorBitmap2),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas2 = new Canvas(blurBitmap2Src);
                        float scaleRatio = 1 / scaleFactorBitmap2;
                        canvas2.scale(scaleRatio, scaleRatio);
                        Paint paint2 = new Paint();
                        paint2.setFlags(Paint.FILTER_BITMAP_FLAG);
                        canvas2.drawBitmap(bitmap, 0, 0, paint2);
                        blurWallpaperBitmap2 = Utils.PrefsUtil.blurBitmap(blurBitmap2Src, 4, true);
                    }
                    try {
                        // Releases the manager's full-size copy, since only the small blurs are
                        // kept.
                        wallpaperManager.forgetLoadedWallpaper();
                    } catch (Exception e) {
                    }
                    return true;
                }
                return false;
            }
        }
    }


    /**
     * Returns the region of the 1/16 blur behind page screen out of screenCount pages, caching
     * scrolled slices per page; falls back to a bundled image when no blur can be built or a live
     * wallpaper is active.
     */
    public static Bitmap getScreenBitmapBlur(Context context, int screen, int screenCount) {
        // Rebuilds lazily when the main blur is missing, or when the second blur is enabled but
        // missing.
        if (sCacheWallpaperBitmap == null || (enableBlurBitmap2 && blurWallpaperBitmap2 == null)) {
            buildWallpaperBlur(context);
        }
        // The build failed: a default image chosen by process name is decoded and returned, and
        // this is repeated on each such call.
        if (sCacheWallpaperBitmap == null) {
            if (context.getApplicationInfo() != null
                    && context.getApplicationInfo().processName != null
                    && TextUtils.equals(context.getApplicationInfo().processName, "com.welrovan.os.launcher")) {
                sDefaultWallpaperBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_folder_bg_ios);
            } else {
                sDefaultWallpaperBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_folder_bg);
            }
            return sDefaultWallpaperBitmap;
        }

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        // A live wallpaper has no static image to slice, so the default is used; on this path it
        // is decoded only once.
        if (wallpaperManager.getWallpaperInfo() != null) {
            if (sDefaultWallpaperBitmap == null) {
                if (context.getApplicationInfo() != null
                        && context.getApplicationInfo().processName != null
                        && TextUtils.equals(context.getApplicationInfo().processName, "com.welrovan.os.launcher")) {
                    sDefaultWallpaperBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_folder_bg_ios);
                } else {
                    sDefaultWallpaperBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_folder_bg);
                }
            }
            return sDefaultWallpaperBitmap;
        }

        // -1 means reuse the last page count, once one has been recorded.
        if (screenCount == -1 && screenLength != 0) {
            screenCount = screenLength;
        }
        // E.g. 2 pages become 3 when WallPAPER_MIN_LENGTH is 3; a count different from the stored
        // one invalidates every cached slice, since the offsets depend on it.
        int cacheBitmapScreenCount = Math.max(WallPAPER_MIN_LENGTH, screenCount);
        Bitmap screenWallpaper = null;
        if (screenLength != cacheBitmapScreenCount) {
            sScreenMap.clear();
        } else {
            screenWallpaper = sScreenMap.get(screen);
        }
        screenLength = cacheBitmapScreenCount;
        // A recycled cached slice is rebuilt rather than returned.
        if (screenWallpaper != null && !screenWallpaper.isRecycled()) {
            return screenWallpaper;
        }

        int bgRealHeight = sCacheWallpaperBitmap.getHeight();
        int bgRealWidth = sCacheWallpaperBitmap.getWidth();
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        int screenWidth = m.widthPixels;

        int orientation = context.getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        int navigationBarHeight = com.welrovan.theme.store.util.SystemUtils.getNavigationBarHeight(context.getResources());
        // Adding the navigation bar makes the slice's aspect match the full display height.
        int screenHeight = m.heightPixels + navigationBarHeight;

        int height = bgRealHeight;
        // The slice keeps the full blur height and the screen's width:height ratio, capped at the
        // blur width; e.g. a 180x160 blur on a 1080x1920 screen gives width 90.
        int width = (int) (1.0f * screenWidth / screenHeight * height);

        width = Math.min(width, bgRealWidth);

        // Landscape uses heightPixels without the bar, then recomputes height from the capped
        // width, so the slice stays inside the blur in both directions.
        if (isLandscape) {
            width = (int) (1.0f * screenWidth / m.heightPixels * height);
            width = Math.min(width, bgRealWidth);
            height = (int) (1.0f * m.heightPixels / screenWidth * width);
            height = Math.min(height, bgRealHeight);
        }

        // If cutting the scrolled slice throws, for instance because the region passes the bitmap
        // edge, the left-most region is used instead.
        try {
            // Per-page offsets only in portrait, for multi-page wallpapers with scrolling enabled
            if (!isLandscape
                    && !IS_SINGLE_PAGE
                    && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_enable_wallpaper_scrolling", true)) {
                int offsetX;
                if (useNewOffset) {
                    // Pages spread evenly over the spare width across at least minParallaxPageSpan
                    // pages; e.g. spare width 90, span 4 and page 2 give offset 2*90/3 = 60.
                    int pageSpan = Math.max(cacheBitmapScreenCount, minParallaxPageSpan);
                    int offset = 0;
                    if (!singlePage && pageSpan > 1) {
                        offset = (int) (screen * (bgRealWidth - width) / (float) (pageSpan - 1));
                    } else if (singlePageCenter) {
                        offset = (int) ((bgRealWidth - width) / 2f);
                    }
                    // Clamped at 0 so a negative page index cannot start left of the image.
                    offsetX = Math.max(0, offset);
                    screenWallpaper = Bitmap.createBitmap(sCacheWallpaperBitmap, offsetX, 0, width, height);
                } else {
                    // Up to 3 pages: the spare width is split into count steps and shifted right
                    // by 15 px; e.g. spare 90, 3 pages and page 1 give x = 30 + 15 = 45.
                    if (cacheBitmapScreenCount <= 3) {
                        int setp = (bgRealWidth - width) / cacheBitmapScreenCount;
                        screenWallpaper = Bitmap.createBitmap(sCacheWallpaperBitmap, setp * screen + 15, 0, width, height);
                    } else {
                        // More pages: the spare width is divided by count-1, so page 0 sits flush
                        // left and the last page flush right; e.g. spare 90, 4 pages and page 3
                        // give x = 90.
                        int setp = (bgRealWidth - width) / (cacheBitmapScreenCount - 1);
                        screenWallpaper = Bitmap.createBitmap(sCacheWallpaperBitmap, setp * screen, 0, width, height);
                    }
                }
                // Only scrolled slices are cached; the non-scrolling branch creates a new copy on
                // every call.
                sScreenMap.put(screen, screenWallpaper);
            } else {
                screenWallpaper = Bitmap.createBitmap(sCacheWallpaperBitmap, 0, 0, width, height);
            }
        } catch (Exception e2) {
            try {
                screenWallpaper = Bitmap.createBitmap(sCacheWallpaperBitmap, 0, 0, width, height);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return screenWallpaper;
    }

    /**
     * Resets the blur caches and the single-page flag so the next request rebuilds from the
     * current wallpaper; sDefaultWallpaperBitmap and screenLength are kept.
     */
    public static void clearWallpaperCache() {
        IS_SINGLE_PAGE = false;
        sCacheWallpaperBitmap = null;
        blurWallpaperBitmap2 = null;
        sScreenMap.clear();
    }

    /**
     * Suggests twice the short screen side by the long side, using the real display size including
     * system bars; e.g. a 1080x2340 display gives 2160x2340.
     */
    public static PointF getWallpaperSuggest(Resources resources, WindowManager windowManager) {
        PointF pointF;
        int screenShort, screenLong, screenRealWidth, screenRealHeight;
        // getRealSize is unavailable before API 17, so the metrics size, which can leave out
        // system bars, is used there.
        if (Build.VERSION.SDK_INT < 17) {
            android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenLong = Math.max(metrics.widthPixels, metrics.heightPixels);
            screenRealWidth = metrics.widthPixels;
            screenRealHeight = metrics.heightPixels;
        } else {
            android.graphics.Point p = new android.graphics.Point();
            windowManager.getDefaultDisplay().getRealSize(p);
            screenLong = Math.max(p.x, p.y);
            screenRealWidth = p.x;
            screenRealHeight = p.y;
        }
        screenShort = Math.min(screenRealWidth, screenRealHeight);
        int bgRealHeight = screenLong;
        int bgRealWidth = (int) Math.max(2.0f * screenShort, screenShort);

        pointF = new PointF(bgRealWidth, bgRealHeight);
        return pointF;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 in memory and sets it through setStream,
     * suggesting the desired dimensions before and after; any exception gives false.
     */
    public static boolean realSetWallpaper(Context context, Bitmap bitmap, PointF pointf) {
        ByteArrayOutputStream bos = null;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
        wallpaperManager.suggestDesiredDimensions((int) pointf.x, (int) pointf.y);
        InputStream is = null;

        try {
            bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] byteArray = bos.toByteArray();
            is = new ByteArrayInputStream(byteArray);
            wallpaperManager.setStream(is);
            wallpaperManager.suggestDesiredDimensions((int) pointf.x, (int) pointf.y);
        } catch (IOException e) {
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return true;
    }

    /**
     * Like the three-argument form, but FLAG_SYSTEM goes through WallpaperManager.setStream and
     * any other which value through WallpaperHelper.applyStream with that flag.
     */
    public static boolean realSetWallpaper(Context context, Bitmap bitmap, PointF pointF, int which) {

        ByteArrayOutputStream bos = null;

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
        wallpaperManager.suggestDesiredDimensions((int) pointF.x, (int) pointF.y);
        InputStream is = null;

        try {
            bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] byteArray = bos.toByteArray();
            is = new ByteArrayInputStream(byteArray);
            if (which == WallpaperManager.FLAG_SYSTEM) {
                wallpaperManager.setStream(is);
                wallpaperManager.suggestDesiredDimensions((int) pointF.x, (int) pointF.y);
            } else {
                WallpaperHelper.getInstance(context).applyStream(is, null, true, which);
                wallpaperManager.suggestDesiredDimensions((int) pointF.x, (int) pointF.y);
            }
        } catch (IOException e) {
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return true;
    }

    /**
     * Stores the name (empty for null) and the truncated width and height in a separate
     * preferences file; commit() writes before returning.
     */
    public static void saveSpecialSuggestWallpaperDimension(Context context, String wallpaperName, PointF pointF) {
        SharedPreferences preferences = context.getSharedPreferences("SUGGESTWALLPAPERDIMENSION", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        preferences.edit().putString("SUGGESTWALLPAPERDIMENSION_WALLPAPER_NAME", wallpaperName == null ? "" : wallpaperName)
                .putInt("SUGGESTWALLPAPERDIMENSION_WALLPAPER_WIDTH_KEY", (int) pointF.x)
                .putInt("SUGGESTWALLPAPERDIMENSION_WALLPAPER_HEIGHT_KEY", (int) pointF.y).commit();
    }

    /**
     * Only broadcasts an action whose name is the package name plus WALLPAPER_SAVE_ACTION; any
     * saving is done by whoever receives it.
     */
    public static void saveSuggestWallpaperDimension(Context context) {
        context.sendBroadcast(new Intent(context.getPackageName() + ".wallpaper_save_w_h_ACTION"));
    }

    /**
     * Takes the last path segment and, when it contains a dot, drops its last four characters as
     * an extension; e.g. ".../my%20sky.jpg" becomes "my sky", since only %20 is decoded.
     */
    public static String getWallpaperNameFromUri(Uri wallpaperUri) {
        String str = wallpaperUri.toString();
        int iStart = str.lastIndexOf("/");
        if (str.substring(iStart + 1).contains(".")) {
            // A segment of four or fewer characters, such as ".png", is kept whole.
            if (str.length() > 4 && iStart + 1 < (str.length() - 4)) {
                str = str.substring(iStart + 1, str.length() - 4);
            } else {
                str = str.substring(iStart + 1, str.length());
            }
        } else {
            str = str.substring(iStart + 1, str.length());
        }

        if (str != null && str.contains("%20")) {
            str = str.replace("%20", " ");
        }
        return str;
    }

    /**
     * Applies only in new-offset mode and only to slices cut after the call, since the slice cache
     * is not cleared here.
     */
    public static void setSinglePage(boolean single, boolean center) {
        singlePage = single;
        singlePageCenter = center;
    }

    /**
     * Once enabled, the next getScreenBitmapBlur rebuilds if the second blur is missing.
     */
    public static void setEnableBlurBitmap2(boolean enable) {
        enableBlurBitmap2 = enable;
    }

    /**
     * A factor of 0 or less makes buildWallpaperBlur skip the second blur.
     */
    public static void setScaleFactorBitmap2(float scaleFactor) {
        scaleFactorBitmap2 = scaleFactor;
    }

    public static void setMinParallaxPageSpan(int minParallax) {
        minParallaxPageSpan = minParallax;
    }

    public static void setUseNewOffset(boolean use) {
        useNewOffset = use;
    }

    /**
     * Builds lazily; stays null when the second blur is disabled or the build fails, and each such
     * call tries the build again.
     */
    public static Bitmap getBlurWallpaperBitmap(Context context) {
        if (blurWallpaperBitmap2 == null) {
            buildWallpaperBlur(context);
        }
        return blurWallpaperBitmap2;
    }

    /**
     * Scales the source to cover the target size and overwrites the PointF with the result's size.
     * Narrow sources (at most half the target width) or tall ones (height over 1.4x width) only
     * need to cover half the target width. If the source has zero width or height, the passed-in
     * wallpaperBitmap is returned.
     */
    public static Bitmap cropWallpaperBitmap(Bitmap tempBitmap, PointF screenWidthAndHeight, Bitmap wallpaperBitmap) {
        float scaleWidth, scaleHeight;
        if (tempBitmap.getWidth() <= screenWidthAndHeight.x / 2f || 1.4 * tempBitmap.getWidth() < tempBitmap.getHeight()) {
            scaleWidth = screenWidthAndHeight.x / 2f / tempBitmap.getWidth();
        } else {
            scaleWidth = screenWidthAndHeight.x / tempBitmap.getWidth();
        }
        scaleHeight = screenWidthAndHeight.y / tempBitmap.getHeight();
        // E.g. a 500x1000 source for 1080x1920 is tall, so scaleWidth is 540/500 = 1.08 and
        // scaleHeight 1.92; the larger, 1.92, gives 960x1920.
        float scale = Math.max(scaleWidth, scaleHeight);

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        int sacleWidth = (int) (tempBitmap.getWidth() * scale);
        int scaleHeigth = (int) (tempBitmap.getHeight() * scale);

        int dx = sacleWidth <= screenWidthAndHeight.x ? 0 : (int) ((sacleWidth - screenWidthAndHeight.x) / 2f);
        int dy = (int) ((scaleHeigth - screenWidthAndHeight.y) / 2f);
        matrix.postTranslate(dx, dy);

        if (tempBitmap.getWidth() > 0 && tempBitmap.getHeight() > 0) {
            wallpaperBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
        }

        // Callers read the actual output dimensions from the PointF after the call.
        screenWidthAndHeight.x = wallpaperBitmap.getWidth();
        screenWidthAndHeight.y = wallpaperBitmap.getHeight();

        return wallpaperBitmap;
    }

    /**
     * Returns a quarter-scale, unblurred copy of the static wallpaper, or null for a live
     * wallpaper, a non-bitmap drawable or an empty bitmap.
     */
    public static Bitmap getWallpaper(Context wallpaperContext) {
        Drawable wallpaperD = null;
        Bitmap bitmap;

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(wallpaperContext);
        if (wallpaperManager == null) {
            return null;
        }

        if (wallpaperManager.getWallpaperInfo() != null) {
            return null;
        }

        // Unlike buildWallpaperBlur, a failure from getDrawable is not caught here and reaches the
        // caller.
        wallpaperD = wallpaperManager.getDrawable();
        if (wallpaperD != null && wallpaperD instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) wallpaperD).getBitmap();
        } else {
            return null;
        }

        if (bitmap == null || bitmap.isRecycled()) {
            wallpaperManager.forgetLoadedWallpaper();
            wallpaperD = wallpaperManager.getDrawable();

            if (wallpaperD == null || !(wallpaperD instanceof BitmapDrawable)) {
                return null;
            } else {
                bitmap = ((BitmapDrawable) wallpaperD).getBitmap();
                if (bitmap == null || bitmap.isRecycled()) {
                    return null;
                }
            }
        }
        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }

        int displayWidth = wallpaperContext.getResources().getDisplayMetrics().widthPixels;

        float rate = 1f;
        // A wallpaper no wider than the display keeps its full width; IS_SINGLE_PAGE may also be
        // true from an earlier call, since only clearWallpaperCache clears it.
        if (bitmap.getWidth() <= displayWidth) {
            IS_SINGLE_PAGE = true;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) wallpaperContext.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(dm);
                rate = 1f * dm.widthPixels / dm.heightPixels;
            }
        }
        // Capping the ratio at 1 keeps the cropped width from exceeding the height.
        rate = Math.min(1, rate);

        int width = 0;
        if (IS_SINGLE_PAGE) {
            width = (int) (bitmap.getWidth() / 4f);
        } else {
            // E.g. a 2160x1920 wallpaper on a 1080x1920 display gives rate 0.5625, width
            // 1920*0.5625/4 = 270 and height 480.
            width = (int) (bitmap.getHeight() * rate / 4f);
        }

        Bitmap bgBlurBitmap = Bitmap.createBitmap(width, (int) (bitmap.getHeight() / 4f),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgBlurBitmap);
        // The scaled drawing starts at the left edge, so a buffer narrower than a quarter of the
        // wallpaper keeps only its left part.
        canvas.scale(1f / 4, 1f / 4);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0f, 0f, paint);

        try {
            wallpaperManager.forgetLoadedWallpaper();
        } catch (Exception e) {
        }
        return bgBlurBitmap;
    }
}
