/*
 * Checks the cleanup home screen widget end to end under Robolectric. Creating a widget starts
 * UpdateWidgetService, whose tick writes the memory in use to the "cleanup_widget_pref"
 * preferences. The widget's button is a broadcast PendingIntent to ProcessClearReceiver; the clean
 * compares fresh memory figures with the stored value and shows a toast with the megabytes freed.
 * Disabling the last widget stops the service. setAvailableMemory sets the figure the
 * ActivityManager shadow reports.
 */
package com.jallevia.cleanupwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CleanupWidgetTest {

    private static void setAvailableMemory(Context context, long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /** The system widget refreshes its memory figure, and its button frees memory and says how much. */
    @Test
    public void widgetShowsMemoryAndItsButtonFreesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Half of total is made available, so the stored value in use is total - total / 2; for 8
        // GiB that is 4 GiB.
        long total = CleanupWidgetUtil.getTotalMemory();
        setAvailableMemory(app, total / 2);

        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Creating the widget runs its update, which must start the refresh service, as the next
        // assertion checks.
        shadowOf(widgets).createWidget(CleanupWidget.class, R.layout.cleaner_widget_base);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateWidgetService.class.getName(), started.getComponent().getClassName());

        // The refresh service's tick stores the memory in use, which the clean compares against.
        ServiceController<UpdateWidgetService> service = Robolectric.buildService(UpdateWidgetService.class).create();
        SharedPreferences prefs = app.getSharedPreferences("cleanup_widget_pref", 0);
        // The tick writes from another thread, so this polls for up to 50 × 100 ms and stops as
        // soon as a nonzero value is stored.
        for (int i = 0; i < 50 && prefs.getLong("RemainMemorySize", 0) == 0; i++) {
            Thread.sleep(100);
        }
        service.destroy();
        assertEquals(total - total / 2, prefs.getLong("RemainMemorySize", 0));

        // The widget's button sends the clear broadcast; the clean frees a quarter of the memory.
        Intent clear = new Intent(app, ProcessClearReceiver.class).setAction("com.xmodel.cleanupwidget_ProcessClear");
        // With FLAG_NO_CREATE the call returns only a PendingIntent already made for an equal
        // intent, so a non-null result proves the widget registered its button.
        PendingIntent button = PendingIntent.getBroadcast(app, 0, clear, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertNotNull(button);
        // Available memory rises to three quarters, so memory in use drops from total / 2 to total
        // / 4.
        setAvailableMemory(app, total - total / 4);
        long start = System.nanoTime();
        button.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The clean animates the bar off the main thread, which stays free; the toast comes after.
        assertTrue(System.nanoTime() - start < 1_000_000_000L);
        // Polls up to 100 × 50 ms for the toast, idling the main looper so the toast posted after
        // the background work is shown.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Each half is turned into megabytes before subtracting; for 8 GiB that is 4096 − 2048 =
        // 2048.
        int freedMb = (int) ((float) ((total / 2) >> 20) - ((total / 4) >> 20));
        assertEquals(app.getString(R.string.cleaner_widget_toast_have_release, freedMb), ShadowToast.getTextOfLatestToast());
    }

    /** Removing the last widget stops the refresh service. */
    @Test
    public void lastWidgetRemovedStopsTheRefreshService() {
        Application app = RuntimeEnvironment.getApplication();
        // Sends the disabled broadcast straight to the provider; it must start nothing and stop
        // UpdateWidgetService.
        new CleanupWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(UpdateWidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
