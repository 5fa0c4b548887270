/*
 * Returns a stepped value with no blending: input is clamped to 0..1, and the value at the start
 * of the first segment whose closed range holds it is returned. With three values, keyTimes are 0,
 * 0.5 and 1, so input 0.5 gives values[0] and inputs 0.7 or 1.0 give values[1].
 */
package com.tortadex.interpolator;

import android.view.animation.Interpolator;

public class KeyframeInterpolator implements Interpolator {
    private float[] values;
    private float segmentLength;
    private float[] keyTimes;

    public KeyframeInterpolator(float... values) {
        this.values = values;
        if (this.values != null && this.values.length > 1) {
            this.keyTimes = new float[this.values.length];
            this.segmentLength = 1.0f / (this.values.length - 1);
            for (int i = 0; i < this.values.length; i++) {
                this.keyTimes[i] = this.segmentLength * i;
            }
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
        int i = 0;
        while (i < this.values.length - 1) {
            if (input == this.keyTimes[i] || input == this.keyTimes[i + 1] || (input > this.keyTimes[i] && input < this.keyTimes[i + 1])) {
                return this.values[i];
            }
            i++;
        }
        // Reached when no segment matches, for example a NaN input, which passes through the clamp
        // unchanged.
        return this.values[0];
    }
}
