/*
 * Walks the custom drawer order from end to end. Apps are installed and the launcher started; the
 * drawer's menu then opens the drawer settings and their sorting screen. Picking sort value 3
 * starts the editor activity, icons are dragged there, and Done hands the result back. The helpers
 * share the static field custom, so pickCustom must run before done. The drawer and editor
 * listings keep only org.example packages, which keeps every other app out of the compared lists.
 */
package com.jallevia.draggablegridviewpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.View;

import com.jallevia.launcher.AppInfo;
import com.jallevia.launcher.DrawerPrefActivity;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherTest;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.pref.DrawerSortingPrefActivity;
import com.jallevia.launcher.setting.sub.IconListPreference;
import com.jallevia.launcher.widget.SimpleDropDownAdapter;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The custom drawer order, from the drawer's settings, used by the drawer. */
@RunWith(RobolectricTestRunner.class)
public class DraggableGridViewPagerTest {

    /**
     * Each app gets a single activity named pkg + ".Main".
     */
    private static void addApp(String pkg, String label) {
        LauncherTest.installApp(new ComponentName(pkg, pkg + ".Main"), label);
    }

    /** The clock moves in frames; the choreographer is paused, so nothing runs without end. */
    private static void step(int millis) {
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static ActivityController<Launcher> startLauncher() {
        ActivityController<Launcher> controller = LauncherTest.start();
        // Waits until the drawer's content reports all apps bound, so the listings below are
        // complete.
        LauncherTest.waitFor(controller.get(), () -> controller.get().mAppsCustomizeContent.finishAllAppsBind);
        return controller;
    }

    /** Titles of the given apps as the drawer lists them. */
    private static List<String> drawer(Launcher launcher) {
        List<String> titles = new ArrayList<String>();
        for (AppInfo app : launcher.mAppsCustomizeContent.mApps) {
            if (app.componentName.getPackageName().startsWith("org.example.")) titles.add(app.title.toString());
        }
        return titles;
    }

    private static List<String> editor(DraggableGridViewPagerTestActivity sort) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < sort.gridAdapter.getCount(); i++) {
            AppInfo app = sort.gridAdapter.getApp(i);
            if (app.componentName.getPackageName().startsWith("org.example.")) titles.add(app.title.toString());
        }
        return titles;
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static int position(DraggableGridViewPagerTestActivity sort, String title) {
        for (int i = 0; i < sort.gridAdapter.getCount(); i++) {
            if (title.equals(sort.gridAdapter.getApp(i).title.toString())) return i;
        }
        // Returns -1 for a title that no app in the editor has.
        return -1;
    }

