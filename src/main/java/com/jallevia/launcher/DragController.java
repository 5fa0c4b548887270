/*
 * Runs a drag from its first touch to its drop. The drag layer hands each touch event to
 * onInterceptTouchEvent and, once a drag is running, to onTouchEvent; a startDrag call in between
 * anchors the drag at the down point already recorded. Every move goes through handleMoveEvent,
 * which finds the target under the touch and checks the screen-edge zones, where ScrollRunnable
 * turns pages on a main-thread Handler. A release calls drop and then endDrag, and a cancel event
 * calls cancelDrag, so each drag ends with exactly one onDropCompleted to its source.
 */
package com.jallevia.launcher;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs a drag of a home-screen item: it shows the drag view, follows the touch through the drag
 * layer, tells the drop targets under the touch, scrolls the workspace when the touch rests at a
 * screen edge, and hands the item to the target it is released over.
 */
public class DragController {
    /** The item leaves its source when it is dropped. */
    public static final int DRAG_ACTION_MOVE = 0;
    /** The item is copied; its source keeps it (the drawer, the edit-mode tray). */
    public static final int DRAG_ACTION_COPY = 1;

    /**
     * Milliseconds the touch must rest in an edge zone before the first page turn.
     */
    private static final int SCROLL_DELAY = 500;
    /**
     * Milliseconds between later page turns while the touch stays in the zone.
     */
    private static final int RESCROLL_DELAY = 750;
    /**
     * The two scroll states: outside both edge zones, or inside one and waiting for the timer.
     */
    private static final int SCROLL_OUTSIDE_ZONE = 0;
    private static final int SCROLL_WAITING_IN_ZONE = 1;
    /**
     * Directions passed to DragScroller; which screen edge maps to which depends on the layout
     * direction.
     */
    static final int SCROLL_LEFT = 0;
    static final int SCROLL_RIGHT = 1;

    /** Somebody that reacts to drags starting and ending (drop targets that appear, ...). */
    public interface DragListener {
        /**
         * Called before the drag is marked as running and before the drag view appears.
         */
        void onDragStart(DragSource source, Object info, int dragAction);

        void onDragEnd();
    }

    /** Somebody that scrolls when a drag rests at the left or right screen edge. */
    public interface DragScroller {
        /**
         * Called by ScrollRunnable once the touch has rested in the zone long enough.
         */
        void scrollLeft();

        void scrollRight();

        /** The touch entered the scroll zone of the given SCROLL_ direction. */
        boolean onEnterScrollArea(int x, int y, int direction);

        /**
         * Called when the touch leaves the zone, when the drag ends while waiting, and after every
         * page turn.
         */
        boolean onExitScrollArea();
    }

    private final Launcher mLauncher;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Width in pixels of the band at each side edge that triggers scrolling.
     */
    private final int mScrollZone;

    private boolean mDragging;
    /**
     * Clamped position of the last ACTION_DOWN; startDrag treats it as the point where the finger
     * holds the item.
     */
    private int mMotionDownX;
    private int mMotionDownY;
    /**
     * Clamped position of the latest event, also read by ScrollRunnable to decide whether to keep
     * scrolling.
     */
    private final int[] mLastTouch = new int[2];
    /**
     * Scratch buffer shared by startDrag, handleMoveEvent and drop; its values are read right
     * after each fill, so one array serves them all.
     */
    private final int[] mCoordinatesTemp = new int[2];
    private final Rect mRectTemp = new Rect();

    /**
     * Replaced on each startDrag and kept after the drag ends; getDragInfo checks mDragging before
     * reading it.
     */
    private DropTarget.DragObject mDragObject;
    /**
     * The target that last got onDragEnter, so the next move or the drop can send it onDragExit.
     */
    private DropTarget mLastDropTarget;
    /**
     * Order matters: findDropTarget searches from the end, so a target added later wins over an
     * earlier one at the same point.
     */
    private final ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();
    private final ArrayList<DragListener> mListeners = new ArrayList<DragListener>();

