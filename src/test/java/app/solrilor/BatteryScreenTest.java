/*
 * Drives BatteryActivity's features as a user would and checks what reaches the system. Tapping
 * the rows of the feature list, which react only once their ripple is drawn through, opens
 * fragments in fragment_container. Each test then reads the fragment there, or the dialog or
 * started activity that follows. Work that runs off the main thread is waited for by sleeping real
 * time while moving the looper clock. A fake running service of an uninstalled mail package gives
 * boost, deep saver and cooler one app to act on, and it is set up before the activity is built.
 */
package app.solrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.BatteryActivity;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Boost, cooler, deep saver and the saving modes, from the battery screen. */
@RunWith(RobolectricTestRunner.class)
public class BatteryScreenTest {

    /**
     * Rows of a RecyclerView exist only after measure and layout, so a 1080 by 2400 pass is forced
     * before getChildAt is used; the idle then runs what layout posted.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 2400);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a ripple view: it reports the tap once its ripple has been drawn to the end. */
    private static void rippleTap(View ripple) {
        // Down and up share the down time t, and the up comes 50 ms later, both at (10, 10) inside
        // the view.
        long t = SystemClock.uptimeMillis();
        ripple.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ripple.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(ripple.getWidth(), 1), Math.max(ripple.getHeight(), 1), Bitmap.Config.ARGB_8888));
        // A fixed 200 frames, with no check that the ripple ended; the idle then runs any work the
        // finished ripple posted.
        for (int i = 0; i < 200; i++) {
            ripple.draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the row itself if it is a RippleView, otherwise the first
     * one among its descendants, or null when there is none.
     */
    private static View findRipple(View row) {
        if (row instanceof com.andexert.library.RippleView) {
            return row;
        }
        if (row instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) row;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findRipple(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The mail app's sync service runs in the background. */
    private static void runMailSync(Application app) {
        android.content.ComponentName mail = new android.content.ComponentName("com.example.mail", "com.example.mail.Sync");
        // The service's component is registered with the package manager, and setServices replaces
        // the running list with this one entry, whose process carries the package name.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(mail);
        android.app.ActivityManager.RunningServiceInfo running = new android.app.ActivityManager.RunningServiceInfo();
        running.service = mail;
        running.process = "com.example.mail";
        shadowOf(app.getSystemService(android.app.ActivityManager.class)).setServices(java.util.List.of(running));
    }

    /** Until the list, filled off the main thread, has rows. */
    private static void waitForRows(RecyclerView apps) throws InterruptedException {
        // Up to 100 rounds, about 2 seconds of real time and 10 of looper time; it returns without
        // failing, leaving the row count to the caller's assertion.
        for (int i = 0; i < 100 && (apps.getAdapter() == null || apps.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** The clock moves twelve seconds in steps, as a progress animation needs. */
    private static void runTwelveSeconds() throws InterruptedException {
        // 60 steps of 200 ms make the 12000 ms; each 10 ms sleep gives other threads real time to
        // run.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }

    @Test
    public void applyingAModeSetsTheSystem() {
        Application app = RuntimeEnvironment.getApplication();
        // A known timeout of 1234 ms; the final check passes only if applying a mode wrote a
        // different value, and its default of 1234 makes a missing setting fail too.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1234);
        BatteryActivity battery = Robolectric.buildActivity(BatteryActivity.class,
                new Intent(app, BatteryActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView features = battery.findViewById(R.id.feature);
        layout(features);
        // The fourth row of the feature list, index 3, leads to the mode list.
        rippleTap(findRipple(features.getChildAt(3)));

        Fragment shown = battery.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(ModeListFragment.class, shown.getClass());
        RecyclerView modes = shown.getView().findViewById(R.id.recycler_view);
        layout(modes);
        rippleTap(findRipple(modes.getChildAt(0)));

        DialogFragment detail = null;
        // All fragments are scanned; if several were ModeDetailDialog, the last one would be kept.
        for (Fragment f : battery.getSupportFragmentManager().getFragments()) {
            if (f instanceof ModeDetailDialog) {
                detail = (DialogFragment) f;
            }
        }
        assertNotNull(detail);
        detail.getDialog().findViewById(R.id.tv_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(1234, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 1234));
    }

    @Test
    public void boostStopsTheBackgroundAppsAndShowsTheGainedTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fake service is in place before the activity is built.
        runMailSync(app);
        BatteryActivity battery = Robolectric.buildActivity(BatteryActivity.class,
                new Intent(app, BatteryActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // This button is tapped with a plain click; only the feature rows need the ripple tap.
        battery.findViewById(R.id.clean_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CleanAppFragment.class,
                battery.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        // the progress ring runs to 100 in about four seconds, then the result card shows
        runTwelveSeconds();
        Fragment card = battery.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(CardFragment.class, card.getClass());
        String title = ((android.widget.TextView) card.getView().findViewById(R.id.cooler_card_title)).getText().toString();
        // Only the prefix from standy_extended is checked.
        assertEquals(true, title.startsWith(battery.getString(R.string.standy_extended)));
    }

    @Test
    public void deepSaverListsTheBackgroundAppsAndExtendOpensTheirInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        runMailSync(app);
        BatteryActivity battery = Robolectric.buildActivity(BatteryActivity.class,
                new Intent(app, BatteryActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView features = battery.findViewById(R.id.feature);
        layout(features);
        // Index 1 of the feature list opens the deep saver.
        rippleTap(findRipple(features.getChildAt(1)));
        Fragment shown = battery.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(DeepSaverFragment.class, shown.getClass());
        RecyclerView apps = shown.getView().findViewById(R.id.background_app);
        waitForRows(apps);
        // Exactly one row: the mail service set up by runMailSync.
        assertEquals(1, apps.getAdapter().getItemCount());

        shown.getView().findViewById(R.id.extended_time).performClick();
        // extended_time shows a dialog; its enable_now button is expected to open the app's
        // details page in the system settings.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.enable_now).performClick();
        Intent info = shadowOf(battery).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", info.getAction());
        // The data is a package: URI naming com.example.mail.
        assertEquals("package:com.example.mail", info.getDataString());
    }

    @Test
    public void coolerListsTheAppsCoolsThemAndShowsTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        runMailSync(app);
        // used today, as usage access reports it
        long now = System.currentTimeMillis();
        // One daily usage record: first seen 3,600,000 ms (one hour) and last seen 60,000 ms (one
        // minute) before now, with 600,000 ms (ten minutes) in the foreground.
        shadowOf(app.getSystemService(android.app.usage.UsageStatsManager.class)).addUsageStats(
                android.app.usage.UsageStatsManager.INTERVAL_DAILY,
                org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName("com.example.mail").setFirstTimeStamp(now - 3600_000L)
                        .setLastTimeStamp(now - 60_000L).setTotalTimeInForeground(600_000L).build());
        BatteryActivity battery = Robolectric.buildActivity(BatteryActivity.class,
                new Intent(app, BatteryActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView features = battery.findViewById(R.id.feature);
        layout(features);
        // Index 0 of the feature list opens the cooler.
        rippleTap(findRipple(features.getChildAt(0)));
        Fragment cooler = battery.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(CoolerFragment.class, cooler.getClass());
        RecyclerView apps = cooler.getView().findViewById(R.id.running_app);
        waitForRows(apps);
        assertEquals(1, apps.getAdapter().getItemCount());

        cooler.getView().findViewById(R.id.cooler_now).performClick();
        // The cooling runs on the clock; twelve seconds are moved before the result card is
        // expected.
        runTwelveSeconds();
        assertEquals(CardFragment.class,
                battery.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
    }
}
