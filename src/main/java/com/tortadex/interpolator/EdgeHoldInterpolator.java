/*
 * Maps input to a trapezoid: it rises linearly from 0 to 1 up to lowerBound, holds 1 in the
 * middle, and falls back to 0 between upperBound and 1. With border 0.2, inputs 0.1 and 0.9 both
 * give 0.5.
 */
package com.tortadex.interpolator;

import android.view.animation.Interpolator;

public class EdgeHoldInterpolator implements Interpolator {
    private float lowerBound;
    private float upperBound;

    public EdgeHoldInterpolator(float border) {
        this.lowerBound = Math.min(Math.max(border, 0.0f), 0.5f);
        this.upperBound = 1.0f - this.lowerBound;
    }

    public EdgeHoldInterpolator(float border1, float border2) {
        this.lowerBound = Math.min(Math.max(Math.min(border1, border2), 0.0f), 1.0f);
        this.upperBound = Math.min(Math.max(Math.max(border1, border2), 0.0f), 1.0f);
    }

    public float getInterpolation(float input) {
        // The lowerBound > 0 test skips the rising ramp when it has zero width, avoiding a
        // division by zero.
        if (input <= this.lowerBound && this.lowerBound > 0.0f) {
            return (1.0f / this.lowerBound) * input;
        }
        if (input >= this.upperBound && this.upperBound < 1.0f) {
            return (1.0f / (1.0f - this.upperBound)) + ((1.0f / (this.upperBound - 1.0f)) * input);
        }
        return 1.0f;
    }
}
