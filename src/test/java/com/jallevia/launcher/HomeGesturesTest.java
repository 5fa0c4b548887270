/*
 * Drives the running Launcher under Robolectric with made-up touch streams and checks what each
 * home-screen gesture does: opens the drawer, starts a shortcut's activity, or shows an overlay
 * panel. at turns fractions of the pages into window pixels, event builds one MotionEvent holding
 * every finger down at that moment, and gesture sends a full down, move and up stream through the
 * window's decor view. After the stream, gesture runs the main looper until it is idle. Tests
 * write gesture settings to the default shared preferences, make a gesture, then read the started
 * intent with started, which takes it off the queue so the next check sees only newer starts.
 */
package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.example.search.SearchActivity;
import com.jallevia.notificationtoolbar.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

/** The home screen's gestures, made with fingers on the running Launcher. */
@RunWith(RobolectricTestRunner.class)
public class HomeGesturesTest {

    /** The Launcher as after "Go" on the welcome. */
    private static Launcher home() {
        Launcher launcher = LauncherTest.start().get();
        LauncherTest.tapGo(launcher);
        return launcher;
    }

    /** A point of the pages, as fractions of their width and height, in window pixels. */
    static float[] at(Launcher launcher, float fx, float fy) {
        // The workspace's window offset is added because events sent to the decor view use window
        // coordinates; with the workspace at (0, 100) and 1080×1800 in size, at(0.5, 0.7) gives
        // (540, 1360).
        View ws = launcher.mWorkspace;
        int[] xy = new int[2];
        ws.getLocationInWindow(xy);
        return new float[]{xy[0] + fx * ws.getWidth(), xy[1] + fy * ws.getHeight()};
    }

