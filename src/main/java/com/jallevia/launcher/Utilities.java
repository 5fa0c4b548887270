/*
 * Static helpers with no instances. Icon sizing shares one state: setIconSize sets the bitmap
 * size, or the app_icon_size dimension fills it lazily while unset. getIconSize multiplies that
 * width by a per-kind scale from SettingData and caches the result until the next setIconSize.
 * createIconBitmap and resampleIconBitmap draw through one shared canvas under its lock, and the
 * visible-bounds scan feeds the icon scale checks. The other helpers read screen, view, network
 * and system property traits and do not use that state.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Flavour flags, platform levels and the helpers the launcher shares: icon bitmaps at the
 * launcher's icon size, pixel sizes, screen traits and safe activity starts.
 */
public final class Utilities {
    private static final String TAG = "Launcher.Utilities";

    /*
     * The flavour. One source tree builds several launchers; this build's app id is
     * com.model.x.launcher, the X launcher, which is the iOS-style one:
     * - IS_X_LAUNCHER: this is the X build (FileUtil keeps X's own migration version, and
     *   PrimeSubsectionActivity sends X to its own premium screen).
     * - IS_IOS_LAUNCHER: X is iOS-style. The code that runs under this flag still tells the
     *   com.welrovan.os and os14 app ids apart from a third one (LauncherProvider's loaders),
     *   so the flag covers more builds than those two, and X is that third one.
     * - IS_OS14_LAUNCHER is the com.welrovan.os14 build, which FileUtil names apart from X, so it
     *   is off; DrawerPrefActivity's `!IS_IOS_LAUNCHER || IS_OS14_LAUNCHER` then keeps the drawer
     *   swipe option, as the iOS-style launcher has it.
     * - The Samsung-style (S10, S20) and Creative builds are other app ids: off.
     */
    public static final boolean IS_X_LAUNCHER = true;
    public static final boolean IS_IOS_LAUNCHER = true;
    public static final boolean IS_OS14_LAUNCHER = false;
    public static final boolean IS_S10_LAUNCHER = false;
    public static final boolean IS_S20_LAUNCHER = false;
    public static final boolean IS_CREATIVE_LAUNCHER = false;

    /**
     * Read once when the class loads. Each flag is true at its API level and at every later one.
     */
    public static final boolean ATLEAST_JB = Build.VERSION.SDK_INT >= 16;
    public static final boolean ATLEAST_JB_MR1 = Build.VERSION.SDK_INT >= 17;
    public static final boolean ATLEAST_JB_MR2 = Build.VERSION.SDK_INT >= 18;
    public static final boolean ATLEAST_KITKAT = Build.VERSION.SDK_INT >= 19;
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= 21;
    public static final boolean ATLEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= 23;
    public static final boolean ATLEAST_OREO = Build.VERSION.SDK_INT >= 26;
    public static final boolean ATLEAST_P = Build.VERSION.SDK_INT >= 28;

    /** The size of an icon bitmap, in pixels; set from the device profile's icon size. */
    public static int sIconTextureWidth = -1;
    /**
     * -1 means no size has been set yet. initIconSize treats any value of 0 or below as unset.
     */
    public static int sIconTextureHeight = -1;

    /** Icon sizes by kind (see getIconSize); cleared whenever the layout changes. */
    public static final HashMap<Integer, Integer> S_ICON_SIZE_MAP = new HashMap<Integer, Integer>();

    /** The kinds of icon: on a page, in the drawer, in the dock, a folder on a page. */
    static final int ICON_DESKTOP = 1;
    static final int ICON_DRAWER = 2;
    static final int ICON_HOTSEAT = 3;
    static final int ICON_FOLDER = 4;

    private static final Paint sPaint = new Paint();
    /**
     * One canvas shared by all calls. createIconBitmap locks on it because it swaps the canvas's
     * target bitmap.
     */
    private static final Canvas sCanvas = new Canvas();

