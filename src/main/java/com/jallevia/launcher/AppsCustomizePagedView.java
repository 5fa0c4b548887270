/*
 * Keeps the model's full app list in mAllApps and derives mApps from it in refreshAppsView: hidden
 * apps and apps in drawer folders are removed, the rest sorted, then filtered by colour and search
 * text. syncPages builds the pages for the current orientation, and each page pulls its items
 * through getItemsWithFolders and createItemView, so mApps must be refreshed before the pages are
 * invalidated. Clicks start apps or, in edit mode, move them and store the order with
 * DrawerResortManager. The ruler and the search box work on the same list. Settings are read from
 * SettingData each time they are used, so a change shows at the next refresh.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.jallevia.launcher.allapps.HeaderElevationController;
import com.jallevia.launcher.data.DrawerResortManager;
import com.jallevia.launcher.data.DrawerSortByFavoriteManager;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AlphabeticIndexCompat;
import com.jallevia.launcher.widget.RulerView;
import com.jallevia.launcher.widget.RulerViewTextToast;
import com.model.x.launcher.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import app.popup.SuggestAppLoader;
import pinyin.util.PinyinHelper;

/**
 * The app drawer's pages. The installed apps (less the hidden ones and those in drawer folders)
 * are sorted by the sort setting (0 name, 1 install time, 2 most used, 3 custom order, 5 colour,
 * 6 the edit mode's order) and shown, after the drawer folders, in the page style of the
 * orientation setting: grid pages side by side ("Horizontal"), one scrolling grid ("Vertical"),
 * a grid under letter or time headers ("Vertical with category"), the N style grid, or a list.
 * The letter keyboard and the search box filter the apps, pinyin included; the A-Z bar jumps to a
 * letter. A tap starts an app; in edit mode a tap picks an app and a second tap puts it there.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements
        View.OnClickListener, View.OnKeyListener, PagedViewIcon.PressedCallback,
        RulerView.OnRulerChangeListener {

    /** The kinds of content the drawer shows; only the apps are left. */
    public enum ContentType {
        Applications
    }

    /**
     * Whether the launcher runs without a drawer (all apps on the pages); the same flag as
     * LauncherApplication's, taken when this class is first used.
     */
    public static boolean DISABLE_ALL_APPS = LauncherApplication.DISABLE_ALL_APPS;

    private static final String TAB_APPS = "APPS";

    /** The apps shown, in their order, after the filters. */
    public ArrayList<AppInfo> mApps = new ArrayList<AppInfo>();
    /** Apps suggested at the top of the vertical grid. */
    public ArrayList<AppInfo> mSuggestApps = new ArrayList<AppInfo>();
    public IconCache mIconCache;
    public boolean mIsEditMode;
    /** Set when the drawer opens: the suggestions are bound into the icons on screen. */
    public boolean mShowApps;
    /** Whether the model has handed over the apps. */
    public boolean finishAllAppsBind;

    /**
     * The unfiltered list the model hands over; everything shown is derived from it, so a change
     * made only to mApps is lost at the next refresh.
     */
    final ArrayList<AppInfo> mAllApps = new ArrayList<AppInfo>();
    private final ContentType mContentType = ContentType.Applications;
    private AppsCustomizeTabHost mTabHost;
    private HeaderElevationController mElevationController;
    private RulerViewTextToast mRulerToast;
    /**
     * Null or empty when no search runs; non-empty text filters the apps in refreshAppsView and
     * hides the drawer folders.
     */
    private String mSearchText;
    /**
     * Non-null while a search runs; it keeps a second watcher from being registered.
     */
    private TextWatcher mSearchWatcher;
    /**
     * Remembered so that pages built later by syncPages get the same background.
     */
    private boolean mPageBackgroundsVisible = true;
    /** The app picked in edit mode, waiting for the place it moves to. */
    private AppInfo mEditPickedApp;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIconCache = LauncherAppState.getInstance().getIconCache();
        mCenterPagesVertically = false;
        setDragSlopeThreshold(0.45f);
        // Read here and read again at each syncPages and at each orientation change.
        mIsScrollVertical = SettingData.getIsVerticalOrientation(context);
    }

    @Override
    protected void onPageBeginMoving() {
        super.onPageBeginMoving();
        // The page transition of the drawer settings, read again at each swipe.
        setPageTransformer(SettingData.getTransitionEffect(SettingData.getDrawerTransition(getContext())));
    }

    public ContentType getContentType() {
        return mContentType;
    }

    public boolean ismIsEditMode() {
        return mIsEditMode;
    }

    /** The drawer around these pages. */
    public AppsCustomizeTabHost getTabHost() {
        if (mTabHost == null) {
            // Walks up the ancestors; until the view is attached nothing is found, and the search
            // runs again on the next call.
            for (Object p = getParent(); p instanceof View; p = ((View) p).getParent()) {
                if (p instanceof AppsCustomizeTabHost) {
                    mTabHost = (AppsCustomizeTabHost) p;
                    break;
                }
            }
        }
        return mTabHost;
    }

    /** Lifts the drawer's top bar as the vertical pages scroll. */
    public HeaderElevationController getElevationController() {
        if (mElevationController == null) {
            AppsCustomizeTabHost tabHost = getTabHost();
            // Without a tab bar, this view itself is passed as the header.
            View header = tabHost != null && tabHost.mTabsContainer != null ? tabHost.mTabsContainer : this;
            mElevationController = new HeaderElevationController(header);
        }
        return mElevationController;
    }

    public int getPageContentWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    // ---- Data --------------------------------------------------------------------------------

    /** The model's apps: all installed apps with a launcher entry. */
    public void setApps(ArrayList<AppInfo> apps) {
        // The apps are copied into mAllApps, so later changes to the caller's list do not reach
        // the drawer.
        mAllApps.clear();
        mAllApps.addAll(apps);
        // Both flags are set before refreshAppsView, which rebuilds the pages only once
        // mIsDataReady is true.
        finishAllAppsBind = true;
        mIsDataReady = true;
        refreshAppsView();
        AppsCustomizeTabHost tabHost = getTabHost();
        if (tabHost != null) {
            tabHost.showTabBar();
            tabHost.refreshShowRulerView();
        }
    }

    public void addApps(ArrayList<AppInfo> apps) {
        for (AppInfo app : apps) {
            // An app already known by component is dropped first, so an update replaces its entry
            // instead of doubling it.
            removeAppWithComponent(app.componentName);
            mAllApps.add(app);
        }
        refreshAppsView();
    }

    public void removeApps(ArrayList<AppInfo> apps) {
        for (AppInfo app : apps) {
            removeAppWithComponent(app.componentName);
        }
        refreshAppsView();
    }

    private void removeAppWithComponent(ComponentName component) {
        for (int i = mAllApps.size() - 1; i >= 0; i--) {
            if (mAllApps.get(i).componentName.equals(component)) {
                mAllApps.remove(i);
            }
        }
    }

    /** An app was edited (title, icon) in the drawer: its entry shows the new ones. */
    public void resetComponentNameAppInfo(ComponentName component, Bitmap icon, String title) {
        // Only the stored entries change; the pages show the new title and icon after the next
        // refresh or page sync.
        for (AppInfo app : mAllApps) {
            if (app.componentName.equals(component)) {
                if (icon != null) {
                    app.iconBitmap = icon;
                }
                if (title != null) {
                    app.title = title;
                }
            }
        }
    }

    /** Sorts and filters the apps again and rebuilds the pages. */
    public void refreshAppsView() {
        // Works on a copy, so mAllApps keeps every app whatever is hidden or filtered.
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(mAllApps);
        Launcher.hideAndPfolderAppIfNeeds(getContext(), apps);
        removeAppsInDrawerFolders(apps);
        sortApps(apps, SettingData.getAppsSort(getContext()));
        // The colour filter runs only with sort 5 in the N Style; with sort 5, sortApps falls back
        // to name order.
        if (SettingData.getAppsSort(getContext()) == 5
                && "N Style".equals(SettingData.getDrawerOrientation(getContext()))) {
            filterByColor(apps, AppsCustomizeTabHost.COLOR_BAR_CHOSEN);
        }
        if (!TextUtils.isEmpty(mSearchText)) {
            filterBySearch(apps, mSearchText);
        }
        // mApps is replaced by the new list rather than edited, so a list taken from it earlier
        // keeps the old contents.
        mApps = apps;
        if (mIsDataReady) {
            // Rebuilds around the current page, clamped to 0 when the index is negative.
            invalidatePageData(Math.max(0, mCurrentPage));
        }
    }

    public void refreshAppsViewAfterChangeSort() {
        AppsCustomizeTabHost tabHost = getTabHost();
        if (tabHost != null) {
            tabHost.mSortStyle = SettingData.getAppsSort(getContext());
            tabHost.refreshShowRulerView();
        }
        refreshAppsView();
    }

    /** The orientation setting changed: the pages are made again in the new style. */
    public void refreshAppsViewAfterChangeOrientation() {
        mIsScrollVertical = SettingData.getIsVerticalOrientation(getContext());
        // The old pages are dropped and the page index reset, since the new style may have only
        // one page.
        removeAllViews();
        mCurrentPage = 0;
        refreshAppsView();
    }

    private static void removeAppsInDrawerFolders(ArrayList<AppInfo> apps) {
        HashSet<ComponentName> inFolders = new HashSet<ComponentName>();
        // Any shortcut in any drawer folder hides its component from the loose apps.
        for (FolderInfo folder : LauncherModel.sAppsFolders.values()) {
            for (ShortcutInfo info : folder.contents) {
                if (info.intent != null && info.intent.getComponent() != null) {
                    inFolders.add(info.intent.getComponent());
                }
            }
        }
        // Removes backwards so the indexes still to be checked do not shift.
        for (int i = apps.size() - 1; i >= 0; i--) {
            if (inFolders.contains(apps.get(i).componentName)) {
                apps.remove(i);
            }
        }
    }

    private void sortApps(ArrayList<AppInfo> apps, int sort) {
        Comparator<ItemInfo> byName = LauncherModel.getAppNameComparator();
        switch (sort) {
            case 1:
                Collections.sort(apps, new Comparator<AppInfo>() {
                    @Override
                    public int compare(AppInfo a, AppInfo b) {
                        // Newest first, because b is compared before a; Long.compare avoids the
                        // overflow a subtraction of two times could give.
                        return Long.compare(b.firstInstallTime, a.firstInstallTime);
                    }
                });
                break;
            case 2:
                Collections.sort(apps, DrawerSortByFavoriteManager.getInstance(getContext()).getComparator());
                break;
            case 3:
            case 6: {
                // The custom order, as the edit mode or the sort editor stored it; apps it does
                // not know yet follow by name.
                final HashMap<String, Integer> order = new HashMap<String, Integer>();
                for (DrawerResortManager.SortApps s : DrawerResortManager.getInstance(getContext()).getSortApps()) {
                    order.put(s.sComponentName, s.sIndex);
                }
                // The name sort comes first because Collections.sort is stable: the second sort
                // keeps apps with equal order values in name order.
                Collections.sort(apps, byName);
                Collections.sort(apps, new Comparator<AppInfo>() {
                    @Override
                    public int compare(AppInfo a, AppInfo b) {
                        Integer ia = order.get(a.componentName.flattenToString());
                        Integer ib = order.get(b.componentName.flattenToString());
                        // Apps missing from the stored order get Integer.MAX_VALUE, so they come
                        // last in name order. Example: with order A 0 and C 1, the apps B, A, C, D
                        // become A, B, C, D by name and then A, C, B, D.
                        return Integer.compare(ia == null ? Integer.MAX_VALUE : ia,
                                ib == null ? Integer.MAX_VALUE : ib);
                    }
                });
                break;
            }
            default:
                // Sort 0, sort 5 and any unknown value use the name comparator.
                Collections.sort(apps, byName);
        }
    }

    /**
     * Keeps the apps whose icon is of the colour chosen in the colour bar: 0 all, 1 red,
     * 2 yellow, 3 green, 4 blue, 5 purple, 6 black and grey.
     */
    private static void filterByColor(ArrayList<AppInfo> apps, int chosen) {
        if (chosen == 0) {
            return;
        }
        for (int i = apps.size() - 1; i >= 0; i--) {
            Bitmap icon = apps.get(i).iconBitmap;
            // Scaling the icon to one filtered pixel blends its colours into one, which colorClass
            // then sorts into a class; an app with no icon is always removed.
            if (icon == null || colorClass(Bitmap.createScaledBitmap(icon, 1, 1, true).getPixel(0, 0)) != chosen) {
                apps.remove(i);
            }
        }
    }

    /** The colour bar's class of a colour (see filterByColor). */
    static int colorClass(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Low saturation or low brightness counts as black and grey before the hue is looked at.
        if (hsv[1] < 0.25f || hsv[2] < 0.2f) {
            return 6;
        }
        float h = hsv[0];
        // Red wraps around 0, covering hues from 330 up and below 20. Example: hue 200, saturation
        // 0.8, value 0.9 passes the grey check and falls below 260, so it is class 4, blue.
        if (h < 20 || h >= 330) {
            return 1;
        } else if (h < 70) {
            return 2;
        } else if (h < 170) {
            return 3;
        } else if (h < 260) {
            return 4;
        }
        return 5;
    }

    /**
     * Keeps the apps that match the query: "#" keeps those not filed under a letter; other text
     * keeps a title, a word of it, its pinyin or the initials of its pinyin that start with it.
     */
    private void filterBySearch(ArrayList<AppInfo> apps, String query) {
        AlphabeticIndexCompat index = mLauncher.getAlphabeticIndexCompat();
        // Lowercased and trimmed once; matches lowercases each title, so the comparison ignores
        // case.
        String q = query.toLowerCase().trim();
        for (int i = apps.size() - 1; i >= 0; i--) {
            CharSequence title = apps.get(i).title;
            boolean keep;
            if ("#".equals(q)) {
                // For "#", the section the alphabetic index files the title under decides.
                keep = "#".equals(index.computeSectionName(title));
            } else {
                // A null title is matched as empty text.
                keep = matches(title == null ? "" : title.toString(), q);
            }
            if (!keep) {
                apps.remove(i);
            }
        }
    }

    static boolean matches(String title, String q) {
        String t = title.toLowerCase();
        // Also matches with the spaces removed: "google maps" matches "googlem".
        if (t.startsWith(q) || t.replace(" ", "").startsWith(q)) {
            return true;
        }
        // Any word may start the match, so "Google Maps" is found by "ma".
        for (String word : t.split("\\s+")) {
            if (word.startsWith(q)) {
                return true;
            }
        }
        String pinyin = PinyinHelper.getInstance().toPinyin(t).toLowerCase();
        // When the pinyin conversion leaves the title unchanged, there is nothing more to try and
        // the result is false.
        if (pinyin.equals(t)) {
            return false;
        }
        StringBuilder initials = new StringBuilder();
        // Initials are the first letters of the whitespace-separated syllables: a pinyin of "wei
        // xin" gives "wx", which the query "wx" matches.
        for (String syllable : pinyin.split("\\s+")) {
            if (!syllable.isEmpty()) {
                initials.append(syllable.charAt(0));
            }
        }
        return pinyin.startsWith(q) || pinyin.replace(" ", "").startsWith(q)
                || initials.toString().startsWith(q);
    }

    /** The items of the pages: the drawer folders by title, then the apps. */
    public ArrayList<ItemInfo> getItemsWithFolders() {
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        // Folders are left out while searching, so only matching apps show.
        if (TextUtils.isEmpty(mSearchText)) {
            ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>(LauncherModel.sAppsFolders.values());
            // The Collator orders titles by the rules of the default locale, with leading and
            // trailing spaces trimmed.
            final Collator collator = Collator.getInstance();
            Collections.sort(folders, new Comparator<FolderInfo>() {
                @Override
                public int compare(FolderInfo a, FolderInfo b) {
                    return collator.compare(a.title.toString().trim(), b.title.toString().trim());
                }
            });
            items.addAll(folders);
        }
        items.addAll(mApps);
        return items;
    }

    // ---- Pages -------------------------------------------------------------------------------

    private int getCellCountX() {
        int columns = SettingData.getDrawerGridColumn(getContext());
        // A column setting of 0 or less lets the device profile decide, with at least one column;
        // rows follow the same rule.
        return columns > 0 ? columns : Math.max(1, mLauncher.getDeviceProfile().allAppsNumCols);
    }

    private int getCellCountY() {
        int rows = SettingData.getDrawerGridRow(getContext());
        return rows > 0 ? rows : Math.max(1, mLauncher.getDeviceProfile().allAppsNumRows);
    }

    @Override
    public void syncPages() {
        removeAllViews();
        String orientation = SettingData.getDrawerOrientation(getContext());
        mIsScrollVertical = SettingData.getIsVerticalOrientation(getContext());
        AppsCustomizeCellLayout page;
        if (!mIsScrollVertical) {
            int cells = getCellCountX() * getCellCountY();
            // Enough pages for every item, rounded up, and never fewer than one: 45 items on
            // 20-cell pages make (45 + 19) / 20 = 3 pages, and no items make 1.
            int pages = Math.max(1, (getItemsWithFolders().size() + cells - 1) / cells);
            for (int i = 0; i < pages; i++) {
                page = new AppsCustomizeCellLayout(mLauncher, this, TAB_APPS);
                page.setGridSize(getCellCountX(), getCellCountY());
                addPage(page);
            }
            return;
        }
        // The vertical styles get one page; the setting is compared with the localized style
        // names, and anything unmatched gets the plain vertical page.
        if (getContext().getString(R.string.pref_drawer_orientation_vertical_category).equals(orientation)) {
            page = new AppsCustomizeCellLayoutVerticalCategory(mLauncher, this, TAB_APPS);
        } else if (getContext().getString(R.string.pref_drawer_orientation_n_style).equals(orientation)) {
            page = new AppsCustomizeCellLayoutNVertical(mLauncher, this, TAB_APPS);
        } else if (getContext().getString(R.string.pref_drawer_orientation_list).equals(orientation)) {
            page = new AppsCustomizeCellLayoutList(mLauncher, this, TAB_APPS);
        } else {
            page = new AppsCustomizeCellLayoutVertical(mLauncher, this, TAB_APPS);
        }
        addPage(page);
    }

    private void addPage(AppsCustomizeCellLayout page) {
        // Card backgrounds show only when this view allows them and the setting asks for pages as
        // cards.
        page.setBackgroundAlpha(mPageBackgroundsVisible && SettingData.getDrawerShowPagesAsCards(getContext()) ? 1f : 0f);
        addView(page, new PagedView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
        View v = getPageAt(page);
        // Each page fills itself; the index is passed on so a grid page knows which part of the
        // list it shows.
        if (v instanceof AppsCustomizeCellLayout) {
            ((AppsCustomizeCellLayout) v).syncPageItems(page, immediate);
        }
    }

    /** The icon of a drawer item: an app icon, or a drawer folder's icon. */
    View createItemView(ItemInfo info, ViewGroup parent) {
        if (info instanceof FolderInfo) {
            FolderIcon folderIcon = FolderIcon.fromXml(R.layout.folder_icon, mLauncher, parent,
                    (FolderInfo) info, mIconCache);
            folderIcon.setFolderIconNameColor(SettingData.getDrawerIconLabelColor(mLauncher));
            folderIcon.setTextVisible(true);
            folderIcon.setOnLongClickListener(this);
            folderIcon.setOnKeyListener(this);
            return folderIcon;
        }
        PagedViewIcon icon = (PagedViewIcon) mLauncher.getInflater().inflate(
                R.layout.apps_customize_application, parent, false);
        // This view handles clicks, long clicks, touches and keys for every app icon.
        icon.applyFromApplicationInfo((AppInfo) info, true, this);
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(this);
        icon.setOnTouchListener(this);
        icon.setOnKeyListener(this);
        // The app picked in edit mode is drawn half transparent until it is placed.
        if (mIsEditMode && info == mEditPickedApp) {
            icon.setAlpha(0.5f);
        }
        return icon;
    }

    public void setPageBackgroundsVisible(boolean visible) {
        mPageBackgroundsVisible = visible;
        boolean cards = visible && SettingData.getDrawerShowPagesAsCards(getContext());
        for (int i = 0; i < getChildCount(); i++) {
            View page = getPageAt(i);
            if (page instanceof CellLayout) {
                ((CellLayout) page).setBackgroundAlpha(cards ? 1f : 0f);
            }
        }
    }

    /** Back to the start: the first page, or the top of the list. */
    public void reset() {
        // An unfinished edit-mode pick is dropped and its faded icon redrawn.
        if (mEditPickedApp != null) {
            mEditPickedApp = null;
            invalidatePageData(mCurrentPage);
        }
        if (!mIsScrollVertical) {
            // The check keeps setCurrentPage from running before any page exists.
            if (getChildCount() > 0) {
                setCurrentPage(0);
            }
        } else if (getPageAt(0) instanceof AppsCustomizeCellLayout) {
            ((AppsCustomizeCellLayout) getPageAt(0)).jumpToPosition(0);
        }
    }

    /** The first time the drawer shows, a hint tells how to find an app. */
    public void showAllAppsCling() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The flag is written before the toast, so the hint shows only once even if the drawer
        // closes at once.
        if (!prefs.getBoolean("cling_gel.allapps.dismissed", false)) {
            prefs.edit().putBoolean("cling_gel.allapps.dismissed", true).apply();
            Toast.makeText(getContext(), R.string.all_apps_cling_title, Toast.LENGTH_LONG).show();
        }
    }

    // ---- Transitions -------------------------------------------------------------------------

    public void onLauncherTransitionPrepare(Launcher l, boolean animated, boolean toWorkspace) {
        // Called with toWorkspace false while the drawer opens.
        if (!toWorkspace) {
            mShowApps = true;
            if (mIsScrollVertical) {
                // Suggestions are loaded only for the vertical styles, and only a plain vertical
                // page is told to show them.
                mSuggestApps = SuggestAppLoader.loadSuggestApps(getContext());
                View page = getPageAt(0);
                if (page instanceof AppsCustomizeCellLayoutVertical) {
                    ((AppsCustomizeCellLayoutVertical) page).updateSuggestAppInfos();
                }
            }
        }
    }

    public void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace) {
        if (toWorkspace) {
            mShowApps = false;
            // When the drawer closes, it goes back to the start only if the reset setting is on.
            if (SettingData.getDrawerResetPosition(getContext())) {
                reset();
            }
        }
    }

    // ---- Edit mode ---------------------------------------------------------------------------

    public void enterEditModeAnimation() {
        // Shrinks the pages to 90 percent over 175 ms; exitEditModeAnimation brings them back to
        // full size.
        animate().scaleX(0.9f).scaleY(0.9f).setDuration(175);
    }

    public void exitEditModeAnimation(boolean animated) {
        if (animated) {
            animate().scaleX(1f).scaleY(1f).setDuration(175);
        } else {
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    /**
     * Turns edit mode on or off. Leaving it keeps the order made in it as the custom order
     * (sort 3).
     */
    public void appsModeChange() {
        mIsEditMode = !mIsEditMode;
        // A pending pick is dropped both when edit mode starts and when it ends.
        mEditPickedApp = null;
        if (!mIsEditMode) {
            // The order is stored before the sort switches to 3, so the refresh below sorts by the
            // order just saved.
            saveCustomOrder();
            SettingData.setAppsSort(getContext(), 3);
        }
        // Also passes the new sort to the tab host and its ruler before rebuilding.
        refreshAppsViewAfterChangeSort();
    }

    private void saveCustomOrder() {
        DrawerResortManager manager = DrawerResortManager.getInstance(getContext());
        HashMap<String, DrawerResortManager.SortApps> stored = new HashMap<String, DrawerResortManager.SortApps>();
        // Existing rows are looked up by flattened component, so each app is written at most once.
        for (DrawerResortManager.SortApps s : manager.getSortApps()) {
            stored.put(s.sComponentName, s);
        }
        for (int i = 0; i < mApps.size(); i++) {
            AppInfo app = mApps.get(i);
            String key = app.componentName.flattenToString();
            DrawerResortManager.SortApps s = stored.get(key);
            if (s == null) {
                s = new DrawerResortManager.SortApps();
                s.sComponentName = key;
                s.sAppName = app.title == null ? "" : app.title.toString();
                // An app's index is its position in mApps: a new app at position 7 is inserted
                // with index 7, and rows already holding their position are not written again.
                s.sIndex = i;
                manager.insert(s);
            } else if (s.sIndex != i) {
                s.sIndex = i;
                manager.update(s);
            }
        }
    }

    /** Edit mode: the picked app moves to the place of the tapped one. */
    private void onEditModeClick(AppInfo tapped) {
        // The first tap only picks; the second decides the move.
        if (mEditPickedApp == null) {
            mEditPickedApp = tapped;
        } else {
            int from = mApps.indexOf(mEditPickedApp);
            int to = mApps.indexOf(tapped);
            if (from >= 0 && to >= 0 && from != to) {
                // Example: mApps is A, B, C, D, with D picked (from 3) and B tapped (to 1);
                // removing D gives A, B, C, and adding at 1 gives A, D, B, C.
                mApps.add(to, mApps.remove(from));
                // The order of mAllApps follows, so a refresh keeps it until it is saved.
                mAllApps.remove(mEditPickedApp);
                mAllApps.add(Math.min(to, mAllApps.size()), mEditPickedApp);
                saveCustomOrder();
            }
            // Tapping the picked app itself, or an app no longer listed, just drops the pick.
            mEditPickedApp = null;
        }
        invalidatePageData(mCurrentPage);
    }

    // ---- Search ------------------------------------------------------------------------------

    /** The letter keyboard or the search box got text: the apps follow what is typed. */
    public void enterSearch() {
        AppsCustomizeTabHost tabHost = getTabHost();
        // A running search keeps its single watcher, so a second call does nothing.
        if (tabHost == null || mSearchWatcher != null) {
            return;
        }
        final EditText input = (EditText) tabHost.findViewById(R.id.search_keyboard_input);
        if (input == null) {
            return;
        }
        mSearchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Refreshes only when the text has really changed.
                if (!TextUtils.equals(text, mSearchText)) {
                    mSearchText = text;
                    refreshAppsView();
                }
            }
        };
        input.addTextChangedListener(mSearchWatcher);
        // Text already in the box is applied at once.
        mSearchText = input.getText().toString();
        refreshAppsView();
    }

    /** The search ended: all apps again. */
    public void removeSearch() {
        AppsCustomizeTabHost tabHost = getTabHost();
        if (mSearchWatcher != null && tabHost != null) {
            EditText input = (EditText) tabHost.findViewById(R.id.search_keyboard_input);
            if (input != null) {
                input.removeTextChangedListener(mSearchWatcher);
            }
        }
        mSearchWatcher = null;
        // Refreshes only if a search text had been set.
        if (mSearchText != null) {
            mSearchText = null;
            refreshAppsView();
        }
    }

    // ---- A-Z bar -----------------------------------------------------------------------------

    /** Jumps to the first item filed under the letter the finger is on. */
    @Override
    public void onRulerChange(String word) {
        // An empty word or the cancel word does nothing.
        if (TextUtils.isEmpty(word) || "cancel_ruler".equals(word)) {
            return;
        }
        int position = -1;
        // The words "@" and "1" jump to the first item, whatever it is.
        if ("@".equals(word) || "1".equals(word)) {
            position = 0;
        } else {
            AlphabeticIndexCompat index = mLauncher.getAlphabeticIndexCompat();
            ArrayList<ItemInfo> items = getItemsWithFolders();
            for (int i = 0; i < items.size(); i++) {
                // Only apps are matched, so the folders at the head of the list are passed over.
                if (items.get(i) instanceof AppInfo
                        && word.equalsIgnoreCase(index.computeSectionName(items.get(i).title))) {
                    position = i;
                    break;
                }
            }
        }
        if (position < 0) {
            return;
        }
        if (mIsScrollVertical) {
            View page = getPageAt(0);
            if (page instanceof AppsCustomizeCellLayout) {
                ((AppsCustomizeCellLayout) page).jumpToPosition(position);
            }
        } else {
            // Example: position 45 with 20 cells per page snaps to page 45 / 20 = 2.
            snapToPage(position / (getCellCountX() * getCellCountY()));
        }
        showRulerToast(word);
        // Vibrates only when the ruler vibration setting is on.
        if (SettingData.getDrawerEnableAZVibrate(getContext())) {
            performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    private void showRulerToast(String word) {
        AppsCustomizeTabHost tabHost = getTabHost();
        if (tabHost == null || tabHost.mRulerView == null || mLauncher.getDragLayer() == null) {
            return;
        }
        if (mRulerToast == null) {
            mRulerToast = new RulerViewTextToast(mLauncher, mLauncher.getDragLayer());
        }
        int[] ruler = new int[2];
        int[] dragLayer = new int[2];
        tabHost.mRulerView.getLocationInWindow(ruler);
        mLauncher.getDragLayer().getLocationInWindow(dragLayer);
        int[] position = tabHost.mRulerView.getPosition();
        // The toast is placed at the ruler's position relative to the drag layer, moved down by
        // the ruler's top padding and the y value its getPosition gives.
        mRulerToast.show(new int[]{ruler[0] - dragLayer[0],
                ruler[1] - dragLayer[1] + tabHost.mRulerView.getPaddingTop() + position[1]}, word);
    }

    @Override
    public void removeRulerChange() {
        if (mRulerToast != null) {
            mRulerToast.cancel();
        }
    }

    // ---- Clicks ------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Tags that are not apps, such as folders, are ignored here.
        if (!(tag instanceof AppInfo)) {
            return;
        }
        AppInfo app = (AppInfo) tag;
        if (mIsEditMode) {
            onEditModeClick(app);
            return;
        }
        // A suggestion with a market link opens that link instead of an app.
        if (app instanceof SuggestAppInfo && !TextUtils.isEmpty(((SuggestAppInfo) app).mMarketUrl)) {
            mLauncher.startActivitySafely(v, new Intent(Intent.ACTION_VIEW,
                    Uri.parse(((SuggestAppInfo) app).mMarketUrl)), null);
            return;
        }
        if (app.intent == null) {
            return;
        }
        // Otherwise the app's own launch intent is started, with the app passed along to
        // startActivitySafely.
        mLauncher.startActivitySafely(v, app.intent, app);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter or the D-pad centre, on release, acts as a tap; the key is consumed only then.
        if (event.getAction() == KeyEvent.ACTION_UP
                && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            onClick(v);
            return true;
        }
        return false;
    }

    @Override
    public void iconPressed(PagedViewIcon icon) {
        // Only the most recent press shows as pressed.
        View page = getPageAt(mCurrentPage);
        // Only the icons of the current page are reset.
        if (page instanceof CellLayout) {
            ViewGroup icons = ((CellLayout) page).getShortcutsAndWidgets();
            for (int i = 0; i < icons.getChildCount(); i++) {
                View child = icons.getChildAt(i);
                if (child != icon && child instanceof PagedViewIcon) {
                    ((PagedViewIcon) child).resetDrawableState();
                }
            }
        }
    }

    /** Suggested app at position pos: its icon shows it, marked as a suggestion. */
    public void applySuggestApp(View v, SuggestAppInfo info, int pos) {
        if (!(v instanceof PagedViewIcon)) {
            return;
        }
        PagedViewIcon icon = (PagedViewIcon) v;
        // The suggestion is shown like an app, and this view takes its clicks and long clicks.
        icon.applyFromApplicationInfo(info, true, this);
        icon.setCornerBitmap(null, info.infoType == 107);
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(this);
    }
}
