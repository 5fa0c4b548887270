/*
 * Keeps a list of marks, each holding an image index, tint, position, speed, rotation and birth
 * time; touches add marks and draw ages and paints them. setItem must run first, because it loads
 * the images and sets the counter next to the item's selected index. next then picks the image and
 * the color for each new mark in turn. Each frame, draw moves the marks, drops those older than
 * LIFE_MS and paints the rest with opacity that falls linearly with age.
 */
package com.tortadex.finger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tortadex.BaseEffect;
import com.tortadex.LiveEffectItem;
import com.tortadex.utils.EffectImages;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Images that follow the finger. Style 0 drops one at every move, fading; style 1 bursts a ring
 * of them where the finger lifts. Colors, when given, tint them in turn.
 */
public class FingerEffect extends BaseEffect {
    static class Mark {
        float x, y, vx, vy, rotation;
        int image, color;
        long born;
    }

    /**
     * Marks live for 1.2 s after they are added.
     */
    private static final long LIFE_MS = 1200;

    private final Context context;
    private FingerItem item;
    private List<Bitmap> images = new ArrayList<>();
    private final List<Mark> marks = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Random random = new Random();
    private int next;
    private int width, height;

    public FingerEffect(Context context) {
        this.context = context;
    }

    @Override
    public void setItem(LiveEffectItem liveEffectItem) {
        item = (FingerItem) liveEffectItem;
        images = EffectImages.load(context, item.getResourceIds(), item.getResourcePaths(), 128);
        next = item.getSelected();
    }

    private Mark add(float x, float y, float vx, float vy) {
        Mark m = new Mark();
        m.x = x;
        m.y = y;
        m.vx = vx;
        m.vy = vy;
        m.rotation = random.nextFloat() * 360;
        // The image and color cycle together through next. With 3 images, 2 colors and next
        // starting at 1, marks get images 1, 2, 0, 1 and colors 1, 0, 1, 0.
        m.image = images.isEmpty() ? 0 : next % images.size();
        int[] colors = item.getColors();
        // With no colors, every mark is white.
        m.color = colors != null && colors.length > 0 ? colors[next % colors.length] : Color.WHITE;
        m.born = System.currentTimeMillis();
        next++;
        marks.add(m);
        return m;
    }

    @Override
    public void onTouchEvent(MotionEvent event, int[] pos) {
        if (item.getFingerStyle() == 0 && event.getAction() == MotionEvent.ACTION_MOVE) {
            add(event.getX(), event.getY(), 0, 0);
        } else if (item.getFingerStyle() == 1 && event.getAction() == MotionEvent.ACTION_UP) {
            // Eight marks spaced 45° apart, each moving outward at a third of the width per
            // second; width 1080 gives 360 px/s.
            for (int i = 0; i < 8; i++) {
                double a = Math.PI * 2 * i / 8;
                add(event.getX(), event.getY(), (float) Math.cos(a) * width / 3f, (float) Math.sin(a) * width / 3f);
            }
        }
    }

    /**
     * Moves the marks by dt seconds and drops the faded ones.
     */
    void step(float dt, long now) {
        // Walks the list backwards so that remove(i) does not skip the next mark.
        for (int i = marks.size() - 1; i >= 0; i--) {
            Mark m = marks.get(i);
            if (now - m.born > LIFE_MS) {
                marks.remove(i);
                continue;
            }
            m.x += m.vx * dt;
            m.y += m.vy * dt;
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
    }

    @Override
    public void draw(Canvas canvas) {
        long now = System.currentTimeMillis();
        step(scale > 0 && scale < 1f ? scale : 0.016f, now);
        // Each mark's size is a twelfth of the smaller side, so 90 px on a 1080-wide screen.
        float size = Math.min(width, height) / 12f;
        for (Mark m : marks) {
            // life runs from 1 at birth to 0 at LIFE_MS, so a mark 600 ms old is drawn at alpha
            // 127; step has already removed any older marks.
            float life = 1 - (now - m.born) / (float) LIFE_MS;
            paint.setAlpha((int) (255 * life));
            // Without images, each mark is a circle in its color whose radius shrinks from size/3
            // as it ages.
            if (images.isEmpty()) {
                paint.setColorFilter(null);
                paint.setColor(m.color);
                // setColor also replaces the alpha, so the fade is applied again afterwards.
                paint.setAlpha((int) (255 * life));
                canvas.drawCircle(m.x, m.y, size / 3 * life, paint);
                continue;
            }
            // Tints with MULTIPLY only when the item has colors; otherwise the images are drawn
            // unchanged.
            paint.setColorFilter(item.getColors() != null ? new PorterDuffColorFilter(m.color, PorterDuff.Mode.MULTIPLY) : null);
            canvas.save();
            canvas.translate(m.x, m.y);
            canvas.rotate(m.rotation);
            canvas.drawBitmap(images.get(m.image), null, new RectF(-size / 2, -size / 2, size / 2, size / 2), paint);
            canvas.restore();
        }
    }

    @Override
    public void updateState() {
    }

    @Override
    public void renderFrame() {
        marks.clear();
    }
}
