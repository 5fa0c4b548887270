/*
 * Robolectric tests that drive the theme store against a StoreServer built over the
 * stubs/data/store folder. Each test gets a fresh server, writes its URL into the store
 * preferences and sets up storage paths, then stops the server afterwards. Config requests end up
 * as started services, which runStartedServices runs by hand. Lists that load in the background
 * are polled with waitFor, which also drains the main looper. The tests cover config fetching and
 * caching, online listing and label filtering, card reuse, liking and downloading, the MINE tab's
 * icon pack, share and delete options, and the prime lock.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.model.x.launcher.R;
import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.server.StoreServer;
import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.WallpaperFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The store's rules behind what ThemeStoreLaunchTest
 * follows from the Launcher, with the store server's stand-in started here.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    /**
     * Created fresh for each test and stopped after it; its request and like counts are what
     * several tests assert on.
     */
    private StoreServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StoreServer(new File("stubs/data/store"), 0);
        app = RuntimeEnvironment.getApplication();
        // Writes the server's URL into store_pref_file under store_server with commit, which
        // writes synchronously, so the value is in place before any store code in the test reads
        // it.
        app.getSharedPreferences("store_pref_file", 0).edit().putString("store_server", server.getUrl()).commit();
        KKStoreTabHostActivity.initStoragePath(app);
    }

    @After
    public void tearDown() {
        // Runs after every test, including failing ones, so no server is left running into the
        // next test.
        server.stop();
    }

    /** Runs the services the app asked to start, as the system would. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void runStartedServices(Application app) throws Exception {
        Intent intent;
        // Takes start requests off the queue until it is empty; any service queued while the loop
        // runs is picked up by the same loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<?> service = Class.forName(intent.getComponent().getClassName());
            // Only IntentService subclasses are run; any other started service is taken off the
            // queue without being run.
            if (IntentService.class.isAssignableFrom(service)) {
                // Builds the service with the same intent, creates it and handles the intent on
                // this thread, so its work is done when this call returns.
                Robolectric.buildIntentService((Class) service, intent).create().handleIntent();
            }
        }
    }

    /**
     * Polls up to 200 times, 20 ms apart (about 4 seconds in all), idling the main looper after
     * each sleep so callbacks posted by background work get delivered; on timeout it returns
     * quietly and the assertion that follows fails instead.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void configServicesFetchTheListsAndKeepTheAddressesTwoDays() throws Exception {
        ThemeConfigService.requestThemeConfig(app);
        WpaperConfigService.requestConfigUpdate(app);
        // Runs the services both requests started, so the theme and wallpaper lists are fetched
        // before the reads below.
        runStartedServices(app);
        assertTrue(ThemeConfigService.readThemeConfig().contains("\"Rose\""));
        assertTrue(ThemeConfigService.readThemeLabelConfig().contains("Pink"));
        // The wallpaper list is parsed straight from the saved config file; 3 is the number of
        // wallpapers it must hold.
        assertEquals(3, WallpaperFiles.parseWallpapers(WallpaperFiles.readConfigFile(app)).size());
        // Asked again the same day: the lists are fetched, the discovery reply is not.
        ThemeConfigService.requestThemeConfig(app);
        runStartedServices(app);
        // Over two requestThemeConfig calls, the discovery path is hit once and Themes_cfg_cn.zip
        // twice, once per call.
        assertEquals(1, server.getRequestCount("/cfg/get_new_cfg_zip.php"));
        assertEquals(2, server.getRequestCount("/theme_wallpaper/Themes_cfg_cn.zip"));
    }

    @Test
    public void onlineThemesAreListedAndFilteredByLabel() throws Exception {
        ThemeConfigService.requestThemeConfig(app);
        runStartedServices(app);
        // setup() takes the activity through create, start and resume; its themes list fills
        // later, hence the wait.
        NewThemeTabActivity themes = Robolectric.buildActivity(NewThemeTabActivity.class).setup().get();
        waitFor(() -> themes.themes.size() == 2);
        // Asserted again because waitFor does not fail when it times out.
        assertEquals(2, themes.themes.size());

        themes.findViewById(R.id.iv_theme_label_filter).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View content = popup.getContentView();
        // Colour: Blue, Pink.
        ((ViewGroup) content.findViewById(R.id.pop_filter_color_fl)).getChildAt(1).performClick();
        content.findViewById(R.id.pop_filter_bottom_confirm).performClick();
        waitFor(() -> themes.themes.size() == 1);
        assertEquals(1, themes.themes.size());
        // Rose is the one theme left by the Pink filter.
        assertEquals("Rose", themes.themes.get(0).themeName);
    }

    @Test
    public void aThemeWithNoPreviewOrCategoryLeavesTheOthersListed() throws Exception {
        // Writes a local theme config directly, with no fetch: Bare has empty preview, category
        // and tag arrays, and Rose is a normal entry.
        new File(FileUtils.themeDirName).mkdirs();
        java.nio.file.Files.write(new File(FileUtils.themeDirName + "theme_config_new2").toPath(), ("{\"themes\":["
                + "{\"theme_name\":\"Bare\",\"theme_preview\":[],\"category_name\":[],\"tag_category\":[]},"
                + "{\"theme_name\":\"Rose\",\"theme_preview\":[\"r.jpg\"],\"category_name\":[\"Latest\"],\"tag_category\":[]}]}").getBytes());
        NewThemeTabActivity themes = Robolectric.buildActivity(NewThemeTabActivity.class).setup().get();
        // Both must be listed, so the empty arrays neither drop Bare nor stop Rose from loading.
        waitFor(() -> themes.themes.size() == 2);
        assertEquals(2, themes.themes.size());
    }

    @Test
    public void aReusedStoreCardShowsTheLikeOfItsOwnTheme() throws Exception {
        // A plain Activity serves as the adapter's context; no store screen is needed to build
        // cards.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        java.util.List<ThemeData> list = new java.util.ArrayList<>();
        for (String name : new String[]{"Ocean", "Rose"}) {
            ThemeData data = new ThemeData();
            data.themeName = name;
            data.packageName = "com.welrovan.theme." + name;
            data.isNewStyleTheme = true;
            list.add(data);
        }
        ThemeStoreAdapter adapter = new ThemeStoreAdapter(activity, list);
        ViewGroup parent = new android.widget.FrameLayout(activity);
        // A null convertView builds a new card for position 0, Ocean, and the tap below likes
        // Ocean.
        View card = adapter.getView(0, null, parent);
        card.findViewById(R.id.theme_like).performClick();
        android.widget.ImageView icon = card.findViewById(R.id.theme_like_icon);
        // The liked Ocean card is reused for Rose, then for Ocean again.
        adapter.getView(1, card, parent);
        // The icon is checked by the resource it was created from: reused for Rose, the card must
        // show the plain heart rather than Ocean's liked state left on the view.
        assertEquals(R.drawable.ic_love, shadowOf(icon.getDrawable()).getCreatedFromResId());
        adapter.getView(0, card, parent);
        // Back on Ocean the selected heart returns, so the state follows the theme and not the
        // reused view.
        assertEquals(R.drawable.ic_love_selected, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Fetches the config through the services on every call, then returns the loaded theme with
     * this name, failing the test with the name as message if it is absent.
     */
    private ThemeData theme(String name) throws Exception {
        ThemeConfigService.requestThemeConfig(app);
        runStartedServices(app);
        for (ThemeData data : ThemeConfigService.loadThemeList()) {
            if (data.themeName.equals(name)) {
                return data;
            }
        }
        throw new AssertionError(name);
    }

    /** The download and Apply, from the Launcher, are in ThemeStoreLaunchTest. */
    @Test
    public void likeCountsAndADownloadedThemeIsListedInMine() throws Exception {
        ThemeData ocean = theme("Ocean");
        ThemeDownloadActivity page = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent(app, ThemeDownloadActivity.class).putExtra("theme_data", ocean)).setup().get();
        // Like: the count goes up and the server hears the vote.
        int likes = ThemePrefs.getLikeNum(app, "Ocean", ocean.themeLike);
        page.findViewById(R.id.theme_like).performClick();
        // Polls the server's like tally for Ocean until it reaches 13, which shows the vote was
        // sent; the local count is checked separately against likes + 1.
        waitFor(() -> server.getLikes("Ocean") == 13);
        assertEquals(likes + 1, ThemePrefs.getLikeNum(app, "Ocean", ocean.themeLike));

        // Starts the download; it counts as done once wallpaper.jpg appears in Ocean's theme
        // folder.
        page.handleAction(null, 0);
        File folder = new File(FileUtils.themeDirName + "Ocean");
        waitFor(() -> new File(folder, "wallpaper.jpg").exists());

        // The MINE tab lists the installed theme; a tap opens its page.
        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class).setup().get();
        MineThemeTabView installed = (MineThemeTabView) mine.themeTabView;
        int position = -1;
        for (int i = 0; i < installed.themes.size(); i++) {
            if ("Ocean".equals(installed.themes.get(i).themeName)) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        // The started activity may be recorded on the MINE activity or on the application, so both
        // are checked.
        installed.onItemClick(null, null, position, position);
        Intent open = shadowOf(mine).getNextStartedActivity();
        if (open == null) {
            open = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ThemeApplyActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void downloadButtonWithPaddingKeepsTheExactSizeItIsGiven() throws Exception {
        ThemeDownloadActivity page = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent(app, ThemeDownloadActivity.class).putExtra("theme_data", theme("Ocean"))).setup().get();
        View button = page.findViewById(R.id.theme_download_button);
        // Padding of 10 and 4 is set before an exact 140 by 40 measure; the result must still be
        // 140 by 40, with the padding not added on.
        button.setPadding(10, 4, 10, 4);
        button.measure(View.MeasureSpec.makeMeasureSpec(140, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(140, button.getMeasuredWidth());
        assertEquals(40, button.getMeasuredHeight());
    }

    /** The row of a MINE tab option dialog with the given text is tapped. */
    private static void tapOption(String text) {
        // The options list is the first child of the latest dialog's custom frame; rows are built
        // from its adapter and matched by their tag, which holds the option text.
        android.widget.ListView options = (android.widget.ListView) ((ViewGroup) org.robolectric.shadows.ShadowDialog
                .getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View row = options.getAdapter().getView(i, null, options);
            if (text.equals(row.getTag())) {
                options.performItemClick(row, i, i);
                return;
            }
        }
        // Fails with the missing option's text as message.
        throw new AssertionError(text);
    }

    @Test
    public void mineTabAppliesIconPacksSharesAndDeletesThemes() throws Exception {
        ThemeConfigService.requestThemeConfig(app);
        runStartedServices(app);
        File folder = new File(FileUtils.themeDirName + "Ocean");
        // Makes Ocean's folder, with an icons subfolder, so the delete step at the end has files
        // to remove.
        new File(folder, "icons").mkdirs();
        android.content.ComponentName pack = new android.content.ComponentName("com.acme.icons", "com.acme.icons.Main");
        // Registers an activity that answers org.adw.launcher.THEMES, which the grid below must
        // list as the one icon pack.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(pack);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(pack,
                new android.content.IntentFilter("org.adw.launcher.THEMES"));
        // Opened on its icon pack page, as the icon pack entries open it.
        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class,
                new Intent(app, MineTabActivity.class).putExtra("EXTRA_CURRENT_THEME", 3)).setup().get();

        // The icon pack is listed; Apply makes it the theme package.
        MineIconPackView packs = (MineIconPackView) mine.iconPackView;
        android.widget.GridView grid = packs.findViewById(R.id.grid_view);
        assertEquals(1, grid.getAdapter().getCount());
        packs.onItemClick(grid, null, 0, 0);
        tapOption(app.getString(R.string.theme_apply));
        // Advances the main looper 200 ms so the work posted by Apply runs before the setting is
        // read.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("com.acme.icons", com.jallevia.launcher.setting.data.SettingData.getThemePackageName(app));

        // A built-in theme's Share offers a text to send.
        MineThemeTabView installed = (MineThemeTabView) mine.themeTabView;
        // Position 0 is a built-in theme, whose options include Share.
        installed.onItemClick(null, null, 0, 0);
        tapOption(app.getString(R.string.theme_share));
        Intent chooser = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent under EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The downloaded theme's page deletes it: its files go and the list drops it.
        int ocean = -1;
        for (int i = 0; i < installed.themes.size(); i++) {
            if ("Ocean".equals(installed.themes.get(i).themeName)) ocean = i;
        }
        installed.onItemClick(null, null, ocean, ocean);
        // The intent the MINE tab started is used to build ThemeApplyActivity directly.
        ThemeApplyActivity page = Robolectric.buildActivity(ThemeApplyActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.delete).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(folder.exists());
        for (ThemeData data : installed.themes) {
            assertFalse("Ocean".equals(data.themeName));
        }
    }

    @Test
    public void primeThemeStaysLockedForAnUnpaidUser() throws Exception {
        // Rose arrives from the served config with selected set, which this test treats as the
        // locked case.
        ThemeData rose = theme("Rose");
        assertTrue(rose.selected);
        ThemeDownloadActivity page = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent(app, ThemeDownloadActivity.class).putExtra("theme_data", rose)).setup().get();
        page.handleAction(null, 0);
        // Advances the main looper 5 seconds so the wait for an ad ends and the premium offer is
        // started.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        // No reward ad fills, so the premium offer opens, and nothing is downloaded.
        Intent offer = shadowOf(page).getNextStartedActivity();
        assertEquals("com.welrovan.PrimeActivity", offer.getAction());
        assertFalse(new File(FileUtils.themeDirName + "Rose").exists());
        // No request for Rose.zip shows the download never began, not only that no folder was
        // made.
        assertEquals(0, server.getRequestCount("/themes/Rose.zip"));
    }
}
