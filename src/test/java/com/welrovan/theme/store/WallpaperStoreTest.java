package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.GridView;

import com.model.x.launcher.R;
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

import java.io.File;
import java.util.function.BooleanSupplier;

/** Issue 11, jobs 5 and 6, from the store's tabs, with the store server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreTest {
    private StoreServer server;
    private Application app;

    @Before
    public void setUp() {
        try {
            server = new StoreServer(new File("stubs/data/store"), 0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("store_pref_file", 0).edit().putString("store_server", server.getUrl()).commit();
        KKStoreTabHostActivity.initStoragePath(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class service = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService(service, intent).create().handleIntent();
            }
        }
    }

    @Test
    public void onlineWallpaperIsListedAndItsPageSetsIt() throws Exception {
        WallpaperTabActivity tab = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        // The tab asks the config service for the list; its broadcast reloads the tab.
        runStartedServices();
        ShadowLooper.idleMainLooper();
        assertEquals(3, tab.wallpapers.size());

        GridView grid = tab.findViewById(R.id.photo_grid);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), open.getComponent().getClassName());

        assertNotNull(open.getSerializableExtra("wallpaper_data"));

        // The page of a saved wallpaper (its file's Uri) sets it as the wallpaper.
        File saved = new File(app.getFilesDir(), "Blue_sky.jpg");
        java.nio.file.Files.copy(new File("stubs/data/store/wallpapers/Blue_sky.jpg").toPath(), saved.toPath());
        WallpaperSetActivity page = Robolectric.buildActivity(WallpaperSetActivity.class,
                new Intent(app, WallpaperSetActivity.class).setData(android.net.Uri.fromFile(saved))).setup().get();
        assertNotNull(page.shownBitmap());
        page.findViewById(R.id.set_wallpaper).performClick();
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void liveWallpapersAreListedFromTheServer() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LiveWallpaperActivity live = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        waitFor(() -> live.wallpaperItems.size() == 3);
        // The two the server lists ("listed": false keeps its third out) and the built-in one.
        assertEquals(3, live.wallpaperItems.size());
        assertTrue(live.categoryItems.size() >= 2);
        assertTrue(server.getRequestCount("/live_wallpaper_app/wallpaper_list.json") >= 1);

        // Choosing one opens its effect settings, which fetch it; Apply sets it as the live wallpaper.
        com.tortadex.wallpaper.WallpaperItem snow = null;
        for (com.tortadex.wallpaper.WallpaperItem item : live.wallpaperItems) {
            if ("Snow night".equals(item.getName())) {
                snow = item;
            }
        }
        com.tortadex.LiveEffectSettingActivity.start(live, snow);
        com.tortadex.LiveEffectSettingActivity settings = Robolectric.buildActivity(
                com.tortadex.LiveEffectSettingActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        waitFor(() -> settings.findViewById(R.id.apply_button).isEnabled());
        settings.findViewById(R.id.apply_button).performClick();
        Intent set = shadowOf(settings).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, set.getAction());
        assertEquals(com.tortadex.LiveEffectWallpaperService.class.getName(), ((android.content.ComponentName)
                set.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
    }
}
