/*
 * Caches app titles and themed icon bitmaps in mCache, keyed by component and user and guarded by
 * this object's monitor. On a miss, cacheLocked builds the entry once and themes its icon through
 * createThemedIcon. That uses the theme's own drawable if the theme names one, else the app icon
 * merged with the theme's background, mask and upon layers, else the icon reshaped by
 * IconShapeHelper. Entries that resetComponentNameCache marks custom survive remove and clear.
 * Background reloads run on a dedicated HandlerThread and hand items back on the main looper.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.model.x.launcher.R;
import com.jallevia.launcher.compat.LauncherActivityInfoCompat;
import com.jallevia.launcher.compat.LauncherAppsCompat;
import com.jallevia.launcher.compat.UserHandleCompat;
import com.jallevia.launcher.icon.IconShapeHelper;
import com.jallevia.launcher.mode.PackageItemInfo;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.theme.ThemeUtil;
import com.jallevia.launcher.util.ComponentKey;
import com.jallevia.launcher.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The titles and icons of apps, by component and user. Icons come from the chosen icon theme
 * where it draws the app, else from the app with the theme's background, mask and upon layers.
 */
public class IconCache {
    private static final String TAG = "Launcher.IconCache";

    /** A view that shows an item and wants its icon again once the full icon is loaded. */
    public interface ReapplyItemInfo {
        /**
         * Called on the main thread with the same item once its icon has been filled in.
         */
        void reapplyItemInfo(ItemInfo info);
    }

    /** A background icon load, that its view cancels when it shows something else. */
    public static class IconLoadRequest {
        /**
         * The exact runnable that was posted, so cancel can remove it from the worker queue.
         */
        private final Runnable mRunnable;
        private final Handler mHandler;

        IconLoadRequest(Runnable runnable, Handler handler) {
            mRunnable = runnable;
            mHandler = handler;
        }

        public void cancel() {
            // This removes the request only if it has not started yet. A load already running
            // still finishes and posts reapplyItemInfo.
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * One cached title and icon. contentDescription follows the title unless it is changed
     * separately.
     */
    private static class CacheEntry {
        Bitmap icon;
        CharSequence title;
        CharSequence contentDescription;
        /** True when a user edit set the icon; a reload keeps it. */
        boolean custom;
    }

    private final Context mContext;
    private final PackageManager mPackageManager;
    /**
     * Initial capacity 50. Every read and write happens inside synchronized methods or blocks on
     * this object.
     */
    private final HashMap<ComponentKey, CacheEntry> mCache = new HashMap<ComponentKey, CacheEntry>(50);
    /**
     * Density used to load full-resolution app icons, taken from app_icon_size.
     */
    private final int mIconDpi;
    /**
     * Runs on the launcher-icons thread started in the constructor.
     */
    private final Handler mWorkerHandler;
    /**
     * Posts results back to the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced on every loadTheme. mThemeResources is null when the theme package cannot be
     * opened.
     */
    private ThemeUtil mThemeUtil;
    private Resources mThemeResources;
    /**
     * Built on first use from the system default icon, and reset by clear.
     */
    private Bitmap mDefaultIcon;

    public IconCache(Context context) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        mIconDpi = DeviceProfile.getLauncherIconDensity(
                context.getResources().getDimensionPixelSize(R.dimen.app_icon_size));
        // One worker thread per cache, so background loads run one at a time in the order they
        // were posted.
        HandlerThread thread = new HandlerThread("launcher-icons");
        thread.start();
        mWorkerHandler = new Handler(thread.getLooper());
        // The theme is read last, after mContext and mPackageManager are set.
        loadTheme();
    }

    /** Reads the icon theme the settings name; without one, icons are the apps' own. */
    private void loadTheme() {
        mThemeUtil = new ThemeUtil(true);
        // Reset first, so a failed load leaves no resources from an older theme.
        mThemeResources = null;
        String themePackage = SettingData.getThemePackageName(mContext);
        try {
            mThemeUtil.setThemePackage(mContext, themePackage);
            String pkg = mThemeUtil.getThemePackageName();
            if (pkg != null) {
                // CONTEXT_IGNORE_SECURITY lets the theme package's resources be read without
                // loading its code.
                mThemeResources = mContext.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY).getResources();
            }
        } catch (Exception e) {
            // Any failure leaves mThemeResources null. getThemeDrawable then returns null, and
            // icons fall back to the mask merge or the shape.
            Log.w(TAG, "Icon theme " + themePackage + " could not be read: " + e);
        }
    }

    public ThemeUtil getThemeUtil() {
        return mThemeUtil;
    }

