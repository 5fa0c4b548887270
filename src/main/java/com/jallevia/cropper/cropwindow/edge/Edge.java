/*
 * Keeps the crop window as four coordinates, one per edge, and touch handling moves them one edge
 * at a time. Each enum constant is a single instance, so every window built on Edge reads and
 * writes the same four values. Width and height are worked out from these values when asked for.
 * snapToRect and isNewRectangleOutOfBounds both use snapOffset, so the bounds check tests exactly
 * the move that a snap would make.
 */
package com.jallevia.cropper.cropwindow.edge;

import android.graphics.Rect;

/**
 * The four edges of the crop window, each holding its place in the overlay's coordinates. Edges
 * stay inside the image and keep the window at least MIN_CROP_LENGTH_PX long each way.
 */
public enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    /**
     * Applies to both sides; adjustCoordinate raises it for whichever side the aspect ratio makes
     * the longer one.
     */
    public static final int MIN_CROP_LENGTH_PX = 40;

    private float coordinate;

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * Shifts with no clamping, so a caller that moves the whole window must keep it inside the
     * image itself.
     */
    public void offset(float distance) {
        coordinate += distance;
    }

    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }

    /**
     * Moves the edge to the touch point (x for LEFT and RIGHT, y for TOP and BOTTOM). Within
     * snapMargin of the image's border it snaps to the border; it never crosses the border, and it
     * stops where the window would get shorter than the minimum, or where the other side, kept at
     * aspectRatio (width / height), would.
     */
    public void adjustCoordinate(float x, float y, Rect imageRect, float snapMargin, float aspectRatio) {
        // Taking the larger bound keeps both sides at or above the minimum once the ratio is
        // applied: with aspectRatio 2, minWidth is 80 and minHeight is 40, so a width of 80 gives
        // a height of 40.
        float minWidth = Math.max(MIN_CROP_LENGTH_PX, MIN_CROP_LENGTH_PX * aspectRatio);
        float minHeight = Math.max(MIN_CROP_LENGTH_PX, MIN_CROP_LENGTH_PX / aspectRatio);
        switch (this) {
            case LEFT:
                // A touch within snapMargin of the border, or past it, snaps. Otherwise x is first
                // capped at RIGHT minus minWidth and then raised to the border, so the border wins
                // when the two limits clash. With left 0, snapMargin 20, RIGHT 200 and minWidth
                // 40, x 190 gives 160 and x 15 gives 0.
                coordinate = x - imageRect.left < snapMargin ? imageRect.left
                        : Math.max(imageRect.left, Math.min(x, RIGHT.coordinate - minWidth));
                break;
            case RIGHT:
                coordinate = imageRect.right - x < snapMargin ? imageRect.right
                        : Math.min(imageRect.right, Math.max(x, LEFT.coordinate + minWidth));
                break;
            case TOP:
                coordinate = y - imageRect.top < snapMargin ? imageRect.top
                        : Math.max(imageRect.top, Math.min(y, BOTTOM.coordinate - minHeight));
                break;
            case BOTTOM:
                coordinate = imageRect.bottom - y < snapMargin ? imageRect.bottom
                        : Math.min(imageRect.bottom, Math.max(y, TOP.coordinate + minHeight));
                break;
        }
    }

    /** Places the edge so that the window has the aspect ratio (width / height), the others kept. */
    public void adjustToAspectRatio(float aspectRatio) {
        coordinate = ratioCoordinate(LEFT.coordinate, TOP.coordinate, RIGHT.coordinate, BOTTOM.coordinate, aspectRatio);
    }

    /**
     * Solves for this edge from the other three: with right 300, top 100, bottom 200 and ratio
     * 1.5, LEFT is 300 - 100 * 1.5 = 150. The default branch serves BOTTOM.
     */
    private float ratioCoordinate(float left, float top, float right, float bottom, float aspectRatio) {
        switch (this) {
            case LEFT:
                return right - (bottom - top) * aspectRatio;
            case RIGHT:
                return left + (bottom - top) * aspectRatio;
            case TOP:
                return bottom - (right - left) / aspectRatio;
            default:
                return top + (right - left) / aspectRatio;
        }
    }

    /** True when the edge lies less than margin inside the image's border, or beyond it. */
    public boolean isOutsideMargin(Rect rect, float margin) {
        switch (this) {
            case LEFT:
                return coordinate - rect.left < margin;
            case TOP:
                return coordinate - rect.top < margin;
            case RIGHT:
                return rect.right - coordinate < margin;
            default:
                return rect.bottom - coordinate < margin;
        }
    }

    /**
     * Signed distance from the edge to its border, negative when the edge would move left or up:
     * LEFT at 30 with rect.left 10 gives -20.
     */
    private float snapOffset(Rect rect) {
        switch (this) {
            case LEFT:
                return rect.left - coordinate;
            case TOP:
                return rect.top - coordinate;
            case RIGHT:
                return rect.right - coordinate;
            default:
                return rect.bottom - coordinate;
        }
    }

    /** Moves the edge onto the image's border and returns how far it moved. */
    public float snapToRect(Rect rect) {
        float offset = snapOffset(rect);
        coordinate += offset;
        return offset;
    }

    /**
     * Whether, with the given edge snapped to the image's border, this edge would leave the image
     * when placed to keep the aspect ratio.
     */
    public boolean isNewRectangleOutOfBounds(Edge edge, Rect imageRect, float aspectRatio) {
        // Only the snapped edge is shifted, and only in local copies; no real coordinate changes.
        // With the image 0 to 400 wide, TOP at 20 snapping to 0, RIGHT 300, BOTTOM 200 and ratio
        // 2, LEFT would be 300 - 200 * 2 = -100. That lies left of 0, so the result is true.
        float offset = edge.snapOffset(imageRect);
        float left = LEFT.coordinate + (edge == LEFT ? offset : 0);
        float top = TOP.coordinate + (edge == TOP ? offset : 0);
        float right = RIGHT.coordinate + (edge == RIGHT ? offset : 0);
        float bottom = BOTTOM.coordinate + (edge == BOTTOM ? offset : 0);
        float moved = ratioCoordinate(left, top, right, bottom, aspectRatio);
        switch (this) {
            case LEFT:
                return moved < imageRect.left;
            case TOP:
                return moved < imageRect.top;
            case RIGHT:
                return moved > imageRect.right;
            default:
                return moved > imageRect.bottom;
        }
    }
}
