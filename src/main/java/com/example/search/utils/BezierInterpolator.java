/*
 * Eases animation progress along a cubic Bézier curve from (0,0) to (1,1). The constructor samples
 * the curve once into parallel x and y tables at even arc-length steps. Each getInterpolation call
 * then binary-searches the x table and blends the two neighbouring samples.
 */
package com.example.search.utils;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

import app.util2.MathUtils;

public class BezierInterpolator implements Interpolator {
    private float[] xValues;
    private float[] yValues;

    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(x1, y1, x2, y2, 1, 1);

        PathMeasure measure = new PathMeasure(path, false);
        float pathLength = measure.getLength();
        // There is one sample per 0.002 of arc length, plus one for the end point. A straight
        // curve of length about 1.414 gives 707 + 1 = 708 samples.
        int samples = (int) (pathLength / 0.002f) + 1;

        xValues = new float[samples];
        yValues = new float[samples];

        float[] point = new float[2];
        for (int i = 0; i < samples; i++) {
            // Spacing by samples - 1 makes the first and last samples land on (0,0) and (1,1).
            float distance = (i * pathLength) / (samples - 1);
            measure.getPosTan(distance, point, null);
            xValues[i] = point[0];
            yValues[i] = point[1];
        }
    }

    @Override
    public final float getInterpolation(float progress) {
        if (progress <= 0) {
            return 0;
        } else if (progress >= 1) {
            return 1;
        } else {
            int index = 0;
            int length = xValues.length;
            int end = length - 1;
            while (end - index > 1) {
                int middle = (index + end) / 2;

                if (progress < xValues[middle]) {
                    end = middle;
                } else {
                    index = middle;
                }
            }
            // The loop stops with index and end adjacent. Equal x values would make xRange zero,
            // so the lower y is returned instead of dividing.
            float xRange = xValues[end] - xValues[index];
            if (xRange == 0) {
                return yValues[index];
            }
            float tInRange = (progress - xValues[index]) / xRange;
            float values = yValues[index];
            return MathUtils.scaleAndOffset(yValues[end], values, tInRange, values);
        }
    }
}
