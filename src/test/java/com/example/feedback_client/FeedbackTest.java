/*
 * Drives the feedback client against a local feedback server: sending a message, showing replies,
 * attaching a picked image and opening the FAQ. Each test gets a fresh server and stores its URL
 * in the "cache" preferences, which is where the client looks up the server. The screen is opened
 * from the intent that the settings helper starts, as in the app. Work done on background threads
 * is awaited with waitFor, which also runs the main looper so that results posted back to the UI
 * arrive.
 */
package com.example.feedback_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.feedback_client.server.FeedbackServer;
import com.google.gson.JsonObject;
import com.model.x.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import feedback.common.model.FeedbackItem;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private FeedbackServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets each test's server take any free port. The FAQ page is served from the given
        // HTML file.
        server = new FeedbackServer(new File("stubs/data/feedback-faq.html"), 0);
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("cache", 0).edit().putString("server_url", server.getUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls every 20 ms of real time for up to 10 s. Each round idles the main looper so callbacks
     * posted by network threads run. When the time is up the test fails with "timed out" and does
     * not hang.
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

    /** Opened as the settings footer opens it (PrefsUtil.sendFeedback). */
    private MainActivity openFeedback() {
        // Passes a label and a color as the settings footer does, then builds the activity from
        // the intent that call started.
        Utils.PrefsUtil.sendFeedback(app, "Launcher", Color.BLUE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void submitPostsTheMessageAndTheListShowsReplies() throws Exception {
        MainActivity activity = openFeedback();
        ListView list = activity.findViewById(R.id.feedback_lv_message);
        // Selects the issue type, which is sent below as feedback_type "issue".
        activity.findViewById(R.id.feedback_issue_rb).performClick();

        // An empty message is refused with its message, and nothing is sent.
        activity.findViewById(R.id.feedback_btn_submit).performClick();
        assertEquals(app.getString(R.string.feedback_empty_message), ShadowToast.getTextOfLatestToast());
        // Nothing may reach the server for an empty message.
        assertTrue(server.getMessages().isEmpty());

        ((EditText) activity.findViewById(R.id.feedback_et_message)).setText("The icons are too small");
        ((EditText) activity.findViewById(R.id.feedback_et_address)).setText("me@example.com");
        activity.findViewById(R.id.feedback_btn_submit).performClick();
        // The sent message appears in the list as the user's own item once the post completes.
        waitFor(() -> list.getAdapter().getCount() == 1);
        JsonObject sent = server.getMessages().get(0);
        assertEquals("The icons are too small", sent.get("content").getAsString());
        assertEquals("issue", sent.get("feedback_type").getAsString());
        assertEquals("me@example.com", sent.get("email").getAsString());
        // The message must carry the stored uid, which is also the key the server's replies are
        // filed under.
        String uid = Utils.PrefsUtil.getUid(app);
        assertEquals(uid, sent.get("uid").getAsString());
        assertTrue(((FeedbackItem) list.getAdapter().getItem(0)).isMine);

        // The developers answer; the bound service fetches the reply and the list shows it.
        server.reply(uid, "Thanks, bigger icons are in Settings > Icons");
        // A reply filed under another uid must not be shown, so the list is expected to hold
        // exactly two items: the sent message and this user's reply.
        server.reply("someone-else", "Not for this user");
        Robolectric.buildService(GetFeedBackService.class).create().get().onBind(new Intent());
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The reply is at position 0, ahead of the message sent earlier, so the list puts newer
        // items first.
        FeedbackItem reply = (FeedbackItem) list.getAdapter().getItem(0);
        assertEquals("Thanks, bigger icons are in Settings > Icons", reply.content);
        assertTrue(!reply.isMine);
        // The next request asks only for replies after the newest one.
        assertEquals(reply.timestamp, activity.getSharedPreferences("cache", 0).getLong("time", 0));
    }

    @Test
    public void aPickedImageShowsItsFileName() {
        MainActivity activity = openFeedback();
        // Tapping the add-image row starts a picker for a result. Its intent is used to deliver
        // the result back.
        activity.findViewById(R.id.feedback_rl_addimage).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cursor with only the DATA column lets the activity turn the picked content URI into a
        // file path through the content resolver.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(java.util.Arrays.asList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{"/sdcard/DCIM/shot.png"}});
        Uri uri = Uri.parse("content://com.example.gallery/images/7");
        shadowOf(app.getContentResolver()).setCursor(uri, cursor);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Only the last path segment of "/sdcard/DCIM/shot.png" is shown.
        assertEquals("shot.png", ((TextView) activity.findViewById(R.id.feedback_tv_addimage)).getText().toString());
    }

    @Test
    public void helpOpensTheFaqFromTheServer() throws Exception {
        MainActivity activity = openFeedback();
        shadowOf(activity).clickMenuItem(R.id.action_help);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FeedbackFAQActivity faq = Robolectric.buildActivity(FeedbackFAQActivity.class, intent).setup().get();
        // The WebView shadow records the URL the FAQ screen loaded.
        String url = shadowOf((WebView) faq.findViewById(R.id.feedback_faq_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getUrl() + "/FAQ/"));
        // Fetching the URL over HTTP proves it points at a page the stub server really serves.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Frequently asked questions"));
        }
    }
}
