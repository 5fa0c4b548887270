/*
 * Builds drawer pages on CellLayout. The horizontal style fills the grid from the paged view's
 * item list. Subclasses override syncPageItems and jumpToPosition and rely on the measure and
 * layout passes here to size their single view. Items and icons come from AppsCustomizePagedView,
 * so the parent must be one for anything to show.
 */
package com.jallevia.launcher;

import android.content.res.Resources;
import android.view.View;

import java.util.ArrayList;

/**
 * One page of the app drawer. As it is, it is a page of the horizontal drawer: a grid of app
 * icons, the apps of its page index in the order of the paged view. The vertical, list, category
 * and N styles put a single scrolling view in it instead (added beside the grid container, which
 * they leave empty); this page gives that view its whole area.
 */
public class AppsCustomizeCellLayout extends CellLayout implements Page {

    /** An icon that grows while the A-Z bar passes its section. */
    public interface FastScrollFocusableView {
        void setFastScrollFocused(boolean focused, boolean animate);
    }

    protected PagedView mParent;
    /** The tab the page belongs to; only "APPS" has apps. */
    protected String mTabtag;
    protected IconCache mIconCache;

    public AppsCustomizeCellLayout(Launcher launcher, PagedView parent, String tabtag) {
        super(launcher);
        mParent = parent;
        mTabtag = tabtag;
        mIconCache = LauncherAppState.getInstance().getIconCache();
        Resources res = launcher.getResources();
        // Gaps of 4 dp between cells; at density 3 that is 12 px both ways.
        int pad = (int) (4 * res.getDisplayMetrics().density);
        mWidthGap = pad;
        mHeightGap = pad;
    }

    @Override
    public void setGridSize(int xCount, int yCount) {
        super.setGridSize(xCount, yCount);
    }

    /**
     * Fills the page with the icons of its apps: page p of a grid of n cells shows the apps n * p
     * to n * (p + 1) - 1 of the paged view.
     */
    public void syncPageItems(int page, boolean immediate) {
        // The page is emptied first, so a page whose parent is not an AppsCustomizePagedView stays
        // blank.
        removeAllViewsOnPage();
        if (!(mParent instanceof AppsCustomizePagedView)) {
            return;
        }
        AppsCustomizePagedView pagedView = (AppsCustomizePagedView) mParent;
        ArrayList<ItemInfo> items = pagedView.getItemsWithFolders();
        int numCells = mCountX * mCountY;
        // Example: a 4 by 5 grid holds 20 cells, so page 2 shows items 40 to 59, or fewer when the
        // list ends sooner; a start past the end leaves the page empty.
        int start = page * numCells;
        int end = Math.min(start + numCells, items.size());
        boolean rtl = isLayoutRtl();
        for (int i = start; i < end; i++) {
            ItemInfo info = items.get(i);
            View icon = pagedView.createItemView(info, getShortcutsAndWidgets());
            int index = i - start;
            // Cells fill row by row: item 45 on that page has index 5, so x = 1 and y = 1; in a
            // right-to-left layout the column is mirrored, giving x = 2.
            int x = index % mCountX;
            int y = index / mCountX;
            if (rtl) {
                x = mCountX - x - 1;
            }
            addViewToCellLayout(icon, -1, i, new CellLayout.LayoutParams(x, y, 1, 1), true);
        }
    }

    /** Shows the item at the position of the page's list; the grid shows all of its items. */
    public void jumpToPosition(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // CellLayout measures the grid first; every other visible child then gets exactly the
        // padded area, clamped at zero when the page is smaller than its padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The single scrolling view of the vertical styles takes the whole page.
        int w = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int h = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mShortcutsAndWidgets && child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mShortcutsAndWidgets && child.getVisibility() != GONE) {
                // Those children sit at the top-left padding corner, so they cover exactly the
                // area the measure pass gave them.
                child.layout(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
        }
    }
}
