/*
 * Moves one chosen edge to the touch point, then rebuilds the width as the new height times the
 * target aspect ratio, spreading the change equally on left and right. Either side that then lies
 * outside the image margin is snapped back, with the opposite side shifted by the negated snap
 * value, unless isNewRectangleOutOfBounds vetoes it.
 */
package com.jallevia.cropper.cropwindow.handler;

import android.graphics.Rect;

import com.jallevia.cropper.cropwindow.edge.Edge;

class LeadingEdgeHandler extends EdgeHandler {

    private Edge leadEdge;

    LeadingEdgeHandler(Edge leadEdge) {
        super(leadEdge, null);
        this.leadEdge = leadEdge;
    }

    @Override
    void moveEdges(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
        // Move the lead edge first.
        leadEdge.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);

        final float left = Edge.LEFT.getCoordinate();
        final float top = Edge.TOP.getCoordinate();
        final float right = Edge.RIGHT.getCoordinate();
        final float bottom = Edge.BOTTOM.getCoordinate();

        final float currentWidth = right - left;
        final float currentHeight = bottom - top;
        final float newWidth = currentHeight * targetAspectRatio;
        // Half the width change goes to each side, e.g. height 50 and ratio 3 give width 150; from
        // left 0, right 100 the delta is 25, so left becomes -25 and right 125.
        final float delta = (newWidth - currentWidth) / 2;

        final Edge leftEdge = Edge.LEFT, rightEdge = Edge.RIGHT;

        // Adjust the width on both sides so the center stays in place.
        leftEdge.setCoordinate(left - delta);
        rightEdge.setCoordinate(right + delta);

        if (leftEdge.isOutsideMargin(imageRect, snapRadius)
                && !this.leadEdge.isNewRectangleOutOfBounds(leftEdge, imageRect, targetAspectRatio)) {
            // Shift the other side opposite to the snap offset.
            final float horizontalOffset = -leftEdge.snapToRect(imageRect);
            rightEdge.offset(horizontalOffset);
            this.leadEdge.adjustToAspectRatio(targetAspectRatio);
        }

        // Not an else branch: both sides may snap in the same call, each followed by
        // adjustToAspectRatio on the lead edge.
        if (rightEdge.isOutsideMargin(imageRect, snapRadius)
                && !this.leadEdge.isNewRectangleOutOfBounds(rightEdge, imageRect, targetAspectRatio)) {
            // Shift the other side opposite to the snap offset.
            final float horizontalOffset = -rightEdge.snapToRect(imageRect);
            leftEdge.offset(horizontalOffset);
            this.leadEdge.adjustToAspectRatio(targetAspectRatio);
        }
    }
}
