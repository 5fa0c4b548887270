/*
 * Exercises the app picker, SelectAppsActivity, over three fake launchable apps. Before each test,
 * AsyncTask work is made to run inline and the picker's static app caches are cleared. Each app is
 * then installed in the package manager and registered with LauncherApps. The launch helper starts
 * the picker from a plain caller activity, and the intent it sends is used to build the picker.
 * Tests check page content and ordering, the checked/total counter in the title, the result intent
 * on confirm and cancel, a one-launch package filter, and section scrolling from the scrubber.
 */
package com.welrovan.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.model.x.launcher.R;
import com.welrovan.select.activities.SelectAppsActivity;
import com.welrovan.select.view.BaseRecyclerViewScrubber;
import com.welrovan.select.view.PageLayout;
import com.welrovan.select.view.PagedView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;

import apps.data.AppInfo2;

// Native graphics: the launcher's app labels are measured with a real Paint.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SelectAppsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        // Background loads run at once on the calling thread, so the list is ready by the time
        // setup() and one looper idle return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Both static caches are emptied so the picker lists exactly these three apps and not a
        // list left from an earlier test.
        AppInfo2.allAppsCache.clear();
        ReflectionHelpers.setStaticField(SelectAppsActivity.class, "allApps", null);
        for (String[] app : new String[][]{{"com.example.beta", "Beta"}, {"com.example.alpha", "Alpha"},
                {"com.example.weixin", "\u5fae\u4fe1"}}) {
            ApplicationInfo appInfo = new ApplicationInfo();
            appInfo.packageName = app[0];
            ActivityInfo activity = new ActivityInfo();
            activity.packageName = app[0];
            activity.name = app[0] + ".Main";
            activity.nonLocalizedLabel = app[1];
            activity.applicationInfo = appInfo;
            PackageInfo pkg = new PackageInfo();
            pkg.packageName = app[0];
            pkg.applicationInfo = appInfo;
            pkg.activities = new ActivityInfo[]{activity};
            shadowOf(context.getPackageManager()).installPackage(pkg);
            // A separate copy carries the label on both the activity and its application info. It
            // is wrapped in a LauncherActivityInfo, whose constructor is called through
            // ReflectionHelpers.
            ActivityInfo launcherActivity = new ActivityInfo(activity);
            launcherActivity.nonLocalizedLabel = app[1];
            launcherActivity.applicationInfo = new ApplicationInfo(appInfo);
            launcherActivity.applicationInfo.nonLocalizedLabel = app[1];
            LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(launcherActivity, null, Process.myUserHandle());
            LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                    ClassParameter.from(Context.class, context), ClassParameter.from(LauncherActivityInfoInternal.class, internal));
            // Registers the app for the current user with LauncherApps, so the picker can
            // enumerate it.
            shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), info);
        }
    }

    private SelectAppsActivity launch(Activity caller, ArrayList<ComponentName> selected) {
        SelectAppsActivity.launch(caller, "Apps", selected, null, null, 7, false);
        // The helper starts the picker for a result, so its intent is taken from the caller's
        // queue of for-result starts.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        SelectAppsActivity picker = Robolectric.buildActivity(SelectAppsActivity.class, intent).setup().get();
        // Lets the load posted during setup deliver to the pages before the picker is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    @Test
    public void confirmReturnsTheCheckedComponents() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName beta = new ComponentName("com.example.beta", "com.example.beta.Main");
        ArrayList<ComponentName> selected = new ArrayList<>();
        selected.add(beta);
        SelectAppsActivity picker = launch(caller, selected);

        // checked apps first, then by name, the Chinese title under its pinyin (weixin)
        PagedView pages = picker.findViewById(R.id.select_app_pv);
        PageLayout first = (PageLayout) pages.getChildAt(0);
        // All three apps fit on the first page.
        assertEquals(3, first.getChildCount());
        assertEquals("Beta", ((TextView) first.getChildAt(0).findViewById(R.id.app_select_item_tv)).getText().toString());
        assertEquals("Alpha", ((TextView) first.getChildAt(1).findViewById(R.id.app_select_item_tv)).getText().toString());
        // The title counts checked apps over listed apps: Beta was preselected, giving 1 of 3.
        assertEquals("Apps (1/3)", ((TextView) picker.findViewById(R.id.app_select_title)).getText().toString());

        // A click toggles the item's check and updates the counter to 2 of 3.
        first.getChildAt(1).performClick(); // check Alpha
        assertEquals("Apps (2/3)", ((TextView) picker.findViewById(R.id.app_select_title)).getText().toString());
        picker.findViewById(R.id.app_select_ok).performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The selection is returned as a parcelable ArrayList under "extra_selected". Only
        // membership is checked, not order.
        ArrayList<ComponentName> result = shadow.getResultIntent().getParcelableArrayListExtra("extra_selected");
        assertEquals(2, result.size());
        assertTrue(result.contains(beta));
        assertTrue(result.contains(new ComponentName("com.example.alpha", "com.example.alpha.Main")));
    }

    @Test
    public void aFilterHidesItsAppsForThatLaunchOnly() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The fifth argument lists packages to hide, separated by semicolons. Hiding Beta leaves 2
        // apps listed.
        SelectAppsActivity.launch(caller, "Apps", new ArrayList<ComponentName>(), null, "com.example.beta;", 7, false);
        SelectAppsActivity picker = Robolectric.buildActivity(SelectAppsActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Apps (0/2)", ((TextView) picker.findViewById(R.id.app_select_title)).getText().toString());
        // A second launch without the filter lists all 3 again, so the filter lasts for a single
        // launch only.
        picker = launch(caller, new ArrayList<ComponentName>());
        assertEquals("Apps (0/3)", ((TextView) picker.findViewById(R.id.app_select_title)).getText().toString());
    }

    @Test
    public void scrubberJumpsToTheSectionPageAndCancelReturnsNothing() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelectAppsActivity picker = launch(caller, new ArrayList<ComponentName>());
        BaseRecyclerViewScrubber scrubber = picker.findViewById(R.id.base_scrubber);
        // A, B and W are the sections; W (weixin) starts at index 2, on the first page
        assertTrue(scrubber.scrollToSection("W"));
        assertEquals(false, scrubber.scrollToSection("Z"));
        // Weixin is at index 2 on page 0, so the pager does not move.
        assertEquals(0, ((PagedView) picker.findViewById(R.id.select_app_pv)).getCurrentPage());

        picker.findViewById(R.id.app_select_cancel).performClick();
        // A result code of 0 is Activity.RESULT_CANCELED, so cancelling returns no selection.
        assertEquals(0, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        assertEquals(View.GONE, picker.findViewById(R.id.progress).getVisibility());
    }
}
