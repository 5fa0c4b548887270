/*
 * Draws either a decoded Movie or a list of frame bitmaps into one square cell of a 3x3 grid
 * chosen by the item's position. setItem chooses the source and computes totalTime. draw asks
 * elapsed for the time into the animation, then either sets the movie's time or picks a bitmap
 * with frameAt. elapsed and onTouchEvent share playing and startTime: elapsed starts the clock on
 * the first playing frame and stops one-shot plays, and a touch inside the idle cell resets both
 * to play again.
 */
package com.tortadex.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tortadex.BaseEffect;
import com.tortadex.LiveEffectItem;
import com.tortadex.utils.EffectImages;

import java.io.InputStream;
import java.util.List;

/**
 * Plays an animation in one cell of a 3x3 grid: a .gif (asset or saved file) or a frame
 * sequence. Play mode 2 loops; mode 1 shows the first frame and plays once when touched.
 */
public class GifEffect extends BaseEffect {
    private final Context context;
    private GifItem item;
    private Movie movie;
    private List<Bitmap> frames;
    private int[] frameTimes;
    private int totalTime;
    private long startTime = -1;
    private boolean playing;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int width, height;

    public GifEffect(Context context) {
        this.context = context;
    }

    @Override
    public void setItem(LiveEffectItem liveEffectItem) {
        item = (GifItem) liveEffectItem;
        String[] paths = item.getResourcePaths();
        if (item.isGifRes()) {
            try {
                if (paths != null && paths.length > 0) {
                    movie = Movie.decodeFile(paths[0]);
                } else if (item.getAssetPath() != null) {
                    InputStream in = context.getAssets().open(item.getAssetPath());
                    movie = Movie.decodeStream(in);
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A movie with no usable duration gets 1000 ms, so elapsed still has a length to work
            // with.
            totalTime = movie != null && movie.duration() > 0 ? movie.duration() : 1000;
        } else {
            frames = EffectImages.load(context, item.getResourceIds(), paths, 512);
            frameTimes = item.getFrameTimes();
            // A frame sequence lasts the sum of its frame times, so {100, 200, 100} gives 400.
            for (int i = 0; frameTimes != null && i < frameTimes.length; i++) {
                totalTime += frameTimes[i];
            }
        }
        // Only mode 2 starts playing right away; other modes wait for a touch.
        playing = item.getPlayMode() == 2;
    }

    /**
     * The frame showing at a time into the animation.
     */
    int frameAt(int time) {
        // Frame ends are cumulative: with {100, 200, 100}, time 150 gives frame 1, 350 gives frame
        // 2, and 400 or more gives the last index. Only indexes that have both a time and a bitmap
        // count.
        if (frameTimes == null || frames == null || frames.isEmpty()) {
            return 0;
        }
        int t = 0;
        for (int i = 0; i < frameTimes.length && i < frames.size(); i++) {
            t += frameTimes[i];
            if (time < t) {
                return i;
            }
        }
        return Math.min(frames.size(), frameTimes.length) - 1;
    }

    /**
     * Milliseconds into the animation; a one-shot play stops at its last frame.
     */
    private int elapsed() {
        // A stopped animation reports 0, so it shows its first frame.
        if (!playing || totalTime <= 0) {
            return 0;
        }
        long now = System.currentTimeMillis();
        // -1 means the clock has not started, so the first playing call records the start time.
        if (startTime < 0) {
            startTime = now;
        }
        long t = now - startTime;
        // Every mode except 2 stops after one pass and goes back to time 0.
        if (item.getPlayMode() != 2 && t >= totalTime) {
            playing = false;
            startTime = -1;
            return 0;
        }
        // Loops with a modulo, so totalTime 400 and t 950 give 150.
        return (int) (t % totalTime);
    }

    private RectF cell() {
        float size = Math.min(width, height) / 3f;
        // The position is clamped to 0..8 and counts left to right, then top to bottom; 5 means
        // column 2, row 1.
        int position = Math.max(0, Math.min(8, item.getPosition()));
        // The cell side is a third of the smaller dimension, centred in its grid slot. A 1080x1920
        // view gives side 360 and slot height 640, so the top offset within the slot is 140.
        float left = (position % 3) * width / 3f + (width / 3f - size) / 2;
        float top = (position / 3) * height / 3f + (height / 3f - size) / 2;
        return new RectF(left, top, left + size, top + size);
    }

    @Override
    public void onTouchEvent(MotionEvent event, int[] pos) {
        // Only starts when stopped, so a touch during a play does not restart it.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !playing && cell().contains(event.getX(), event.getY())) {
            playing = true;
            startTime = -1;
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
    }

    @Override
    public void draw(Canvas canvas) {
        if (item == null || width == 0) {
            return;
        }
        RectF r = cell();
        int time = elapsed();
        if (movie != null) {
            movie.setTime(time);
            canvas.save();
            canvas.translate(r.left, r.top);
            // Scales the movie's own size to fill the cell; Math.max(1, ...) prevents dividing by
            // zero for a zero-sized movie.
            canvas.scale(r.width() / Math.max(1, movie.width()), r.height() / Math.max(1, movie.height()));
            movie.draw(canvas, 0, 0, paint);
            canvas.restore();
        } else if (frames != null && !frames.isEmpty()) {
            canvas.drawBitmap(frames.get(frameAt(time)), null, r, paint);
        }
    }

    @Override
    public void updateState() {
    }

    @Override
    public void renderFrame() {
        movie = null;
        frames = null;
    }
}