    private DragScroller mDragScroller;
    private int mScrollState = SCROLL_OUTSIDE_ZONE;
    private final ScrollRunnable mScrollRunnable = new ScrollRunnable();

    public DragController(Launcher launcher) {
        mLauncher = launcher;
        mScrollZone = launcher.getResources().getDimensionPixelSize(
                com.model.x.launcher.R.dimen.scroll_zone);
    }

    public boolean isDragging() {
        return mDragging;
    }

    /** The item being dragged, or null. */
    public Object getDragInfo() {
        // An ended drag still holds its DragObject, so the flag decides instead of a null check.
        return mDragging ? mDragObject.dragInfo : null;
    }

    /**
     * Starts a drag of the picture of v from where v stands.
     *
     * @param extraPadding         space around the picture inside the bitmap, or null
     * @param initialDragViewScale the scale the drag view starts at
     */
    public void startDrag(View v, Bitmap bmp, DragSource source, Object dragInfo, int dragAction,
            Point extraPadding, float initialDragViewScale) {
        // Example: v at (100, 200) in the drag layer, padding left 8, extraPadding.x 4, a
        // 100-pixel-wide bitmap at scale 1.2: (120 - 100) / 2 = 10, so dragLayerX = 100 + 8 + 4 +
        // 10 = 122.
        int[] loc = mCoordinatesTemp;
        mLauncher.getDragLayer().getLocationInDragLayer(v, loc);
        int viewExtraPaddingLeft = extraPadding != null ? extraPadding.x : 0;
        int viewExtraPaddingTop = extraPadding != null ? extraPadding.y : 0;
        int dragLayerX = loc[0] + v.getPaddingLeft() + viewExtraPaddingLeft
                + (int) ((initialDragViewScale * bmp.getWidth() - bmp.getWidth()) / 2);
        int dragLayerY = loc[1] + v.getPaddingTop() + viewExtraPaddingTop
                + (int) ((initialDragViewScale * bmp.getHeight() - bmp.getHeight()) / 2);
        startDrag(bmp, dragLayerX, dragLayerY, source, dragInfo, dragAction, null, null,
                initialDragViewScale);
    }

    /**
     * Whether the icons selected in edit mode can make a folder: at least two apps or shortcuts
     * on the given page of the workspace (-1: on any page). With toastIfNot a message says why
     * not.
     */
    public boolean isEnableCreateFolder(final int page, boolean toastIfNot) {
        // Workspace may be null before the launcher is set up; the count then stays 0 and the
        // answer is false.
        final Workspace workspace = mLauncher.mWorkspace;
        // A one-element array, because the anonymous ItemOperator can only reach final locals and
        // must still update the count.
        final int[] count = new int[1];
        if (workspace != null) {
            workspace.mapOverItems(false, new Workspace.ItemOperator() {
                @Override
                public boolean evaluate(ItemInfo info, View view, View parent) {
                    if (view instanceof BubbleTextView && view.isSelected() && info instanceof ShortcutInfo) {
                        CellLayout layout = workspace.getParentCellLayoutForView(view);
                        // With page -1 every page counts; otherwise only selected icons whose
                        // CellLayout sits at that child index of the workspace.
                        if (page == -1 || workspace.indexOfChild(layout) == page) {
                            count[0]++;
                        }
                    }
                    return false;
                }
            });
        }
        boolean enabled = count[0] >= 2;
        if (!enabled && toastIfNot) {
            android.widget.Toast.makeText(mLauncher, com.model.x.launcher.R.string.create_folder_need_two_apps,
                    android.widget.Toast.LENGTH_SHORT).show();
        }
        return enabled;
    }

