/*
 * Drives the notification center overlay under Robolectric. setUp posts four notifications from
 * three fake apps as active on the badge listener service, with post times that leave only the
 * mail one recent. It then starts the overlay service and pumps the main looper until the adapter
 * reaches five rows. Each test opens the panel by dragging the handle view down by 60% of the
 * panel's height, then either checks row counts and view types, or taps or swipes a row and checks
 * the started activity, the panel's offset and the listener's remaining notifications. tearDown
 * clears the listener's static instance between tests.
 */
package com.jallevia.notificationtoolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jallevia.launcher.notificationbadge.ShowBadgeListenerService;
import com.model.x.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The notification center: the overlay strip, the grouped list and a tap. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {
    private Application app;
    private ShowBadgeListenerService listener;
    private OverlayService overlay;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        listener = Robolectric.buildService(ShowBadgeListenerService.class).create().get();
        long now = System.currentTimeMillis();
        // Twenty minutes before now, which puts chat and news among the older rows the tests
        // expect, while Ben's extra second makes it the older of the two chat notifications.
        long old = now - 20 * 60 * 1000L;
        post("com.example.mail", 1, "New mail", now);
        post("com.example.chat", 2, "Anna", old);
        post("com.example.chat", 3, "Ben", old - 1000);
        post("com.example.news", 4, "Headline", old);

        // Flags 0 and start id 1, the service's first start, made only after the four
        // notifications are active on the listener.
        overlay = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        // the list is read on a thread of its own, the windows are attached 1.2 s later
        for (int i = 0; i < 50 && adapter().getItemCount() < 5; i++) {
            // Real sleeps of up to 50 × 100 ms = 5 s let the reading thread run, since idling the
            // looper does not advance another thread; each idle then delivers whatever that thread
            // posted back.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two seconds of looper time cover the delayed attach, so every test finds the views
        // already in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void tearDown() {
        // The field is static, so without this reset this test's listener would still be set when
        // the next test starts.
        ShowBadgeListenerService.myService = null;
    }

    private void post(String pkg, int id, String title, long when) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label is the last part of the package name, e.g. "com.example.chat" becomes "chat".
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        shadowOf(app.getPackageManager()).installPackage(info);
        // The target class is the package plus ".Main", which the tap test reads back from the
        // started activity, e.g. "com.example.mail.Main".
        Intent open = new Intent().setComponent(new ComponentName(pkg, pkg + ".Main"));
        // Using the id as the PendingIntent request code keeps Anna's and Ben's intents apart,
        // since both target the same chat component and would otherwise match one PendingIntent.
        Notification n = new Notification.Builder(app, "default")
                .setSmallIcon(R.drawable.ic_more_arrow)
                .setContentTitle(title)
                .setContentText("text of " + title)
                .setContentIntent(PendingIntent.getActivity(app, id, open, PendingIntent.FLAG_IMMUTABLE))
                .build();
        // Tag, pid and override group key are left empty; the last argument is the post time
        // chosen in setUp, on which the recent and older split depends.
        shadowOf(listener).addActiveNotification(new StatusBarNotification(pkg, pkg, id, null,
                Process.myUid(), 0, n, Process.myUserHandle(), null, when));
    }

    private NotificationAdapter adapter() {
        // Fetched afresh on each call, so a count read after a swipe or a group click reflects the
        // current adapter.
        return overlay.notificationCenterView.getAdapter();
    }

    private void drag(View view, float x, float fromY, float toY) {
        // One gesture at a fixed x: down at fromY, a single move to toY 100 ms later, up at 200
        // ms; the second of looper time afterwards lets any animation the gesture starts finish
        // before the caller reads the panel's offset.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pullingDownOpensTheGroupedList() {
        NotificationCenterView center = overlay.notificationCenterView;
        assertNotNull(center);
        // While hidden, the panel sits a full height above its open place, so its offset equals
        // minus its height, within 1 px.
        int height = center.getHeight();
        assertTrue(height > 0);
        assertEquals(-height, center.getTranslationY(), 1f);

        // the left part of the top strip pulls the notification center
        drag(overlay.handleView, 10, 2, 2 + height * 0.6f);
        // A pull of 60% of the height ends with the panel fully open at offset 0 rather than
        // springing back.
        assertEquals(0f, center.getTranslationY(), 1f);
        assertTrue(center.expanded);

        // header, the recent mail, the clear-all title, then one row per older app
        NotificationAdapter adapter = adapter();
        assertEquals(5, adapter.getItemCount());
        // View types are compared as raw numbers; row 0, the header, is not checked.
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(3, adapter.getItemViewType(2));
        assertEquals(2, adapter.getItemViewType(3));   // chat: two notifications stacked
        assertEquals(11, adapter.getItemViewType(4));  // news: one
    }

    @Test
    public void tapOpensANotificationAndClosesThePanel() {
        NotificationCenterView center = overlay.notificationCenterView;
        drag(overlay.handleView, 10, 2, 2 + center.getHeight() * 0.6f);
        RecyclerView list = center.findViewById(R.id.view_notification_center_rcView);
        shadowOf(Looper.getMainLooper()).idle();

        // Cleared first, so the activity read back below comes from the tap and not from anything
        // started while opening the panel.
        shadowOf(app).clearNextStartedActivities();
        // Row 1 is the mail notification, whose content intent targets com.example.mail.Main.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.mail.Main", opened.getComponent().getClassName());
        // opening one closes the panel
        assertEquals(-center.getHeight(), center.getTranslationY(), 1f);
    }

    @Test
    public void swipeDismissesANotification() {
        NotificationCenterView center = overlay.notificationCenterView;
        drag(overlay.handleView, 10, 2, 2 + center.getHeight() * 0.6f);
        RecyclerView list = center.findViewById(R.id.view_notification_center_rcView);
        shadowOf(Looper.getMainLooper()).idle();

        // a finger drags the recent mail to the right, off the list
        swipe(list, 1);

        // One row fewer than the five counted in setUp, and the notification must be gone from the
        // listener as well, not only from the list.
        assertEquals(4, adapter().getItemCount());
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            assertTrue(!"com.example.mail".equals(sbn.getPackageName()));
        }
    }

    /** A finger drags the row at this position to the right, off the list. */
    private static void swipe(RecyclerView list, int position) {
        // Scrolling comes first because findViewHolderForAdapterPosition returns null for a row
        // that is not laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch runs along the row's vertical middle, so every event stays inside that row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 8; i++) {
            // Eight moves 40 ms apart, each a tenth of the list width further right; with a 1000
            // px list the finger goes from x 20 to x 820, and each 40 ms idle lets the list handle
            // the move before the next one.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, 20 + list.getWidth() * i / 10f, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        // The finger lifts where the last move ended; two seconds of looper time let the row slide
        // out and be removed before the caller counts rows.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 20 + list.getWidth() * 0.8f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void swipeInsideAnOpenGroupRemovesThatRow() {
        NotificationCenterView center = overlay.notificationCenterView;
        drag(overlay.handleView, 10, 2, 2 + center.getHeight() * 0.6f);
        RecyclerView list = center.findViewById(R.id.view_notification_center_rcView);
        shadowOf(Looper.getMainLooper()).idle();

        // the chat group opens: its title, Anna, Ben, then news
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the group's row expands it in place.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Seven rows: the five from before, with the chat row replaced by the group's title plus
        // one row each for Anna and Ben, so 5 − 1 + 3 = 7.
        assertEquals(7, adapter().getItemCount());

        // Row 4 is Anna, the first row inside the open group.
        swipe(list, 4);
        // Removing Anna takes the count from 7 to 6.
        assertEquals(6, adapter().getItemCount());
        assertEquals(111, adapter().getItemViewType(4));  // Ben alone is left in the group
    }
}
