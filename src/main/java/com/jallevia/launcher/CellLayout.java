/*
 * Keeps a grid of cells and a boolean occupancy table, and hosts every item inside one
 * ShortcutAndWidgetContainer child, so adds and removes go through this class and keep the table
 * in step. Cell sizes come from the device profile and are shared out again on each exact measure
 * unless fixed; the container receives the sizes and places children from their LayoutParams.
 * Search methods scan the table for free rectangles, the nearest one by pixel distance when
 * dropping, while drag feedback, background fades and animated moves change pixels and repaint.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Stack;

/**
 * One page of the home screen, the dock or a folder: a grid of mCountX by mCountY cells. Each icon
 * or widget covers a rectangle of cells given by its {@link LayoutParams}; {@link #mOccupied}
 * records which cells are taken, so that a free place can be found for a new or moved item.
 */
public class CellLayout extends ViewGroup implements Page {
    /**
     * Cell size in pixels: first from the device profile, then recomputed by onMeasure for an
     * exact spec unless setCellDimensions fixed it.
     */
    protected int mCellWidth;
    protected int mCellHeight;
    protected int mCountX;
    protected int mCountY;
    /**
     * The gaps are set to 0 by the constructor and not changed by this class, so cell steps equal
     * cell sizes here.
     */
    protected int mWidthGap;
    protected int mHeightGap;
    /** Whether the cell size follows the grid of the device profile rather than the view size. */
    private boolean mFixedCellSize;

    /** mOccupied[x][y]: whether cell (x, y) is taken. */
    protected boolean[][] mOccupied;
    /** A scratch copy of the occupancy for moves that may be undone. */
    protected boolean[][] mTmpOccupied;

    /** The running move animation of each child, by its layout params. */
    protected HashMap<LayoutParams, Animator> mReorderAnimators = new HashMap<LayoutParams, Animator>();
    protected Stack<Rect> mTempRectStack = new Stack<Rect>();

    /** On a dock page: the page's base screen id, 1000 + 100 * page. */
    public long mHotseatScreenId;
    private boolean mIsHotseat = false;

    /**
     * The only direct child: items are its children, so the remove overrides forward to it and
     * check parentage against it.
     */
    protected final ShortcutAndWidgetContainer mShortcutsAndWidgets;
    /**
     * One instance is reused for every touch, so a CellInfo taken from the tag changes on the next
     * down.
     */
    private final CellInfo mCellInfo = new CellInfo();
    private final int[] mTmpXY = new int[2];
    private final Rect mRect = new Rect();

