/*
 * Shows the app drawer as one scrolling alphabetical list instead of a grid of pages. The
 * constructor replaces the inherited cell content with a single ListView. That list's scroll
 * listener maps the titles of the first and last visible rows to section letters and lights that
 * range on the tab host's ruler. Each syncPageItems call rebuilds the data: on the "APPS" tab it
 * merges the parent's apps with the apps found inside drawer folders, sorts them by letter and
 * title, and hands them to a fresh adapter. The adapter inflates application and folder rows and
 * wires the parent in as their click, touch and key handler.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AlphabeticIndexCompat;
import com.jallevia.launcher.util.WordLocaleUtils;
import com.jallevia.launcher.widget.RulerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppsCustomizeCellLayoutList extends AppsCustomizeCellLayout {

    private Launcher mLauncher;
    private LayoutInflater mLayoutInflater;
    /**
     * The only content of this layout; every item of the page is a row of this list rather than a
     * cell.
     */
    ListView mShortcutsAndWidgets;
    /**
     * Taken from the tab host at construction; it stays null when the parent has no tab host, and
     * the scroll listener then skips lighting the ruler.
     */
    RulerView mRulerView;
    AppsCustomizePagedView mParent;

    /**
     * Section indexer from the launcher; while it is null, section letters come from
     * WordLocaleUtils instead. It is assigned at the end of the constructor, after the scroll
     * listener is attached.
     */
    AlphabeticIndexCompat mIndex;

    public AppsCustomizeCellLayoutList(Launcher launcher , AppsCustomizePagedView parent ,String tag) {
        super(launcher, parent, tag);
        mLauncher = launcher;
        mParent = parent;
        AppsCustomizeTabHost tabHost = parent.getTabHost();
        if (tabHost != null) {
            mRulerView = tabHost.mRulerView;
        }
        mLayoutInflater = mLauncher.getInflater();
        // Clears whatever the superclass constructor added, so the list view becomes the sole
        // child.
        removeAllViews();
        mShortcutsAndWidgets = new MyListView(mLauncher);
        Drawable d = getResources().getDrawable(R.drawable.all_apps_list_divider);
        ((ListView)(mShortcutsAndWidgets)).setDivider(d);
        ((ListView)(mShortcutsAndWidgets)).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,int state) {
                
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getChildAt counts from the first visible child, so index 0 is the top row and
                // visibleItemCount-1 the bottom one. With 3 rows on screen these are children 0
                // and 2. With none visible the index is -1, getChildAt returns null and the checks
                // below skip it.
                View firstIndexView = ((ListView)mShortcutsAndWidgets).getChildAt(0);
                View lastIndexView = ((ListView)mShortcutsAndWidgets).getChildAt(visibleItemCount-1);
                // Empty strings stay in place for rows that are missing or not tagged with an
                // ItemInfo.
                String firstIndexStr = "";
                String lastIndexStr = "";
                if(firstIndexView != null && firstIndexView.getTag() instanceof ItemInfo) {
                    ItemInfo itemInfo = (ItemInfo)firstIndexView.getTag();
                    if (mIndex != null) {
                        firstIndexStr = mIndex.computeSectionName(itemInfo.title);
                    }
                    else {
                        firstIndexStr = WordLocaleUtils.getIntance().getFirstLetter((String)itemInfo.title);
                    }
                }
                if(lastIndexView != null && lastIndexView.getTag() instanceof ItemInfo) {
                    ItemInfo itemInfo = (ItemInfo)lastIndexView.getTag();
                    if (mIndex != null) {
                        lastIndexStr = mIndex.computeSectionName(itemInfo.title);
                    }
                    else {
                        lastIndexStr = WordLocaleUtils.getIntance().getFirstLetter((String)itemInfo.title);
                    }
                }
                if (mRulerView != null) {
                    mRulerView.lightRuler(firstIndexStr, lastIndexStr, false);
                }
                if (Utilities.IS_CREATIVE_LAUNCHER && mParent != null) {
                    AppsCustomizeTabHost tabHost = mParent.getTabHost();
                    // On the creative launcher, the search keyboard view is removed once the list
                    // has scrolled past its first row; at the very top it is left alone.
                    if (tabHost != null && firstVisibleItem != 0) {
                        tabHost.tryRemoveSearchKBView();
                    }
                }
            }

        });
        addView(mShortcutsAndWidgets);
        mIndex = mLauncher.getAlphabeticIndexCompat();
    }
    public ListView getAppsListView() {
        return (ListView)mShortcutsAndWidgets;
    }
    /**
     * ListView whose scroll extent, offset and range overrides defer unchanged to ListView's own
     * results.
     */
    class MyListView extends ListView {

        public MyListView(Context context) {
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

    @Override
    public int getPageChildCount() {
        // The whole list counts as a single page child, since all items live inside one ListView.
        return 1 ;
    }

    @Override
    public void jumpToPosition(int position) {
        ((ListView)mShortcutsAndWidgets).setSelection(position);
    }
    @Override
    public void removeAllViewsOnPage() {
        // Drops the list's child views without requesting a layout; syncPageItems calls this
        // before setting a new adapter.
        mShortcutsAndWidgets.removeAllViewsInLayout();
        // Turns off any view layer on this page, but only on API 16 and above.
        if (Build.VERSION.SDK_INT >= 16) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
    @Override
    public void syncPageItems(int page, boolean immediate) {
        if (mShortcutsAndWidgets == null) {
            return;
        }
        removeAllViewsOnPage();
        AppsCustomizePagedView parent = mParent ;
        ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
        ArrayList<AppInfo> folderInfos = new ArrayList<AppInfo>();

        // Only the "APPS" tab gets data; on any other tab both lists stay empty and the adapter is
        // set with no rows.
        if (TextUtils.equals(mTabtag, "APPS")) {
            appInfos.addAll(parent.mApps);
            // Collect the apps that are placed in drawer folders
            ArrayList<ShortcutInfo> contents = null;
            // For each shortcut in each drawer folder, this finds the AppInfo with the same
            // component in the model's full app list. Only the first match is taken, and a
            // shortcut without a match adds nothing. A component found in two folders is added
            // twice.
            for (FolderInfo folder:LauncherModel.sAppsFolders.values()) {
                contents = folder.contents;
                for(ShortcutInfo shortinfo:contents) {
                    for(AppInfo info:mLauncher.getModel().mBgAllAppsList.data) {
                        if (shortinfo.intent.getComponent().compareTo(info.componentName)== 0) {
                            folderInfos.add(info);
                            break ;
                        }
                    }
                }
            }
        }
        // Folder apps are added first, but the sort below decides the final order.
        ArrayList<ItemInfo> data = new ArrayList<ItemInfo>();
        data.addAll(folderInfos);
        data.addAll(appInfos);
        // Collator of the default locale, so letter order follows the device language rather than
        // raw character codes.
        final Collator collator = Collator.getInstance();
        Collections.sort(data, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                String pre = ((ItemInfo)o1).title.toString().trim();
                // A title starting with an ASCII letter is compared whole. Any other title is
                // reduced to what getFirstLetter returns for it, so two such titles that get the
                // same result compare equal here. A blank title becomes the empty string.
                pre = pre.length()==0?"":(pre.substring(0, 1).matches("[a-zA-Z]+")?pre:WordLocaleUtils.getIntance().getFirstLetter((String)pre));

                String next = ((ItemInfo)o2).title.toString().trim();
                next = next.length()==0?"":(next.substring(0, 1).matches("[a-zA-Z]+")?next:WordLocaleUtils.getIntance().getFirstLetter((String)next));

                int flag = collator.compare(pre, next);

                // Ties, including those produced by the first-letter reduction, are broken by
                // component name, so equal labels keep a repeatable order. Every entry here comes
                // from AppInfo lists, which is what makes this cast hold.
                if(flag == 0){
                    flag = ((AppInfo)o1).componentName.compareTo(((AppInfo)o2).componentName);
                }
                return flag;
            }
        });

        final AppAdapter adapter = new AppAdapter(data);
        ((ListView)mShortcutsAndWidgets).setAdapter(adapter);
    }
    /**
     * Adapter over the sorted items. Padding, margin and text size are read from resources once
     * and applied to each row when it is first inflated.
     */
    private class AppAdapter extends BaseAdapter {
        float textSize = 0f;
        public AppAdapter(ArrayList<ItemInfo> data) {
            mData = data;
            Resources res =  mLauncher.getResources();
            left = res.getDimensionPixelOffset(R.dimen.drawer_list_padding_left_right);
            top = res.getDimensionPixelOffset(R.dimen.drawer_list_padding_top_bottom);
            margin = res.getDimensionPixelOffset(R.dimen.drawer_list_text_margin_left);
            // Read as an integer and passed to setTextSize, which treats the value as scaled
            // pixels.
            textSize = res.getInteger(R.integer.drawer_list_text_size);
        }

        @Override
        public boolean hasStableIds() {
            // Row ids come from ItemInfo.id, which the list is told to treat as stable across data
            // changes.
            return true;
        }

        int left ;
        int top ;
        int margin ;

        private ArrayList<ItemInfo> mData;
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int pos) {
            return (ItemInfo)mData.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return mData.get(pos).id;
        }

        @Override
        public int getItemViewType(int position) {
            // Applications map to type 0, folders to 1 and every other item type to 2. This
            // matches the count of 3 below, so recycled views are handed back only to rows of the
            // same kind.
            int itemType = mData.get(position).itemType;
            switch (itemType) {
                case LauncherSettings.Favorites.ITEM_TYPE_APPLICATION:
                    return 0;
                case LauncherSettings.Favorites.ITEM_TYPE_FOLDER:
                    return 1;
            }
            return 2;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ItemInfo itemInfo = mData.get(position);
            switch (itemInfo.itemType) {

                case LauncherSettings.Favorites.ITEM_TYPE_APPLICATION: {
                    PagedViewIcon application = null;
                    // A recycled view is reused only when it is a PagedViewIcon, which guards the
                    // cast. Styling and listeners are set only on newly inflated views, since
                    // reused ones already carry them.
                    if (convertView != null && (convertView  instanceof PagedViewIcon)) {
                        application = (PagedViewIcon) convertView ;
                    } else {
                        application = (PagedViewIcon)mLayoutInflater.inflate(
                                R.layout.apps_customize_application, mShortcutsAndWidgets, false);
                        application.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        application.setPadding(left,top,left,top);
                        application.setCompoundDrawablePadding(margin);
                        application.setTextSize(textSize);
                        application.setOnClickListener(mParent);
                        application.setOnLongClickListener(mParent);
                        application.setOnTouchListener(mParent);
                        application.setOnKeyListener(mParent);
                    }
                    view = application;
                    // Binding runs on every call, for new and recycled views alike, so the row
                    // always shows the item at this position.
                    application.applyFromApplicationInfoByList((AppInfo)itemInfo , mParent);
                    break ;
                }

                case LauncherSettings.Favorites.ITEM_TYPE_FOLDER: {
                    FolderInfo folderInfo = (FolderInfo)itemInfo;
                    // Folder rows are inflated anew on every call; convertView is not reused for
                    // them, and their label text is then hidden.
                    FolderIcon folder = FolderIcon.fromXml(R.layout.folder_icon_list,
                            mLauncher, mShortcutsAndWidgets, folderInfo,
                            mParent.mIconCache);
                    view = folder;
                    folder.setFolderIconNameColor(SettingData.getDrawerIconLabelColor(mLauncher));
                    folder.resetStyleIfNecessary();
                    folder.setTextVisible(false);
                    folder.setOnLongClickListener(mParent);
                    folder.setOnTouchListener(mParent);
                    folder.setOnKeyListener(mParent);
                    break ;
                }
            }

            return view;
        }
    }
}
