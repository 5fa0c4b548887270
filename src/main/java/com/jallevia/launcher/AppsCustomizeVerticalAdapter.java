/*
 * Supplies views for a vertical app drawer grid from two lists, suggested items first and then the
 * main data list, addressed by one combined position. Items with itemType 0 become PagedViewIcon
 * views, reused when the convert view is one; itemType 2 items become FolderIcon views built fresh
 * on each call. Each newly created view gets a height of the device profile cell height plus an
 * offset for label lines and phone size. updateSuggestInfos replaces the suggestions and, when the
 * grid is scrolled to the top, tries to rebind the visible suggestion views in place rather than
 * refreshing everything. That in-place path needs setGridView to have been called.
 */
package com.jallevia.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;

public class AppsCustomizeVerticalAdapter extends BaseAdapter {
    /**
     * Main items, indexed after all suggestions; the constructor keeps the caller's list by
     * reference.
     */
    private ArrayList<ItemInfo> mData;
    private AppsCustomizeCellLayoutVertical.AppsCustomizeVerticalContainer mGridView;
    private Launcher mLauncher;
    private AppsCustomizePagedView mParent;
    private boolean mTextTwoLine;
    private DeviceProfile grid;
    /**
     * Suggested items shown ahead of mData, replaced as a whole by updateSuggestInfos.
     */
    private ArrayList<ItemInfo> mSuggestInfos;
    private ViewGroup mShortcutsAndWidgets;

    public AppsCustomizeVerticalAdapter(ArrayList<ItemInfo> data, Launcher launcher, AppsCustomizePagedView parent, ViewGroup shortcutsAndWidgets) {
        mGridView = null;
        this.mData = data;
        this.mSuggestInfos = new ArrayList<ItemInfo>();
        this.mLauncher = launcher;
        this.mParent = parent;
        this.mShortcutsAndWidgets = shortcutsAndWidgets;
        // Read once at construction, so a later change to this setting does not reach an existing
        // adapter.
        this.mTextTwoLine = SettingData.getDrawerDisplayLabelAsTwoLines(launcher);
        this.grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
    }

    public int getCount() {
        return (this.mSuggestInfos.size() + this.mData.size());
    }

    /**
     * Positions below the suggestion count map to suggestions; for example, with 4 suggestions,
     * pos 5 returns mData.get(1).
     */
    public ItemInfo getItem(int pos) {
        if (this.mSuggestInfos.size() > pos) {
            return this.mSuggestInfos.get(pos);
        }
        return this.mData.get(pos - this.mSuggestInfos.size());
    }

    public long getItemId(int pos) {
        return getItem(pos).id;
    }

