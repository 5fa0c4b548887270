/*
 * Posted to run once the paged view has a size; it sets a 4-by-5 grid on each page and then snaps
 * to page 0.
 */
package com.welrovan.select.activities;

import com.welrovan.select.view.PageLayout;

/**
 * Once the pages are measured, shrinks the grid's rows so that five of them fit the page height,
 * and shows the first page.
 */
class PageLayoutRunnable implements Runnable {
    final SelectAppsActivity activity;
    final int pageCount;
    final int cellWidth;
    final int cellHeight;

    PageLayoutRunnable(SelectAppsActivity activity, int pageCount, int cellWidth, int cellHeight) {
        this.activity = activity;
        this.pageCount = pageCount;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    @Override
    public void run() {
        int height = activity.pagedView.getHeight() - activity.pagedView.getPaddingTop() - activity.pagedView.getPaddingBottom();
        // An inner height of 1000 px gives 200 per row, so a cellHeight of 240 is cut to 200. A
        // height of 0 (not yet measured) keeps cellHeight.
        int rowHeight = height > 0 ? Math.min(cellHeight, height / 5) : cellHeight;
        // Also bounded by the child count, so fewer pages than pageCount cause no index error.
        for (int i = 0; i < pageCount && i < activity.pagedView.getChildCount(); i++) {
            ((PageLayout) activity.pagedView.getChildAt(i)).setGridSize(4, 5, cellWidth, rowHeight);
        }
        activity.pagedView.snapToPage(0);
    }
}
