/*
 * Exercises the launcher's settings screen, LauncherSetting, and the screens its entries open.
 * Most tests open it through the launcher's own menu entry. They then tap a preference by key, and
 * either confirm the dialog it shows or build the next activity from the intent it started. Each
 * test checks the value stored through SettingData and, in some cases, how the launcher or another
 * screen reacts to it. The drawer-grid test instead drives a full round trip: from edit mode to
 * settings, then back to the launcher and into the app drawer. Because the main looper is paused,
 * some screens are idled and laid out by hand before their list rows exist.
 */
package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jallevia.launcher.gesture.AppChooserActivity;
import com.jallevia.launcher.hide.ChoseNotificationAppActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.dock.DockBgSettingActivity;
import com.jallevia.launcher.setting.pref.DesktopScreenManagementPrefActivity;
import com.jallevia.launcher.setting.pref.DisplayPreActivity;
import com.jallevia.launcher.setting.pref.GestureAndButtonsPrefActivity;
import com.jallevia.launcher.setting.pref.LibrarySettingActivity;
import com.jallevia.launcher.util.AppUtil;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The launcher's settings screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingTest {

    /** The launcher's menu entry (Launcher.startSettings) opens the screen its intent resolves to. */
    private static LauncherSetting openSettings() {
        Launcher launcher = LauncherTest.start().get();
        launcher.startSettings();
        // The intent is checked by resolving it through the package manager rather than by class
        // name, so the manifest entry it points to is checked too.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LauncherSetting.class.getName(), launcher.getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(LauncherSetting.class, intent).setup().get();
    }

    /** The confirm button of the dialog shown last (the first of the MaterialDialog's buttons). */
    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout buttons = dialog.getWindow().getDecorView().findViewById(R.id.buttonLayout);
        // Only the first child of buttonLayout is clicked; the dialog must already be showing.
        buttons.getChildAt(0).performClick();
    }

    /** The launcher's endless first-run animation keeps the frame clock paused: lay a screen out by hand. */
    private static void layOut(android.app.Activity activity) {
        // Idles posted work before measuring, then lays out at a fixed 480×800 so that list views
        // create their row children.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    private static void click(LauncherSetting setting, String key) {
        // Preferences only react to performClick when given the screen they belong to.
        setting.findPreference(key).performClick(setting.getPreferenceScreen());
    }

    @Test
    public void opensWithItsNestedScreensAndSavesAChange() {
        LauncherSetting setting = openSettings();
        for (String key : new String[]{"common", "notification_center", "desktop", "dock", "folder", "theme",
                "pref_control_center", "gesture", "more", "about"}) {
            assertTrue(key, setting.findPreference(key) instanceof PreferenceScreen);
        }
        // Dock labels: the switch shows the stored value and a tap stores the other one.
        CheckBoxPreference label = (CheckBoxPreference) setting.findPreference("pref_dock_show_label");
        // The stored value is read before the tap, so the test works whichever default is in
        // place.
        boolean before = SettingData.getShowDockAppLabel(setting);
        assertEquals(before, label.isChecked());
        click(setting, "pref_dock_show_label");
        assertEquals(!before, SettingData.getShowDockAppLabel(setting));
    }

    @Test
    public void desktopGridDialogStoresRowsAndColumns() {
        LauncherSetting setting = openSettings();
        click(setting, "pref_desktop_grid_size");
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) content.findViewById(R.id.picker1)).setValue(6);
        ((NumberPicker) content.findViewById(R.id.picker2)).setValue(5);
        confirmLatestDialog();

        assertEquals(6, SettingData.getDesktopGridRow(setting));
        assertEquals(5, SettingData.getDesktopGridColumn(setting));
        assertEquals("6 x 5", setting.findPreference("pref_desktop_grid_size").getSummary().toString());
        // The device profile must pick up the new row count without a restart.
        assertEquals(6, (int) LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().numRows);
    }

    @Test
    public void dockBackgroundScreenSavesItsShapeWhenLeft() {
        LauncherSetting setting = openSettings();
        click(setting, "pref_dock_background");
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(DockBgSettingActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<DockBgSettingActivity> dock = Robolectric.buildActivity(DockBgSettingActivity.class, next).setup();
        ((RadioGroup) dock.get().findViewById(R.id.dock_shape_group)).check(R.id.shape_round);
        // Pausing the screen is what stores the chosen shape; the check follows the pause.
        dock.pause();
        assertEquals(3, SettingData.getDockBgShape(dock.get()));
    }

    @Test
    public void folderGridDialogStoresTheLargestFolderGrid() {
        LauncherSetting setting = openSettings();
        click(setting, "pref_max_folder_grid");
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) content.findViewById(R.id.picker1)).setValue(4);
        ((NumberPicker) content.findViewById(R.id.picker2)).setValue(3);
        confirmLatestDialog();

        assertEquals(4, SettingData.getMaxFolderGridRow(setting));
        assertEquals(3, SettingData.getMaxFolderGridColumn(setting));
    }

    @Test
    public void gesturesOfAnUnpaidUserStayLocked() {
        LauncherSetting setting = openSettings();
        click(setting, "pref_gesture_and_buttons");
        Intent next = shadowOf(setting).getNextStartedActivity();
        GestureAndButtonsPrefActivity gestures = Robolectric.buildActivity(GestureAndButtonsPrefActivity.class, next)
                .setup().get();

        // A free gesture opens the action chooser; a premium one opens the premium screen.
        gestures.findPreference("pref_guesture_swipe_down").performClick(gestures.getPreferenceScreen());
        assertEquals(AppChooserActivity.class.getName(),
                shadowOf(gestures).getNextStartedActivity().getComponent().getClassName());
        gestures.findPreference("pref_guesture_pinch_in").performClick(gestures.getPreferenceScreen());
        assertEquals(PrimeFeaturesPrefActivity.class.getName(),
                shadowOf(gestures).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restoreDefaultsPutsTheDesktopGridBack() {
        LauncherSetting setting = openSettings();
        // The row count is changed first, so restoring the defaults has something to put back.
        SettingData.setDesktopGridRow(setting, 7);
        click(setting, "pref_restore_default");
        confirmLatestDialog();
        assertEquals(SettingData.getDesktopGridRowDefault(setting), SettingData.getDesktopGridRow(setting));
    }

    /** Opens a linked screen from its entry on the main screen. */
    private static <T extends android.app.Activity> T openLinked(LauncherSetting setting, String key, Class<T> screen) {
        // Taps the entry, checks that the started intent names the expected class, and builds that
        // screen from it.
        click(setting, key);
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void drawerScreenStoresTheAToZBarAndTellsTheDrawer() {
        DrawerPrefActivity drawer = openLinked(openSettings(), "pref_drawer", DrawerPrefActivity.class);
        boolean before = SettingData.getDrawerEnableQuickAZBar(drawer);
        drawer.findPreference("pref_drawer_enable_quick_A_Z_bar").performClick(drawer.getPreferenceScreen());
        assertEquals(!before, SettingData.getDrawerEnableQuickAZBar(drawer));
        // Besides storing the value, the tap must broadcast ACTION_CHANGE_APPS_DRAWER so a running
        // drawer can rebuild.
        assertTrue(shadowOf(drawer.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> LauncherIntent.Action.ACTION_CHANGE_APPS_DRAWER.equals(i.getAction())));
    }

    @Test
    public void drawerGridChosenInTheSettingsShowsInTheDrawerOnReturn() {
        // Forty apps are enough to fill the first drawer page for both grids tried below: 4×6 = 24
        // and 4×10 = 40.
        for (int i = 0; i < 40; i++) {
            LauncherTest.installApp(new ComponentName("com.example.app" + i, "com.example.app" + i + ".Main"), "App " + i);
        }
        ActivityController<Launcher> home = LauncherTest.start();
        Launcher launcher = home.get();
        LauncherTest.tapGo(launcher);
        View root = launcher.getWindow().getDecorView();
        // Each column count is a full round trip. The launcher is paused and stopped while the
        // settings are in front, and restarted and resumed afterwards, as happens when the user
        // goes back.
        for (int columns : new int[]{6, 10}) {
            LauncherTest.editMode(launcher);
            launcher.findViewById(R.id.settings_button).performClick();
            LauncherTest.waitFor(launcher, () -> shadowOf(launcher).peekNextStartedActivity() != null);
            home.pause().stop();
            LauncherSetting setting = LauncherTest.open(LauncherSetting.class, shadowOf(launcher).getNextStartedActivity());
            LauncherTest.tap(setting.getListView(), "pref_drawer");
            DrawerPrefActivity drawer = LauncherTest.open(DrawerPrefActivity.class, shadowOf(setting).getNextStartedActivity());
            LauncherTest.tap(drawer.getListView(), "pref_drawer_grid_size");
            View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((NumberPicker) content.findViewById(R.id.picker1)).setValue(4);
            ((NumberPicker) content.findViewById(R.id.picker2)).setValue(columns);
            confirmLatestDialog();

            // The settings' broadcast comes to the launcher on its main thread; then the user goes
            // back, leaves edit mode and swipes up.
            LauncherTest.frame();
            home.restart().resume();
            launcher.onBackPressed();
            LauncherTest.waitFor(launcher, () -> !launcher.mWorkspace.isInOverviewMode());
            HomeGesturesTest.swipe(launcher, HomeGesturesTest.at(launcher, 0.5f, 0.7f), HomeGesturesTest.at(launcher, 0.5f, 0.3f));
            // The drawer fades in after the next frame draws.
            LauncherTest.frame();
            root.getViewTreeObserver().dispatchOnDraw();
            LauncherTest.waitFor(launcher, () -> launcher.mStateAnimation == null);
            assertTrue(launcher.isAllAppsVisible() && launcher.mAppsCustomizeTabHost.getAlpha() == 1f);
            CellLayout page = (CellLayout) launcher.mAppsCustomizeContent.getPageAt(0);
            List<View> icons = LauncherTest.itemViews(page);
            // The rows, columns and icon count are compared as one string, so a failure shows all
            // three. For 10 columns it reads "4 x 10, 40".
            assertEquals("4 x " + columns + ", " + 4 * columns,
                    page.getCountY() + " x " + page.getCountX() + ", " + icons.size());
            // Every icon of the page lies wholly inside the page and the screen.
            int[] at = new int[2];
            page.getLocationInWindow(at);
            // The page's rectangle is clipped to the window; intersect returns false if they don't
            // overlap at all.
            Rect bounds = new Rect(at[0], at[1], at[0] + page.getWidth(), at[1] + page.getHeight());
            assertTrue(bounds.intersect(0, 0, root.getWidth(), root.getHeight()));
            for (View icon : icons) {
                icon.getLocationInWindow(at);
                assertTrue(bounds.contains(new Rect(at[0], at[1], at[0] + icon.getWidth(), at[1] + icon.getHeight())));
            }
            launcher.onBackPressed();
            // Closing the drawer and waiting for its animation leaves the launcher in the same
            // state for the next round.
            LauncherTest.waitFor(launcher, () -> launcher.mStateAnimation == null);
        }
    }

    @Test
    public void displayScreenTurnsNightModeOnAndTheScreensBuiltAgainListTheirEntries() {
        LauncherSetting setting = openSettings();
        click(setting, "pref_display");
        Intent toDisplay = shadowOf(setting).getNextStartedActivity();
        DisplayPreActivity display = LauncherTest.open(DisplayPreActivity.class, toDisplay);
        assertFalse(SettingData.getNightModeEnable(display));
        LauncherTest.tap(display.getListView(), "pref_display_dark_mode");
        assertTrue(SettingData.getNightModeEnable(display));
        // Turning night mode on finishes the display screen. It comes back through the activity it
        // starts, which is opened next.
        assertTrue(display.isFinishing());
        // both screens come back in the night theme, their lists bound once their first frame is drawn
        DisplayPreActivity dark = LauncherTest.open(DisplayPreActivity.class, shadowOf(display).getNextStartedActivity());
        assertTrue(dark.getListView().getAdapter().getCount() > 0);
        // Passing RESULT_CANCELED back to the main screen makes it start a new copy of itself,
        // which is then opened in the night theme.
        shadowOf(setting).receiveResult(toDisplay, android.app.Activity.RESULT_CANCELED, null);
        LauncherSetting darkSetting = LauncherTest.open(LauncherSetting.class, shadowOf(setting).getNextStartedActivity());
        assertTrue(darkSetting.getListView().getAdapter().getCount() > 0);
    }

    @Test
    public void libraryScreenTurnsTheAppLibraryOnAndOff() {
        LibrarySettingActivity library = openLinked(openSettings(), "pref_app_library", LibrarySettingActivity.class);
        CheckBoxPreference enabled = (CheckBoxPreference) library.findPreference("pref_app_library");
        boolean before = SettingData.getAppLibraryEnable(library);
        assertEquals(before, enabled.isChecked());
        enabled.performClick(library.getPreferenceScreen());
        assertEquals(!before, SettingData.getAppLibraryEnable(library));
    }

    @Test
    public void launcherModelSwitchStoresTheModelAndAsksForAReload() {
        LauncherSetting setting = openSettings();
        Preference model = setting.findPreference("pref_launcher_model");
        // The static flag is reset first, so only the listener calls below can set it.
        LauncherSetting.mRestartLauncher = false;
        // Choosing "launcher_model_x" is rejected, and the restart flag stays clear. Choosing
        // "launcher_model_ios" is accepted, stored and marks the launcher for a restart.
        assertFalse(model.getOnPreferenceChangeListener().onPreferenceChange(model, "launcher_model_x"));
        assertFalse(LauncherSetting.mRestartLauncher);
        assertTrue(model.getOnPreferenceChangeListener().onPreferenceChange(model, "launcher_model_ios"));
        assertEquals("launcher_model_ios", SettingData.getLauncherModel(setting));
        assertTrue(LauncherSetting.mRestartLauncher);
    }

    @Test
    public void missedCallCountShowsTheAppPickedForIt() {
        LauncherTest.installApp(new ComponentName("com.example.dialer", "com.example.dialer.Main"), "Dialer");
        LauncherSetting setting = openSettings();
        click(setting, "pref_more_missed_call_count");
        Intent next = shadowOf(setting).getNextStartedActivity();
        ChoseNotificationAppActivity chooser = Robolectric.buildActivity(ChoseNotificationAppActivity.class, next)
                .setup().get();
        ListView list = chooser.findViewById(R.id.appList);
        // The list only has row views after a manual layout, and the loop below reads rows through
        // their AppInfo tags.
        layOut(chooser);
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Dialer".equals(String.valueOf(((AppInfo) list.getChildAt(i).getTag()).title))) {
                list.getChildAt(i).performClick();
            }
        }
        layOut(chooser);
        chooser.findViewById(R.id.done).performClick();
        // The choice is stored as package, class and label, each followed by a semicolon.
        assertEquals("com.example.dialer;com.example.dialer.Main;Dialer;",
                SettingData.getNotificationAppsPkg(chooser, "pref_more_missed_call_count_string"));
    }

    @Test
    public void setDefaultLauncherOpensTheHomeChooserAndFeedbackItsScreen() {
        LauncherSetting setting = openSettings();
        // The only home app here is this launcher: the switch is on, and turning it off lets the
        // user choose the home app again.
        assertTrue(((CheckBoxPreference) setting.findPreference("pref_set_default_launcher")).isChecked());
        click(setting, "pref_set_default_launcher");
        // The home chooser's intent is taken from the application's queue of started activities.
        Intent home = shadowOf(setting.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        click(setting, "pref_feedback");
        Intent feedback = shadowOf(setting).getNextStartedActivity();
        // The feedback intent only has to resolve to some activity.
        assertNotNull(setting.getPackageManager().resolveActivity(feedback, 0));
    }

    @Test
    public void premiumPurchaseOfAnUnpaidUserIsRefusedWithARetryAndStaysLocked() {
        // Started without the Launcher: with the Launcher running, the refusal is broadcast but the
        // retry dialog doesn't come up under Robolectric (open).
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();
        PrimeFeaturesPrefActivity features = openLinked(setting, "pref_prime", PrimeFeaturesPrefActivity.class);
        features.findViewById(R.id.prime_features_buy).performClick();
        PrimeSubsectionActivity subsection = Robolectric.buildActivity(PrimeSubsectionActivity.class,
                shadowOf(features).getNextStartedActivity()).setup().get();
        // This launcher sells its premium on its own screen.
        assertTrue(subsection.isFinishing());
        PrimeActivityShow prime = Robolectric.buildActivity(PrimeActivityShow.class,
                shadowOf(subsection).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        prime.findViewById(R.id.show_prime_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.title);
        // After the refused purchase, the latest dialog's title must be the prime_fail string, and
        // neither the premium status nor the feature unlock may be set.
        assertEquals(prime.getString(R.string.prime_fail), title.getText().toString());
        assertFalse(AppUtil.isPrimeUser(prime));
        assertFalse(AppUtil.isFeatureUnlock(prime));
    }

    @Test
    public void desktopScreenManagementLocksTheDesktop() {
        DesktopScreenManagementPrefActivity screens = openLinked(openSettings(), "pref_desktop_screen_management",
                DesktopScreenManagementPrefActivity.class);
        assertFalse(SettingData.getDesktopLockDesktop(screens));
        screens.findPreference("pref_desktop_lock_desktop").performClick(screens.getPreferenceScreen());
        // The workspace refuses drags while the desktop is locked and not unlocked for the moment.
        assertTrue(SettingData.getDesktopLockDesktop(screens));
        // Turning the lock on must not also set the temporary unlock.
        assertFalse(SettingData.getDesktopUnLockDesktop(screens));
    }
}
