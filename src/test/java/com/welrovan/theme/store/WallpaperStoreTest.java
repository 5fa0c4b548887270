/*
 * Robolectric tests for the wallpaper side of the store, each run against a fresh StoreServer over
 * stubs/data/store whose URL is written into the store preferences. They check that a saved
 * wallpaper's page shows and sets the image, that WallpaperHelper passes a crop hint through to
 * WallpaperManager, and that the live list holds the served entries plus a built-in one.
 * Background work is polled with waitFor while the main looper is idled.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;

import com.model.x.launcher.R;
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

/** The saved-wallpaper page and the live list's rules, with the store server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreTest {
    private StoreServer server;
    private Application app;

    @Before
    public void setUp() {
        try {
            server = new StoreServer(new File("stubs/data/store"), 0);
        } catch (java.io.IOException e) {
            // setUp declares no checked exception, so a failure to start the server is rethrown as
            // an AssertionError.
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
        // Up to 250 polls 20 ms apart, about 5 seconds, idling the main looper each time; on
        // timeout it returns quietly.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** An online wallpaper's page, from the Launcher, is in ThemeStoreLaunchTest. */
    @Test
    public void savedWallpaperPageSetsIt() throws Exception {
        // The page of a saved wallpaper (its file's Uri, as the MINE tab opens it) sets it.
        File saved = new File(app.getFilesDir(), "Blue_sky.jpg");
        // Copies the sample image into the app's files so the page opens a file Uri; Files.copy
        // throws if the target already exists.
        java.nio.file.Files.copy(new File("stubs/data/store/wallpapers/Blue_sky.jpg").toPath(), saved.toPath());
        WallpaperSetActivity page = Robolectric.buildActivity(WallpaperSetActivity.class,
                new Intent(app, WallpaperSetActivity.class).setData(android.net.Uri.fromFile(saved))).setup().get();
        assertNotNull(page.shownBitmap());
        page.findViewById(R.id.set_wallpaper).performClick();
        // The page finishes after setting; RESULT_OK and a system bitmap then show that both steps
        // ran.
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void wallpaperStreamKeepsItsCropHint() throws Exception {
        android.graphics.Rect hint = new android.graphics.Rect(0, 0, 100, 50);
        try (java.io.InputStream in = new java.io.FileInputStream("stubs/data/store/wallpapers/Blue_sky.jpg")) {
            com.welrovan.theme.store.wallpaper.WallpaperHelper.getInstance(app)
                    .applyStream(in, hint, true, WallpaperManager.FLAG_SYSTEM);
        }
        // The 100 by 50 hint given for the system flag must reach WallpaperManager unchanged.
        assertEquals(hint, shadowOf(WallpaperManager.getInstance(app)).getVisibleCropHint(WallpaperManager.FLAG_SYSTEM));
    }

    /** Choosing and setting one, from the Launcher, is in ThemeStoreLaunchTest. */
    @Test
    public void liveListKeepsUnlistedOnesOutAndAddsTheBuiltInOne() throws Exception {
        // Both storage permissions are granted before the activity starts.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LiveWallpaperActivity live = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        waitFor(() -> live.wallpaperItems.size() == 3);
        // The two the server lists ("listed": false keeps its third out) and the built-in one.
        assertEquals(3, live.wallpaperItems.size());
        // At least two categories are expected; the exact count is not fixed.
        assertTrue(live.categoryItems.size() >= 2);
        // At least one fetch of the live list file confirms the entries came from the server.
        assertTrue(server.getRequestCount("/live_wallpaper_app/wallpaper_list.json") >= 1);
    }
}
