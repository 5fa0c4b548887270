/*
 * Tests the recommended-app suggestion end to end. A local ad server serves stub data, its URL
 * goes into a shared preference, and the recommend service is run by hand so the suggestions exist
 * before the launcher starts. The launcher then opens a vertical drawer, and the test checks the
 * one suggestion, its later-fetched icon, and the store intent a click starts.
 */
package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.da.config.server.AdServer;
import com.da.config.service.AppRecommendIntentService;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Recommended apps: the vertical drawer suggests them above the apps. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedAppsTest {

    @Test
    public void verticalDrawerSuggestsARecommendedAppThatOpensItsStorePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdServer server = new AdServer(new File("stubs/data/ads"), 0);
        try {
            // commit() writes synchronously, so the URL is stored before the service runs on the
            // next line.
            app.getSharedPreferences("damixgg_pref", 0).edit().putString("ad_server", server.getUrl()).commit();
            // The recommended apps, as the service fetches them (Robolectric runs no service itself).
            Robolectric.buildIntentService(AppRecommendIntentService.class, new Intent()).create().handleIntent();
            // Written before LauncherTest.start(), so the launcher reads the vertical orientation
            // when it starts.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_drawer_slide_orientation",
                    app.getString(R.string.pref_drawer_orientation_vertical)).commit();
            Launcher launcher = LauncherTest.start().get();
            AppsCustomizePagedView drawer = launcher.mAppsCustomizeContent;
            // The suggestion shows on the first opening; its icon is fetched then and arrives later.
            launcher.showAllApps(true, false);
            // The suggestion list is read only once the show animation has ended and
            // mStateAnimation is null.
            LauncherTest.waitFor(launcher, () -> launcher.mStateAnimation == null);
            assertEquals(1, drawer.mSuggestApps.size());
            SuggestAppInfo suggestion = (SuggestAppInfo) drawer.mSuggestApps.get(0);
            assertEquals("Quick Notes", String.valueOf(suggestion.title));
            LauncherTest.waitFor(launcher, () -> suggestion.iconBitmap != null);
            assertNotNull(suggestion.iconBitmap);
            // At least one request, since the icon may be fetched more than once.
            assertTrue(server.getRequestCount("/files/notes_icon.png") >= 1);

            // A plain View with the suggestion as its tag is what onClick is driven with here.
            View icon = new View(launcher);
            icon.setTag(suggestion);
            drawer.onClick(icon);
            Intent store = shadowOf(launcher).getNextStartedActivity();
            assertEquals("market://details?id=com.example.quicknotes", store.getData().toString());
        } finally {
            // Stopped in finally, so a failed assertion still stops the server.
            server.stop();
        }
    }
}
