/*
 * Robolectric tests for the launcher's built-in widgets. Most tests start the launcher as home,
 * add a widget through the edit-mode widgets panel, and check what the widget shows and what a tap
 * on it starts or changes. The helpers form a chain: startLauncher, then openWidgetsPanel, which
 * empties the started-activity queue, then tapWidgetEntry, which finds the entry by widget id,
 * then findWidget, which locates the placed view. Background work runs on real threads while the
 * main looper only moves when told, so tests alternate real sleeps with advancing the looper
 * clock. Memory, battery and weather inputs come from shadows, sticky broadcasts, preferences or a
 * local server, set before the widget reads them.
 */
package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.graphics.Canvas;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.example.search.SearchActivity;
import com.jallevia.switchwidget.SettingSwitchActivity;
import com.jallevia.widget.freestyle.FreeStyleSelectStyleActivity;
import com.jallevia.widget.freestyle.FreeStyleSettingActivity;
import com.jallevia.widget.freestyle.util.FreeStylePrefs;
import com.jallevia.widget.rahmen.SelectPhotoHideActivity;
import com.jallevia.widget.rahmen.SelectRahmenActivity;
import com.jallevia.widget.clock.ClockSettingActivity;
import com.weather.server.WeatherServer;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;
import com.jallevia.widget.SamsungWeatherClockView;
import com.jallevia.widget.WeatherClockWidgetView;

import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;

