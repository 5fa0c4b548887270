/*
 * Drives the side page of a running launcher with synthetic touch input and real drawing. swipe
 * sends a drag through the window's root view and then calls frames, which draws the window many
 * times so slides and animations can finish. cards reads the card list's children by class. The
 * first test opens the page by swiping and closes it again. The second test opens the card editor
 * from the page, changes the card list there, and checks the new order once the launcher is back
 * in front.
 */
package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.jallevia.slidingmenu.custom.DefaultLauncherHint;
import com.jallevia.slidingmenu.custom.SidebarEditActivity;
import com.jallevia.slidingmenu.custom.SidebarEditWidget;
import com.jallevia.slidingmenu.custom.SuggestWidget;
import com.jallevia.slidingmenu.custom.ThemeWidget;
import com.jallevia.slidingmenu.custom.WallpaperWidget;
import com.jallevia.slidingmenu.custom.WeatherWidget;
import com.jallevia.slidingmenu.lib.SidebarLayoutCustom;
import com.jallevia.slidingmenu.lib.SlidingMenu;
import com.jallevia.widget.CalendarWidgetView;
import com.jallevia.widget.ClockWidget;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The side page, from the running launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SidePageTest {

    /** A finger drag across the screen, from one side (10 px in) to the other. */
    static void swipe(Launcher launcher, boolean right) {
        View root = launcher.getWindow().getDecorView();
        int w = root.getWidth(), y = root.getHeight() / 2;
        // Worked example for right=true and w=480: from=10 and step=(480-20)/10=46, so the moves
        // land at 56, 102, … 470, ending 10 px from the far edge. With right=false, from=470 and
        // step=-46, ending at 10.
        float from = right ? 10 : w - 10, step = (right ? w - 20 : 20 - w) / 10f;
        long t = SystemClock.uptimeMillis();
        // Every event shares downTime t, and event times advance 30 ms per move, so the drag has a
        // finite, measurable speed.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, from + step * i, y, 0));
        }
        // The up event lands at the last move's point, 330 ms after down, so release adds no extra
        // distance.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, from + step * 10, y, 0));
        // The slide itself is animated, so callers can check isMenuShowing only after these
        // frames.
        frames(launcher);
    }

    /** Frames of the screen for a while: the content settles as it is drawn. */
    static void frames(Launcher launcher) {
        View root = launcher.getWindow().getDecorView();
        // One offscreen bitmap the size of the window is reused for every frame. The decor view
        // must already be laid out, because createBitmap throws on a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            // The condition is always true, so waitFor is used only for the queued work it runs;
            // 40 rounds of that work plus a draw give running animations time to end.
            LauncherTest.waitFor(launcher, () -> true);
            root.draw(canvas);
        }
    }

    /** The side page's cards, top to bottom, without the set-default hint and the bottom spacer. */
    static List<Class<?>> cards(Launcher launcher) {
        ViewGroup list = launcher.getSlidingMenu().getMenu().findViewById(R.id.list_widget);
        List<Class<?>> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            Class<?> c = list.getChildAt(i).getClass();
            // Classes are compared exactly, so only a plain View is dropped as the spacer, and
            // subclasses of View still count as cards.
            if (c != DefaultLauncherHint.class && c != View.class) cards.add(c);
        }
        return cards;
    }

    // A swipe from the left edge slides the home screen aside and shows the today view;
    // a swipe back across it brings the home screen back.
    @Test
    public void swipeRightOpensTheTodayViewWithItsCards() {
        Launcher launcher = LauncherTest.start().get();
        LauncherTest.tapGo(launcher);
        SlidingMenu menu = launcher.getSlidingMenu();
        assertFalse(menu.isMenuShowing());
        swipe(launcher, true);
        assertTrue(menu.isMenuShowing());
        // isShown also requires every ancestor to be visible, so this proves the list is really on
        // screen and not merely flagged open.
        assertTrue(menu.getMenu().findViewById(R.id.list_widget).isShown());
        assertTrue(((ViewGroup) menu.getMenu()).getChildAt(0) instanceof SidebarLayoutCustom);
        // This is the default card order, top to bottom; any change to the default cards must be
        // mirrored here.
        assertEquals(Arrays.asList(WeatherWidget.class, SuggestWidget.class,
                CalendarWidgetView.class, ClockWidget.class, ThemeWidget.class, WallpaperWidget.class, SidebarEditWidget.class),
                cards(launcher));
        swipe(launcher, false);
        assertFalse(menu.isMenuShowing());
        // The menu view itself is no longer shown, not just flagged as closed.
        assertFalse(menu.getMenu().isShown());
    }

    // "Edit" opens the card editor; a card taken off and one put back at the end show so.
    @Test
    public void editTakesOffAndReordersTheCards() {
        ActivityController<Launcher> controller = LauncherTest.start();
        Launcher launcher = controller.get();
        LauncherTest.tapGo(launcher);
        swipe(launcher, true);
        // Drops activities started while the launcher opened, so the next started activity read
        // below can only come from Edit.
        shadowOf(launcher).clearNextStartedActivities();
        RippleView edit = launcher.getSlidingMenu().getMenu().findViewById(R.id.sidebar_edit);
        // The ripple is started by hand, and the button is drawn inside the wait so the ripple
        // keeps advancing until some activity start is recorded.
        edit.animateRipple(1, 1);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // A one-element array lets the lambda hand back the intent it found, since a lambda can
        // only capture effectively final locals.
        Intent[] started = new Intent[1];
        LauncherTest.waitFor(launcher, () -> {
            edit.draw(canvas);
            return (started[0] = shadowOf(launcher).getNextStartedActivity()) != null;
        });
        assertEquals(SidebarEditActivity.class.getName(), started[0].getComponent().getClassName());

        // the editor covers the launcher: the system hides its window until it comes back
        controller.pause().stop();
        // Marks the launcher window hidden while the editor covers it; it is marked visible again
        // before the final check.
        launcher.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(false);
        SidebarEditActivity editor = Robolectric.buildActivity(SidebarEditActivity.class, started[0]).setup().get();
        RecyclerView shown = editor.findViewById(R.id.selected_recyclerview);
        RecyclerView others = editor.findViewById(R.id.unselected_recyclerview);
        // A condition that never holds keeps waitFor running for its whole span, giving the
        // editor's lists time to bind their rows before positions are looked up.
        LauncherTest.waitFor(launcher, () -> false);
        // take the weather and the clock off, then put the weather back: it goes last
        shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.controls_operation).performClick();
        LauncherTest.waitFor(launcher, () -> false);
        shown.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.controls_operation).performClick();
        LauncherTest.waitFor(launcher, () -> false);
        others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.controls_operation).performClick();
        // Done is expected to save the selection and close the editor, which isFinishing confirms.
        editor.findViewById(R.id.select_used_done).performClick();
        assertTrue(editor.isFinishing());

        // The launcher comes back through restart and resume, just as after the editor closes,
        // before the cards are read again.
        controller.restart().resume();
        launcher.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        frames(launcher);
        // The clock is gone, and the weather card now comes after the other cards but still before
        // the edit card.
        assertEquals(Arrays.asList(SuggestWidget.class, CalendarWidgetView.class,
                ThemeWidget.class, WallpaperWidget.class, WeatherWidget.class, SidebarEditWidget.class), cards(launcher));
    }
}
