/*
 * Checks the video clip screen: dragging its two handles sets the clip's start and end times, the
 * speed bar sets the playback speed, and the clip button writes the output and returns the speed.
 * The video is a four-byte file whose 10 s duration comes from the metadata shadow. The clip
 * container is laid out by hand at 440 by 56 px so handle distances map to fixed times.
 */
package com.ixralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

/** The video clip screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoClipActivityTest {

    /**
     * Touch coordinates are relative to the handle, so the drag moves it dx px from where it
     * stands. The move and up events share that x, so the handle ends exactly dx px away.
     */
    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, dx, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, dx, 5, 0));
    }

    @Test
    public void handlesAndSpeedGoToTheComposerAndTheSpeedComesBack() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "in.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        // The screen reads its length from the duration metadata, not from the file's bytes.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        File out = new File(video.getParent(), "out.mp4");
        Intent intent = new Intent().putExtra(VideoClipActivity.EXTRA_VIDEO_PATH, video.getPath())
                .putExtra(VideoClipActivity.EXTRA_OUTPUT_PATH, out.getPath());
        VideoClipActivity activity = Robolectric.buildActivity(VideoClipActivity.class, intent).setup().visible().get();
        ClipContainer clip = activity.findViewById(R.id.clipContainer);
        clip.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        clip.layout(0, 0, 440, 56);
        assertEquals(0, activity.getClipStartMs());
        assertEquals(10000, activity.getClipEndMs());

        // The track is 440 - 2 * 16 px = 408 px of the 10 s video, at density 1.
        drag(clip.getStartHandle(), 102);
        drag(activity.findViewById(R.id.clip_end_handle), -102);
        // With 408 px for 10,000 ms, 102 px is a quarter, so the start moves to 2500 ms and the
        // end moves back to 7500 ms.
        assertEquals(2500, activity.getClipStartMs());
        assertEquals(7500, activity.getClipEndMs());
        // The handles can't cross: the end stops the minimum gap after the start.
        drag(clip.getStartHandle(), 400);
        assertTrue(activity.getClipStartMs() < activity.getClipEndMs());

        ((SeekBar) activity.findViewById(R.id.sb_speed)).setProgress(100);
        // Progress 100 is expected to map to double speed.
        assertEquals(2.0f, activity.getVideoSpeed(), 0.001f);

        activity.findViewById(R.id.tv_clip).performClick();
        // Clipping finishes the activity once the output is written, so the loop waits up to 100
        // rounds of 20 ms, running the main looper each round.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen speed is returned to the caller in the result intent, and the output file
        // must exist.
        assertEquals(2.0f, shadowOf(activity).getResultIntent().getFloatExtra("video_speed", 0), 0.001f);
        assertTrue(out.exists());
    }
}
