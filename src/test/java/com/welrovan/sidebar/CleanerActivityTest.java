/*
 * Checks CleanerActivity, the app list used for uninstalling. It installs three apps with labels,
 * first-install times and a resolve info for the launcher intent. The activity loads its list on a
 * background Thread and a HandlerThread, so the test waits for both before reading the list. It
 * then switches the sort order from the toolbar menu, starts an uninstall for a checked app, and
 * checks that a package-removed broadcast takes that app off the list.
 */
package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.model.x.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CleanerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        // name, package, install time: Beta is the newest
        Object[][] apps = {{"Cal", "com.example.cal", 100L}, {"Beta", "com.example.beta", 300L}, {"Arc", "com.example.arc", 200L}};
        for (Object[] app : apps) {
            String pkg = (String) app[1];
            ApplicationInfo appInfo = new ApplicationInfo();
            appInfo.packageName = pkg;
            ActivityInfo activity = new ActivityInfo();
            activity.packageName = pkg;
            activity.name = pkg + ".Main";
            activity.nonLocalizedLabel = (String) app[0];
            activity.applicationInfo = appInfo;
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = appInfo;
            info.activities = new ActivityInfo[]{activity};
            info.firstInstallTime = (Long) app[2];
            shadowOf(this.app.getPackageManager()).installPackage(info);
            ResolveInfo resolve = new ResolveInfo();
            resolve.activityInfo = activity;
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // Each app resolves for MAIN/LAUNCHER, which is how it enters the cleaner's list.
            shadowOf(this.app.getPackageManager()).addResolveInfoForIntent(launcher, resolve);
        }
    }

    /** The installed test apps in the order shown (the launcher itself is listed too). */
    private static String shownNames(CleanerActivity cleaner) {
        ListView list = cleaner.findViewById(android.R.id.list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String name = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.app_name)).getText().toString();
            // Rows labelled "Launcher" are skipped, and the rest are joined with commas, so
            // "Arc,Beta,Cal" means exactly these three in that order.
            if (!name.equals("Launcher")) {
                names.append(names.length() == 0 ? "" : ",").append(name);
            }
        }
        return names.toString();
    }

    @Test
    public void listsAppsByNameOrDateAndUninstallsTheCheckedOnes() throws Exception {
        CleanerActivity cleaner = Robolectric.buildActivity(CleanerActivity.class).setup().get();
        ((Thread) ReflectionHelpers.getField(cleaner, "start")).join();
        shadowOf(((HandlerThread) ReflectionHelpers.getField(cleaner, "mLoadDataThread")).getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Arc,Beta,Cal", shownNames(cleaner));

        Toolbar toolbar = cleaner.findViewById(R.id.installer_toolbar);
        // This menu item is expected to order the list by descending first-install time: 300, 200,
        // 100 gives Beta, Arc, Cal.
        toolbar.getMenu().performIdentifierAction(R.id.action_sort_by_app_data_size, 0);
        assertEquals("Beta,Arc,Cal", shownNames(cleaner));
        toolbar.getMenu().performIdentifierAction(R.id.action_sort_by_app_name, 0);
        assertEquals("Arc,Beta,Cal", shownNames(cleaner));

        // nothing checked: no uninstall starts
        cleaner.findViewById(R.id.uninstall).performClick();
        // With nothing checked, pressing uninstall must start no activity at all.
        assertEquals(null, shadowOf(cleaner).getNextStartedActivity());

        ListView list = cleaner.findViewById(android.R.id.list);
        list.getAdapter().getView(2, null, list).performClick(); // check Cal, third by name
        cleaner.findViewById(R.id.uninstall).performClick();
        Intent uninstall = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall is a DELETE intent with a package: URI naming the checked app.
        assertEquals("package:com.example.cal", uninstall.getDataString());

        // the removed package leaves the list
        cleaner.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.cal")));
        // Idling delivers the broadcast to the activity's receiver before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Arc,Beta", shownNames(cleaner));
    }
}
