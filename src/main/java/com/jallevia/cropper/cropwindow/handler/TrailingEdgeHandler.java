/*
 * Moves one chosen edge to the touch point, then rebuilds the height as the current width divided
 * by the target aspect ratio, spreading the change equally above and below. Top and bottom are
 * each snapped to the image when outside the margin and isNewRectangleOutOfBounds allows it, after
 * which the trailing edge is readjusted to the ratio.
 */
package com.jallevia.cropper.cropwindow.handler;

import android.graphics.Rect;

import com.jallevia.cropper.cropwindow.edge.Edge;

class TrailingEdgeHandler extends EdgeHandler {

    private Edge trailingEdge;

    TrailingEdgeHandler(Edge trailingEdge) {
        // Registered as the second edge, with no first edge.
        super(null, trailingEdge);
        this.trailingEdge = trailingEdge;
    }

    @Override
    void moveEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
        // Move the trailing edge first.
        this.trailingEdge.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);

        final float left = Edge.LEFT.getCoordinate();
        final float top = Edge.TOP.getCoordinate();
        final float right = Edge.RIGHT.getCoordinate();
        final float bottom = Edge.BOTTOM.getCoordinate();

        final float currentWidth = right - left;
        final float currentHeight = bottom - top;
        // With floats, a zero ratio yields an infinite height instead of throwing.
        final float newHeight = currentWidth / targetAspectRatio;
        // E.g. width 120 and ratio 2 give height 60; from top 0, bottom 40 the delta is 10, so top
        // becomes -10 and bottom 50.
        final float delta = (newHeight - currentHeight) / 2;

        final Edge topEdge = Edge.TOP, bottomEdge = Edge.BOTTOM;

        // Adjust the height on both sides so the center stays in place.
        topEdge.setCoordinate(top - delta);
        bottomEdge.setCoordinate(bottom + delta);

        if (topEdge.isOutsideMargin(imageRect, snapRadius)
                && !this.trailingEdge.isNewRectangleOutOfBounds(topEdge, imageRect, targetAspectRatio)) {
            // Shift the other side opposite to the snap offset.
            final float verticalOffset = -topEdge.snapToRect(imageRect);
            bottomEdge.offset(verticalOffset);
            this.trailingEdge.adjustToAspectRatio(targetAspectRatio);
        }

        if (bottomEdge.isOutsideMargin(imageRect, snapRadius)
                && !this.trailingEdge.isNewRectangleOutOfBounds(bottomEdge, imageRect, targetAspectRatio)) {
            // Shift the other side opposite to the snap offset.
            final float verticalOffset = -bottomEdge.snapToRect(imageRect);
            topEdge.offset(verticalOffset);
            this.trailingEdge.adjustToAspectRatio(targetAspectRatio);
        }
    }
}
