/*
 * Hosts the store's four tabs (theme, wallpaper, live wallpaper, mine) in a TabActivity and
 * switches between them through a RadioGroup instead of the tab widget. onCreate sets up storage
 * paths and window and status bar styling, then starts ThemeLoadTask, whose onPostExecute builds
 * the tabs and picks the starting one from the launching intent. createTabIntent and startWithTab
 * are the static ways to build that intent. The prime state is held both in PrimeConfig.isPrime
 * and in the "prime_user" preference; grantPrime sets both when the local unlock broadcast from
 * sendPrimeUnlockBroadcast arrives. onDestroy unregisters the receivers and uses reflection to
 * drop references held by the LocalActivityManager's child records.
 */
package com.welrovan.theme.store;

import android.app.ActivityManager;
import android.app.Application;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.PathUtils;
import com.welrovan.theme.store.util.SystemUtils;
import com.welrovan.theme.store.util.WallpaperFiles;
import com.tortadex.prime.PrimeConfig;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

import common.prefs.store.PreferenceAccessor;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class KKStoreTabHostActivity extends TabActivity {
    /**
     * Root of the storage tree, shared by every instance in the process; it stays empty until
     * initStoragePath finds a directory, and onCreate checks it again to warn when none was found.
     */
    public static String storageRoot;
    Toolbar toolbar;
    TabHost tabHost;
    private RadioGroup tabRadioGroup;
    private BroadcastReceiver unlockReceiver;
    private BroadcastReceiver storageReceiver;
    /**
     * Tab name read from EXTRA_TAB_STRING; when it is null, the theme tab is selected.
     */
    private String tabString;
    /**
     * Kept so onDestroy can cancel it if the activity goes away before onPostExecute has run.
     */
    private ThemeLoadTask loadTask;

    /**
     * doInBackground only returns false, so all the real work is in onPostExecute, which runs on
     * the main thread after onCreate has returned and setContentView has inflated the views it
     * looks up.
     */
    class ThemeLoadTask extends AsyncTask<Integer, Void, Boolean> {
        ThemeLoadTask() {
        }

        @Override
        protected Boolean doInBackground(Integer[] params) {
            return Boolean.valueOf(false);
        }

        @Override
        protected void onPostExecute(Boolean hasUninstalled) {
            super.onPostExecute(hasUninstalled);
            KKStoreTabHostActivity.this.toolbar = (Toolbar) KKStoreTabHostActivity.this.findViewById(R.id.toolbar);
            KKStoreTabHostActivity.this.tabHost = KKStoreTabHostActivity.this.getTabHost();
            // The strip under the tab widget is turned off; tab selection is driven by the
            // RadioGroup set up below.
            KKStoreTabHostActivity.this.tabHost.getTabWidget().setStripEnabled(false);
            // A package name containing "model" gets NewThemeTabActivity for the theme tab, and
            // any other package gets ThemeTabActivity. The tags THEME, WALLPAPER, LIVE_WALLPAPER
            // and MINE are the same strings that EXTRA_TAB_STRING is compared against below.
            if (KKStoreTabHostActivity.this.getPackageName().contains("model")) {
                KKStoreTabHostActivity.this.tabHost.addTab(KKStoreTabHostActivity.this.tabHost.newTabSpec("THEME").setIndicator("THEME").setContent(new Intent(KKStoreTabHostActivity.this, NewThemeTabActivity.class)));
            } else {
                KKStoreTabHostActivity.this.tabHost.addTab(KKStoreTabHostActivity.this.tabHost.newTabSpec("THEME").setIndicator("THEME").setContent(new Intent(KKStoreTabHostActivity.this, ThemeTabActivity.class)));
            }
            KKStoreTabHostActivity.this.tabHost.addTab(KKStoreTabHostActivity.this.tabHost.newTabSpec("WALLPAPER").setIndicator("WALLPAPER").setContent(new Intent(KKStoreTabHostActivity.this, WallpaperTabActivity.class)));
            KKStoreTabHostActivity.this.tabHost.addTab(KKStoreTabHostActivity.this.tabHost.newTabSpec("LIVE_WALLPAPER").setIndicator("LIVE_WALLPAPER").setContent(new Intent(KKStoreTabHostActivity.this, LiveWallpaperActivity.class)));
            // This extra is read as an int with a default of 0, and startWithTab puts it only when
            // the index is above 0. Only the value 3 is passed on, as EXTRA_CURRENT_THEME = 3 to
            // the mine tab; for example, startWithTab(ctx, "MINE", 3, false) opens the mine tab
            // with that extra.
            int tabIndex = KKStoreTabHostActivity.this.getIntent().getIntExtra("EXTRA_TAB_CHILD_STRING", 0);
            Intent intent = new Intent(KKStoreTabHostActivity.this, MineTabActivity.class);
            if (tabIndex == 3) {
                intent.putExtra("EXTRA_CURRENT_THEME", 3);
            }
            KKStoreTabHostActivity.this.tabHost.addTab(KKStoreTabHostActivity.this.tabHost.newTabSpec("MINE").setIndicator("MINE").setContent(intent));
            KKStoreTabHostActivity.this.tabRadioGroup = (RadioGroup) KKStoreTabHostActivity.this.findViewById(R.id.radio_group);
            // The listener is attached before any check() call below, so the initial selection
            // already reaches it.
            KKStoreTabHostActivity.this.tabRadioGroup.setOnCheckedChangeListener(new TabCheckedListener(KKStoreTabHostActivity.this));
            // Icons are sized after the tabs exist and before the starting tab is checked.
            KKStoreTabHostActivity.this.initTabRes();
            KKStoreTabHostActivity.this.tabString = KKStoreTabHostActivity.this.getIntent() != null ? KKStoreTabHostActivity.this.getIntent().getStringExtra("EXTRA_TAB_STRING") : null;
            // Any value other than WALLPAPER, THEME or LIVE_WALLPAPER, including MINE or an
            // unknown string, selects the mine tab. Only the wallpaper and theme choices set a
            // toolbar title; the others leave the title as it was.
            if (KKStoreTabHostActivity.this.tabString != null) {
                if (TextUtils.equals(KKStoreTabHostActivity.this.tabString, "WALLPAPER")) {
                    KKStoreTabHostActivity.this.tabRadioGroup.check(R.id.wallpaper_tab);
                    KKStoreTabHostActivity.this.toolbar.setTitle(R.string.play_wallpaper_tab_title);
                } else if (TextUtils.equals(KKStoreTabHostActivity.this.tabString, "THEME")) {
                    KKStoreTabHostActivity.this.tabRadioGroup.check(R.id.theme_tab);
                    KKStoreTabHostActivity.this.toolbar.setTitle(R.string.play_theme_tab_title);
                } else if (TextUtils.equals(KKStoreTabHostActivity.this.tabString, "LIVE_WALLPAPER")) {
                    KKStoreTabHostActivity.this.tabRadioGroup.check(R.id.live_wallpaper_tab);
                } else {
                    KKStoreTabHostActivity.this.tabRadioGroup.check(R.id.mine_tab);
                }
            } else {
                // With no EXTRA_TAB_STRING, the result is the same as passing THEME: the theme tab
                // is checked and given its title.
                KKStoreTabHostActivity.this.tabRadioGroup.check(R.id.theme_tab);
                KKStoreTabHostActivity.this.toolbar.setTitle(R.string.play_theme_tab_title);
            }
        }
    }

    /**
     * Builds an intent that opens the store at the named tab. FLAG_ACTIVITY_NEW_TASK is set so the
     * intent can be started from a context that is not an activity.
     */
    public static Intent createTabIntent(Context context, String values) {
        Intent intent = new Intent(context, KKStoreTabHostActivity.class);
        intent.setFlags(268435456);
        intent.putExtra("EXTRA_TAB_STRING", values);
        return intent;
    }

    /**
     * Sets storageRoot and the theme and wallpaper paths derived from it in FileUtils and
     * WallpaperFiles. The app-specific external files directory is preferred, with shared external
     * storage as the fallback; if both are null, nothing is assigned. Example: a root of /x gives
     * themeDirName /x/.ThemePlay/ and wallpaperRoot /x/.ThemePlay/wallpaper/.
     */
    public static void initStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir != null) {
            storageRoot = dir.getPath();
            FileUtils.themeDirName = storageRoot + "/.ThemePlay/";
            WallpaperFiles.wallpaperRoot = FileUtils.themeDirName + "wallpaper/";
            return;
        }
        // Fall back to the shared external storage directory
        File sd_dir = Environment.getExternalStorageDirectory();
        if (sd_dir != null) {
            storageRoot = sd_dir.getPath();
            FileUtils.themeDirName = storageRoot + "/.ThemePlay/";
            WallpaperFiles.wallpaperRoot = FileUtils.themeDirName + "/wallpaper/";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so its settings are in place before the
        // layout is inflated.
        ScreenConfig.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_main_activity);
        // Because storageRoot is static, paths are resolved once per process. The second check
        // shows a toast when neither location was available, but the activity keeps starting.
        if (TextUtils.isEmpty(storageRoot)) {
            initStoragePath(this);
        }
        if (TextUtils.isEmpty(storageRoot)) {
            PathUtils.makeToast(this, R.string.sd_card_check_msg, 1).show();
        }
        // Locks the store to portrait orientation.
        setRequestedOrientation(1);
        // From API 21, the translucent-status flag is cleared and system bar backgrounds are
        // drawn, so that setStatusBarColor can paint the bar in the store background color.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(getResources().getColor(R.color.theme_store_bg));
        }
        Window window2 = getWindow();
        if (window2 != null) {
            // The window's own background is removed, so only the layout's background is drawn.
            window2.setBackgroundDrawable(null);
        }
        // Dark status bar icons are attempted in up to three ways, and each success skips the
        // rest: a reflected extra-flags method, then a reflected field on
        // WindowManager.LayoutParams, then, from API 23, the visibility flags. Any reflection
        // failure is caught and simply moves on to the next way.
        if (Build.VERSION.SDK_INT >= 19) {
            boolean success;
            boolean isSuccess = false;
            // Dark status bar icons on MIUI, set through reflection
            Window window3 = getWindow();
            if (window3 != null) {
                Class clazz = window3.getClass();
                try {
                    Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                    clazz.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE}).invoke(window3, new Object[]{Integer.valueOf(darkModeFlag), Integer.valueOf(darkModeFlag)});
                    window3.addFlags(Integer.MIN_VALUE);
                    window3.clearFlags(67108864);
                    window3.getDecorView().setSystemUiVisibility(8192);
                    isSuccess = true;
                } catch (Exception e) {
                    isSuccess = false;
                }
            }
            if (!isSuccess) {
                // Meizu fallback, then the platform light status bar flag
                Window window4 = getWindow();
                if (window4 != null) {
                    try {
                        WindowManager.LayoutParams layoutParams2 = window4.getAttributes();
                        Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                        Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                        darkFlag.setAccessible(true);
                        meizuFlags.setAccessible(true);
                        // The flag is ORed into the current value so that bits already set are
                        // kept; setAttributes then applies the change to the window.
                        meizuFlags.setInt(layoutParams2, darkFlag.getInt(null) | meizuFlags.getInt(layoutParams2));
                        window4.setAttributes(layoutParams2);
                        success = true;
                    } catch (Exception e2) {
                        success = false;
                    }
                } else {
                    success = false;
                }
                if (!success && Build.VERSION.SDK_INT >= 23) {
                    getWindow().getDecorView().setSystemUiVisibility(9216);
                }
            }
        }
        if (getIntent() != null) {
            getIntent().getBooleanExtra("show_dialog_key", false);
        }
        this.loadTask = new ThemeLoadTask();
        this.loadTask.execute(new Integer[0]);
        // From API 23, any REQUEST_STORAGE_INTENT broadcast makes this activity ask for storage
        // permission with request code 123, the only code that onRequestPermissionsResult handles
        // as a storage request. A registration failure is ignored.
        if (SystemUtils.isAtLeastM) {
            this.storageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Utils.PrefsUtil.requestStoragePermission(KKStoreTabHostActivity.this, 123);
                }
            };
            try {
                registerReceiver(this.storageReceiver, new IntentFilter("com.welrovan.theme.REQUEST_STORAGE_INTENT"));
            } catch (Exception e3) {
            }
        }
        LocalBroadcastManager lb = LocalBroadcastManager.getInstance(this);
        // Listens on the local broadcast manager for the action that sendPrimeUnlockBroadcast
        // sends and marks the user as prime through grantPrime. The action is rebuilt from the
        // package name of the receiving context, so for package a.b only
        // a.b.PRIME_THEME_UNLOCK_ACTION matches.
        this.unlockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String PRIME_UNLOCK_ACTION = context.getPackageName() + ".PRIME_THEME_UNLOCK_ACTION";
                if (TextUtils.equals(PRIME_UNLOCK_ACTION, action)) {
                    KKStoreTabHostActivity.grantPrime(context);
                }
            }
        };
        try {
            lb.registerReceiver(this.unlockReceiver, new IntentFilter(getPackageName() + ".PRIME_THEME_UNLOCK_ACTION"));
        } catch (Exception e4) {
        }
        // Logged once per activity creation, not on each resume.
        MobclickThemeReceiver.logEvent(getApplicationContext(), "theme_enter_theme_store");
    }

    /**
     * Gives each of the four radio buttons a top icon that is 30dp wide in pixels, with its height
     * scaled to keep the drawable's aspect ratio, and zero padding. Bounds must be set by hand
     * because setCompoundDrawables uses them as they are. Example: if 30dp is 90px, a drawable
     * with a minimum size of 48x72 gets bounds of 90x135 (90*72/48, with integer division).
     */
    private void initTabRes() {
        int size = SystemUtils.dip2px(this, 30.0F);
        int padding = SystemUtils.dip2px(this, 0.0F);
        Resources r = getResources();
        Drawable theme = r.getDrawable(R.drawable.theme_theme_tab_selector_new);
        theme.setBounds(0, 0, size, size * theme.getMinimumHeight() / theme.getMinimumWidth());
        RadioButton tab = (RadioButton) findViewById(R.id.theme_tab);
        tab.setCompoundDrawablePadding(padding);
        tab.setCompoundDrawables(null, theme, null, null);
        Drawable widget = r.getDrawable(R.drawable.theme_wallpaper_tab_selector_new);
        widget.setBounds(0, 0, size, size * widget.getMinimumHeight() / widget.getMinimumWidth());
        tab = (RadioButton) findViewById(R.id.wallpaper_tab);
        tab.setCompoundDrawablePadding(padding);
        tab.setCompoundDrawables(null, widget, null, null);
        Drawable lock = r.getDrawable(R.drawable.theme_live_tab_selector);
        lock.setBounds(0, 0, size, size * lock.getMinimumHeight() / lock.getMinimumWidth());
        RadioButton live_wallpaper_tab = (RadioButton) findViewById(R.id.live_wallpaper_tab);
        live_wallpaper_tab.setCompoundDrawablePadding(padding);
        live_wallpaper_tab.setCompoundDrawables(null, lock, null, null);
        Drawable star = r.getDrawable(R.drawable.theme_mine_tab_selector_new);
        star.setBounds(0, 0, size, size * star.getMinimumHeight() / star.getMinimumWidth());
        tab = (RadioButton) findViewById(R.id.mine_tab);
        tab.setCompoundDrawablePadding(padding);
        tab.setCompoundDrawables(null, star, null, null);
    }

    /**
     * Starts the store with an optional tab name, a child index (stored only when it is above 0)
     * and a dialog flag. The first attempt uses the intent without extra flags. If that throws, as
     * it can from a context that is not an activity, the intent is retried with
     * FLAG_ACTIVITY_NEW_TASK, and a failure on the retry propagates to the caller.
     */
    public static void startWithTab(Context context, String values, int index, boolean showDialog) {
        Intent intent = new Intent(context, KKStoreTabHostActivity.class);
        intent.putExtra("show_dialog_key", showDialog);
        if (values != null) {
            intent.putExtra("EXTRA_TAB_STRING", values);
        }
        if (index > 0) {
            intent.putExtra("EXTRA_TAB_CHILD_STRING", index);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setFlags(268435456);
            context.startActivity(intent);
        }
    }

    /**
     * Sets the in-memory flag and stores prime_user=true in store_pref_file. commit writes
     * synchronously, so isPrimeUser reads true afterwards, even in a new process.
     */
    public static void grantPrime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("store_pref_file", 0);
        PrimeConfig.isPrime = true;
        preferences.edit().putBoolean("prime_user", true).commit();
    }

    /**
     * Reloads PrimeConfig.isPrime from the stored prime_user value, false by default, and returns
     * it, so the static flag follows what was persisted. Each call also deletes any is_prime_test
     * key; that key's value is never read.
     */
    public static boolean isPrimeUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("store_pref_file", 0);
        if (sharedPreferences.contains("is_prime_test")) {
            sharedPreferences.edit().remove("is_prime_test").commit();
        }
        PrimeConfig.isPrime = sharedPreferences.getBoolean("prime_user", false);
        return PrimeConfig.isPrime;
    }

    /**
     * The broadcast goes through LocalBroadcastManager, so only receivers registered there in this
     * process get it, such as the unlockReceiver from onCreate. If no store activity is alive,
     * nothing receives it and nothing is persisted.
     */
    public static void sendPrimeUnlockBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".PRIME_THEME_UNLOCK_ACTION");
        intent.setPackage(context.getPackageName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking is paired: onResume here and onPause below.
        MobclickAgent.onResume(this);
        Application application = getApplication();
        // The rating check runs only when the Application class implements RateAdCallback.
        if (application instanceof RateAdCallback) {
            ((RateAdCallback) application).checkHasRate(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Counts how many times the store has been closed. The read defaults to 1, so the first
        // close stores 2. The value is read from the default shared preferences and written
        // through PreferenceAccessor under the default pref name.
        int pref = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_theme_store_back_time", 1);
        PreferenceAccessor.getInstance(this).putInt(PreferenceAccessor.getDefaultPrefName(this), "pref_theme_store_back_time", pref + 1);
        List<Object> mActivityArray = null;
        if (this.loadTask != null) {
            // Cancelling keeps onPostExecute from building tabs on a destroyed activity.
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.unlockReceiver);
        } catch (Exception e) {
        }
        if (SystemUtils.isAtLeastLollipop) {
            try {
                unregisterReceiver(this.storageReceiver);
            } catch (Exception e2) {
            }
        }
        // Copy the child activity records before the manager is torn down
        Class managerClass;
        // The child records are copied before super.onDestroy, which has the LocalActivityManager
        // destroy its children; the copy keeps the records reachable for the clearing pass further
        // down. If the field is missing or cannot be read, mActivityArray stays null and that pass
        // is skipped.
        LocalActivityManager mgr = getLocalActivityManager();
        if (mgr != null) {
            managerClass = mgr.getClass();
            try {
                Field DeclaredField = managerClass.getDeclaredField("mActivityArray");
                if (DeclaredField != null) {
                    DeclaredField.setAccessible(true);
                    mActivityArray = new ArrayList((List) DeclaredField.get(mgr));
                }
            } catch (Exception e3) {
            }
        }
        super.onDestroy();
        Utils.PrefsUtil.cleanupOnDestroy(this);
        // Clear the activity and window references kept by the records so the child activities can be collected
        mgr = getLocalActivityManager();
        if (mgr != null) {
            managerClass = mgr.getClass();
            try {
                // For the record of the resumed child, the activity and window fields are nulled,
                // and then mResumed itself is cleared. If mResumed is null, the first set throws,
                // and the catch below then skips the array loop as well.
                Field mResumed = managerClass.getDeclaredField("mResumed");
                if (mResumed != null) {
                    mResumed.setAccessible(true);
                    Class localActivityRecordClass = Class.forName("android.app.LocalActivityManager$LocalActivityRecord");
                    Object mResume = mResumed.get(mgr);
                    Field field = localActivityRecordClass.getDeclaredField("activity");
                    if (field != null) {
                        field.setAccessible(true);
                        field.set(mResume, null);
                    }
                    field = localActivityRecordClass.getDeclaredField("window");
                    if (field != null) {
                        field.setAccessible(true);
                        field.set(mResume, null);
                    }
                    mResumed.set(mgr, null);
                }
                // Each copied record gets the same two fields nulled; the record class and its
                // fields are looked up again for every element.
                if (mActivityArray != null && mActivityArray.size() > 0) {
                    for (Object f : mActivityArray) {
                        Class r = Class.forName("android.app.LocalActivityManager$LocalActivityRecord");
                        Field activity = r.getDeclaredField("activity");
                        if (activity != null) {
                            activity.setAccessible(true);
                            activity.set(f, null);
                        }
                        Field window = r.getDeclaredField("window");
                        if (window != null) {
                            window.setAccessible(true);
                            window.set(f, null);
                        }
                    }
                }
            } catch (NoSuchFieldException e4) {
                e4.printStackTrace();
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        }
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = ((ActivityManager) getSystemService("activity")).getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.pid == pid) {
                    return;
                }
            }
        }
    }

    /**
     * Every focus change is sent as a global broadcast, <package>_ACTION_FOCUS_STATE with
     * has_focus, so other components can follow whether the store window has focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Intent intent = new Intent(getPackageName() + "_ACTION_FOCUS_STATE");
        intent.putExtra("has_focus", hasFocus);
        sendBroadcast(intent);
    }

    /**
     * Only request code 123 is handled as the storage request. A denial (empty results, or a first
     * result that is not granted) shows a toast and closes the store. A grant refreshes
     * wallpapers; with a network it also requests wallpaper and theme config updates and
     * broadcasts the uninstalled-theme action, and without one it shows an error and closes. Any
     * other code shows a generic toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Toast toast;
        if (requestCode != 123) {
            Toast.makeText(getApplicationContext(), "It's a pity!", Toast.LENGTH_LONG).show();
        } else if (grantResults.length <= 0 || grantResults[0] != 0) {
            toast = Toast.makeText(this, "Please allow permission for theme!", Toast.LENGTH_LONG);
            toast.show();
            finish();
        } else {
            sendBroadcast(new Intent(getPackageName() + ".refreshwallpaper1"));
            if (SystemUtils.isNetworkAvailable(getApplicationContext())) {
                WpaperConfigService.requestConfigUpdate(this);
                ThemeConfigService.requestThemeConfig(this);
                sendBroadcast(new Intent("com.welrovan.themeaction_uninstalled_theme"));
            } else {
                toast = PathUtils.makeToast(getApplicationContext(), R.string.network_error, 1);
                toast.show();
                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
