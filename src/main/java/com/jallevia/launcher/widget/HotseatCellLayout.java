/*
 * Treats the hotseat grid as a single line of cells along one axis and grows or shrinks that line
 * by one cell, animating children to their new slots. expandLayout picks the slot nearest a drop
 * point, adds a cell and pushes later children one cell further; collaspLayout removes the last
 * cell and slides children toward the start to close a gap. Both recompute the cell size, push the
 * new grid to the ShortcutAndWidgetContainer, rebuild the occupancy arrays and register each move
 * in mReorderAnimators. mVertical decides whether the axis is Y (rows) or X (columns).
 */
package com.jallevia.launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.model.x.launcher.R;
import com.jallevia.launcher.CellLayout;
import com.jallevia.launcher.DeviceProfile;
import com.jallevia.launcher.ItemInfo;
import com.jallevia.launcher.LauncherAnimUtils;
import com.jallevia.launcher.ShortcutAndWidgetContainer;

public class HotseatCellLayout extends CellLayout {

    /**
     * These are static, so each one-argument construction overwrites the orientation values for
     * all instances; the other constructors never set them.
     */
    private static boolean mIsLandscape = false;
    private static boolean mTransposeLayoutWithOrientation;
    /**
     * True when the hotseat runs along Y: collapse and expand then change mCountY and mCellHeight,
     * otherwise mCountX and mCellWidth. Only the one-argument constructor assigns it, so it stays
     * false after the others unless set from outside.
     */
    public boolean mVertical;

    public HotseatCellLayout(Context context) {
        super(context, null);
        Resources res = context.getResources();
        mIsLandscape = res.getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        mTransposeLayoutWithOrientation =
                context.getResources().getBoolean(R.bool.hotseat_transpose_layout_with_orientation);
        // Vertical only in landscape and only when the resource asks for the layout to be
        // transposed with orientation.
        mVertical = mIsLandscape && mTransposeLayoutWithOrientation;
    }

