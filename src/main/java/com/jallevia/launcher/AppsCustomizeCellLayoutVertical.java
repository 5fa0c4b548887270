/*
 * Builds a vertically scrolling app-drawer page: the constructor discards the superclass children
 * and installs a single GridView sized from the device profile. The grid's scroll listener
 * computes section letters for the first and last visible cells, highlights them on the tab host's
 * ruler and passes the scroll offset to the header elevation controller. syncPageItems rebuilds
 * the adapter from sorted folders followed by apps and then chooses hardware layers or drawing
 * caches for rendering. rulerView and mIndex are assigned after the listener is installed, so the
 * listener tolerates them being null.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.jallevia.launcher.allapps.HeaderElevationController;
import com.jallevia.launcher.util.AlphabeticIndexCompat;
import com.jallevia.launcher.util.WordLocaleUtils;
import com.jallevia.launcher.widget.RulerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppsCustomizeCellLayoutVertical extends AppsCustomizeCellLayout {
    /**
     * Receives every scroll offset from the grid and, through setBackgroundDrawable, the
     * nine-patch padding; it is used without a null check.
     */
    HeaderElevationController mElevationController;
    private AppsCustomizeVerticalAdapter mAdapter;
    /**
     * Stays null when the parent has no tab host, in which case scrolling highlights nothing.
     */
    RulerView rulerView;
    public Launcher mLauncher;
    /**
     * When null, section names fall back to WordLocaleUtils first letters.
     */
    AlphabeticIndexCompat mIndex;
    // Hides the superclass container; the page content is this grid
    AppsCustomizeVerticalContainer mShortcutsAndWidgets;

    public AppsCustomizeCellLayoutVertical(Launcher launcher,
            AppsCustomizePagedView parent, String mTabtag) {
        super(launcher, parent, mTabtag);
        this.mLauncher = launcher;

        // Drops whatever children the superclass constructor added, so the grid added below is
        // this page's only child.
        removeAllViews();
        final DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

        final int allAppsNumCols = grid.allAppsNumCols;
        mElevationController = ((AppsCustomizePagedView)mParent).getElevationController();
        mShortcutsAndWidgets = new AppsCustomizeVerticalContainer(mLauncher);
        int cellWidth = grid.cellWidthPx;
        int cellHeight = grid.cellHeightPx;
        boolean isSmallPhone = Launcher.isSmallPhone;
        mShortcutsAndWidgets.setGravity(Gravity.CENTER);
        // Columns are square on the larger cell side, e.g. 80 by 96 px cells give 96 px columns.
        mShortcutsAndWidgets.setColumnWidth(Math.max(cellWidth, cellHeight));
        mShortcutsAndWidgets.setNumColumns(allAppsNumCols);
        mShortcutsAndWidgets.setOnScrollListener(new AbsListView.OnScrollListener() {

            //码表滑动监听，主要用户收集item上面显示的字母，然后码表高亮
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                String firstString = "";
                String lastString = "";
                View firstView =  mShortcutsAndWidgets.getChildAt(0);
                // With no visible items the index is -1, getChildAt returns null and lastString
                // stays empty.
                View lastView = mShortcutsAndWidgets.getChildAt(visibleItemCount-1);
                
                if(firstView != null && firstView.getTag() instanceof ItemInfo) {
                    ItemInfo itemInfo = (ItemInfo) firstView.getTag();
                    // Uses the alphabetic index when available, otherwise the first letter of the
                    // title.
                    firstString = (mIndex != null) ?
                            mIndex.computeSectionName(itemInfo.title) :
                            WordLocaleUtils.getIntance().getFirstLetter((String) itemInfo.title);    
                                
                }
                
                if(lastView != null && lastView.getTag() instanceof ItemInfo) {
                    ItemInfo itemInfo = (ItemInfo) lastView.getTag();
                    lastString = (mIndex != null) ?
                            mIndex.computeSectionName(itemInfo.title) :
                            WordLocaleUtils.getIntance().getFirstLetter((String) itemInfo.title);    
                }

                if (rulerView != null) {
                    // Highlights the range from the first to the last visible section.
                    rulerView.lightRuler(firstString, lastString, false);
                }

                mElevationController.onScrolled(
                        mShortcutsAndWidgets.computeVerticalScrollOffset());
                if (Utilities.IS_CREATIVE_LAUNCHER) {
                    if (mParent != null) {
                        AppsCustomizeTabHost tabhost = ((AppsCustomizePagedView)mParent).getTabHost();
                        if (tabhost != null) {
                            // Once the grid has scrolled past position 0, the tab host is asked to
                            // remove its search keyboard view.
                            if (firstVisibleItem != 0) {
                                tabhost.tryRemoveSearchKBView();
                            }
                        }
                    }
                    
                }
                
            }
        });
        
        addView(mShortcutsAndWidgets);

        // Looked up only after the listener exists, which is why the listener null-checks
        // rulerView.
        AppsCustomizeTabHost tabhost = ((AppsCustomizePagedView)mParent).getTabHost();
        if(tabhost != null) {
            rulerView = tabhost.mRulerView;
        }
        mIndex = mLauncher.getAlphabeticIndexCompat();
    }
    
    /**
     * The overrides only call super, but they redeclare the protected View methods as public so
     * the outer class's scroll listener can read computeVerticalScrollOffset.
     */
    class AppsCustomizeVerticalContainer extends GridView {

        public AppsCustomizeVerticalContainer(Context context) {
            super(context);
        }

        @Override
        public int computeVerticalScrollExtent() {
            return super.computeVerticalScrollExtent();
        }

        @Override
        public int computeVerticalScrollOffset() {
            return super.computeVerticalScrollOffset();
        }

        @Override
        public int computeVerticalScrollRange() {
            return super.computeVerticalScrollRange();
        }
        
    }

    public GridView getAppsCustomizeVerticalContainer() {
        return mShortcutsAndWidgets;
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        // Covers only the views the grid currently has attached, not every adapter item.
        final int dcount = mShortcutsAndWidgets.getChildCount();
        for (int i=0; i<dcount; i++) {
            final View view = mShortcutsAndWidgets.getChildAt(i);
            view.setDrawingCacheEnabled(enabled);
            if (enabled) {
                view.buildDrawingCache(true);
            }
        }
    }

    @Override
    public int getPageChildCount() {
        // The whole scrolling grid counts as one child of the page.
        return 1;
    }

    @Override
    public void removeAllViewsOnPage() {
        // Undoes the rendering setup from syncPageItems: accelerated grids drop their layer,
        // software ones stop drawing with the superclass container's cache.
        if (mShortcutsAndWidgets.isHardwareAccelerated()) {
            if(Build.VERSION.SDK_INT >= 16) {
                mShortcutsAndWidgets.setLayerType(LAYER_TYPE_NONE, null);
            }
        } else {
            super.mShortcutsAndWidgets.setChildrenDrawnWithCacheEnabled(false);
        }
        // Removes children without requesting a layout; setAdapter in syncPageItems repopulates
        // the grid.
        mShortcutsAndWidgets.removeAllViewsInLayout();
        // Force disabling the content cache and the drawing cache
        if(Build.VERSION.SDK_INT >= 16) {
            setLayerType(LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        if(background instanceof NinePatchDrawable) {
            Rect drawablePadding = new Rect();
            background.getPadding(drawablePadding);
            if(mShortcutsAndWidgets != null) {
                // Left and right insets are fixed at 5 and 15 px, while top and bottom follow the
                // nine-patch padding.
                mShortcutsAndWidgets.setPadding(5, drawablePadding.top, 15, drawablePadding.bottom);
            }
        }
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if(background instanceof NinePatchDrawable) {
            Rect drawablePadding = new Rect();
            background.getPadding(drawablePadding);
            if(mShortcutsAndWidgets != null) {
                mShortcutsAndWidgets.setPadding(5, drawablePadding.top, 15, drawablePadding.bottom);
                // Unlike setBackground, this path also passes the padding to the elevation
                // controller.
                mElevationController.updateBackgroundPadding(drawablePadding);
            }
        }
    }

    @Override
    public void setGridSize(int xCount, int yCount) {
        super.setGridSize(xCount, yCount);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void syncPageItems(int page, boolean immediate) {
        // Nothing is synced before the grid exists.
        if(mShortcutsAndWidgets == null) {
            return;
        }
        removeAllViewsOnPage();
        final AppsCustomizePagedView appsCustomizePage = (AppsCustomizePagedView) mParent;
        ArrayList items = new ArrayList<>();
        ArrayList itemFolders = new ArrayList<>();
        // Only the "APPS" tab gets apps and folders; any other tag yields an empty adapter.
        if (TextUtils.equals(mTabtag, "APPS")) {
            items.addAll(appsCustomizePage.mApps);
            itemFolders = new ArrayList<>();
            for (FolderInfo folderInfo : LauncherModel.sAppsFolders.values()) {
                itemFolders.add(folderInfo);
            }
            // Folders are ordered by Collator for the default locale on trimmed titles, so case
            // and accents follow locale rules rather than code-point order.
            Collections.sort(itemFolders, new Comparator<Object>() {

                @Override
                public int compare(Object def1, Object def2) {
                    FolderInfo folder1 = (FolderInfo) def1;
                    FolderInfo folder2 = (FolderInfo) def2;
                    return Collator.getInstance().compare(
                            folder1.title.toString().trim(),
                            folder2.title.toString().trim());
                }
            });
        }

        // Folders come first, then apps: with 2 folders and 30 apps, positions 0 and 1 are folders
        // and 2 to 31 are apps, which is the indexing jumpToPosition uses.
        ArrayList items1 = new ArrayList<>();
        items1.addAll(itemFolders);
        items1.addAll(items);
        mAdapter = new AppsCustomizeVerticalAdapter(items1, mLauncher, (AppsCustomizePagedView)mParent, mShortcutsAndWidgets);
        // Passes false here, while updateSuggestAppInfos passes true for the same list.
        mAdapter.updateSuggestInfos(appsCustomizePage.mSuggestApps, false);
        mShortcutsAndWidgets.setAdapter(mAdapter);
        mAdapter.setGridView((mShortcutsAndWidgets));
        // Accelerated grids get a hardware layer, while software-rendered ones use the drawing
        // cache instead.
        if (mShortcutsAndWidgets.isHardwareAccelerated()) {
            mShortcutsAndWidgets.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            super.mShortcutsAndWidgets.setChildrenDrawnWithCacheEnabled(true);
            setChildrenDrawingCacheEnabled(true);
        }
    }

    @Override
    public void jumpToPosition(int position) {
        // The position is an index into the combined folder-then-app adapter list.
        mShortcutsAndWidgets.setSelection(position);
    }

    /**
     * Does nothing until syncPageItems has created an adapter.
     */
    public void updateSuggestAppInfos() {
        final AppsCustomizePagedView appsCustomizePage = (AppsCustomizePagedView) mParent;
        if (mAdapter != null && appsCustomizePage != null) {
            mAdapter.updateSuggestInfos(appsCustomizePage.mSuggestApps, true);
        }
    }

}
