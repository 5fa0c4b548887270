/*
 * Concrete bars drawable; barScales holds each bar's vertical scale, all starting full.
 */
package com.jallevia.animation;

public class BarsDrawable extends AnimatedBarsDrawableBase {
    float[] barScales = new float[] { 1f, 1f, 1f, 1f, 1f };
}