    /**
     * Starts a drag with the bitmap placed at (dragLayerX, dragLayerY) of the drag layer; the touch
     * keeps its offset to that corner while it moves.
     */
    public DragView startDrag(Bitmap b, int dragLayerX, int dragLayerY, DragSource source,
            Object dragInfo, int dragAction, Point dragOffset, Rect dragRegion,
            float initialDragViewScale) {
        // Listeners are called on a copy, so one may add or remove listeners from inside
        // onDragStart.
        for (DragListener listener : new ArrayList<DragListener>(mListeners)) {
            listener.onDragStart(source, dragInfo, dragAction);
        }
        // Offset from the bitmap's top-left corner to the finger; the drag view gets the same
        // offset that the DragObject stores in xOffset and yOffset.
        final int registrationX = mMotionDownX - dragLayerX;
        final int registrationY = mMotionDownY - dragLayerY;

        mDragging = true;
        mDragObject = new DropTarget.DragObject();
        mDragObject.dragComplete = false;
        mDragObject.xOffset = mMotionDownX - dragLayerX;
        mDragObject.yOffset = mMotionDownY - dragLayerY;
        mDragObject.dragSource = source;
        mDragObject.dragInfo = dragInfo;

        final DragView dragView = mDragObject.dragView = new DragView(mLauncher, b, registrationX,
                registrationY, 0, 0, b.getWidth(), b.getHeight(), initialDragViewScale);
        if (dragOffset != null) {
            dragView.setDragVisualizeOffset(new Point(dragOffset));
        }
        if (dragRegion != null) {
            dragView.setDragRegion(new Rect(dragRegion));
        }
        // The drag view appears under the down point, and the first handleMoveEvent sends
        // onDragEnter and onDragOver at once, before any move event arrives.
        dragView.show(mMotionDownX, mMotionDownY);
        handleMoveEvent(mMotionDownX, mMotionDownY);
        return dragView;
    }

