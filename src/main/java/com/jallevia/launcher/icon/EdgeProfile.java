/*
 * Holds one float per coordinate and the running min and max of recorded edges, so callers can
 * count entries reaching a threshold and read their spread.
 */
package com.jallevia.launcher.icon;

class EdgeProfile {
    float min = 0f;
    float max = 0f;

    float[] positions;

    EdgeProfile(int length) {
        positions = new float[length];
    }

    float getSpan() {
        return max - min;
    }

    int countAtLeast(float minSize) {
        int count = 0;
        for (int i = 0; i < positions.length; i++) {
            if (positions[i] >= minSize) {
                count++;
            }
        }
        return count;
    }

    void recordEdge(int coord, float edge) {
        // Both bounds at zero counts as unset, so the next edge seeds min and max.
        if (min == 0 && max == 0) {
            max = edge;
            min = edge;
        }
        if (edge < min) {
            min = edge;
        }
        if (edge > max) {
            max = edge;
        }
        positions[coord] = edge;
    }
}