    static {
        // The filter clears the dither flag and sets bitmap filtering on every draw through
        // sCanvas, so scaled icons are smoothed.
        sCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * No instances; every member is static.
     */
    private Utilities() {
    }

    /** Sets the icon bitmap size from the device profile. */
    static void setIconSize(int iconSizePx) {
        // Width and height are always set equal.
        sIconTextureWidth = sIconTextureHeight = iconSizePx;
        // Every cached size came from the old width, so the whole cache is dropped. A change to a
        // scale setting is also seen only after this clears the cache.
        S_ICON_SIZE_MAP.clear();
    }

    private static void initIconSize(Context context) {
        // Falls back to the app_icon_size dimension only while no size is set. A later setIconSize
        // replaces it and clears the cache.
        if (sIconTextureWidth <= 0) {
            setIconSize(context.getResources().getDimensionPixelSize(R.dimen.app_icon_size));
        }
    }

    public static boolean isLmpOrAbove() {
        return ATLEAST_LOLLIPOP;
    }

    public static int pxFromDp(float size, DisplayMetrics metrics) {
        // Rounds to the nearest pixel. For example, 10dp at density 1.5 is 15px, and 3dp at 1.5
        // (4.5) rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    public static float boundToRange(float value, float lowerBound, float upperBound) {
        // If lowerBound exceeds upperBound the result is always lowerBound. For example, value 5
        // with bounds 10 and 0 gives 10.
        return Math.max(lowerBound, Math.min(value, upperBound));
    }

    public static <T> HashSet<T> singletonHashSet(T elem) {
        // Capacity 1, since the set holds exactly one element.
        HashSet<T> hashSet = new HashSet<T>(1);
        hashSet.add(elem);
        return hashSet;
    }

    public static boolean isRtl(Resources res) {
        // Configuration.getLayoutDirection needs API 17 (ATLEAST_JB_MR1).
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The scale the user set for a kind of icon: the desktop, drawer (per orientation), dock or
     * folder icon scale.
     */
    public static float resizeIconScale(Context context, int type) {
        switch (type) {
            case ICON_DRAWER:
                // The drawer scale follows the current orientation. Because the cache is keyed by
                // kind only, the first orientation asked is kept until the cache is cleared.
                return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? SettingData.getDrawerIconScaleLand(context) : SettingData.getDrawerIconScalePort(context);
            case ICON_HOTSEAT:
                return SettingData.getDockIconSize(context);
            case ICON_FOLDER:
                return SettingData.getFolderIconScale(context);
            // Any kind other than drawer, dock or folder uses the desktop scale, including
            // ICON_DESKTOP and 0.
            default:
                return SettingData.getDesktopIconScale(context);
        }
    }

    /** The size in pixels of a kind of icon: the icon bitmap size times its scale. */
    public static int getIconSize(Context context, int type) {
        initIconSize(context);
        Integer size = S_ICON_SIZE_MAP.get(type);
        if (size == null) {
            // Truncates toward zero. For example, a 144px size at scale 0.85 gives 122 (122.4).
            size = (int) (sIconTextureWidth * resizeIconScale(context, type));
            S_ICON_SIZE_MAP.put(type, size);
        }
        return size;
    }

    /** Sets the drawable's bounds to the size of the kind of icon. */
    public static void resizeIconDrawable(Context context, Drawable icon, int type) {
        if (icon != null) {
            int size = getIconSize(context, type);
            // Square bounds starting at the origin. A null drawable is ignored.
            icon.setBounds(0, 0, size, size);
        }
    }

    /** A drawable of the icon bitmap, at the bitmap's own size. */
    public static FastBitmapDrawable createIconDrawable(Bitmap icon) {
        FastBitmapDrawable d = new FastBitmapDrawable(icon);
        d.setFilterBitmap(true);
        // Bounds come from sIconTextureWidth and sIconTextureHeight. This overload does not call
        // initIconSize, so before any size is set they are -1 by -1.
        resizeIconDrawable(d);
        return d;
    }

    /** A drawable of the icon bitmap, sized for the kind of icon. */
    public static Drawable createIconDrawable(Context context, Bitmap icon, int type) {
        FastBitmapDrawable d = new FastBitmapDrawable(icon);
        d.setFilterBitmap(true);
        resizeIconDrawable(context, d, type);
        return d;
    }

    static void resizeIconDrawable(Drawable icon) {
        icon.setBounds(0, 0, sIconTextureWidth, sIconTextureHeight);
    }

    /** The bitmap as it is when it has the icon size already, else redrawn at that size. */
    public static Bitmap resampleIconBitmap(Bitmap bitmap, Context context) {
        initIconSize(context);
        // A bitmap that already matches is returned itself, not copied.
        if (bitmap.getWidth() == sIconTextureWidth && bitmap.getHeight() == sIconTextureHeight) {
            return bitmap;
        }
        // The BitmapDrawable, built with the app's resources, supplies the intrinsic size that
        // createIconBitmap fits from.
        return createIconBitmap(new BitmapDrawable(context.getResources(), bitmap), context);
    }

    /**
     * Draws the icon into a new bitmap of the icon size, keeping its aspect ratio and centred.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        // The whole body holds the canvas lock, because the canvas target is swapped and then
        // reset to null.
        synchronized (sCanvas) {
            initIconSize(context);
            int width = sIconTextureWidth;
            int height = sIconTextureHeight;
            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();
            // A drawable with no intrinsic size (a colour drawable reports -1) is stretched over
            // the full square.
            if (sourceWidth > 0 && sourceHeight > 0) {
                float ratio = (float) sourceWidth / sourceHeight;
                if (sourceWidth > sourceHeight) {
                    // With a 128 square texture and a 200x100 source, ratio 2 gives height 64. The
                    // icon is drawn 128x64, with top (128-64)/2 = 32.
                    height = (int) (width / ratio);
                } else if (sourceHeight > sourceWidth) {
                    width = (int) (height * ratio);
                }
            }
            int textureWidth = sIconTextureWidth;
            int textureHeight = sIconTextureHeight;
            // ARGB_8888 keeps transparency around the fitted icon.
            Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
            sCanvas.setBitmap(bitmap);
            int left = (textureWidth - width) / 2;
            int top = (textureHeight - height) / 2;
            // The caller's bounds are saved and restored, so the drawable keeps its size after
            // drawing.
            Rect oldBounds = new Rect(icon.getBounds());
            icon.setBounds(left, top, left + width, top + height);
            icon.draw(sCanvas);
            icon.setBounds(oldBounds);
            // Detaching the bitmap makes the canvas drop its reference before the lock is
            // released.
            sCanvas.setBitmap(null);
            return bitmap;
        }
    }

    /**
     * The share of the icon's width and height that its visible (not transparent) pixels take,
     * each from 0 to 1.
     */
    public static float[] getIconScaleXY(Bitmap icon) {
        Rect bounds = getVisibleBounds(icon);
        // A fully transparent icon counts as filling its bitmap: 1 by 1.
        if (bounds.isEmpty()) {
            return new float[]{1f, 1f};
        }
        // For example, visible pixels spanning 90 of 100 columns and 80 of 100 rows give 0.9 and
        // 0.8.
        return new float[]{(float) bounds.width() / icon.getWidth(), (float) bounds.height() / icon.getHeight()};
    }

    /**
     * Tells a full-bleed square icon (its visible pixels fill the whole bitmap, corners included,
     * as the iOS icon rule draws them) from a shaped one. The first value is the scale such an
     * icon gets (0.8), and 1 for any other icon; the second is the share of the icon that is
     * visible.
     */
    public static float[] isIOSRuleAndScaleIcon(Bitmap icon) {
        float[] scale = getIconScaleXY(icon);
        // Indices of the last column and row. The bitmap must be at least 1 by 1, or getPixel
        // throws.
        int w = icon.getWidth() - 1;
        int h = icon.getHeight() - 1;
        // All four corner pixels need an alpha above 200 out of 255.
        boolean cornersOpaque = alpha(icon.getPixel(0, 0)) > 200 && alpha(icon.getPixel(w, 0)) > 200
                && alpha(icon.getPixel(0, h)) > 200 && alpha(icon.getPixel(w, h)) > 200;
        // Both axes must be at least 95% visible. For example, 0.96 by 0.94 fails even with opaque
        // corners.
        boolean fullBleed = cornersOpaque && scale[0] >= 0.95f && scale[1] >= 0.95f;
        // The second value is the smaller axis share, so 0.9 and 0.8 give 0.8.
        return new float[]{fullBleed ? 0.8f : 1f, Math.min(scale[0], scale[1])};
    }

    private static int alpha(int color) {
        // The unsigned shift takes the top byte of an ARGB colour as 0 to 255, with no sign
        // extension.
        return color >>> 24;
    }

    private static Rect getVisibleBounds(Bitmap icon) {
        int w = icon.getWidth();
        int h = icon.getHeight();
        // Reads every pixel in one getPixels call, using w*h ints of memory.
        int[] pixels = new int[w * h];
        icon.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // A pixel counts as visible when its alpha is above 40.
                if (alpha(pixels[y * w + x]) > 40) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        // right stays -1 only when no pixel passed. Adding 1 makes the right and bottom edges
        // exclusive, so visible columns 5 to 94 give width 90.
        return right < 0 ? new Rect() : new Rect(left, top, right + 1, bottom + 1);
    }

    /**
     * Maps coord, given in root's space, into the space of descendant (a child at any depth of
     * root), undoing each parent's position, scroll and transform on the way down.
     */
    public static void mapCoordInSelfToDescendent(View descendant, View root, int[] coord) {
        java.util.ArrayList<View> ancestorChain = new java.util.ArrayList<View>();
        float[] pt = {coord[0], coord[1]};
        View v = descendant;
        // Climbs from descendant to root. If root is not an ancestor, the walk stops at the top of
        // the tree and root is still appended.
        while (v != root && v != null) {
            ancestorChain.add(v);
            v = (View) v.getParent();
        }
        ancestorChain.add(root);
        Matrix inverse = new Matrix();
        int count = ancestorChain.size();
        // This is the reverse of getDescendantCoordRelativeToParent with includeRootScroll true.
        // Here root's scroll is always added.
        for (int i = count - 1; i >= 0; i--) {
            View ancestor = ancestorChain.get(i);
            View next = i > 0 ? ancestorChain.get(i - 1) : null;
            pt[0] += ancestor.getScrollX();
            pt[1] += ancestor.getScrollY();
            if (next != null) {
                pt[0] -= next.getLeft();
                pt[1] -= next.getTop();
                // If the child's matrix cannot be inverted (scale 0), invert returns false and
                // inverse keeps its earlier value.
                next.getMatrix().invert(inverse);
                inverse.mapPoints(pt);
            }
        }
        // The caller's array is both input and output.
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
    }

    /**
     * Maps coord, given in descendant's space, into root's space, applying each view's transform,
     * position and (optionally for root) scroll on the way up; returns the total scale.
     */
    public static float getDescendantCoordRelativeToParent(View descendant, View root, int[] coord,
                                                           boolean includeRootScroll) {
        float[] pt = {coord[0], coord[1]};
        float scale = 1.0f;
        View v = descendant;
        while (v != root && v != null) {
            // The child's own transform is applied first, then its offset in the parent, which is
            // the order a parent draws a child.
            v.getMatrix().mapPoints(pt);
            // Only scaleX is multiplied into the returned scale; scaleY is not tracked.
            scale *= v.getScaleX();
            pt[0] += v.getLeft();
            pt[1] += v.getTop();
            v = (View) v.getParent();
            // Parents between the two views always have their scroll subtracted. Root's scroll is
            // subtracted only when includeRootScroll is true.
            if (v != null && (v != root || includeRootScroll)) {
                pt[0] -= v.getScrollX();
                pt[1] -= v.getScrollY();
            }
        }
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    /** Starts the activity for a result, with a toast instead of a crash when it can't start. */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher does not have the permission to launch " + intent, e);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, and that is reported as not connected.
        return info != null && info.isConnected();
    }

    /** Whether the night mode setting is on; icons then take their dark variants. */
    public static boolean getDarkMode(Context context) {
        return SettingData.getNightModeEnable(context);
    }

    /** Whether this launcher is the default Home app. */
    public static boolean isDefaultLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        // Compares the package of the activity the Home intent resolves to with this app's own
        // package.
        return res != null && res.activityInfo != null
                && context.getPackageName().equals(res.activityInfo.packageName);
    }

    private static float getScreenInches(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Physical size uses the real x and y dpi. For example, 1080x2160 at 400 dpi both ways is
        // 2.7 by 5.4 inches, a diagonal of about 6.04.
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return (float) Math.sqrt(w * w + h * h);
    }

    /** A phone whose longer side is under 640dp, such as an 800x480 screen. */
    public static boolean isSmallPhone(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The long side in dp. For example, 800px at density 1.5 is about 533dp, which is under
        // 640.
        float longSide = Math.max(dm.widthPixels, dm.heightPixels) / dm.density;
        return longSide < 640;
    }

    /** A phone with a screen of six inches or more. */
    public static boolean isSixInChPhone(Context context) {
        return getScreenInches(context) >= 6f;
    }

    /** A full-screen device: its screen is 18:9 or taller. */
    public static boolean isAllScreenDevice(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float longSide = Math.max(dm.widthPixels, dm.heightPixels);
        float shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // The 1.97 threshold lets 18:9 (2.0) pass and stops 16:9 (1.78). A zero short side returns
        // false.
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }

    /** Whether the platform shows a navigation bar. */
    public static boolean hasNavBar(Resources res) {
        // Looks up the framework's own boolean resource by name. An id of 0 means the resource is
        // absent, which reads as no bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /**
     * Whether a navigation bar is shown: the platform setting, overridden by the emulator's
     * qemu.hw.mainkeys property ("1" hides it, "0" shows it).
     */
    public static boolean isHasNavigationBar(Context context) {
        boolean hasNav = hasNavBar(context.getResources());
        String navBarOverride = getSystemProperty("qemu.hw.mainkeys", "");
        if ("1".equals(navBarOverride)) {
            hasNav = false;
        } else if ("0".equals(navBarOverride)) {
            hasNav = true;
        }
        return hasNav;
    }

    public static int getNavBarHeight(Resources res) {
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the framework dimension is not found.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHezight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** A system property, or defaultValue when it is unset or can't be read. */
    public static String getSystemProperty(String property, String defaultValue) {
        try {
            // android.os.SystemProperties is a hidden framework class, so it is reached by
            // reflection. Any failure falls back to defaultValue.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getter = clazz.getDeclaredMethod("get", String.class);
            String value = (String) getter.invoke(null, property);
            // An empty value is treated like an unset one.
            if (value != null && value.length() > 0) {
                return value;
            }
        } catch (Exception e) {
            Log.d(TAG, "Unable to read system properties");
        }
        return defaultValue;
    }

    /**
     * The signal level (0 to 4, as SignalStrength.getLevel) of a GSM strength in ASU (0 to 31,
     * 99 for unknown).
     */
    public static int getPhoneSignalLevelGT6(float asu) {
        // For example, ASU 10 gives 3 and ASU 3 gives 1. ASU 99 gives 0, as does any value of 2 or
        // less.
        if (asu <= 2 || asu == 99) return 0;
        if (asu >= 12) return 4;
        if (asu >= 8) return 3;
        if (asu >= 5) return 2;
        return 1;
    }

    /** The URI of a file, for pickers and viewers. */
    public static Uri getUriFromFilePath(Context context, String path) {
        return Uri.fromFile(new File(path));
    }

    /** Gives the number picker's text the colour. */
    public static void setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        // NumberPicker.setTextColor exists from API 29. On older levels only the inner EditText
        // children are recoloured.
        if (Build.VERSION.SDK_INT >= 29) {
            numberPicker.setTextColor(color);
        }
        for (int i = 0; i < numberPicker.getChildCount(); i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        // invalidate makes the picker redraw with the new colour.
        numberPicker.invalidate();
    }

    /** The app's own broadcasts come from its other screens only. */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 a receiver for non-system broadcasts must state whether it is exported.
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
