/*
 * Tests the sidebar page held by BaseActivity and the screens its rows open. setUp fixes the
 * available memory at 1000 MiB, then opens the page and lays it out at a fixed size so the row
 * views exist. The tests click rows by adapter position (1 the tool grid, 2 the memory card, 3
 * battery, 4 storage) and read the activity each click started. Two settings screens,
 * ChooseAppsActivity and SiderBarConfigActivity, change what the page shows, and background work
 * is awaited with waitFor, which mixes real sleeps with looper time.
 */
package com.welrovan.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.BatteryActivity;
import com.model.x.launcher.R;
import com.welrovan.sidebar.torch.TorchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sidebar tools page and the cards it opens. */
@RunWith(RobolectricTestRunner.class)
public class SidebarToolsTest {
    private Application app;
    private RecyclerView page;
    /**
     * One MemoryInfo object, set in setUp; the memory test raises its availMem and sets it again.
     */
    private final android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // 1000 MiB in bytes; the memory test raises it to 1300 MiB to stand for what a clean
        // freed.
        memory.availMem = 1000L << 20;
        shadowOf(app.getSystemService(android.app.ActivityManager.class)).setMemoryInfo(memory);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        page = host.findViewById(R.id.sider_list);
        layout(page);
    }

    private static void layout(View v) {
        // An exact 1080 × 4000 px measure and layout gives the view a real size; lookups by
        // position and getChildAt only see rows that have been laid out, and the tall height keeps
        // the rows the tests use inside it.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
        // Runs anything the layout pass posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Each call takes the oldest activity start not yet read, so consecutive calls in a test
        // match the clicks in order.
        return shadowOf(app).getNextStartedActivity();
    }

    private RecyclerView tools() {
        // The tools sit in a nested grid inside row 1, which needs its own layout pass before its
        // children exist.
        RecyclerView grid = page.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sidebar_tool_collection);
        layout(grid);
        return grid;
    }

    @Test
    public void toolsStartTheirScreens() {
        // Declared before tools() builds the grid; child 0 is then expected to be the torch tool.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        RecyclerView grid = tools();
        grid.getChildAt(0).findViewById(R.id.tool_item_root).performClick();
        assertEquals(TorchActivity.class.getName(), next().getComponent().getClassName());
        // the alarm tool opens the clock app
        android.content.ComponentName clock = new android.content.ComponentName("com.android.deskclock", "com.android.deskclock.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(clock);
        android.content.IntentFilter main = new android.content.IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(clock, main);
        // Child 3 is the alarm tool; the clock's MAIN/LAUNCHER activity was registered just above,
        // so the expected package is the clock's.
        grid.getChildAt(3).findViewById(R.id.tool_item_root).performClick();
        assertEquals("com.android.deskclock", next().getComponent().getPackageName());
    }

    @Test
    public void anAppToolWithAStyledLabelStillOpensTheApp() {
        // Made directly from a package and class rather than taken from the grid.
        BubbleTextView tool = new BubbleTextView(page.getContext(), "com.example.notes", "com.example.notes.Main");
        // Html.fromHtml returns styled text, so the label is no longer the plain app name, yet the
        // click must still reach the activity given to the constructor.
        tool.setText(android.text.Html.fromHtml("<b>Notes</b>", 0));
        // The view serves as its own click listener.
        tool.setOnClickListener(tool);
        tool.performClick();
        assertEquals("com.example.notes.Main", next().getComponent().getClassName());
    }

    @Test
    public void batteryCardOpensTheBatteryScreenWithTheBroadcastFigures() {
        // Row 3 is the battery card.
        page.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent intent = next();
        assertEquals(BatteryActivity.class.getName(), intent.getComponent().getClassName());
        // the sticky battery broadcast: 80 %, 31.0 degrees
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 310));
        // Started with the intent the card sent, after the sticky broadcast is in place, so the
        // screen can read it as soon as it is created.
        BatteryActivity battery = Robolectric.buildActivity(BatteryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Level 80 over scale 100 gives "80%".
        assertEquals("80%", ((TextView) battery.findViewById(R.id.electricity)).getText().toString());
        // The extra 310 is in tenths of a degree, 31.0, shown without decimals.
        assertEquals("31℃", ((TextView) battery.findViewById(R.id.temperature)).getText().toString());
        RecyclerView features = battery.findViewById(R.id.feature);
        assertEquals(4, features.getAdapter().getItemCount());
    }

    @Test
    public void storageCardOpensTheStorageScreen() {
        ((StorageViewHolder) page.findViewHolderForAdapterPosition(4)).getRootView().performClick();
        assertEquals(StorageManageActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void chosenAppsJoinTheToolsAndTheConfigHidesACard() {
        android.content.ComponentName notes = new android.content.ComponentName("com.example.notes", "com.example.notes.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        android.content.IntentFilter main = new android.content.IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // The notes activity gets a MAIN/LAUNCHER filter so the choose screen lists it as an app.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, main);
        // Grid size before the choice, used to find where the new tool lands.
        int before = tools().getAdapter().getItemCount();

        ChooseAppsActivity choose = Robolectric.buildActivity(ChooseAppsActivity.class).setup().get();
        RecyclerView apps = choose.findViewById(R.id.chooseapps_list_view);
        layout(apps);
        ((android.widget.CheckBox) apps.getChildAt(0).findViewById(R.id.choose_app_check)).setChecked(true);
        // The first row is checked before saving; the test expects it to be notes.
        choose.findViewById(R.id.sidebar_save).performClick();
        assertTrue(choose.isFinishing());
        assertNotNull(app.getSharedPreferences("SharedPreTools", 0).getString("saved_tool_0", null));
        // Running the looper after the save lets the page rebuild the grid with the new tool.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = tools();
        assertEquals(before + 1, grid.getAdapter().getItemCount());
        // The chosen app is appended after the existing tools, at index before.
        grid.getChildAt(before).findViewById(R.id.tool_item_root).performClick();
        assertEquals("com.example.notes", next().getComponent().getPackageName());

        SiderBarConfigActivity config = Robolectric.buildActivity(SiderBarConfigActivity.class).setup().get();
        RecyclerView cards = config.findViewById(R.id.siderbar_recyclerview);
        layout(cards);
        // the first card is the memory card
        cards.getChildAt(0).findViewById(R.id.item_sign).performClick();
        // The default true in the read means a missing value fails the check, so the tap must have
        // written false.
        assertTrue(!app.getSharedPreferences("ShowMemoryClean", 0).getBoolean("showMemoryClean", true));
    }

    /** Runs the main looper in small steps while background tasks finish, until done or 10 s. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 steps of 50 ms, 10 s in all; each step sleeps for real so other threads run,
        // then moves the looper 50 ms so posted results and delays come due.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // Checking once more turns a timeout into a failing assertion instead of a silent pass.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void memoryCardKillsOtherAppsAndTellsWhatWasFreed() throws Exception {
        android.app.ActivityManager am = app.getSystemService(android.app.ActivityManager.class);
        // the card shows the memory in use when the page opens
        TextView used = page.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.used_mem);
        // The card fills in its figure from background work, so the test waits for non-empty text
        // before changing the memory state.
        waitFor(() -> used.getText().length() > 0);

        // a running app and a system service; the system's one is kept
        java.util.List<android.app.ActivityManager.RunningServiceInfo> services = new java.util.ArrayList<>();
        for (String pkg : new String[] {"com.example.game", "com.android.phone"}) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // Only the package under com.android gets FLAG_SYSTEM.
            info.applicationInfo.flags = pkg.startsWith("com.android") ? android.content.pm.ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(app.getPackageManager()).installPackage(info);
            android.app.ActivityManager.RunningServiceInfo running = new android.app.ActivityManager.RunningServiceInfo();
            running.service = new android.content.ComponentName(pkg, pkg + ".Service");
            services.add(running);
        }
        // Both are reported as running services, the list the clean is expected to walk through.
        shadowOf(am).setServices(services);
        // Available memory rises from 1000 to 1300 MiB, so the clean reports 300 MB freed.
        memory.availMem = 1300L << 20;
        shadowOf(am).setMemoryInfo(memory);

        // The fast-clean control is searched for from the top of the view hierarchy, starting at
        // the card's text view.
        used.getRootView().findViewById(R.id.part_fastclean).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        // The shadow keeps the last package passed to killBackgroundProcesses; with the system app
        // skipped, the game is the one left there.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals("Released 300 MB", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsCardListsTheNewsServersNews() throws Exception {
        com.example.search.server.SearchServer server =
                new com.example.search.server.SearchServer(new java.io.File("stubs/data/search-server.json"), 0);
        try {
            com.example.search.utils.SearchHelper.getPreferences(app).edit().putString("server_url", server.getUrl()).commit();
            shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            // switched on in the sidebar's settings, which tell the page on the way back
            SiderBarConfigActivity config = Robolectric.buildActivity(SiderBarConfigActivity.class).setup().get();
            RecyclerView cards = config.findViewById(R.id.siderbar_recyclerview);
            layout(cards);
            // Card 3 in the settings list is the news card; tapping its sign switches it on.
            cards.getChildAt(3).findViewById(R.id.item_sign).performClick();
            config.onBackPressed();
            // The page rebuilds in the background after the back press, so the test waits for the
            // item count to grow to 11.
            waitFor(() -> page.getAdapter().getItemCount() == 6 + 3 + 2);
            // Laid out again so the new rows get views.
            layout(page);
            // Row 6 is the first news item, filled from the server's JSON.
            View first = page.findViewHolderForAdapterPosition(6).itemView;
            assertEquals("City council approves new bike lanes downtown",
                    ((TextView) first.findViewById(R.id.news_title)).getText().toString());
            first.findViewById(R.id.root).performClick();
            // Clicking it starts an activity whose data is the item's link.
            assertEquals("https://www.example.com/news/bike-lanes", next().getDataString());
        } finally {
            // Stopped in finally, so the server shuts down even when an assertion fails.
            server.stop();
        }
    }
}
