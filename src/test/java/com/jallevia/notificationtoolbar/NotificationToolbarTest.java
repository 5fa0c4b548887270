/*
 * Checks the ongoing toolbar notification that LauncherService posts and the screen that chooses
 * its slots. toggleSetting flips the launcher's settings switch and captures the service request
 * it sends, and a test starts LauncherService with that intent. tapSlot then inflates the posted
 * notification's RemoteViews, clicks one slot and feeds the resulting service request back through
 * onStartCommand. The last two tests open NotificationToolbarMoreActivity directly and read the
 * slot list it saves through SettingData. setUp registers one launchable app so the choose screen
 * has an app to offer.
 */
package com.jallevia.notificationtoolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.jallevia.cleanupwidget.CleanupWidgetUtil;
import com.jallevia.launcher.LauncherService;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;

/** The notification toolbar, turned on and off from the launcher's settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationToolbarTest {
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName cn = new ComponentName("com.example.mail", "com.example.mail.Main");
        // The activity alone is not enough; it also gets the MAIN/LAUNCHER filter below, so
        // queries for launchable apps return it.
        ActivityInfo info = pm.addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = "Mail";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
    }

    /** Flips the settings switch and returns the request it sent to LauncherService. */
    private Intent toggleSetting(boolean on) {
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        CheckBoxPreference pref = (CheckBoxPreference) setting.findPreference("pref_enable_notification_toolbar");
        // The box is first set to the opposite value, so the call below is a real change from the
        // current state.
        pref.setChecked(!on);
        // The change listener is called directly with the new value, because setChecked on its own
        // does not call it.
        pref.getOnPreferenceChangeListener().onPreferenceChange(pref, on);
        Intent sent = shadowOf(app).getNextStartedService();
        // The settings screen may start other services too; earlier ones are skipped until the
        // first with the toolbar action, and running out gives null, which the assertion turns
        // into a failure.
        while (sent != null && !"com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR".equals(sent.getAction())) {
            sent = shadowOf(app).getNextStartedService();
        }
        assertNotNull(sent);
        return sent;
    }

    /** Taps one slot of the posted toolbar and hands the request it sends back to the service. */
    private void tapSlot(LauncherService service, int slotId) {
        // 110 is the id every test here reads the toolbar from.
        Notification n = shadowOf(nm).getNotification(110);
        // Applying the RemoteViews inflates the layout together with its click intents, so a click
        // here fires the slot's PendingIntent.
        View toolbar = n.contentView.apply(app, new FrameLayout(app));
        // Cleared so the request read below is the one this click started.
        shadowOf(app).clearStartedServices();
        toolbar.findViewById(slotId).performClick();
        Intent request = shadowOf(app).getNextStartedService();
        assertNotNull(request);
        // The shadow only records the started service, so the request is passed by hand to the
        // instance already running; start id 2 follows the 1 used when the test started it.
        service.onStartCommand(request, 0, 2);
    }

    @Test
    public void settingPostsTheToolbarAndEachButtonActs() {
        // The setting's request is the intent the service starts with, so the toolbar action is
        // handled on the first start.
        ServiceController<LauncherService> controller =
                Robolectric.buildService(LauncherService.class, toggleSetting(true)).create().startCommand(0, 1);
        LauncherService service = controller.get();

        Notification toolbar = shadowOf(nm).getNotification(110);
        assertNotNull(toolbar);
        assertTrue((toolbar.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The remote layout must be notify_tools, whose slot ids tapSlot clicks.
        assertEquals(R.layout.notify_tools, toolbar.contentView.getLayoutId());

        // the second slot is Wi-Fi: a tap turns it on
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is forced off first, so the tap's effect shows as a change to on.
        wifi.setWifiEnabled(false);
        tapSlot(service, R.id.tools_notify_parent2);
        assertTrue(wifi.isWifiEnabled());

        // "more" opens the screen that chooses the slots
        shadowOf(app).clearNextStartedActivities();
        tapSlot(service, R.id.tools_notify_parent5);
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationToolbarMoreActivity.class.getName(), more.getComponent().getClassName());

        // turning the setting off removes the notification
        service.onStartCommand(toggleSetting(false), 0, 3);
        assertNull(shadowOf(nm).getNotification(110));
    }

    /** The boost slot says how much the clean freed: the used memory stored before it less the used memory after. */
    @Test
    public void boostSlotReportsTheMemoryFreed() throws Exception {
        LauncherService service = Robolectric.buildService(LauncherService.class, toggleSetting(true)).create().startCommand(0, 1).get();
        // The expected figure is built from the same total the code under test reads.
        long total = CleanupWidgetUtil.getTotalMemory();
        // Half of the total is stored as the used memory before the clean.
        app.getSharedPreferences("cleanup_widget_pref", 0).edit().putLong("RemainMemorySize", total / 2).commit();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // With three quarters available, the used memory after the clean is a quarter of the
        // total.
        info.availMem = total - total / 4;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        shadowOf(app).clearNextStartedActivities();
        tapSlot(service, R.id.tools_notify_parent6);
        Intent shown = null;
        // Real sleeps of up to 5 s let background work finish; each idle delivers what it posted
        // to the main thread, and the loop stops at the first started activity.
        for (int i = 0; i < 50 && (shown = shadowOf(app).getNextStartedActivity()) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each figure is shifted down to MiB before subtracting; with a total of 4096 MiB this
        // gives 2048 − 1024 = 1024, placed into the cleaner's release string.
        assertEquals(app.getString(R.string.cleaner_widget_toast_have_release, (int) ((total / 2 >> 20) - (total / 4 >> 20))),
                shown.getStringExtra("message"));
    }

    @Test
    public void moreScreenPutsAnAppInASlot() {
        NotificationToolbarMoreActivity more = Robolectric.buildActivity(NotificationToolbarMoreActivity.class).setup().get();
        // the Wi-Fi slot's page: the tools first, then the apps
        ListView wifiPage = more.findViewById(R.id.toolbar_more_list2);
        // Each entry's token is "package/class" for an app.
        int mail = more.tokens.indexOf("com.example.mail/com.example.mail.Main");
        assertTrue(mail >= NotificationToolbarMoreActivity.SLOTS.length);
        // Position and id are both the index, and no row view is passed, so the page's click
        // listener has only those numbers to work from.
        wifiPage.performItemClick(null, mail, mail);
        more.findViewById(R.id.toolbar_more_save).performClick();

        // Only the second entry changes: in the default list, shown in cancelKeepsTheSavedSlots,
        // TAB_WIFI stands there. Saving writes the list and closes the screen.
        assertEquals("TAB_ALL_APPS;com.example.mail/com.example.mail.Main;TAB_DATA;TAB_TORCH;TAB_BOOST;",
                SettingData.getNotificationToolbarMore(app));
        assertTrue(more.isFinishing());
    }

    @Test
    public void cancelKeepsTheSavedSlots() {
        NotificationToolbarMoreActivity more = Robolectric.buildActivity(NotificationToolbarMoreActivity.class).setup().get();
        ListView boostPage = more.findViewById(R.id.toolbar_more_list5);
        // Picks the first entry on the fifth slot's page, then cancels without saving.
        boostPage.performItemClick(null, 0, 0);
        more.findViewById(R.id.toolbar_more_cancel).performClick();
        // The default list comes back unchanged, and cancelling has left the toolbar setting off.
        assertEquals("TAB_ALL_APPS;TAB_WIFI;TAB_DATA;TAB_TORCH;TAB_BOOST;", SettingData.getNotificationToolbarMore(app));
        assertFalse(SettingData.getCommonEnableNotificationToolbar(app));
    }
}
