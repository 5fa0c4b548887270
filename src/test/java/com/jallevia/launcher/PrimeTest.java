/*
 * Tests of premium: opening the app drawer from the running launcher first asks for a rating and
 * then starts the purchase screen, whose price and result come from the billing client. A drawer
 * folder opens either the features offer or the app chooser, depending on whether a purchase has
 * been recorded. The helpers share the app and launcher fields, and launcher must be set from
 * LauncherTest.start before openDrawer or drawerAddFolder is called. Steps within the main test
 * keep their order, because each opening of the drawer moves the offer on.
 */
package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.jallevia.ad.billing.BillingPrefs;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.util.GestureActionUtil;
import com.jallevia.launcher.widget.SimpleDropDownAdapter;
import com.model.x.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** Premium: the offers the running launcher makes, and what only a purchase opens. */
@RunWith(RobolectricTestRunner.class)
public class PrimeTest {
    private Application app;
    /**
     * Null until a test starts the launcher; the drawer helpers use it without a check.
     */
    private Launcher launcher;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The prompt's count lives on in memory from other tests of this JVM.
        Field count = BillingPrefs.class.getDeclaredField("rateClickCount");
        count.setAccessible(true);
        // A null target because the field is static; if the field is missing, setUp throws and the
        // test fails.
        count.setInt(null, 0);
        // The offer comes with the drawer pulled up from the pages.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SwipeUpDrawer", true).commit();
    }

    private Intent openDrawer() {
        // The gesture helper opens the drawer the same way a gesture on the pages would.
        GestureActionUtil.startGestureAction(3, launcher, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Draw listeners are called by hand, as no real draw pass runs while the frame clock is
        // paused.
        launcher.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        LauncherTest.waitFor(launcher, () -> launcher.isAllAppsVisible() && launcher.mStateAnimation == null);
        // Whatever opening the drawer started, or null if it started nothing, such as when it
        // showed a dialog instead.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The drawer is closed and its animation waited out, so the next call starts again from
        // the pages.
        launcher.onBackPressed();
        LauncherTest.waitFor(launcher, () -> !launcher.isAllAppsVisible() && launcher.mStateAnimation == null);
        return started;
    }

    private Intent drawerAddFolder() {
        // The drop-down handler is called directly with no view; the started intent shows where
        // the choice led.
        launcher.mAppsCustomizeTabHost.onDropDownItemClick(null, new SimpleDropDownAdapter.DropDownItem(302, "", true, 0));
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** The store answers on the main thread, between frames. */
    private static void frames() {
        // Five frames come to 80 ms of virtual time, enough for the store's answers posted to the
        // main thread.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private PrimeActivityShow premiumScreen(Intent intent) {
        // A new screen each time, so it connects to the store again and reads its current state.
        PrimeActivityShow screen = Robolectric.buildActivity(PrimeActivityShow.class, intent).setup().get();
        frames();
        return screen;
    }

    @Test
    public void drawerOffersPremiumWithTheStorePriceAndOnlyAPurchaseOpensTheFeatures() {
        launcher = LauncherTest.start().get();
        // The first opening of the drawer asks for a rating in exchange for premium features.
        assertNull(openDrawer());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.rate_title);
        assertEquals(app.getString(R.string.free_some_prime_features_title), title.getText().toString());
        // Putting the rating off lets the next opening make the premium offer.
        ShadowDialog.getLatestDialog().findViewById(R.id.latter).performClick();

        // The next one offers premium, at the price the store gives.
        Intent offer = openDrawer();
        assertEquals(PrimeActivityShow.class.getName(), offer.getComponent().getClassName());
        PrimeActivityShow screen = premiumScreen(offer);
        assertEquals(app.getString(R.string.show_prime_buy_price, "$9.99"),
                ((TextView) screen.findViewById(R.id.show_prime_buy)).getText().toString());
        // The store takes no payment: the purchase is refused with a retry.
        screen.findViewById(R.id.show_prime_buy).performClick();
        // The refusal arrives from the store between frames, and only then does the dialog show.
        frames();
        TextView refused = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.title);
        assertEquals(app.getString(R.string.prime_fail), refused.getText().toString());

        // A drawer folder is a premium feature: an unpaid user gets the features' offer.
        assertEquals(PrimeFeaturesPrefActivity.class.getName(), drawerAddFolder().getComponent().getClassName());
        assertFalse(AppUtil.isFeatureUnlock(launcher));

        // Bought (the test's own call on the store): the flags are written on the next connection.
        BillingClient.setPurchased(app, PrimeActivityShow.PRODUCT);
        // A new screen from the same offer intent makes the new connection that writes the
        // purchase flags.
        screen = premiumScreen(offer);
        assertTrue(AppUtil.isPrimeUser(screen));
        assertEquals(app.getString(R.string.prime_user),
                ((TextView) screen.findViewById(R.id.show_prime_buy)).getText().toString());
        assertEquals(ChoseAppsActivity.class.getName(), drawerAddFolder().getComponent().getClassName());
    }

    @Test
    public void themeStorePremiumActionOpensThePurchaseScreen() {
        // The package is set so that only this app's own manifest can resolve the action.
        Intent intent = new Intent("com.welrovan.PrimeActivity").setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(PrimeSubsectionActivity.class.getName(), target.activityInfo.name);
    }
}
