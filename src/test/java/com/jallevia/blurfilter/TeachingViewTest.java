/*
 * Drives the launcher's first-run guide under Robolectric. The launcher starts with the
 * choreographer paused, and the guide is asked for again from the settings screen. The clock is
 * then moved by hand so that each timed step shows in turn. Every wait goes through advance, so
 * the limits asserted here count 16 ms frames: the long-press demo within 3 s, the search page by
 * 15 s, and the replay screen 4 s later.
 */
package com.jallevia.blurfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.search.SearchActivity;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherSetting;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The user guide over the running launcher. */
@RunWith(RobolectricTestRunner.class)
public class TeachingViewTest {

    @Test
    public void guidePlaysItsStepsAndExits() {
        // The first-run welcome animates without end: frames come only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        // Waits at most 400 frames, 6.4 s of clock, until dragging is enabled.
        for (int i = 0; i < 400 && !launcher.isDraggingEnabled(); i++) advance(16);
        // Settings, "Show the guide again": the settings close and the home screen shows the guide.
        launcher.startSettings();
        // The settings start is only recorded, not run. The test builds LauncherSetting from this
        // intent and pauses and stops the launcher as if the settings covered it.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        home.pause().stop();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class, intent).setup().get();
        setting.findPreference("pref_user_guide").performClick(setting.getPreferenceScreen());
        assertTrue(setting.isFinishing());
        home.restart().start().resume();
        TeachingView guide = (TeachingView) launcher.mTeachView;
        assertTrue(Launcher.isShowTeachingView);

        // Step one (2.6 s on): the long-press demo on the desktop.
        View longClick = guide.findViewById(R.id.teaching_longclick_bg);
        int ms = 0;
        // ms keeps the time already spent, so the advance below brings the total to 15 s. A demo
        // that shows after about 2.6 s leaves about 12.4 s to run.
        for (; ms < 3000 && longClick.getVisibility() != View.VISIBLE; ms += 16) advance(16);
        assertEquals(View.VISIBLE, longClick.getVisibility());
        advance(15000 - ms);
        // Step two: the swipe demo ends in the search page.
        Intent search = shadowOf(launcher).getNextStartedActivity();
        // Other activities started in the meantime may be queued first. Each one is dropped until
        // an intent names SearchActivity, and an intent with no component counts as no match.
        while (search != null && !SearchActivity.class.getName().equals(search.getComponent() == null ? null : search.getComponent().getClassName())) {
            search = shadowOf(launcher).getNextStartedActivity();
        }
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        advance(4000);
        // Back to the replay and exit screen.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.teaching_setting_view).getVisibility());

        // Replay plays the steps again, from the first.
        guide.findViewById(R.id.teaching_replay).performClick();
        // ms restarts at zero so the replay gets the same 3 s limit as the first run.
        for (ms = 0; ms < 3000 && longClick.getVisibility() != View.VISIBLE; ms += 16) advance(16);
        assertEquals(View.VISIBLE, longClick.getVisibility());
        guide.findViewById(R.id.teaching_exit).performClick();
        assertFalse(Launcher.isShowTeachingView);
        assertNull(launcher.mTeachView);
    }

    /** Moves the clock in frame-sized steps, so each animation frame runs in its turn. */
    static void advance(int ms) {
        // ms is rounded up to whole frames: advance(20) runs two frames, 32 ms.
        for (int t = 0; t < ms; t += 16) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }
}
