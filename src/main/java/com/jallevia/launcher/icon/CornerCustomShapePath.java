/*
 * Describes an icon outline on a 100 by 100 square, with each corner set by its own CornerConfig.
 * getPath traces the edges clockwise from the left edge below the top-left corner. At each corner,
 * the CornerTypeUtil tables turn the corner type into a switch case that draws a cubic squircle
 * curve, a circular arc, or a straight cut, each sized by that corner's strength. asPathString
 * serializes the same four configs into text. On platforms below API 21, a fixed path parsed from
 * path data is used instead, and it ignores the configs.
 */
package com.jallevia.launcher.icon;

import android.graphics.Path;
import android.os.Build;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.jallevia.launcher.util.PathUtils;

public class CornerCustomShapePath implements CustomShapePath {

    private static final CornerCustomShapePath.Companion sCompanion = new Companion(null);
    private CornerConfig topLeft;
    private CornerConfig topRight;
    private CornerConfig bottomLeft;
    private CornerConfig bottomRight;

    /**
     * Bits 2, 4 and 8 of mask replace the top-right, bottom-left and bottom-right arguments with
     * topLeft. For example, mask 14 makes all four corners share topLeft, and mask 0 keeps every
     * argument. Bit 1 is not checked.
     */
    public CornerCustomShapePath(CornerConfig topLeft, CornerConfig topRight, CornerConfig bottomLeft, CornerConfig bottomRight, int mask) {
        if ((mask & 2) != 0) {
            topRight = topLeft;
        }

        if ((mask & 4) != 0) {
            bottomLeft = topLeft;
        }

        if ((mask & 8) != 0) {
            bottomRight = topLeft;
        }

        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    public String asPathString() {
        StringBuilder builder = new StringBuilder("SHAPE:");

        if (sCompanion == null) {
            throw null;
        }
        // For example, four corners of (25, ROUND) give
        // "SHAPE:{25:ROUND}:{25:ROUND}:{25:ROUND}:{25:ROUND}". The order is top-left, top-right,
        // bottom-left, bottom-right. A null config throws NullPointerException.
        String data = "{" +
                topLeft.getStrength() +
                ":" +
                topLeft.getCornerType() +
                "}:{" +
                topRight.getStrength() +
                ":" +
                topRight.getCornerType() +
                "}:{" +
                bottomLeft.getStrength() +
                ":" +
                bottomLeft.getCornerType() +
                "}:{" +
                bottomRight.getStrength() +
                ":" +
                bottomRight.getCornerType() +
                "}";
        builder.append(data);
        return builder.toString();
    }

    public Path getPath() {
        Path result;
        // The seven-argument Path.arcTo overload used by the round case exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            result = new Path();
            result.reset();
            Path path = result;
            // A factor of 1 leaves the strengths unchanged, so the corners use strength units
            // directly on the 100-unit square.
            float alphaFactor = 1.0F;
            float floatTopLeftStrength = (float)topLeft.getStrength() * alphaFactor;
            float floatTopRightStrength = (float)topRight.getStrength() * alphaFactor;
            float floatBottomLeftStrength = (float)bottomLeft.getStrength() * alphaFactor;
            float floatBottomRightStrength = (float)bottomRight.getStrength() * alphaFactor;
            // Adjacent strengths should sum to at most 100. Otherwise a straight edge segment runs
            // backward, as with top-left 60 and top-right 60, where the top edge goes from x 60 to
            // x 40.
            path.moveTo(0.0F, floatTopLeftStrength);
            switch(CornerTypeUtil.topLeftCodes[topLeft.getCornerType().ordinal()]) {
                // Both control points sit 0.2 times the strength from the sharp corner. With
                // strength 25, the curve runs from (0,25) through controls (0,5) and (5,0) to
                // (25,0), giving a tighter corner than a circle.
                case 1:
                    float kappa = floatTopLeftStrength * (float)0.2;
                    path.cubicTo(0.0F, kappa, kappa, 0.0F, floatTopLeftStrength, 0.0F);
                    break;
                // The oval's bounding box is twice the strength wide, so the 90-degree sweep is a
                // quarter circle of radius equal to the strength. With strength 25, the box is
                // (0,0)-(50,50) and the sweep starts at -180 degrees, from (0,25) to (25,0). With
                // forceMoveTo false, the arc joins the current point instead of starting a new
                // contour.
                case 2:
                    result = path;
                    float arcRectDistance = floatTopLeftStrength * (float)2;
                    result.arcTo(0.0F, 0.0F, arcRectDistance, arcRectDistance, -180.0F, 90.0F, false);
                    break;
                // The crop type cuts the corner with one straight diagonal. A type that matches no
                // case adds nothing, and the next lineTo draws that diagonal anyway.
                case 3:
                    path.lineTo(floatTopLeftStrength, 0.0F);
            }

            path.lineTo(100.0F - floatTopRightStrength, 0.0F);
            switch(CornerTypeUtil.topRightCodes[topRight.getCornerType().ordinal()]) {
                case 1:
                    float kappa = floatTopRightStrength * (float)0.2;
                    path.cubicTo(100.0F - kappa, 0.0F, 100.0F, kappa, 100.0F, floatTopRightStrength);
                    break;
                case 2:
                    result = path;
                    float arcRectDistance = floatTopRightStrength * (float)2;
                    result.arcTo(100.0F - arcRectDistance, 0.0F, 100.0F, arcRectDistance, -90.0F, 90.0F, false);
                    break;
                case 3:
                    path.lineTo(100.0F, floatTopRightStrength);
            }

            // The right edge runs down to the bottom-right corner. The arc starts at 0 degrees,
            // which is the right-hand point of its oval, and sweeps 90 degrees to the bottom.
            path.lineTo(100.0F, 100.0F - floatBottomRightStrength);
            switch(CornerTypeUtil.bottomRightCodes[bottomRight.getCornerType().ordinal()]) {
                case 1:
                    float bottomKappa = floatBottomRightStrength * (float)0.2;
                    path.cubicTo(100.0F, 100.0F - bottomKappa, 100.0F - bottomKappa, 100.0F, 100.0F - floatBottomRightStrength, 100.0F);
                    break;
                case 2:
                    result = path;
                    float cornerSize = 2 * floatBottomRightStrength;
                    result.arcTo(100.0F - cornerSize, 100.0F - cornerSize, 100.0F, 100.0F, 0.0F, 90.0F, false);
                    break;
                case 3:
                    path.lineTo(100.0F - floatBottomRightStrength, 100.0F);
            }

            path.lineTo(floatBottomLeftStrength, 100.0F);
            // The bottom edge ends here. The bottom-left arc starts at 90 degrees, the bottom
            // point of its oval, and sweeps up to (0, 100 - strength).
            switch(CornerTypeUtil.bottomLeftCodes[bottomLeft.getCornerType().ordinal()]) {
                case 1:
                    float xKappa = floatBottomLeftStrength * 0.2f;
                    path.cubicTo(xKappa, 100.0F, 0.0F, 100.0F - xKappa, 0.0F, 100.0F - floatBottomLeftStrength);
                    break;
                case 2:
                    result = path;
                    float arcCornerSize = floatBottomLeftStrength * (float)2;
                    result.arcTo(0.0F, 100.0F - arcCornerSize, arcCornerSize, 100.0F, 90.0F, 90.0F, false);
                    break;
                case 3:
                    path.lineTo(0.0F, 100.0F - floatBottomLeftStrength);
            }

            // Closing adds the final left-edge segment back to the starting point (0, top-left
            // strength).
            path.close();
            return path;
        } else {
            // If parsing fails, the exception is printed and swallowed, and the null result falls
            // through to the plain square below.
            Path pathStub = null;

            try {
                pathStub = PathUtils.createPathFromPathData("M50 0h20a30 30 0 0 1 30 30v40a30 30 0 0 1 -30 30H30A30 30 0 0 1 0 70V30A30 30 0 0 1 30 0z");
            } catch (Exception e) { e.printStackTrace(); }

            result = pathStub;
            // As a last resort, the whole 100 by 100 square is used, with no rounded corners.
            if (pathStub == null) {
                result = new Path();
                result.addRect(0.0F, 0.0F, 100.0F, 100.0F, Path.Direction.CCW);
            }

            return result;
        }
    }

    /**
     * The serialized form comes from asPathString, not from this method.
     */
    public String toString() { return ""; }

    /**
     * sCompanion holds one of these, and asPathString reads sCompanion. Through
     * CofsDelegate.INSTANCE, every Companion shares one delegate.
     */
    static class Companion {
        public static final CofsDelegate delegate = CofsDelegate.INSTANCE;

        public Companion(DefaultConstructorMarker marker) { }
    }

    static class CofsDelegate {
        /**
         * Assigned once in the static block below when CofsDelegate is initialized.
         */
        public static final CofsDelegate INSTANCE;

        public CofsDelegate() { }

        static {
            CofsDelegate instance = new CofsDelegate();
            INSTANCE = instance;
        }
    }
}
