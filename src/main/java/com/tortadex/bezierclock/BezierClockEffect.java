/*
 * Draws the current hour and minute as four stroked paths, each built from one digit's 13 points
 * in DIGITS scaled to the view, and animates a digit change by blending the old digit's points
 * into the new one's. draw reads the clock on every frame. Per slot, the arrays shown, previous
 * and changedAt record the digit on screen, the digit it came from and when it changed, so a morph
 * starts when the digit differs and ends MORPH_MS later. onSizeChanged must run before drawing
 * because width and height set the layout and the stroke width.
 */
package com.tortadex.bezierclock;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.tortadex.BaseEffect;

import java.util.Calendar;

/**
 * A digital clock (HH:MM) whose digits are drawn as chains of four cubic curves; when a digit
 * changes, its curve points slide from the old shape to the new one over half a second.
 */
public class BezierClockEffect extends BaseEffect {
    /**
     * For each digit 13 points (x, y in a 1x1.6 box): a start point and four curves of three.
     */
    static final float[][] DIGITS = {
            {0.5f, 0f, 0.8f, 0f, 1f, 0.4f, 1f, 0.8f, 1f, 1.2f, 0.8f, 1.6f, 0.5f, 1.6f, 0.2f, 1.6f, 0f, 1.2f, 0f, 0.8f, 0f, 0.4f, 0.2f, 0f, 0.5f, 0f},
            {0.3f, 0.3f, 0.4f, 0.2f, 0.5f, 0.1f, 0.55f, 0f, 0.55f, 0.5f, 0.55f, 1f, 0.55f, 1.6f, 0.55f, 1.6f, 0.55f, 1.6f, 0.55f, 1.6f, 0.55f, 1.6f, 0.55f, 1.6f, 0.55f, 1.6f},
            {0.05f, 0.35f, 0.1f, 0f, 0.9f, -0.05f, 0.9f, 0.4f, 0.9f, 0.75f, 0.3f, 1.1f, 0.05f, 1.6f, 0.3f, 1.6f, 0.7f, 1.6f, 1f, 1.6f, 1f, 1.6f, 1f, 1.6f, 1f, 1.6f},
            {0.05f, 0.2f, 0.4f, -0.1f, 1f, 0.05f, 0.6f, 0.75f, 1.1f, 0.8f, 1f, 1.7f, 0.05f, 1.4f, 0.05f, 1.4f, 0.05f, 1.4f, 0.05f, 1.4f, 0.05f, 1.4f, 0.05f, 1.4f, 0.05f, 1.4f},
            {0.75f, 1.6f, 0.75f, 1.1f, 0.75f, 0.5f, 0.75f, 0f, 0.5f, 0.4f, 0.2f, 0.8f, 0f, 1.1f, 0.4f, 1.1f, 0.7f, 1.1f, 1f, 1.1f, 1f, 1.1f, 1f, 1.1f, 1f, 1.1f},
            {0.95f, 0f, 0.7f, 0f, 0.4f, 0f, 0.15f, 0f, 0.1f, 0.3f, 0.1f, 0.5f, 0.1f, 0.7f, 0.9f, 0.5f, 1.1f, 1.2f, 0.5f, 1.7f, 0.2f, 1.6f, 0.05f, 1.5f, 0.05f, 1.5f},
            {0.85f, 0.1f, 0.4f, -0.1f, 0.05f, 0.4f, 0.05f, 1f, 0.05f, 1.7f, 0.95f, 1.7f, 0.95f, 1.1f, 0.95f, 0.6f, 0.2f, 0.6f, 0.08f, 1.1f, 0.08f, 1.1f, 0.08f, 1.1f, 0.08f, 1.1f},
            {0f, 0f, 0.35f, 0f, 0.7f, 0f, 1f, 0f, 0.75f, 0.5f, 0.5f, 1f, 0.35f, 1.6f, 0.35f, 1.6f, 0.35f, 1.6f, 0.35f, 1.6f, 0.35f, 1.6f, 0.35f, 1.6f, 0.35f, 1.6f},
            {0.5f, 0.75f, 0.05f, 0.7f, 0.05f, 0f, 0.5f, 0f, 0.95f, 0f, 0.95f, 0.7f, 0.5f, 0.75f, 0f, 0.8f, 0f, 1.6f, 0.5f, 1.6f, 1f, 1.6f, 1f, 0.8f, 0.5f, 0.75f},
            {0.92f, 0.5f, 0.8f, 1f, 0.05f, 1f, 0.05f, 0.5f, 0.05f, -0.1f, 0.95f, -0.1f, 0.95f, 0.5f, 0.95f, 1.1f, 0.7f, 1.6f, 0.15f, 1.5f, 0.15f, 1.5f, 0.15f, 1.5f, 0.15f, 1.5f},
    };
    /**
     * A morph's progress is the time since the change divided by this, capped at 1.
     */
    private static final long MORPH_MS = 500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 marks a slot that has drawn no digit yet, so its first frame has nothing to morph from.
     */
    private final int[] shown = {-1, -1, -1, -1};
    private final int[] previous = {0, 0, 0, 0};
    private final long[] changedAt = new long[4];
    private final Path path = new Path();
    private int width, height;