    private float mBackgroundAlpha;
    private ValueAnimator mBackgroundAlphaAnimator;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The picture of the dragged item where it would land, or null. */
    private Bitmap mDragOutline;
    private final Rect mDragOutlineRect = new Rect();
    private final Paint mDragOutlinePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The drag outline and the page background are drawn here.
        setWillNotDraw(false);
        setClipToPadding(false);
        // Cell size and counts start from the device profile of the launcher app state.
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        mCellWidth = grid.cellWidthPx;
        mCellHeight = grid.cellHeightPx;
        mWidthGap = 0;
        mHeightGap = 0;
        // Math.max keeps each count at least 1, so the occupancy arrays are never empty.
        mCountX = Math.max(1, (int) grid.numColumns);
        mCountY = Math.max(1, (int) grid.numRows);
        mOccupied = new boolean[mCountX][mCountY];
        mTmpOccupied = new boolean[mCountX][mCountY];
        // Only the colour matters here; onDraw replaces the alpha of this paint on every draw.
        mBackgroundPaint.setColor(0x33FFFFFF);

        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mWidthGap, mHeightGap,
                mCountX, mCountY);
        addView(mShortcutsAndWidgets);
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return mShortcutsAndWidgets;
    }

    public int getCountX() {
        return mCountX;
    }

    public int getCountY() {
        return mCountY;
    }

    public int getCellCountX() {
        return mCountX;
    }

    public int getCellWidth() {
        return mCellWidth;
    }

    public int getCellHeight() {
        return mCellHeight;
    }

    /** Sets the number of columns and rows; the occupancy is cleared and marked again. */
    public void setGridSize(int x, int y) {
        // Children standing past the new edges are marked only for the cells still inside, since
        // markCellsForView stops at the grid.
        mCountX = Math.max(1, x);
        mCountY = Math.max(1, y);
        mOccupied = new boolean[mCountX][mCountY];
        mTmpOccupied = new boolean[mCountX][mCountY];
        mTempRectStack.clear();
        for (int i = 0; i < mShortcutsAndWidgets.getChildCount(); i++) {
            markCellsAsOccupiedForView(mShortcutsAndWidgets.getChildAt(i));
        }
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mWidthGap, mHeightGap,
                mCountX, mCountY);
        requestLayout();
    }

    /** Uses a fixed cell size (a folder's grid) instead of sharing out the view size. */
    public void setCellDimensions(int width, int height) {
        // The same fixed size again requests no relayout.
        if (mFixedCellSize && mCellWidth == width && mCellHeight == height) return;
        mFixedCellSize = true;
        mCellWidth = width;
        mCellHeight = height;
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mWidthGap, mHeightGap,
                mCountX, mCountY);
        requestLayout();
    }

    public void setIsHotseat(boolean isHotseat) {
        mIsHotseat = isHotseat;
        // The container is told to mirror columns for right-to-left layouts on every page but the
        // dock.
        mShortcutsAndWidgets.setInvertIfRtl(!isHotseat);
    }

    public boolean isHotseat() {
        return mIsHotseat;
    }

    // ---- Children ----------------------------------------------------------------------------

    /**
     * Adds child at the cells given by params. Returns false, and adds nothing, when the cells lie
     * outside the grid.
     *
     * @param markCells whether the cells count as taken from now on
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params,
            boolean markCells) {
        final LayoutParams lp = params;
        if (child instanceof BubbleTextView && mIsHotseat) {
            BubbleTextView bubbleChild = (BubbleTextView) child;
            bubbleChild.setIsHotseat(true);
        }
        // The child is always added at scale 1, whatever scale it had before.
        child.setScaleX(1f);
        child.setScaleY(1f);
        // Only the top-left cell is checked against the grid; example: on 4 columns cellX 3
        // passes, cellX 4 fails. A negative span is replaced by the full column or row count.
        if (lp.cellX >= 0 && lp.cellX <= mCountX - 1 && lp.cellY >= 0 && lp.cellY <= mCountY - 1) {
            // A span beyond the grid is cut down to what fits.
            if (lp.cellHSpan < 0) lp.cellHSpan = mCountX;
            if (lp.cellVSpan < 0) lp.cellVSpan = mCountY;
            child.setId(childId);
            mShortcutsAndWidgets.addView(child, index, lp);
            // Unmarked children stay invisible to findCellForSpan and the other searches.
            if (markCells) markCellsAsOccupiedForView(child);
            return true;
        }
        return false;
    }

    @Override
    public void removeAllViews() {
        // The whole table is cleared at once; no child is unmarked one by one.
        clearOccupiedCells();
        mShortcutsAndWidgets.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        // An empty page keeps its table untouched.
        if (mShortcutsAndWidgets.getChildCount() > 0) {
            clearOccupiedCells();
            mShortcutsAndWidgets.removeAllViewsInLayout();
        }
    }

    @Override
    public void removeView(View view) {
        // Unmarking must come before removal: once the view has left the container,
        // markCellsAsUnoccupiedForView ignores it and its cells would stay taken.
        markCellsAsUnoccupiedForView(view);
        mShortcutsAndWidgets.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        // The view is looked up and unmarked before removal for the same reason as in removeView.
        markCellsAsUnoccupiedForView(mShortcutsAndWidgets.getChildAt(index));
        mShortcutsAndWidgets.removeViewAt(index);
    }

    @Override
    public void removeViewInLayout(View view) {
        markCellsAsUnoccupiedForView(view);
        mShortcutsAndWidgets.removeViewInLayout(view);
    }

    /** Removes a child whose cells were already freed. */
    public void removeViewWithoutMarkingCells(View view) {
        // Leaves the table as it is; an ordinary removeView would unmark the cells again, freeing
        // them even if another item now holds them.
        mShortcutsAndWidgets.removeView(view);
    }

    @Override
    public void removeAllViewsOnPage() {
        removeAllViews();
    }

    @Override
    public int getPageChildCount() {
        return mShortcutsAndWidgets.getChildCount();
    }

    /** The child covering cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        return mShortcutsAndWidgets.getChildAt(x, y);
    }

    /** The children, row by row from the top, each row from left to right. */
    public ArrayList<View> getAllChildInReadingOrder() {
        ArrayList<View> list = new ArrayList<View>();
        for (int i = 0; i < mShortcutsAndWidgets.getChildCount(); i++) {
            list.add(mShortcutsAndWidgets.getChildAt(i));
        }
        Collections.sort(list, new Comparator<View>() {
            @Override
            public int compare(View a, View b) {
                LayoutParams la = (LayoutParams) a.getLayoutParams();
                LayoutParams lb = (LayoutParams) b.getLayoutParams();
                // The sort key is row times column count plus column; example with 4 columns: (1,
                // 2) gives 9 and (3, 1) gives 7, so (3, 1) comes first.
                int ra = la.cellY * mCountX + la.cellX;
                int rb = lb.cellY * mCountX + lb.cellX;
                return ra - rb;
            }
        });
        return list;
    }

    // ---- Occupancy ---------------------------------------------------------------------------

    private void clearOccupiedCells() {
        for (int x = 0; x < mCountX; x++) {
            for (int y = 0; y < mCountY; y++) {
                mOccupied[x][y] = false;
            }
        }
    }

    public void markCellsAsOccupiedForView(View view) {
        markCellsAsOccupiedForView(view, mOccupied);
    }

    public void markCellsAsOccupiedForView(View view, boolean[][] occupied) {
        // Null views and views that are not children of the container change nothing.
        if (view == null || view.getParent() != mShortcutsAndWidgets) return;
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        markCellsForView(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, occupied, true);
    }

    public void markCellsAsUnoccupiedForView(View view) {
        markCellsAsUnoccupiedForView(view, mOccupied);
    }

    public void markCellsAsUnoccupiedForView(View view, boolean[][] occupied) {
        if (view == null || view.getParent() != mShortcutsAndWidgets) return;
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        markCellsForView(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, occupied, false);
    }

    /** Marks the cells of the rectangle, cut down to the grid, with value. */
    protected void markCellsForView(int cellX, int cellY, int spanX, int spanY,
            boolean[][] occupied, boolean value) {
        // A negative origin marks nothing; the loops stop at the grid and at the array bounds, so
        // on 4 columns cellX 3 with span 2 marks column 3 only.
        if (cellX < 0 || cellY < 0) return;
        for (int x = cellX; x < cellX + spanX && x < mCountX && x < occupied.length; x++) {
            for (int y = cellY; y < cellY + spanY && y < mCountY && y < occupied[x].length; y++) {
                occupied[x][y] = value;
            }
        }
    }

    public boolean isOccupied(int x, int y) {
        // Outside the grid this throws instead of answering false.
        if (x < mCountX && y < mCountY && x >= 0 && y >= 0) {
            return mOccupied[x][y];
        }
        throw new RuntimeException("Position exceeds the bound of this CellLayout");
    }

    /** Whether the spanX by spanY rectangle at (cellX, cellY) lies in the grid and is all free. */
    private boolean isRegionVacant(int cellX, int cellY, int spanX, int spanY, boolean[][] occupied) {
        // Bounds are checked first so that the loops never index past the arrays.
        if (cellX < 0 || cellY < 0 || cellX + spanX > mCountX || cellY + spanY > mCountY) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupied[x][y]) return false;
            }
        }
        return true;
    }

    /**
     * Finds the first free spanX by spanY rectangle, row by row from the top-left. Returns whether
     * there is one; its top-left cell goes into cellXY when cellXY is not null.
     */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        // Rows are scanned from the top and cells from the left in each row, so the topmost, then
        // leftmost, free rectangle wins; example: a 2 by 1 widget on a page whose row 0 is full
        // lands at (0, 1) when cells (0, 1) and (1, 1) are free.
        for (int y = 0; y + spanY <= mCountY; y++) {
            for (int x = 0; x + spanX <= mCountX; x++) {
                if (isRegionVacant(x, y, spanX, spanY, mOccupied)) {
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** The first free place of the given span; see {@link #findCellForSpan}. */
    public boolean getVacantCell(int[] vacant, int spanX, int spanY) {
        return findCellForSpan(vacant, spanX, spanY);
    }

    /**
     * A page with no free single cell counts as full.
     */
    public boolean existsEmptyCell() {
        return findCellForSpan(null, 1, 1);
    }

    /**
     * The free spanX by spanY rectangle whose centre is nearest to the pixel (pixelX, pixelY),
     * treating the cells of ignoreView as free. Returns its top-left cell, or {-1, -1} when the
     * page has no such room.
     */
    public int[] findNearestVacantArea(int pixelX, int pixelY, int spanX, int spanY,
            View ignoreView, int[] result) {
        // The search works on a copy held in mTmpOccupied, so mOccupied stays untouched while
        // ignoreView's cells are freed, and whatever mTmpOccupied held before is overwritten.
        boolean[][] occupied = mTmpOccupied;
        copyOccupied(mOccupied, occupied);
        markCellsAsUnoccupiedForView(ignoreView, occupied);
        return findNearestArea(pixelX, pixelY, spanX, spanY, occupied, result);
    }

    /** The spanX by spanY rectangle nearest to the pixel, free or not. */
    public int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        return findNearestArea(pixelX, pixelY, spanX, spanY, null, result);
    }

    private int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY,
            boolean[][] occupied, int[] result) {
        // A given result array is filled and returned; otherwise a new one is made.
        final int[] bestXY = result != null ? result : new int[2];
        double bestDistance = Double.MAX_VALUE;
        // Stays {-1, -1} when no rectangle fits or none is free.
        bestXY[0] = -1;
        bestXY[1] = -1;
        // Compare the centre of each candidate with the point.
        pixelX -= (mCellWidth + mWidthGap) * (spanX - 1) / 2f;
        pixelY -= (mCellHeight + mHeightGap) * (spanY - 1) / 2f;
        for (int y = 0; y + spanY <= mCountY; y++) {
            for (int x = 0; x + spanX <= mCountX; x++) {
                // With no table, every rectangle inside the grid is a candidate.
                if (occupied != null && !isRegionVacant(x, y, spanX, spanY, occupied)) continue;
                cellToCenterPoint(x, y, mTmpXY);
                double distance = Math.hypot(mTmpXY[0] - pixelX, mTmpXY[1] - pixelY);
                // The strict comparison keeps the first of equal distances, which is the one
                // higher up, then further left.
                if (distance < bestDistance) {
                    bestDistance = distance;
                    bestXY[0] = x;
                    bestXY[1] = y;
                }
            }
        }
        return bestXY;
    }

    private void copyOccupied(boolean[][] src, boolean[][] dst) {
        for (int x = 0; x < mCountX; x++) {
            // Only the countX by countY part is copied; both arrays have at least that size after
            // setGridSize or the constructor.
            System.arraycopy(src[x], 0, dst[x], 0, mCountY);
        }
    }

    /**
     * Sets the span of the item from the size it needs: icons and folders take one cell, a widget
     * takes the cells its size needs, never more than the grid.
     */
    public void calculateSpans(ItemInfo info) {
        // Example on 4 columns and 4 rows: a span of 0 becomes 1, a span of 6 becomes 4.
        if (info.spanX < 1) info.spanX = 1;
        if (info.spanY < 1) info.spanY = 1;
        info.spanX = Math.min(info.spanX, mCountX);
        info.spanY = Math.min(info.spanY, mCountY);
    }

    // ---- Geometry ----------------------------------------------------------------------------

    /** The top-left pixel of cell (cellX, cellY), in this view's coordinates. */
    public void cellToPoint(int cellX, int cellY, int[] result) {
        // Padding is added because the container stands inside it.
        result[0] = getPaddingLeft() + cellX * (mCellWidth + mWidthGap);
        result[1] = getPaddingTop() + cellY * (mCellHeight + mHeightGap);
    }

    public void cellToCenterPoint(int cellX, int cellY, int[] result) {
        cellToPoint(cellX, cellY, result);
        result[0] += mCellWidth / 2;
        result[1] += mCellHeight / 2;
    }

    /** The bounds of the spanX by spanY rectangle at (cellX, cellY). */
    public void cellToRect(int cellX, int cellY, int cellHSpan, int cellVSpan, Rect resultRect) {
        // Example: span 2, cell width 100, gap 10 gives width 210, two cells and one gap.
        final int width = cellHSpan * mCellWidth + (cellHSpan - 1) * mWidthGap;
        final int height = cellVSpan * mCellHeight + (cellVSpan - 1) * mHeightGap;
        final int x = getPaddingLeft() + cellX * (mCellWidth + mWidthGap);
        final int y = getPaddingTop() + cellY * (mCellHeight + mHeightGap);
        resultRect.set(x, y, x + width, y + height);
    }

    /** The cell under the pixel, clamped to the grid. */
    public void pointToCellExact(int x, int y, int[] result) {
        // Math.max(1, ...) avoids dividing by zero when the cell size is 0; example: x 250, left
        // padding 10, cell 100 gives column 2. Points outside the grid are pulled to the nearest
        // edge cell.
        result[0] = (x - getPaddingLeft()) / Math.max(1, mCellWidth + mWidthGap);
        result[1] = (y - getPaddingTop()) / Math.max(1, mCellHeight + mHeightGap);
        result[0] = Math.max(0, Math.min(result[0], mCountX - 1));
        result[1] = Math.max(0, Math.min(result[1], mCountY - 1));
    }

    /**
     * Moves the child to cell (cellX, cellY), sliding it there over duration ms after delay ms.
     *
     * @param permanent      whether the new cell becomes the child's cell, or only a temporary one
     * @param adjustOccupied whether the occupancy follows the move
     * @return false when the child is not on this page
     */
    public boolean animateChildToPosition(final View child, int cellX, int cellY, int duration,
            int delay, boolean permanent, boolean adjustOccupied) {
        ShortcutAndWidgetContainer clc = getShortcutsAndWidgets();
        // A permanent move edits mOccupied; a temporary one edits the scratch table mTmpOccupied.
        boolean[][] occupied = mOccupied;
        if (!permanent) {
            occupied = mTmpOccupied;
        }
        // A child of another page is refused before any state changes.
        if (clc.indexOfChild(child) == -1) {
            return false;
        }
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        final ItemInfo info = (ItemInfo) child.getTag();

        // An earlier move of this child stops where it is.
        if (mReorderAnimators.containsKey(lp)) {
            mReorderAnimators.get(lp).cancel();
            mReorderAnimators.remove(lp);
        }
        // These are the pixels the child stands at now, which may be midway through a cancelled
        // move.
        final int oldX = lp.x;
        final int oldY = lp.y;
        if (adjustOccupied) {
            // Only the top-left cell of the old and new place is updated, whatever the child's
            // span.
            occupied[lp.cellX][lp.cellY] = false;
            occupied[cellX][cellY] = true;
        }
        // setup computes pixels only for a locked child, so the child is locked for the call, then
        // unlocked so layout keeps the animated pixels; the old pixels are then put back as the
        // starting point.
        lp.isLockedToGrid = true;
        if (permanent) {
            lp.cellX = info.cellX = cellX;
            lp.cellY = info.cellY = cellY;
        } else {
            // The temporary cell is only stored here; setup reads tmpCellX and tmpCellY while
            // useTmpCoords is set.
            lp.tmpCellX = cellX;
            lp.tmpCellY = cellY;
        }
        clc.setupLp(lp);
        lp.isLockedToGrid = false;
        final int newX = lp.x;
        final int newY = lp.y;
        lp.x = oldX;
        lp.y = oldY;

        // Nothing to animate when the child already stands there.
        if (oldX == newX && oldY == newY) {
            // No animation starts, so the child is locked to its cell at once.
            lp.isLockedToGrid = true;
            return true;
        }
        // The animator runs from 0 to 1 and each frame places the child between the old and new
        // pixels.
        ValueAnimator va = LauncherAnimUtils.ofFloat(child, 0f, 1f);
        va.setDuration(duration);
        // Kept in the map so that a later move of this child can cancel it.
        mReorderAnimators.put(lp, va);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float r = ((Float) animation.getAnimatedValue()).floatValue();
                // Example: old x 0, new x 200 and r 0.25 give x 50.
                lp.x = (int) ((1 - r) * oldX + r * newX);
                lp.y = (int) ((1 - r) * oldY + r * newY);
                child.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            boolean cancelled = false;

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled move leaves the child where the next one takes it.
                if (!cancelled) {
                    lp.isLockedToGrid = true;
                    child.requestLayout();
                }
                // The entry is dropped once the move ends, cancelled or not.
                if (mReorderAnimators.containsKey(lp)) {
                    mReorderAnimators.remove(lp);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }
        });
        va.setStartDelay(delay);
        va.start();
        return true;
    }

    // ---- Drag feedback and background ------------------------------------------------------------

    /** Shows where the dragged item would land: its outline over the target cells. */
    void visualizeDropLocation(Bitmap dragOutline, int cellX, int cellY, int spanX, int spanY) {
        mDragOutline = dragOutline;
        // A null bitmap or a negative cell clears the outline.
        if (dragOutline != null && cellX >= 0 && cellY >= 0) {
            cellToRect(cellX, cellY, spanX, spanY, mRect);
            // Centred horizontally in the cell area; vertically centred but never above its top,
            // e.g. rect height 100 and outline 140 give (100 - 140) / 2 = -20, raised to 0.
            int left = mRect.left + (mRect.width() - dragOutline.getWidth()) / 2;
            int top = mRect.top + Math.max(0, (mRect.height() - dragOutline.getHeight()) / 2);
            mDragOutlineRect.set(left, top, left + dragOutline.getWidth(), top + dragOutline.getHeight());
        } else {
            mDragOutline = null;
        }
        invalidate();
    }

    void clearDragOutlines() {
        mDragOutline = null;
        invalidate();
    }

    public float getBackgroundAlpha() {
        return mBackgroundAlpha;
    }

    /** The opacity of the page's panel background, 0 (none) to 1. */
    public void setBackgroundAlpha(float alpha) {
        // A running fade is stopped first so it cannot overwrite this value on its next frame.
        if (mBackgroundAlphaAnimator != null) {
            mBackgroundAlphaAnimator.cancel();
            mBackgroundAlphaAnimator = null;
        }
        // An equal value skips the repaint.
        if (mBackgroundAlpha != alpha) {
            mBackgroundAlpha = alpha;
            invalidate();
        }
    }

    /**
     * Fades the panel background from one opacity to another, in steps of the given size, one
     * step per frame.
     */
    public void setBackgroundAlphaWithAnim(float from, float to, float step) {
        if (mBackgroundAlphaAnimator != null) {
            mBackgroundAlphaAnimator.cancel();
        }
        // The frame count is the number of steps needed to cover the distance, each 16 ms long;
        // example: 0 to 1 by 0.1 is 10 frames, 160 ms, and a step of 0 gives one frame. The
        // decelerating interpolator makes the actual steps unequal.
        int frames = step == 0 ? 1 : Math.max(1, Math.round(Math.abs((to - from) / step)));
        // The start value is set at once so the next draw already uses it.
        mBackgroundAlpha = from;
        mBackgroundAlphaAnimator = ValueAnimator.ofFloat(from, to);
        mBackgroundAlphaAnimator.setDuration(frames * 16L);
        mBackgroundAlphaAnimator.setInterpolator(new DecelerateInterpolator());
        mBackgroundAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBackgroundAlpha = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mBackgroundAlphaAnimator.start();
    }

    public void enableHardwareLayer(boolean hasLayer) {
        // Only the item container gets the layer; this view's own drawing is unaffected.
        mShortcutsAndWidgets.setLayerType(hasLayer ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        mShortcutsAndWidgets.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        mShortcutsAndWidgets.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBackgroundAlpha > 0.0f) {
            // Alpha 1 gives 85 of 255 on the white paint; 0.5 gives 42.
            mBackgroundPaint.setAlpha((int) (mBackgroundAlpha * 0x55));
            float radius = 8 * getResources().getDisplayMetrics().density;
            // The background is a rounded rectangle over the whole view, padding included, with an
            // 8 dp corner radius.
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, mBackgroundPaint);
        }
        if (mDragOutline != null) {
            // The outline is drawn at a fixed alpha of 0x99, scaled into mDragOutlineRect.
            mDragOutlinePaint.setAlpha(0x99);
            canvas.drawBitmap(mDragOutline, null, mDragOutlineRect, mDragOutlinePaint);
        }
    }

    // ---- Touch -------------------------------------------------------------------------------

    /**
     * Records what the touch landed on, so that a long press can tell an item from empty space:
     * the tag of this layout is then a {@link CellInfo} for the touched cell.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            setTagToCellInfoForPoint((int) ev.getX(), (int) ev.getY());
        }
        // Never takes the gesture from the items; it only records the touched cell.
        return false;
    }

    public void setTagToCellInfoForPoint(int touchX, int touchY) {
        final CellInfo cellInfo = mCellInfo;
        final Rect frame = mRect;
        // Scroll offsets bring the touch into content coordinates.
        final int x = touchX + getScrollX();
        final int y = touchY + getScrollY();
        final int count = mShortcutsAndWidgets.getChildCount();
        boolean found = false;
        // Children are tested from last to first, so the one drawn on top wins when they overlap.
        for (int i = count - 1; i >= 0; i--) {
            final View child = mShortcutsAndWidgets.getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Invisible children still count while they animate; a child moving by animation, not
            // locked to the grid, is skipped.
            if ((child.getVisibility() == VISIBLE || child.getAnimation() != null)
                    && lp.isLockedToGrid) {
                child.getHitRect(frame);
                // Hit rects are in the container's coordinates, which start at this view's
                // padding.
                frame.offset(getPaddingLeft(), getPaddingTop());
                if (frame.contains(x, y)) {
                    cellInfo.cell = child;
                    cellInfo.cellX = lp.cellX;
                    cellInfo.cellY = lp.cellY;
                    cellInfo.spanX = lp.cellHSpan;
                    cellInfo.spanY = lp.cellVSpan;
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            // Empty space is reported as the single cell under the point, with a null cell view.
            pointToCellExact(x, y, mTmpXY);
            cellInfo.cell = null;
            cellInfo.cellX = mTmpXY[0];
            cellInfo.cellY = mTmpXY[1];
            cellInfo.spanX = 1;
            cellInfo.spanY = 1;
        }
        // The tag is the shared mCellInfo instance, replaced in place on each down.
        setTag(cellInfo);
    }

    // ---- Measure and layout ------------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int paddingX = getPaddingLeft() + getPaddingRight();
        int paddingY = getPaddingTop() + getPaddingBottom();

        int width;
        int height;
        // Example for a shared width: 4 columns, no gap, width 1080 and padding 40 hand 1040 to
        // DeviceProfile.calculateCellWidth.
        if (!mFixedCellSize && widthSpecMode == MeasureSpec.EXACTLY) {
            // The cells and the gaps between them share out the whole width.
            width = widthSpecSize;
            mCellWidth = DeviceProfile.calculateCellWidth(width - paddingX - (mCountX - 1) * mWidthGap,
                    mCountX);
        } else {
            // Otherwise the width is what the cells need, capped by the spec size unless the spec
            // is UNSPECIFIED.
            width = paddingX + mCountX * mCellWidth + (mCountX - 1) * mWidthGap;
            if (widthSpecMode != MeasureSpec.UNSPECIFIED) width = Math.min(width, widthSpecSize);
        }
        if (!mFixedCellSize && heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
            mCellHeight = DeviceProfile.calculateCellHeight(height - paddingY - (mCountY - 1) * mHeightGap,
                    mCountY);
        } else {
            height = paddingY + mCountY * mCellHeight + (mCountY - 1) * mHeightGap;
            if (heightSpecMode != MeasureSpec.UNSPECIFIED) height = Math.min(height, heightSpecSize);
        }
        // The container gets the possibly new cell size before it is measured.
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mWidthGap, mHeightGap,
                mCountX, mCountY);
        setMeasuredDimension(width, height);
        // The container is measured to exactly the space inside the padding, never negative.
        mShortcutsAndWidgets.measure(
                MeasureSpec.makeMeasureSpec(Math.max(0, width - paddingX), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - paddingY), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The container stands inside the padding, which is why cellToPoint and the touch code add
        // it.
        mShortcutsAndWidgets.layout(getPaddingLeft(), getPaddingTop(),
                r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Children show their pressed state at once instead of after a delay.
        return false;
    }

    @Override
    public void cancelLongPress() {
        // Items are children of the container, not of this view, so each is cancelled here.
        super.cancelLongPress();
        final int count = mShortcutsAndWidgets.getChildCount();
        for (int i = 0; i < count; i++) {
            mShortcutsAndWidgets.getChildAt(i).cancelLongPress();
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only CellLayout.LayoutParams are accepted; others are converted through
        // generateLayoutParams.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /** Where a child stands: its cell, its span, and the pixels they come to. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /** The column of the child's left edge. */
        public int cellX;
        /** The row of the child's top edge. */
        public int cellY;
        /** A cell the child stands on only for a while (while an item is dragged over it). */
        public int tmpCellX;
        public int tmpCellY;
        /** Whether the temporary cell is used. */
        public boolean useTmpCoords;
        /** How many columns and rows the child covers. */
        public int cellHSpan;
        public int cellVSpan;
        /**
         * Whether the child stands where its cell says. A child that moves by animation is not
         * locked, and keeps the pixels it was given.
         */
        public boolean isLockedToGrid = true;
        /** Whether the child fills the whole page, whatever its cells. */
        public boolean isFullscreen = false;
        public boolean canReorder = true;
        /** The child's position in pixels. */
        public int x;
        public int y;
        boolean dropped;

        /**
         * From XML: cell (0, 0) and a span of one by one.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        /**
         * Copies the margins and size through the superclass, then the cell and span; the
         * temporary cell and the flags start at their defaults.
         */
        public LayoutParams(LayoutParams source) {
            super(source);
            this.cellX = source.cellX;
            this.cellY = source.cellY;
            this.cellHSpan = source.cellHSpan;
            this.cellVSpan = source.cellVSpan;
        }

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            // Width and height start as MATCH_PARENT and are replaced by setup.
            super(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        /**
         * Works out the pixels of the child from its cell and span, with the columns mirrored when
         * invertHorizontally is set. A child that is not locked to the grid keeps its pixels.
         */
        public void setup(int cellWidth, int cellHeight, int widthGap, int heightGap,
                boolean invertHorizontally, int colCount) {
            if (isLockedToGrid) {
                final int myCellHSpan = cellHSpan;
                final int myCellVSpan = cellVSpan;
                int myCellX = useTmpCoords ? tmpCellX : cellX;
                int myCellY = useTmpCoords ? tmpCellY : cellY;
                if (invertHorizontally) {
                    // Mirrors the columns; example with 4 columns: cellX 0 span 1 becomes 3, cellX
                    // 1 span 2 becomes 1.
                    myCellX = colCount - myCellX - cellHSpan;
                }
                // Margins are taken inside the cell area: width loses both side margins and x
                // gains the left one; example: span 2, cell 100, gap 0, margins 5 give width 190
                // at x 5 for column 0.
                width = myCellHSpan * cellWidth + ((myCellHSpan - 1) * widthGap)
                        - leftMargin - rightMargin;
                height = myCellVSpan * cellHeight + ((myCellVSpan - 1) * heightGap)
                        - topMargin - bottomMargin;
                x = myCellX * (cellWidth + widthGap) + leftMargin;
                y = myCellY * (cellHeight + heightGap) + topMargin;
            }
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getX() {
            return x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getY() {
            return y;
        }

        @Override
        public String toString() {
            return "(" + this.cellX + ", " + this.cellY + ")";
        }
    }

    /** What a touch on this page landed on: an item (cell) or an empty cell. */
    public static final class CellInfo {
        public View cell;
        /**
         * -1 until a touch or an item sets the cell.
         */
        public int cellX = -1;
        public int cellY = -1;
        public int spanX;
        public int spanY;
        public long screenId;
        public long container;

        public CellInfo() {
        }

        /**
         * Copies place, span, screen and container from the item.
         */
        public CellInfo(View v, ItemInfo info) {
            cell = v;
            cellX = info.cellX;
            cellY = info.cellY;
            spanX = info.spanX;
            spanY = info.spanY;
            screenId = info.screenId;
            container = info.container;
        }

        @Override
        public String toString() {
            return "Cell[view=" + (cell == null ? "null" : cell.getClass())
                    + ", x=" + cellX + ", y=" + cellY + "]";
        }
    }
}
