/*
 * Produces scroll positions over time for a view that polls it. startScroll records the start, end
 * and duration. Each computeScrollOffset call then reads the animation clock and moves currX and
 * currY along a curve until the end is reached. In mode 0 the fraction of the duration is eased by
 * the supplied TimeInterpolator, or by viscousFluid when none is set. In mode 1 positions come
 * from a spline table sampled once in the static initializer, which also sets the scale and
 * normalization that viscousFluid reads.
 */
package com.welrovan.select.view;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Scroller that moves from a start to a final position, easing with a viscous fluid curve
 * or with a custom interpolator.
 */
public final class FlingScroller {
    /**
     * Selects the curve in computeScrollOffset: 0 is set by startScroll and eases between start
     * and final, 1 follows the sampled spline and clamps to the min and max bounds, and any other
     * value leaves the position unchanged until the duration elapses.
     */
    private int mode;
    private int startX;
    private int startY;
    private int finalX;
    private int finalY;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    /**
     * Current position, changed only by computeScrollOffset and abortAnimation; callers read it
     * after each computeScrollOffset call that returns true.
     */
    private int currX;
    private int currY;
    private long startTime;
    /**
     * Length of the scroll in milliseconds, compared against elapsed animation-clock time.
     */
    private int duration;
    /**
     * Cached 1/duration, so mode 0 turns elapsed time into a fraction with a multiply.
     */
    private float durationReciprocal;
    private float deltaX;
    private float deltaY;
    private boolean finished;
    private final boolean flywheel;
    private float deceleration;
    private final float ppi;
    private float friction;
    private float currVelocity;
    /**
     * Total travel, used only to scale the spline slope into currVelocity.
     */
    private int distance;
    private final float physicalCoeff;
    private TimeInterpolator interpolator;

