/*
 * Drives LotteryActivity under Robolectric against a StoreServer built over stubs/data/store. It
 * checks what a spin costs and the dialog it ends in, the store intent a theme prize sends, a
 * wallpaper config read from disk, and the refusal once no spins remain. setUp points the store
 * preference at the server, then requests the theme and wallpaper configs and runs the services
 * they started, all before the lottery is built, so the activity finds two themes and three
 * wallpapers. The lottery is opened through LotteryActivity.launch, so it gets the intent that
 * call builds. tearDown stops the server after each test.
 */
package com.jallevia.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.model.x.launcher.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.server.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The lottery, with the store's lists from the store server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {
    private StoreServer server;
    private Application app;
    private LotteryActivity lottery;

    @Before
    public void setUp() throws Exception {
        // A new server is made for every test and must be stopped in tearDown. Its URL exists only
        // once it is constructed, so it is written into the preference on the next line.
        server = new StoreServer(new File("stubs/data/store"), 0);
        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, unlike apply(), so the config requests below already find
        // this server URL in store_pref_file.
        app.getSharedPreferences("store_pref_file", 0).edit().putString("store_server", server.getUrl()).commit();
        KKStoreTabHostActivity.initStoragePath(app);
        ThemeConfigService.requestThemeConfig(app);
        WpaperConfigService.requestConfigUpdate(app);
        // The two requests above start services, and Robolectric only records started services
        // without running them. They are run here so the theme and wallpaper lists exist before
        // the lottery reads them.
        com.welrovan.theme.store.ThemeStoreTest.runStartedServices(app);
        // The drawer's gift box.
        android.app.Activity drawer = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        LotteryActivity.launch(drawer);
        // The lottery is built from the intent that launch started from the drawer, so it receives
        // whatever extras launch puts there.
        lottery = Robolectric.buildActivity(LotteryActivity.class, shadowOf(drawer).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aSpinCostsOneOfTheDaysTenAndEndsInTheResultDialog() {
        // The two themes and three wallpapers come from the configs loaded in setUp, so changing
        // those data files changes these counts.
        assertEquals(2, lottery.themes.size());
        assertEquals(3, lottery.wallpapers.size());
        lottery.findViewById(R.id.iv_lottery_go_btn).performClick();
        // The stored count is read with a default of 10, and extraSpinNum is subtracted so that
        // only the daily allowance is compared. For example, 9 stored with 0 extra gives 9, and
        // with 1 extra the stored value would have to be 10.
        assertEquals(9, app.getSharedPreferences("lottery_spin", 0).getInt("spin_num", 10) - lottery.extraSpinNum);
        // The wheel turns, at most four passes while a preview loads, then the result shows.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(lottery.spinning);
        assertTrue(lottery.resultDialog.isShowing());
    }

    @Test
    public void aThemePrizeOpensTheStoreOnItsThemeTab() {
        // spinType is set directly and showSpinResult is called without a spin. The test expects
        // type 2 to produce a theme prize.
        lottery.spinType = 2;
        LotteryActivity.showSpinResult(lottery);
        lottery.openPrizeButton.performClick();
        Intent store = shadowOf(lottery).getNextStartedActivity();
        assertEquals(KKStoreTabHostActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("THEME", store.getStringExtra("EXTRA_TAB_STRING"));
        // The prize may be either configured theme, so both names are accepted.
        assertTrue(store.getStringExtra("theme_name").equals("Rose") || store.getStringExtra("theme_name").equals("Ocean"));
    }

    @Test
    public void aWallpaperPreviewNameWithoutADotStillOpens() throws Exception {
        // Replaces the wallpaper config with a single entry whose preview URL ends in "thumb",
        // with no dot. A second lottery built from the same intent must still parse it into
        // exactly one wallpaper.
        java.nio.file.Files.write(new File(com.jallevia.launcher.theme.store.util.WallpaperUtil.CONFIG_PATH).toPath(),
                "{\"wallpapers\":[{\"wallpaper_url\":\"http://h.x/w\",\"wallpaper_preview_url\":\"http://h.x/thumb\",\"wallpaper_name\":\"Dawn\"}]}".getBytes("UTF-8"));
        LotteryActivity again = Robolectric.buildActivity(LotteryActivity.class, lottery.getIntent()).setup().get();
        assertEquals(1, again.wallpapers.size());
    }

    @Test
    public void noSpinIsLeftOnceTheDaysAreSpent() {
        // Setting spinsLeft to 0 bypasses the stored count, so the click must show the no-spin
        // toast and leave the wheel still.
        lottery.spinsLeft = 0;
        lottery.findViewById(R.id.iv_lottery_go_btn).performClick();
        assertEquals(app.getString(R.string.no_spin_today), ShadowToast.getTextOfLatestToast());
        assertFalse(lottery.spinning);
    }
}
