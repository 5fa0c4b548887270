package com.jallevia.sidebar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.jallevia.launcher.LauncherService;
import com.jallevia.sidebar.ui.SidebarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** Issue 10, job 9: sidebar everywhere, started through LauncherService. */
@RunWith(RobolectricTestRunner.class)
public class SidebarEverywhereTest {

    @Test
    public void theEdgeHandleOpensTheSidebarWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // the one-time hint was seen already
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_sidebar_everywhere_handle_onclick_first", false).commit();
        Intent start = new Intent("com.model.x.launcher.LauncherService.ACTION_SIDEBAR").setFlags(300);
        LauncherService service = Robolectric.buildService(LauncherService.class, start).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();

        java.lang.reflect.Field f = LauncherService.class.getDeclaredField("mManager");
        f.setAccessible(true);
        SidebarController controller = (SidebarController) f.get(service);
        SidebarView handle = controller.getSidebarView();
        assertTrue(handle.isOpened());
        assertTrue(!controller.isHandleShown());

        // a tap on the handle asks the service to open the sidebar window
        java.lang.reflect.Field v = SidebarView.class.getDeclaredField("handleView");
        v.setAccessible(true);
        android.view.View handleView = (android.view.View) v.get(handle);
        long t = SystemClock.uptimeMillis();
        handleView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        handleView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isHandleShown());
    }
}
