/*
 * Recenters the crop window on the touch point by offsetting all four edges by the same amounts,
 * then snaps it back against the image borders. The target aspect ratio plays no part.
 */
package com.jallevia.cropper.cropwindow.handler;

import android.graphics.Rect;

import com.jallevia.cropper.cropwindow.edge.Edge;

/**
 * Moves the whole crop window so that its center follows the touch point.
 */
class CenterEdgeHandler extends EdgeHandler {

    CenterEdgeHandler() {
        super(null, null);
    }

    @Override
    void moveEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
        // targetAspectRatio is ignored, so dragging the center never reshapes the window.
        moveChosenEdges(x, y, imageRect, snapRadius);
    }

    @Override
    void moveChosenEdges(float x, float y, Rect imageRect, float snapRadius) {
        final float left = Edge.LEFT.getCoordinate(), top = Edge.TOP.getCoordinate(),  right = Edge.RIGHT.getCoordinate(), bottom = Edge.BOTTOM.getCoordinate();
        // E.g. left 10, right 110 and x 80 give center 60 and a shift of 20: left becomes 30,
        // right 130.
        final float xFluctuation = x - ((left + right) / 2);
        final float yFluctuation = y - ((top + bottom) / 2);

        Edge.LEFT.offset(xFluctuation);
        Edge.TOP.offset(yFluctuation);
        Edge.RIGHT.offset(xFluctuation);
        Edge.BOTTOM.offset(yFluctuation);

        // Only one of left or right snaps per call, left first; the value snapToRect returns is
        // passed to offset on the opposite edge.
        if (Edge.LEFT.isOutsideMargin(imageRect, snapRadius)) {
            final float offset = Edge.LEFT.snapToRect(imageRect);
            Edge.RIGHT.offset(offset);
        } else if (Edge.RIGHT.isOutsideMargin(imageRect, snapRadius)) {
            final float offset = Edge.RIGHT.snapToRect(imageRect);
            Edge.LEFT.offset(offset);
        }

        if (Edge.TOP.isOutsideMargin(imageRect, snapRadius)) {
            final float offset = Edge.TOP.snapToRect(imageRect);
            Edge.BOTTOM.offset(offset);
        } else if (Edge.BOTTOM.isOutsideMargin(imageRect, snapRadius)) {
            final float offset = Edge.BOTTOM.snapToRect(imageRect);
            Edge.TOP.offset(offset);
        }
    }
}
