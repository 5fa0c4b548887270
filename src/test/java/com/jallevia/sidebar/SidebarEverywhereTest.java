/*
 * Checks the sidebar that LauncherService shows over other apps. One test only starts the service
 * with an intent that has no action. The other launches Settings from the launcher so it is the
 * app started last, then turns the handle on in the control center dialog and feeds the resulting
 * start to a built LauncherService. It reads the private SidebarController and handle view by
 * reflection, taps the handle and finds the recents list among the window manager's views. It then
 * changes the handle's transparency and side from the same dialog and switches the handle off.
 */
package com.jallevia.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jallevia.launcher.LauncherTest.dialogList;
import static com.jallevia.launcher.LauncherTest.open;
import static com.jallevia.launcher.LauncherTest.tap;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherService;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.LauncherTest;
import com.jallevia.sidebar.ui.HorizontalListView;
import com.jallevia.sidebar.ui.SidebarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Sidebar everywhere, switched on in the settings. */
@RunWith(RobolectricTestRunner.class)
public class SidebarEverywhereTest {

    /**
     * Searches the view tree depth-first and returns the first HorizontalListView, or null if
     * there is none. Views that are not ViewGroups end the loop at once.
     */
    private static HorizontalListView recents(View v) {
        if (v instanceof HorizontalListView) return (HorizontalListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            HorizontalListView found = recents(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aStartWithoutAnActionLeavesTheServiceRunning() {
        // There is no assertion: the test fails only if create or startCommand throws.
        Robolectric.buildService(LauncherService.class, new Intent()).create().startCommand(0, 1);
    }

    @Test
    public void theSwitchShowsTheEdgeHandleWhoseTapOpensTheAppsStartedLast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName settingsApp = new ComponentName("com.android.settings", "com.android.settings.Settings");
        LauncherTest.installApp(settingsApp, "Settings");
        // Grants the overlay permission so the service can add its windows.
        ShadowSettings.setCanDrawOverlays(true);
        // the one-time hint was seen already
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_sidebar_everywhere_handle_onclick_first", false).commit();
        Launcher launcher = LauncherTest.start().get();
        LauncherTest.viewFor(launcher, settingsApp).performClick();
        // Consumes the Settings launch so later reads of the queue see only newer starts.
        shadowOf(launcher).getNextStartedActivity();

        // the switch in the control center's settings starts the handle
        launcher.startSettings();
        LauncherSetting setting = open(LauncherSetting.class, shadowOf(launcher).getNextStartedActivity());
        tap(setting.getListView(), "pref_control_center");
        ListView controls = dialogList();
        // services the Launcher started on its own are not the switch's
        while (shadowOf(app).getNextStartedService() != null) { }
        tap(controls, "drag_handle_enable");
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(300, start.getFlags());
        LauncherService service = Robolectric.buildService(LauncherService.class, start).create().startCommand(0, 1).get();
        // Idling runs what the service posted to the main looper, so its windows are in place
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // mManager is private, so reflection reads it. The cast requires that it holds a
        // SidebarController.
        java.lang.reflect.Field f = LauncherService.class.getDeclaredField("mManager");
        f.setAccessible(true);
        SidebarController controller = (SidebarController) f.get(service);
        SidebarView handle = controller.getSidebarView();
        assertTrue(handle.isOpened());
        assertFalse(controller.isHandleShown());

        // a tap on the handle opens the window with the app started last on its thumbnail
        java.lang.reflect.Field v = SidebarView.class.getDeclaredField("handleView");
        v.setAccessible(true);
        View handleView = (View) v.get(handle);
        long t = SystemClock.uptimeMillis();
        // A down and an up at (5, 5), 50 ms apart with no move between, make a tap.
        handleView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        handleView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The recents window does not appear within the tap itself, so the test waits for
        // isHandleShown before searching the windows.
        LauncherTest.waitFor(launcher, controller::isHandleShown);
        assertTrue(controller.isHandleShown());
        HorizontalListView list = null;
        WindowManager wm = service.getSystemService(WindowManager.class);
        // Every view the shadow WindowManager holds is searched, keeping the first
        // HorizontalListView found.
        for (View window : ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            list = list != null ? list : recents(window);
        }
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // The row has one child because Settings is the only app this test started.
        assertEquals(1, row.getChildCount());
        row.getChildAt(0).performClick();
        assertEquals(settingsApp, shadowOf(app).getNextStartedActivity().getComponent());

        // the handle follows its settings: invisible, then on the left
        tap(controls, "pref_drag_handle_transparent");
        // Colour 0 is fully transparent ARGB.
        assertEquals(0, ((ColorDrawable) handleView.getBackground()).getColor());
        tap(controls, "drag_handle_location_new");
        // the choices come up on the next frame, and close on the one after the tap
        LauncherTest.frame();
        tap(dialogList(), "Left");
        // The test expects choosing Left to set sidePosition to 1.
        LauncherTest.frame();
        assertEquals(1, SidebarConfig.getInstance(app).sidePosition);

        // switched off, the handle goes
        tap(controls, "drag_handle_enable");
        java.util.List<Intent> started = shadowOf(app).getAllStartedServices();
        // The last started service is the off request from the tap above. Running it through
        // onStartCommand lets the service remove the handle.
        service.onStartCommand(started.get(started.size() - 1), 0, 2);
        assertFalse(handle.isOpened());
    }
}