    /** Long-presses the icon of one app and drops it on the cell of another. */
    private static void drag(DraggableGridViewPagerTestActivity sort, String app, String onto) {
        int from = position(sort, app);
        int to = position(sort, onto);
        DraggableGridViewPager grid = sort.findViewById(R.id.draggable_grid_view_pager);
        // The grid is laid out by hand at 400 × 500 so the cell positions below hold.
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 500);
        // Cells are 100 x 100, four a row.
        touch(grid, MotionEvent.ACTION_DOWN, from % 4 * 100 + 50, from / 4 * 100 + 50);
        // Holds still for 800 ms of frames before moving, so the grid treats the touch as a long
        // press.
        step(800);
        // A single move straight to the target, then an up at the same point, drops the icon on
        // that cell.
        touch(grid, MotionEvent.ACTION_MOVE, to % 4 * 100 + 50, to / 4 * 100 + 50);
        touch(grid, MotionEvent.ACTION_UP, to % 4 * 100 + 50, to / 4 * 100 + 50);
    }

    /** From the drawer's menu: the drawer settings, then their sorting screen. */
    private static ActivityController<DrawerSortingPrefActivity> openSorting(ActivityController<Launcher> home) {
        Launcher launcher = home.get();
        // Menu item 304 is the item that the assertion below shows starting DrawerPrefActivity.
        launcher.mAppsCustomizeTabHost.onDropDownItemClick(null,
                new SimpleDropDownAdapter.DropDownItem(304, "", true, 0));
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        home.pause().stop();
        assertEquals(DrawerPrefActivity.class.getName(), settings.getComponent().getClassName());
        DrawerPrefActivity drawerPrefs = Robolectric.buildActivity(DrawerPrefActivity.class, settings).setup().get();
        // Only the preference's intent is taken; the sorting screen is built from that intent
        // rather than reached by a click.
        Intent sortingIntent = drawerPrefs.findPreference("pref_drawer_sorting").getIntent();
        ActivityController<DrawerSortingPrefActivity> sorting =
                Robolectric.buildActivity(DrawerSortingPrefActivity.class, sortingIntent).setup();
        step(32);
        return sorting;
    }

    /** Picks a sort in the sorting screen, as its list dialog does. */
    private static void pick(ActivityController<DrawerSortingPrefActivity> sorting, String value) {
        // The sort preference lives in a fragment that was added under this tag.
        Fragment fragment = sorting.get().getFragmentManager().findFragmentByTag("DRAWER_SORT_PREF_ACTIVITY");
        IconListPreference sort = (IconListPreference) ((PreferenceFragment) fragment).findPreference("pref_apps_sort_new_second");
        // Mirrors what a list dialog does: the value is stored only if the change listener accepts
        // it. Whatever the listener does itself, such as starting the editor, happens either way.
        if (sort.getOnPreferenceChangeListener().onPreferenceChange(sort, value)) {
            sort.setValue(value);
        }
    }

    /** "Custom" opens the editor. */
    private static DraggableGridViewPagerTestActivity pickCustom(ActivityController<DrawerSortingPrefActivity> sorting) {
        // Value 3 is the sort that SettingData.getAppsSort reports once Done is pressed.
        pick(sorting, "3");
        // Kept in the static field so that done can return the result for this same request.
        custom = shadowOf(sorting.get()).getNextStartedActivity();
        return Robolectric.buildActivity(DraggableGridViewPagerTestActivity.class, custom).setup().get();
    }

    /**
     * Holds the intent of the latest editor start. pickCustom sets it and done reads it.
     */
    private static Intent custom;

    private static void done(DraggableGridViewPagerTestActivity sort,
            ActivityController<DrawerSortingPrefActivity> sorting) {
        sort.findViewById(R.id.done).performClick();
        // Done must finish with RESULT_OK. The sorting screen then receives that code for the
        // custom intent, with no data.
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        shadowOf(sorting.get()).receiveResult(custom, Activity.RESULT_OK, null);
        step(32);
    }

    @Test
    public void draggedIconsKeepTheirNewPlacesInTheDrawer() {
        addApp("org.example.mail", "Mail");
        addApp("org.example.camera", "Camera");
        addApp("org.example.notes", "Notes");
        addApp("org.example.books", "Books");
        ActivityController<Launcher> home = startLauncher();
        Launcher launcher = home.get();
        assertEquals("[Books, Camera, Mail, Notes]", drawer(launcher).toString());

        ActivityController<DrawerSortingPrefActivity> sorting = openSorting(home);
        DraggableGridViewPagerTestActivity sort = pickCustom(sorting);
        assertEquals("[Books, Camera, Mail, Notes]", editor(sort).toString());
        // Books to the place of Mail.
        drag(sort, "Books", "Mail");
        assertEquals("[Camera, Mail, Books, Notes]", editor(sort).toString());
        done(sort, sorting);
        assertEquals(3, SettingData.getAppsSort(launcher));
        assertEquals("[Camera, Mail, Books, Notes]", drawer(launcher).toString());

        // Custom again: the editor opens with the stored order, and a drag from it is kept too.
        sort = pickCustom(sorting);
        assertEquals("[Camera, Mail, Books, Notes]", editor(sort).toString());
        // Notes at index 3 dropped on Camera at index 0 goes first, and the other three shift
        // right.
        drag(sort, "Notes", "Camera");
        assertEquals("[Notes, Camera, Mail, Books]", editor(sort).toString());
        done(sort, sorting);
        // The sorting screen closes and the launcher comes back before the drawer is read again.
        sorting.pause().stop().destroy();
        home.restart().start().resume();
        assertEquals("[Notes, Camera, Mail, Books]", drawer(launcher).toString());

        // A new start of the home screen keeps it.
        home.pause().stop().destroy();
        Launcher again = startLauncher().get();
        assertEquals("[Notes, Camera, Mail, Books]", drawer(again).toString());
    }
}
