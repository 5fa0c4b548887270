/*
 * Interpolates across equally spaced breakpoints, one per value, treating each gap as a segment
 * with an optional Interpolator of its own. getInterpolation finds the segment holding the clamped
 * input and turns the input into progress within that segment. If the segment has an interpolator,
 * it reshapes that progress. The segment's end value, start value and progress are then passed to
 * MathUtils.scaleAndOffset.
 */
package com.tortadex.interpolator;

import android.view.animation.Interpolator;

import app.util2.MathUtils;

public class PiecewiseInterpolator implements Interpolator {
    private float[] values;
    private float segmentLength;
    private float[] breakpoints;
    private Interpolator[] segmentInterpolators;

    public PiecewiseInterpolator(float... values) {
        this.values = values;
        if (this.values != null && this.values.length > 1) {
            this.breakpoints = new float[this.values.length];
            // Slots start as null, which leaves a segment's local progress unchanged until a
            // setter fills the slot.
            this.segmentInterpolators = new Interpolator[this.values.length - 1];
            this.segmentLength = 1.0f / (this.values.length - 1);
            for (int i = 0; i < this.values.length; i++) {
                this.breakpoints[i] = this.segmentLength * i;
            }
        }
    }

    public void setAllInterpolators(Interpolator interpolator) {
        if (this.segmentInterpolators != null) {
            for (int i = 0; i < this.segmentInterpolators.length; i++) {
                this.segmentInterpolators[i] = interpolator;
            }
        }
    }

    /**
     * Out-of-range ids, and calls made when no segments exist, are ignored without error.
     */
    public void setInterpolator(Interpolator interpolator, int segmentId) {
        if (this.segmentInterpolators != null && segmentId >= 0 && segmentId < this.segmentInterpolators.length) {
            this.segmentInterpolators[segmentId] = interpolator;
        }
    }

    public float getInterpolation(float input) {
        if (this.values == null || this.values.length == 0) {
            return 0.0f;
        }
        if (this.values.length == 1) {
            return this.values[0];
        }
        input = Math.max(0.0f, Math.min(input, 1.0f));
        int segmentId = 0;
        for (int i = 0; i < this.values.length - 1; i++) {
            // A shared breakpoint belongs to the earlier segment, so with three values
            // (breakpoints 0, 0.5, 1) input 0.5 lands in segment 0 at local progress 1.0.
            if (input == this.breakpoints[i] || input == this.breakpoints[i + 1] || (input > this.breakpoints[i] && input < this.breakpoints[i + 1])) {
                segmentId = i;
                break;
            }
        }
        // Example: with three values and input 0.75, segment 1 starts at 0.5, so local progress is
        // (0.75 - 0.5) / 0.5 = 0.5.
        input = (input - this.breakpoints[segmentId]) / this.segmentLength;
        float startValue;
        float endValue;
        if (this.segmentInterpolators[segmentId] != null) {
            startValue = this.values[segmentId];
            input = this.segmentInterpolators[segmentId].getInterpolation(input);
            endValue = this.values[segmentId + 1];
            startValue = this.values[segmentId];
            return MathUtils.scaleAndOffset(endValue, startValue, input, startValue);
        }
        startValue = this.values[segmentId];
        endValue = this.values[segmentId + 1];
        return MathUtils.scaleAndOffset(endValue, startValue, input, startValue);
    }
}
