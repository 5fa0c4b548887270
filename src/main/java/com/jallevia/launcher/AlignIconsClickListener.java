/*
 * While the drag-page tip is showing, each click tidies the icons on the workspace's current page,
 * switching direction through launcher.leftUp[0]. The top-left pass is left to
 * Workspace.tidyByShakeLeftUp. The bottom-right pass runs here: it takes each icon, folder or
 * shortcut-style widget, last in reading order first, finds a free cell for it, and animates the
 * view there only if that cell comes later. Moves start at staggered times, and the new positions
 * are saved at the end.
 */
package com.jallevia.launcher;

import android.view.View;
import android.widget.Toast;

import com.model.x.launcher.R;
import com.jallevia.widget.ShortcutStyleWidgetView;

import app.util3.SizeFormatter;

import java.util.ArrayList;

/**
 * Align-icons button in edit mode; each click switches between the two tidy directions through
 * leftUp[0].
 */
class AlignIconsClickListener implements View.OnClickListener {    AlignIconsClickListener(Launcher launcher) {
        this.launcher = launcher;
    }
    
    @Override
    public void onClick(View view) {
        int cell[];
        Workspace workspace;
        CellLayout cellLayout;
        ArrayList<View> arraylist;
        int delay;
        float step;
        // Acts only when the drag-page tip is visible (0 is View.VISIBLE).
        if (launcher.mOverviewDragPageTip.getVisibility() == 0) {
            SizeFormatter.trackEventWithType(launcher, "202006_edit_mode_click", "align_icon");
            SizeFormatter.trackEventWithType(launcher, "edit_mode_click_item_p", "align_icon");
            // When leftUp[0] is set, icons are packed toward the top-left and the flag is cleared;
            // otherwise the branch below packs them toward the bottom-right and sets it again.
            if (launcher.leftUp[0]) {
                launcher.mWorkspace.tidyByShakeLeftUp();
                launcher.leftUp[0] = false;
            } else {
                workspace = launcher.mWorkspace;
                // Only the page now shown is tidied; when no CellLayout sits at mCurrentPage, or
                // its first child is not a ShortcutAndWidgetContainer, nothing moves.
                cellLayout = (CellLayout) workspace.getChildAt(workspace.mCurrentPage);
                if (cellLayout != null && cellLayout.getChildAt(0) instanceof ShortcutAndWidgetContainer) {

                    // Needs at least one free 1x1 cell; otherwise out-of-space is shown and
                    // nothing moves.
                    if (!cellLayout.findCellForSpan(null, 1, 1)) {
                        Toast.makeText(workspace.mLauncher, R.string.out_of_space, Toast.LENGTH_SHORT).show();
                    } else {
                        // cell starts at {0, 0}, whose reading index 0 is never after a view's
                        // own, so no view moves until a search has found a free cell.
                        cell = new int[2];
                        arraylist = cellLayout.getAllChildInReadingOrder();
                        delay = 0;
                        step = 30.0F;
                        // Walks views from last to first in reading order, so the lowest items
                        // take the bottom-right cells first.
                        for (int j1 = arraylist.size() - 1; j1 >= 0; j1--) {
                            View view1 = arraylist.get(j1);
                            // Children of any other type are skipped and keep their cells.
                            if (!(view1 instanceof BubbleTextView) && !(view1 instanceof FolderIcon) && !(view1 instanceof ShortcutStyleWidgetView))
                                continue;

                            CellLayout.LayoutParams layoutparams = (CellLayout.LayoutParams) view1.getLayoutParams();
                            // occupied is the layout's own mOccupied array, not a copy, so the
                            // marking around the search changes the layout's grid.
                            boolean occupied[][] = cellLayout.mOccupied;
                            // The view's own cells are freed for the search and marked again after
                            // it, so it can keep its current cell.
                            cellLayout.markCellsAsUnoccupiedForView(null, occupied);
                            // search from the bottom-right corner for the last vacant 1x1 cell
                            boolean found = false;
                            // Scans rows bottom-up and columns right-to-left for the last free 1x1
                            // cell; if none is found cell keeps its last value.
                            for (int y = cellLayout.mCountY - 1; y >= 0 && !found; y--) {
                                // Each row's scan starts again from the rightmost column.
                                int x = cellLayout.mCountX - 1;
                                search:
                                while (x >= 0) {
                                    // The span loops run once each with offset 0, so only
                                    // occupied[x][y] is tested. A taken cell sets x to x - 1, and
                                    // the labelled continue retries one column to the left; a row
                                    // with no free cell ends when x falls below 0.
                                    for (int spanX = 0; spanX < 1; spanX++) {
                                        for (int spanY = 0; spanY < 1; spanY++) {
                                            if (occupied[x + spanX][y + spanY]) {
                                                x = x + spanX - 1;
                                                continue search;
                                            }
                                        }
                                    }
                                    cell[0] = x;
                                    cell[1] = y;
                                    found = true;
                                    break;
                                }
                            }
                            cellLayout.markCellsAsOccupiedForView(null, occupied);
                            // Moves the view only if the free cell comes later in reading order,
                            // e.g. 4 columns: cell (2,3) is 14, after (1,1) at 5.
                            if (cellLayout.mCountX * cell[1] + cell[0] > layoutparams.cellY * cellLayout.mCountX + layoutparams.cellX) {
                                // Moves over 150 ms after delay ms; with the truncation below, the
                                // first four moves start at 0, 30, 57 and 81 ms.
                                cellLayout.animateChildToPosition(view1, cell[0], cell[1], 150, delay, true, true);
                                // Each move starts later than the previous one; gaps shrink by
                                // 10%: 30, 27, 24.3 ms.
                                delay = (int) (delay + step);
                                ((ItemInfo) view1.getTag()).requiresDbUpdate = true;
                                step = (float) (step * 0.9D);
                            }
                        }
                        // Writes positions of items flagged with requiresDbUpdate back to the
                        // database.
                        workspace.updateItemLocationsInDatabase(cellLayout);
                    }
                }
                // Set after the bottom-right pass, even if nothing moved, so the next click packs
                // top-left.
                launcher.leftUp[0] = true;
            }
        }
    }

    /**
     * Set once in the constructor and read for its workspace, its drag-page tip and the leftUp
     * array, whose first element carries the direction from one click to the next.
     */
    private final Launcher launcher;
}
