/*
 * Reads the video's length once, then turns the ClipContainer's fractions into milliseconds and
 * the speed bar's value into videoSpeed, which both the preview player and the export use. The
 * preview player is built in initPlayer, and after each finished drag onClipRangeChanged moves it
 * to the range's start. startClip sets the clipping flag to block a second export, and only
 * onClipEnded clears it. releasePlayer frees the player when setup fails and on destroy.
 */
package com.ixralor;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daasuu.mp4compose.composer.Mp4Composer;
import com.model.x.launcher.R;

import java.io.File;
import java.util.Locale;

/**
 * Cuts a range out of a video and sets its speed. The video is the "video_path" extra; the clip
 * is written to the "output_path" extra (by default clip.mp4 in the app's files). The result
 * carries the chosen speed under "video_speed".
 */
public class VideoClipActivity extends Activity implements ClipContainer.Callback {

    public static final String EXTRA_VIDEO_PATH = "video_path";
    public static final String EXTRA_OUTPUT_PATH = "output_path";
    /** The speed bar runs from 0.5x (progress 0) to 2x (progress 100). */
    static final float MIN_SPEED = 0.5f;
    static final float MAX_SPEED = 2.0f;

    private String videoPath;
    private String outputPath;
    private long durationMs;
    /**
     * 1x is the default, matching where onCreate puts the speed bar.
     */
    private float videoSpeed = 1.0f;
    private int originalWidth;
    private int originalHeight;
    private MediaPlayer player;
    private ClipContainer clipContainer;
    /**
     * True from startClip until onClipEnded, and while it is set further taps on the clip button
     * are ignored.
     */
    private boolean clipping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_clip);
        videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        outputPath = getIntent().getStringExtra(EXTRA_OUTPUT_PATH);
        if (outputPath == null) {
            // Without an output extra, every clip goes to the same file in the app's private files
            // directory.
            outputPath = new File(getFilesDir(), "clip.mp4").getPath();
        }
        // Read once, and 0 when the file can't be read, which makes every clip time 0 ms.
        durationMs = readDuration(videoPath);
        clipContainer = findViewById(R.id.clipContainer);
        clipContainer.setCallback(this);
        SeekBar speedBar = findViewById(R.id.sb_speed);
        speedBar.setOnSeekBarChangeListener(new ClipSeekListener(this, MAX_SPEED, MIN_SPEED));
        // Puts the bar at 1x: (1.0 - 0.5) / (2.0 - 0.5) * 100 = 33.3, which rounds to 33.
        speedBar.setProgress(Math.round((1.0f - MIN_SPEED) / (MAX_SPEED - MIN_SPEED) * 100));
        updateSpeedLabel(this, videoSpeed);
        findViewById(R.id.tv_clip).setOnClickListener(v -> startClip());
        // The preview is set up from a layout listener on the surface view, and the listener gets
        // this activity.
        findViewById(R.id.player_view_mp).getViewTreeObserver()
                .addOnGlobalLayoutListener(new PlayerLayoutListener(this));
    }

    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is the length in ms as text; a missing value gives 0, and a value
            // that isn't a number throws NumberFormatException, which is a RuntimeException and
            // gives 0 below.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // The retriever is released in finally, so it is freed on every path, and a failure
            // while releasing is ignored.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Plays the video in the preview surface, looping, at the chosen speed. */
    static void initPlayer(VideoClipActivity activity, String path) {
        try {
            activity.player = new MediaPlayer();
            activity.player.setDisplay(((SurfaceView) activity.findViewById(R.id.player_view_mp)).getHolder());
            activity.player.setDataSource(path);
            activity.player.setLooping(true);
            // prepare is synchronous and returns once the player is ready, so the speed and start
            // calls can follow at once.
            activity.player.prepare();
            // The chosen speed is applied before start, so playback never begins at a stale speed.
            activity.applySpeed();
            activity.player.start();
        } catch (Exception e) {
            // A video the device can't play leaves the preview empty; the clip still works.
            activity.releasePlayer();
        }
    }

    /** Sets the preview's playback speed, the speed the clip is written at. */
    public void setPreviewPosition(float speed) {
        videoSpeed = speed;
        applySpeed();
    }

    private void applySpeed() {
        // PlaybackParams exists only from API 23; older devices preview at normal speed, while
        // videoSpeed still goes to the export.
        if (player != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // A speed the player rejects throws, and the preview then keeps its previous
                // speed.
                player.setPlaybackParams(new PlaybackParams().setSpeed(videoSpeed));
            } catch (RuntimeException ignored) {
            }
        }
    }

    public float getVideoSpeed() {
        return videoSpeed;
    }

    static void updateSpeedLabel(VideoClipActivity activity, float speed) {
        ((TextView) activity.findViewById(R.id.speed)).setText(String.format(Locale.US, "%.2fx", speed));
    }

    /** The range's start, in ms of the video. */
    public long getClipStartMs() {
        // Example: a 60000 ms video with a start fraction of 0.25 gives 15000 ms.
        return (long) (durationMs * clipContainer.getStartFraction());
    }

    /** The range's end, in ms of the video. */
    public long getClipEndMs() {
        return (long) (durationMs * clipContainer.getEndFraction());
    }

    @Override
    public void onClipRangeChanged(float startFraction, float endFraction) {
        if (player != null) {
            try {
                // Called only when a drag ends, so the preview jumps to the new range's start once
                // and not on every move.
                player.seekTo((int) (durationMs * startFraction));
            } catch (RuntimeException ignored) {
            }
        }
    }

    /** Hands the range and the speed to the composer; ClipExportCallback takes its answer. */
    void startClip() {
        // A second tap during an export does nothing until onClipEnded clears the flag.
        if (clipping) {
            return;
        }
        clipping = true;
        findViewById(R.id.tv_clip).setEnabled(false);
        ProgressBar progress = findViewById(R.id.pb_progress);
        progress.setProgress(0);
        progress.setVisibility(View.VISIBLE);
        // The composer cuts the video to the ms range, scales its time by videoSpeed and reports
        // back through ClipExportCallback.
        new Mp4Composer(videoPath, outputPath)
                .trim(getClipStartMs(), getClipEndMs())
                .timeScale(videoSpeed)
                .listener(new ClipExportCallback(this))
                .start();
    }

    /** The export ended, well or not: the screen takes input again. */
    static void onClipEnded(VideoClipActivity activity) {
        activity.clipping = false;
        activity.findViewById(R.id.tv_clip).setEnabled(true);
        activity.findViewById(R.id.pb_progress).setVisibility(View.GONE);
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalWidth(int width) {
        originalWidth = width;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public void setOriginalHeight(int height) {
        originalHeight = height;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            // Setting the field to null makes applySpeed and onClipRangeChanged skip the freed
            // player.
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy so it never outlives the activity.
        releasePlayer();
        super.onDestroy();
    }
}
