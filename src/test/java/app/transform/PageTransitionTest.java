/*
 * Checks that each page transition effect named in the settings bends, turns, scales or fades the
 * home and drawer pages during a scroll, while the plain effects only slide them. The first test
 * sets each effect straight on a laid-out Workspace and scrolls it halfway between its first two
 * pages. The second test picks effects through the settings and drawer preference screens, then
 * drags real pages with a touch gesture. Both tests need at least two laid-out pages, because
 * every check reads children 0 and 1. The helper moved is what both tests use to decide whether a
 * page was transformed.
 */
package app.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jallevia.launcher.LauncherTest.frame;
import static com.jallevia.launcher.LauncherTest.dialogList;
import static com.jallevia.launcher.LauncherTest.open;
import static com.jallevia.launcher.LauncherTest.tap;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jallevia.launcher.DrawerPrefActivity;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.LauncherTest;
import com.jallevia.launcher.PagedView;
import com.jallevia.launcher.PrimeFeaturesPrefActivity;
import com.jallevia.launcher.Workspace;
import com.jallevia.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Method;
import java.time.Duration;

/** The transition effects move the home and drawer pages as they scroll. */
@RunWith(RobolectricTestRunner.class)
public class PageTransitionTest {

    /**
     * True when the page differs from an untouched view in any of translation, rotation, scale or
     * alpha. Untouched means zero translation and rotation and a scale and alpha of 1, so a pure
     * slide done by scrolling the parent reads as not moved.
     */
    private static boolean moved(View page) {
        return page.getTranslationX() != 0 || page.getTranslationY() != 0 || page.getRotation() != 0
                || page.getRotationX() != 0 || page.getRotationY() != 0 || page.getScaleX() != 1
                || page.getScaleY() != 1 || page.getAlpha() != 1;
    }

    @Test
    public void everyOfferedEffectMovesThePagesHalfwayThroughAScroll() throws Exception {
        // the first-run welcome animates without end: frames come only as the clock moves
        ShadowChoreographer.setPaused(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // Moves the paused main-looper clock 16 ms at a time, for at most 400 steps (6.4 s of
        // simulated time), and stops as soon as the launcher allows dragging. The short real sleep
        // also gives background threads wall-clock time to run between frames.
        for (int i = 0; i < 400 && !launcher.isDraggingEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
        Workspace workspace = launcher.mWorkspace;
        // The checks read children 0 and 1, so empty screens are added until there are at least
        // two.
        while (workspace.getChildCount() < 2) {
            workspace.insertNewWorkspaceScreen(workspace.getNextScreenId());
        }
        // Before layout every child reports a left of 0, so the halfway scroll below would be a
        // scroll to 0 and no transform would be applied.
        workspace.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        workspace.layout(0, 0, 1080, 1800);
        // The setter takes an int effect id and is reached through reflection with setAccessible.
        Method use = PagedView.class.getDeclaredMethod("setPageTransformer", int.class);
        use.setAccessible(true);

        String[] offered = {"Tablet", "ZoomIn", "ZoomOut", "RotateUp", "RotateDown", "CylinderIn",
                "CylinderOut", "CubeIn", "CubeOut", "Flip", "Stack", "Accordian", "Wave", "InAndOut", "TouchWiz"};
        for (String effect : offered) {
            // Returning to 0 first makes the halfway scroll a real change of position for every
            // effect, not a repeat of the last effect's position.
            workspace.scrollTo(0, 0);
            use.invoke(workspace, SettingData.getTransitionEffect(effect));
            // halfway from the first page to the second
            workspace.scrollTo(workspace.getChildAt(1).getLeft() / 2, 0);
            // One transformed page is enough, since some effects change only the incoming or only
            // the outgoing page.
            assertTrue(effect, moved(workspace.getChildAt(0)) || moved(workspace.getChildAt(1)));
        }
        // "Standard" and "None" only slide the pages
        for (String plain : new String[]{"Standard", "None"}) {
            workspace.scrollTo(0, 0);
            use.invoke(workspace, SettingData.getTransitionEffect(plain));
            workspace.scrollTo(workspace.getChildAt(1).getLeft() / 2, 0);
            // These two must leave both pages at identity even halfway through the scroll.
            assertFalse(plain, moved(workspace.getChildAt(0)) || moved(workspace.getChildAt(1)));
        }
    }

    /** A finger drags the pages halfway to the next one and stays there. */
    static boolean dragMovesPages(PagedView pages) {
        // Same 1080 by 1800 layout as the first test, so page 1 starts one page width to the
        // right.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1800);
        long t = SystemClock.uptimeMillis();
        // Sends ten events from x = 900 down to 360 in 60 px steps: a DOWN at 900, then MOVEs at
        // 840, 780, …, 360, with event times 0 to 540 ms after t. That is a 540 px leftward drag,
        // half of the 1080 px width. No UP is sent, so the pages are read mid-gesture and cannot
        // settle back.
        for (int x = 900, a = MotionEvent.ACTION_DOWN; x >= 360; x -= 60, a = MotionEvent.ACTION_MOVE) {
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 900 - x, a, x, 900, 0));
        }
        return moved(pages.getChildAt(0)) || moved(pages.getChildAt(1));
    }

