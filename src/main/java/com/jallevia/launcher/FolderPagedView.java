/*
 * Shows an open folder's icons on pages of CellLayouts. The grid size is read from the settings
 * once, at construction. arrangeChildren rebuilds the pages from an ordered view list, and
 * getItemsInReadingOrder reads them back in the same order. findNearestRank maps a point to a rank
 * in that order. onMeasure gives every page the grid's size, narrowing the cells when the width is
 * too small.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;

/**
 * The pages of an open folder: CellLayouts of the folder grid (from the settings), filled with
 * the folder's icons in rank order, page after page.
 */
public class FolderPagedView extends PagedView {
    private Folder mFolder;
    private int mGridCountX;
    private int mGridCountY;
    private int mMaxItemsPerPage;

    public FolderPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentIsRefreshable = false;
        mCenterPagesVertically = false;
        // Never below 1, so the divisions by mGridCountX and mMaxItemsPerPage in arrangeChildren
        // cannot be by zero.
        mGridCountX = Math.max(1, SettingData.getMaxFolderGridColumn(context));
        mGridCountY = Math.max(1, SettingData.getMaxFolderGridRow(context));
        mMaxItemsPerPage = mGridCountX * mGridCountY;
    }

    public void setFolder(Folder folder) {
        mFolder = folder;
    }

    public int getGridCountX() {
        return mGridCountX;
    }

    public int getMaxItemsPerPage() {
        return mMaxItemsPerPage;
    }

    private CellLayout createAndAddNewPage() {
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        CellLayout page = new CellLayout(getContext());
        page.setGridSize(mGridCountX, mGridCountY);
        page.setCellDimensions(grid.folderCellWidthPx, grid.folderCellHeightPx);
        // Stops multi-touch events from being split across different icons of a page.
        page.getShortcutsAndWidgets().setMotionEventSplittingEnabled(false);
        // Index -1 appends, so pages stay in creation order.
        addView(page, -1, new PagedView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return page;
    }

    /**
     * The folder is as large as its pages' grid, narrowed to the space it is given: then the cells
     * shrink so the columns still fit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        int paddingX = getPaddingLeft() + getPaddingRight();
        int paddingY = getPaddingTop() + getPaddingBottom();
        int cellWidth = grid.folderCellWidthPx;
        int cellHeight = grid.folderCellHeightPx;
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingX;
        // Cells shrink only under a width limit: 4 columns of 200 px against 720 px of room become
        // 180 px each. Height is never reduced.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && mGridCountX * cellWidth > maxWidth && maxWidth > 0) {
            cellWidth = maxWidth / mGridCountX;
        }
        int width = mGridCountX * cellWidth + paddingX;
        int height = mGridCountY * cellHeight + paddingY;
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout page = (CellLayout) getChildAt(i);
            // Every page takes the possibly shrunk cell size before it is measured.
            page.setCellDimensions(cellWidth, cellHeight);
            page.measure(MeasureSpec.makeMeasureSpec(width - paddingX, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - paddingY, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** Lays the views out in the given order: rank i on page i / perPage, in reading order there. */
    public void arrangeChildren(ArrayList<View> list) {
        // All pages are emptied first, so no view keeps a stale cell.
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).removeAllViews();
        }
        // Rounds up and keeps at least one page: a 4 by 3 grid holds 12 per page, so 13 items need
        // 2 pages and 0 items still get 1.
        int pageCount = Math.max(1, (list.size() + mMaxItemsPerPage - 1) / mMaxItemsPerPage);
        // Surplus pages are removed from the end.
        while (getChildCount() > pageCount) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < pageCount) {
            createAndAddNewPage();
        }
        for (int rank = 0; rank < list.size(); rank++) {
            View v = list.get(rank);
            CellLayout page = (CellLayout) getChildAt(rank / mMaxItemsPerPage);
            int pos = rank % mMaxItemsPerPage;
            int x = pos % mGridCountX;
            int y = pos / mGridCountX;
            ItemInfo info = (ItemInfo) v.getTag();
            // A folder item's cell counts on through the pages, so the rank survives a reload.
            if (info.cellX != x || info.cellY != rank / mGridCountX) {
                info.cellX = x;
                info.cellY = rank / mGridCountX;
                info.requiresDbUpdate = true;
            }
            CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, 1, 1);
            // A view can have only one parent, so it is detached before moving.
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            page.addViewToCellLayout(v, -1, (int) info.id, lp, true);
        }
        // When pages were removed, the current page is clamped to the last one left.
        if (mCurrentPage >= getChildCount()) {
            setCurrentPage(getChildCount() - 1);
        }
    }

    /** The icons of all pages in rank order. */
    public ArrayList<View> getItemsInReadingOrder() {
        ArrayList<View> list = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            // Pages in order, each in reading order, gives the same ranks arrangeChildren
            // assigned.
            list.addAll(((CellLayout) getChildAt(i)).getAllChildInReadingOrder());
        }
        return list;
    }

    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            count += ((CellLayout) getChildAt(i)).getShortcutsAndWidgets().getChildCount();
        }
        return count;
    }

    public CellLayout getCurrentCellLayout() {
        // Uses the page being scrolled to; getChildAt gives null when there is no such page.
        return (CellLayout) getChildAt(getNextPage());
    }

    /** The rank the point of the current page falls on. */
    public int findNearestRank(int pixelX, int pixelY) {
        CellLayout page = getCurrentCellLayout();
        if (page == null) return 0;
        int[] cell = page.findNearestArea(pixelX, pixelY, 1, 1, null);
        // On a 4 by 3 grid, page 1 and cell (2, 1) give 12 + 4 + 2 = 18.
        return getNextPage() * mMaxItemsPerPage + cell[1] * mGridCountX + cell[0];
    }
}
