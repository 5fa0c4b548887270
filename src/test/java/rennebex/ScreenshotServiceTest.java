/*
 * Drives the scrolling screenshot under Robolectric. The tile's broadcast opens
 * ScreenCaptureActivity, which asks for screen capture and, once allowed, finishes and starts
 * ScreenshotService. The service shows a tips overlay, and their OK brings a toolbar overlay and a
 * virtual display. The toolbar's button removes every overlay and stops the service. Further tests
 * check that destroying the service removes the tips, and that ShotProcessor joins overlapping
 * frames into one saved picture.
 */
package rennebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.view.View;

import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The scrolling screenshot. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotServiceTest {

    /**
     * Every view added through the window manager, read from Robolectric's shadow; the tests count
     * these as the overlays shown.
     */
    private static List<View> overlays(Context context) {
        ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    @Test
    public void tileAsksForTheCaptureAndStartsServiceWhichShowsTipsOnceThenToolbar() {
        Application app = RuntimeEnvironment.getApplication();
        // The control center's screenshot tile asks for the screen capture.
        app.sendBroadcast(new Intent(app.getPackageName() + ".open_screen_capture_service").setPackage(app.getPackageName()));
        // Broadcasts are delivered on the main looper, so it must run before the activity the
        // receiver started can be read.
        ShadowLooper.idleMainLooper();
        ActivityController<ScreenCaptureActivity> controller = Robolectric.buildActivity(ScreenCaptureActivity.class, shadowOf(app).getNextStartedActivity());
        Activity asking = controller.setup().get();
        Intent ask = shadowOf(asking).getNextStartedActivityForResult().intent;
        // Compares components only, since the expected intent is a separate one built from
        // MediaProjectionManager.
        assertEquals(app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent().getComponent(), ask.getComponent());
        // The user allows it: the system's answer carries the projection.
        Bundle answer = new Bundle();
        answer.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        shadowOf(asking).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtras(answer));
        // The activity finishes itself as soon as the result arrives.
        assertTrue(asking.isFinishing());
        controller.destroy();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ScreenshotService.class.getName(), start.getComponent().getClassName());

        // Flags 0 and start id 1; right after the start, the only overlay must be the tips.
        ScreenshotService service = Robolectric.buildService(ScreenshotService.class, start).create().startCommand(0, 1).get();
        List<View> shown = overlays(service);
        assertEquals(1, shown.size());
        // The tips' OK starts the capture and shows the toolbar.
        shown.get(0).findViewById(R.id.action_ok).performClick();
        // The toolbar is found by its btn_control, not by position, so neither the order of
        // overlays nor whether the tips remain matters.
        View toolbar = null;
        for (View view : overlays(service)) {
            if (view.findViewById(R.id.btn_control) != null) {
                toolbar = view;
            }
        }
        assertNotNull(toolbar);
        // The capture runs through the projection: its virtual display mirrors the screen.
        DisplayManager displays = service.getSystemService(DisplayManager.class);
        // The capture's virtual display is expected as the last display listed.
        assertEquals("scroll-shot", displays.getDisplays()[displays.getDisplays().length - 1].getName());
        // The toolbar's button stops the capture: the overlays go and the service stops.
        toolbar.findViewById(R.id.btn_control).performClick();
        // Advances the clock 100 ms and runs what is due, so work the service posts with a short
        // delay happens before the checks.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, overlays(service).size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void destroyingTheServiceTakesTheTipsAway() {
        // Starts the service directly, skipping the capture permission; only the tips overlay
        // should appear.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ScreenshotService.class).putExtra("owner", "tile");
        ServiceController<ScreenshotService> service = Robolectric.buildService(ScreenshotService.class, start).create().startCommand(0, 1);
        assertEquals(1, overlays(service.get()).size());
        service.destroy();
        assertEquals(0, overlays(service.get()).size());
    }

    /**
     * A frame 4 pixels wide with one solid colour per row, so each row is a single value that can
     * be matched between frames.
     */
    private static Bitmap page(int... rowColors) {
        Bitmap bitmap = Bitmap.createBitmap(4, rowColors.length, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < rowColors.length; y++) {
            for (int x = 0; x < 4; x++) {
                bitmap.setPixel(x, y, rowColors[y]);
            }
        }
        return bitmap;
    }

    @Test
    public void scrolledFramesAreJoinedAndSavedToPictures() {
        Context context = RuntimeEnvironment.getApplication();
        ShotProcessor processor = new ShotProcessor(context);
        processor.captureScroll();
        int a = Color.RED, b = Color.GREEN, c = Color.BLUE, d = Color.YELLOW, e = Color.CYAN;
        processor.addFrame(page(a, b, c));
        processor.addFrame(page(a, b, c));   // no scroll yet: dropped
        processor.addFrame(page(b, c, d));   // scrolled by one row
        processor.addFrame(page(d, e, a));   // scrolled by two rows
        processor.finishCapture();

        // Traced: frame 1 gives a,b,c; frame 2 adds nothing; frame 3 moved one row and adds d;
        // frame 4 begins with d, the last row so far, so it moved two rows and adds e,a; 3+1+2 = 6
        // rows.
        assertEquals(6, processor.bitmap.getHeight());
        int[] expected = {a, b, c, d, e, a};
        for (int y = 0; y < expected.length; y++) {
            assertEquals(expected[y], processor.bitmap.getPixel(0, y));
        }
        // The picture is written into a directory named Pictures and is not empty.
        assertTrue(processor.savedFile.getParentFile().getPath().endsWith("Pictures"));
        assertTrue(processor.savedFile.length() > 0);
    }
}
