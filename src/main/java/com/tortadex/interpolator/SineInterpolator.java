/*
 * Returns amplitude * sin(cycles * 2π * input + phase) + offset, so output swings between offset ±
 * amplitude rather than staying in 0..1. With the one-argument constructor and 2 cycles, input
 * 0.125 gives 1.
 */
package com.tortadex.interpolator;

import android.view.animation.Interpolator;

public class SineInterpolator implements Interpolator {
    private float amplitude;
    private int cycles;
    private float offset;
    private float phase;

    public SineInterpolator(int cycles) {
        this.cycles = cycles;
        this.amplitude = 1.0f;
        this.phase = 0.0f;
        this.offset = 0.0f;
    }

    public SineInterpolator(int cycles, float amplitude, float phase, float offset) {
        this.cycles = cycles;
        this.amplitude = amplitude;
        this.phase = phase;
        this.offset = offset;
    }

    public float getInterpolation(float input) {
        return (((float) Math.sin(((double) this.cycles) * 6.283185307179586d * ((double) input) + ((double) this.phase))) * this.amplitude) + this.offset;
    }
}
