/*
 * Time interpolator following 1 - base^-t + drift·t, scaled so that 0 maps to 0 and 1 maps to 1.
 */
package com.jallevia.launcher;

import android.animation.TimeInterpolator;

/**
 * Eases out along a logarithm: fast at first and slower towards the end, the more so the larger
 * the base; drift adds a constant speed on top.
 */
public class LogDecelerateInterpolator implements TimeInterpolator {
    private final int mBase;
    private final int mDrift;
    private final float mLogScale;

    public LogDecelerateInterpolator(int base, int drift) {
        mBase = base;
        mDrift = drift;
        // Normalises the curve so t=1 yields exactly 1. For example, with base 100 and drift 0,
        // computeLog(1) = 0.99, so t=0.5 gives 0.9 / 0.99 ≈ 0.909.
        mLogScale = 1f / computeLog(1, mBase, mDrift);
    }

    private static float computeLog(float t, int base, int drift) {
        return (float) -Math.pow(base, -t) + 1 + (drift * t);
    }

    @Override
    public float getInterpolation(float t) {
        return computeLog(t, mBase, mDrift) * mLogScale;
    }
}