/** The launcher's own widgets, each added from edit mode of the running Launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi") // a phone's screen, so the pages have their usual rows
public class KKWidgetsTest {

    /** Starts the launcher as home (see LauncherTest) and closes the first-run welcome with "Go". */
    static Launcher startLauncher() {
        Launcher launcher = LauncherTest.start().get();
        // The welcome must be closed before edit mode or widget taps are tried on the workspace.
        LauncherTest.tapGo(launcher);
        return launcher;
    }

    /**
     * Forces a measure and layout pass over the whole window at the display size, so views found
     * later have real widths and positions.
     */
    static void layoutAll(Launcher launcher) {
        View root = launcher.getWindow().getDecorView();
        int w = launcher.getResources().getDisplayMetrics().widthPixels;
        int h = launcher.getResources().getDisplayMetrics().heightPixels;
        // Exact specs at the display size make the root take the whole screen. With the qualifiers
        // above that is 360dp by 780dp at xhdpi, which is 720 by 1560 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        // Three short idles run callbacks the layout pass posted, along with any those callbacks
        // post in turn.
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets background tasks and the UI thread run for a while. */
    static void runFor(int seconds) throws InterruptedException {
        // Each round sleeps 40 ms of real time so worker threads progress, then advances the
        // looper clock 200 ms. For example, runFor(8) is 40 rounds: 8 seconds of looper time but
        // about 1.6 seconds of real waiting.
        for (int i = 0; i < seconds * 5; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Takes the icons off the current page, as a user makes room for a big widget. */
    static void clearCurrentPage(Launcher launcher) {
        CellLayout page = (CellLayout) launcher.mWorkspace.getChildAt(launcher.mWorkspace.getCurrentPage());
        ViewGroup items = page.getShortcutsAndWidgets();
        // Always takes child 0 until none are left, since removing a view shifts the remaining
        // children down.
        while (items.getChildCount() > 0) {
            View v = items.getChildAt(0);
            // Deleting the database row as well keeps the item from being reloaded onto the page.
            LauncherModel.deleteItemFromDatabase(launcher, (ItemInfo) v.getTag());
            page.removeView(v);
        }
        LauncherTest.settle();
    }

    /** Opens edit mode from a long press on empty space, on its widgets tab. */
    static EditModePagedView openWidgetsPanel(Launcher launcher) {
        // Each call pops one recorded intent, so the loop ends when the queue is empty. Later
        // getNextStartedActivity calls then return only intents caused by the test's own taps.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // screens the start opened (the guide) are not the widgets'
        }
        assertTrue(LauncherTest.editMode(launcher));
        launcher.findViewById(R.id.overview_edit_panel).performClick();
        // Two seconds of looper time let the edit panel's transition finish before it is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        layoutAll(launcher);
        launcher.mEditModeTabHost.findViewById(R.id.edit_mode_tab_widgets).performClick();
        layoutAll(launcher);
        layoutAll(launcher);
        return launcher.mEditModeTabHost.getPagedView();
    }

    /** Taps the widget entry of the panel with the widget's fixed id, turning the panel's pages. */
    static void tapWidgetEntry(Launcher launcher, EditModePagedView panel, int widgetId) {
        // Goes through at most as many pages as the panel has, turning one page right before each
        // search after the first.
        for (int p = 0; p < panel.getChildCount(); p++) {
            if (p > 0) {
                panel.scrollRight();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // computeScroll applies the scroller's position after the idle, so the new page is
                // in place before layout.
                panel.computeScroll();
            }
            layoutAll(launcher);
            // A breadth-first search from the panel root matches on the view's tag rather than its
            // position, so the entry is found wherever the page's grid put it.
            ArrayDeque<View> queue = new ArrayDeque<>();
            queue.add(panel);
            while (!queue.isEmpty()) {
                View v = queue.poll();
                if (v.getTag() instanceof PendingAddKKWidgetInfo
                        && ((PendingAddKKWidgetInfo) v.getTag()).info.appWidgetId == widgetId) {
                    v.performClick();
                    LauncherTest.settle();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    // Returns after the first match so the entry is tapped only once.
                    return;
                }
                if (v instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) queue.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        // Reached only when no page held an entry with this id.
        fail("no widget " + widgetId + " in edit mode");
    }

    /** The view of the launcher's own widget with the fixed id on the pages, or null. */
    static View findWidget(Launcher launcher, int widgetId) {
        // A one-element array lets the lambda store its result, since a captured local must be
        // effectively final.
        View[] found = new View[1];
        launcher.mWorkspace.mapOverItems(false, (info, v, parent) -> {
            if (info instanceof LauncherAppWidgetInfo && ((LauncherAppWidgetInfo) info).appWidgetId == widgetId) {
                found[0] = v;
            }
            // The callback reports whether a view has been found yet.
            return found[0] != null;
        });
        return found[0];
    }

    /** Adds the widget from edit mode and leaves edit mode. */
    static View addWidget(Launcher launcher, int widgetId) {
        EditModePagedView panel = openWidgetsPanel(launcher);
        tapWidgetEntry(launcher, panel, widgetId);
        // Back leaves edit mode, and the added widget stays on the workspace.
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        layoutAll(launcher);
        View widget = findWidget(launcher, widgetId);
        // Fails with the widget id when nothing with that id reached the pages.
        assertNotNull("widget " + widgetId + " on the page", widget);
        return widget;
    }

    /**
     * Only availMem is set, so the other MemoryInfo fields stay at their defaults. The shadowed
     * ActivityManager belongs to the application, so every later reader sees this value until it
     * is set again.
     */
    static void setAvailableMemory(long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(info);
    }

    // The boost icon kills background apps, runs the fan and shows how much it freed.
    @Test
    public void boostIconFreesMemoryAndShowsResult() throws Exception {
        long total = com.jallevia.cleanupwidget.CleanupWidgetUtil.getTotalMemory();
        // Set before the launcher starts, so the widget first sees one eighth of memory free.
        setAvailableMemory(total / 8);
        Launcher launcher = startLauncher();
        View boost = addWidget(launcher, LauncherKKWidgetHost.ID_BOOST);

        // After the tap, seven eighths read as free. The rise of total - total/4 is what the
        // result reports as freed. With 4096 MB total, that is 512 MB free before, 3584 MB after,
        // and 3072 MB freed.
        setAvailableMemory(total - total / 8);
        boost.findViewById(R.id.clear_view).performClick();
        runFor(8);
        assertTrue(launcher.mPopupBoostView instanceof app.popup.ResultToast);
        TextView message = launcher.mPopupBoostView.findViewById(R.id.clean_circle_message);
        // Three quarters of the memory, over 2 GB, reads its real figure.
        String text = message.getText().toString();
        assertTrue(text, text.startsWith("Released"));
        // Every digit in the message is parsed as one number, and it may differ from the expected
        // megabytes by at most 1.
        assertEquals(text, (total - total / 4) >> 20, Long.parseLong(text.replaceAll("\\D", "")), 1);
    }

    // A clean that outlasts the progress and fan animations still reports the memory it freed.
    @Test
    public void boostIconReportsACleanSlowerThanTheFan() throws Exception {
        long total = com.jallevia.cleanupwidget.CleanupWidgetUtil.getTotalMemory();
        setAvailableMemory(total / 8);
        Launcher launcher = startLauncher();
        View boost = addWidget(launcher, LauncherKKWidgetHost.ID_BOOST);

        Runnable[] clean = new Runnable[1];
        // The executor only stores the clean task instead of running it, so the click starts the
        // animations while the clean waits.
        ShadowPausedAsyncTask.overrideExecutor(task -> clean[0] = task);
        boost.findViewById(R.id.clear_view).performClick();
        // Restoring the default right away lets later tasks run as usual.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Four seconds of looper time let the progress and fan animations end before the clean has
        // run.
        runFor(4);
        // Memory is raised only now, so the freed figure comes from the clean's own late reading.
        setAvailableMemory(total - total / 8);
        Thread worker = new Thread(clean[0]);
        worker.start();
        // Joining waits for the clean to finish on its worker thread. The following runFor(1) then
        // delivers its result to the main thread.
        worker.join();
        runFor(1);
        String text = ((TextView) launcher.mPopupBoostView.findViewById(R.id.clean_circle_message)).getText().toString();
        assertTrue(text, text.startsWith("Released"));
    }

    // The cleaner widget shows used and free memory; fast clean says how much it freed.
    @Test
    public void cleanerWidgetShowsMemoryAndFastCleanSaysHowMuch() throws Exception {
        long total = com.jallevia.cleanupwidget.CleanupWidgetUtil.getTotalMemory();
        // Half the memory is free when the widget first reads it, so it shows total/2 as free.
        setAvailableMemory(total / 2);
        Launcher launcher = startLauncher();
        View cleaner = addWidget(launcher, LauncherKKWidgetHost.ID_CLEANER);
        String free = ((TextView) cleaner.findViewById(R.id.last_mem)).getText().toString();
        assertEquals(launcher.getString(R.string.cleaner_widget_memory_free,
                app.util3.SizeFormatter.formatSize(total / 2)), free);

        // After the clean, three quarters read as free.
        setAvailableMemory(total - total / 4);
        cleaner.findViewById(R.id.part_fastclean).performClick();
        runFor(6);
        // Freed megabytes are used memory before minus used memory after, each shifted to MB on
        // its own. With 4096 MB total: 2048 used before, 1024 after, so 1024 freed.
        int freedMb = (int) (((total - total / 2) >> 20) - ((total / 4) >> 20));
        assertEquals(launcher.getString(R.string.cleaner_widget_toast_have_release, freedMb),
                ShadowToast.getTextOfLatestToast());
    }

    // The search bar opens the search page, its mic starts voice search, its style follows the settings.
    @Test
    public void searchWidgetOpensSearchPageAndVoiceSearch() {
        Launcher launcher = startLauncher();
        View search = addWidget(launcher, LauncherKKWidgetHost.ID_SEARCH);
        RippleView bar = search.findViewById(R.id.search_widget_date);
        // Starts the ripple from the bar's centre, as a touch there would.
        bar.animateRipple(bar.getWidth() / 2f, bar.getHeight() / 2f);
        // Bitmap.createBitmap rejects a zero width or height, so each side is at least 1 pixel.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, bar.getWidth()), Math.max(1, bar.getHeight()),
                Bitmap.Config.ARGB_8888));
        Intent[] started = new Intent[1];
        // Each poll draws the bar into the offscreen bitmap so the ripple animation advances, then
        // checks whether an activity start was recorded.
        LauncherTest.waitFor(launcher, () -> {
            bar.draw(canvas);
            started[0] = shadowOf(launcher).getNextStartedActivity();
            return started[0] != null;
        });
        assertEquals(SearchActivity.class.getName(), started[0].getComponent().getClassName());

        search.findViewById(R.id.voice_widget_button_container).performClick();
        // The mic container starts the platform's web-search recognizer directly, without going
        // through the ripple.
        assertEquals(RecognizerIntent.ACTION_WEB_SEARCH, shadowOf(launcher).getNextStartedActivity().getAction());

        // The "no background" style of the search-bar settings shows the bare logo, mic and box.
        com.jallevia.launcher.setting.data.SettingData.setSearchBarBg(launcher, 5);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_widget_no_bg_content).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_widget).getVisibility());

        // A date style chosen while the bar is shown follows a change of date.
        com.jallevia.launcher.setting.data.SettingData.setSearchBarBg(launcher, 3);
        TextView day = search.findViewById(R.id.day);
        // A sentinel text shows whether the date broadcast made the widget rewrite the day.
        day.setText("yesterday");
        launcher.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotEquals("yesterday", day.getText().toString());
    }

    // The weather widget opens the weather screen; the place chosen there shows on the widget.
    @Test
    public void weatherWidgetShowsThePlaceChosenInTheWeatherScreen() throws Exception {
        // Serves the replies stored in the JSON file. The finally block stops it even when an
        // assertion fails.
        WeatherServer server = new WeatherServer(new File("stubs/data/weather-server.json"), 0);
        try {
            // The server address is saved before the launcher starts, so the widget and the
            // weather screen fetch from it.
            WidgetWeatherActivity.getWeatherPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString(WidgetWeatherActivity.KEY_SERVER_URL, server.getUrl()).commit();
            Launcher launcher = startLauncher();
            View weather = addWidget(launcher, LauncherKKWidgetHost.ID_WEATHER);
            weather.findViewById(R.id.weather_container).performClick();
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            // The weather screen is built from the exact intent the widget sent, so it gets the
            // same extras.
            WidgetWeatherActivity screen = Robolectric.buildActivity(WidgetWeatherActivity.class, intent).setup().get();
            ((EditText) screen.findViewById(R.id.weather_city_input)).setText("Paris");
            screen.findViewById(R.id.weather_city_set).performClick();
            TextView temp = weather.findViewById(R.id.tv_temp);
            // Polls for up to 100 rounds of 50 ms real sleep plus 50 ms of looper time, since the
            // fetch runs off the main thread.
            for (int i = 0; i < 100 && !"68".equals(temp.getText().toString()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals("68", temp.getText().toString());
            assertEquals(View.VISIBLE, weather.findViewById(R.id.iv_weather).getVisibility());
        } finally {
            server.stop();
        }
    }

    // The weather clock shows the temperature of a reply whose condition carries no code.
    @Test
    public void weatherClockShowsAReplyWithoutConditionCode() throws Exception {
        // Saved weather for the city is in the preferences before the widget is built, so the
        // clock starts with a known place.
        WidgetWeatherActivity.saveWeatherInfo(new WeatherData("Paris"),
                WidgetWeatherActivity.getWeatherPreferences(RuntimeEnvironment.getApplication()).edit());
        // A plain activity hosts the widget on its own, without the launcher.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherClockWidgetView widget = new WeatherClockWidgetView(screen);
        screen.setContentView(widget);
        // The widget's first child is the clock view that handles weather replies.
        SamsungWeatherClockView clock = (SamsungWeatherClockView) widget.getChildAt(0);
        clock.onWeatherResult("<rss xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><channel>"
                + "<yweather:location city=\"Paris\"/><item><yweather:condition code=\"\" temp=\"68\" text=\"\"/>"
                + "</item></channel></rss>", 102);
        TextView temp = clock.findViewById(R.id.weather_temperature);
        // Polls until the temperature text is set, at most 100 times with 20 ms of real sleep
        // each.
        for (int i = 0; i < 100 && temp.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The reply's temperature of 68 is shown with the degree sign and F.
        assertEquals("68\u00B0F", temp.getText().toString());
    }

    // The switch widget's sound toggle changes the ringer; "more" opens the switch settings.
    @Test
    public void switchWidgetTogglesSoundAndOpensMore() {
        Launcher launcher = startLauncher();
        View switches = addWidget(launcher, LauncherKKWidgetHost.ID_SWITCH);
        // Granting notification policy access lets the ringer change go through, because on newer
        // Android versions changes that touch Do Not Disturb need it.
        shadowOf((NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        AudioManager audio = (AudioManager) launcher.getSystemService(Context.AUDIO_SERVICE);
        int before = audio.getRingerMode();
        switches.findViewById(R.id.position_3).performClick();
        // Only checks that the mode differs from before, whatever the new mode is.
        assertNotEquals(before, audio.getRingerMode());

        switches.findViewById(R.id.more).performClick();
        // The intent carries the "WidgetId" extra that keys the saved order.
        Intent more = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SettingSwitchActivity.class.getName(), more.getComponent().getClassName());
    }

    // The switch settings screen opened without a widget id shows nothing and closes cleanly.
    @Test
    public void switchSettingsWithoutWidgetIdClose() {
        // Runs the full lifecycle through destroy with no extras, and passes if nothing throws.
        Robolectric.buildActivity(SettingSwitchActivity.class).setup().destroy();
    }

    // A switch dragged to another place in the switch settings keeps that place in the widget.
    @Test
    public void switchOrderDraggedInSettingsReachesTheWidget() {
        Launcher launcher = startLauncher();
        addWidget(launcher, LauncherKKWidgetHost.ID_SWITCH).findViewById(R.id.more).performClick();
        Intent more = shadowOf(launcher).getNextStartedActivity();
        ActivityController<SettingSwitchActivity> settings = Robolectric.buildActivity(SettingSwitchActivity.class, more).setup();
        // One second of looper time lets the grid fill before its cells are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        com.jallevia.switchwidget.util.DraggableGridView grid = settings.get().findViewById(R.id.switch_draggable);
        grid.setInterceptEnabled(true); // the screen leaves the grid's drag off; this lets the long press reach it
        int[] from = new int[2], to = new int[2];
        // Positions are in window coordinates, matching the touch events sent to the decor view.
        grid.getChildAt(0).getLocationInWindow(from);
        grid.getChildAt(2).getLocationInWindow(to);
        // Half of the first cell's size moves each touch to the centre of a cell. The same offset
        // is used for the target cell.
        int dx = grid.getChildAt(0).getWidth() / 2, dy = grid.getChildAt(0).getHeight() / 2;
        View window = settings.get().getWindow().getDecorView();
        // The down event picks the first cell, and performLongClick then starts the drag from it.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from[0] + dx, from[1] + dy, 0));
        grid.performLongClick();
        // Moves onto the third cell and releases there, 1000 ms and 1100 ms after the down event.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, to[0] + dx, to[1] + dy, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, to[0] + dx, to[1] + dy, 0));
        // The screen is torn down fully before the order is read, so anything it writes on leaving
        // is already saved.
        settings.pause().stop().destroy();

        // The order is read back for the widget id the settings screen was opened with. A missing
        // extra would default to 0.
        assertEquals("Sound", com.jallevia.cropper.geometry.NotificationListenerUtil
                .getSwitchOrder(launcher, more.getIntExtra("WidgetId", 0)).get(0));
    }

    // The analog clock is added once a theme is picked, and is drawn with that theme.
    @Test
    public void analogClockTakesTheThemePicked() throws Exception {
        Launcher launcher = startLauncher();
        EditModePagedView panel = openWidgetsPanel(launcher);
        tapWidgetEntry(launcher, panel, LauncherKKWidgetHost.ID_ANALOG_CLOCK);
        // The analog clock entry opens its theme screen first. The widget is placed only after a
        // theme is chosen.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        ActivityController<ClockSettingActivity> settings =
                Robolectric.buildActivity(ClockSettingActivity.class, intent).setup();
        // Window focus is given by hand, as the screen would get it when shown.
        settings.get().onWindowFocusChanged(true);
        GridView grid = settings.get().findViewById(R.id.kk_clock_grid_view);
        // Waits, up to 100 rounds of 20 ms, until at least two themes are listed, so position 1
        // exists.
        for (int i = 0; i < 100 && grid.getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Picks the second theme. The assertion below expects the key of that choice.
        grid.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Losing focus, as the screen would when closing, comes before the launcher is laid out
        // and searched.
        settings.get().onWindowFocusChanged(false);
        LauncherTest.settle();
        layoutAll(launcher);
        View clock = findWidget(launcher, LauncherKKWidgetHost.ID_ANALOG_CLOCK);
        assertTrue(clock instanceof LauncherKKWidgetHost.AnalogClockWidgetView);
        assertEquals("kk_clock_theme_key_default_second",
                ((LauncherKKWidgetHost.AnalogClockWidgetView) clock).getThemeKey());
    }

    // Choose a frame, pick a photo, crop it: the frame widget shows the cropped photo.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoFrameShowsThePhotoPickedAndCropped() throws Exception {
        Launcher launcher = startLauncher();
        // Clearing the page leaves room for the frame widget.
        clearCurrentPage(launcher);
        EditModePagedView panel = openWidgetsPanel(launcher);
        tapWidgetEntry(launcher, panel, LauncherKKWidgetHost.ID_PHOTO_FRAME);
        SelectRahmenActivity frames = Robolectric.buildActivity(SelectRahmenActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        GridView grid = frames.findViewById(R.id.rahmen_grid);
        // The item view comes from the adapter, so the click carries a real view for position 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        LauncherTest.settle();
        layoutAll(launcher);
        View frame = findWidget(launcher, LauncherKKWidgetHost.ID_PHOTO_FRAME);
        // The frame widget is on the page before any photo is chosen.
        assertNotNull(frame);

        Activity picker = Robolectric.buildActivity(SelectPhotoHideActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        File photo = new File(launcher.getCacheDir(), "photo.png");
        // A 300 by 300 opaque red PNG in the cache dir acts as the picked photo.
        Bitmap red = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffff0000);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file's Uri to the request the picker made, as a gallery
        // would.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picker starts the crop screen with the chosen photo.
        Activity crop = Robolectric.buildActivity(com.jallevia.widget.rahmen.CropPhotoActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        View root = crop.getWindow().getDecorView();
        // The crop screen is laid out at 720 by 1560 pixels, the display size under the test's
        // qualifiers, so the crop area has a real size before the action runs.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1560, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1560);
        crop.findViewById(R.id.action).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ImageView shown = frame.findViewById(R.id.rahmen);
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
        Bitmap framed = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // The photo shows through the frame's clear window.
        assertEquals(0xffff0000, framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2));
    }

    // Choose a shape and the app count, pick an app: the widget lays out the slots and starts the app.
    @Test
    public void freeStyleWidgetLaysOutTheAppsChosen() {
        // Installing a Settings app first puts it in the app list the slot picker shows.
        LauncherTest.installApp(LauncherTest.SETTINGS, "Settings");
        Launcher launcher = startLauncher();
        clearCurrentPage(launcher);
        EditModePagedView panel = openWidgetsPanel(launcher);
        tapWidgetEntry(launcher, panel, LauncherKKWidgetHost.ID_FREE_STYLE);
        Activity select = Robolectric.buildActivity(FreeStyleSelectStyleActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        select.findViewById(R.id.ring_style).performClick();
        // The style screen starts the settings screen for a result. The same intent is used to
        // build it and to answer it.
        Intent settingsIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        Activity settings = Robolectric.buildActivity(FreeStyleSettingActivity.class, settingsIntent).setup().get();
        ((android.widget.SeekBar) settings.findViewById(R.id.application_count)).setProgress(2);
        settings.findViewById(R.id.ok).performClick();
        // The settings screen's result code is handed back to the style screen with no data, as
        // the platform would on finish.
        shadowOf(select).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), null);
        LauncherTest.settle();
        layoutAll(launcher);

        View widget = findWidget(launcher, LauncherKKWidgetHost.ID_FREE_STYLE);
        // The widget's item id keys its FreeStylePrefs entries, so the slot count is read for this
        // widget.
        int id = (int) ((ItemInfo) widget.getTag()).id;
        ViewGroup shape = widget.findViewById(R.id.shape);
        assertTrue(FreeStylePrefs.getAppsCount(launcher, id) > 0);
        // One child in the shape view per configured app slot.
        assertEquals(FreeStylePrefs.getAppsCount(launcher, id), shape.getChildCount());
        shape.getChildAt(0).performClick();
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppsSelectActivity.class.getName(), pick.getComponent().getClassName());

        // The app picked for the slot is shown there, and a tap on it starts it.
        android.widget.ListView apps = findListView(Robolectric.buildActivity(AppsSelectActivity.class, pick)
                .setup().get().getWindow().getDecorView());
        for (int i = 0; i < apps.getCount(); i++) {
            // Matches on the list item's toString and taps the Settings entry.
            if ("Settings".equals(apps.getItemAtPosition(i).toString())) apps.performItemClick(null, i, i);
        }
        // One second of looper time lets the choice be saved and the slot redrawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shape.getChildAt(0).performClick();
        // The filled slot now starts the chosen app's component.
        assertEquals(LauncherTest.SETTINGS, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    // The free-style settings keep the grid columns chosen when opened again.
    @Test
    public void freeStyleSettingsKeepTheGridChosen() {
        // Widget id 7 and style 0 fix the keys the settings are saved under. The same intent is
        // used again below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeStyleSettingActivity.class)
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, 7).putExtra("widget_style", 0);
        Activity settings = Robolectric.buildActivity(FreeStyleSettingActivity.class, intent).setup().get();
        ((android.widget.SeekBar) settings.findViewById(R.id.column_size)).setProgress(1);
        settings.findViewById(R.id.ok).performClick();
        // A new screen with the same intent must read back the saved column choice.
        Activity again = Robolectric.buildActivity(FreeStyleSettingActivity.class, intent).setup().get();
        assertEquals(1, ((android.widget.SeekBar) again.findViewById(R.id.column_size)).getProgress());
    }

    /**
     * Depth-first search that returns the first ListView in tree order, or null when none exists
     * below v.
     */
    static android.widget.ListView findListView(View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView found = findListView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // The iOS-style digital clock shows the date and time and keeps them.
    @Test
    public void digitalClockShowsTodaysDate() {
        Launcher launcher = startLauncher();
        clearCurrentPage(launcher);
        View clock = addWidget(launcher, LauncherKKWidgetHost.ID_DIGITAL_CLOCK);
        // The expected date is formatted at assertion time in English, with the pattern the widget
        // is expected to use.
        assertEquals(new java.text.SimpleDateFormat("E, dd MMM", java.util.Locale.ENGLISH).format(new java.util.Date()),
                ((TextView) clock.findViewById(R.id.digital_date)).getText().toString());
        // The time only has to be non-empty, since its exact text changes by the minute.
        assertTrue(((TextView) clock.findViewById(R.id.digital_time)).getText().length() > 0);
    }

    // The battery widget (8096) shows the level from the battery broadcast, follows it, and opens the battery saver.
    @Test
    public void batteryWidgetShowsLevelAndOpensBatterySaver() {
        Context app = RuntimeEnvironment.getApplication();
        // A sticky broadcast is sent before the launcher starts, so the widget gets the current
        // level as soon as it registers for battery changes. Level 42 of scale 100 reads as 42%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 42).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        Launcher launcher = startLauncher();
        clearCurrentPage(launcher);
        View battery = addWidget(launcher, LauncherKKWidgetHost.ID_BATTERY);
        TextView level = battery.findViewById(R.id.availed_power);
        assertTrue(level.getText().toString(), level.getText().toString().contains("42%"));

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        // A second sticky broadcast reaches the registered receiver, and a frame lets the widget
        // redraw its text.
        LauncherTest.frame();
        assertTrue(level.getText().toString(), level.getText().toString().contains("80%"));

        // The click goes to the widget's root view, not to an inner button.
        battery.performClick();
        assertEquals(com.calvetec.battery.BatteryActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
