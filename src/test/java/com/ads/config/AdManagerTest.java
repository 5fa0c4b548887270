/*
 * Checks the ad manager against a local ad server: a reward ad request that ends with nothing to
 * show, and a house ad that opens a recommended app's store page. The server is shared by the
 * whole class and started before any test. setUp clears the process-wide ad state, points the
 * config service at the server and runs that service once, in that order, so every test starts
 * from a fetched config. Private ad state is read through reflection.
 */
package com.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.da.config.activity.AppRecommendActivity;
import com.da.config.server.AdServer;
import com.da.config.service.AppRecommendIntentService;
import com.da.config.service.DaMixggIntentService;
import com.model.x.launcher.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Ads: the config and the recommended apps come from the ad server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /** One server for the class: the config service keeps the URL it first reads. */
    private static AdServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port. getUrl then reports the one it actually got.
        server = new AdServer(new File("stubs/data/ads"), 0);
    }

    @AfterClass
    public static void stopServer() {
        // Stopped once after all tests, matching the single start.
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AdManager and the config URL are process-wide; an earlier test of this JVM (the theme
        // store's reward ad) may have made them for another application and server.
        Field instance = AdManager.class.getDeclaredField("instance");
        // Clearing the singleton, the static application and the request URL forces the next
        // getInstance and the config service to start again from this test's application and
        // server.
        instance.setAccessible(true);
        instance.set(null, null);
        AdManager.application = null;
        DaMixggIntentService.requestUrl = "";
        // The config service reads the server address from this preference, which is why it is
        // written before the service runs.
        app.getSharedPreferences("damixgg_pref", 0).edit().putString("ad_server", server.getUrl()).commit();
        // Marks this package as installed by com.android.vending in the shadow package manager.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // The config service, as AdManager starts it.
        DaMixggIntentService.triggerConfigRequest(app);
        Intent started = shadowOf(app).getNextStartedService();
        // Runs the intent the trigger queued, synchronously on this thread, so the config is
        // fetched before setUp goes on.
        Robolectric.buildIntentService(DaMixggIntentService.class, started).create().handleIntent();
        // The first check records the install time; the served config asks for no delay after it.
        DaMixggIntentService.shouldShowPopup(app);
        // Lets the main-looper work posted by the first check run out a simulated second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    private static List<AdBase> adsOf(AdManager manager) throws Exception {
        // The manager's ad list is private, so it is read by reflection. The cast assumes it holds
        // AdBase items.
        Field field = AdManager.class.getDeclaredField("adList");
        field.setAccessible(true);
        return (List<AdBase>) field.get(manager);
    }

    @Test
    public void rewardRequestEndsInNoFill() throws Exception {
        // Proves setUp's service run really reached the config endpoint.
        assertTrue(server.getRequestCount("/ad/config.php") >= 1);
        AdListener listener = new AdListener() {
            @Override
            public void onAdReward(AdBase ads) {
                throw new AssertionError("no reward without an ad");
            }
        };
        AdManager manager = AdManager.getInstance(app);
        // Nothing is ready: the request is scheduled, and the SDK answers no fill.
        assertNull(manager.getAdForType(app, "reward_interstitial", true));
        // Three simulated seconds let the scheduled request run and its no-fill result be
        // recorded.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        int rewarded = 0;
        for (AdBase ad : adsOf(manager)) {
            if ("reward_interstitial".equals(ad.adType)) {
                assertEquals("fail", ad.status);
                rewarded++;
            }
        }
        // Exactly one ad of the reward type must exist, and it must have failed, not be missing or
        // duplicated.
        assertEquals(1, rewarded);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdBase ad = manager.showRewardAd(null, activity, listener);
        // Passes whether the manager returns nothing or an ad that is not ready, as long as the
        // listener's reward is never called.
        assertTrue(ad == null || !ad.isReady());
    }

    @Test
    public void houseAdShowsRecommendedAppAndOpensItsStorePage() throws Exception {
        // Runs the recommend service directly, which fetches the personal config from the stub
        // server.
        Robolectric.buildIntentService(AppRecommendIntentService.class, new Intent()).create().handleIntent();
        assertTrue(server.getRequestCount("/personal/config.php") >= 1);
        AdManager manager = AdManager.getInstance(app);
        manager.preloadAds(app);
        // Twenty simulated seconds let the preloads of every configured ad run to their no-fill or
        // loaded state.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK ads have no fill, so the house ad is the one shown.
        AdBase shown = manager.showAd(null, activity, new FrameLayout(activity));
        assertNotNull(shown);
        assertEquals("zmob", shown.source);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The house ad is shown by starting the recommend activity, not by filling the given
        // container.
        assertEquals(AppRecommendActivity.class.getName(), intent.getComponent().getClassName());

        AppRecommendActivity recommend = Robolectric.buildActivity(AppRecommendActivity.class, intent).setup().get();
        assertEquals("Quick Notes", ((TextView) recommend.findViewById(R.id.recommend_title)).getText().toString());
        assertFalse(((TextView) recommend.findViewById(R.id.recommend_sum)).getText().toString().isEmpty());
        // The store button must open a market URI built from the recommended app's package id.
        recommend.findViewById(R.id.go_to_gp).performClick();
        Intent store = shadowOf(recommend).getNextStartedActivity();
        assertEquals("market://details?id=com.example.quicknotes", store.getData().toString());
    }
}

