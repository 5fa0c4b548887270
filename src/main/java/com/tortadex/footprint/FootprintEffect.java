/*
 * Walks a point across the view and leaves prints behind it. On each draw, step checks whether
 * STEP_MS has passed; if so, it drops a print to one side of the path, switching sides each step,
 * then moves one stride and turns slightly. When the point leaves the view, the walk restarts at
 * the bottom edge. draw then fades and removes old prints. onSizeChanged starts the first walk, so
 * it must run before drawing, and a touch down restarts the walk at the finger.
 */
package com.tortadex.footprint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tortadex.BaseEffect;
import com.tortadex.LiveEffectItem;
import com.tortadex.utils.EffectImages;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Footprints walking across the screen: a step every 400 ms, alternating the images and sides,
 * each print fading out over three seconds. A touch starts a new walk from the finger.
 */
public class FootprintEffect extends BaseEffect {
    static class Print {
        float x, y, angle;
        int image;
        long born;
    }

    private static final long STEP_MS = 400;
    private static final long LIFE_MS = 3000;

    private final Context context;
    private final List<Bitmap> images = new ArrayList<>();
    private final List<Print> prints = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Random random = new Random();
    private float x, y, angle;
    private int stepCount;
    private long lastStep;
    private int width, height;

    public FootprintEffect(Context context) {
        this.context = context;
    }

    @Override
    public void setItem(LiveEffectItem liveEffectItem) {
        FootPrintItem item = (FootPrintItem) liveEffectItem;
        // Images are added after any already held.
        images.addAll(EffectImages.load(context, item.getResourceIds(), item.getResourcePaths(), 128));
    }

    @Override
    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        startWalk(random.nextFloat() * w, h);
    }

    private void startWalk(float fromX, float fromY) {
        x = fromX;
        y = fromY;
        // Heads roughly straight up (-π/2) with up to ±0.5 rad of random tilt; canvas y grows
        // downward, so a negative sine moves up.
        angle = (float) (-Math.PI / 2 + (random.nextFloat() - 0.5f));
    }

    /**
     * Adds the next print when a step is due; the walk turns a little each step and starts over
     * once it leaves the screen.
     */
    void step(long now) {
        // Does nothing without images. lastStep starts at 0, so the first call steps at once.
        if (images.isEmpty() || now - lastStep < STEP_MS) {
            return;
        }
        lastStep = now;
        float stride = Math.min(width, height) / 12f;
        // Even steps are offset by +stride/3 and odd steps by -stride/3; a 1080-wide screen gives
        // a stride of 90 and offsets of ±30 px.
        float side = (stepCount % 2 == 0 ? 1 : -1) * stride / 3f;
        Print p = new Print();
        // The offset is perpendicular to the heading, at angle + 90°.
        p.x = x + (float) Math.cos(angle + Math.PI / 2) * side;
        p.y = y + (float) Math.sin(angle + Math.PI / 2) * side;
        // Rotation is in degrees plus 90, so heading straight up (-90°) gives a rotation of 0.
        p.angle = (float) Math.toDegrees(angle) + 90;
        p.image = stepCount % images.size();
        p.born = now;
        prints.add(p);
        stepCount++;
        x += Math.cos(angle) * stride;
        y += Math.sin(angle) * stride;
        // Turns by up to ±0.15 rad on each step.
        angle += (random.nextFloat() - 0.5f) * 0.3f;
        if (x < 0 || x > width || y < 0 || y > height) {
            // Restarts at a random x on the bottom edge once the point leaves the view.
            startWalk(random.nextFloat() * width, height);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event, int[] pos) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startWalk(event.getX(), event.getY());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        long now = System.currentTimeMillis();
        step(now);
        float size = Math.min(width, height) / 14f;
        // Walks the list backwards so that removing a print does not skip the next one.
        for (int i = prints.size() - 1; i >= 0; i--) {
            Print p = prints.get(i);
            long age = now - p.born;
            if (age > LIFE_MS) {
                prints.remove(i);
                continue;
            }
            // Fades linearly, so a print 1500 ms old has alpha 127.
            paint.setAlpha((int) (255 * (1 - age / (float) LIFE_MS)));
            canvas.save();
            canvas.translate(p.x, p.y);
            canvas.rotate(p.angle);
            canvas.drawBitmap(images.get(p.image), null, new RectF(-size / 2, -size / 2, size / 2, size / 2), paint);
            canvas.restore();
        }
    }

    @Override
    public void updateState() {
    }

    @Override
    public void renderFrame() {
        prints.clear();
        images.clear();
    }
}
