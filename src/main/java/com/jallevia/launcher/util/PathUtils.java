/*
 * Works in two passes: createNodesFromPathData cuts the text before each command letter and turns
 * the numbers after it into a PathDataNode, then nodesToPath replays the nodes in order on one
 * Path. Between nodes it carries the current point, the last control point and the previous
 * command, which relative commands and the smooth S, s, T and t forms need. Arcs have no Path call
 * of their own, so drawArc turns each one into cubic curves. pathData must not be null, and an
 * empty text gives an empty path.
 */
package com.jallevia.launcher.util;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds a Path from SVG path data such as "M50 0h20a30 30 0 0 1 30 30z".
 */
public class PathUtils {

    /**
     * A number is an optional sign, then digits with an optional point and fraction or a point
     * with a fraction, then an optional exponent: it matches "12", "-.5", "3." and "1e-3".
     */
    private static final Pattern NUMBER = Pattern.compile("[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    public static Path createPathFromPathData(String pathData) {
        Path path = new Path();
        PathDataNode.nodesToPath(createNodesFromPathData(pathData), path);
        return path;
    }

    /** One node for each command letter, holding the numbers that follow it. */
    static PathDataNode[] createNodesFromPathData(String pathData) {
        List<PathDataNode> nodes = new ArrayList<PathDataNode>();
        // Trimmed so leading spaces do not make a part before the first command.
        String data = pathData.trim();
        int start = 0;
        while (start < data.length()) {
            // The search starts one past start so the letter at start is not found again: "M50
            // 0h20" splits into "M50 0" and "h20".
            int end = nextCommand(data, start + 1);
            String part = data.substring(start, end).trim();
            if (part.length() > 0) {
                // The first char is the command; the rest, possibly empty, becomes its numbers.
                nodes.add(new PathDataNode(part.charAt(0), parseFloats(part.substring(1)), null));
            }
            start = end;
        }
        return nodes.toArray(new PathDataNode[0]);
    }

    /** The index of the next command letter; the exponent marks e and E are not commands. */
    private static int nextCommand(String data, int from) {
        for (int i = from; i < data.length(); i++) {
            char c = data.charAt(i);
            if (Character.isLetter(c) && c != 'e' && c != 'E') {
                return i;
            }
        }
        return data.length();
    }

