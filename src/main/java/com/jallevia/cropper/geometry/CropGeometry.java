/*
 * Hit-tests a touch point against a crop rectangle to decide which handle a drag should move, and
 * computes where an image is drawn inside a view while keeping its aspect ratio. getCropHandleAt
 * tests the four corners first, then the interior and edges in an order set by
 * CropOverlayView.isEdgePriority(), using the private box and band helpers. Both public fit-rect
 * methods pass plain sizes into computeFitRect, which shrinks the image only when the view is
 * smaller and then centers the result.
 */
package com.jallevia.cropper.geometry;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.jallevia.cropper.cropwindow.CropOverlayView;
import com.jallevia.cropper.cropwindow.handler.CropHandle;

public class CropGeometry {

    /**
     * Returns the handle under the touch point, or null when the point hits none.
     */
    public static CropHandle getCropHandleAt(float x, float y,
                                             float left, float top, float right, float bottom,
                                             float handleRadius) {
        // Corners are tested in the order top-left, top-right, bottom-left, bottom-right, so in a
        // rectangle small enough for the corner boxes to overlap, the earlier corner wins.
        if (isNearPoint(x, y, left, top, handleRadius)) {
            return CropHandle.TOP_LEFT;
        }
        if (isNearPoint(x, y, right, top, handleRadius)) {
            return CropHandle.TOP_RIGHT;
        }
        if (isNearPoint(x, y, left, bottom, handleRadius)) {
            return CropHandle.BOTTOM_LEFT;
        }
        if (isNearPoint(x, y, right, bottom, handleRadius)) {
            return CropHandle.BOTTOM_RIGHT;
        }
        // With edge priority off, any point strictly inside the rectangle is CENTER before edges
        // are tested, so an inside point near an edge moves the whole rectangle; only points on or
        // outside the border reach the edge checks.
        if (isPointInRect(x,y,left, top, right, bottom) && !CropOverlayView.isEdgePriority()) {
            return CropHandle.CENTER;
        } else {

            if (isNearHorizontalEdge(x, y, left, right, top, handleRadius)) {
                return CropHandle.TOP;
            }

            if (isNearHorizontalEdge(x, y, left, right, bottom, handleRadius)) {
                return CropHandle.BOTTOM;
            }

            if (isNearVerticalEdge(x, y, left, top, bottom, handleRadius)) {
                return CropHandle.LEFT;
            }

            if (isNearVerticalEdge(x, y, right, top, bottom, handleRadius)) {
                return CropHandle.RIGHT;
            }

            // With edge priority on, the edge bands have already claimed points near the border,
            // so only the remaining interior becomes CENTER.
            if (isPointInRect(x,y,left, top, right, bottom) && CropOverlayView.isEdgePriority()) {
                return CropHandle.CENTER;
            }

            // Reached when the point lies outside every corner box, every edge band and the
            // interior.
            return null;
        }
    }

    private static boolean isPointInRect(float x, float y, float left, float top, float right, float bottom) {
        // Strict comparisons: a point exactly on the border is not inside.
        return x > left && x < right && y > top && y < bottom;
    }

    private static boolean isNearPoint(float x, float y,
                                       float pointX, float pointY,
                                       float radius) {
        // The tolerance is a square of side 2 * radius, not a circle: with radius 20, point (115,
        // 118) hits corner (100, 100) because both differences are at most 20.
        return Math.abs(x - pointX) <= radius &&
                Math.abs(y - pointY) <= radius;
    }

    private static boolean isNearHorizontalEdge(float x, float y,
                                                float left, float right,
                                                float lineY,
                                                float radius) {
        // The band spans only strictly between left and right; points beyond the ends fall to the
        // corner boxes.
        return x > left && x < right &&
                Math.abs(y - lineY) <= radius;
    }

    private static boolean isNearVerticalEdge(float x, float y,
                                              float lineX,
                                              float top, float bottom,
                                              float radius) {
        return Math.abs(x - lineX) <= radius &&
                y > top && y < bottom;
    }

    public static Rect calculateFitRect(int imageWidth,
                                        int imageHeight,
                                        int viewWidth,
                                        int viewHeight) {
        return computeFitRect(imageWidth, imageHeight, viewWidth, viewHeight);
    }

    public static Rect calculateFitRectForView(Bitmap bitmap, View view) {
        return computeFitRect(bitmap.getWidth(), bitmap.getHeight(),
                view.getWidth(), view.getHeight());
    }

    /**
     * 计算图片在 View 中的绘制矩形（保持宽高比）
     */
    private static Rect computeFitRect(int imageWidth,
                                       int imageHeight,
                                       int viewWidth,
                                       int viewHeight) {

        // A ratio is infinite when the view is at least as large as the image on that axis,
        // meaning no shrinking is needed there.
        final double viewToSourceWidthRatio = (viewWidth < imageWidth) ? (double) viewWidth / (double) imageWidth : Double.POSITIVE_INFINITY;
        final double viewToSourceHeightRatio = (viewHeight < imageHeight) ? (double) viewHeight / (double) imageHeight : Double.POSITIVE_INFINITY;

        double resultWidth, resultHeight;

        if (viewToSourceWidthRatio != Double.POSITIVE_INFINITY || viewToSourceHeightRatio != Double.POSITIVE_INFINITY) {

            // The smaller ratio names the tighter axis. Image 2000x1000 in view 1000x1000: width
            // ratio 0.5, height ratio infinite, so width 1000 and height 500.
            if (viewToSourceWidthRatio <= viewToSourceHeightRatio) {
                resultWidth = viewWidth;
                resultHeight = (imageHeight * resultWidth) / imageWidth;
            } else {
                resultHeight = viewHeight;
                resultWidth = (imageWidth * resultHeight) / imageHeight;
            }
        } else {
            // The image fits on both axes and keeps its native size; it is never scaled up.
            resultWidth = imageWidth;
            resultHeight = imageHeight;
        }

        int left;
        int top;

        // Continuing the example: width 1000 equals the view width, so left is 0 and top is
        // round(250) = 250, giving Rect(0, 250, 1000, 750).
        if (resultWidth == viewWidth) {
            // Image will be full width. // Letter boxed top and bottom.
            left = 0;
            top = (int) Math.round(((viewHeight - resultHeight) / 2));
        } else {

            // Image is centered horizontally - pillar boxed left and right.
            left = (int) Math.round(((viewWidth - resultWidth) / 2));

            // When height fills the view, no vertical offset is needed.
            if (resultHeight == viewHeight) {
                top = 0;
            } else {
                top = (int) Math.round(((viewHeight - resultHeight) / 2));
            }
        }

            // Right and bottom use ceil so a fractional size is covered: a height of 333.3 becomes
            // 334 pixels.
            return new Rect(
                    left,
                    top,
                    (int) Math.ceil(resultWidth) + left,
                    (int) Math.ceil(resultHeight) + top);
    }
}
