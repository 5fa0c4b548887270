/*
 * Robolectric tests that drive the real Launcher activity through its own code: apps are
 * registered in the shadow package manager, the launcher is started as home, and the tests check
 * views, favorites rows and started intents once the model has bound. The static helpers are
 * public so other tests can reuse start and waitFor. start pauses the frame clock, so every later
 * step moves the main looper by hand in 16 ms frames. The waiting helpers poll for a bounded time
 * and never fail on their own, so a timeout surfaces at the next assert. Tests change shared
 * preferences and the package manager before they call start.
 */
package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevia.launcher.data.NewInstallAppHelper;
import com.jallevia.launcher.setting.data.SettingData;

import app.transform.TransformerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;

import com.andexert.library.RippleView;
import com.model.x.launcher.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen as it starts: the jobs of the Launcher, each through the Launcher itself. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Used by several tests; it has a launcher icon only after installApp has registered it, so
     * each test that looks for it calls installApp first.
     */
    static final ComponentName SETTINGS =
            new ComponentName("com.android.settings", "com.android.settings.Settings");

    /** Registers an app with a launcher entry, as the device's package manager lists it. */
    public static void installApp(ComponentName cn, String label) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ActivityInfo info = pm.addActivityIfNotPresent(cn);
        // The label goes on the activity and on its application alike;
        // firstStartShowsDefaultWorkspace checks the icon's text against it.
        info.nonLocalizedLabel = label;
        info.applicationInfo.nonLocalizedLabel = label;
        // A MAIN plus LAUNCHER filter is what makes an activity show up in a query for launchable
        // apps; without it the package is installed but gets no icon.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(cn, filter);
    }

    /** Starts the launcher as home and waits until the model has bound its pages. */
    public static ActivityController<Launcher> start() {
        // The first-run welcome animates without end: frames come only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        // The HOME category starts the activity the way the system starts a home screen.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<Launcher> controller =
                Robolectric.buildActivity(Launcher.class, home).setup();
        // Drag being enabled is the sign that binding has finished; the wait gives up after its
        // bound, and the caller's asserts catch a launcher that never got there.
        waitFor(controller.get(), () -> controller.get().isDraggingEnabled());
        return controller;
    }

    /** Lets the loader and the database writes of the worker thread finish. */
    static void settle() {
        // Each round drains the worker queue up to a marker and then runs one main-thread frame;
        // work that one side hands to the other needs a further round, and three rounds cover
        // chains of that depth.
        for (int i = 0; i < 3; i++) {
            java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
            LauncherModel.runOnWorkerThread(latch::countDown);
            try {
                // The result of await is ignored: after 5 seconds the round goes on without
                // failing.
                latch.await(5, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            frame(); // a layout pending holds the main queue behind its barrier until the next frame
        }
    }

    public interface Condition { boolean holds(); }

    /**
     * Each round moves virtual time by 16 ms and sleeps 5 ms of real time so background threads
     * can progress; 400 rounds come to about 6.4 s of virtual time. The frame after the loop
     * always runs, even when the condition held at once, so work posted at that moment is
     * processed too.
     */
    public static void waitFor(Launcher launcher, Condition c) {
        for (int i = 0; i < 400 && !c.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try { Thread.sleep(5); } catch (InterruptedException e) { return; }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** A vacant cell of the page, as a rectangle in the page. */
    static android.graphics.Rect vacantCell(CellLayout page) {
        int[] cell = new int[2];
        // getVacantCell fills cell with the column and row of a free 1x1 spot, and the assert
        // fails the test on a full page.
        assertTrue(page.getVacantCell(cell, 1, 1));
        android.graphics.Rect r = new android.graphics.Rect();
        page.cellToRect(cell[0], cell[1], 1, 1, r);
        return r;
    }

    /** Long-presses an empty spot of the current page: edit mode opens. Whether the press was taken. */
    static boolean editMode(Launcher launcher) {
        CellLayout page = (CellLayout) launcher.mWorkspace.getChildAt(launcher.mWorkspace.getCurrentPage());
        android.graphics.Rect r = vacantCell(page);
        // The cell info is pointed at the centre of an empty cell, so the long click is read as a
        // press on empty space rather than on an item.
        page.setTagToCellInfoForPoint(r.centerX(), r.centerY());
        boolean taken = page.performLongClick();
        assertTrue(launcher.mWorkspace.isInOverviewMode());
        return taken;
    }

    /** The list view under root (a dialog's content or a screen). */
    public static ListView list(View root) {
        if (root instanceof ListView) return (ListView) root;
        // The condition is checked on every pass, so a view that is not a group gives zero passes
        // and the search returns null; otherwise the search is depth first and the first list
        // found wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The list of the dialog shown last: a nested settings screen or a list preference's choices. */
    public static ListView dialogList() {
        return list(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** A tap on the row of a preference list (by key) or of a list of choices (by its text). */
    public static void tap(ListView list, Object row) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Preference rows match by key; any other row matches when the adapter item itself
            // equals row, such as a choice's text.
            if (row.equals(item instanceof Preference ? ((Preference) item).getKey() : item)) {
                // A fresh row view is built for the click, and the position is also passed as the
                // row id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // No row matched: the assertion carries the value that was sought.
        throw new AssertionError(row);
    }

    /** The launcher keeps the frame clock paused: a list binds, a dialog closes, after the next frame. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** A settings screen as its intent starts it, once its list is bound. */
    public static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        frame();
        return activity;
    }

    /** Taps "Go" on the welcome: the ripple runs to its end, drawn frame by frame. */
    static void tapGo(Launcher launcher) {
        View terms = launcher.findViewById(R.id.welcome_terms);
        RippleView go = (RippleView) terms.findViewById(R.id.terms_go);
        // The ripple starts from the button's centre.
        go.animateRipple(go.getWidth() / 2f, go.getHeight() / 2f);
        // createBitmap throws for a zero width or height, so the canvas is at least 1x1 even
        // before the button is laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, go.getWidth()),
                Math.max(1, go.getHeight()), Bitmap.Config.ARGB_8888));
        waitFor(launcher, () -> {
            // Drawing is what moves the ripple on, so each poll draws once before it checks
            // whether the welcome is gone.
            go.draw(canvas);
            return terms.getVisibility() == View.GONE;
        });
    }

    /** Every view under root that stands for an item of the model. */
    static List<View> itemViews(View root) {
        List<View> out = new ArrayList<>();
        if (root.getTag() instanceof ItemInfo) out.add(root);
        // A tagged view is not searched further, so views inside an item view are never counted as
        // items of their own.
        if (root instanceof ViewGroup && !(root.getTag() instanceof ItemInfo)) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(itemViews(g.getChildAt(i)));
        }
        return out;
    }

    public static View viewFor(Launcher launcher, ComponentName cn) {
        List<View> all = itemViews(launcher.mWorkspace);
        all.addAll(itemViews(launcher.getHotseat()));
        for (View v : all) {
            // Only shortcuts are matched, by the component of their intent; the first match across
            // the pages and then the dock is returned, or null when there is none.
            if (v.getTag() instanceof ShortcutInfo) {
                Intent intent = ((ShortcutInfo) v.getTag()).intent;
                if (intent != null && cn.equals(intent.getComponent())) return v;
            }
        }
        return null;
    }

    static int rowsFor(String packageName) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                LauncherSettings.Favorites.CONTENT_URI, null, "intent LIKE ?",
                new String[] {"%" + packageName + "/%"}, null);
        // The cursor is closed even when getCount throws.
        try { return c.getCount(); } finally { c.close(); }
    }

    // The first start fills launcher.db from the default workspace; pages and dock show.
    @Test
    public void firstStartShowsDefaultWorkspace() {
        installApp(SETTINGS, "Settings");
        Launcher launcher = start().get();
        assertTrue(launcher.mWorkspace.getChildCount() >= 1);
        assertFalse(itemViews(launcher.getHotseat()).isEmpty());
        View settings = viewFor(launcher, SETTINGS);
        assertNotNull(settings);
        assertEquals("Settings", ((TextView) settings).getText().toString());
        // The database check shows that the default workspace was written, not only drawn.
        assertTrue(rowsFor("com.android.settings") > 0);
    }

    // A tap on an icon starts its app.
    @Test
    public void tapOnIconStartsItsApp() {
        installApp(SETTINGS, "Settings");
        Launcher launcher = start().get();
        // The click goes through the launcher's own handler; the shadow records the intent it
        // starts.
        viewFor(launcher, SETTINGS).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SETTINGS, started.getComponent());
    }

    // The new-install mark of an app goes once a tap on its icon has started it.
    @Test
    public void tapOnANewAppsIconClearsItsNewInstallMark() {
        Launcher launcher = start().get();
        ComponentName fresh = new ComponentName("org.example.fresh", "org.example.fresh.Main");
        installApp(fresh, "Fresh");
        // The broadcast is sent from the launcher's context; the icon appears only after the model
        // has loaded the new package.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.fresh")));
        waitFor(launcher, () -> viewFor(launcher, fresh) != null);
        View icon = viewFor(launcher, fresh);
        long installed = ((ShortcutInfo) icon.getTag()).firstInstallTime;
        NewInstallAppHelper marks = NewInstallAppHelper.getInstance();
        // A non-null answer means the app still counts as newly installed at that install time.
        assertNotNull(marks.isNewInstallApp(fresh, installed));
        icon.performClick();
        assertEquals(fresh, shadowOf(launcher).getNextStartedActivity().getComponent());
        assertNull(marks.isNewInstallApp(fresh, installed));
    }

    // A later install appears, an uninstall leaves the pages and the DB.
    @Test
    public void installedAppAppearsAndUninstalledAppGoes() {
        installApp(SETTINGS, "Settings");
        Launcher launcher = start().get();
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Main");
        installApp(notes, "Notes");
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.notes")));
        waitFor(launcher, () -> viewFor(launcher, notes) != null);
        assertNotNull(viewFor(launcher, notes));

        // The package leaves the package manager before the broadcast, so the reload no longer
        // finds it.
        shadowOf(app.getPackageManager()).removePackage("org.example.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.notes")));
        // The wait covers both the view and the rows, since the rows are deleted on the worker
        // thread and can lag behind the pages.
        waitFor(launcher, () -> viewFor(launcher, notes) == null && rowsFor("org.example.notes") == 0);
        assertNull(viewFor(launcher, notes));
        assertEquals(0, rowsFor("org.example.notes"));
    }

    // Items keep their place when the activity is made again.
    @Test
    public void itemsKeepTheirPlaceAcrossARestart() {
        installApp(SETTINGS, "Settings");
        ActivityController<Launcher> first = start();
        ItemInfo before = (ItemInfo) viewFor(first.get(), SETTINGS).getTag();
        // The first activity is destroyed completely before the second starts, so the second reads
        // the places back from the database.
        first.pause().stop().destroy();
        Launcher again = start().get();
        ItemInfo after = (ItemInfo) viewFor(again, SETTINGS).getTag();
        assertEquals(before.screenId, after.screenId);
        assertEquals(before.cellX, after.cellX);
        assertEquals(before.cellY, after.cellY);
    }

    /**
     * With a dock of two pages, the layout that the dock shows has the screen id 1000; the
     * preference is committed before start so the dock is built with it.
     */
    @Test
    public void aDockOfTwoPagesWorksOnThePageItShows() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_dock_pages", "2").commit();
        Hotseat dock = start().get().getHotseat();
        assertEquals(1000L, dock.getCurLayout().mHotseatScreenId);
    }

    // The page indicator follows the page; the chosen transition is used.
    @Test
    public void pageIndicatorFollowsThePageAndTheChosenTransitionIsUsed() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_desktop_transition_effect", "CubeIn").commit();
        Launcher launcher = start().get();
        // A suite of 30 apps installed later fills the first page and opens a second one.
        for (int i = 0; i < 30; i++) {
            // All 30 activities share one package, so the single broadcast below adds every one of
            // them.
            installApp(new ComponentName("org.example.suite", "org.example.suite.App" + i), "App " + i);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.suite")));
        Workspace workspace = launcher.mWorkspace;
        waitFor(launcher, () -> workspace.getChildCount() >= 2);
        assertTrue(workspace.getChildCount() >= 2);
        workspace.snapToPage(1);
        // Snapping only starts the scroll; the indicator changes once the frames have run the
        // scroll to its end.
        waitFor(launcher, () -> workspace.getPageIndicator().getActivePage() == 1);
        assertEquals(1, workspace.getPageIndicator().getActivePage());
        // The same instance is expected, so the manager hands out one transformer per effect and
        // the workspace keeps the one for the saved choice.
        assertSame(TransformerManager.getInstance().getTransformer(
                SettingData.getTransitionEffect("CubeIn")), workspace.mPageTransformer);
    }

    // The welcome shows on the first start only; "Go" hides it.
    @Test
    public void welcomeShowsOnceAndGoHidesIt() {
        Launcher launcher = start().get();
        View terms = launcher.findViewById(R.id.welcome_terms);
        assertEquals(View.VISIBLE, terms.getVisibility());
        tapGo(launcher);
        assertEquals(View.GONE, terms.getVisibility());
        // A second launcher in the same test: the welcome view is not there at all, not merely
        // hidden.
        Launcher again = start().get();
        assertNull(again.findViewById(R.id.welcome_terms));
    }

    // With the system bar hidden in the settings, the launcher's own bar shows the time.
    @Test
    public void statusBarCloneShowsTheTimeWhenTheSystemBarIsHidden() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_desktop_hide_notification_bar", true).commit();
        Launcher launcher = start().get();
        assertEquals(View.VISIBLE, launcher.statusBarFrameLayout.getVisibility());
        // A time tick makes the launcher's bar write the time.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        waitFor(launcher, () -> ((TextView) launcher.statusBar).length() > 0);
        CharSequence time = ((TextView) launcher.statusBar).getText();
        // One or two digits, a colon and two digits, anywhere in the text, so both 12-hour and
        // 24-hour clocks match.
        assertTrue(time.toString().matches(".*\\d{1,2}:\\d{2}.*"));
    }
}
