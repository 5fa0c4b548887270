/*
 * Builds a closed triangular path that fills a width x height box and wraps it in a PathShape of
 * that size.
 */
package com.jallevia.launcher.graphics;

import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;

/**
 * The arrow of a popup: an isosceles triangle filling a width x height box, its tip up or down.
 * The popup above an icon passes true (its bottom arrow points down at the icon).
 */
public final class TriangleShape {

    private TriangleShape() {
    }

    public static PathShape create(float width, float height, boolean isPointingDown) {
        Path path = new Path();
        // Pointing up puts the base along the bottom edge with the tip at top centre; pointing
        // down puts the base along the top with the tip at bottom centre.
        if (!isPointingDown) {
            path.moveTo(0, height);
            path.lineTo(width, height);
            path.lineTo(width / 2, 0);
        } else {
            path.moveTo(0, 0);
            path.lineTo(width / 2, height);
            path.lineTo(width, 0);
        }
        path.close();
        return new PathShape(path, width, height);
    }
}