    public Drawable getFullResDefaultActivityIcon() {
        // The platform's default app icon, at mIconDpi.
        return getFullResIcon(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    public Drawable getFullResIcon(Resources resources, int iconId) {
        Drawable d;
        try {
            // getDrawableForDensity picks the resource variant that matches mIconDpi instead of
            // the screen density.
            d = resources.getDrawableForDensity(iconId, mIconDpi, null);
        } catch (Resources.NotFoundException e) {
            d = null;
        }
        // A missing or null drawable falls back to the system default icon.
        return d != null ? d : getFullResDefaultActivityIcon();
    }

    public Drawable getFullResIcon(String packageName, int iconId) {
        Resources resources;
        try {
            resources = mPackageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            resources = null;
        }
        // An iconId of 0 means there is no icon resource, so the default icon is used.
        if (resources != null && iconId != 0) {
            return getFullResIcon(resources, iconId);
        }
        return getFullResDefaultActivityIcon();
    }

    public Drawable getFullResIcon(ActivityInfo info) {
        Resources resources;
        try {
            resources = mPackageManager.getResourcesForApplication(info.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            resources = null;
        }
        if (resources != null) {
            // getIconResource returns the activity's own icon or, if it has none, its
            // application's icon.
            int iconId = info.getIconResource();
            if (iconId != 0) {
                return getFullResIcon(resources, iconId);
            }
        }
        return getFullResDefaultActivityIcon();
    }

    private Bitmap getDefaultIcon() {
        // Built once and shared by every entry for a component that is not installed or does not
        // resolve.
        if (mDefaultIcon == null) {
            mDefaultIcon = Utilities.createIconBitmap(getFullResDefaultActivityIcon(), mContext);
        }
        return mDefaultIcon;
    }

    /**
     * A theme icon from the theme folder on storage (zip themes): NAME.png in the theme's
     * directory, or null when there is none.
     */
    public static Drawable getIconFromSdCard(String name, String themeDir) {
        if (TextUtils.isEmpty(themeDir)) {
            return null;
        }
        // For example, name "ic_phone" with themeDir "blue" gives FileUtil.getThemePath() +
        // "blue/ic_phone.png".
        String path = FileUtil.getThemePath() + themeDir + "/" + name + ".png";
        if (!new File(path).exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // decodeFile returns null for a file it cannot decode, and this method then returns null
        // too.
        return bitmap != null ? new BitmapDrawable(LauncherApplication.getContext().getResources(), bitmap) : null;
    }

    /** The drawable the icon theme draws for the component, or null. */
    private Drawable getThemeDrawable(ComponentName cn) {
        if (mThemeUtil == null || mThemeResources == null) {
            return null;
        }
        // The theme map is tried first with the key ComponentInfo{package/class}, then with the
        // bare flattened name.
        String name = mThemeUtil.getDrawableName("ComponentInfo{" + cn.flattenToString() + "}");
        if (name == null) {
            name = mThemeUtil.getDrawableName(cn.flattenToString());
        }
        if (name == null) {
            return null;
        }
        // A name with no drawable in the theme package falls back to a PNG in the theme folder
        // named in the settings.
        int resId = mThemeResources.getIdentifier(name, "drawable", mThemeUtil.getThemePackageName());
        if (resId == 0) {
            return getIconFromSdCard(name, SettingData.getThemeFileName(mContext));
        }
        return mThemeUtil.getDrawableFromId(mThemeResources, resId);
    }

    /**
     * The icon bitmap for the component: the theme's own icon, else the app's icon laid on the
     * theme's background, cut by its mask and covered by its upon layer when the theme has them.
     */
    private Bitmap createThemedIcon(ComponentName cn, Drawable appIcon) {
        Drawable themed = getThemeDrawable(cn);
        if (themed != null) {
            // An icon the theme supplies is only reshaped. It is never merged with a background or
            // mask.
            return toIconShape(Utilities.createIconBitmap(themed, mContext));
        }
        Bitmap icon = Utilities.createIconBitmap(appIcon, mContext);
        Bitmap merged = mergeWithTheme(icon, cn.flattenToString());
        // Without a theme that supports masks, or without a background, the plain app icon gets
        // the icon shape from the settings.
        return merged != null ? merged : toIconShape(icon);
    }

    /** The icon clipped or extended to the icon shape of the settings; as it is when it needs no change. */
    private Bitmap toIconShape(Bitmap icon) {
        Bitmap shaped = new IconShapeHelper(mContext, 0, icon.getWidth()).extendBitmap(icon);
        return shaped != null ? shaped : icon;
    }

    private Bitmap mergeWithTheme(Bitmap icon, String key) {
        // Returning null means no merge, so each caller picks its own fallback.
        if (mThemeUtil == null || !mThemeUtil.supportIconMask()) {
            return null;
        }
        Bitmap background = toBitmap(mThemeUtil.getIconBackgroundDrawable(key));
        Bitmap upon = toBitmap(mThemeUtil.getUponDrawable(key));
        Bitmap mask = toBitmap(mThemeUtil.getMaskDrawable());
        // Only the background is required. The upon layer and the mask may be null and are passed
        // to mergeBitmap as they are.
        if (background == null) {
            return null;
        }
        return ThemeUtil.mergeBitmap(background, icon, upon, mask, mThemeUtil.getScale(), false);
    }

    private static Bitmap toBitmap(Drawable d) {
        // Only a BitmapDrawable gives a bitmap. Any other drawable type gives null, so that layer
        // counts as missing.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /**
     * The launcher's own icon (lock, unlock...) with the theme's background under it and its
     * upon layer over it, so it matches the themed app icons; the drawable as it is without a
     * theme mask.
     */
    public Drawable attachBelowUponBitmapDrawable(Drawable drawable, String key) {
        // key chooses the background and upon layers for this icon, as a component string does for
        // app icons.
        Bitmap merged = mergeWithTheme(Utilities.createIconBitmap(drawable, mContext), key);
        return merged != null ? new BitmapDrawable(mContext.getResources(), merged) : drawable;
    }

    /**
     * Returns the existing entry, or builds and stores a new one. Because the method is
     * synchronized, two threads can never build the same key twice.
     */
    private synchronized CacheEntry cacheLocked(ComponentName componentName, LauncherActivityInfoCompat info,
                                                UserHandleCompat user) {
        ComponentKey key = new ComponentKey(componentName, user);
        CacheEntry entry = mCache.get(key);
        if (entry == null) {
            entry = new CacheEntry();
            // The entry is stored before it is filled. The lock is held throughout, so no other
            // thread sees it empty.
            mCache.put(key, entry);
            // A null info means the activity is unknown. The package name then becomes the title
            // and the default icon is used.
            if (info != null) {
                entry.title = info.getLabel();
                entry.icon = createThemedIcon(componentName, info.getIcon(mIconDpi));
            } else {
                entry.title = componentName.getPackageName();
                entry.icon = getDefaultIcon();
            }
            // The content description starts out equal to the title.
            entry.contentDescription = entry.title;
        }
        return entry;
    }

    /** Fills the app's title and icon. */
    public void getTitleAndIcon(AppInfo application, LauncherActivityInfoCompat info, boolean useLowResIcon) {
        // The user is taken from info when info is given, else from the app, so each profile has
        // its own key.
        CacheEntry entry = cacheLocked(application.componentName, info,
                info == null ? application.user : info.getUser());
        application.title = entry.title;
        application.iconBitmap = entry.icon;
        application.contentDescription = entry.contentDescription;
        // Entries always hold full-resolution icons, so this flag is always cleared.
        application.usingLowResIcon = false;
    }

    /** Fills the shortcut's title and icon from the activity its intent starts. */
    public void getTitleAndIcon(ShortcutInfo shortcutInfo, Intent intent, UserHandleCompat user, boolean usePkgIcon) {
        ComponentName component = intent.getComponent();
        // An intent with no component, such as an implicit one, gets the default icon, and its
        // title stays as it was.
        if (component == null) {
            shortcutInfo.setIcon(getDefaultIcon());
            shortcutInfo.usingFallbackIcon = true;
            return;
        }
        ComponentKey key = new ComponentKey(component, user);
        boolean cached;
        // Only the lookup is locked. Resolving the activity happens outside the lock.
        synchronized (this) {
            cached = mCache.containsKey(key);
        }
        LauncherActivityInfoCompat launcherActInfo = null;
        // A cached key skips resolveActivity. cacheLocked then ignores the null info, because the
        // entry already exists.
        if (!cached) {
            launcherActInfo = LauncherAppsCompat.getInstance(mContext).resolveActivity(intent, user);
            if (launcherActInfo == null) {
                // The app is not installed (any more): keep the stored title, and the default
                // icon stands in for its own.
                shortcutInfo.setIcon(getDefaultIcon());
                shortcutInfo.usingFallbackIcon = true;
                shortcutInfo.usingLowResIcon = false;
                return;
            }
        }
        CacheEntry entry = cacheLocked(component, launcherActInfo, user);
        shortcutInfo.title = entry.title;
        shortcutInfo.setIcon(entry.icon);
        shortcutInfo.contentDescription = entry.contentDescription;
        shortcutInfo.usingFallbackIcon = false;
        shortcutInfo.usingLowResIcon = false;
    }

    /** The icon the cache holds for the component, themed as shown; null when not cached. */
    public synchronized Bitmap getThemeIconFromIconCache(ComponentName componentName) {
        // Looks only for the current user's entry. Other profiles are not searched.
        CacheEntry entry = mCache.get(new ComponentKey(componentName, UserHandleCompat.myUserHandle()));
        return entry != null ? entry.icon : null;
    }

    /**
     * Puts an edited icon and title in the cache, so every view of the app shows them; a null
     * icon or title keeps the one cached.
     */
    public synchronized void resetComponentNameCache(ComponentKey key, Bitmap icon, String title) {
        CacheEntry entry = mCache.get(key);
        if (entry == null) {
            entry = new CacheEntry();
            mCache.put(key, entry);
            // A missing entry is built in full first, so a null icon or title still leaves a
            // complete entry.
            LauncherActivityInfoCompat info = LauncherAppsCompat.getInstance(mContext)
                    .resolveActivity(AppInfo.makeLaunchIntent(key.componentName), key.user);
            entry.title = info != null ? info.getLabel() : key.componentName.getPackageName();
            entry.icon = info != null ? createThemedIcon(key.componentName, info.getIcon(mIconDpi)) : getDefaultIcon();
        }
        if (icon != null) {
            entry.icon = icon;
            // The custom mark keeps this icon through remove and clear.
            entry.custom = true;
        }
        if (title != null) {
            entry.title = title;
            // The content description follows a new title, but not a new icon.
            entry.contentDescription = title;
        }
    }

    /**
     * Forgets the component, so its title and icon are read again (an update, a new label); an
     * icon the user edited stays.
     */
    public synchronized void remove(ComponentName componentName, UserHandleCompat user) {
        ComponentKey key = new ComponentKey(componentName, user);
        CacheEntry entry = mCache.get(key);
        // A custom entry stays in the map, and its stored title stays with it.
        if (entry == null || !entry.custom) {
            mCache.remove(key);
        }
    }

    /**
     * Forgets every package's icons but those the user edited, e.g. after the icon theme changed,
     * and reads the theme again.
     */
    public synchronized void clear() {
        // Iterator.remove lets entries be dropped while the map is being walked.
        Iterator<CacheEntry> it = mCache.values().iterator();
        while (it.hasNext()) {
            if (!it.next().custom) {
                it.remove();
            }
        }
        // The default icon is built again the next time it is needed.
        mDefaultIcon = null;
        // The theme is reloaded after the map is pruned. Custom icons that were kept are not
        // themed again.
        loadTheme();
    }

    /**
     * Loads the full icon of an item that shows a stand-in, off the main thread, and gives the
     * item back to the view on the main thread.
     */
    public IconLoadRequest updateIconInBackground(final ReapplyItemInfo caller, final ItemInfo info) {
        // A named runnable, so IconLoadRequest can cancel this exact post.
        Runnable request = new Runnable() {
            @Override
            public void run() {
                // Any other ItemInfo type is handed back unchanged.
                if (info instanceof AppInfo) {
                    AppInfo app = (AppInfo) info;
                    getTitleAndIcon(app, LauncherAppsCompat.getInstance(mContext)
                            .resolveActivity(app.intent, app.user), false);
                } else if (info instanceof ShortcutInfo) {
                    ShortcutInfo st = (ShortcutInfo) info;
                    getTitleAndIcon(st, st.intent, st.user, false);
                } else if (info instanceof PackageItemInfo) {
                    PackageItemInfo pInfo = (PackageItemInfo) info;
                    getTitleAndIconForApp(pInfo);
                }
                // The item is always handed back, even when nothing was loaded for it.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        caller.reapplyItemInfo(info);
                    }
                });
            }
        };
        mWorkerHandler.post(request);
        // The returned handle can only remove the post while it is still waiting.
        return new IconLoadRequest(request, mWorkerHandler);
    }

    /** Fills a package entry of the widgets list with the app's title and icon. */
    private void getTitleAndIconForApp(PackageItemInfo infoOut) {
        try {
            android.content.pm.ApplicationInfo appInfo = mPackageManager.getApplicationInfo(infoOut.packageName, 0);
            infoOut.title = appInfo.loadLabel(mPackageManager);
            // Package icons are not themed, unlike activity icons.
            infoOut.iconBitmap = Utilities.createIconBitmap(appInfo.loadIcon(mPackageManager), mContext);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed shows its package name and the default icon.
            infoOut.title = infoOut.packageName;
            infoOut.iconBitmap = getDefaultIcon();
        }
        infoOut.contentDescription = infoOut.title;
        infoOut.usingLowResIcon = false;
    }
}