    public BezierClockEffect() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    /**
     * The digit's points part way (0..1) from one digit to another.
     */
    static float[] morph(int from, int to, float progress) {
        // Blends each coordinate linearly, which works because every DIGITS row has the same 26
        // values. For example, a value going from 0.5 to 0.55 at progress 0.5 gives 0.525.
        // Progress 0 returns the from shape and 1 returns the to shape.
        float[] a = DIGITS[from], b = DIGITS[to], out = new float[a.length];
        for (int i = 0; i < a.length; i++) {
            out[i] = a[i] + (b[i] - a[i]) * progress;
        }
        return out;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        // Stroke thickness follows the view width, so 600 px gives a 10 px stroke.
        paint.setStrokeWidth(w / 60f);
    }

    @Override
    public void updateState() {
    }

    @Override
    public void draw(Canvas canvas) {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);
        // Splits the 24-hour time into tens and units, so 09:47 gives {0, 9, 4, 7}.
        int[] digits = {hour / 10, hour % 10, minute / 10, minute % 10};
        long time = System.currentTimeMillis();
        // Example for width 800: each digit is 100 px wide and the first slot starts at x 170.
        float digitWidth = width / 8f;
        float left = (width - digitWidth * 4.6f) / 2f;
        float top = height / 3f;
        for (int i = 0; i < 4; i++) {
            if (shown[i] != digits[i]) {
                // On the first frame previous is set to the new digit itself, so the morph runs
                // from a shape to the same shape and nothing moves.
                previous[i] = shown[i] < 0 ? digits[i] : shown[i];
                shown[i] = digits[i];
                changedAt[i] = time;
            }
            // 250 ms after a change progress is 0.5, and from 500 ms on it stays at 1.
            float progress = Math.min(1f, (time - changedAt[i]) / (float) MORPH_MS);
            float[] p = morph(previous[i], shown[i], progress);
            // Slots are 1.2 digit widths apart, and the minute slots get an extra 0.6 to leave
            // room for the colon; width 800 gives x 170, 290, 470 and 590.
            float ox = left + digitWidth * 1.2f * i + (i >= 2 ? digitWidth * 0.6f : 0);
            path.reset();
            // Both axes scale by digitWidth, so the shapes keep their 1 by 1.6 proportions, and
            // the top of each digit sits a third of the way down the view.
            path.moveTo(ox + p[0] * digitWidth, top + p[1] * digitWidth);
            for (int c = 0; c < 4; c++) {
                // After the start pair, each curve uses six values from index 2: two control
                // points and an end point, and that end point is where the next curve begins.
                int k = 2 + c * 6;
                path.cubicTo(ox + p[k] * digitWidth, top + p[k + 1] * digitWidth, ox + p[k + 2] * digitWidth,
                        top + p[k + 3] * digitWidth, ox + p[k + 4] * digitWidth, top + p[k + 5] * digitWidth);
            }
            canvas.drawPath(path, paint);
        }
        // Puts the colon between the hour and minute slots; with width 800 it falls at x 435.
        float colonX = left + digitWidth * 2.4f + digitWidth * 0.25f;
        canvas.drawPoint(colonX, top + digitWidth * 0.5f, paint);
        canvas.drawPoint(colonX, top + digitWidth * 1.1f, paint);
    }

    @Override
    public void renderFrame() {
    }
}
