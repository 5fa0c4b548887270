/*
 * Ties each draggable part of the window to one EdgeHandler built with its edges. Corners pass the
 * top or bottom edge first and the left or right edge second, sides pass a single edge, and the
 * centre passes none. Both updateCropWindow overloads only forward to that handler.
 */
package com.jallevia.cropper.cropwindow.handler;

import android.graphics.Rect;

import com.jallevia.cropper.cropwindow.edge.Edge;

/** The parts of the crop window a touch can drag, each moving its edges through its handler. */
public enum CropHandle {
    TOP_LEFT(new PairEdgeHandler(Edge.TOP, Edge.LEFT)),
    TOP_RIGHT(new PairEdgeHandler(Edge.TOP, Edge.RIGHT)),
    BOTTOM_LEFT(new PairEdgeHandler(Edge.BOTTOM, Edge.LEFT)),
    BOTTOM_RIGHT(new PairEdgeHandler(Edge.BOTTOM, Edge.RIGHT)),
    LEFT(new TrailingEdgeHandler(Edge.LEFT)),
    TOP(new LeadingEdgeHandler(Edge.TOP)),
    RIGHT(new TrailingEdgeHandler(Edge.RIGHT)),
    BOTTOM(new LeadingEdgeHandler(Edge.BOTTOM)),
    CENTER(new CenterEdgeHandler());

    /**
     * There is one handler per constant, so every crop window shares it.
     */
    private final EdgeHandler handler;

    CropHandle(EdgeHandler handler) {
        this.handler = handler;
    }

    /** Drags freely, whatever shape the window takes. */
    public void updateCropWindow(float x, float y, Rect imageRect, float snapRadius) {
        handler.moveChosenEdges(x, y, imageRect, snapRadius);
    }

    /** Drags keeping the window at the aspect ratio (width / height). */
    public void updateCropWindow(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
        handler.moveEdges(x, y, targetAspectRatio, imageRect, snapRadius);
    }
}
