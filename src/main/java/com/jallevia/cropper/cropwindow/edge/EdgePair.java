/*
 * Plain holder of two edges; both fields are public and can be reassigned, and the constructor
 * takes any values.
 */
package com.jallevia.cropper.cropwindow.edge;

/** The two edges a drag moves: the one that follows the touch first, then the other. */
public class EdgePair {
    public Edge primaryEdge;
    public Edge secondaryEdge;

    public EdgePair(Edge primaryEdge, Edge secondaryEdge) {
        this.primaryEdge = primaryEdge;
        this.secondaryEdge = secondaryEdge;
    }
}
