/*
 * Maps animation time to progress along a cubic Bezier curve from (0,0) to (1,1). The constructor
 * samples the curve once into matching x and y arrays. getInterpolation then binary-searches the x
 * samples and interpolates y linearly between the two neighbors that bracket t.
 */
package com.jallevia.launcher.util;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

public class PathInterpolatorV16 implements Interpolator {
	private float[] xValues;
	private float[] yValues;

	/**
	 * Create an interpolator for a cubic Bezier curve.  The end points
	 * <code>(0, 0)</code> and <code>(1, 1)</code> are assumed.
	 *
	 * @param controlX The x coordinate of the first control point.
	 * @param controlY The y coordinate of the first control point.
	 * @param controlX2 The x coordinate of the second control point.
	 * @param controlY2 The y coordinate of the second control point.
	 */
	public PathInterpolatorV16(float controlX, float controlY, float controlX2, float controlY2) {
		Path path = new Path();
		path.moveTo(0, 0);
		path.cubicTo(controlX, controlY, controlX2, controlY2, 1f, 1f);

		PathMeasure measure = new PathMeasure(path, false/* forceClosed */);
		final float length = measure.getLength();

		// One sample per 0.002 of arc length, plus the end point; a straight diagonal, of length
		// about 1.414, gives 707 + 1 = 708 samples.
		final int numXValues = (int) (length / 0.002F) + 1;
		xValues = new float[numXValues];
		yValues = new float[numXValues];

		float[] position = new float[2];
		for (int i = 0; i < numXValues; ++i) {
			// Samples are evenly spaced along the curve, not in x, so the gaps between xValues
			// vary.
			float distance = (i * length) / (numXValues - 1);
			measure.getPosTan(distance, position, null /* tangent */);

			xValues[i] = position[0];
			yValues[i] = position[1];
		}
	}

	@Override
	public final float getInterpolation(float t) {
		if (t <= 0) {
			return 0;
		} else if (t >= 1) {
			return 1;
		}

		// Do a binary search for the correct x to interpolate between.
		int startIndex = 0;
		int endIndex = xValues.length - 1;

		// Assumes xValues never decrease, which holds only when the curve's x does not turn back;
		// the loop ends with two adjacent indices bracketing t.
		while (endIndex - startIndex > 1) {
			int midIndex = (startIndex + endIndex) / 2;
			if (t < xValues[midIndex]) {
				endIndex = midIndex;
			} else {
				startIndex = midIndex;
			}
		}
		float xRange = xValues[endIndex] - xValues[startIndex];
		// Equal neighboring x values would divide by zero, so the start y is returned instead.
		if (xRange == 0) {
			return yValues[startIndex];
		}

		float tInRange = t - xValues[startIndex];
		float fraction = tInRange / xRange;

		float startY = yValues[startIndex];
		return (yValues[endIndex] - startY) * fraction + startY;
	}
}
