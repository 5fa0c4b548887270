/*
 * Draws five rounded bars and pulses their heights with one looping ValueAnimator per bar, giving
 * a staggered wave. start builds the animators once, pairs each with a BarAnimatorListener in a
 * map, attaches the listeners and starts the animators. The listeners write scales into
 * BarsDrawable.barScales, and draw reads them. stop detaches the listeners and ends the animators,
 * so a later start reattaches them from the map. draw and start cast this to BarsDrawable and need
 * that subclass.
 */
package com.jallevia.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AnimatedBarsDrawableBase extends Drawable implements Animatable {
    /**
     * Placeholder so bounds is never null before onBoundsChange supplies a real rectangle.
     */
    private static final Rect emptyBounds = new Rect();
    private boolean started;
    /**
     * Kept apart from the animators because stop removes all update listeners; start reattaches
     * them from this map.
     */
    private HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener>();
    private ArrayList<ValueAnimator> animators;
    private int alpha = 255;

    protected Rect bounds = emptyBounds;
    private Paint barPaint;

    public AnimatedBarsDrawableBase() {
        barPaint = new Paint();
        barPaint.setColor(Color.WHITE);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);
    }

    public void putUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        updateListeners.put(animator, listener);
    }

    public int getBoundsHeight() {
        return bounds.height();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint p = barPaint;

        BarsDrawable bars = (BarsDrawable) this;

        // The width is split into 11 slots by integer division. Example: a width of 110 gives
        // barWidth 10 and bar centres at x 15, 35, 55, 75 and 95.
        float barWidth = bars.bounds.width() / 11;
        int height = bars.getBoundsHeight();
        float y = height / 2;

        for (int i = 0; i < 5; i++) {
            canvas.save();
            canvas.translate(2 * barWidth + (barWidth * i * 2) - barWidth / 2, y);
            // Scales about the bar's vertical centre, since the canvas was translated there; at
            // scale 1 each bar spans 80% of the height (±height/2.5).
            canvas.scale(1, bars.barScales[i]);
            RectF barRect = new RectF(-barWidth / 2, -bars.getBoundsHeight() / 2.5f, barWidth / 2, bars.getBoundsHeight()
                    / 2.5f);
            canvas.drawRoundRect(barRect, 5, 5, p);
            canvas.restore();
        }
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public boolean isRunning() {
        if (animators == null)
            return false;
        // Reports only the first animator, since this class starts and stops them together.
        for (ValueAnimator animator : animators)
            return animator.isRunning();

        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Copied so later changes to the passed rectangle do not move the bars.
        this.bounds = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public void start() {
        // Animators are built only once; later calls reuse them.
        if (!started) {
            ArrayList<ValueAnimator> animators = new ArrayList<ValueAnimator>();
            BarsDrawable bars = (BarsDrawable) this;
            long[] delays = new long[] { 100, 200, 300, 400, 500 };

            for (int i = 0; i < 5; i++) {
                // Each bar shrinks to 40% and back over one second, forever; delays of 100 to 500
                // ms offset the bars into a wave.
                ValueAnimator scaleAnimation = ValueAnimator.ofFloat(1f, .4f, 1f);
                scaleAnimation.setDuration(1000);
                scaleAnimation.setRepeatCount(ValueAnimator.INFINITE);
                scaleAnimation.setStartDelay(delays[i]);
                BarAnimatorListener barAnimatorListener = new BarAnimatorListener(bars, i);
                bars.putUpdateListener(scaleAnimation, barAnimatorListener);
                animators.add(scaleAnimation);
            }
            this.animators = animators;

            started = true;
        }

        if (animators == null)
            return;

        // If the first animator has already started, the set counts as running and nothing is
        // restarted.
        for (ValueAnimator animator : animators) {
            if (animator.isStarted())
                return;
            break;
        }

        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        // Listeners are removed before end, so the bars keep their last written scale.
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }
}
