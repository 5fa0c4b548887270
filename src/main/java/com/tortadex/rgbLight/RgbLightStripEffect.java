/*
 * Strokes one path every frame. updateState builds the outline with buildEdge from the
 * RGBLightItem and sets the stroke width and a sweep gradient or plain color. draw turns the
 * gradient about the screen centre by the clock's share of the cycle. setItem only stores the
 * item, so its outline and paint take effect after the next onSizeChanged or updateState; until
 * then draw strokes an empty path.
 */
package com.tortadex.rgbLight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.SystemClock;

import com.tortadex.BaseEffect;
import com.tortadex.LiveEffectItem;

/**
 * The marquee: a line along the screen edge painted with the item's colors, turning once per
 * cycle time. The edge follows the rounded corners and, when set, goes round the notch.
 */
public class RgbLightStripEffect extends BaseEffect {
    private RGBLightItem item;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix rotation = new Matrix();
    private Path edge = new Path();
    private int width, height;

    public RgbLightStripEffect(Context context) {
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setItem(LiveEffectItem liveEffectItem) {
        item = (RGBLightItem) liveEffectItem;
    }

    /**
     * The outline the light runs along, inset by half the line width.
     */
    static Path buildEdge(RGBLightItem item, int width, int height) {
        // The stroke is centred on the path, so insetting by half its width keeps the whole line
        // on screen.
        float inset = item.getBorderWidth() / 2f;
        float top = item.getBorderType() == 0 ? item.getTopRadius() : 0;
        float bottom = item.getBorderType() == 0 ? item.getBottomRadius() : 0;
        Path path = new Path();
        RectF r = new RectF(inset, inset, width - inset, height - inset);
        // Radii go in corner order top-left, top-right, bottom-right, bottom-left, each as an x
        // and y pair, so the first four values round the top corners and the last four the bottom.
        path.addRoundRect(r, new float[]{top, top, top, top, bottom, bottom, bottom, bottom}, Path.Direction.CW);
        if (item.isNotchEnabled() && item.getNotchTopWidth() > 0) {
            float cx = width / 2f;
            Path notch = new Path();
            notch.moveTo(cx - item.getNotchTopWidth() / 2f, inset);
            // The control points run along the top edge by notchTopRadius and up from the notch
            // floor by notchBottomRadius, rounding both the notch's entry and its bottom corners.
            notch.cubicTo(cx - item.getNotchTopWidth() / 2f + item.getNotchTopRadius(), inset,
                    cx - item.getNotchBottomWidth() / 2f, inset + item.getNotchHeight() - item.getNotchBottomRadius(),
                    cx - item.getNotchBottomWidth() / 2f, inset + item.getNotchHeight());
            notch.lineTo(cx + item.getNotchBottomWidth() / 2f, inset + item.getNotchHeight());
            notch.cubicTo(cx + item.getNotchBottomWidth() / 2f, inset + item.getNotchHeight() - item.getNotchBottomRadius(),
                    cx + item.getNotchTopWidth() / 2f - item.getNotchTopRadius(), inset,
                    cx + item.getNotchTopWidth() / 2f, inset);
            path.addPath(notch);
        }
        return path;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        updateState();
    }

    @Override
    public void updateState() {
        if (item == null || width == 0) {
            return;
        }
        edge = buildEdge(item, width, height);
        int[] colors = item.getColors();
        if (colors != null && colors.length > 1) {
            // With two or more colors, the sweep gradient spreads them evenly around the screen
            // centre; a single color needs no shader.
            paint.setShader(new SweepGradient(width / 2f, height / 2f, colors, null));
        } else if (colors != null && colors.length == 1) {
            paint.setColor(colors[0]);
        }
        paint.setStrokeWidth(item.getBorderWidth());
    }

    @Override
    public void draw(Canvas canvas) {
        if (item == null) {
            return;
        }
        // Example: a cycle of 2500 ms at uptime 3125 gives 625 / 2500 × 360 = 90°; Math.max(1, …)
        // keeps a zero cycle time from dividing by zero.
        float degrees = 360f * (SystemClock.uptimeMillis() % Math.max(1, item.getCycleTime())) / Math.max(1, item.getCycleTime());
        if (paint.getShader() != null) {
            rotation.setRotate(degrees, width / 2f, height / 2f);
            paint.getShader().setLocalMatrix(rotation);
        }
        canvas.drawPath(edge, paint);
    }

    @Override
    public void renderFrame() {
        paint.setShader(null);
    }
}