    /**
     * Returns 0 for apps, 1 for folders and 2 for anything else, matching getViewTypeCount and the
     * view type set in getView's layout params.
     */
    public int getItemViewType(int pos) {
        switch (getItem(pos).itemType) {
            case 0:
                return 0;
            case 2:
                return 1;
            default:
                return 2;
        }
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = null;
        boolean needRelayout = false;
        ItemInfo item = getItem(pos);
        int layout = 2;
        switch (item.itemType) {
            case 0:
                PagedViewIcon pagedViewIcon;
                PagedViewIcon text;
                // A convert view of another class is not reused, because the cast to PagedViewIcon
                // would fail.
                if (convertView == null || !(convertView instanceof PagedViewIcon)) {
                    pagedViewIcon = (PagedViewIcon) this.mLauncher.getLayoutInflater().inflate(R.layout.apps_customize_application, this.mShortcutsAndWidgets, false);
                    pagedViewIcon.setOnClickListener(this.mParent);
                    pagedViewIcon.setOnLongClickListener(this.mParent);
                    pagedViewIcon.setOnTouchListener(this.mParent);
                    pagedViewIcon.setOnKeyListener(this.mParent);
                    text = pagedViewIcon;
                    needRelayout = true;
                } else {
                    pagedViewIcon = (PagedViewIcon) convertView;
                    text = pagedViewIcon;
                }
                if (item instanceof SuggestAppInfo) {
                    this.mParent.applySuggestApp(text, (SuggestAppInfo) item, pos);
                    // The condition reduces to: more suggestions than grid columns and pos in the
                    // first row. With 4 columns and 6 suggestions, positions 0 to 3 get no bottom
                    // line and 4 and 5 get one; with 3 suggestions, every suggestion gets one.
                    if (this.mSuggestInfos.size() > this.grid.allAppsNumCols && (this.mSuggestInfos.size() <= this.grid.allAppsNumCols || pos < this.grid.allAppsNumCols)) {
                        text.setBottomLine(false);
                    } else {
                        text.setBottomLine(true);
                    }
                } else {
                    // A reused icon may last have shown a suggestion, so the bottom line and
                    // corner bitmap are reset before the app is bound.
                    text.setBottomLine(false);
                    text.setCornerBitmap(null);
                    text.applyFromApplicationInfo((AppInfo) item, true, this.mParent);
                    text.setOnClickListener(this.mParent);
                    text.setOnLongClickListener(this.mParent);
                }
                v = text;
                layout = 0;
                break;
            case 2:
                FolderInfo folderInfo = (FolderInfo) item;
                if (convertView != null) {
                    boolean isFolderIcon = convertView instanceof FolderIcon;
                }
                // Folder icons are inflated anew on every call, so needRelayout is always set for
                // them.
                FolderIcon folderIcon = FolderIcon.fromXml(R.layout.folder_icon, this.mLauncher, this.mShortcutsAndWidgets, folderInfo, this.mParent.mIconCache);
                folderIcon.setFolderIconNameColor(SettingData.getDrawerIconLabelColor(this.mLauncher));
                folderIcon.resetStyleIfNecessary();
                folderIcon.setTextVisible(true);
                folderIcon.setOnLongClickListener(this.mParent);
                folderIcon.setOnTouchListener(this.mParent);
                folderIcon.setOnKeyListener(this.mParent);
                for (ShortcutInfo s : folderInfo.contents) {
                    folderIcon.addShortcutBadgeInfo(s);
                }
                v = folderIcon;
                layout = 1;
                needRelayout = true;
                break;
        }
        // Only newly created views get layout params; reused icons keep theirs. The width -1 is
        // MATCH_PARENT. With two-line labels on a phone that is not small, the offset is 30 + 82 =
        // 112 added to cellHeightPx; with one line on a small phone it is 10 + 50 = 60.
        if (needRelayout) {
            int offset;
            if (this.mTextTwoLine) {
                offset = 30;
            } else {
                offset = 10;
            }
            if (Launcher.isSmallPhone) {
                offset += 50;
            } else {
                offset += 82;
            }
            v.setLayoutParams(new AbsListView.LayoutParams(-1, this.grid.cellHeightPx + offset, layout));
        }
        return v;
    }

    public int getViewTypeCount() {
        return 3;
    }

    public boolean hasStableIds() {
        return true;
    }

    public void setGridView(AppsCustomizeCellLayoutVertical.AppsCustomizeVerticalContainer gridView) {
        this.mGridView = gridView;
    }

    /**
     * A null list changes nothing; with add false, the list is replaced without notifying the
     * grid.
     */
    public void updateSuggestInfos(ArrayList<AppInfo> list, boolean add) {
        if (list != null) {
            this.mSuggestInfos.clear();
            this.mSuggestInfos.addAll(list);
            if (add) {
                if (this.mParent.mShowApps) {
                    // The in-place path pairs grid child i with suggestion i, which lines up only
                    // when position 0 is the first visible one.
                    if (this.mGridView != null && this.mGridView.getFirstVisiblePosition() == 0) {
                        int i = 0;
                        while (i < this.mSuggestInfos.size()) {
                            ItemInfo info = this.mSuggestInfos.get(i);
                            View v = this.mGridView.getChildAt(i);
                            // If any child is missing or is not an icon, this falls back to
                            // notifyDataSetChanged and returns without clearing mShowApps.
                            if (v != null && (v instanceof PagedViewIcon)) {
                                this.mParent.applySuggestApp(v, (SuggestAppInfo) info, i);
                                if (this.mSuggestInfos.size() > this.grid.allAppsNumCols && (this.mSuggestInfos.size() <= this.grid.allAppsNumCols || i < this.grid.allAppsNumCols)) {
                                    ((PagedViewIcon) v).setBottomLine(false);
                                } else {
                                    ((PagedViewIcon) v).setBottomLine(true);
                                }
                                i++;
                            } else {
                                notifyDataSetChanged();
                                return;
                            }
                        }
                    } else {
                        notifyDataSetChanged();
                    }
                    // mShowApps is cleared after the in-place update, or when the grid is not at
                    // the top. In that case the whole list is refreshed.
                    this.mParent.mShowApps = false;
                    return;
                }
                // When mShowApps is false, the grid is simply refreshed.
                notifyDataSetChanged();
            }
        }
    }
}