    /**
     * Pointer ids are the row indices, so finger 0 keeps id 0 for the whole stream and the second
     * finger is always id 1.
     */
    private static MotionEvent event(long down, long time, int action, float[][] fingers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[i][0];
            coords[i].y = fingers[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // After the pointer arrays come meta state 0, button state 0, x and y precision 1, device
        // 0, edge flags 0, a touchscreen source and flags 0.
        return MotionEvent.obtain(down, time, action, fingers.length, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** One or two fingers move together from their start points to their end points in 200 ms. */
    static void gesture(Launcher launcher, float[][] from, float[][] to) {
        View root = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        int n = from.length;
        // The down event carries only the first finger, as a real touch does; a second finger must
        // follow as a pointer-down.
        root.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, new float[][]{from[0]}));
        if (n == 2) {
            // The pointer index 1 is packed into the action's high bits, marking the second row of
            // from as the finger that just went down.
            root.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_POINTER_DOWN
                    | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from));
        }
        float[][] now = from;
        // Ten moves 20 ms apart place each finger on the straight line between its points; at step
        // 5 a finger going from y 1260 to 540 is at 900, and step 10 lands exactly on to.
        for (int step = 1; step <= 10; step++) {
            now = new float[n][];
            for (int i = 0; i < n; i++) {
                now[i] = new float[]{from[i][0] + (to[i][0] - from[i][0]) * step / 10,
                        from[i][1] + (to[i][1] - from[i][1]) * step / 10};
            }
            root.dispatchTouchEvent(event(t, t + step * 20, MotionEvent.ACTION_MOVE, now));
        }
        if (n == 2) {
            // The second finger lifts first at 220 ms, so the final up at 240 ms carries only
            // finger 0, which keeps the stream well formed.
            root.dispatchTouchEvent(event(t, t + 220, MotionEvent.ACTION_POINTER_UP
                    | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), now));
        }
        root.dispatchTouchEvent(event(t, t + 240, MotionEvent.ACTION_UP, new float[][]{now[0]}));
        // Work that the gesture posted to the main looper runs here, so an activity start or
        // drawer change has happened before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void swipe(Launcher launcher, float[] from, float[] to) {
        gesture(launcher, new float[][]{from}, new float[][]{to});
    }

    private static void twoFingers(Launcher launcher, float[] a, float[] b, float[] a2, float[] b2) {
        gesture(launcher, new float[][]{a, b}, new float[][]{a2, b2});
    }

    /** The action the gesture's shortcut (gesture action 7) started. */
    private static String started(Launcher launcher) {
        // Returns null when nothing was started, which is how the first of two taps is shown to do
        // nothing.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return intent == null ? null : intent.getAction();
    }

    // A swipe up opens the drawer with the default settings; the swipe down, pinches, double tap,
    // two-finger swipes and turns each run the action they are set to (here: each its shortcut).
    @Test
    public void swipesPinchesTapsAndTurnsRunTheirActions() {
        Launcher launcher = home();
        // Up from 70% to 30% of the pages' height; no gesture setting is written yet, so this uses
        // the default.
        swipe(launcher, at(launcher, 0.5f, 0.7f), at(launcher, 0.5f, 0.3f));
        assertTrue(launcher.isAllAppsVisible());
        launcher.onBackPressed();
        // Waiting for the state animation to end lets the drawer finish closing before visibility
        // is checked.
        LauncherTest.waitFor(launcher, () -> launcher.mStateAnimation == null);
        assertFalse(launcher.isAllAppsVisible());

        String[] keys = {"swipe_down", "pinch_in", "pinch_out", "desktop_double_tap", "two_fingers_up",
                "two_fingers_down", "two_fingers_rotate_ccw", "two_fingers_rotate_cw"};
        android.content.SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(launcher).edit();
        for (String key : keys) {
            // Action "7" starts the shortcut stored under the matching "_shortcut_intent" key, a
            // URI whose only content is the action test.<key>; the key spelling must match what
            // the Launcher reads.
            prefs.putString("pref_guesture_" + key, "7")
                    .putString("pref_guesture_" + key + "_shortcut_intent", "#Intent;action=test." + key + ";end");
        }
        // commit writes at once, so the very next gesture reads the new settings.
        prefs.commit();

        swipe(launcher, at(launcher, 0.5f, 0.3f), at(launcher, 0.5f, 0.7f));
        assertEquals("test.swipe_down", started(launcher));
        // The fingers' distance shrinks from 0.6 to 0.1 of the width, a pinch in; the next call
        // reverses it for a pinch out.
        twoFingers(launcher, at(launcher, 0.2f, 0.5f), at(launcher, 0.8f, 0.5f),
                at(launcher, 0.45f, 0.5f), at(launcher, 0.55f, 0.5f));
        assertEquals("test.pinch_in", started(launcher));
        twoFingers(launcher, at(launcher, 0.45f, 0.5f), at(launcher, 0.55f, 0.5f),
                at(launcher, 0.2f, 0.5f), at(launcher, 0.8f, 0.5f));
        assertEquals("test.pinch_out", started(launcher));
        // Both fingers move up together at a fixed 0.2 width apart, so only their shared motion
        // counts, not a change in spread.
        twoFingers(launcher, at(launcher, 0.4f, 0.7f), at(launcher, 0.6f, 0.7f),
                at(launcher, 0.4f, 0.3f), at(launcher, 0.6f, 0.3f));
        assertEquals("test.two_fingers_up", started(launcher));
        twoFingers(launcher, at(launcher, 0.4f, 0.3f), at(launcher, 0.6f, 0.3f),
                at(launcher, 0.4f, 0.7f), at(launcher, 0.6f, 0.7f));
        assertEquals("test.two_fingers_down", started(launcher));
        // Fingers side by side, turned until one stands above the other.
        twoFingers(launcher, at(launcher, 0.3f, 0.5f), at(launcher, 0.7f, 0.5f),
                at(launcher, 0.5f, 0.6f), at(launcher, 0.5f, 0.4f));
        assertEquals("test.two_fingers_rotate_ccw", started(launcher));
        // The same start as the turn before, but the first finger now ends above the second, which
        // turns the pair the other way.
        twoFingers(launcher, at(launcher, 0.3f, 0.5f), at(launcher, 0.7f, 0.5f),
                at(launcher, 0.5f, 0.4f), at(launcher, 0.5f, 0.6f));
        assertEquals("test.two_fingers_rotate_cw", started(launcher));

        // Two taps on an empty cell of the page.
        CellLayout page = (CellLayout) launcher.mWorkspace.getChildAt(launcher.mWorkspace.getCurrentPage());
        // vacantCell gives a rectangle in the page's own coordinates, so the page's window offset
        // is added to reach its centre.
        Rect r = LauncherTest.vacantCell(page);
        int[] xy = new int[2];
        page.getLocationInWindow(xy);
        float[] spot = {xy[0] + r.centerX(), xy[1] + r.centerY()};
        // A swipe whose start and end are the same point is a tap, as every move stays on the
        // spot.
        swipe(launcher, spot, spot);
        assertEquals(null, started(launcher));
        swipe(launcher, spot, spot);
        assertEquals("test.desktop_double_tap", started(launcher));
    }

    // On a one-page home the App Library's pull is one finger's on the home pages: with the
    // drawer open a swipe moves its pages, and pinches whose first finger moves left run their actions.
    @Test
    public void onTheLastPageTheDrawerSwipesAndThePinchesAreNotTheLibrarys() {
        // A 1×1 drawer grid holds one app per page, so after installing Settings the drawer has a
        // page 1 to swipe to.
        LauncherTest.installApp(LauncherTest.SETTINGS, "Settings");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_drawer_grid_cloumn_size", 1).putInt("pref_drawer_grid_row_size", 1)
                .putString("pref_guesture_pinch_in", "7").putString("pref_guesture_pinch_out", "7")
                .putString("pref_guesture_pinch_in_shortcut_intent", "#Intent;action=test.pinch_in;end")
                .putString("pref_guesture_pinch_out_shortcut_intent", "#Intent;action=test.pinch_out;end").commit();
        Launcher launcher = home();
        // With a single workspace page, the current page is also the last page.
        assertEquals(1, launcher.mWorkspace.getChildCount());
        // The first finger starts on the right and moves left, the case the test name says must
        // not be treated as the App Library's pull.
        twoFingers(launcher, at(launcher, 0.8f, 0.5f), at(launcher, 0.2f, 0.5f),
                at(launcher, 0.55f, 0.5f), at(launcher, 0.45f, 0.5f));
        assertEquals("test.pinch_in", started(launcher));
        twoFingers(launcher, at(launcher, 0.45f, 0.5f), at(launcher, 0.55f, 0.5f),
                at(launcher, 0.2f, 0.5f), at(launcher, 0.8f, 0.5f));
        assertEquals("test.pinch_out", started(launcher));
        // Both pinches ran their shortcuts while the library stayed hidden.
        assertTrue(launcher.mOSAppLibraryLayout.getVisibility() != View.VISIBLE);

        swipe(launcher, at(launcher, 0.5f, 0.7f), at(launcher, 0.5f, 0.3f));
        // The drawer fades in after the next frame draws.
        LauncherTest.frame();
        // Sending a draw by hand stands for the frame the drawer's fade-in waits on.
        launcher.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        LauncherTest.waitFor(launcher, () -> launcher.mStateAnimation == null);
        // After a long press's menu the drawer's next touch is its own again.
        launcher.mAppsCustomizeContent.onLongClick(new View(launcher));
        // Right to left moves the drawer toward its next page, and the check below shows the
        // library still did not open.
        swipe(launcher, at(launcher, 0.8f, 0.5f), at(launcher, 0.2f, 0.5f));
        assertEquals(1, launcher.mAppsCustomizeContent.getNextPage());
        assertTrue(launcher.mOSAppLibraryLayout.getVisibility() != View.VISIBLE);
    }

    // A pull down from the top strip: on the right the control center, in the middle the search
    // page, on the left the notification center, each at the first pull: with the draw-over
    // permission the Launcher starts their overlay service.
    @Test
    public void pullsFromTheTopOpenTheNotificationCenterSearchAndTheControlCenter() {
        // Grants the draw-over permission before the Launcher starts, so it starts its overlay
        // service.
        ShadowSettings.setCanDrawOverlays(true);
        Launcher launcher = home();
        // The Launcher's start intent is reused to build the service; get throws if the Launcher
        // never started OverlayService.
        Intent started = shadowOf(launcher.getApplication()).getAllStartedServices().stream().filter(i ->
                OverlayService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        // Robolectric does not run started services on its own, so the service is created and
        // given one start command with flags 0 and start id 1.
        ServiceController<OverlayService> overlay = Robolectric.buildService(OverlayService.class, started).create().startCommand(0, 1);
        try {
            OverlayService service = overlay.get();
            // The service attaches its panels 1.2 s after it starts.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            // Four pixels below the pages' top, as a fraction; on a height of 1800 this is about
            // 0.0022.
            float top = 4f / launcher.mWorkspace.getHeight();
            assertTrue(service.controlCenterPanel.getVisibility() != View.VISIBLE);
            swipe(launcher, at(launcher, 0.9f, top), at(launcher, 0.9f, 0.5f));
            LauncherTest.waitFor(launcher, () -> service.controlCenterPanel.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, service.controlCenterPanel.getVisibility());

            swipe(launcher, at(launcher, 0.5f, top), at(launcher, 0.5f, 0.5f));
            assertEquals(SearchActivity.class.getName(),
                    shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

            assertFalse(service.notificationCenterView.expanded);
            swipe(launcher, at(launcher, 0.1f, top), at(launcher, 0.1f, 0.5f));
            LauncherTest.waitFor(launcher, () -> service.notificationCenterView.expanded);
            assertTrue(service.notificationCenterView.expanded);

            // The Home key closes the panels; a swipe down set to the control center (action 16)
            // opens it by its broadcast.
            launcher.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            // A panel moved up by its full height is fully closed, which confirms the close before
            // the swipe-down setting changes.
            LauncherTest.waitFor(launcher, () -> service.controlCenterPanel.getTranslationY() == -service.controlCenterPanel.getHeight());
            PreferenceManager.getDefaultSharedPreferences(launcher).edit().putString("pref_guesture_swipe_down", "16").commit();
            swipe(launcher, at(launcher, 0.5f, 0.3f), at(launcher, 0.5f, 0.7f));
            LauncherTest.waitFor(launcher, () -> service.controlCenterPanel.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, service.controlCenterPanel.getVisibility());
        } finally {
            // Destroying in finally tears the service down even when an assertion fails.
            overlay.destroy();
        }
    }
}
