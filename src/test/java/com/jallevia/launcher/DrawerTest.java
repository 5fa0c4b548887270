/*
 * Drives the whole Launcher activity under Robolectric with three installed apps, one of them
 * labelled in Chinese, through the app drawer, the App Library, notification badges, the status
 * bar clone, gestures, help pages and shortcuts. setUp fills the install list, empties the side
 * page config and pauses the Choreographer before building the launcher, then waits with idle
 * until the apps are bound. Most tests open the drawer or library, act on views or adapter
 * callbacks, and check started intents, stored settings or the launcher's lists. Activities
 * started for a result are built from the recorded intent, and their results are fed back by hand
 * in the same order the system would use.
 */
package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Looper;
import android.app.Notification;
import android.os.BatteryManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.jallevia.launcher.blur.BlurDrawable;
import com.jallevia.launcher.notificationbadge.DefaultBadgeAppsActivity;
import com.jallevia.launcher.notificationbadge.ShowBadgeListenerService;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.GestureActionUtil;
import com.jallevia.launcher.util.HelpActivity;
import com.jallevia.launcher.util.server.HelpServer;
import com.jallevia.launcher.widget.QuickAction;
import com.jallevia.launcher.widget.SimpleDropDownAdapter;
import com.model.x.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

/** The app drawer, from the running launcher. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Built fresh in setUp for each test; tests read package-visible launcher fields directly.
     */
    private Launcher mLauncher;

    @Before
    public void setUp() {
        // Mail and Camera begin with M and C; the third label's pinyin begins with W, which the
        // letter and library search tests rely on.
        LauncherTest.installApp(new ComponentName("com.example.mail", "com.example.mail.Main"), "Mail");
        LauncherTest.installApp(new ComponentName("com.example.camera", "com.example.camera.Main"), "Camera");
        LauncherTest.installApp(new ComponentName("com.example.wechat", "com.example.wechat.Main"), "微信");
        // The side page is another part's: it starts empty here.
        RuntimeEnvironment.getApplication().getSharedPreferences("sidebar_pref_name", 0).edit()
                .putString("sidebar_list_cfg", "").commit();
        // The first-run welcome animates without end: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // Built after the Choreographer is paused, so the first-run animation cannot run on its
        // own during setup.
        mLauncher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
    }

    /** Until the model has bound the apps and no state animation runs (the clock moves on). */
    private void idle() {
        LauncherTest.waitFor(mLauncher, () -> mLauncher.mAppsCustomizeContent.finishAllAppsBind
                && mLauncher.mStateAnimation == null);
    }

    /**
     * Reads the drawer's current list, which the letter filter narrows, so the result reflects any
     * filter in effect.
     */
    private ArrayList<String> titles() {
        ArrayList<String> titles = new ArrayList<String>();
        for (AppInfo app : mLauncher.mAppsCustomizeContent.mApps) {
            titles.add(String.valueOf(app.title));
        }
        return titles;
    }

    /**
     * Returns null when no title matches; callers use the result as a view tag or a badge lookup
     * key.
     */
    private AppInfo app(String title) {
        for (AppInfo app : mLauncher.mAppsCustomizeContent.mApps) {
            if (title.equals(String.valueOf(app.title))) {
                return app;
            }
        }
        return null;
    }

    @Test
    public void swipeUpGestureOpensTheDrawerWhereATapStartsAnAppAndBackClosesIt() {
        // Gesture 3 opens the drawer, as the visibility checks below confirm.
        GestureActionUtil.startGestureAction(3, mLauncher, null);
        // The fade starts after the next frame draws.
        shadowOf(Looper.getMainLooper()).idle();
        // Fires the draw listeners by hand, since the paused Choreographer never draws a real
        // frame that would start the fade.
        mLauncher.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        idle();
        assertTrue(mLauncher.isAllAppsVisible());
        assertEquals(View.VISIBLE, mLauncher.mAppsCustomizeTabHost.getVisibility());
        assertTrue(titles().contains("Mail"));

        // A bare View carries the AppInfo tag, because the click handler reads only the tag and
        // not the icon view itself.
        View icon = new View(mLauncher);
        icon.setTag(app("Mail"));
        mLauncher.mAppsCustomizeContent.onClick(icon);
        Intent started = shadowOf(mLauncher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.mail", started.getComponent().getPackageName());

        // Back closes the drawer and its host view becomes GONE, not just invisible.
        mLauncher.onBackPressed();
        idle();
        assertFalse(mLauncher.isAllAppsVisible());
        assertEquals(View.GONE, mLauncher.mAppsCustomizeTabHost.getVisibility());
    }

    @Test
    public void letterKeyboardFiltersTheAppsPinyinIncluded() {
        mLauncher.showAllApps(false, true);
        View keyboard = mLauncher.mAppsCustomizeTabHost.findViewById(R.id.drawer_search_keyboard);
        // W keeps only the app whose label's pinyin starts with W; delete removes that letter, and
        // C then leaves only Camera.
        keyboard.findViewById(R.id.quick_w).performClick();
        assertEquals("[微信]", titles().toString());

        keyboard.findViewById(R.id.quick_delete).performClick();
        keyboard.findViewById(R.id.quick_c).performClick();
        assertEquals("[Camera]", titles().toString());
    }

    @Test
    public void giftBoxInTheDrawerOpensTheLottery() {
        mLauncher.showAllApps(false, true);
        mLauncher.mAppsCustomizeTabHost.findViewById(R.id.iv_gift_box).performClick();
        Intent started = shadowOf(mLauncher).getNextStartedActivity();
        assertEquals("com.jallevia.lottery.LotteryActivity", started.getComponent().getClassName());
    }

    @Test
    public void drawerMenuHidesAppsAndEntersEditMode() {
        mLauncher.showAllApps(false, true);
        AppsCustomizeTabHost tabHost = mLauncher.mAppsCustomizeTabHost;
        // Item 303 starts HideAppsShowActivity, and item 307 stores apps sort value 6; only these
        // effects are checked here.
        tabHost.onDropDownItemClick(null, new SimpleDropDownAdapter.DropDownItem(303, "", true, 0));
        Intent started = shadowOf(mLauncher).getNextStartedActivity();
        assertEquals(HideAppsShowActivity.class.getName(), started.getComponent().getClassName());

        tabHost.onDropDownItemClick(null, new SimpleDropDownAdapter.DropDownItem(307, "", true, 0));
        assertEquals(6, SettingData.getAppsSort(mLauncher));
    }

    @Test
    public void appLibraryTileStartsItsAppAndOpensAsAFolder() {
        View tile = libraryTile();
        // The first small icon on the tile starts one of the installed apps; tapping the tile's
        // folder area opens it on the workspace as a folder.
        tile.findViewById(R.id.app_library_folder_1).performClick();
        Intent started = shadowOf(mLauncher).getNextStartedActivity();
        assertNotNull(started);
        assertTrue(started.getComponent().getPackageName().startsWith("com.example."));

        tile.findViewById(R.id.app_library_folder).performClick();
        assertNotNull(mLauncher.mWorkspace.getOpenFolder());
    }

    /** The first tile of the App Library, opened from the launcher and laid out. */
    private View libraryTile() {
        // Waits for the library's open animation to end, then lays out its list so the first tile
        // exists.
        mLauncher.openAppLibrary();
        idle();
        assertEquals(View.VISIBLE, mLauncher.mOSAppLibraryLayout.getVisibility());
        return layOut((RecyclerView) mLauncher.mOSAppLibraryLayout.findViewById(R.id.app_library_recyclerview)).getChildAt(0);
    }

    @Test
    public void longPressInTheAppLibraryHidesAnApp() {
        View icon = libraryTile().findViewById(R.id.app_library_folder_1);
        // The hide list stores flattened component names, so this string must appear in it after
        // the action.
        String component = ((ShortcutInfo) icon.getTag()).intent.getComponent().flattenToString();
        icon.performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = menu.getContentView().findViewWithTag(QuickAction.ACTION_ITEM_HIDE);
        ((View) (item.getParent() instanceof RelativeLayout ? item.getParent() : item)).performClick();
        assertTrue(SettingData.getHideAppsJson(mLauncher).contains(component));
    }

    @Test
    public void longPressInTheDrawerOffersAppInfo() {
        mLauncher.showAllApps(false, true);
        View icon = new View(mLauncher);
        icon.setTag(app("Mail"));
        mLauncher.mAppsCustomizeContent.onLongClick(icon);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = menu.getContentView().findViewWithTag(QuickAction.ACTION_ITEM_APP_INFO);
        ((View) (item.getParent() instanceof RelativeLayout ? item.getParent() : item)).performClick();
        Intent started = shadowOf(mLauncher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("com.example.mail", started.getData().getSchemeSpecificPart());
    }

    @Test
    public void postedNotificationCountsOnTheBadgeOfAnAppChosenInTheBadgeSettings() {
        // Listing the service in enabled_notification_listeners makes it count as granted; only
        // Mail is chosen, so a Camera notification must give no badge.
        Settings.Secure.putString(mLauncher.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(mLauncher, ShowBadgeListenerService.class).flattenToString());
        SettingData.setShowBadgeApps(mLauncher, "com.example.mail;");
        ShowBadgeListenerService service = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        Notification n = new Notification();
        service.onNotificationPosted(new StatusBarNotification("com.example.camera", "com.example.camera", 2,
                null, 0, 0, 0, n, Process.myUserHandle(), 0));
        idle();
        assertEquals(null, mLauncher.getBadgeDataProvider().getBadgeInfoForItem(app("Camera")));

        // The badge settings: the chosen apps, then "more apps" lists them all; a tap chooses one.
        DefaultBadgeAppsActivity settings = Robolectric.buildActivity(DefaultBadgeAppsActivity.class).setup().get();
        // The RecyclerView is the content view's first child; its last row opens the full app
        // list.
        RecyclerView list = layOut((RecyclerView) ((android.view.ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0));
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent more = shadowOf(settings).getNextStartedActivity();
        android.app.Activity all = Robolectric.buildActivity(
                com.jallevia.launcher.notificationbadge.SetMoreAppsShowBadgeActivity.class, more).setup().get();
        list = layOut((RecyclerView) ((android.view.ViewGroup) all.findViewById(android.R.id.content)).getChildAt(0));
        // Clicks every row labelled Camera; the chosen list stores package names, each ending in
        // ";".
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Camera".equals(((TextView) row.findViewById(R.id.tv_app_name)).getText().toString())) {
                row.performClick();
            }
        }
        assertTrue(SettingData.getShowBadgeApps(mLauncher).contains("com.example.camera;"));

        // A new notification id after Camera is chosen gives a badge with a count of 1.
        service.onNotificationPosted(new StatusBarNotification("com.example.camera", "com.example.camera", 3,
                null, 0, 0, 0, n, Process.myUserHandle(), 0));
        idle();
        assertEquals(1, mLauncher.getBadgeDataProvider().getBadgeInfoForItem(app("Camera")).getNotificationCount());
    }

    @Test
    public void uncheckingTheLastChosenBadgeAppClearsTheChoice() {
        Settings.Secure.putString(mLauncher.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(mLauncher, ShowBadgeListenerService.class).flattenToString());
        SettingData.setShowBadgeApps(mLauncher, "com.example.mail;");
        DefaultBadgeAppsActivity settings = Robolectric.buildActivity(DefaultBadgeAppsActivity.class).setup().get();
        RecyclerView list = layOut((RecyclerView) ((android.view.ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Mail".equals(((TextView) row.findViewById(R.id.tv_app_name)).getText().toString())) {
                row.performClick();
            }
        }
        // Unchecking the only chosen app leaves an empty string, not a lone separator.
        assertEquals("", SettingData.getShowBadgeApps(mLauncher));
    }

    /**
     * Lays the list out at exactly the 1080 × 1920 screen size, so every row that fits on that
     * screen is bound before rows are looked up by child index.
     */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void statusBarCloneShowsTheBatteryLevelChargingTheSilentRingerAndWifi() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // Level 57 on a scale of 100 is shown as "57%".
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 57);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        idle();
        TextView level = (TextView) mLauncher.findViewById(R.id.status_bar_tvBattery);
        assertEquals("57%", level.getText().toString());
        // The same intent is resent with level 90 and the charging status, which must show the
        // charge_100 icon.
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 90);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        idle();
        ImageView icon = (ImageView) mLauncher.findViewById(R.id.status_bar_ivBattery);
        assertEquals(R.drawable.ic_qs_stat_sys_battery_charge_100, shadowOf(icon.getDrawable()).getCreatedFromResId());

        android.media.AudioManager audio = (android.media.AudioManager) mLauncher.getSystemService(android.content.Context.AUDIO_SERVICE);
        // With the ringer silent and the change broadcast sent, the status bar's sound icon
        // becomes visible.
        audio.setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        mLauncher.sendBroadcast(new Intent(android.media.AudioManager.RINGER_MODE_CHANGED_ACTION));
        idle();
        assertEquals(View.VISIBLE, mLauncher.findViewById(R.id.statusBarSoundImage).getVisibility());

        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) mLauncher.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network plus the connectivity broadcast makes the Wi-Fi icon visible.
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, true));
        mLauncher.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, mLauncher.findViewById(R.id.status_bar_ivWifi).getVisibility());
    }

    @Test
    public void configuredGesturesRunTheirActions() {
        // With the swipe-down preference set to "3", gesture 4 starts LauncherSetting, and gesture
        // 3 still opens the drawer.
        PreferenceManager.getDefaultSharedPreferences(mLauncher).edit()
                .putString("pref_guesture_swipe_down", "3").commit();
        GestureActionUtil.startGestureAction(4, mLauncher, null);
        assertEquals(LauncherSetting.class.getName(),
                shadowOf(mLauncher).getNextStartedActivity().getComponent().getClassName());

        GestureActionUtil.startGestureAction(3, mLauncher, null);
        assertTrue(mLauncher.isAllAppsVisible());
    }

    @Test
    public void helpShowsThePageOfTheHelpServer() throws Exception {
        // The help server serves this temporary page; the activity must load the server's URL plus
        // "/launcher_help_html/index.php", and a real request to it must return 200.
        File page = File.createTempFile("help", ".html");
        Files.write(page.toPath(), "<p>Launcher help</p>".getBytes("UTF-8"));
        HelpServer server = new HelpServer(page, 0);
        try {
            PreferenceManager.getDefaultSharedPreferences(mLauncher).edit()
                    .putString("pref_help_server_url", server.getUrl()).commit();
            HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
            WebView web = (WebView) help.findViewById(R.id.webview);
            String url = shadowOf(web).getLastLoadedUrl();
            assertEquals(server.getUrl() + "/launcher_help_html/index.php", url);
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, c.getResponseCode());

            // Extra value 205 makes the activity load the bundled privacy asset instead of the
            // server page.
            Intent privacy = new Intent(mLauncher, HelpActivity.class).putExtra("switch_webview_select", 205);
            help = Robolectric.buildActivity(HelpActivity.class, privacy).setup().get();
            web = (WebView) help.findViewById(R.id.webview);
            assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop();
        }
    }

    @Test
    public void dockDrawsTheBlurredWallpaperBehindIt() {
        // The iOS style dock has the launcher's wallpaper blur as its background.
        assertTrue(mLauncher.getHotseat().getBackground() instanceof BlurDrawable);
    }

    @Test
    public void aShortcutPickedInShortcutActivityLandsOnThePageAndRunsItsAction() {
        // The action menu starts ShortcutActivity for a result; choosing its dialog item 1 and
        // returning that result must place a URI shortcut on the desktop.
        GestureActionUtil.showKKAction(mLauncher, mLauncher.mWorkspace, LauncherSettings.Favorites.CONTAINER_DESKTOP);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick =
                shadowOf(mLauncher).getNextStartedActivityForResult();
        ShortcutActivity picker = Robolectric.buildActivity(ShortcutActivity.class, pick.intent).setup().get();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(mLauncher).receiveResult(pick.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        View added = null;
        for (View v : LauncherTest.itemViews(mLauncher.mWorkspace)) {
            if (v.getTag() instanceof ShortcutInfo && ((ShortcutInfo) v.getTag()).isUriShortcut) {
                added = v;
            }
        }
        // If the result added no URI shortcut, added stays null and this line throws.
        ShortcutInfo info = (ShortcutInfo) added.getTag();
        assertEquals(mLauncher.getString(R.string.launcher_setting_shortcut), String.valueOf(info.title));
        assertNotNull(info.iconBitmap);
        // Tapping the added shortcut must start ACTION_APPLICATION_PREFERENCES.
        mLauncher.onClick(added);
        assertEquals(Intent.ACTION_APPLICATION_PREFERENCES, shadowOf(mLauncher).getNextStartedActivity().getAction());
    }

    @Test
    public void aShortcutMakerChosenInTheSystemPickerAddsItsShortcut() {
        // The older flow goes through two results: the system picker returns ShortcutActivity as a
        // CREATE_SHORTCUT target, then the launcher starts that activity for a second result,
        // which makes the shortcut.
        mLauncher.pickActionInLowSdk();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick =
                shadowOf(mLauncher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.intent.getAction());
        shadowOf(mLauncher).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new Intent(Intent.ACTION_CREATE_SHORTCUT).setClassName(mLauncher, ShortcutActivity.class.getName()));
        org.robolectric.shadows.ShadowActivity.IntentForResult make =
                shadowOf(mLauncher).getNextStartedActivityForResult();
        ShortcutActivity maker = Robolectric.buildActivity(ShortcutActivity.class, make.intent).setup().get();
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(mLauncher).receiveResult(make.intent, shadowOf(maker).getResultCode(), shadowOf(maker).getResultIntent());
        boolean added = false;
        for (View v : LauncherTest.itemViews(mLauncher.mWorkspace)) {
            // Accumulates across all workspace views, so one URI shortcut anywhere is enough.
            added |= v.getTag() instanceof ShortcutInfo && ((ShortcutInfo) v.getTag()).isUriShortcut;
        }
        assertTrue(added);
    }

    @Test
    public void appLibrarySearchFindsAnAppByPinyinAndStartsIt() {
        mLauncher.openAppLibrary();
        idle();
        View library = mLauncher.mOSAppLibraryLayout;
        library.findViewById(R.id.app_library_search).performClick();
        ((TextView) library.findViewById(R.id.app_list_edittext)).setText("wei");
        RecyclerView list = layOut((RecyclerView) library.findViewById(R.id.app_list_recyclerview));
        // The header of its letter and the app.
        assertEquals(2, list.getAdapter().getItemCount());
        // Child 0 is the letter header, so the app is child 1.
        list.getChildAt(1).performClick();
        assertEquals("com.example.wechat",
                shadowOf(mLauncher).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void drawerMenuTurnsTheDrawerIntoAList() {
        mLauncher.showAllApps(false, true);
        // Item 305 opens a dialog of drawer styles; position 4 switches the drawer to "List", so
        // its pages become list pages.
        mLauncher.mAppsCustomizeTabHost.onDropDownItemClick(null, new SimpleDropDownAdapter.DropDownItem(305, "", true, 0));
        android.widget.ListView styles = findList(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        styles.performItemClick(null, 4, 4);
        idle();
        assertEquals("List", SettingData.getDrawerOrientation(mLauncher));
        assertTrue(mLauncher.mAppsCustomizeContent.getPageAt(0) instanceof AppsCustomizeCellLayoutList);
    }

    /**
     * Depth-first search returning the first ListView found; the loop runs only for view groups,
     * and null means none was found.
     */
    private static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aToZBarJumpsToThePageOfTheLetter() {
        // A 1 × 1 grid puts one app on each page, so the page number equals the app's index in the
        // item list.
        PreferenceManager.getDefaultSharedPreferences(mLauncher).edit()
                .putInt("pref_drawer_grid_cloumn_size", 1).putInt("pref_drawer_grid_row_size", 1).commit();
        mLauncher.showAllApps(false, true);
        mLauncher.mAppsCustomizeContent.refreshAppsViewAfterChangeOrientation();
        View ruler = mLauncher.mAppsCustomizeTabHost.mRulerView;
        ruler.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2800, View.MeasureSpec.EXACTLY));
        ruler.layout(0, 0, 60, 2800);
        // "@#A...Z" fill the bar in even slots: M is the 15th.
        float slot = (2800 - ruler.getPaddingTop() - ruler.getPaddingBottom()) / 28f;
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN,
                30, ruler.getPaddingTop() + 14.5f * slot, 0));
        int page = mLauncher.mAppsCustomizeContent.getNextPage();
        assertEquals("Mail", String.valueOf(mLauncher.mAppsCustomizeContent.getItemsWithFolders().get(page).title));
    }

    @Test
    public void drawerSettingsShowTheGridTheDrawerHas() {
        mLauncher.showAllApps(false, true);
        // Item 304 starts DrawerPrefActivity; its grid summary reads rows x columns, which is
        // getCountY then getCountX of the live page.
        mLauncher.mAppsCustomizeTabHost.onDropDownItemClick(null, new SimpleDropDownAdapter.DropDownItem(304, "", true, 0));
        DrawerPrefActivity settings = Robolectric.buildActivity(DrawerPrefActivity.class,
                shadowOf(mLauncher).getNextStartedActivity()).setup().get();
        CellLayout page = (CellLayout) mLauncher.mAppsCustomizeContent.getPageAt(0);
        assertEquals(page.getCountY() + " x " + page.getCountX(),
                settings.findPreference("pref_drawer_grid_size").getSummary().toString());
        assertFalse("0 x 0".equals(settings.findPreference("pref_drawer_landscape_grid_size").getSummary().toString()));
    }

    @Test
    public void circleDrawerBackgroundKeepsItsOwnMargins() {
        AppsCustomizeTabHost tabHost = mLauncher.mAppsCustomizeTabHost;
        // The "Circle" drawer animation with the default "Light" background.
        Launcher.isCircle = true;
        tabHost.setInsets(new android.graphics.Rect(0, 63, 0, 126));
        Launcher.isCircle = false;
        // The content takes the 63 px top inset while the Circle background keeps a zero top
        // margin.
        assertEquals(63, ((android.widget.FrameLayout.LayoutParams) tabHost.mContent.getLayoutParams()).topMargin);
        assertEquals(0, ((android.widget.FrameLayout.LayoutParams) tabHost.mAppsCustomizeBg.getLayoutParams()).topMargin);
    }

    @Test
    public void backFromTheHiddenAppsTheDrawerShowsWithoutThem() {
        mLauncher.showAllApps(false, true);
        AppsCustomizeTabHost tabHost = mLauncher.mAppsCustomizeTabHost;
        // Started for a result; the drawer content stays INVISIBLE until that result comes back.
        tabHost.onDropDownItemClick(null, new SimpleDropDownAdapter.DropDownItem(303, "", true, 0));
        ShadowActivity.IntentForResult hidden = shadowOf(mLauncher).getNextStartedActivityForResult();
        assertEquals(View.INVISIBLE, tabHost.mContent.getVisibility());

        // "Edit" on the hidden-apps screen picks Mail through the app chooser.
        HideAppsShowActivity screen = Robolectric.buildActivity(HideAppsShowActivity.class, hidden.intent).setup().get();
        screen.findViewById(R.id.hide_app_edit_button).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        ChoseAppsActivity chooser = Robolectric.buildActivity(ChoseAppsActivity.class, edit.intent).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(chooser).getNextStartedActivityForResult();
        ArrayList<ComponentName> picked = new ArrayList<ComponentName>();
        picked.add(new ComponentName("com.example.mail", "com.example.mail.Main"));
        // Results are delivered from the innermost screen out: picker to chooser, chooser to the
        // hidden-apps screen, then that screen to the launcher after back.
        shadowOf(chooser).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_selected", picked));
        shadowOf(screen).receiveResult(edit.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        screen.onBackPressed();
        shadowOf(mLauncher).receiveResult(hidden.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertEquals(View.VISIBLE, tabHost.mContent.getVisibility());
        assertFalse(titles().contains("Mail"));
        assertTrue(titles().contains("Camera"));
    }

    /** The picture of the view as it draws now. */
    private static Bitmap drawn(View v) {
        // The view must already be laid out with a nonzero size, or the bitmap cannot be created.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNotificationsCountShowsOnTheDrawerIcon() {
        Settings.Secure.putString(mLauncher.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(mLauncher, ShowBadgeListenerService.class).flattenToString());
        SettingData.setShowBadgeApps(mLauncher, "com.example.camera;");
        mLauncher.showAllApps(false, true);
        idle();
        View icon = null;
        // Keeps the last drawer icon whose AppInfo title is Camera.
        for (View v : LauncherTest.itemViews(mLauncher.mAppsCustomizeContent)) {
            if (v instanceof PagedViewIcon && "Camera".equals(String.valueOf(((AppInfo) v.getTag()).title))) {
                icon = v;
            }
        }
        Bitmap before = drawn(icon);

        ShowBadgeListenerService service = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        service.onNotificationPosted(new StatusBarNotification("com.example.camera", "com.example.camera", 2,
                null, 0, 0, 0, new Notification(), Process.myUserHandle(), 0));
        // The badge grows in as frames are drawn.
        View badged = icon;
        LauncherTest.waitFor(mLauncher, () -> !drawn(badged).sameAs(before));
        assertFalse(drawn(icon).sameAs(before));
    }
}
