/*
 * Groups launcher items by category into rows of up to defaultNumColumn (four) cells and serves
 * those rows to a list with section headers. Callers add items through either addCategory
 * overload, call setCellDimensions so cell sizes and the grid are known, and call makeSections to
 * copy the category names and first-row indexes into the arrays the section lookups read. getView
 * then lays out one row per position, reusing a recycled row's cells by their ids and swapping app
 * icons and folder icons as needed. Each category's first row is appended to indexList in
 * ascending row order, which the binary search in getSectionForPosition relies on.
 */
package com.jallevia.launcher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.list.IndexedPinnedHeaderListViewAdapter;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryAdapter extends IndexedPinnedHeaderListViewAdapter {

    private Launcher mLauncher;
    private AppsCustomizePagedView mParent;

    private int mChildWidth;
    private int mChildheight;
    DeviceProfile grid;
    /**
     * Category names in the order they were first added; a name's index is its section number and
     * matches the same index in indexList.
     */
    private List<String> categories = new ArrayList<String>();
    /**
     * Copy of indexList made by makeSections; null until then, so every section lookup needs
     * makeSections to have run.
     */
    private Integer[] indexs;

    /**
     * Category names copied by makeSections and returned by getSections.
     */
    private String[] mSections;
    /**
     * Row index in mData of each category's first row.
     */
    private List<Integer> indexList = new ArrayList<Integer>();
    private ArrayList<ArrayList<ItemInfo>> mData; //rows of items, each category split into rows of defaultNumColumn cells
    /**
     * Gap after each cell, computed in setCellDimensions.
     */
    private int rightMargin = 0;
    private int defaultNumColumn = 4;

    public CategoryAdapter(Launcher launcher, ViewGroup parent) {
        super();
        mData = new ArrayList<ArrayList<ItemInfo>>();
        mLauncher = launcher;
        // Click, long-click, touch and key events on the cells go to the launcher's apps view, not
        // to the parent passed in.
        mParent = launcher.mAppsCustomizeContent;
        SettingData.getDrawerDisplayLabelAsTwoLines(mLauncher);
    }

    /**
     * Adds one item. The first call, or a category not seen before, starts a new row and records
     * it as that category's first row. A known category appends to the last row in mData, opening
     * a new row once that row holds defaultNumColumn items; for example, a fifth item lands alone
     * in a new row.
     */
    public void addCategory(String category, ItemInfo item){
        if(mData.size() == 0 || !categories.contains(category)){
            categories.add(category);
            ArrayList<ItemInfo> mRow = new ArrayList<ItemInfo>();
            mRow.add(item);
            mData.add(mRow);
            indexList.add(mData.size() - 1);
        }else{
            ArrayList<ItemInfo> mPrevRow = mData.get(mData.size()-1);
            if(mPrevRow.size() < defaultNumColumn){
                mPrevRow.add(item);
            }else{
                ArrayList<ItemInfo> mRow = new ArrayList<ItemInfo>();
                mRow.add(item);
                mData.add(mRow);
            }
        }
    }

    /**
     * Adds a batch; an empty list changes nothing. For a known category each item fills the last
     * row or starts a new one, as in the single-item overload. For a new category the items are
     * cut into rows of four: with 8 items the loop runs 8/4+1 = 3 times and the third, empty row
     * is dropped by the size check; with 5 items it makes rows of 4 and 1.
     */
    public void addCategory(String category, ArrayList<ItemInfo> item){
        if(item.size() <= 0) return;
        if(mData.size() != 0 && categories.contains(category)){
            for(int i=0; i<item.size(); i++){
                ItemInfo app = item.get(i);
                ArrayList<ItemInfo> mPrevRow = mData.get(mData.size()-1);
                if(mPrevRow.size() < defaultNumColumn){
                    mPrevRow.add(app);
                }else{
                    ArrayList<ItemInfo> mRow = new ArrayList<ItemInfo>();
                    mRow.add(app);
                    mData.add(mRow);
                }
            }
        }else{
            categories.add(category);
            // Recorded before any rows are added, so mData.size() is the index the category's
            // first row will get.
            indexList.add(mData.size());
            for(int i=0; i<(item.size() / defaultNumColumn) + 1; i++){
                ArrayList<ItemInfo> mRow = new ArrayList<ItemInfo>();
                for(int j=0; j<defaultNumColumn; j++){
                    if(i * defaultNumColumn + j < item.size()){
                        mRow.add(item.get(i * defaultNumColumn + j));
                    }
                }
                if(mRow.size() > 0){
                    mData.add(mRow);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    protected Drawable getIconByTitle(CharSequence title) {
        Drawable icon = null;
        Resources res = mLauncher.getResources();
        if (TextUtils.equals(title, res.getString(R.string.category_installed_today))) {
            icon = res.getDrawable(R.drawable.sort_today);
        } else if (TextUtils.equals(title, res.getString(R.string.category_installed_one_week))) {
            icon = res.getDrawable(R.drawable.sort_one_week);
        } else if (TextUtils.equals(title, res.getString(R.string.category_installed_one_month))) {
            icon = res.getDrawable(R.drawable.sort_one_month);
        } else if (TextUtils.equals(title, res.getString(R.string.category_installed_long_ago))) {
            icon = res.getDrawable(R.drawable.sort_a_month_later);
        }

        return icon;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Requires makeSections; an out-of-range section maps to row 1 instead of failing.
        if (section < 0 || section >= indexs.length) {
            return 1;
        }

        return indexs[section];//new row.
    }

    /**
     * Counts cells row by row and returns the index of the row holding the rownum-th cell,
     * counting from zero. With rows of 4 and 2 cells, rownum 5 gives row 1; a rownum at or past
     * the total cell count returns that total, 6 here, and an empty adapter returns 0.
     */
    public int getSectionForChild(int rownum) {
        if(mData.size() <= 0) return 0;
        int num = 0;
        for(int i=0; i<mData.size(); i++){
            ArrayList<ItemInfo> mRow = mData.get(i);
            for(int j=0; j<mRow.size(); j++){
                if(rownum == num){
                    return i; //row num, category number
                }else{
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Get the section for given position: the section whose first row is at or
     * before the position, or -1 if the position is out of range.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mData.size()) {
            return -1;
        }

        // indexs is ascending, so a miss yields -(insertion point)-1 and -index-2 is the section
        // just before the insertion point. With first rows 0, 3, 5 and position 4, the search
        // returns -3 and the result is section 1.
        int index = Arrays.binarySearch(indexs, position);
        return index >= 0 ? index : -index - 2;
    }

    /**
     * Looks up a category name and returns its first row, or -1 for an unknown name; needs
     * makeSections to have run.
     */
    public int getSectionForString(String s) {
        int index = 0;
        if (categories != null) {
            index = categories.indexOf(s);
        }

        if (index < 0 || index >= indexs.length) {
            return -1;
        }

        return indexs[index];//Row num, not category
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View viewToReturn = null;
        // A fresh row gets defaultNumColumn app icon cells with ids 1000 upward, each stretched
        // equally by weight 1, so the lookups by id below can find each column.
        if (convertView == null) {
            viewToReturn = mLauncher.getLayoutInflater().inflate(R.layout.category_list_item, null);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(mChildWidth, mChildheight);
            layout.weight = 1;
            layout.rightMargin = rightMargin;
            for(int i=0; i<defaultNumColumn; i++){
                PagedViewIcon icon = (PagedViewIcon) mLauncher.getLayoutInflater().inflate(R.layout.apps_customize_application,
                        null);
                icon.setId(1000 + i);
                ((ViewGroup)viewToReturn).addView(icon, layout);
            }
        } else {
            viewToReturn = convertView;
        }

        // Rebinds every column: the row's items fill the first cells and the remaining cells
        // become blank placeholders.
        ArrayList<ItemInfo> mRow = (ArrayList<ItemInfo>) mData.get(pos);
        for(int i=0; i<defaultNumColumn; i++){
            View child = viewToReturn.findViewById(1000+i);
            if(i < mRow.size()) {
                ItemInfo info = mRow.get(i);
                if (info instanceof AppInfo) {
                    // A folder may have held this column in the recycled view, so the cell is
                    // replaced with a fresh app icon carrying the same id, inserted at child index
                    // i+1.
                    if(!(child instanceof PagedViewIcon)){
                        ((ViewGroup) viewToReturn).removeView(child);
                        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(mChildWidth, mChildheight);
                        layout.weight = 1;
                        layout.rightMargin = rightMargin;
                        child = mLauncher.getLayoutInflater().inflate(R.layout.apps_customize_application,
                                null);
                        child.setId(1000+i);
                        ((ViewGroup)viewToReturn).addView(child, i+1, layout);
                    }
                    ((PagedViewIcon) child).applyFromApplicationInfo((AppInfo) info, true, mParent);
                    child.setOnClickListener(mParent);
                } else {
                    ((ViewGroup) viewToReturn).removeView(child);
                    FolderIcon icon = FolderIcon.fromXml(R.layout.folder_icon, mLauncher, null,
                            (FolderInfo) info, mParent.mIconCache);
                    child = icon;
                    icon.resetStyleIfNecessary();
                    icon.setTextVisible(true);
                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(mChildWidth, mChildheight);
                    layout.weight = 1;
                    layout.rightMargin = rightMargin;
                    icon.setId(1000+i);
                    if(6 == icon.mPreViewStyle){
                        icon.setPadding(0, -grid.folderBackgroundOffset, 0, 0);
                    }
                    icon.setFolderIconNameColor(SettingData.getDrawerIconLabelColor(mLauncher));
                    ((ViewGroup)viewToReturn).addView(icon, i+1, layout);
                    // Each folder shortcut's badge info is passed to the folder icon.
                    for (ShortcutInfo appInfo : ((FolderInfo) info).contents) {
                        icon.addShortcutBadgeInfo(appInfo);
                    }
                }
                // Set for both apps and folders; placeholder cells below have every listener
                // cleared so they ignore input.
                child.setOnLongClickListener(mParent);
                child.setOnTouchListener(mParent);
                child.setOnKeyListener(mParent);
            }else{
                if(!(child instanceof PagedViewIcon)){
                    ((ViewGroup) viewToReturn).removeView(child);
                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(mChildWidth, mChildheight);
                    layout.weight = 1;
                    layout.rightMargin = rightMargin;
                    child = mLauncher.getLayoutInflater().inflate(R.layout.apps_customize_application,
                            null);
                    child.setId(1000+i);
                    ((ViewGroup)viewToReturn).addView(child, i+1, layout);
                }
                ((PagedViewIcon)child).applyFromApplicationInfo(new AppInfo(), true, mParent);
                child.setOnClickListener(null);
                child.setOnLongClickListener(null);
                child.setOnTouchListener(null);
                child.setOnKeyListener(null);

            }

        }
        TextView view = (TextView) viewToReturn.findViewById(R.id.title);
        // The title takes three fifths of a cell's width, at least 150 pixels, and a full cell's
        // height.
        view.setWidth(3*grid.cellWidthPx / 5);
        view.setMinimumWidth(150);
        view.setHeight(grid.cellHeightPx);
        if (Launcher.DRAWER_NIGHT_MODE) {
            view.setTextColor(0xFF000000);
        } else {
            // Outside night mode the title turns white unless the drawer background style is
            // "Light", in which case the color from the layout is kept.
            if (!TextUtils.equals("Light", SettingData.getDrawerBgColorStyle(parent.getContext()))) {
                view.setTextColor(0xFFFFFFFF);
            }
        }
        bindSectionHeader(view, null, pos);
        return viewToReturn;
    }

    /**
     * Copies the section data; call after all addCategory calls, since later additions are not
     * seen by the section lookups until this runs again.
     */
    public void makeSections() {
        mSections = new String[categories.size()];
        for (int n = 0; n < categories.size(); n++) {
            mSections[n] = categories.get(n);
        }

        indexs = new Integer[indexList.size()];
        for (int n = 0; n < indexList.size(); n++) {
            indexs[n] = indexList.get(n);
        }
        this.setSectionIndexer(this);
    }

    /**
     * Also stores grid, which getView reads, so this must run before the first row is drawn.
     */
    public void setCellDimensions(int childWidth, int cellCountY, DeviceProfile grid) {
        this.grid = grid;
        int side = grid.cellHeightPx;
        int side2 = grid.cellWidthPx;
        // Each cell is as wide as the larger cell side and 1.3 cell heights tall plus the
        // configured top padding; with 100 px square cells and padding 10 that is 100 by 140.
        this.mChildWidth = Math.max(side, side2);
        int paddingTop = mLauncher.getResources().getInteger(R.integer.drawer_vertical_cate_padding);
        this.mChildheight = (int)(grid.cellHeightPx * 1.3 + paddingTop);
        Drawable d = Utilities.createIconDrawable(mLauncher, null, 2);
        int bw = d.getBounds().right;
        // Margin derived from an icon drawable's bounds: with bounds 80 wide and cells 120 wide it
        // is |80-120-50| = 90, halved to 45 when the grid config has four rows.
        rightMargin = Math.abs(bw - mChildWidth - 50);
        if(mLauncher.getResources().getInteger(R.integer.config_desktop_grid_row) == 4){
            rightMargin = rightMargin / 2;
        }
    }

}
