package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;
import com.welrovan.theme.store.DownLoadButton;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.server.StoreServer;
import com.welrovan.theme.store.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;

/**
 * The store as a phone reaches it: from the home screen's theme icon, the settings and
 * edit mode's wallpaper tab, with the store server's stand-in started here.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreLaunchTest {
    private StoreServer server;
    private Application app;
    private Launcher launcher;

    @Before
    public void setUp() throws Exception {
        server = new StoreServer(new File("stubs/data/store"), 0);
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("store_pref_file", 0).edit().putString("store_server", server.getUrl()).commit();
        // The home screen as after the first-run welcome.
        common.prefs.store.PreferenceAccessor.getInstance(app).putBoolean("AppStartFirstActions", "IsFirstRunWelcome", false);
        launcher = LauncherTest.start().get();
    }

    @After
    public void tearDown() throws Exception {
        // The reload that an applied theme starts ends here, not in the next test.
        for (int i = 0; i < 3; i++) {
            java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
            LauncherModel.runOnWorkerThread(latch::countDown);
            latch.await(5, java.util.concurrent.TimeUnit.SECONDS);
            step(100);
        }
        server.stop();
    }

    private void waitFor(LauncherTest.Condition c) {
        LauncherTest.waitFor(launcher, c);
    }

    /** The home screen's theme icon opens the store; this is the store with its tabs built. */
    private KKStoreTabHostActivity openStoreFromThemeIcon() {
        View themeIcon = null;
        for (View v : LauncherTest.itemViews(launcher.mWorkspace)) {
            ShortcutInfo info = v.getTag() instanceof ShortcutInfo ? (ShortcutInfo) v.getTag() : null;
            if (info != null && info.intent != null && info.intent.getData() != null
                    && "theme".equals(info.intent.getData().getHost())) {
                themeIcon = v;
            }
        }
        assertNotNull(themeIcon);
        themeIcon.performClick();
        Intent open = shadowOf(launcher).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), open.getComponent().getClassName());
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class, open).setup().get();
        waitFor(() -> store.getTabHost().getTabWidget().getTabCount() == 4);
        return store;
    }

    /** The screen of one of the store's tabs, as the tab host starts it. */
    private <T extends Activity> T tab(KKStoreTabHostActivity store, String tag, Class<T> type) {
        ShadowTabHost tabs = Shadow.extract(store.getTabHost());
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getSpecByTag(tag));
        Intent content = spec.getContentAsIntent();
        assertEquals(type.getName(), content.getComponent().getClassName());
        return Robolectric.buildActivity(type, content).setup().get();
    }

    // The theme icon opens the store on its theme tab; a theme picked there is
    // downloaded, applied, and the home screen takes its icons and its wallpaper.
    @Test
    public void themePickedInTheStoreIsAppliedToTheHomeScreen() throws Exception {
        KKStoreTabHostActivity store = openStoreFromThemeIcon();
        assertEquals("THEME", store.getTabHost().getCurrentTabTag());
        com.welrovan.theme.store.NewThemeTabActivity themes =
                tab(store, "THEME", com.welrovan.theme.store.NewThemeTabActivity.class);
        com.welrovan.theme.store.ThemeStoreTest.runStartedServices(app);
        waitFor(() -> themes.findViewById(R.id.grid_view) != null
                && ((GridView) themes.findViewById(R.id.grid_view)).getAdapter().getCount() == 3);
        GridView grid = themes.findViewById(R.id.grid_view);
        View ocean = null;
        for (int i = 0; i < 2; i++) {
            View card = grid.getAdapter().getView(i, null, grid);
            if ("Ocean".equals(((android.widget.TextView) card.findViewById(R.id.theme_name)).getText().toString())) {
                ocean = card;
            }
        }
        Intent page = tapPastRatingPrompt(themes, ocean.findViewById(R.id.image_view));
        com.welrovan.theme.store.ThemeDownloadActivity download =
                Robolectric.buildActivity(com.welrovan.theme.store.ThemeDownloadActivity.class, page).setup().get();

        DownLoadButton button = download.findViewById(R.id.theme_download_button);
        button.performClick();
        File icon = new File(FileUtils.themeDirName + "Ocean/allapps.png");
        waitFor(() -> button.getState() == 2 && icon.exists());
        assertTrue(icon.exists());
        button.performClick();

        waitFor(() -> shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals("com.welrovan.theme.Ocean", SettingData.getThemePackageName(launcher));
        assertEquals("Ocean", SettingData.getThemeFileName(launcher));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The home screen's icon cache frames the icons with the theme's own layers.
        waitFor(() -> launcher.mIconCache.getThemeUtil().supportIconMask());
        assertTrue(launcher.mIconCache.getThemeUtil().supportIconMask());
        assertNotNull(launcher.mIconCache.getThemeUtil().getIconBackgroundDrawable(null));
    }

    // From the settings: the icon theme entry opens the store, "My themes" its MINE tab.
    @Test
    public void settingsOpenTheStoreAndItsMineTab() {
        launcher.startSettings();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        setting.findPreference("pref_icon_theme").performClick(setting.getPreferenceScreen());
        Intent open = shadowOf(setting).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), open.getComponent().getClassName());
        setting.findPreference("pref_theme_mine").performClick(setting.getPreferenceScreen());
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        waitFor(() -> store.getTabHost().getTabWidget().getTabCount() == 4);
        assertEquals("MINE", store.getTabHost().getCurrentTabTag());
        tab(store, "MINE", com.welrovan.theme.store.MineTabActivity.class);
    }

    // The store's wallpaper tab lists the server's wallpapers; one's page downloads it and
    // sets it as the wallpaper.
    @Test
    public void onlineWallpaperChosenInTheStoreBecomesTheWallpaper() throws Exception {
        KKStoreTabHostActivity store = openStoreFromThemeIcon();
        store.findViewById(R.id.wallpaper_tab).performClick();
        assertEquals("WALLPAPER", store.getTabHost().getCurrentTabTag());
        Activity wallpapers = tab(store, "WALLPAPER", com.welrovan.theme.store.WallpaperTabActivity.class);
        com.welrovan.theme.store.ThemeStoreTest.runStartedServices(app);
        // The latest wallpapers are the first page of the tab's pager.
        androidx.viewpager.widget.ViewPager pager = wallpapers.findViewById(R.id.viewpage);
        GridView grid = ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.photo_grid);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        Intent page = tapPastRatingPrompt(wallpapers, grid.getAdapter().getView(0, null, grid));
        assertEquals(com.welrovan.theme.store.WallpaperSetActivity.class.getName(), page.getComponent().getClassName());

        Activity set = Robolectric.buildActivity(com.welrovan.theme.store.WallpaperSetActivity.class, page).setup().get();
        android.widget.ImageView image = set.findViewById(R.id.wallpaper_image);
        waitFor(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        set.findViewById(R.id.set_wallpaper).performClick();
        waitFor(set::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    // The store's live tab lists the server's live wallpapers; one chosen there with its
    // effects is set as the live wallpaper, whose service then runs that wallpaper's effects.
    // Edit mode's wallpaper tab sets the transparent live wallpaper.
    @Test
    public void liveWallpapersAreSetFromEditModeAndFromTheStore() throws Exception {
        Intent settingsIntent = liveWallpaperPage("Snow night");
        Activity settings = Robolectric.buildActivity(com.tortadex.LiveEffectSettingActivity.class, settingsIntent).setup().get();
        waitFor(() -> settings.findViewById(R.id.apply_button).isEnabled());
        settings.findViewById(R.id.apply_button).performClick();
        Intent set = shadowOf(settings).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, set.getAction());
        assertEquals(new ComponentName(app, com.tortadex.LiveEffectWallpaperService.class),
                set.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(!com.tortadex.LiveEffectWallpaperService.loadChosenEffects(app).isEmpty());

        assertTrue(LauncherTest.editMode(launcher));
        launcher.findViewById(R.id.overview_edit_panel).performClick();
        step(2000);
        launcher.mEditModeTabHost.findViewById(R.id.edit_mode_tab_wallpapers).performClick();
        View transparent = null;
        for (int i = 0; i < 20 && transparent == null; i++) {
            launcher.getWindow().getDecorView().requestLayout();
            step(20);
            transparent = find(launcher.mEditModeTabHost, com.jallevia.wallpaper.EditModeWallpapers.TYPE_TRANSPARENT_LIVE);
        }
        transparent.performClick();
        Intent live = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, live.getAction());
        assertEquals(new ComponentName(app, com.jallevia.wallpaper.TransparentWpaperService.class),
                live.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    /** The store's live tab, and the page that a tap on the named live wallpaper there opens. */
    private Intent liveWallpaperPage(String name) {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        KKStoreTabHostActivity store = openStoreFromThemeIcon();
        store.findViewById(R.id.live_wallpaper_tab).performClick();
        assertEquals("LIVE_WALLPAPER", store.getTabHost().getCurrentTabTag());
        Activity list = tab(store, "LIVE_WALLPAPER", com.welrovan.theme.store.LiveWallpaperActivity.class);
        // The wallpapers are the first page of the tab's pager.
        androidx.viewpager.widget.ViewPager pager = list.findViewById(R.id.viewpaper);
        androidx.recyclerview.widget.RecyclerView recycler = ((View) pager.getAdapter().instantiateItem(pager, 0))
                .findViewById(R.id.wallpaper_recycle_view);
        View item = null;
        for (int i = 0; i < 20 && item == null; i++) {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 480, 800);
            for (int c = 0; c < recycler.getChildCount(); c++) {
                android.widget.TextView title = recycler.getChildAt(c).findViewById(R.id.live_name);
                if (title != null && name.contentEquals(title.getText())) item = recycler.getChildAt(c);
            }
            step(100);
        }
        item.performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        return page != null ? page : shadowOf(app).getNextStartedActivity();
    }

    // Left while its download still runs, a live wallpaper's page starts no effects when the
    // download ends.
    @Test
    public void liveWallpaperPageLeftDuringItsDownloadRunsNoEffects() throws Exception {
        Intent page = liveWallpaperPage("Snow night");
        // The download waits, as on a slow line, until the page has been left.
        java.util.List<Runnable> download = new java.util.ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(download::add);
        ActivityController<com.tortadex.LiveEffectSettingActivity> controller;
        try {
            controller = Robolectric.buildActivity(com.tortadex.LiveEffectSettingActivity.class, page).setup();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        Activity settings = controller.get();
        assertFalse(settings.findViewById(R.id.apply_button).isEnabled());
        controller.pause().stop().destroy();
        for (Runnable r : download) r.run();
        step(100);
        assertTrue(((com.tortadex.EffectPreviewView) settings.findViewById(R.id.effect_view)).getRenderer().getHosts().isEmpty());
    }

    // The size picked on a photo effect's page is the one the page shows when opened again.
    @Test
    public void photoEffectSizeShowsAgainWhenItsPageReopens() throws Exception {
        Activity settings = Robolectric.buildActivity(com.tortadex.LiveEffectSettingActivity.class,
                liveWallpaperPage("Snow night")).setup().get();
        waitFor(() -> settings.findViewById(R.id.apply_button).isEnabled());
        tapOption(settings.findViewById(R.id.effect_list), app.getString(R.string.live_effect_picture));
        Intent photos = shadowOf(settings).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(com.tortadex.PictureEffectSettingActivity.class, photos).setup().get();
        tapOption(page.findViewById(R.id.picture_size), "5");
        page.findViewById(R.id.apply_button).performClick();
        assertTrue(page.isFinishing());
        Activity again = Robolectric.buildActivity(com.tortadex.PictureEffectSettingActivity.class, photos).setup().get();
        assertEquals("5", selectedOption(again.findViewById(R.id.picture_size)));
    }

    /** Taps the option of a live effect or photo effect list that shows the given title. */
    private static void tapOption(androidx.recyclerview.widget.RecyclerView list, String title) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            step(20);
            for (int c = 0; c < list.getChildCount(); c++) {
                View option = list.getChildAt(c);
                if (title.contentEquals(((android.widget.TextView) option.findViewById(R.id.tv_item)).getText())) {
                    option.findViewById(R.id.fl_item).performClick();
                    step(20);
                    return;
                }
            }
        }
        throw new AssertionError("no option " + title);
    }

    /** The title of the option that an effect list marks as chosen. */
    private static String selectedOption(androidx.recyclerview.widget.RecyclerView list) {
        step(20);
        for (int c = 0; c < list.getChildCount(); c++) {
            View option = list.getChildAt(c);
            if (option.findViewById(R.id.iv_select).getVisibility() == View.VISIBLE) {
                return ((android.widget.TextView) option.findViewById(R.id.tv_item)).getText().toString();
            }
        }
        return null;
    }

    private static void step(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** The edit-mode wallpaper entry of the given type, once the tab shows it. */
    private static View find(View root, int type) {
        if (root.getTag() instanceof com.jallevia.wallpaper.EditModeWallpapers.WallpaperItem
                && ((com.jallevia.wallpaper.EditModeWallpapers.WallpaperItem) root.getTag()).type == type) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps a store item: the first tap of a session may show the rating offer for prime features
     * instead; after "Later" the next tap goes on. Returns the screen the tap opened.
     */
    private static Intent tapPastRatingPrompt(Activity activity, View item) {
        item.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
            item.performClick();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

}
