/*
 * Shows all drawer items of the APPS tab in one RecyclerView grid instead of CellLayout pages.
 * syncPageItems copies the paged view's list of folders and apps into mItems and notifies the
 * adapter. The adapter asks the paged view for each item's icon. A scroll listener passes the
 * section names of the first and last visible items to the ruler, and jumpToPosition scrolls the
 * grid so a ruler tap lands on its item.
 */
package com.jallevia.launcher;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevia.launcher.allapps.AllAppsRecyclerView;
import com.jallevia.launcher.util.AlphabeticIndexCompat;
import com.jallevia.launcher.widget.RulerView;

import java.util.ArrayList;

/**
 * The drawer page of the N style: one scrolling grid of all apps (drawer folders first), with the
 * fast-scroll bar; the A-Z bar lights the letters of the rows on screen.
 */
public class AppsCustomizeCellLayoutNVertical extends AppsCustomizeCellLayout {

    private final Launcher mLauncher;
    private final AllAppsRecyclerView mRecyclerView;
    private final GridLayoutManager mLayoutManager;
    private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
    private RulerView mRulerView;
    private final AlphabeticIndexCompat mIndex;

    public AppsCustomizeCellLayoutNVertical(Launcher launcher, AppsCustomizePagedView parent, String tag) {
        super(launcher, parent, tag);
        mLauncher = launcher;
        // Clears what the page already holds, so the recycler view becomes its only child and gets
        // the whole page in the base onMeasure.
        removeAllViews();
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        mRecyclerView = new AllAppsRecyclerView(launcher);
        // The column count comes from the device profile and is at least 1, so the layout manager
        // never gets zero spans.
        mLayoutManager = new GridLayoutManager(launcher, Math.max(1, grid.allAppsNumCols));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(new ItemAdapter(parent));
        AppsCustomizeTabHost tabHost = parent.getTabHost();
        if (tabHost != null) {
            // The ruler is fetched once; if there is no tab host at this point, no letters are
            // ever lit.
            mRulerView = tabHost.mRulerView;
        }
        mIndex = launcher.getAlphabeticIndexCompat();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int first = mLayoutManager.findFirstVisibleItemPosition();
                int last = mLayoutManager.findLastVisibleItemPosition();
                // first is -1 while nothing is visible, and the size check stops a stale position
                // from reading past a list that was just cleared; the lit range runs from the
                // first visible title's section to the last one's.
                if (mRulerView != null && first >= 0 && last < mItems.size()) {
                    mRulerView.lightRuler(mIndex.computeSectionName(mItems.get(first).title),
                            mIndex.computeSectionName(mItems.get(last).title), false);
                }
            }
        });
        addView(mRecyclerView);
    }

    public AllAppsRecyclerView getAppsCustomizeVerticalContainer() {
        return mRecyclerView;
    }

    @Override
    public int getPageChildCount() {
        // The recycler view counts as the page's single child.
        return 1;
    }

    @Override
    public void removeAllViewsOnPage() {
        // Only the adapter's list is emptied; the recycler view stays in place.
        mItems.clear();
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
        mItems.clear();
        // Other tabs get an empty grid; the page index is ignored because all items sit in one
        // list.
        if ("APPS".equals(mTabtag)) {
            mItems.addAll(((AppsCustomizePagedView) mParent).getItemsWithFolders());
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void jumpToPosition(int position) {
        // An offset of 0 puts the item at the top edge.
        mLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    /** Binds each item to an icon made by the paged view. */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final AppsCustomizePagedView mPagedView;

        ItemAdapter(AppsCustomizePagedView pagedView) {
            mPagedView = pagedView;
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            android.widget.FrameLayout cell = new android.widget.FrameLayout(parent.getContext());
            DeviceProfile grid = mLauncher.getDeviceProfile();
            // Each cell is as tall as a home-screen cell and fills its column's width.
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    grid.cellHeightPx));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewGroup cell = (ViewGroup) holder.itemView;
            // Holders are recycled, so the previous icon is removed before a new one is made for
            // this position.
            cell.removeAllViews();
            View icon = mPagedView.createItemView(mItems.get(position), cell);
            cell.addView(icon);
        }
    }
}