    @Test
    public void transitionsChosenInTheSettingsMoveTheHomeAndTheDrawerPages() {
        // Six installed apps give the drawer enough content to fill more than one page.
        for (int i = 0; i < 6; i++) {
            LauncherTest.installApp(new ComponentName("com.example.a" + i, "com.example.a" + i + ".Main"), "App " + i);
        }
        ActivityController<Launcher> home = LauncherTest.start();
        Launcher launcher = home.get();
        launcher.startSettings();
        LauncherSetting setting = open(LauncherSetting.class, shadowOf(launcher).getNextStartedActivity());
        tap(setting.getListView(), "desktop");
        tap(dialogList(), "pref_desktop_transition_effect");
        ListView effects = dialogList();
        // a premium effect of an unpaid user opens the premium screen and is not taken
        tap(effects, "Cube out");
        // Choosing the effect must start the premium screen and not store the choice. The stored
        // value is checked only after the free effect below.
        assertEquals(PrimeFeaturesPrefActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        tap(effects, "Rotate up");
        // Runs a frame so the dialog's choice is written before the stored value is read.
        frame();
        assertEquals("RotateUp", SettingData.getDesktopTransition(setting));

        tap(setting.getListView(), "pref_drawer");
        // Tapping the drawer entry starts a separate preference activity, which is opened from the
        // intent the settings screen started.
        DrawerPrefActivity drawer = open(DrawerPrefActivity.class, shadowOf(setting).getNextStartedActivity());
        tap(drawer.getListView(), "pref_drawer_transition_effect");
        tap(dialogList(), "Zoom out");
        frame();
        assertEquals("ZoomOut", SettingData.getDrawerTransition(drawer));

        // back on the home screen: a swipe moves the pages with the chosen effects
        home.pause().resume();
        // The effect chosen above is used here, after the home activity is paused and resumed.
        Workspace workspace = launcher.mWorkspace;
        while (workspace.getChildCount() < 2) {
            workspace.insertNewWorkspaceScreen(workspace.getNextScreenId());
        }
        assertTrue(dragMovesPages(workspace));
        // A one-by-one drawer grid puts each of the six apps on a page of its own, so the drawer
        // has at least the two pages the drag reads.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putInt("pref_drawer_grid_cloumn_size", 1).putInt("pref_drawer_grid_row_size", 1).commit();
        launcher.showAllApps(false, true);
        launcher.mAppsCustomizeContent.refreshAppsViewAfterChangeOrientation();
        // The same half-page drag must transform the drawer pages with the drawer's effect.
        assertTrue(dragMovesPages(launcher.mAppsCustomizeContent));
    }
}
