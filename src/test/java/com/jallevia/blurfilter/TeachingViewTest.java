package com.jallevia.blurfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.search.SearchActivity;
import com.jallevia.launcher.Launcher;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Issue 15, job 6: the user guide over the running launcher. */
@RunWith(RobolectricTestRunner.class)
public class TeachingViewTest {

    @Test
    public void guidePlaysItsStepsAndExits() {
        // The first-run welcome animates without end: frames come only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        for (int i = 0; i < 400 && !launcher.isDraggingEnabled(); i++) advance(16);
        TeachingView guide = (TeachingView) LayoutInflater.from(launcher).inflate(R.layout.teaching_view, null);
        ((ViewGroup) launcher.findViewById(android.R.id.content)).addView(guide);
        launcher.mTeachView = guide;
        Launcher.isShowTeachingView = true;
        guide.findViews();
        guide.setupClickListeners();

        guide.findViewById(R.id.teaching_replay).performClick();
        // Step one (2.6 s on): the long-press demo on the desktop.
        View longClick = guide.findViewById(R.id.teaching_longclick_bg);
        int ms = 0;
        for (; ms < 3000 && longClick.getVisibility() != View.VISIBLE; ms += 16) advance(16);
        assertEquals(View.VISIBLE, longClick.getVisibility());
        advance(15000 - ms);
        // Step two: the swipe demo ends in the search page.
        Intent search = shadowOf(launcher).getNextStartedActivity();
        while (search != null && !SearchActivity.class.getName().equals(search.getComponent() == null ? null : search.getComponent().getClassName())) {
            search = shadowOf(launcher).getNextStartedActivity();
        }
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        advance(4000);
        // Back to the replay and exit screen.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.teaching_setting_view).getVisibility());

        guide.findViewById(R.id.teaching_exit).performClick();
        assertFalse(Launcher.isShowTeachingView);
        assertNull(launcher.mTeachView);
    }

    /** Moves the clock in frame-sized steps, so each animation frame runs in its turn. */
    static void advance(int ms) {
        for (int t = 0; t < ms; t += 16) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }
}
