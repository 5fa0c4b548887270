/*
 * Collects samples from a row or column scan of a square icon bitmap. Each addCheckpoint call
 * reports one pixel. The call tracks the strongest-alpha color and the latest near-opaque color,
 * and stores the cross-axis position at nine evenly spaced primary-axis positions. It also passes
 * four EdgeProfile objects a ratio of a reference radius to the pixel's distance from the centre.
 * The reference shapes are a circle, a square, a tall ellipse and a wide ellipse. After scanning,
 * the static isMonotonic and isFlat methods judge the shape of the checkpoint array.
 */
package com.jallevia.launcher.icon;

import android.graphics.Color;

class IconResultCheck {
    /**
     * Holds the color with the highest alpha so far. The comparison is strict, so ties keep the
     * earlier color. It stays 0 until a pixel with nonzero alpha arrives.
     */
    int maxAlphaColor = 0;
    /**
     * Holds the most recent color with alpha of at least 240, and stays 0 if none was seen.
     */
    int opaqueColor = 0;
    /**
     * Slot i is written when the primary position equals (i+1)*bitmapSize/10. For a bitmap of 192,
     * the positions are 19, 38, 57, 76, 96, 115, 134, 153 and 172, so the middle slot sits at the
     * centre. A slot that no sample hits keeps 0.
     */
    int[] checkpoints = new int[9];   // odd size enforced by constructor
    EdgeProfile cornerCheck;
    EdgeProfile sideCheck;
    EdgeProfile arcCheck;
    EdgeProfile declared;


    int bitmapSize;

    IconResultCheck(int bitmapSize) {
        this.bitmapSize = bitmapSize;
        cornerCheck = new EdgeProfile(bitmapSize);
        sideCheck = new EdgeProfile(bitmapSize);
        arcCheck = new EdgeProfile(bitmapSize);
        declared = new EdgeProfile(bitmapSize);
        if (checkpoints.length % 2 != 1) {
            throw new IllegalStateException("Checkpointresults must have odd size");
        }
    }

    void addCheckpoint(int color, int x, int y, boolean isRow) {
        if (Color.alpha(maxAlphaColor) < Color.alpha(color)) {
            maxAlphaColor = color;
        }
        if (Color.alpha(color) >= 240) {
            opaqueColor = color;
        }
        // For a bitmap of 192, the radii are 88, 76, 88 and 64 pixels. The two ellipse checks use
        // 88 and 64 on swapped axes.
        final float CORNER_CHECK_RADIUS =  bitmapSize * 176f / 192f / 2f;
        final float SHADOW_CHECK_RADIUS =  bitmapSize * 152f / 192f / 2f;
        final float ELLIPSE_Y_RADIUS =  bitmapSize * 176f / 192f / 2f;
        final float ELLIPSE_X_RADIUS =  bitmapSize * 128f / 192f / 2f;

        // Distance from the bitmap centre on each axis
        final float relX = Math.abs(bitmapSize /2f - x);
        final float relY =  Math.abs(bitmapSize /2f - y);
        final int primaryAxisPosition = isRow ? y : x;
        final int crossAxisPosition = isRow ? x : y;

        for (int i = 0; i < checkpoints.length + 1 - 1 ; i++) {
            if (primaryAxisPosition == ((i + 1) *  bitmapSize ) / (checkpoints.length + 1)) {
                checkpoints[i] = crossAxisPosition;
            }
        }
        // Because both values are absolute, this case only happens on the exact centre row or
        // column. Every profile gets 1.8 directly, and the ratio divisions below, which would
        // divide by zero, are skipped. The checkpoint has already been recorded at this point.
        if (relX <= 0 || relY <= 0) {
            cornerCheck.positions[primaryAxisPosition] = 1.8f;
            sideCheck.positions[primaryAxisPosition] = 1.8f;
            arcCheck.positions[primaryAxisPosition] = 1.8f;
            declared.positions[primaryAxisPosition] = 1.8f;
            return;
        }

        // Each ratio is 1 inside its shape and falls below 1 outside it. For example, pixel
        // (10,10) of 192 has relX = relY = 86 and distance of about 121.6, which gives 88/121.6 ≈
        // 0.72 here and 76/86 ≈ 0.88 for the square.
        float k_hypotenuse = Math.min(1f, CORNER_CHECK_RADIUS / (float) Math.sqrt(relX * relX + relY * relY));
        float v_plane = Math.min(1f, Math.min(SHADOW_CHECK_RADIUS / relX, SHADOW_CHECK_RADIUS / relY));
        float z_func = Math.min(1f, Math.min(ELLIPSE_X_RADIUS / relX, ELLIPSE_Y_RADIUS / relY));
        float y_root = Math.min(1f, Math.min(ELLIPSE_Y_RADIUS / relX, ELLIPSE_X_RADIUS / relY));

        cornerCheck.recordEdge(primaryAxisPosition, k_hypotenuse);
        sideCheck.recordEdge(primaryAxisPosition, v_plane);
        arcCheck.recordEdge(primaryAxisPosition, z_func);
        declared.recordEdge(primaryAxisPosition, y_root);
    }

    static boolean isMonotonic(IconResultCheck f, boolean isIncreasing) {
        // The tolerance is one thirty-second of the bitmap, with a minimum of 1. For a bitmap of
        // 192, it is 6 pixels.
        int deltaAllowance = Math.max(1, f.bitmapSize / 32);

        int prevLeft = isIncreasing ? f.bitmapSize : 0;
        int prevRight = isIncreasing ? f.bitmapSize : 0;
        // This walks inward from both ends in mirrored pairs, (0,8), (1,7) and so on, ending at
        // the middle index, which is paired with itself. With isIncreasing true, values must get
        // strictly smaller moving inward, starting below bitmapSize. With false, they must get
        // strictly larger, starting above 0.
        for (int i = 0; i < f.checkpoints.length / 2 + 1; i++) {
            int mirrorIndex = f.checkpoints.length - 1 - i;
            if (isIncreasing
                    ? f.checkpoints[i] > prevLeft || f.checkpoints[mirrorIndex] > prevRight
                    : f.checkpoints[i] < prevLeft || f.checkpoints[mirrorIndex] < prevRight) {
                return false;
            }
            if (i != f.checkpoints.length / 2
                    && (f.checkpoints[i] == prevLeft || f.checkpoints[mirrorIndex] == prevRight)) {
                // Cannot have the same value twice, except at the midline
                return false;
            }
            prevLeft = f.checkpoints[i];
            prevRight = f.checkpoints[mirrorIndex];
            // Mirrored values may differ by at most the tolerance times (length - i). For a bitmap
            // of 192, that is 54 pixels for the outermost pair and 30 at the middle.
            if (Math.abs(f.checkpoints[i] - f.checkpoints[mirrorIndex])
                    > deltaAllowance * (f.checkpoints.length - i)) {
                return false;
            }
        }
        return true;
    }

    static boolean isFlat(IconResultCheck f) {
        int deltaAllowance = Math.max(1, f.bitmapSize / 32);
        int prev = 0;
        // Each checkpoint may differ from the one before it by at most the tolerance, which is 6
        // for a bitmap of 192. The first slot is compared with itself.
        for (int i = 0; i < f.checkpoints.length; i++) {
            if (i == 0) {
                prev = f.checkpoints[i];
            }
            if (Math.abs(f.checkpoints[i] - prev) > deltaAllowance) {
                return false;
            }
            prev = f.checkpoints[i];
        }
        return true;
    }
}
