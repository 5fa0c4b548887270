package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calvetec.battery.BatteryActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.pref.GestureAndButtonsPrefActivity;
import com.jallevia.launcher.util.AppUtil;
import com.welrovan.mirror.MirrorActivity;
import com.welrovan.sidebar.EyeProtectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** What the home screen reaches with a tap (issue 20, points 2 to 5). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenToolsTest {

    private static Launcher home() {
        Launcher launcher = LauncherTest.start().get();
        LauncherTest.tapGo(launcher);
        return launcher;
    }

    /** The class of the screen the last tap started. */
    private static String started(Launcher launcher) {
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null
                ? intent.getComponent().getClassName() : intent.getAction();
    }

    // Point 2: the tool box's own shortcuts, tapped in their folder, open their screens.
    @Test
    public void toolBoxShortcutsOpenTheirScreens() {
        Launcher launcher = home();
        String[] hosts = {"battery", "hide_app", "gestures", "desktop_lock_switch", "feedback",
                "desktop_eye_protection", "mirror", "t9_search"};
        ArrayList<ShortcutInfo> tools = new ArrayList<ShortcutInfo>();
        for (String host : hosts) {
            ShortcutInfo tool = new ShortcutInfo();
            tool.title = host;
            tool.intent = AppUtil.getIntentURI(launcher.getPackageName(), host);
            tools.add(tool);
        }
        launcher.addToolboxFolder(tools);
        LauncherTest.settle();
        FolderIcon box = (FolderIcon) LauncherTest.itemViews(launcher.mWorkspace).stream()
                .filter(v -> v instanceof FolderIcon && ((FolderIcon) v).getFolderInfo().contents.size() == hosts.length)
                .findFirst().get();
        box.performClick();
        LauncherTest.waitFor(launcher, () -> box.getFolder().getParent() != null);
        List<View> icons = LauncherTest.itemViews(box.getFolder());
        assertEquals(hosts.length, icons.size());

        icons.get(0).performClick();
        assertEquals(BatteryActivity.class.getName(), started(launcher));
        icons.get(1).performClick();
        assertEquals(HideAppsShowActivity.class.getName(), started(launcher));
        icons.get(2).performClick();
        assertEquals(GestureAndButtonsPrefActivity.class.getName(), started(launcher));
        icons.get(3).performClick();
        assertTrue(SettingData.getDesktopLockDesktop(launcher));
        icons.get(3).performClick();
        assertFalse(SettingData.getDesktopLockDesktop(launcher));
        icons.get(4).performClick();
        assertEquals("feedback.intent.openactivity", started(launcher));
        icons.get(5).performClick();
        assertEquals(EyeProtectionActivity.class.getName(), started(launcher));
        icons.get(6).performClick();
        Intent mirror = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MirrorActivity.class.getName(), mirror.getComponent().getClassName());
        // The mirror opens with its light bar's brightness.
        assertEquals(0.8f, Robolectric.buildActivity(MirrorActivity.class, mirror).setup().get()
                .getWindow().getAttributes().screenBrightness, 0.01f);
        icons.get(7).performClick();
        LauncherTest.waitFor(launcher, () -> launcher.isAllAppsVisible());
        assertTrue(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.mAppsCustomizeTabHost.getSearchKBView().mQuickKeyboard.getVisibility());
    }
}
