/*
 * Computes launcher grid, icon, hotseat, folder, search bar and all-apps sizes in pixels for one
 * display and pushes them into the launcher's views. The long constructor reads resource
 * dimensions and user settings and picks an icon label size by blending the nearest entries of a
 * profile list. It then calls updateFromConfiguration for the orientation-dependent sizes and
 * derives cell, hotseat and folder sizes, shrinking icons when the rows would overflow the height.
 * layout() later applies these values to the search bar, workspace, hotseat, page indicator and
 * overview panels, and secondSetWorkspacePadding rewrites the workspace padding from the margin
 * settings. Fields are shared mutable state: secondSetWorkspacePadding can zero hotseatBarHeightPx
 * and the indicator heights that later steps read, and several computed defaults are written back
 * to preferences.
 */
package com.jallevia.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.model.x.launcher.R;
import com.jallevia.launcher.data.UserFonts;
import com.jallevia.launcher.graphics.IconNormalizer;
import com.jallevia.launcher.notificationbadge.badge.BadgeRenderer;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.GestureActionUtil;

import app.util2.MathUtils;
import common.prefs.store.PreferenceAccessor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DeviceProfile {

    /**
     * Declares no methods; mListeners stores instances of it, and add/remove only manage that
     * list.
     */
    public static interface LauncherLayoutChangeListener {}

    /**
     * Display size in dp. For entries of the profile list, this pair is the point used in the
     * distance-weighted label size lookup.
     */
    float minWidthDps;
    float minHeightDps;
    /**
     * Desktop grid size from the settings. It is kept as float so it can scale pixel sizes
     * directly, and the constructor can lower numRows when it computes a default row count.
     */
    public float numRows;
    public float numColumns;
    public int cellWidthPx;
    public int cellHeightPx;
    int folderCellWidthPx;
    int folderCellHeightPx;
    int folderBackgroundOffset;
    /**
     * iconSize is in dp and iconSizePx is the same size in pixels. Both can shrink in the
     * constructor when the rows do not fit.
     */
    float iconSize;
    public float iconTextSize;
    public int iconSizePx;
    int iconTextSizePx;
    float numHotseatIcons;
    /**
     * Multiplier from the dock icon size setting. The constructor applies it to iconSize to get
     * hotseatIconSize.
     */
    public float hotsetIconSizeScale;

    /**
     * Half the column count, truncated, so 5 columns give rank 2 and 4 columns give rank 2.
     */
    int hotseatAllAppsRank;

    float hotseatIconSize;
    int folderIconSizePx;
    /**
     * Icon size in pixels without the dock scale. It becomes the hotseat cell height when dock
     * labels are off or in landscape.
     */
    int defaultHotsetIconSizePx;
    int hotseatIconSizePx;
    int hotseatCellWidthPx;
    int hotseatCellHeightPx;
    /**
     * The margin fields hold base pixels: the workspace left padding in portrait and 0 in
     * landscape. The matching *Scale values multiply them when they are copied into the hotseat
     * and page indicator layout params.
     */
    float hotseatWidthMarginScale;
    public float hotseatBottomMarginScale;
    public int hotseatWidthMargin;
    public int hotseatBottomMargin;

    int pageIndicatorHeightPx;
    int hotseatPageIndicatorHeightPx;
    /**
     * Padding the platform reports for widgets of this package. Its left and right parts are
     * subtracted from the side margins so that widget edges line up with icon cells.
     */
    Rect defaultWidgetPadding;
    boolean isTablet;
    boolean isLargeTablet;
    /**
     * Resource flag. In landscape it makes the search bar a left column and the hotseat a right
     * column (see isVerticalBarLayout).
     */
    boolean transposeLayoutWithOrientation;

    boolean hotseatShowSearch;
    int searchBarSpaceHeightPx;
    int searchBarSpaceWidthPx;
    int searchBarSpaceMaxWidthPx;
    int searchBarHeightPx;
    int allAppsNumRows;
    int allAppsNumCols;
    int desiredWorkspaceLeftRightMarginPx;
    public int edgeMarginPx;

    /**
     * Set only when Utilities.IS_IOS_LAUNCHER is true; 0 otherwise. It is added to the top padding
     * in the phone branch of getWorkspacePadding.
     */
    int workSpacePaddingTopOffset;
    public boolean isShowDockLabel;

    public boolean isLandscape;

    // Workspace
    public int availableWidthPx;
    public int availableHeightPx;
    int widthPx;
    public int heightPx;

    /**
     * Registered listeners, without duplicates; see addLauncherLayoutChangedListener.
     */
    private ArrayList<LauncherLayoutChangeListener> mListeners = new ArrayList<LauncherLayoutChangeListener>();

    // Hotseat
    int hotseatBarHeightPx;

    // AllApps
    int allAppsPortraitGridNumRows;
    int allAppsPortraitGridNumCols;
    int allAppsLandscapeGridNumRows;
    int allAppsLandscapeGridNumCols;

    /**
     * Reset to 0 at the start of each layout() call. It is subtracted from the top paddings of the
     * search bar and the workspace.
     */
    int statusBarHeightDifference;

    /**
     * Splits a width evenly and drops the remainder, so 1080 px over 5 columns gives 216. A count
     * of 0 returns the whole width instead of dividing by zero.
     */
    public static int calculateCellWidth(int width, int countX) {
        if (countX == 0) {
            return width;
        }
        return (width / countX);
    }

    /**
     * Same rule as calculateCellWidth for the vertical axis.
     */
    public static int calculateCellHeight(int height, int countY) {
        if (countY == 0) {
            return height;
        }
        return (height / countY);
    }

    /**
     * Builds one entry of a profile list. The fields set here are the ones the measuring
     * constructor reads from each entry.
     */
    DeviceProfile(String n, float w, float h, float r, float c,
                  float is, float its, float hs, float his) {

        // The parity test runs on a float, so 5 passes (remainder 1) and 4 throws. The check is
        // skipped entirely when DISABLE_ALL_APPS is set.
        if (!AppsCustomizePagedView.DISABLE_ALL_APPS) {
            if (hs % 2 == 0f) {
                throw new RuntimeException("All Device Profiles must have an odd number of hotseat spaces");
            }
        }

        minWidthDps = w;
        minHeightDps = h;
        numRows = r;
        numColumns = c;
        // The folder grid copies the desktop grid size, truncated to whole cells.
        folderNumRows = (int) r;
        folderNumColumns = (int) c;
        iconSize = is;
        iconTextSize = its;
        numHotseatIcons = hs;
        hotseatIconSize = his;
    }

    /**
     * Measures the current display. wPx/hPx are the full display size and awPx/ahPx the available
     * size. inProfiles supplies the reference points for the label size blend. The order of the
     * steps matters: pixel icon sizes and label sizes must exist before updateFromConfiguration
     * runs, and cell sizes before folder sizes.
     */
    DeviceProfile(Context context,
                  ArrayList<DeviceProfile> inProfiles,
                  float minWidth, float minHeight,
                  int wPx, int hPx,
                  int awPx, int ahPx,
                  Resources resources) {
        Resources res = resources;
        DisplayMetrics dm = res.getDisplayMetrics();
        ArrayList<DeviceProfileQuery> points =
                new ArrayList<DeviceProfileQuery>();

        transposeLayoutWithOrientation =
                res.getBoolean(R.bool.hotseat_transpose_layout_with_orientation);

        minWidthDps = minWidth;
        minHeightDps = minHeight;

        ComponentName cn = new ComponentName(context.getPackageName(),
                DeviceProfile.class.getName());
        // When AppWidgetHostView.getDefaultPaddingForWidget is not available at runtime, the
        // NoSuchMethodError is caught and widgets get zero padding.
        try {
            defaultWidgetPadding = AppWidgetHostView.getDefaultPaddingForWidget(context, cn, null);
        } catch (NoSuchMethodError e) {
            defaultWidgetPadding = new Rect(0, 0, 0, 0);
        }

        // Constants from resources
        edgeMarginPx = res.getDimensionPixelSize(R.dimen.dynamic_grid_edge_margin);
        // Starting side margin of twice the edge margin. calculateWorkspacePaddingLeftRight keeps
        // this value unless its own branch applies.
        int defaultWorkspaceLeftRightMargin = 2 * edgeMarginPx;
        desiredWorkspaceLeftRightMarginPx = defaultWorkspaceLeftRightMargin;

        pageIndicatorHeightPx =
                res.getDimensionPixelSize(R.dimen.dynamic_grid_page_indicator_height);
        hotseatPageIndicatorHeightPx =
                res.getDimensionPixelSize(R.dimen.dynamic_hotseat_page_indicator_height);

        numRows = SettingData.getDesktopGridRow(context);
        numColumns = SettingData.getDesktopGridColumn(context);
        // The launcher model setting chooses which integer resource gives the base icon size in
        // dp. In that branch, 5 dp are added when IconNormalizer reports scaling enabled.
        if(SettingData.getLauncherModel(context).equals("launcher_model_s10"))
        {
            iconSize = res.getInteger(R.integer.config_icon_size_s);
            if (IconNormalizer.getInstance(context).isScaleEnable()) {
                iconSize += 5;
            }
        }
        else
        {
            iconSize = res.getInteger(R.integer.config_icon_size);
        }
        // One board value gets 6 dp more.
        if(TextUtils.equals(Build.BOARD,"bullhead"))
        {
            iconSize += 6;
        }
        isTablet = res.getBoolean(R.bool.is_tablet);
        // Phones only: landscape takes 5 dp off the icon.
        if (!isTablet) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                iconSize -= 5;
            }

            if (!Utilities.IS_IOS_LAUNCHER) {
                // Enlarge icons on screens larger than 5.5 inches
                double screenInches = Math.sqrt((wPx * wPx) + (hPx * hPx)) / dm.xdpi;
                if ((float) screenInches > 5.5) {
                    iconSize *= 1.12;
                }
            }
        }
        // All later pixel sizes (cells, folder icon, hotseat, badge) derive from this value.
        iconSizePx = DynamicGrid.pxFromDp(iconSize, dm);

        getLauncherIconDensity(iconSizePx);

        // One query per reference profile: its dp size as the point, and its iconTextSize as the
        // value to blend.
        points.clear();
        for (DeviceProfile inProfile : inProfiles) {
            points.add(new DeviceProfileQuery(inProfile.minWidthDps, inProfile.minHeightDps,
                    inProfile.iconTextSize));
        }

        PointF pt = new PointF(minWidthDps, minHeightDps);

        // Orders the queries by distance to this display, nearest first, so the loops below only
        // need the first three.
        Collections.sort(points, new Comparator<DeviceProfileQuery>() {
            @Override
            public int compare(DeviceProfileQuery a, DeviceProfileQuery b) {
                return dist(pt, a.dimens) < dist(pt, b.dimens) ? -1 : 1;
            }
        });

        float totalWeights = 0;
        float interpolatedValue = 0;

        // Inverse-distance exponent: weights fall off as 1/d^5, so the nearest profile dominates
        // the blend.
        final float kExp = 5;

        // An exact match takes its value directly, otherwise the three nearest profiles are blended
        boolean exactMatch = false;
        // First pass sums the weights of the three nearest profiles. A zero distance makes
        // weight() return infinity; its value is then taken as-is and the blend is skipped.
        for (int i = 0; i< points.size(); ++i) {
            DeviceProfileQuery p = (DeviceProfileQuery) points.get(i);

            if (i < 3f) {
                float w = weight(pt, p.dimens, kExp);
                if (w == Float.POSITIVE_INFINITY) {
                    interpolatedValue = p.value;
                    exactMatch = true;
                    break;
                }
                totalWeights += w;
            }
        }

        if (!exactMatch) {
            // Second pass feeds each of the three nearest values, its weight and the weight total
            // to MathUtils.scaleDivideOffset, accumulating into interpolatedValue.
            for (int i = 0; i < points.size(); ++i) {
                DeviceProfileQuery p = (DeviceProfileQuery) points.get(i);

                if (i < 3f) {
                    float w = weight(pt, p.dimens, kExp);
                    interpolatedValue = MathUtils.scaleDivideOffset(w, p.value, totalWeights, interpolatedValue);
                }
            }
        }

        // The blended value is reduced by 1 sp before conversion. For example, 13 becomes 12 sp,
        // which is 36 px at a scaled density of 3.
        iconTextSizePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                interpolatedValue - 1, dm));
        iconTextSize = interpolatedValue - 1;
        numHotseatIcons = SettingData.getDockIconNum(context);
        int defaultWidthMarginSetting = SettingData.getDockWidthMarginDefault(context);
        // -1 means no default dock side margin is stored yet. Docks of 7 or more icons (8 on
        // tablets) get level "0", which switchMargin maps to no margin. Smaller docks get level
        // "1", the plain margin.
        if (defaultWidthMarginSetting == -1) {
            int dockIconDefaultNum = LauncherApplication.getContext().getResources().getBoolean(R.bool.is_tablet) ? 8 : 7;
            if (numHotseatIcons >= dockIconDefaultNum) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_dock_width_margin_default", "0").apply();
                SettingData.setDockWidthMargin(context,"0");
            } else {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_dock_width_margin_default", "1").apply();
                SettingData.setDockWidthMargin(context,"1");
            }
        }

        hotsetIconSizeScale = SettingData.getDockIconSize(context);
        // The dock icon is the desktop icon in dp times the dock size setting.
        // defaultHotsetIconSizePx keeps the unscaled size for the hotseat cell height.
        hotseatIconSize = hotsetIconSizeScale * iconSize;
        defaultHotsetIconSizePx = DynamicGrid.pxFromDp(iconSize, dm);
        hotseatIconSizePx = DynamicGrid.pxFromDp(hotseatIconSize, dm);
        hotseatAllAppsRank = (int)(numColumns / 2f);

        // Determine sizes.
        updateFromConfiguration(resources, wPx, hPx, awPx, ahPx, context, true);
        searchBarSpaceMaxWidthPx =
                resources.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_max_width);
        searchBarHeightPx = resources.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_height);
        // The search bar is as wide as the display but no wider than the resource maximum. Its
        // reserved height adds one edge margin above and one below.
        searchBarSpaceWidthPx = Math.min(searchBarSpaceMaxWidthPx, widthPx);
        searchBarSpaceHeightPx = searchBarHeightPx + (2 * edgeMarginPx);

        Paint p = new Paint();
        p.setTextSize(iconTextSizePx);
        Paint.FontMetrics fm = p.getFontMetrics();
        // The paint measures the height of one label line at the chosen text size.
        cellWidthPx = iconSizePx;

        // A cell holds the icon plus one line of label text
        cellHeightPx = iconSizePx + ((int) Math.ceil(fm.bottom - fm.top));
        if(Utilities.IS_IOS_LAUNCHER){
            workSpacePaddingTopOffset = context.getResources().getDimensionPixelOffset(R.dimen.workspace_padding_top_offset);
        }

        // Recomputed now that iconSizePx and widthPx are final. Orientation code 0 means landscape
        // and 1 portrait throughout this class.
        desiredWorkspaceLeftRightMarginPx = calculateWorkspacePaddingLeftRight(context);
        Rect padding = getWorkspacePadding(isLandscape ? 0 : 1);
        // Runs only while no row default is stored: start at 6 rows and drop one while the icon
        // takes more than 60% of a row. For example, 1200 px of usable height gives 200 px rows at
        // 6; 144/200 = 0.72, so try 5 (240 px, ratio 0.6), which stops. 5 is stored and used.
        if (Utilities.IS_IOS_LAUNCHER && !PreferenceManager.getDefaultSharedPreferences(context)
                .contains("pref_desktop_grid_row_size_default")) {
            int rowSizeDesktop = 6;
            int availableHeight = (availableHeightPx - padding.top - padding.bottom) / rowSizeDesktop;
            float cellRatio = (iconSizePx * 1f) / availableHeight;
            while (cellRatio > 0.6f) {
                rowSizeDesktop--;
                availableHeight = (availableHeightPx - padding.top - padding.bottom) / rowSizeDesktop;
                cellRatio = (iconSizePx * 1f) / availableHeight;
            }
            SettingData.setDesktopGridRowDefault(context, rowSizeDesktop);
            numRows = rowSizeDesktop;
        }

        // Shrink the icons when the rows do not fit into the available height
        int usedHeight = (int) (cellHeightPx * numRows) + padding.top + padding.bottom;
        // Spreads the overflow over the rows and rounds up. For example, 6 rows of 192 px plus 600
        // px padding is 1752 against 1700 available; 52/6 rounds up to 9, so the icon goes from
        // 144 to 135 px and both cell sizes follow.
        if (usedHeight > availableHeightPx) {
            iconSizePx -= (int) Math.ceil((usedHeight - availableHeightPx) / numRows);
            iconSize = DynamicGrid.dpiFromPx(iconSizePx,dm);
            cellWidthPx = iconSizePx;
            cellHeightPx = iconSizePx + ((int) Math.ceil(fm.bottom - fm.top));
        }
        float hotseatHeightScale;
        if(Utilities.IS_IOS_LAUNCHER){
            hotseatHeightScale = SettingData.getDockHeightScale(context);
        } else {
            // The dock height level defaults to "2", which getHotseatBarHeightScale maps to 1.
            hotseatHeightScale = getHotseatBarHeightScale(MathUtils.getIntPreference(context, "pref_dock_height", "2"));
        }

        isShowDockLabel = SettingData.getShowDockAppLabel(context);
        // The bar is the content height divided by 0.67, times the height scale. With a 36 px
        // label and a 144 px icon: 180/0.67 ≈ 268 px at scale 1. Without labels the result is 214
        // px. Level 1 (0.67) brings it back to about the content height.
        if(isShowDockLabel && !isLandscape){
            hotseatBarHeightPx = (int) ((iconTextSizePx + hotseatIconSizePx) / (float) 0.67 * hotseatHeightScale) ;
            hotseatCellWidthPx = hotseatIconSizePx;
            hotseatCellHeightPx = hotseatIconSizePx + ((int) Math.ceil(fm.bottom - fm.top));
        } else {
            hotseatBarHeightPx = (int)((hotseatIconSizePx / (float) 0.67) * hotseatHeightScale);
            hotseatCellWidthPx = hotseatIconSizePx;
            hotseatCellHeightPx = defaultHotsetIconSizePx;
        }
        hotseatShowSearch = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_hotseat_search", false);
        // A search bar inside the dock adds its resource height to the bar.
        if (hotseatShowSearch) {
            hotseatBarHeightPx += res.getDimensionPixelSize(R.dimen.dynamic_grid_hotseat_search_bar_height);
        }

        // The total height of the dock area (bar, both indicators and two edge margins) is stored
        // in preferences under pref_sidebar_hotseat_height.
        int sideBarHotseatHeight = hotseatBarHeightPx +
                pageIndicatorHeightPx +
                hotseatPageIndicatorHeightPx +
                edgeMarginPx * 2;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_sidebar_hotseat_height",sideBarHotseatHeight).apply();

        // Folder cells are the desktop cell plus edge margins: three extra in width and one and a
        // half extra in height.
        folderCellWidthPx = cellWidthPx + edgeMarginPx * 3;
        folderCellHeightPx = cellHeightPx + ((int) (edgeMarginPx * 1.5f));
        folderBackgroundOffset = -edgeMarginPx;

        // The offset is negative, so the folder icon grows by two edge margins; for example, 144 +
        // 2*24 = 192 px, then 207 px under the flag. It is recomputed from iconSizePx here, so the
        // portrait scaling below applies once to a fresh value rather than on top of what
        // updateFromConfiguration left.
        folderIconSizePx = iconSizePx - 2 * folderBackgroundOffset;
        if (Utilities.IS_IOS_LAUNCHER) {
            folderIconSizePx = (int) (folderIconSizePx * 1.08f);
        }
        if (!isLandscape)
        {
            resetFolderSize(context);
        }

        // Each text size is a settings multiplier times the blended label size. The small drawer
        // size is 90% of the drawer size.
        desktopTextSize = SettingData.getDesktopTextSize(context) * iconTextSize;
        drawerTextSize = SettingData.getDrawerTextSize(context) * iconTextSize;
        drawerTextSmall = drawerTextSize * .9f;
        drawerTextDefautl = drawerTextSize;
        folderTextSize = SettingData.getFolderTextSize(context) * iconTextSize;

        float folderCellScale = SettingData.getFolderIconScale(context);
        // Only scales above 1 change the folder cells. The int fields are truncated after
        // multiplying.
        if (folderCellScale > 1)
        {
            folderCellWidthPx *= folderCellScale;
            folderCellHeightPx *= folderCellScale;
        }

        int themeAllIconFont = SettingData.getThemeAllIconFont(context);
        // A nonzero setting is turned into a stored font style string, and the setting is then
        // written back as "0", so this conversion runs once per change.
        if(themeAllIconFont != 0)
        {
            String fontStyle = "";
            switch (themeAllIconFont) {
                case 0:
                    fontStyle = "DEFAULT;NORMAL;system;null;null;";
                    break;
                case 1:
                    fontStyle = "SANS_SERIF;Light;system;null;null;";
                    break;
                case 2:
                    fontStyle = "SANS_SERIF;Condensed;system;null;null;";
                    break;
                case 3:
                    fontStyle = "SANS_SERIF;Thin;system;null;null;";
                    break;
                default:
                    fontStyle = "DEFAULT;NORMAL;system;null;null;";
            }
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    "pref_theme_select_font", fontStyle);
            PreferenceAccessor.getInstance(context).putString(PreferenceAccessor.getDefaultPrefName(context),
                    "pref_theme_all_icon_font","0");
        }
        // The typeface and its style are read after the conversion above, so they see the style
        // just stored.
        typeface = UserFonts.getTypefaceFromPref(context);
        typefaceStyle = UserFonts.getTypefaceStyleFromPref(context);

        showTransparentStatusBarH = 0;
        // Only when both the hidden notification bar setting and the transparent status bar
        // setting are on: the status bar height minus one edge margin. layout() and
        // secondSetWorkspacePadding add it to the top paddings.
        if(SettingData.getDesktopHideNotificationBar(context) && SettingData.getDesktopTransparentStatusBarClone(context))
        {
            showTransparentStatusBarH = GestureActionUtil.getStatusBarHeight(context) - edgeMarginPx;
        }
        // Created last so the badges use the final, possibly shrunk, icon size.
        mBadgeRenderer = new BadgeRenderer(iconSizePx);
    }
    /**
     * Extra top space reserved for the status bar; 0 unless the constructor sets it.
     */
    int showTransparentStatusBarH;

    /**
     * Applies the computed sizes to the launcher's views. It must run after the constructor or
     * updateFromConfiguration, because it reads their pixel fields and changes some of them
     * through secondSetWorkspacePadding.
     */
    public void layout(Launcher launcher) {
        boolean isVerticalLayout = isVerticalBarLayout();
        int overviewPaddingRight = 0;
        statusBarHeightDifference = 0;
        // Offset for the hidden status bar
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && SettingData.getDesktopHideNotificationBar(launcher)){
            // With the notification bar hidden, two edge margins are removed from the top paddings
            // below; secondSetWorkspacePadding may replace this with the full status bar height.
            statusBarHeightDifference = 2 * edgeMarginPx;
        }

        boolean isShowingHotseat = false;
        // Search bar background settings 3 and 4 set this flag. It removes the search bar's left,
        // top and bottom padding and, in portrait, the workspace side padding.
        if (SettingData.getSearchBarBg(launcher) == 3 || SettingData.getSearchBarBg(launcher) == 4) {
            isShowingHotseat = true;
        }

        final View searchBar = launcher.mSearchDropTargetBar;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) searchBar.getLayoutParams();
        // In vertical layout, the search bar becomes a full-height left column whose width is the
        // reserved search bar height.
        if (isVerticalLayout) {
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.width = searchBarSpaceHeightPx;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            searchBar.setPadding(0,
                    (2 * edgeMarginPx - statusBarHeightDifference + showTransparentStatusBarH), 0, 2 * edgeMarginPx);
        } else {
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.width = searchBarSpaceWidthPx;
            // Horizontal bar: the reserved height plus any transparent status bar space. Its top
            // padding exists only when the search bar setting is on.
            lp.height = searchBarSpaceHeightPx + showTransparentStatusBarH;
            Rect padding = getWorkspacePadding(isLandscape ? 0 : 1);
            if (isShowingHotseat) {
                searchBar.setPadding(0, 0, padding.right, 0);
            } else {
                searchBar.setPadding(padding.left,
                        SettingData.getShowSearchBar(launcher)?(2 * edgeMarginPx - statusBarHeightDifference+showTransparentStatusBarH):0,
                        padding.right,statusBarHeightDifference);
            }
        }
        searchBar.setLayoutParams(lp);

        View qsbBar = launcher.getQsbBar();
        ViewGroup.LayoutParams qsbLp = qsbBar.getLayoutParams();
        qsbLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        qsbLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        qsbBar.setLayoutParams(qsbLp);

        // The voice button proxy covers two icon widths plus half the space the search bar leaves
        // unused on each side.
        View voiceButtonProxy = (View) launcher.findViewById(R.id.voice_button_proxy);
        if (voiceButtonProxy != null && !isVerticalLayout) {
            lp = (FrameLayout.LayoutParams) voiceButtonProxy.getLayoutParams();
            lp.gravity = Gravity.END | Gravity.TOP;
            lp.width = iconSizePx * 2 + (widthPx - searchBarSpaceWidthPx) / 2;
            lp.height = searchBarSpaceHeightPx;
        }

        // Layout the workspace
        final View paged = launcher.findViewById(R.id.workspace);
        lp = (FrameLayout.LayoutParams) paged.getLayoutParams();
        lp.gravity = Gravity.CENTER;

        // Base padding for the current orientation. Its left value becomes the hotseat's base side
        // margin in portrait.
        Rect padding = getWorkspacePadding(isLandscape ? 0 : 1);

        if (!isLandscape)
        {
            hotseatWidthMargin = padding.left;
            if(Utilities.IS_IOS_LAUNCHER){
            hotseatBottomMargin = hotseatWidthMargin;
            }
        } else {
            hotseatWidthMargin = 0;
            hotseatBottomMargin = 0;
        }
        // Both margin scales are read before secondSetWorkspacePadding, because its tablet and
        // phone branches use hotseatBottomMargin times hotseatBottomMarginScale.
        hotseatBottomMarginScale = SettingData.getDockBottomMarginScale(launcher);
        hotseatWidthMarginScale = Utilities.IS_IOS_LAUNCHER ? SettingData.getDockWidthMarginScale(launcher) : switchMargin(SettingData.getDockWidthMargin(launcher));

        // Overwrites padding in place from the margin settings, may shift the workspace margins in
        // lp, and may zero hotseatBarHeightPx and the indicator heights that the hotseat and
        // indicator code below reads.
        secondSetWorkspacePadding(isLandscape ? 0 : 1,padding,launcher,lp);
        paged.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        // In portrait, the search bar background flag drops the workspace side padding.
        if (!isLandscape && isShowingHotseat) {
            paged.setPadding(0, padding.top, 0, padding.bottom);
        }

        paged.setLayoutParams(lp);
        // Layout the hotseat
        Hotseat hotseat = (Hotseat) launcher.findViewById(R.id.hotseat);
        // A disabled dock is hidden. secondSetWorkspacePadding has already set its bar height to
        // 0.
        if (!SettingData.getDockEnableDock(launcher)) {
            hotseat.setVisibility(View.GONE);
        }
        lp = (FrameLayout.LayoutParams) hotseat.getLayoutParams();
        // Vertical layout puts the hotseat in a full-height right column as wide as the bar
        // height.
        if (isVerticalLayout) {
            lp.width = hotseatBarHeightPx;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.RIGHT;
        } else {
            if (isTablet) {
                // Pad the hotseat with the workspace's padding. The layout tries to align
                // itself to the workspace
                float availWidth = widthPx - (2 * edgeMarginPx);

                float cellWidthWithoutGap = numColumns * cellWidthPx;
                int cellGap = (int) ((availWidth - cellWidthWithoutGap) / ((numColumns + 1) * 2));

                int hotseatCellWidth = (int) Math.max(0, ((int) ((numColumns - 1) * cellGap + cellWidthWithoutGap)
                        - hotseatCellWidthPx * numHotseatIcons) / (numHotseatIcons - 1));
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = hotseatBarHeightPx;
                int hotseatSide = cellGap + (2 * edgeMarginPx) + hotseatCellWidth;
                hotseat.setPadding(hotseatSide, 0,
                        hotseatSide, (2 * edgeMarginPx));
                if(Utilities.IS_IOS_LAUNCHER){
                    lp.bottomMargin = (int)(hotseatBottomMargin * hotseatBottomMarginScale);
                }
            } else {
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = hotseatBarHeightPx;
                // Phone dock side margins are the base margin times the width scale, which
                // switchMargin maps to 0, 1 or 3.
                lp.rightMargin = lp.leftMargin = (int)(hotseatWidthMargin * hotseatWidthMarginScale);
                if(Utilities.IS_IOS_LAUNCHER){
                    lp.bottomMargin = (int)(hotseatBottomMargin * hotseatBottomMarginScale);
                }
                // A dock search bar adds its resource height to the bottom padding already on the
                // hotseat.
                if (hotseatShowSearch) {
                    int l = hotseat.getPaddingLeft();
                    int t = hotseat.getPaddingTop();
                    int r = hotseat.getPaddingRight();
                    float b = hotseat.getPaddingBottom();
                    hotseat.setPadding(l, t, r, (int) (launcher.getResources().getDimension(R.dimen.dynamic_grid_search_bar_height) + b));
                }
            }
        }
        hotseat.setLayoutParams(lp);

        // Layout the page indicators
        View indicator = launcher.findViewById(R.id.page_indicator);
        if (indicator != null) {
            lp = (FrameLayout.LayoutParams) indicator.getLayoutParams();
            // The hidden indicator setting collapses the view to 0x0 instead of changing its
            // visibility.
            if (SettingData.getDesktopHideDesktopIndicator(launcher)) {
                lp.width = 0;
                lp.height = 0;
            } else {
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // Put the page indicators above the hotseat in portrait mode
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (!isVerticalLayout) {
                    // The bottom margin places the indicator above the dock: the bar height plus a
                    // resource offset, or 2.5 dp on isSixInChPhone devices. Under the flag it is
                    // the bar height plus the scaled bottom margin plus 5 dp, with side margins
                    // matching the dock.
                    int bottomOffset = (int) launcher.getResources().getDimension(R.dimen.page_indicator_bottom_margin);
                    if (Utilities.isSixInChPhone(launcher)){
                        bottomOffset = Utilities.pxFromDp(2.5f, launcher.getResources().getDisplayMetrics());
                    }
                    if (Utilities.IS_IOS_LAUNCHER) {
                        lp.rightMargin = lp.leftMargin = hotseatWidthMargin;
                        bottomOffset = hotseatBarHeightPx + (int)(hotseatBottomMargin * hotseatBottomMarginScale) + Utilities.pxFromDp(5, launcher.getResources().getDisplayMetrics());
                    } else {
                        bottomOffset = hotseatBarHeightPx + bottomOffset;
                    }
                    lp.bottomMargin = bottomOffset;
                }
            }
            indicator.setLayoutParams(lp);
        }

        // Layout the overview panel
        if (!isLandscape)
        {
            boolean show = SettingData.getShowDockAppLabel(launcher);
            boolean hideDock = SettingData.getDockEnableDock(launcher);

            View overview = launcher.findViewById(R.id.overview_panel);
            ViewGroup.LayoutParams overviewLp = overview.getLayoutParams();
            int statueBarHeight = 0;
            Resources res = launcher.getResources();
            // The system status bar dimension is looked up by name. getIdentifier returns 0 when
            // it is missing, so the height then stays 0.
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statueBarHeight = res.getDimensionPixelSize(resourceId);
            }

            int searchHeight = SettingData.getShowSearchBar(launcher) ? searchBarSpaceHeightPx : 0;

            int navBarHeight = 0;
            if (Utilities.isHasNavigationBar(launcher)) {
                navBarHeight = Utilities.getNavBarHeight(res);
            }
            // The edit-mode workspace is a resource percentage of the height left after paddings
            // and system bars; the search height is added back. For example, with heightPx 2100,
            // status bar 100, top 200, bottom 400, search 200 and 70%: 1600 * 0.7 = 1120 px.
            int avaliableHeight = heightPx - (padding.top - searchHeight) - padding.bottom - statueBarHeight - navBarHeight;
            int workspaceHeight = (int) (avaliableHeight * 1f * (res.getInteger(R.integer.config_workspaceOverviewEditModeShrinkPercentage) / 100f));

            int cellLayoutOverviewModeAvailableHeight = heightPx  - statueBarHeight - navBarHeight;
            // Half the height removed by the same shrink. With 2000 px available and 70%, (2000 -
            // 1400)/2 = 300, so the top is 300 + 200 = 500 and the panel gets 2000 - 1120 - 500 =
            // 380 px minus the 100 px status bar, which is 280 px.
            int cellLayoutOverviewModeHorizontalPadding = (cellLayoutOverviewModeAvailableHeight - (int) (cellLayoutOverviewModeAvailableHeight * 1f * (res.getInteger(R.integer.config_workspaceOverviewEditModeShrinkPercentage) / 100f))) / 2;
            int cellLayoutOverviewModePaddingTop = cellLayoutOverviewModeHorizontalPadding + padding.top;
            int cellLayoutOverviewModeHeight = cellLayoutOverviewModeAvailableHeight - workspaceHeight - cellLayoutOverviewModePaddingTop;
            overviewLp.height = cellLayoutOverviewModeHeight - statueBarHeight;

            overview.setPadding(0, 0, 0, 0);

            View delePanel = launcher.findViewById(R.id.overview_dele_home_panel);
            ViewGroup.LayoutParams deleLp = delePanel.getLayoutParams();
            int verticalOffset = res.getDimensionPixelSize(R.dimen.overview_mode_page_offset);
            if (Utilities.IS_IOS_LAUNCHER) {
                verticalOffset -= Utilities.pxFromDp(8, res.getDisplayMetrics());
            }
            // When the dock setting and the dock label setting are both on, the offset grows by
            // 20%. The panel height also includes half the workspace top padding and the status
            // bar.
            int navigationBarMargin = hideDock && show ? (int) (verticalOffset * 1.2f) : verticalOffset;
            int finalHeight = statueBarHeight + navigationBarMargin;
            deleLp.height = padding.top / 2 + finalHeight;
        } else {
            Resources res = launcher.getResources();
            // Landscape only: finds out whether a navigation bar is present. The platform config
            // flag is the starting answer.
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            int navigationBarHeight = 0;
            if (resourceId > 0) {
                boolean hasNav = false;
                int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
                if (id > 0) {
                    hasNav = res.getBoolean(id);
                }
                try {
                    Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                    Method m = systemPropertiesClass.getMethod("get", String.class);

                    // Reads a system property by reflection. "1" clears the flag and "0" sets it;
                    // any other value keeps the config answer.
                    String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

                    if ("1".equals(navBarOverride)) {
                        hasNav = false;
                    } else if ("0".equals(navBarOverride)) {
                        hasNav = true;
                    }
                    // On one Build.BRAND value, from API 26, a nonzero global setting also sets
                    // the flag.
                    if (TextUtils.equals("Xiaomi", Build.BRAND) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            && Settings.Global.getInt(LauncherApplication.getContext().getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                        hasNav = true;
                    }
                } catch (Exception e) {
                    // keep the value read from the resources
                }
                // The bar height counts only when a bar is present. A height of 0 switches the
                // overview padding to its resource values below.
                if (hasNav) {
                    navigationBarHeight = res.getDimensionPixelSize(resourceId);
                }
            }
            boolean isNewPhone = Utilities.isSmallPhone(launcher);
            // Without the search bar, right padding is applied to both panels.
            // overviewPaddingRight stays 0 in this method, so the resource value is used only on
            // isSmallPhone devices or when no navigation bar was found.
            if(!SettingData.getShowSearchBar(launcher)){
                View panel = (View) launcher.mOverviewPanel;
                int right = overviewPaddingRight;
                if (isNewPhone) {
                    right = res.getDimensionPixelOffset(R.dimen.overview_panel_padding_right);
                }
                if (navigationBarHeight == 0) {
                    right = res.getDimensionPixelOffset(R.dimen.overview_panel_padding_right);
                }
                int bottom = res.getDimensionPixelOffset(R.dimen.overview_panel_padding_bottom);
                panel.setPadding(panel.getPaddingLeft(), panel.getPaddingTop(), right, bottom);
                panel = (View) launcher.getOverviewDelePanel();
                panel.setPadding(panel.getPaddingLeft(), panel.getPaddingTop(), right, panel.getPaddingBottom());
            } else {
                View panel = (View) launcher.mOverviewPanel;
                // With the search bar shown, left padding is applied instead: 0 on isSmallPhone
                // devices, otherwise the resource value. It is 0 again when no navigation bar was
                // found.
                int left = isNewPhone ? 0 : res.getDimensionPixelOffset(R.dimen.overview_panel_padding_left);
                if (navigationBarHeight == 0) {
                    left = overviewPaddingRight;
                }
                int bottom = res.getDimensionPixelOffset(R.dimen.overview_panel_padding_bottom);
                panel.setPadding(left, panel.getPaddingTop(), panel.getPaddingRight(), bottom);
                View delePanel = launcher.getOverviewDelePanel();
                delePanel.setPadding(left, delePanel.getPaddingTop(), panel.getPaddingRight(), delePanel.getPaddingBottom());
            }
        }
        // Emptied at the end of every layout pass.
        Utilities.S_ICON_SIZE_MAP.clear();
    }

    /**
     * Rewrites workspacePadding from the desktop margin settings and returns the same Rect.
     * Orientation 0 is landscape. Side effects: it can zero page indicator heights and
     * hotseatBarHeightPx, replace statusBarHeightDifference, and shift lp's left and right
     * margins.
     */
    public Rect secondSetWorkspacePadding(int orientation, Rect workspacePadding,Launcher launcher,FrameLayout.LayoutParams lp) {
        int navHeight = 0;
        boolean isLandscape = orientation == 0;
        boolean rotateSeascapeLayout = isLandscape && transposeLayoutWithOrientation;
        boolean searchState = SettingData.getShowSearchBar(launcher);
        // Stored levels "0", "1" and "2" become rates 0, 1 and 3 through switchMargin. The default
        // "1" keeps a single edge margin.
        float widthRate = switchMargin(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(launcher)
                .getString("pref_desktop_horizontal_margin", "1")));
        float heightRate = switchMargin(Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(launcher)
                .getString("pref_desktop_vertical_margin", "1")));
        // -1 cancels one margin unit in the phone bottom padding. It becomes 0, adding that unit
        // back, only when the dock is disabled and the indicator is hidden.
        float reduce = -1f;
        if(SettingData.getDesktopHideDesktopIndicator(launcher)){
            pageIndicatorHeightPx = 0;
            hotseatPageIndicatorHeightPx = 0;
        }
        // With no dock, the rotated layout shifts the workspace by a third of the old bar height
        // before the bar height is zeroed.
        if(!SettingData.getDockEnableDock(launcher)){
            if (rotateSeascapeLayout) {
                lp.rightMargin -= hotseatBarHeightPx / 3;
                lp.leftMargin += hotseatBarHeightPx / 3;
            }
            hotseatBarHeightPx = 0;
            if(SettingData.getDesktopHideDesktopIndicator(launcher)){
                reduce = 0f;
            }
        }
        // Offset for the hidden status bar
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && SettingData.getDesktopHideNotificationBar(launcher))
        {
            // With the notification bar hidden and no search bar, the whole status bar height is
            // taken from the top padding.
            if(!SettingData.getShowSearchBar(launcher))
            {
                statusBarHeightDifference = GestureActionUtil.getStatusBarHeight(launcher);
            }
        }
        if (rotateSeascapeLayout) {
            // Phones in rotated layout reserve the navigation bar on the right. If the dimension
            // lookup throws, navHeight stays 0.
            try{
                int navBarSize = launcher.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height);
                if(!isTablet && !isLargeTablet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    navHeight = navBarSize;
                }
            }catch (Exception e){}
            // Rotated layout puts the search bar column on the left and the hotseat column plus
            // navigation bar on the right. Its bottom reserves two page indicator heights.
            if (searchState) {
                workspacePadding.set(searchBarSpaceHeightPx + (int)((widthRate - 1) * edgeMarginPx),
                        (int)(heightRate * edgeMarginPx-statusBarHeightDifference+showTransparentStatusBarH),
                        (int)(hotseatBarHeightPx + widthRate * edgeMarginPx) + navHeight,
                          (int)(heightRate * edgeMarginPx) + 2 * pageIndicatorHeightPx);
            } else {
                // Without the search bar, the workspace shifts left by a third of the reserved
                // search bar height.
                lp.rightMargin += searchBarSpaceHeightPx / 3;
                lp.leftMargin -= searchBarSpaceHeightPx / 3;
                workspacePadding.set((int)(widthRate * edgeMarginPx),
                        (int)(heightRate * edgeMarginPx-statusBarHeightDifference+showTransparentStatusBarH),
                        (int) (hotseatBarHeightPx +(widthRate * edgeMarginPx))+navHeight,
                        (int) (heightRate * edgeMarginPx) + 2 * pageIndicatorHeightPx);
            }

        } else if (isTablet) {
            int availableWidth = (orientation == 0)
                    ? Math.max(widthPx, heightPx)
                    : Math.min(widthPx, heightPx);
            // Tablets use the width rate times the edge margin on both sides. The bottom stacks
            // the bar, its scaled bottom margin and both indicators.
            int sidePadding = (int)(widthRate * edgeMarginPx);
            if (searchState) {
                workspacePadding.set(sidePadding,
                        searchBarSpaceHeightPx + (int)((heightRate - 1) * edgeMarginPx)-statusBarHeightDifference+showTransparentStatusBarH,
                        sidePadding,
                        hotseatBarHeightPx + (int)(hotseatBottomMargin * hotseatBottomMarginScale) +
                                pageIndicatorHeightPx + hotseatPageIndicatorHeightPx);
            } else {
                workspacePadding.set(sidePadding,
                        (int)(edgeMarginPx * heightRate)-statusBarHeightDifference+showTransparentStatusBarH,
                        sidePadding,
                        hotseatBarHeightPx + (int)(hotseatBottomMargin * hotseatBottomMarginScale) +
                                pageIndicatorHeightPx + hotseatPageIndicatorHeightPx);
            }

        } else {
                // navHeight is set only in the rotated branch, so without the flag this term is 0;
                // with the flag it is 20 dp.
                int sysNavBarHeight = Utilities.IS_IOS_LAUNCHER
                        ? Utilities.pxFromDp(20, launcher.getResources().getDisplayMetrics()) : navHeight;
                // Phone margins are multiples of the side margin minus the widget padding. For
                // example, a 48 px margin with 8 px widget padding gives 40 px sides at rate 1. At
                // heightRate 3 with reduce -1, the bottom gains 2*40 = 80 px.
                float cellValue = desiredWorkspaceLeftRightMarginPx - defaultWidgetPadding.left;
                workspacePadding.set((int)(widthRate * cellValue),
                        (searchState ? searchBarSpaceHeightPx + (int)((heightRate - 1) * cellValue) : (int)(cellValue * heightRate))-statusBarHeightDifference+showTransparentStatusBarH,
                        (int)(widthRate * cellValue), sysNavBarHeight +
                                hotseatBarHeightPx + (int)(hotseatBottomMargin * hotseatBottomMarginScale)+
                                pageIndicatorHeightPx + hotseatPageIndicatorHeightPx +
                                (int) ((heightRate + reduce)* cellValue));

        }
        return workspacePadding;
    }

    /**
     * Maps a margin level to a multiplier: 0 gives 0, 1 gives 1, 2 gives 3. Any other level gives
     * 1.
     */
    private float switchMargin(int level){
        float marginRate = 1;
        switch (level){
            case 0:
                marginRate = 0f;
                break;
            case 1:
                marginRate = 1f;
                break;
            case 2:
                marginRate = 3f;
                break;
        }
        return marginRate;
    }

    /**
     * Maps the dock height level to a scale: 1 gives 0.67, 2 gives 1, 3 gives 1.5. Any other level
     * gives 1. Level 1 cancels the 1/0.67 factor in the bar height.
     */
    private float getHotseatBarHeightScale(int level){
        float heightRate = 1f;
        switch (level){
            case 1:
                heightRate = 0.67f;
                break;
            case 2:
                heightRate = 1f;
                break;
            case 3:
                heightRate = 1.5f;
        }
        return heightRate;
    }

    /**
     * Refreshes the orientation, display sizes, hotseat bar, margins, all-apps grid and folder
     * sizes. It expects iconSizePx, iconTextSizePx and the hotseat icon sizes to be set already.
     * isLauncherItemsChange allows missing drawer grid defaults to be computed and stored.
     */
    void updateFromConfiguration(Resources resources, int wPx, int hPx,
                                 int awPx, int ahPx, Context context, boolean isLauncherItemsChange) {

        isLandscape = resources.getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;

        isTablet = resources.getBoolean(R.bool.is_tablet);
        isLargeTablet = resources.getBoolean(R.bool.is_large_tablet);
        widthPx = wPx;
        heightPx = hPx;
        availableWidthPx = awPx;
        availableHeightPx = ahPx;

        Paint p = new Paint();
        p.setTextSize(iconTextSizePx);
        Paint.FontMetrics fm = p.getFontMetrics();

        float hotseatHeightScale;
        if(Utilities.IS_IOS_LAUNCHER){
            hotseatHeightScale = SettingData.getDockHeightScale(context);
        } else {
            int hotseatheight = SettingData.getDockHeight(context);
            hotseatHeightScale = getHotseatBarHeightScale(hotseatheight);
        }

        isShowDockLabel = SettingData.getShowDockAppLabel(context);
        // Same bar height rule as in the constructor. Here the dock search bar adds height only in
        // portrait.
        if(isShowDockLabel && !isLandscape){
            hotseatBarHeightPx = (int) ((iconTextSizePx + hotseatIconSizePx) / (float) 0.67 * hotseatHeightScale) ;
            hotseatCellWidthPx = hotseatIconSizePx;
            hotseatCellHeightPx = hotseatIconSizePx + ((int) Math.ceil(fm.bottom - fm.top));
        } else {
            hotseatBarHeightPx = (int)((hotseatIconSizePx / (float) 0.67) * hotseatHeightScale);
            hotseatCellWidthPx = hotseatIconSizePx;
            hotseatCellHeightPx = defaultHotsetIconSizePx;
        }
        if (hotseatShowSearch && !isLandscape) {
            hotseatBarHeightPx += resources.getDimensionPixelSize(R.dimen.dynamic_grid_hotseat_search_bar_height);
        }
        // The margin is recomputed before the padding, because the phone branch of
        // getWorkspacePadding reads it.
        desiredWorkspaceLeftRightMarginPx = calculateWorkspacePaddingLeftRight(context);
        Rect padding = getWorkspacePadding(isLandscape ? 0 : 1);
        if (!isLandscape)
        {
            hotseatWidthMargin = padding.left;
            if(Utilities.IS_IOS_LAUNCHER){
            hotseatBottomMargin = hotseatWidthMargin;
            }
        } else {
            hotseatWidthMargin = 0;
            hotseatBottomMargin = 0;
        }

        hotseatBottomMarginScale = SettingData.getDockBottomMarginScale(context);
        hotseatWidthMarginScale = Utilities.IS_IOS_LAUNCHER ? SettingData.getDockWidthMarginScale(context) : switchMargin(SettingData.getDockWidthMargin(context));

        int pageIndicatorHeight = resources.getDimensionPixelSize(
                R.dimen.apps_customize_page_indicator_offset);
        int pageIndicatorMarginBottom = resources.getDimensionPixelSize(
                R.dimen.apps_customize_tab_bar_height) +
                resources.getDimensionPixelSize(R.dimen.apps_customize_tab_bar_margin_top);

        // Landscape rows are the rows that fit into the height below the tab bar and indicator.
        // For example, (1000 - 100 - 40 - 96)/(144 + 36 + 48) = 764/228 = 3 rows.
        if (isLandscape) {
            allAppsNumRows = (availableHeightPx -
                    pageIndicatorMarginBottom -
                    pageIndicatorHeight -
                    edgeMarginPx * 4) /
                    (iconSizePx + iconTextSizePx + edgeMarginPx * 2);
        } else {
            // All Apps height
            allAppsNumRows = (int) numRows + 1;

            // Search bar
            searchBarSpaceMaxWidthPx = resources.getDimensionPixelSize(
                    R.dimen.dynamic_grid_search_bar_max_width);
            searchBarHeightPx =
                    resources.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_height);
            searchBarSpaceWidthPx = Math.min(searchBarSpaceMaxWidthPx, widthPx);
            searchBarSpaceHeightPx = searchBarHeightPx + (2 * edgeMarginPx);
        }

        // Columns fit icon plus two edge margins into the width left after padding. For example,
        // (1080 - 80 - 48)/192 gives 4.
        allAppsNumCols = (availableWidthPx -
                padding.left -
                padding.right -
                edgeMarginPx * 2) /
                (iconSizePx + edgeMarginPx * 2);

        // Folder sizes are rebuilt from scratch so that repeated calls do not compound the scaling
        // below. cellWidthPx and cellHeightPx are still 0 during the first call from the
        // constructor, which later rebuilds the folder cells itself.
        folderIconSizePx = iconSizePx - 2 * folderBackgroundOffset;
        if (Utilities.IS_IOS_LAUNCHER) {
            folderIconSizePx = (int) (folderIconSizePx * 1.08f);
        }

        folderCellWidthPx = cellWidthPx + edgeMarginPx * 3;
        folderCellHeightPx = cellHeightPx + ((int) (edgeMarginPx * 1.5f));

        // Landscape phones scale the folder icon by 0.98 (1.0 on isSmallPhone devices, 1.05 for
        // preview backgrounds 5 and 7) and the folder cells by 0.9.
        if (isLandscape && !isTablet) {
            float kFolderBackgroundRatio;
            float shrink = Utilities.isSmallPhone(context) ? 1.0f : 0.98f;
            if (SettingData.getFolderPreviewBackground(context) == 5 ||
                    SettingData.getFolderPreviewBackground(context) == 7) {
                shrink = 1.05f;
            }
            kFolderBackgroundRatio = shrink;
            folderIconSizePx *= kFolderBackgroundRatio;
            kFolderBackgroundRatio = 0.9f;
            folderCellWidthPx *= kFolderBackgroundRatio;
            folderCellHeightPx *= kFolderBackgroundRatio;
        }
        else
        {
            resetFolderSize(context);
        }

        // A stored drawer default of 0 marks it as not yet computed. If any of the four is 0, all
        // four are computed again.
        if (isLauncherItemsChange && (SettingData.getDrawerDefaultSize(context, "pref_drawer_grid_row_sizepref_default_size") == 0
                || SettingData.getDrawerDefaultSize(context, "pref_drawer_grid_cloumn_sizepref_default_size") == 0
                || SettingData.getDrawerDefaultSize(context, "pref_drawer_landscape_grid_row_sizepref_default_size") == 0
                || SettingData.getDrawerDefaultSize(context, "pref_drawer_landscape_grid_cloumn_sizepref_default_size") == 0)) {
            if (isPhone()) {
                allAppsPortraitGridNumRows = 5;
                allAppsPortraitGridNumCols = 4;
                // Portrait starts at 5x4, with one more row on six-inch or all-screen devices.
                // Landscape rows are measured against availableWidthPx and landscape columns
                // against availableHeightPx, as if the display were rotated.
                if(Utilities.isSixInChPhone(context) || Utilities.isAllScreenDevice(context)){
                    allAppsPortraitGridNumRows +=1;
                }

                allAppsLandscapeGridNumRows = (availableWidthPx - pageIndicatorMarginBottom - pageIndicatorHeight - (4 * edgeMarginPx))
                        / (iconSizePx + iconTextSizePx + edgeMarginPx * 2);
                allAppsLandscapeGridNumCols = (availableHeightPx -
                        padding.top -
                        padding.bottom -
                        edgeMarginPx * 2) /
                        (iconSizePx + edgeMarginPx * 2);
            } else if (isLargeTablet) {
                allAppsPortraitGridNumRows = 6;
                allAppsPortraitGridNumCols = 5;
                allAppsLandscapeGridNumRows = 5;
                allAppsLandscapeGridNumCols = 6;
            } else {
                // Other tablets follow the desktop grid. For example, 5 rows and 6 columns give
                // portrait 5x5 and landscape 4 rows by 6 columns.
                allAppsPortraitGridNumRows = (int)numRows;
                allAppsPortraitGridNumCols = (int)numColumns - 1;
                allAppsLandscapeGridNumRows = allAppsPortraitGridNumCols;
                allAppsLandscapeGridNumCols = allAppsPortraitGridNumRows + 1;
                allAppsLandscapeGridNumRows --;
            }
            // Portrait rows are raised to at least 5. Each value is stored only when nonzero, so a
            // zero result leaves its stored 0 in place and the next call computes it again.
            if (allAppsPortraitGridNumRows != 0) {
                allAppsPortraitGridNumRows = allAppsPortraitGridNumRows >= 5 ? allAppsPortraitGridNumRows : 5;
                SettingData.setDrawerDefaultSize(context, "pref_drawer_grid_row_sizepref_default_size", allAppsPortraitGridNumRows);
            }

            if (allAppsPortraitGridNumCols != 0) {
                SettingData.setDrawerDefaultSize(context, "pref_drawer_grid_cloumn_sizepref_default_size", allAppsPortraitGridNumCols);
            }

            if (allAppsLandscapeGridNumRows != 0) {
                SettingData.setDrawerDefaultSize(context, "pref_drawer_landscape_grid_row_sizepref_default_size", allAppsLandscapeGridNumRows);
            }

            if (allAppsLandscapeGridNumCols != 0) {
                SettingData.setDrawerDefaultSize(context, "pref_drawer_landscape_grid_cloumn_sizepref_default_size", allAppsLandscapeGridNumCols);
            }
        }


    }

    /**
     * Scales folderIconSizePx by a factor chosen from the preview background and style settings.
     * Callers reset the field before calling, because repeated calls would compound.
     */
    private void resetFolderSize(Context context) {
        boolean smallPhone = Utilities.isSmallPhone(context);
        float folderHeightScale;
        // Backgrounds other than 5 and 7 use 0.95, or 0.86 with preview style 6. For example, 192
        // px becomes 182 after truncation.
        if (SettingData.getFolderPreviewBackground(context) != 5 &&
                SettingData.getFolderPreviewBackground(context) != 7) {
            folderHeightScale = 0.95f;
            if (SettingData.getFolderPreviewStyle(context) == 6) {
                folderHeightScale = 0.86f;
            }
        } else {
            // Backgrounds 5 and 7 use 1.08 on isSmallPhone devices and 0.97 otherwise. Style 6
            // brings both to 0.88.
            folderHeightScale = smallPhone ? 1.08f : 0.97f;
            if (SettingData.getFolderPreviewStyle(context) == 6){
                folderHeightScale = (float) (folderHeightScale - (smallPhone ? 0.2f : 0.09));
            }
        }
        folderIconSizePx *= folderHeightScale;
    }

    /** Side padding that spreads the icon columns evenly in iOS portrait mode. */
    private int calculateWorkspacePaddingLeftRight(Context context) {
        // The column count is used as the cell count, and the leftover width is split into columns
        // + 1 gaps. For example, 1080 px with 4 icons of 144 px at scale 1 leaves 504/5 = 100
        // gaps, so each side gets 50 px plus the widget padding. Other cases keep the current
        // value.
        if (Utilities.IS_IOS_LAUNCHER && isLandscape == false) {
            int cellGap = SettingData.getDesktopGridColumn(context);
            float availableWidthPx = (int) ((widthPx - SettingData.getDesktopIconScale(context) * iconSizePx * cellGap) / (cellGap + 1));
            return (int) (availableWidthPx * 0.5f + defaultWidgetPadding.left);
        }
        return desiredWorkspaceLeftRightMarginPx;
    }

    /**
     * Builds a new Rect from the current fields; orientation 0 is landscape. layout() passes the
     * result to secondSetWorkspacePadding, which rewrites it.
     */
    Rect getWorkspacePadding(int orientation) {
        Rect padding = new Rect();
        if (orientation == 0 && transposeLayoutWithOrientation) {
            // Rotated layout: the search bar column on the left, the hotseat column on the right,
            // and one edge margin above and below.
            padding.set(searchBarSpaceHeightPx, edgeMarginPx,
                    hotseatBarHeightPx, edgeMarginPx);
        } else if (isTablet) {
            // For pagedViews, we ensure that we have equal space on either side of the
            // workspace divided into numColumns cells
            int availableWidth = (orientation == 0)
                    ? Math.max(widthPx, heightPx)
                    : Math.min(widthPx, heightPx);
            float cellWidthWithoutPadding = cellWidthPx * numColumns;
            // Half of an even gap per cell boundary. For example, (1600 - 48 - 720)/12 = 69, so
            // each side is 24 + 69 = 93 px.
            int gap = (int) ((availableWidth - (2 * edgeMarginPx) -
                    cellWidthWithoutPadding) / ((numColumns + 1) * 2));

            padding.set(edgeMarginPx + gap, searchBarSpaceHeightPx,
                    edgeMarginPx + gap, hotseatBarHeightPx + pageIndicatorHeightPx + hotseatPageIndicatorHeightPx);
        } else {
            // Phone sides are the desired margin minus the widget padding. The top reserves the
            // search bar; the bottom stacks the hotseat and both indicators.
            padding.set(desiredWorkspaceLeftRightMarginPx - defaultWidgetPadding.left,
                    searchBarSpaceHeightPx + workSpacePaddingTopOffset,
                    desiredWorkspaceLeftRightMarginPx - defaultWidgetPadding.right,
                    hotseatBarHeightPx + pageIndicatorHeightPx + hotseatPageIndicatorHeightPx);
        }
        return padding;
    }

    public boolean isVerticalBarLayout() {
        // True only in landscape with the transpose resource flag set.
        return isLandscape && transposeLayoutWithOrientation;
    }

    /**
     * Returns the smallest density bucket whose 48-unit icon is larger than requiredSize, or the
     * highest bucket if none is larger.
     */
    public static int getLauncherIconDensity(int requiredSize) {
        int[] densityBuckets = new int[] {
                DisplayMetrics.DENSITY_LOW,
                DisplayMetrics.DENSITY_MEDIUM,
                DisplayMetrics.DENSITY_TV,
                DisplayMetrics.DENSITY_HIGH,
                DisplayMetrics.DENSITY_XHIGH,
                DisplayMetrics.DENSITY_XXHIGH,
                DisplayMetrics.DENSITY_XXXHIGH
        };

        int density = densityBuckets[densityBuckets.length - 1];
        // Walks from the highest bucket down; every bucket that is still large enough overwrites
        // the result, so the last match is the smallest. For example, 144 px: xxhigh gives exactly
        // 144, which is not larger, so xxxhigh (192) wins. For 100 px, xxhigh (144) wins.
        for (int i = densityBuckets.length - 1; i >= 0; i--) {
            float expectedSize = densityBuckets[i] * 48f / DisplayMetrics.DENSITY_DEFAULT;
            if (expectedSize > requiredSize) {
                density = densityBuckets[i];
            }
        }

        return density;
    }

    public void addLauncherLayoutChangedListener(LauncherLayoutChangeListener listener) {
        // Adding the same listener twice keeps one entry.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeLauncherLayoutChangedListener(LauncherLayoutChangeListener listener) {
        // Removing a listener that is not registered does nothing.
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    boolean isPhone() {
        // True when neither the tablet flag nor the large tablet flag is set.
        return !isTablet && !isLargeTablet;
    }

    /**
     * Set only by the profile constructor, from the truncated desktop grid size.
     */
    int folderNumRows;
    int folderNumColumns;

    /**
     * Label typeface and style, read from preferences at the end of the measuring constructor.
     */
    public Typeface typeface;
    public float drawerTextSize;
    public int typefaceStyle;
    float drawerTextSmall;
    /**
     * Copy of drawerTextSize taken when the sizes are computed.
     */
    float drawerTextDefautl;
    public float desktopTextSize;
    float folderTextSize;

    final float dist(PointF p0, PointF p1) {
        // Square root of the value that MathUtils.scaleAndOffset builds from the y values, their
        // difference and the squared x difference. The comparator and weight() use it as the
        // distance between a profile's size and the display size.
        return (float) Math.sqrt(MathUtils.scaleAndOffset(p1.y, p0.y, p1.y - p0.y, (p1.x - p0.x) * (p1.x - p0.x)));
    }

    /**
     * Inverse-distance weight: for example, a distance of 2 at power 5 gives 1/32. A zero distance
     * returns infinity, which the constructor treats as an exact profile match.
     */
    private float weight(PointF a, PointF b, float pow) {
        float d = dist(a, b);
        if (d == 0f) {
            return Float.POSITIVE_INFINITY;
        }
        return (float) (1f / Math.pow(d, pow));
    }

    /**
     * Badge renderer sized to the final desktop icon size in pixels.
     */
    public BadgeRenderer mBadgeRenderer;

}
