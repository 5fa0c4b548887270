/*
 * Runs SearchActivity under Robolectric against a local SearchServer that serves a JSON stub.
 * setUp stores the server's URL in the search preferences and installs three launcher apps, and
 * tearDown stops the server and calls SearchActivity.release(). Each test calls open, which starts
 * the page through the launcher's own entry point and polls with waitFor until the server-fed
 * cards are filled. The tests then use child, type and chooseAction to act on the views and check
 * the started intents and broadcasts.
 */
package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.adapter.NewsLoadingAdapter;
import com.example.search.model.HotSearchItem;
import com.example.search.model.LauncherAppInfo;
import com.example.search.server.SearchServer;
import com.example.search.utils.SearchHelper;
import com.model.x.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Installed in setUp and compared against the component of started intents, so the install and
     * the assertions cannot drift apart.
     */
    private static final ComponentName CALCULATOR = new ComponentName("com.example.calculator", "com.example.calculator.Main");
    private SearchServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server's address is read back through getUrl, so tests never depend on a fixed port.
        server = new SearchServer(new File("stubs/data/search-server.json"), 0);
        app = RuntimeEnvironment.getApplication();
        // Clearing first drops any engine choice or card order kept from earlier runs; the URL
        // stored here is where the page fetches its cards, so stopping the server leaves them
        // hidden.
        SearchHelper.getPreferences(app).edit().clear().putString("server_url", server.getUrl()).commit();
        // With these three labels, "CAL" matches Calculator and Calendar (two results) and "cam"
        // matches only Camera; tests depend on both counts.
        install(CALCULATOR, "Calculator");
        install(new ComponentName("com.example.calendar", "com.example.calendar.Main"), "Calendar");
        install(new ComponentName("com.example.camera", "com.example.camera.Main"), "Camera");
    }

    @After
    public void tearDown() {
        // The server is stopped before release so no late response reaches the page while its
        // static state is reset.
        server.stop();
        SearchActivity.release();
    }

    /**
     * The MAIN action plus LAUNCHER category filter makes the package manager report the activity
     * as launchable, and nonLocalizedLabel is the name the search filter matches.
     */
    private void install(ComponentName component, String label) {
        ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * Polls for up to 10 seconds and fails with "timed out" when the deadline passes. Each pass
     * idles the main looper, so callbacks posted from background network threads actually run,
     * then sleeps 20 ms so those threads can progress.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the page as the launcher does, and waits for the server's cards. */
    private SearchActivity open(boolean fromDrawer) throws InterruptedException {
        // The launcher's entry point records the start on the application shadow; that intent,
        // with whatever extras openSearch adds, is used to build the activity.
        SearchActivity.openSearch(app, false, fromDrawer);
        Intent intent = shadowOf(app).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView news = activity.findViewById(R.id.rv_more_news);
        RecyclerView hotWords = activity.findViewById(R.id.hotword);
        // The news list counts more than one because its last item is a loading footer, as shown
        // by the 3 + 1 count below; waiting for all three sources keeps later assertions from
        // racing the server.
        waitFor(() -> news.getAdapter().getItemCount() > 1 && hotWords.getAdapter().getItemCount() > 0
                && !activity.topSites.isEmpty());
        return activity;
    }

    /**
     * Measures the list at exactly 1080 px wide and at most 1920 px tall, then lays it out so view
     * holders exist. A position outside the laid-out rows gives a null holder and a
     * NullPointerException.
     */
    private static View child(SearchActivity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Setting the text fires the page's text listener: a query switches to the app results, and an
     * empty string brings the cards back.
     */
    private static void type(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_keyboard_input)).setText(text);
    }

    @Test
    public void pageShowsCardsFiltersAppsAndSearchesTheWeb() throws Exception {
        // One recent app is handed in before the page opens, so the recent apps card shows exactly
        // this entry at position 0.
        LauncherAppInfo recent = new LauncherAppInfo();
        recent.label = "Camera";
        recent.packageName = "com.example.camera";
        recent.intent = new Intent().setComponent(new ComponentName("com.example.camera", "com.example.camera.Main"));
        SearchActivity.setRecentApps(Collections.singletonList(recent));
        SearchActivity activity = open(false);

        assertEquals("Camera", ((TextView) child(activity, R.id.recent_apps_content, 0).findViewById(R.id.recent_app_title)).getText().toString());
        // The stub data has six hot words; "weather today" is the first.
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.hotword)).getAdapter().getItemCount());
        assertEquals("weather today", ((TextView) child(activity, R.id.hotword, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("CNN", ((TextView) child(activity, R.id.top_sites_content, 3).findViewById(R.id.top_sites_title)).getText().toString());
        // Three news items from the stub plus the loading footer.
        assertEquals(3 + 1, ((RecyclerView) activity.findViewById(R.id.rv_more_news)).getAdapter().getItemCount());
        assertEquals("City council approves new bike lanes downtown",
                ((TextView) child(activity, R.id.rv_more_news, 0).findViewById(R.id.news_title)).getText().toString());

        // Typing shows the matching installed apps; tapping one starts it.
        type(activity, "CAL");
        // "CAL" matches case-insensitively: Calculator and Calendar give two rows, with Calculator
        // first, as the started component below confirms.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_result).getVisibility());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.search_result_list)).getAdapter().getItemCount());
        child(activity, R.id.search_result_list, 0).findViewById(R.id.icon).performClick();
        assertEquals(CALCULATOR, shadowOf(activity).getNextStartedActivity().getComponent());

        // Enter searches the web with the chosen engine; the engine can be changed.
        EditText input = activity.findViewById(R.id.search_keyboard_input);
        // Enter with a non-empty query starts an ACTION_VIEW intent whose URL is the chosen
        // engine's prefix plus the query; Google is the default.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.google.com/search?q=CAL", web.getDataString());
        // Opens the engine chooser; the rb_5 button switches the next search to DuckDuckGo.
        activity.findViewById(R.id.top_search_style).performClick();
        activity.findViewById(R.id.rb_5).performClick();
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://duckduckgo.com/?q=CAL", shadowOf(activity).getNextStartedActivity().getDataString());

        // Clearing the query brings the cards back.
        type(activity, "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_view).getVisibility());
    }

    /**
     * The int is boxed to an Integer, and findViewWithTag compares tags with equals, so each menu
     * item must carry an Integer tag of that value.
     */
    private void chooseAction(int id) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View item = popup.getContentView().findViewWithTag(id);
        item.performClick();
    }

    @Test
    public void longPressMenuSendsToDesktopShowsInfoAndUninstalls() throws Exception {
        SearchActivity activity = open(false);
        type(activity, "calc");
        View icon = child(activity, R.id.search_result_list, 0).findViewById(R.id.icon);

        // Each action gets a fresh long press, so getLatestPopupWindow returns a newly shown menu
        // each time.
        icon.performLongClick();
        chooseAction(100);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, as earlier ones may have been sent while the page
        // loaded.
        Intent send = broadcasts.get(broadcasts.size() - 1);
        assertEquals(app.getPackageName() + ".ACTION_SEND_TO_DESKTOP", send.getAction());
        // The extra holds ComponentName.toString() of the app, not its flattened form.
        assertEquals(CALCULATOR.toString(), send.getStringExtra("componentName"));

        icon.performLongClick();
        chooseAction(101);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.calculator", info.getDataString());

        icon.performLongClick();
        chooseAction(102);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.calculator", uninstall.getDataString());
    }

    @Test
    public void fromTheDrawerTheMenuPositionsTheApp() throws Exception {
        SearchActivity activity = open(true);
        type(activity, "calc");
        child(activity, R.id.search_result_list, 0).findViewById(R.id.icon).performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // When opened from the drawer the menu has no tag 100 (send to desktop) item; tag 103
        // sends the positioning broadcast with the package name and finishes the page.
        assertTrue(popup.getContentView().findViewWithTag(100) == null);
        chooseAction(103);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent positioning = broadcasts.get(broadcasts.size() - 1);
        assertEquals(app.getPackageName() + ".ACTION_PISITIONING", positioning.getAction());
        assertEquals("com.example.calculator", positioning.getStringExtra("packageName"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardManagerHidesAndReordersCards() throws Exception {
        SearchActivity activity = open(false);
        activity.findViewById(R.id.tv_card_manager).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView cards = dialog.findViewById(R.id.card_management);
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        cards.layout(0, 0, 1080, cards.getMeasuredHeight());
        // Hide the hot words, then drag the news card to the top (the list moves it one place at a time).
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.search_item_sign).performClick();
        // Moves go one step at a time: 3→2, 2→1, 1→0, so the card at 3 (news) reaches the top and
        // the others shift down one, leaving recent apps at position 1.
        for (int i = 3; i > 0; i--) {
            activity.cardMoveListener.onItemMove(i, i - 1);
        }
        // The positive button applies the new order and visibility; idling runs the layout updates
        // it posts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout container = activity.findViewById(R.id.search_content);
        assertEquals(R.id.news, container.getChildAt(0).getId());
        assertEquals(View.GONE, activity.findViewById(R.id.hotword_layout).getVisibility());

        // The order is kept for the next time the page opens.
        activity.finish();
        // A new instance reads the stored order, so news stays first, recent apps second and hot
        // words hidden, while top sites stays visible.
        SearchActivity again = open(false);
        LinearLayout next = again.findViewById(R.id.search_content);
        assertEquals(R.id.news, next.getChildAt(0).getId());
        assertEquals(R.id.recent_apps, next.getChildAt(1).getId());
        assertEquals(View.GONE, again.findViewById(R.id.hotword_layout).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.top_sites).getVisibility());
    }

    @Test
    public void aPageOfNewsAppendedToTheShownListGoesAboveTheFooter() throws Exception {
        SearchActivity activity = open(false);
        // Binds position 3, the loading footer, before the append, so the insert goes into a list
        // that is already shown.
        child(activity, R.id.rv_more_news, 3);
        HotSearchItem more = new HotSearchItem();
        more.setUrl("Library extends weekend opening hours");
        more.setTitle("WWW.EXAMPLE-NEWS.COM");
        more.setTag("2024-05-06 07:00:00");
        RecyclerView list = activity.findViewById(R.id.rv_more_news);
        ((NewsLoadingAdapter) list.getAdapter()).appendNews(Collections.singletonList(more));
        assertEquals("Library extends weekend opening hours",
                ((TextView) child(activity, R.id.rv_more_news, 3).findViewById(R.id.news_title)).getText().toString());
        // The appended item takes the footer's old position 3, and the footer with its progress
        // bar moves to 4.
        assertTrue(child(activity, R.id.rv_more_news, 4).findViewById(R.id.pb_loading) != null);
    }

    @Test
    public void withoutTheServerTheServerCardsStayHidden() throws Exception {
        // The server is stopped before the page opens, so every card request fails.
        server.stop();
        SearchActivity.openSearch(app, false, false);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits for the failure to hide the news card; the loading view, hot words and top sites
        // must be hidden as well.
        waitFor(() -> activity.findViewById(R.id.news).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.news_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.hotword_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.top_sites).getVisibility());
        // The page still finds the installed apps.
        type(activity, "cam");
        // Local app search does not use the server: "cam" still finds Camera, and the page stays
        // open.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.search_result_list)).getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }
}
