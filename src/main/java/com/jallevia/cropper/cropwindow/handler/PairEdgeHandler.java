package com.jallevia.cropper.cropwindow.handler;

import android.graphics.Rect;

import com.jallevia.cropper.cropwindow.edge.Edge;
import com.jallevia.cropper.cropwindow.edge.EdgePair;

/**
 * Handles a corner drag: two edges move, and selectEdges decides which one leads.
 */
class PairEdgeHandler extends EdgeHandler {

    PairEdgeHandler(Edge edge1, Edge edge2) {
        super(edge1, edge2);
    }

    @Override
    void moveEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
        // The returned pair is the handler's single shared instance, overwritten on every call, so
        // it must not be held across calls.
        EdgePair edgePair = selectEdges(x, y, targetAspectRatio);
        Edge primaryEdge = edgePair.primaryEdge;
        Edge secondaryEdge = edgePair.secondaryEdge;

        // Move this first edge
        primaryEdge.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);

        // Adjust the aspect ratio on the second edge.
        secondaryEdge.adjustToAspectRatio(targetAspectRatio);

        if (secondaryEdge.isOutsideMargin(imageRect, snapRadius)) {
            // The second edge left the image: snap it back and readjust the first edge.
            secondaryEdge.snapToRect(imageRect);

            // After the secondary edge snaps back, the primary edge is recomputed from it so the
            // target ratio holds again.
            primaryEdge.adjustToAspectRatio(targetAspectRatio);
        }
    }
}