    public HotseatCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotseatCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Removes one cell from the end of the axis. Children are visited in cell order; each child
     * moves into the most recent blank cell, and its old cell becomes the next blank, so the run
     * slides one step toward the start. Example, horizontal with 4 cells and children at 0, 2 and
     * 3: the blank at 1 takes the child from 2, then the blank at 2 takes the child from 3,
     * filling cells 0 to 2 of the new 3.
     */
    public void collaspLayout() {
        int row;
        int col;
        if(this.mVertical) {
            // row or col is the count after removing one cell, e.g. 5 columns give col 4.
            row = -1 + this.mCountY;
            col = 0;
        } else {
            col = -1 + this.mCountX;
            row = 0;
        }

        // Returns early when the axis has at most one cell, so the new count never drops to 0.
        if(this.mCountY < 0 || this.mCountX < 0 ||
                (this.mVertical ? row : col) < 1) {
            return;
        } else {
            ShortcutAndWidgetContainer shortcutandwidgetcontainer = getShortcutsAndWidgets();
            int newCellWidth = 0;
            int newCellHeight = 0;
            // Recalculate the cell dimensions after collapsing the layout.
            if(this.mVertical) {
                // The new cell size comes from the content height or width, which is the measured
                // size minus padding, and the reduced count. The other dimension keeps its current
                // value.
                newCellHeight = DeviceProfile.calculateCellHeight((this.getMeasuredHeight() - (getPaddingTop() + getPaddingBottom())), row);
            } else {
                newCellWidth = DeviceProfile.calculateCellWidth((this.getMeasuredWidth() - (getPaddingLeft() + getPaddingRight())), col);
            }
            // The old counts are kept because the loop below must visit every cell that existed
            // before the shrink, including the one being dropped.
            int tmpCountX = this.mCountX;
            int tmpCountY = this.mCountY;
            if(this.mVertical) {
                this.mCountY = row;
                this.mCellHeight = newCellHeight;
            } else {
                this.mCountX = col;
                this.mCellWidth = newCellWidth;
            }
            shortcutandwidgetcontainer.setCellDimensions(this.mCellWidth, this.mCellHeight, this.mWidthGap, this.mHeightGap, this.mCountX, this.mCountY);
            // Occupancy is rebuilt at the new size and refilled child by child below; earlier
            // marks are discarded.
            this.mOccupied = new boolean[this.mCountX][this.mCountY];
            this.mTmpOccupied = new boolean[this.mCountX][this.mCountY];
            // -1 means no gap found yet. A child met while it is -1 keeps its cell and sets it
            // back to -1 through new_cellPos.
            int blankSpot = -1;
            // shift items toward the start to fill the blank space in the hotseat
            for(int i = 0; i<(this.mVertical ? tmpCountY : tmpCountX);i++) {
                View child = this.mVertical ?
                        shortcutandwidgetcontainer.getChildAt(0,i):
                        shortcutandwidgetcontainer.getChildAt(i,0);
                if(child == null) {
                    blankSpot = i;
                } else {

                    ItemInfo info = (ItemInfo)child.getTag();
                    if(child.getLayoutParams() instanceof CellLayout.LayoutParams) {
                        final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                        final int start_x = lp.x;
                        final int start_y = lp.y;
                        int new_cellPos = -1;
                        if(blankSpot >= 0) {
                            if(this.mVertical) {
                                new_cellPos = lp.cellY;
                                info.cellY = blankSpot;
                                lp.cellY  = blankSpot;
                            } else {
                                new_cellPos = lp.cellX;
                                info.cellX = blankSpot;
                                lp.cellX  = blankSpot;
                            }
                        }
                        // Temporary cell coordinates are synced to the committed cell so a later
                        // reorder starts from where the child now sits.
                        lp.tmpCellX = lp.cellX;
                        lp.tmpCellY = lp.cellY;
                        lp.isLockedToGrid = true;
                        // setup runs with grid locking forced on and temporary coordinates off,
                        // and lp.x and lp.y read after it serve as the target pixel position; both
                        // flags are restored afterwards.
                        boolean tmpState = lp.useTmpCoords;
                        lp.useTmpCoords = false;

                        lp.setup(this.mVertical ? this.mCellWidth : newCellWidth,
                                this.mVertical ? newCellHeight : this.mCellHeight,
                                        this.mWidthGap, this.mHeightGap, false,
                                        this.mVertical ? row :
                                                col);

                        lp.isLockedToGrid = false;
                        lp.useTmpCoords = tmpState;
                        final int new_x = lp.x;
                        final int new_y = lp.y;
                        // The start position is written back so that the animator, not setup,
                        // carries the child to its target.
                        lp.setX(start_x);
                        lp.setY(start_y);
                        boolean[][] occupied = this.mOccupied;
                        final View child1 = child;
                        markCellsAsOccupiedForView(child1, occupied);
                        markCellsAsOccupiedForView(child1, this.mTmpOccupied);
                        // A 200 ms linear animation stores an interpolated position each frame: at
                        // value 0.25 with start x 0 and target 120, x becomes 30.
                        ValueAnimator va = LauncherAnimUtils.ofFloat(child, new float[] { 0f, 1f});
                        final int start_x1 = start_x;
                        final int new_x1 = new_x;
                        final int start_y1 = start_y;
                        final int new_y1 = new_y;
                        // The animator is registered under lp in mReorderAnimators; the end
                        // listener removes the entry.
                        mReorderAnimators.put(lp,va);
                        va.setDuration(200);
                        va.setInterpolator(new LinearInterpolator());
                        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public  void onAnimationUpdate(ValueAnimator anim) {
                                float val = ((Float)anim.getAnimatedValue()).floatValue();
                                lp.setX((int) ((1f-val) * start_x1 + val * new_x1));
                                lp.setY((int) ((1f-val) * start_y1 + val * new_y1));
                                child1.requestLayout();
                            }
                        });
                        va.addListener(new AnimatorListenerAdapter() {
                            boolean cancelled = false;
                            public void onAnimationCancel(Animator animation) {
                                cancelled = true;
                            }
                            // The child is locked to the grid again only when the animation ran to
                            // the end; the map entry is removed either way.
                            public void onAnimationEnd(Animator animation) {
                                if(!cancelled) {
                                    lp.isLockedToGrid = true;
                                    child1.requestLayout();
                                }
                                if(mReorderAnimators.containsKey(lp)) {
                                    mReorderAnimators.remove(lp);
                                }
                            }
                        });
                        va.start();
                        blankSpot = new_cellPos;
                    }
                }
            }
            return;
        }
    }

    /**
     * Adds one cell at the slot nearest the drop point, using x for columns and y for rows, and
     * shifts every child at or after that slot one cell further, which leaves the slot empty. Does
     * nothing when either count has reached the limit or when the new count would exceed the child
     * count by more than one.
     */
    public void expandLayout(float x, float y) {
        Resources res = getContext().getResources();
        // The limit is 8 cells on tablets and 7 otherwise; both counts must be below it.
        int maxTabletCount = res.getBoolean(R.bool.is_tablet) ? 8 : 7;
        if(mCountX < maxTabletCount && mCountY < maxTabletCount) {
            int i;
            int newX = 0;
            int newY = 0;
            int i1;
            ShortcutAndWidgetContainer shortcutandwidgetcontainer = getShortcutsAndWidgets();
            int newCellWidth = 0;
            int newCellHeight = 0;
            i1 = shortcutandwidgetcontainer.getChildCount();
            if (mVertical) {
                newY = mCountY + 1;
                // With 4 children a 5-cell hotseat returns here, because the new count 6 exceeds 4
                // + 1.
                if (newY > i1 + 1)
                    return;
            } else {
                newX = mCountX + 1;
                if (newX > i1 + 1)
                    return;
            }
            // will first calculate the dimensions based on the size of the new layout
            mTempRectStack.clear();
            if (mVertical)
                newCellHeight = DeviceProfile.calculateCellHeight(
                        getMeasuredHeight() - (getPaddingTop() + getPaddingBottom()),
                        newY);
            else
                newCellWidth = DeviceProfile.calculateCellWidth(
                        getMeasuredWidth() - (getPaddingLeft() + getPaddingRight()),
                        newX);
            // now check the coordinates of the drop with the item coordinates and
            // find the insertion point
            int[] pos = new int[]{0, 0};
            // Each slot's center is (cellSize + gap) * i plus half a step, with no padding added;
            // the nearest center wins and ties keep the lower index. Example: width 100 and gap 20
            // give centers 60, 180 and 300, so x = 200 selects slot 1.
            if (mVertical) {
                int closest = Integer.MAX_VALUE;
                for (i = 0; i < newY; i++) {
                    int iy = (newCellHeight + mHeightGap) * i +
                            ((newCellHeight + mHeightGap) / 2);
                    int dist = (int) (y - iy);
                    if (Math.abs(dist) < closest) {
                        closest = (int) Math.abs(dist);
                        pos[1] = i;
                    }
                }
            } else {
                int closest = Integer.MAX_VALUE;
                for (i = 0; i < newX; i++) {
                    int ix = (newCellWidth + mWidthGap) * i +
                            ((newCellWidth + mWidthGap) / 2);
                    int dist = (int) (x - ix);
                    if (Math.abs(dist) < closest) {
                        closest = (int) Math.abs(dist);
                        pos[0] = i;
                    }
                }
            }

            if (mVertical) {
                mCountY = newY;
                mCellHeight = newCellHeight;
            } else {
                mCountX = newX;
                mCellWidth = newCellWidth;
            }

            shortcutandwidgetcontainer.setCellDimensions(mCellWidth, mCellHeight, mWidthGap, mHeightGap, mCountX, mCountY);
            mOccupied = new boolean[this.mCountX][this.mCountY];
            mTmpOccupied = new boolean[this.mCountX][this.mCountY];
            // Every child is visited in container order rather than by cell position, because each
            // shift depends only on that child's own cell.
            for (i = 0; i < shortcutandwidgetcontainer.getChildCount(); i++) {
                final View child1 = shortcutandwidgetcontainer.getChildAt(i);
                if (child1.getLayoutParams() instanceof LayoutParams) {
                    View child = child1;
                    ItemInfo info = (ItemInfo) child.getTag();
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    final int start_x = lp.x;
                    final int start_y = lp.y;
                    if (mVertical) {
                        // Children at or after the insertion slot move one cell further in both
                        // layout params and item info; earlier children keep their cell and only
                        // get the new size.
                        if (lp.cellY >= pos[1]) {
                            lp.cellY = (lp.cellY + 1);
                            info.cellY++;
                        }
                    } else {
                        if (lp.cellX >= pos[0]) {
                            lp.cellX = (lp.cellX + 1);
                            info.cellX++;
                        }
                    }

                    lp.tmpCellX = lp.cellX;
                    lp.tmpCellY = lp.cellY;
                    lp.isLockedToGrid = true;
                    boolean tmpState = lp.useTmpCoords;
                    lp.useTmpCoords = false;
                    // The target pixels come from setup at the new cell size and count, run with
                    // locking on and temporary coordinates off, and the flags are put back after
                    // it.
                    lp.setup(mVertical ? mCellWidth : newCellWidth,
                            mVertical ? newCellHeight : mCellHeight,
                            mWidthGap, mHeightGap, false,
                            mVertical ? newY : newX);
                    lp.useTmpCoords = tmpState;
                    lp.isLockedToGrid = false;

                    final int new_x = lp.x;
                    final int new_y = lp.y;

                    lp.setX(start_x);
                    lp.setY(start_y);

                    // The same 200 ms linear move as in the collapse, from the saved start to the
                    // setup target.
                    ValueAnimator va = LauncherAnimUtils.ofFloat(child, new float[]{0f, 1f});
                    final int start_x1 = start_x;
                    final int new_x1 = new_x;
                    final int start_y1 = start_y;
                    final int new_y1 = new_y;
                    mReorderAnimators.put(lp, va);
                    va.setDuration(200);
                    va.setInterpolator(new LinearInterpolator());
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = ((Float) animation.getAnimatedValue()).floatValue();
                            lp.setX((int) ((1 - value) * start_x1 + value * new_x1));
                            lp.setY((int) ((1 - value) * start_y1 + value * new_y1));
                            child1.requestLayout();
                        }
                    });
                    va.addListener(new AnimatorListenerAdapter() {
                        boolean cancelled = false;

                        public void onAnimationCancel(Animator animation) {
                            cancelled = true;
                        }

                        public void onAnimationEnd(Animator animation) {
                            if (!cancelled) {
                                lp.isLockedToGrid = true;
                                child1.requestLayout();
                            }
                            if (mReorderAnimators.containsKey(lp)) {
                                mReorderAnimators.remove(lp);
                            }
                        }
                    });
                    va.start();
                    // Cells are marked after the cell coordinates were updated, so the new
                    // occupancy reflects the shifted positions.
                    markCellsAsOccupiedForView(child, mOccupied);
                    markCellsAsOccupiedForView(child, mTmpOccupied);
                }
            }
        }
    }

}
