package com.jallevia.launcher.util;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.locker.UnlockPatternActivity;
import com.jallevia.launcher.setting.data.SettingData;

import java.lang.reflect.Method;

/**
 * Launch intents of the launcher's own entries and of common apps, the app's version, sharing,
 * and the premium checks. A premium check reads the purchase flags that the billing code writes
 * to the default preferences; nothing here sets them.
 */
public class AppUtil {

    /**
     * The intent of one of the launcher's own entries (settings, battery, hide apps...): the uri
     * "package://entry", as the default workspace writes these shortcuts.
     */
    public static Intent getIntentURI(String packageName, String entry) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName + "://" + entry));
        // NEW_TASK lets callers start it from a context that is not an activity, such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The launcher intent of an app's activity. */
    public static Intent getIntent(String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, className));
        // RESET_TASK_IF_NEEDED brings an app's existing task forward and resets it if needed, as a
        // home screen launch does.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * The launcher intent of the app that handles the query by default, or null when no app does
     * or the user has not chosen one of several.
     */
    private static Intent getDefaultAppIntent(PackageManager pm, Intent query) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT. When several apps
        // match and none is chosen as default, the system resolves to its own chooser in the
        // "android" package, which is why that package counts as no result.
        ResolveInfo info = pm.resolveActivity(query, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        // The resolved activity need not be the app's entry point, so the package's launch intent
        // is taken instead and rebuilt through getIntent to carry the launcher flags.
        Intent launch = pm.getLaunchIntentForPackage(info.activityInfo.packageName);
        if (launch == null || launch.getComponent() == null) {
            return null;
        }
        return getIntent(launch.getComponent().getPackageName(), launch.getComponent().getClassName());
    }

    private static Intent getCategoryAppIntent(PackageManager pm, String category) {
        // A main selector intent: ACTION_MAIN with a selector that carries the category, so only
        // apps declaring that category match.
        return getDefaultAppIntent(pm, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, category));
    }

    public static Intent getCalenderIntent(PackageManager pm) {
        return getCategoryAppIntent(pm, Intent.CATEGORY_APP_CALENDAR);
    }

    public static Intent getGalleryIntent(PackageManager pm) {
        return getCategoryAppIntent(pm, Intent.CATEGORY_APP_GALLERY);
    }

    public static Intent getEmailIntent(PackageManager pm) {
        return getCategoryAppIntent(pm, Intent.CATEGORY_APP_EMAIL);
    }

    public static Intent getCalculatorIntent(PackageManager pm) {
        return getCategoryAppIntent(pm, Intent.CATEGORY_APP_CALCULATOR);
    }

    /** The default music app, else the music category itself (its caller adds what resolves). */
    public static Intent getMusicIntent(PackageManager pm) {
        Intent intent = getCategoryAppIntent(pm, Intent.CATEGORY_APP_MUSIC);
        return intent != null ? intent : Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC);
    }

    public static Intent getCameraIntent(PackageManager pm) {
        // The camera is found through the still-image camera action rather than an app category.
        return getDefaultAppIntent(pm, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    /** The Play Store's main activity. */
    public static Intent getGPIntent() {
        return getIntent("com.android.vending", "com.android.vending.AssetBrowserActivity");
    }

    /** This app's version code, 0 when it can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * True when the version stored as "key_primary_version" is not this one: the app is new or
     * was updated since the version was last stored.
     */
    public static boolean isOldUser(Context context) {
        // A missing entry reads as -1, so a first run also gives true.
        int stored = PreferenceManager.getDefaultSharedPreferences(context).getInt("key_primary_version", -1);
        return stored != getVersionCode(context);
    }

    /** True for a non-empty text of digits only. */
    public static boolean isDigital(String text) {
        // TextUtils.isDigitsOnly is true for an empty text, hence the empty check: "42" gives
        // true, "" and "-1" give false.
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getApplicationInfo().loadLabel(context.getPackageManager())
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent chooser = Intent.createChooser(intent, null);
        // The chooser is what gets started, so it is the intent that needs NEW_TASK for a context
        // that is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** Opens the system screen that sets the given live wallpaper service. */
    public static void startLiveWallpaper(Context context, Class<?> service) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, service));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no activity takes the direct change screen, the general live wallpaper list
            // opens instead, without the service chosen.
            context.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Turns mobile data on or off. Where apps may not do that themselves, the system's data
     * settings open instead.
     */
    public static void setMobileConnected(Context context, boolean enabled) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // setMobileDataEnabled is looked up by reflection on ConnectivityManager; any failure,
            // a missing method or a refused call wrapped in an InvocationTargetException, falls
            // through to the settings screen.
            Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            method.setAccessible(true);
            method.invoke(cm, enabled);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // The settings screen may also have no activity; then nothing happens.
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    // Premium checks: the one-time purchase or the yearly subscription unlock everything; each
    // single product unlocks its own part.

    public static boolean isPrimeUser(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Either flag alone counts; both default to false, so where billing never wrote them
        // everything stays locked.
        return prefs.getBoolean("is_purchased", false) || prefs.getBoolean("is_subscribed", false);
    }

    public static boolean isFeatureUnlock(Context context) {
        // Each single-product check accepts the all-in premium first and only then looks at its
        // own flag.
        return isPrimeUser(context)
                || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_unlock_feature", false);
    }

    public static boolean isThemePrime(Context context) {
        return isPrimeUser(context)
                || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_unlock_theme", false);
    }

    public static boolean isPrimeAdRemove(Context context) {
        return isPrimeUser(context)
                || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false);
    }

    /**
     * Starts the activity pkg/cls in a task of its own. With checkAppLock, an app that the app
     * lock guards (a hidden app while the lock is on) asks for the unlock pattern first, and the
     * pattern screen starts it.
     */
    public static void openPackageAndClassnameWithIsAppLock(Context context, String pkg, String cls,
            boolean checkAppLock) {
        ComponentName component = new ComponentName(pkg, cls);
        // The hidden list is consulted only when the caller asks and the app lock setting is on;
        // otherwise the app starts directly.
        if (checkAppLock && SettingData.getCommonEnableAppLock(context)) {
            for (App app : SettingData.getHideApps(context)) {
                // Hidden apps are matched on the flattened "pkg/cls" form of the component.
                if (TextUtils.equals(app.getComponentName(), component.flattenToString())) {
                    // The pattern screen gets the package and class so it can start the app after
                    // a correct pattern; this method then returns without starting it.
                    UnlockPatternActivity.startUnlockActivity(context, 0, pkg, cls);
                    return;
                }
            }
        }
        // Unlike getIntent, no launcher category is added; the explicit component alone picks the
        // activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(component);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The app is gone.
        }
    }
}
