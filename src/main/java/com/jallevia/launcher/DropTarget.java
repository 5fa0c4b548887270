/*
 * Declares what a drop target offers during a drag, and the DragObject passed to each of its
 * callbacks. The DragObject fields start at -1, null or false until the drag fills them. The one
 * exception is deferDragViewCleanupPostAnimation, which starts true.
 */
package com.jallevia.launcher;

import android.graphics.Rect;

/**
 * A place that dragged items can be dropped on: the workspace with the dock, an open folder, the
 * delete and edit targets.
 */
public interface DropTarget {

    /** Everything known about the item being dragged. */
    class DragObject {
        /** Where the touch is, in drag layer coordinates. */
        public int x = -1;
        public int y = -1;

        /** Where the touch is within the drag view. */
        public int xOffset = -1;
        public int yOffset = -1;

        /** Set once the item has been released, so a last onDragExit can tell a drop from leaving. */
        public boolean dragComplete = false;

        /** The floating picture of the item. */
        public DragView dragView = null;

        /** The item itself (an ItemInfo in practice). */
        public Object dragInfo = null;

        /** Where the drag came from. */
        public DragSource dragSource = null;

        /** Runs once the drop animation is over. */
        public Runnable postAnimationRunnable = null;

        /** Set when the drop was refused or the drag cancelled. */
        public boolean cancelled = false;

        /**
         * Left true while a drop animation still uses the drag view; the target that animates it
         * removes it. A target that does not animate clears it so the drag view is removed at once.
         */
        public boolean deferDragViewCleanupPostAnimation = true;

        /** The centre of the drag view, in drag layer coordinates. */
        public final float[] getVisualCenter(float[] recycle) {
            // A non-null recycle array is reused to avoid a new allocation per call; it must hold
            // at least two floats.
            final float[] res = (recycle == null) ? new float[2] : recycle;
            // Example: a touch at (300, 500) with offset (40, 60) puts the view's corner at (260,
            // 440). A 100 x 80 drag region then gives the centre (310, 480).
            int left = x - xOffset;
            int top = y - yOffset;
            // dragView must be set. Only the region's width and height are used, not its position
            // inside the view.
            res[0] = left + dragView.getDragRegion().width() / 2f;
            res[1] = top + dragView.getDragRegion().height() / 2f;
            return res;
        }
    }

    /** Whether this target takes drops at all right now. */
    boolean isDropEnabled();

    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    /** Asked right before {@link #onDrop}: whether the item may land here. */
    boolean acceptDrop(DragObject dragObject);

    /** The area of this target, in drag layer coordinates. */
    void getHitRectRelativeToDragLayer(Rect outRect);
}