    /**
     * Holds the viscous fluid easing function
     */
    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        /**
         * Eases x in 0..1. x is first stretched by the scale (8), and the result is multiplied by
         * the normalization so that an input of 1 maps to exactly 1.
         */
        public final float viscousFluid(float x) {
            float scaled = FlingScroller.getViscousFluidScale() * x;
            // At scaled = 1 both branches give about 0.3679, so the curve is continuous where they
            // join, and the second branch rises toward 1 as scaled grows. Example: x = 0.5 gives
            // scaled = 4 and takes the second branch.
            float eased = scaled < 1.0f ? scaled - (1.0f - ((float) Math.exp((double) (-scaled))))
                    : (1.0f - (float) Math.exp((double) (1.0f - scaled))) * 0.63212055f + 0.36787945f;
            return FlingScroller.getViscousFluidNormalize() * eased;
        }
    }

    public static final float getViscousFluidNormalize() {
        return sViscousFluidNormalize;
    }

    public static final float getViscousFluidScale() {
        return sViscousFluidScale;
    }

    /**
     * Jumps straight to the final position and marks the scroll finished, so the next
     * computeScrollOffset returns false without reading the clock.
     */
    public final void abortAnimation() {
        this.currX = this.finalX;
        this.currY = this.finalY;
        this.finished = true;
    }

    /**
     * Returns true while the caller should redraw, including once more on the call that reaches
     * the duration and snaps to the end. Once finished is set, every later call returns false.
     */
    public final boolean computeScrollOffset() {
        if (this.finished) {
            return false;
        }
        // Elapsed milliseconds since startScroll, narrowed to int and measured on the same
        // animation clock that set startTime.
        int currentAnimationTimeMillis = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
        if (currentAnimationTimeMillis < this.duration) {
            int scrollMode = this.mode;
            if (scrollMode == 0) {
                float fraction = ((float) currentAnimationTimeMillis) * this.durationReciprocal;
                float progress;
                if (this.interpolator == null) {
                    progress = Companion.viscousFluid(fraction);
                } else {
                    TimeInterpolator timeInterpolator = this.interpolator;
                    progress = timeInterpolator.getInterpolation(fraction);
                }
                this.currX = this.startX + Math.round(this.deltaX * progress);
                this.currY = this.startY + Math.round(progress * this.deltaY);
                return true;
            } else if (scrollMode != 1) {
                return true;
            } else {
                // Linear interpolation in the spline table. Example: duration 1000 and 255 ms
                // elapsed give fraction 0.255 and index 25, so the position lies between
                // SPLINE_POSITION[25] at 0.25 and SPLINE_POSITION[26] at 0.26, with velocityCoef
                // as that segment's slope.
                float elapsedFraction = ((float) currentAnimationTimeMillis) / ((float) this.duration);
                int index = (int) (((float) NB_SAMPLES) * elapsedFraction);
                float distanceCoef = 1.0f;
                float velocityCoef = 0.0f;
                // Guards index + 1 within the 101-entry table; if the index reached NB_SAMPLES,
                // the defaults of full distance and zero velocity would be used.
                if (index < NB_SAMPLES) {
                    float tInf = ((float) index) / ((float) NB_SAMPLES);
                    float tSup = ((float) (index + 1)) / ((float) NB_SAMPLES);
                    float dInf = SPLINE_POSITION[index];
                    float dSup = SPLINE_POSITION[index + 1];
                    velocityCoef = (dSup - dInf) / (tSup - tInf);
                    distanceCoef = (elapsedFraction - tInf) * velocityCoef + dInf;
                }
                // The slope per unit of fraction times the distance, divided by the duration in ms
                // and multiplied by 1000, gives units per second.
                this.currVelocity = (((float) this.distance) * velocityCoef) / ((float) this.duration) * 1000.0f;
                int round = this.startX + Math.round(((float) (this.finalX - this.startX)) * distanceCoef);
                this.currX = round;
                // Clamping to maxX and then minX keeps the result inside the bounds even when
                // finalX lies outside them.
                this.currX = Math.min(round, this.maxX);
                this.currX = Math.max(this.currX, this.minX);
                int round2 = this.startY + Math.round(((float) (this.finalY - this.startY)) * distanceCoef);
                this.currY = round2;
                this.currY = Math.min(round2, this.maxY);
                this.currY = Math.max(this.currY, this.minY);
                // Spline mode can finish before the duration ends, once both axes land exactly on
                // their final values.
                if (this.currX == this.finalX && this.currY == this.finalY) {
                    this.finished = true;
                }
            }
        } else {
            // At or past the duration every mode snaps to the end, so rounding in the curves never
            // leaves a gap at the final frame.
            this.currX = this.finalX;
            this.currY = this.finalY;
            this.finished = true;
        }
        return true;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final int getCurrX() {
        return this.currX;
    }

    public final int getCurrY() {
        return this.currY;
    }

    public final int getFinalX() {
        return this.finalX;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Retargets X without touching startTime or duration, so a running mode 0 scroll bends toward
     * the new end over the remaining time. Clearing finished resumes polling even after the scroll
     * ended.
     */
    public final void setFinalX(int newX) {
        this.finalX = newX;
        this.deltaX = (float) (this.finalX - this.startX);
        this.finished = false;
    }

    public final void setInterpolator(TimeInterpolator timeInterpolator) {
        this.interpolator = timeInterpolator;
    }

    /**
     * Starts a mode 0 scroll from (x, y) by (dx, dy); the final position is their sum, so negative
     * deltas scroll backwards.
     */
    public final void startScroll(int x, int y, int dx, int dy, int scrollDuration) {
        this.mode = 0;
        this.finished = false;
        this.duration = scrollDuration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = x;
        this.startY = y;
        this.finalX = x + dx;
        this.finalY = y + dy;
        this.deltaX = (float) dx;
        this.deltaY = (float) dy;
        // With a zero duration this reciprocal is infinite but never read, because the first
        // computeScrollOffset sees elapsed >= duration and snaps to the end.
        this.durationReciprocal = 1.0f / ((float) this.duration);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel, int defaults) {
        // Bit 4 of defaults replaces the flywheel argument with a check of the app's target SDK
        // level.
        if ((defaults & 4) != 0) {
            flywheel = context.getApplicationInfo().targetSdkVersion >= 11;
        }
        this.finished = true;
        this.flywheel = flywheel;
        // The interpolator argument is not applied; it is set through setInterpolator
        this.interpolator = null;
        // Pixels per inch from the display density, where density 1 corresponds to 160.
        this.ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        float gravityPerInch = this.ppi * 386.0878f;
        // Deceleration is the platform scroll friction times ppi times a fixed factor, so denser
        // screens get proportionally larger values in pixels.
        this.deceleration = scrollFriction * gravityPerInch;
        this.physicalCoeff = gravityPerInch * 0.84f;
        this.friction = ViewConfiguration.getScrollFriction();
    }

    private static final float INFLEXION = 0.35f;

    private static final float START_TENSION = 0.5f;

    private static final float END_TENSION = 1.0f;

    /**
     * Control values of the spline curve: P1 = 0.175 and P2 = 0.35.
     */
    private static final float P1 = (START_TENSION * INFLEXION);

    private static final float P2 = (1.0f - ((1.0f - INFLEXION) * END_TENSION));

    private static final int NB_SAMPLES = 100;

    /**
     * 101 entries, indices 0..100, so the table lookup in computeScrollOffset can read index + 1.
     */
    private static final float[] SPLINE_POSITION = new float[NB_SAMPLES + 1];

    private static final float[] SPLINE_TIME = new float[NB_SAMPLES + 1];

    private static final float DECELERATION_RATE = ((float) (Math.log(0.78d) / Math.log(0.9d)));

    public static final Companion Companion = new Companion(null);

    private static float sViscousFluidScale;

    private static float sViscousFluidNormalize;

    static {
        // Sample the spline curves by bisection
        float xMin = 0.0f;
        // xMin and yMin are not reset for each sample. alpha grows with i, so each root lies at or
        // above the previous one, and the bisection can keep that lower bound.
        float yMin = 0.0f;
        for (int i = 0; i < NB_SAMPLES; i++) {
            float alpha = ((float) i) / ((float) NB_SAMPLES);
            float xMax = 1.0f;
            while (true) {
                float x = (xMax - xMin) / 2.0f + xMin;
                float oneMinusX = 1.0f - x;
                float coef = x * 3.0f * oneMinusX;
                float cube = x * x * x;
                // Time coordinate of the cubic curve at parameter x; bisection narrows x until
                // this matches alpha within 1e-5.
                float tx = (P2 * x + P1 * oneMinusX) * coef + cube;
                if (Math.abs(tx - alpha) < 1e-05) {
                    // The position coordinate at that parameter becomes the table value, giving
                    // position as a function of the sampled time.
                    SPLINE_POSITION[i] = (oneMinusX * START_TENSION + x) * coef + cube;
                    break;
                }
                if (tx > alpha) {
                    xMax = x;
                } else {
                    xMin = x;
                }
            }
            float yMax = 1.0f;
            while (true) {
                float y = (yMax - yMin) / 2.0f + yMin;
                float oneMinusY = 1.0f - y;
                float coef = y * 3.0f * oneMinusY;
                float cube = y * y * y;
                float dy = (START_TENSION * oneMinusY + y) * coef + cube;
                if (Math.abs(dy - alpha) < 1e-05) {
                    // The inverse table: the time at the parameter whose position coordinate
                    // equals alpha.
                    SPLINE_TIME[i] = (y * P2 + oneMinusY * P1) * coef + cube;
                    break;
                }
                if (dy > alpha) {
                    yMax = y;
                } else {
                    yMin = y;
                }
            }
        }
        // Both tables end at exactly 1, so the last segment reaches the full distance.
        SPLINE_TIME[NB_SAMPLES] = 1.0f;
        SPLINE_POSITION[NB_SAMPLES] = SPLINE_TIME[NB_SAMPLES];
        sViscousFluidScale = 8.0f;
        sViscousFluidNormalize = 1.0f;
        // The normalization is first set to 1 so that this call returns the raw curve value at 1.
        // Its reciprocal then makes viscousFluid(1) equal 1.
        sViscousFluidNormalize = 1.0f / Companion.viscousFluid(1.0f);
    }
}