    /** Stops the drag without a drop; the source gets its item back. */
    public void cancelDrag() {
        if (mDragging) {
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(mDragObject);
            }
            // Clearing the defer flag makes endDrag remove the drag view now, since no drop
            // animation will take it over.
            mDragObject.deferDragViewCleanupPostAnimation = false;
            mDragObject.cancelled = true;
            mDragObject.dragComplete = true;
            // The source gets a null target and success false, so it can put the item back.
            mDragObject.dragSource.onDropCompleted(null, mDragObject, false, false);
        }
        endDrag();
    }

    private void endDrag() {
        if (mDragging) {
            mDragging = false;
            // Cancels a pending page turn and, if one was waiting, tells the scroller the zone was
            // left.
            clearScrollRunnable();
            if (mDragObject.dragView != null && !mDragObject.deferDragViewCleanupPostAnimation) {
                mDragObject.dragView.remove();
            }
            // Again a copy, so onDragEnd may remove its own listener.
            for (DragListener listener : new ArrayList<DragListener>(mListeners)) {
                listener.onDragEnd();
            }
        }
        // Reset even when no drag ran, so a stale target never gets events from a later drag.
        mLastDropTarget = null;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // While a drag runs every key event is reported as handled, so no view underneath acts on
        // keys mid-drag.
        return mDragging;
    }

    private int[] getClampedDragLayerPos(float x, float y) {
        View dragLayer = mLauncher.getDragLayer();
        // Example: in a 1080-pixel-wide layer, x = 1200 becomes 1079 and x = -5 becomes 0, so the
        // touch never leaves the layer's bounds.
        mLastTouch[0] = (int) Math.max(0, Math.min(x, dragLayer.getWidth() - 1));
        mLastTouch[1] = (int) Math.max(0, Math.min(y, dragLayer.getHeight() - 1));
        return mLastTouch;
    }

    /** Called by the drag layer: takes over the touch stream while a drag runs. */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Runs for every action, so mLastTouch follows even events seen before a drag starts.
        final int[] pos = getClampedDragLayerPos(ev.getX(), ev.getY());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mMotionDownX = pos[0];
                mMotionDownY = pos[1];
                // A new gesture starts with no target, so the first move of the next drag sends
                // onDragEnter.
                mLastDropTarget = null;
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    drop(pos[0], pos[1]);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        // Returning true once dragging makes the drag layer intercept, so the rest of the gesture
        // reaches onTouchEvent instead of the children.
        return mDragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return false;
        }
        final int action = ev.getAction();
        final int[] pos = getClampedDragLayerPos(ev.getX(), ev.getY());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mMotionDownX = pos[0];
                mMotionDownY = pos[1];
                handleMoveEvent(pos[0], pos[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(pos[0], pos[1]);
                break;
            case MotionEvent.ACTION_UP:
                // The release point is first sent as a move, so targets see the final position
                // before the drop.
                handleMoveEvent(pos[0], pos[1]);
                // A page turn still waiting must not fire after the item has been dropped.
                mHandler.removeCallbacks(mScrollRunnable);
                if (mDragging) {
                    drop(pos[0], pos[1]);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        // While a drag runs every event is consumed, even actions that fall through the switch.
        return true;
    }

    /** Moves the drag view and tells the drop targets that the touch entered, stayed or left. */
    void handleMoveEvent(int x, int y) {
        mDragObject.dragView.move(x, y);
        final int[] coordinates = mCoordinatesTemp;
        DropTarget dropTarget = findDropTarget(x, y, coordinates);
        mDragObject.x = coordinates[0];
        mDragObject.y = coordinates[1];
        if (dropTarget != null) {
            // Exit goes to the old target before enter goes to the new one, so at most one target
            // believes it is hovered.
            if (mLastDropTarget != dropTarget) {
                if (mLastDropTarget != null) {
                    mLastDropTarget.onDragExit(mDragObject);
                }
                dropTarget.onDragEnter(mDragObject);
            }
            // Sent on every move, including the move that entered the target.
            dropTarget.onDragOver(mDragObject);
        } else if (mLastDropTarget != null) {
            mLastDropTarget.onDragExit(mDragObject);
        }
        mLastDropTarget = dropTarget;
        // Scroll zones are checked even when no target is under the touch.
        checkScrollState(x, y);
    }

    private void checkScrollState(int x, int y) {
        if (mDragScroller == null) return;
        final int width = mLauncher.getDragLayer().getWidth();
        // In right-to-left layouts the left edge scrolls right, so the directions swap.
        final boolean isRtl = mLauncher.getDragLayer().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        final int forwardDirection = isRtl ? SCROLL_RIGHT : SCROLL_LEFT;
        final int backwardsDirection = isRtl ? SCROLL_LEFT : SCROLL_RIGHT;
        // Example with a 50-pixel zone in a 1080-pixel layer: x below 50 is the forward zone, x
        // above 1030 the backward zone, and anything between clears the wait.
        if (x < mScrollZone) {
            // Only the first event in the zone starts the timer; later moves inside the zone leave
            // it running.
            if (mScrollState == SCROLL_OUTSIDE_ZONE) {
                mScrollState = SCROLL_WAITING_IN_ZONE;
                // The state becomes waiting even if the scroller refuses; the timer starts only
                // when onEnterScrollArea returns true.
                if (mDragScroller.onEnterScrollArea(x, y, forwardDirection)) {
                    mScrollRunnable.setDirection(forwardDirection);
                    mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
                }
            }
        } else if (x > width - mScrollZone) {
            if (mScrollState == SCROLL_OUTSIDE_ZONE) {
                mScrollState = SCROLL_WAITING_IN_ZONE;
                if (mDragScroller.onEnterScrollArea(x, y, backwardsDirection)) {
                    mScrollRunnable.setDirection(backwardsDirection);
                    mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
                }
            }
        } else {
            clearScrollRunnable();
        }
    }

    private void clearScrollRunnable() {
        mHandler.removeCallbacks(mScrollRunnable);
        // onExitScrollArea is sent only when a wait was running, so moving around the middle of
        // the screen does not repeat it.
        if (mScrollState == SCROLL_WAITING_IN_ZONE) {
            mScrollState = SCROLL_OUTSIDE_ZONE;
            mScrollRunnable.setDirection(SCROLL_RIGHT);
            if (mDragScroller != null) {
                mDragScroller.onExitScrollArea();
            }
        }
    }

    /** Releases the item over (x, y): the target under it takes it if it accepts it. */
    private void drop(float x, float y) {
        final int[] coordinates = mCoordinatesTemp;
        final DropTarget dropTarget = findDropTarget((int) x, (int) y, coordinates);
        mDragObject.x = coordinates[0];
        mDragObject.y = coordinates[1];
        boolean accepted = false;
        if (dropTarget != null) {
            mDragObject.dragComplete = true;
            // The target gets onDragExit before acceptDrop, so it can clear its hover state
            // whether or not it takes the item.
            dropTarget.onDragExit(mDragObject);
            if (dropTarget.acceptDrop(mDragObject)) {
                dropTarget.onDrop(mDragObject);
                accepted = true;
            }
        }
        // A drop over no target, or one that refuses, counts as cancelled.
        mDragObject.cancelled = !accepted;
        // The target is passed as a View; with no target under the touch the source gets null.
        mDragObject.dragSource.onDropCompleted((View) dropTarget, mDragObject, accepted, false);
    }

    /**
     * The enabled target whose area holds (x, y), the last-added first; the workspace, which takes
     * drops anywhere, only when no other target does. dropCoordinates gets the point, in drag
     * layer coordinates.
     */
    private DropTarget findDropTarget(int x, int y, int[] dropCoordinates) {
        final Rect r = mRectTemp;
        final ArrayList<DropTarget> dropTargets = mDropTargets;
        dropCoordinates[0] = x;
        dropCoordinates[1] = y;
        mDragObject.x = x;
        mDragObject.y = y;
        // Pass 0 looks at every target but the workspace, pass 1 only at the workspace. Example: a
        // point inside both an open folder and the workspace returns the folder.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = dropTargets.size() - 1; i >= 0; i--) {
                DropTarget target = dropTargets.get(i);
                // Disabled targets are skipped in both passes, so a point over only them returns
                // null.
                if ((target instanceof Workspace) != (pass == 1) || !target.isDropEnabled()) continue;
                target.getHitRectRelativeToDragLayer(r);
                if (r.contains(x, y)) {
                    return target;
                }
            }
        }
        return null;
    }

    /**
     * Only one scroller at a time; a later call replaces the earlier one and null turns edge
     * scrolling off.
     */
    public void setDragScoller(DragScroller scroller) {
        mDragScroller = scroller;
    }

    public void addDragListener(DragListener l) {
        mListeners.add(l);
    }

    public void removeDragListener(DragListener l) {
        mListeners.remove(l);
    }

    /**
     * Adding the same target twice makes it appear twice; removeDropTarget takes out one entry.
     */
    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    public void removeDropTarget(DropTarget target) {
        mDropTargets.remove(target);
    }

    private class ScrollRunnable implements Runnable {
        private int mDirection;

        @Override
        public void run() {
            if (mDragScroller != null) {
                if (mDirection == SCROLL_LEFT) {
                    mDragScroller.scrollLeft();
                } else {
                    mDragScroller.scrollRight();
                }
                // The state goes back to outside, so the checkScrollState below treats a touch
                // still in the zone as a fresh entry.
                mScrollState = SCROLL_OUTSIDE_ZONE;
                mDragScroller.onExitScrollArea();
                // Resting in the zone keeps turning pages.
                if (mDragging && mLastTouch[0] >= 0) {
                    // Checking the zone again may post this runnable with SCROLL_DELAY; that post
                    // is dropped and, if still waiting, replaced by one with RESCROLL_DELAY, so a
                    // resting touch turns one page every 750 ms.
                    checkScrollState(mLastTouch[0], mLastTouch[1]);
                    mHandler.removeCallbacks(this);
                    if (mScrollState == SCROLL_WAITING_IN_ZONE) {
                        mHandler.postDelayed(this, RESCROLL_DELAY);
                    }
                }
            }
        }

        void setDirection(int direction) {
            mDirection = direction;
        }
    }
}