    /** Numbers may be parted by spaces, commas, a sign or a second decimal point: "1-2.5.5". */
    private static float[] parseFloats(String text) {
        List<Float> values = new ArrayList<Float>();
        Matcher matcher = NUMBER.matcher(text);
        while (matcher.find()) {
            // In "1-2.5.5" the matcher finds "1", "-2.5" and ".5", since a number holds at most
            // one point and a sign starts a new number.
            values.add(Float.parseFloat(matcher.group()));
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /**
     * One parsed command: its letter and its numbers, which may hold several groups for a repeated
     * command.
     */
    public static class PathDataNode {
        /**
         * All groups of numbers of the command, in text order.
         */
        private float[] mParams;
        private char mType;

        PathDataNode(final char type, final float[] fArr, ConstructorMarker accessMarker) {
            this.mType = type;
            this.mParams = fArr;
        }

        /**
         * Appends the arc from (startX, startY) to (endX, endY) as cubic curves: both points are
         * mapped into a space where the ellipse is the unit circle, the center is found there, and
         * the arc is walked in equal steps of at most 45 degrees. The start must already be the
         * path's current point, since only cubicTo calls follow.
         */
        private static void drawArc(Path path, final float startX, final float startY, final float endX, final float endY,
                final float radiusX, final float radiusY, final float rotationDegrees, final boolean largeArc,
                final boolean sweep) {
            final double thetaRad = Math.toRadians(rotationDegrees);
            final double cosTheta = Math.cos(thetaRad);
            final double sinTheta = Math.sin(thetaRad);
            double currentX = startX;
            double currentY = startY;
            final double rx = radiusX;
            // Rotate and scale the end points into unit circle space
            final double x0p = (currentY * sinTheta + currentX * cosTheta) / rx;
            final double negStartX = -startX;
            final double ry = radiusY;
            final double y0p = (currentY * cosTheta + negStartX * sinTheta) / ry;
            final double x1 = endX;
            final double y1 = endY;
            final double x1p = (y1 * sinTheta + x1 * cosTheta) / rx;
            final double negEndX = -endX;
            final double y1p = (y1 * cosTheta + negEndX * sinTheta) / ry;
            final double dx = x0p - x1p;
            final double dy = y0p - y1p;
            final double xm = (x0p + x1p) / 2.0;
            final double ym = (y0p + y1p) / 2.0;
            // dsq is the squared chord length in unit space; a start equal to the end gives 0 and
            // draws nothing.
            final double dsq = dy * dy + dx * dx;
            if (dsq == 0.0) {
                return;
            }
            // disc is the squared distance from chord midpoint to center divided by dsq, which is
            // 1/dsq - 1/4; it is negative when the chord is longer than 2, the unit circle's
            // diameter.
            final double disc = 1.0 / dsq - 0.25;
            if (disc < 0.0) {
                // Radii too small for the end points: scale them up and retry
                final float adjust = (float) (Math.sqrt(dsq) / 1.99999);
                drawArc(path, startX, startY, endX, endY, radiusX * adjust, radiusY * adjust, rotationDegrees,
                        largeArc, sweep);
                return;
            }
            // s times (dx, dy) has length sqrt(1 - dsq/4), the distance from the chord midpoint to
            // the center.
            final double s = Math.sqrt(disc);
            final double sdx = dx * s;
            final double sdy = s * dy;
            double cx;
            double cy;
            // The two possible centers lie on either side of the chord; equal large-arc and sweep
            // flags take one, different flags the other.
            if (largeArc == sweep) {
                cx = xm - sdy;
                cy = ym + sdx;
            } else {
                cx = xm + sdy;
                cy = ym - sdx;
            }
            // Angles are measured around the center in unit space: eta0 at the start, and the raw
            // sweep from there to the end.
            final double eta0 = Math.atan2(y0p - cy, x0p - cx);
            double sweepAngle = Math.atan2(y1p - cy, x1p - cx) - eta0;
            // A sweep of the wrong sign is moved by a full turn; with sweep true, -π becomes π, so
            // the arc runs the positive way.
            if (sweep != sweepAngle >= 0.0) {
                if (sweepAngle > 0.0) {
                    sweepAngle -= 6.283185307179586;
                } else {
                    sweepAngle += 6.283185307179586;
                }
            }
            // The center is scaled back by the radii and rotated by the rotation to reach path
            // coordinates.
            final double scaledCx = cx * rx;
            final double scaledCy = cy * ry;
            final double centerX = scaledCx * cosTheta - scaledCy * sinTheta;
            final double centerY = scaledCy * cosTheta + scaledCx * sinTheta;
            // Approximate the arc with cubic Bezier segments of at most 45 degrees each
            final int segments = (int) Math.ceil(Math.abs(sweepAngle * 4.0 / 3.141592653589793));
            final double cosRotation = Math.cos(thetaRad);
            final double sinRotation = Math.sin(thetaRad);
            final double cosEta = Math.cos(eta0);
            final double sinEta = Math.sin(eta0);
            final double negRx = -rx;
            final double negRxCos = negRx * cosRotation;
            final double rySin = ry * sinRotation;
            // derivX and derivY are the ellipse's tangent at eta0 in path coordinates; each
            // segment's control points lie along the tangents at its two ends.
            double derivX = negRxCos * sinEta - rySin * cosEta;
            final double negRxSin = negRx * sinRotation;
            final double ryCos = ry * cosRotation;
            double derivY = cosEta * ryCos + sinEta * negRxSin;
            final double segmentCount = segments;
            // Equal steps: the 4-segment case above steps π/4 each time.
            final double step = sweepAngle / segmentCount;
            double eta1 = eta0;
            for (int i = 0; i < segments; i++) {
                final double eta2 = eta1 + step;
                final double sinEta2 = Math.sin(eta2);
                final double cosEta2 = Math.cos(eta2);
                // The ellipse point at eta2, rotated and moved onto the center.
                final double pointX = rx * cosRotation * cosEta2 + centerX - rySin * sinEta2;
                final double pointY = ryCos * sinEta2 + (rx * sinRotation * cosEta2 + centerY);
                final double nextDerivX = negRxCos * sinEta2 - rySin * cosEta2;
                final double nextDerivY = cosEta2 * ryCos + sinEta2 * negRxSin;
                final double delta = eta2 - eta1;
                final double tan = Math.tan(delta / 2.0);
                final double sinDelta = Math.sin(delta);
                // alpha sets how far along each tangent the control points lie, so the cubic
                // follows the arc closely; for a 45 degree step on the unit circle it is about
                // 0.265.
                final double alpha = (Math.sqrt(tan * 3.0 * tan + 4.0) - 1.0) * sinDelta / 3.0;
                path.cubicTo((float) (derivX * alpha + currentX), (float) (derivY * alpha + currentY),
                        (float) (pointX - alpha * nextDerivX), (float) (pointY - alpha * nextDerivY),
                        (float) pointX, (float) pointY);
                // The segment's end point and tangent become the next segment's start.
                currentY = pointY;
                eta1 = eta2;
                derivY = nextDerivY;
                derivX = nextDerivX;
                currentX = pointX;
            }
        }

        /**
         * Each node's numbers are used in groups of its command's size, so "L1 2 3 4" draws two
         * lines; a node's numbers must come in whole groups.
         */
        public static void nodesToPath(final PathDataNode[] array, final Path path) {
            // Starting as 'm', a leading S, s, T or t finds no earlier control point to mirror.
            char previousType = 'm';
            // It starts at zeros, so a path opening with a relative m moves from the origin.
            final float[] fArr = new float[4];
            for (int i = 0; i < array.length; ++i) {
                final char mType = array[i].mType;
                final float[] mParams = array[i].mParams;
                // fArr holds the current point and the last control point
                float currentX = fArr[0];
                float currentY = fArr[1];
                float ctrlX = fArr[2];
                float ctrlY = fArr[3];
                int paramCount;
                // Values per group: seven for arcs, six for cubics, one for H and V, four for Q
                // and S; M, L, T, their lower-case forms and any other letter take two.
                switch (mType) {
                    case 'A':
                    case 'a':
                        paramCount = 7;
                        break;
                    case 'C':
                    case 'c':
                        paramCount = 6;
                        break;
                    case 'H':
                    case 'V':
                    case 'h':
                    case 'v':
                        paramCount = 1;
                        break;
                    case 'Q':
                    case 'S':
                    case 'q':
                    case 's':
                        paramCount = 4;
                        break;
                    case 'Z':
                    case 'z':
                        // Close needs no numbers and happens once here; the group loop is skipped
                        // for it.
                        path.close();
                        paramCount = -1;
                        break;
                    default:
                        paramCount = 2;
                        break;
                }
                if (paramCount < 0) {
                    previousType = array[i].mType;
                    continue;
                }
                for (int k = 0; k < mParams.length; k += paramCount) {
                    switch (mType) {
                        case 'A': {
                            // Arc values are rx, ry, rotation, large-arc flag, sweep flag, x, y; a
                            // flag counts as set when it is not zero.
                            drawArc(path, currentX, currentY, mParams[k + 5], mParams[k + 6], mParams[k],
                                    mParams[k + 1], mParams[k + 2], mParams[k + 3] != 0.0F, mParams[k + 4] != 0.0F);
                            currentX = mParams[k + 5];
                            currentY = mParams[k + 6];
                            // After an arc the control point is the end point.
                            ctrlY = currentY;
                            ctrlX = currentX;
                            break;
                        }
                        case 'C': {
                            path.cubicTo(mParams[k], mParams[k + 1], mParams[k + 2], mParams[k + 3],
                                    mParams[k + 4], mParams[k + 5]);
                            currentX = mParams[k + 4];
                            currentY = mParams[k + 5];
                            // The second control point is kept for a following S to mirror.
                            ctrlX = mParams[k + 2];
                            ctrlY = mParams[k + 3];
                            break;
                        }
                        case 'H':
                            // H and V keep the other coordinate and leave the control point as it
                            // was.
                            path.lineTo(mParams[k], currentY);
                            currentX = mParams[k];
                            break;
                        case 'L': {
                            path.lineTo(mParams[k], mParams[k + 1]);
                            currentX = mParams[k];
                            currentY = mParams[k + 1];
                            break;
                        }
                        case 'M': {
                            path.moveTo(mParams[k], mParams[k + 1]);
                            currentX = mParams[k];
                            currentY = mParams[k + 1];
                            break;
                        }
                        case 'Q': {
                            path.quadTo(mParams[k], mParams[k + 1], mParams[k + 2], mParams[k + 3]);
                            ctrlX = mParams[k];
                            ctrlY = mParams[k + 1];
                            currentX = mParams[k + 2];
                            currentY = mParams[k + 3];
                            break;
                        }
                        case 'S': {
                            // Reflect the previous control point
                            if (previousType == 'c' || previousType == 's' || previousType == 'C' || previousType == 'S') {
                                // The first control is the old control point mirrored through the
                                // current point: control (10,0) and current (20,10) give (30,20);
                                // without an earlier cubic it is the current point itself.
                                currentY = currentY * 2.0F - ctrlY;
                                currentX = currentX * 2.0F - ctrlX;
                            }
                            path.cubicTo(currentX, currentY, mParams[k], mParams[k + 1], mParams[k + 2], mParams[k + 3]);
                            ctrlX = mParams[k];
                            ctrlY = mParams[k + 1];
                            currentX = mParams[k + 2];
                            currentY = mParams[k + 3];
                            break;
                        }
                        case 'T': {
                            if (previousType == 'q' || previousType == 't' || previousType == 'Q' || previousType == 'T') {
                                currentX = currentX * 2.0F - ctrlX;
                                currentY = currentY * 2.0F - ctrlY;
                            }
                            path.quadTo(currentX, currentY, mParams[k], mParams[k + 1]);
                            // The control used, mirrored or not, is stored so a chain of T
                            // commands keeps mirroring.
                            ctrlY = currentY;
                            ctrlX = currentX;
                            currentX = mParams[k];
                            currentY = mParams[k + 1];
                            break;
                        }
                        case 'V':
                            path.lineTo(currentX, mParams[k]);
                            currentY = mParams[k];
                            break;
                        case 'Z':
                        case 'z':
                            path.close();
                            break;
                        case 'a': {
                            // The arc's lower-case end point is an offset, made absolute here
                            // because drawArc works in absolute values.
                            drawArc(path, currentX, currentY, mParams[k + 5] + currentX, mParams[k + 6] + currentY,
                                    mParams[k], mParams[k + 1], mParams[k + 2], mParams[k + 3] != 0.0F,
                                    mParams[k + 4] != 0.0F);
                            currentX += mParams[k + 5];
                            currentY += mParams[k + 6];
                            ctrlY = currentY;
                            ctrlX = currentX;
                            break;
                        }
                        case 'c': {
                            path.rCubicTo(mParams[k], mParams[k + 1], mParams[k + 2], mParams[k + 3],
                                    mParams[k + 4], mParams[k + 5]);
                            // Control points are stored absolute even for relative commands, so
                            // the mirroring works the same after either case.
                            ctrlX = mParams[k + 2] + currentX;
                            ctrlY = mParams[k + 3] + currentY;
                            currentX += mParams[k + 4];
                            currentY += mParams[k + 5];
                            break;
                        }
                        case 'h':
                            path.rLineTo(mParams[k], 0.0F);
                            currentX += mParams[k];
                            break;
                        case 'l': {
                            path.rLineTo(mParams[k], mParams[k + 1]);
                            currentX += mParams[k];
                            currentY += mParams[k + 1];
                            break;
                        }
                        case 'm': {
                            path.rMoveTo(mParams[k], mParams[k + 1]);
                            currentX += mParams[k];
                            currentY += mParams[k + 1];
                            break;
                        }
                        case 'q': {
                            path.rQuadTo(mParams[k], mParams[k + 1], mParams[k + 2], mParams[k + 3]);
                            ctrlX = mParams[k] + currentX;
                            ctrlY = mParams[k + 1] + currentY;
                            currentX += mParams[k + 2];
                            currentY += mParams[k + 3];
                            break;
                        }
                        case 's': {
                            float reflectX;
                            float reflectY;
                            // For s the mirrored control is passed as an offset from the current
                            // point, current minus control, or zero without an earlier cubic.
                            if (previousType != 'c' && previousType != 's' && previousType != 'C' && previousType != 'S') {
                                reflectX = 0.0F;
                                reflectY = 0.0F;
                            } else {
                                reflectY = currentY - ctrlY;
                                reflectX = currentX - ctrlX;
                            }
                            path.rCubicTo(reflectX, reflectY, mParams[k], mParams[k + 1], mParams[k + 2], mParams[k + 3]);
                            ctrlX = mParams[k] + currentX;
                            ctrlY = mParams[k + 1] + currentY;
                            currentX += mParams[k + 2];
                            currentY += mParams[k + 3];
                            break;
                        }
                        case 't': {
                            float reflectX = 0.0F;
                            float reflectY;
                            if (previousType != 'q' && previousType != 't' && previousType != 'Q' && previousType != 'T') {
                                reflectY = 0.0F;
                            } else {
                                reflectX = currentX - ctrlX;
                                reflectY = currentY - ctrlY;
                            }
                            path.rQuadTo(reflectX, reflectY, mParams[k], mParams[k + 1]);
                            // The absolute control is that offset plus the current point.
                            ctrlX = reflectX + currentX;
                            ctrlY = reflectY + currentY;
                            currentX += mParams[k];
                            currentY += mParams[k + 1];
                            break;
                        }
                        case 'v':
                            path.rLineTo(0.0F, mParams[k]);
                            currentY += mParams[k];
                            break;
                        default:
                            break;
                    }
                    // Set after each group, so later groups of a repeated S or T mirror the group
                    // before them.
                    previousType = mType;
                }
                // The updated point and control are written back for the next node.
                fArr[0] = currentX;
                fArr[1] = currentY;
                fArr[2] = ctrlX;
                fArr[3] = ctrlY;
                // Also set here for a node with no numbers, whose group loop never runs.
                previousType = array[i].mType;
            }
        }
    }

    /**
     * Has no members; it appears only as the type of the PathDataNode constructor's third
     * parameter, which is given null.
     */
    static class ConstructorMarker {
    }
}
