package com.jallevia.cropper.cropwindow.handler;

import android.graphics.Rect;

import com.jallevia.cropper.cropwindow.edge.Edge;
import com.jallevia.cropper.cropwindow.edge.EdgePair;

/**
 * Base for the drag handlers of the crop window. A subclass passes null for an edge it does not
 * own.
 */
abstract class EdgeHandler {

    private Edge firstEdge;
    private Edge secondEdge;
    private EdgePair edgePair;

    EdgeHandler(Edge edge1, Edge edge2) {
        firstEdge = edge1;
        secondEdge = edge2;
        // One pair is created here and reused; selectEdges only rewrites its fields.
        edgePair = new EdgePair(edge1, edge2);
    }

    /**
     * Decides which of the two edges leads, by comparing the aspect ratio the window
     * would have at (x, y) with the target aspect ratio.
     */
    EdgePair selectEdges(float x, float y, float targetAspectRatio) {
        // This calculus ignores the out-of-bounds rule.
        final float left, top, right, bottom;
        // The touch replaces only the coordinate of the edge this handler owns. firstEdge is
        // compared with TOP or BOTTOM and secondEdge with LEFT or RIGHT, so they are expected in
        // that order.
        left = secondEdge == Edge.LEFT ? x : Edge.LEFT.getCoordinate();
        top = firstEdge == Edge.TOP ? y : Edge.TOP.getCoordinate();
        right = secondEdge == Edge.RIGHT ? x : Edge.RIGHT.getCoordinate();
        bottom = firstEdge == Edge.BOTTOM ? y : Edge.BOTTOM.getCoordinate();
        // With left 0, right 400 (the touch), top 0 and bottom 200, the ratio is 2; against a
        // target of 1 the second edge leads. A zero height gives Infinity or NaN, not an
        // exception. NaN compares false, so the first edge leads.
        final float currentRatio = (right - left) / (bottom - top);
        if (currentRatio > targetAspectRatio) {
            // Wider than the target: the second edge leads.
            this.edgePair.primaryEdge = secondEdge;   // could still be null
            this.edgePair.secondaryEdge = firstEdge;    // could still be null
        } else {
            // Otherwise the first edge leads.
            this.edgePair.primaryEdge = firstEdge;    // could still be null
            this.edgePair.secondaryEdge = secondEdge;   // could still be null
        }
        return edgePair;
    }

    abstract void moveEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius);

    /**
     * Move and snap chosen pair of edges to their new position.
     *
     * @param x           the new x position
     * @param y           the new y position
     * @param imageRect   the bounding image (used for snapping to the image borders)
     * @param snapMargin  the margin size of snapping (used for snapping to the image borders)
     */
    void moveChosenEdges(float x, float y, Rect imageRect, float snapMargin) {
        // Get the selected pair.
        EdgePair edgePair = this.edgePair;
        // Despite their names, these hold whatever primary and secondary edge selectEdges last
        // chose, and either may be null.
        Edge top = edgePair.primaryEdge;
        Edge bottom = edgePair.secondaryEdge;

        // Move the selected edges.
        if (top != null) {
            // A fixed ratio of 1 is passed here, not the caller's target ratio.
            top.adjustCoordinate(x, y, imageRect, snapMargin, 1);
        }
        if (bottom != null) {
            bottom.adjustCoordinate(x, y, imageRect, snapMargin, 1);
        }
    }
}
