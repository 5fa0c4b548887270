/*
 * Shows the apps drawer page as one scrolling list with pinned section headers instead of the
 * inherited cell grid, grouping apps and folders into titled sections. The constructor builds the
 * list and ties its scrolling to the header elevation controller and the side ruler. Each
 * syncPageItems call clears the list and builds a new CategoryAdapter, filled either by the first
 * letter of each title or by install age, depending on the tab host's sort style. It then attaches
 * the pinned header and a hardware layer or drawing caches, which removeAllViewsOnPage turns off
 * again before the next rebuild. jumpToPosition turns a position into a list row through the
 * adapter.
 */
package com.jallevia.launcher;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.allapps.HeaderElevationController;
import com.jallevia.launcher.list.PinnedHeaderListView;
import com.jallevia.launcher.util.AlphabeticIndexCompat;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.util.WordLocaleUtils;
import com.jallevia.launcher.widget.RulerView;

import java.lang.reflect.Field;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class AppsCustomizeCellLayoutVerticalCategory extends AppsCustomizeCellLayout {

    /**
     * Replaced by a new adapter on every syncPageItems call and null before the first one, which
     * the scroll listener checks before using it.
     */
    CategoryAdapter mCategoryAdapter;
    HeaderElevationController mElevationController;
    /**
     * Hides the inherited field of the same name, so code written as super.mShortcutsAndWidgets
     * reaches the inherited container, not this list.
     */
    PinnedHeaderListView mShortcutsAndWidgets;
    /**
     * Stays null when the tab host is missing at construction, and every ruler update is then
     * skipped.
     */
    RulerView rulerView;
    private Launcher mLauncher;
    private DeviceProfile grid;


    public AppsCustomizeCellLayoutVerticalCategory(Launcher launcher, AppsCustomizePagedView parent, String tag) {
        super(launcher, parent, tag);
        mLauncher = launcher;
        AppsCustomizeTabHost tabHost = ((AppsCustomizePagedView)mParent).getTabHost();
        if(tabHost!=null){
            rulerView = tabHost.mRulerView;
        }
        mLauncher.getAlphabeticIndexCompat();
        // Clears any children already present so that the list added below is the page's only
        // child, which matches getPageChildCount returning one.
        removeAllViews();
        grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

        mShortcutsAndWidgets = new PinnedHeaderListView(mLauncher);
        mShortcutsAndWidgets.setDivider(null);
        mElevationController = ((AppsCustomizePagedView) mParent).getElevationController();
        // Keeps the header elevation and the ruler in step with the list while it scrolls.
        mShortcutsAndWidgets.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleCount, int totalCount) {
                // Runs on every scroll callback before the guards below, so the elevation follows
                // the scroll offset even while no adapter is set.
                mElevationController.onScrolled(
                        mShortcutsAndWidgets.computeVerticalScrollOffset());
                // Positions past the adapter's count can occur while a rebuild is under way;
                // returning here avoids asking the adapter about rows it lacks.
                if(mCategoryAdapter==null||firstVisibleItem>=mCategoryAdapter.getCount()){
                    return;
                }
                // For example, with firstVisibleItem 4 and visibleCount 6 the last row is 9, and
                // an adapter holding only 9 rows makes the method return.
                int lastVisibleItem=firstVisibleItem+visibleCount-1;
                if(lastVisibleItem>=mCategoryAdapter.getCount())
                    return;
                int start=mCategoryAdapter.getSectionForPosition(firstVisibleItem);
                int last=mCategoryAdapter.getSectionForPosition(lastVisibleItem);
                // Both section indexes must fall inside the sections array before their titles are
                // read.
                if(start>=0&&start<mCategoryAdapter.getSections().length&&last>=0&&last<mCategoryAdapter.getSections().length){
                    String s1=(String) mCategoryAdapter.getSectionTitle(start);
                    String s2=(String) mCategoryAdapter.getSectionTitle(last);
                    if(rulerView!=null) {
                        // Highlights the ruler span from the first visible section title to the
                        // last one.
                        rulerView.lightRuler(s1, s2, false);
                    }
                }

                // In this build, scrolling away from the first row removes the search keyboard
                // view from the tab host.
                if (Utilities.IS_CREATIVE_LAUNCHER) {
                    PagedView pagedView = mParent;
                    if (pagedView != null) {
                        AppsCustomizeTabHost appsCustomizeTabHost = ((AppsCustomizePagedView) pagedView).getTabHost();
                        if (appsCustomizeTabHost != null && firstVisibleItem != 0) {
                            appsCustomizeTabHost.tryRemoveSearchKBView();
                        }
                    }
                }
            }
        });

        addView(mShortcutsAndWidgets);
        mShortcutsAndWidgets.setFastScrollEnabled(false);

        mShortcutsAndWidgets.setFastScrollAlwaysVisible(false);
        mShortcutsAndWidgets.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        mShortcutsAndWidgets.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_RIGHT);

        int apilevel = android.os.Build.VERSION.SDK_INT;
        Field field = null;
        Object obj = null;
        // The reflection below runs only on API levels 15 through 19 inclusive and leaves the
        // platform fast scroller unchanged on any other level.
        if (apilevel <= 19 && apilevel>14) {
            int size = (int) getResources().getDimension(R.dimen.fastscroll_overlay_size);

            // Resize the platform fast scroller overlay through its private fields
            try {
                // Any failure here leaves field or obj null, and the block below is skipped, so
                // the platform scroller keeps its default overlay.
                field = AbsListView.class.getDeclaredField("mFastScroller");
                field.setAccessible(true);
                obj = field.get ( mShortcutsAndWidgets );
            } catch (Exception e) {
            }

            if(field !=null && obj != null){
                // Each private field is set in its own try block, so a field that is absent on one
                // API level does not stop the others from being set.
                try {
                    Field fldsize = field.getType().getDeclaredField("mOverlaySize");
                    fldsize.setAccessible(true);
                    fldsize.set(obj,size);
                } catch (Exception e) {
                }
                try {
                    Field fldsize = field.getType().getDeclaredField("mOverlayWidth");
                    fldsize.setAccessible(true);
                    fldsize.set(obj,size);
                } catch (Exception e) {
                }
                try {
                    Field fldsize = field.getType().getDeclaredField("mOverlayHeight");
                    fldsize.setAccessible(true);
                    fldsize.set(obj,size);
                } catch (Exception e) {
                }
                try {
                    Field fldpt = field.getType().getDeclaredField("mPaint");
                    fldpt.setAccessible(true);
                    Paint p = (Paint)  fldpt.get(obj);
                    // The overlay letter is half the overlay size; a 96 px overlay gives 48 px
                    // text.
                    p.setTextSize(size/2);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                }
            }
        }
    }



    @Override
    public void removeAllViewsOnPage() {
        // Turns off whatever syncPageItems turned on: the hardware layer, which is only touched on
        // API 16 and up, or the child drawing cache on the inherited container.
        if (mShortcutsAndWidgets.isHardwareAccelerated()) {
            if (Build.VERSION.SDK_INT >= 16) {
                mShortcutsAndWidgets.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        } else {
            super.mShortcutsAndWidgets.setChildrenDrawnWithCacheEnabled(false);
        }

        // Removes the rows without requesting a layout pass, because syncPageItems sets a new
        // adapter right after this.
        mShortcutsAndWidgets.removeAllViewsInLayout();

        if (Build.VERSION.SDK_INT >= 16) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }


    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        // Only the rows that currently exist as child views are affected, so rows created later by
        // scrolling get no cache from this call.
        final int count = mShortcutsAndWidgets.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = mShortcutsAndWidgets.getChildAt(i);
            view.setDrawingCacheEnabled(enabled);
            // Update the drawing caches
            if (enabled) {
                // Building the cache now means the next draw can use it at once.
                view.buildDrawingCache(true);
            }
        }
    }


    public ListView getCategoryListView() {
        return mShortcutsAndWidgets;
    }

    @Override
    public int getPageChildCount() {
        return 1;
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
        // Guards against a sync before the list exists, since the constructor creates it after the
        // superclass constructor has run.
        if(mShortcutsAndWidgets==null)
            return;

        // The old rows and layers are cleared before the adapter is replaced below.
        removeAllViewsOnPage();
        System.gc();
        AppsCustomizePagedView customizePagedView=(AppsCustomizePagedView)mParent;
        final ArrayList<AppInfo> applist=new ArrayList<AppInfo>();
        ArrayList<FolderInfo> folderList = new ArrayList<FolderInfo>();
        // Only the APPS tab gets apps and folders; any other tag leaves both lists empty, so the
        // adapter holds only empty or no categories.
        if (TextUtils.equals(mTabtag, "APPS")) {
            applist.addAll(customizePagedView.mApps);
            folderList=new ArrayList<FolderInfo>();

            for(FolderInfo folderInfo:LauncherModel.sAppsFolders.values()){
                folderList.add(folderInfo);
            }

            // Folders are ordered by trimmed title with the default-locale Collator, and a new
            // Collator instance is fetched for each comparison.
            Collections.sort(folderList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    FolderInfo info1=(FolderInfo)o1;
                    FolderInfo info2=(FolderInfo)o2;
                    String name_1=info1.title.toString().trim();
                    String name_2=info2.title.toString().trim();
                    Collator collator=Collator.getInstance();
                    return collator.compare(name_1, name_2);
                }
            });
        }


        mCategoryAdapter = new CategoryAdapter(mLauncher, mShortcutsAndWidgets);

       // Style 1 groups by install age, newest first; style 2 does the same, oldest first; any
       // other value sorts alphabetically by first letter.
       int sortStyle= customizePagedView.getTabHost().mSortStyle;
        mCategoryAdapter.setCellDimensions(mWidthGap,mHeightGap,grid);

        if(sortStyle!=1&&sortStyle!=2){
            // In alphabetical mode the folders are always added first under "#", even when the
            // folder list is empty.
            mCategoryAdapter.addCategory("#", new ArrayList<ItemInfo>(folderList));
            WordLocaleUtils mWordUtil=WordLocaleUtils.getIntance();
            AlphabeticIndexCompat indexer = mLauncher.getAlphabeticIndexCompat();
            for(AppInfo info:applist){
                if(info==null){
                    continue;
                }
                CharSequence title=info.title;
                String sectionName="";
                if(TextUtils.isEmpty(title)){
                    sectionName="#".toUpperCase();
                }else{
                    String labelStr=title.toString();
                    // The launcher's alphabetic indexer is used when present; otherwise the locale
                    // sort key from WordLocaleUtils gives the section name.
                    if(indexer!=null){
                        sectionName=indexer.computeSectionName(labelStr);
                    }else {
                        sectionName = mWordUtil.getSortKey(labelStr);
                    }
                    // An app whose title yields an empty section name is skipped and does not
                    // appear on the page at all.
                    if(TextUtils.isEmpty(sectionName)){
                    	continue;
                    }
                    // Only the first UTF-16 char is kept, and code point 160, the no-break space,
                    // goes under "#" together with digits; a name starting with "7" lands in "#",
                    // while "b" becomes "B".
                    sectionName = sectionName.substring(0,1);
                    int emptyIndex = sectionName.codePointAt(0);
                    if (AppUtil.isDigital(sectionName)||emptyIndex==160) {
                        sectionName = "#";
                    }
                    sectionName = sectionName.toUpperCase();
                }
                mCategoryAdapter.addCategory(sectionName, info);
            }

        }else{
            switch (sortStyle){
                case 1:
                    bindAdapterbyTime(mCategoryAdapter,applist,folderList,1);
                    break;
                case 2:
                    bindAdapterbyTime(mCategoryAdapter,applist,folderList,2);
                    break;
            }
        }
        // Must run after every category has been added and before the adapter is set on the list.
        mCategoryAdapter.makeSections();
        LayoutInflater inflater= LayoutInflater.from(mLauncher);
        // The list is passed only for layout parameters; the header is not attached as a row but
        // handed to the list as its pinned header.
        TextView view =(TextView) inflater.inflate(R.layout.pinned_header_listview_side_header, mShortcutsAndWidgets, false);
        mShortcutsAndWidgets.setPinnedHeaderView(view);
        view.setWidth(grid.cellWidthPx);
        // The pinned header is one cell wide and 40 px taller than a cell.
        view.setHeight(grid.cellHeightPx+40);
        mShortcutsAndWidgets.setAdapter(mCategoryAdapter);
        mShortcutsAndWidgets.setEnableHeaderTransparencyChanges(true);

        // A hardware-accelerated view gets a hardware layer. One that is not accelerated uses
        // child drawing caches instead.
        if(mShortcutsAndWidgets.isHardwareAccelerated()){
            mShortcutsAndWidgets.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }else{
            super.mShortcutsAndWidgets.setChildrenDrawnWithCacheEnabled(true);
            setChildrenDrawingCacheEnabled(true);
        }



    }

    /**
     * Puts folders first under their own title when any exist, then adds the apps in up to four
     * install-age groups; a group that ends up empty gets no category.
     */
    private void bindAdapterbyTime(CategoryAdapter mCategoryAdapter,ArrayList<AppInfo> applist,ArrayList<FolderInfo> folderList,int sortStyle){

        Resources mResource=mLauncher.getResources();

        if(folderList.size()>0){
            mCategoryAdapter.addCategory(mResource.getString(R.string.category_installed_folder), new ArrayList<ItemInfo>(folderList));
        }

        //取前x天数组
        ArrayList<ItemInfo> one=new ArrayList<ItemInfo>();
        ArrayList<ItemInfo> oneWeek=new ArrayList<ItemInfo>();
        ArrayList<ItemInfo> oneMonth=new ArrayList<ItemInfo>();
        ArrayList<ItemInfo> longAgo=new ArrayList<ItemInfo>();

        for(AppInfo app:applist){
            if(app==null){
                continue;
            }
            // The age is counted from the current time, which is read again for each app.
            long time=app.firstInstallTime;
            long s2=System.currentTimeMillis();
            // An app installed three days ago has an age near 259200000 ms: over one day but not
            // over 604800000, so it goes into oneWeek. Each limit is inclusive, and an install
            // time in the future gives a negative age, which counts as today.
            long s1=s2-time;
            // one day, one week and 30 days in milliseconds
            if(s1<=86400000L){
                one.add(app);
            }
            else if(s1<=604800000L){
                oneWeek.add(app);
            }
            else if(s1<=2592000000L){
                oneMonth.add(app);
            }
            else {
                longAgo.add(app);
            }
        }

        // Style 2 adds the groups from oldest to newest; any other style adds them newest first.
        if(sortStyle==2) {
            if(longAgo.size()>0){
                mCategoryAdapter.addCategory(mResource.getString(R.string.category_installed_long_ago), longAgo);
            }
            if(oneMonth.size()>0){
                mCategoryAdapter.addCategory(mResource.getString(R.string.category_installed_one_month), oneMonth);
            }
            if(oneWeek.size()>0){
                mCategoryAdapter.addCategory(mResource.getString(R.string.category_installed_one_week), oneWeek);
            }
            if(one.size()>0){
                mCategoryAdapter.addCategory(mResource.getString(R.string.category_installed_today), one);
            }
        }else{
            if(one.size()>0){
                mCategoryAdapter.addCategory(mResource.getString(R.string.category_installed_today), one);
            }
            if(oneWeek.size()>0){
                mCategoryAdapter.addCategory(mResource.getString(R.string.category_installed_one_week), oneWeek);
            }
            if(oneMonth.size()>0){
                mCategoryAdapter.addCategory(mResource.getString(R.string.category_installed_one_month), oneMonth);
            }
            if(longAgo.size()>0){
                mCategoryAdapter.addCategory(mResource.getString(R.string.category_installed_long_ago), longAgo);
            }
        }
    }


    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // A nine-patch background sets the list's top and bottom padding to the drawable's
        // padding, with fixed left and right insets of 5 and 15 px.
        super.setBackgroundDrawable(background);
        if (background instanceof NinePatchDrawable) {
            Rect backgroundPadding = new Rect();
            background.getPadding(backgroundPadding);
            // The list is null until the constructor assigns it, so a call before that only sets
            // the background.
            if(mShortcutsAndWidgets!=null){
                mShortcutsAndWidgets.setPadding(5, backgroundPadding.top,
                        15, backgroundPadding.bottom);
                // The elevation controller is given the same background padding, so its shadow can
                // line up with the padded list.
                mElevationController.updateBackgroundPadding(backgroundPadding);
            }
        }
    }


    @Override
    public void setBackground(Drawable background) {
        // Applies the same list padding as setBackgroundDrawable for nine-patch backgrounds.
        super.setBackground(background);
        if (background instanceof NinePatchDrawable) {
            Rect backgroundPadding = new Rect();
            background.getPadding(backgroundPadding);
            if(mShortcutsAndWidgets!=null){
                mShortcutsAndWidgets.setPadding(5, backgroundPadding.top,
                        15, backgroundPadding.bottom);
            }
        }
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void jumpToPosition(int position) {
        // The value that getSectionForChild returns for the position is passed to setSelection as
        // a list row, so the list jumps to that row.
        int stat=((CategoryAdapter)mShortcutsAndWidgets.getAdapter()).getSectionForChild(position);
        mShortcutsAndWidgets.setSelection(stat);

    }


    @Override
    public void setGridSize(int x, int y) {
        super.setGridSize(x,y);
    }

}
