/*
 * Checks the eye-protection screen and the tint overlay it controls through PrefsUtil and
 * NormalModeView. Before each test, overlay permission is granted and NormalModeView's static
 * instance is reset, so no tint from an earlier test remains. The helpers find the tint as the
 * window of type TYPE_APPLICATION_OVERLAY among those added to the WindowManager, and tap the
 * clickable content of a settings row. Tests cover the row titles, the on/off switch, the strength
 * and brightness bars, the default stored tint, and a schedule built around the current hour.
 */
package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.welrovan.sidebar.view.NormalModeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import Utils.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class EyeProtectionActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void grantOverlays() {
        ShadowSettings.setCanDrawOverlays(true);
        ReflectionHelpers.setStaticField(NormalModeView.class, "instance", null);
    }

    /** The tint window that eye protection lays over the screen, or null. */
    private View overlay() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns the first added view whose window type is the application overlay, or null when
        // the tint has been removed or never added.
        for (View view : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return view;
            }
        }
        return null;
    }

    private static void tap(EyeProtectionActivity activity, int row) {
        activity.findViewById(row).findViewById(R.id.eye_content).performClick();
    }

    @Test
    public void rowsShowTheirTitlesAndTheSwitchTintsTheScreenAndTheBarsSetTintAndDim() {
        EyeProtectionActivity activity = Robolectric.buildActivity(EyeProtectionActivity.class).setup().get();
        int[] rows = {R.id.eye_protection_switch, R.id.eye_protection_timing_switch, R.id.eye_turn_on_time, R.id.eye_end_time};
        int[] titles = {R.string.eye_protection_on, R.string.eye_protection_timing, R.string.eye_protection_start, R.string.eye_protection_end};
        // rows and titles are paired by index, so both arrays must stay in the same order.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(context.getString(titles[i]),
                    ((TextView) activity.findViewById(rows[i]).findViewById(R.id.eye_title)).getText().toString());
        }
        tap(activity, R.id.eye_protection_switch);
        assertTrue(PrefsUtil.isEyeProtectionEnabled(context));
        View tint = overlay();
        assertNotNull(tint);

        ((SeekBar) activity.findViewById(R.id.eye_protection_seekBar)).setProgress(100);
        // Full strength, progress 100, is stored as colour value 255.
        assertEquals(255, PrefsUtil.getEyeProtectionColor(context));
        // the strongest filter is clamped to 80 of 100, alpha 180
        assertEquals(180, ((ColorDrawable) tint.getBackground()).getAlpha());
        ((SeekBar) activity.findViewById(R.id.eye_protection_brightness_seekBar)).setProgress(50);
        // A brightness bar at 50 is expected to store 0.45, within 0.001.
        assertEquals(0.45f, PrefsUtil.getEyeProtectionBrightness(context), 0.001f);

        tap(activity, R.id.eye_protection_switch);
        assertFalse(PrefsUtil.isEyeProtectionEnabled(context));
        assertNull(overlay());
    }

    @Test
    public void openingTheScreenKeepsTheStoredTint() {
        Robolectric.buildActivity(EyeProtectionActivity.class).setup();
        // With no value stored beforehand, opening the screen must leave 128 as the stored tint.
        assertEquals(128, PrefsUtil.getEyeProtectionColor(context));
    }

    @Test
    public void scheduleTintsOnlyInsideItsWindow() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The window starts at the current hour and ends two hours later, modulo 24, so the
        // current time always falls inside it. For example, at hour 23 the window runs from 23:00
        // to 1:00.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_protection_start_time", hour + ":00")
                .putString("pref_protection_end_time", ((hour + 2) % 24) + ":00").commit();
        EyeProtectionActivity activity = Robolectric.buildActivity(EyeProtectionActivity.class).setup().get();
        tap(activity, R.id.eye_protection_timing_switch);
        assertTrue(PrefsUtil.isTimingProtectionEnabled(context));
        assertTrue(PrefsUtil.isEyeProtectionEnabled(context));
        assertNotNull(overlay());

        // a schedule that has already ended takes the tint away
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_protection_start_time", ((hour + 22) % 24) + ":00")
                .putString("pref_protection_end_time", ((hour + 23) % 24) + ":00").commit();
        // Re-evaluates the schedule directly, so the new times take effect inside the test. The
        // timed window being closed must turn protection off and remove the overlay.
        NormalModeView.getInstance(context).updateSchedule();
        assertFalse(PrefsUtil.isEyeProtectionEnabled(context));
        assertNull(overlay());
    }
}
