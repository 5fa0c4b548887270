/*
 * Presents the launcher's edit-mode tray as a paged view that shows one content type at a time
 * (tools and apps, widgets or wallpapers) and turns taps and drags on its entries into workspace
 * additions, setup activities or wallpaper changes. setup must run before the first data-ready
 * measure, because it supplies mLauncher and the drag controller and registers the broadcast
 * receiver. The constructor fills the tool, widget and wallpaper lists, setApps supplies apps, and
 * the first onMeasure with data fixes grid sizes and page counts. syncPages then builds empty
 * pages, syncPageItems fills them, and widget previews arrive from background tasks tracked in
 * mRunningTasks. Provider widgets are preloaded on short press and released by
 * cleanupWidgetPreloading, while KK widgets that need a setup step wait in mPendingAddKKWidgetInfo
 * until selectWidget receives the matching broadcast.
 */
package com.jallevia.launcher;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.colorpicker.ColorPickerPreference;
import com.welrovan.select.view.BaseRecyclerViewScrubber;
import com.model.x.launcher.R;
import com.jallevia.launcher.data.DrawerSortByFavoriteManager;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.util.GestureActionUtil;
import com.jallevia.launcher.widget.PendingAddShortcutInfo;
import com.jallevia.launcher.widget.PendingAddWidgetInfo;
import com.jallevia.wallpaper.EditModeWallpapers;
import com.jallevia.wallpaper.TransparentWpaperService;
import com.jallevia.widget.clock.ClockSettingActivity;
import com.jallevia.widget.freestyle.FreeStyleSelectStyleActivity;
import com.jallevia.widget.rahmen.PhotoFrameWidget;
import com.jallevia.widget.rahmen.SelectRahmenActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.util3.SizeFormatter;

/**
 * Registers itself as drag source and as click, key and short-press listener on every entry it
 * inflates, so events from tool icons, widget tiles and wallpaper tiles all come back to the
 * methods below.
 */
public class EditModePagedView extends PagedViewWithDraggableItems implements DragSource, View.OnClickListener,
        View.OnKeyListener, PagedViewIcon.PressedCallback, PagedViewWidget.ShortPressListener,
        BaseRecyclerViewScrubber.ScrubberListener {

    /**
     * Tool entries built in the constructor; each carries a specialTag that onClick switches on.
     * The list stays empty when Utilities.IS_IOS_LAUNCHER is set.
     */
    ArrayList<AppInfo> mTools;
    /**
     * Installed apps handed in by setApps. onMeasure waits for this list to be non-empty before it
     * treats the data as ready and builds pages.
     */
    ArrayList<AppInfo> mApps;
    /**
     * Widget entries of mixed types (provider infos, resolve infos or LauncherAppWidgetInfo),
     * which syncPageItems tells apart with instanceof. After the constructor the three placeholder
     * actions sit at the front.
     */
    ArrayList<Object> mWidgets;
    /**
     * Wallpaper entries from EditModeWallpapers, laid out by syncWallpaperPageItems and handled by
     * their type in onClick.
     */
    ArrayList<Object> mWallpapers;

    /**
     * Page counts derived by updatePageCounts; syncPages creates exactly this many pages for the
     * active content type and getCurrentPageDescription reports them as the total.
     */
    private int mNumToolsPages;
    private int mNumWidgetPages;
    private int mNumAppsPages;
    private int mNumToolsAndAppsPages;
    private int mNumWallpaperPages;

    /**
     * Widgets per row and per column on a widget page; with the constructor's 2 by 1 each widget
     * page holds two tiles.
     */
    int mWidgetCountX;
    private int mWidgetCountY;
    /**
     * Wallpaper grid of 3 by 1, so each wallpaper page holds three tiles.
     */
    private int mWallpaperCountX;
    private int mWallpaperCountY;

    /**
     * Measured size minus this view's padding, set in onMeasure. Pages are measured against it
     * with AT_MOST, and widget and wallpaper cell sizes are cut from it.
     */
    private int mContentWidth;
    private int mContentHeight;

    /**
     * Pixel gap between wallpaper cells; syncWallpaperPageItems uses it for the horizontal and the
     * vertical gap alike.
     */
    private int mWallpaperWidthGap;
    /**
     * Widget cell gaps, both set to the device profile's edge margin in the constructor.
     */
    private int mWidgetWidthGap;
    private int mWidgetHeightGap;

    private final LayoutInflater mLayoutInflater;
    private final PackageManager mPackageManager;

    /**
     * Item index whose page is shown after the first data-ready measure; -1 means start at page 0.
     * onPageEndMoving resets it to -1 after any page move.
     */
    private int mSaveInstanceStateItemIndex = -1;
    /**
     * Last icon reported through iconPressed, kept so its pressed look can be reset when another
     * icon is pressed.
     */
    private PagedViewIcon mPressedIcon;

    boolean mInTransition;

    /**
     * Selects which lists syncPages and syncPageItems show; the branches that read it throw for a
     * value they do not know.
     */
    ContentType mContentType = ContentType.TOOL_AND_APPS;

    protected IconCache mIconCache;
    /**
     * Reused canvas for drawing shortcut icons into drag bitmaps in beginDragging; its bitmap is
     * detached again after each use so the canvas holds no reference to a recycled bitmap.
     */
    private Canvas mCanvas;
    private DragController mDragController;

    /**
     * Runnables posted by onShortPress, kept in fields so cleanupWidgetPreloading can remove them
     * if the press ends before they have run.
     */
    private Runnable mInflateWidgetRunnable = null;
    private Runnable mBindWidgetRunnable = null;
    /**
     * Completes KK widget additions started in onClick. The frame, free style and search actions
     * are accepted only when their id extra equals the provider's next new item id and
     * mPendingAddKKWidgetInfo is set, so a broadcast meant for another item is ignored and leaves
     * the pending entry for a matching one.
     */
    private BroadcastReceiver selectWidget = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "com.xmodel.rahmen.ACTION_SELECT_RAHMEN_TO_PHOTO")) {
                    int widgetId = intent.getIntExtra("widget_id", -1);
                    boolean isDropWidget = intent.getBooleanExtra("is_drop_widget", false);
                    int nextItemId = (int) LauncherAppState.getLauncherProvider().getNextNewItemId();
                    if (widgetId != nextItemId || mPendingAddKKWidgetInfo == null) return;
                    // With the drop flag set, the widget goes to the cell the workspace last chose
                    // as target; a null target makes createCustomWidget fall back to {-1, -1} and
                    // pick a free spot.
                    int[] target = isDropWidget ? mLauncher.mWorkspace.mTargetCell : null;
                    // Photo selection starts only when the widget really landed on the workspace,
                    // using the same id that SelectRahmenActivity was started with.
                    final boolean added = createCustomWidget(mPendingAddKKWidgetInfo.info, mPendingAddKKWidgetInfo, target);
                    if (added) {
                        PhotoFrameWidget.startPhotoSelection(mLauncher, widgetId);
                    }
                    // Cleared whether or not the add succeeded, so a repeated broadcast cannot add
                    // the same entry twice.
                    mPendingAddKKWidgetInfo = null;
                    SizeFormatter.trackEventWithType(mLauncher, "Widget", "Add frame widget");
                } else if (TextUtils.equals(action, "com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE")) {
                    int appWidgetId = intent.getIntExtra("appWidgetId", -1);
                    // This action reads its drop flag from extra_is_drop_widget, whereas the frame
                    // and search actions read is_drop_widget.
                    boolean isDropWidget = intent.getBooleanExtra("extra_is_drop_widget", false);
                    int nextItemId = (int) LauncherAppState.getLauncherProvider().getNextNewItemId();
                    if (appWidgetId != nextItemId || mPendingAddKKWidgetInfo == null) {
                        return;
                    }
                    int[] target = isDropWidget ? mLauncher.mWorkspace.mTargetCell : null;
                    createCustomWidget(mPendingAddKKWidgetInfo.info, mPendingAddKKWidgetInfo, target);
                    mPendingAddKKWidgetInfo = null;
                    SizeFormatter.trackEventWithType(mLauncher, "Widget", "Add free style widget");
                } else if (TextUtils.equals(action, "action_clock_view_update")) {
                    boolean isDropWidget = intent.getBooleanExtra("extra_is_drop_widget", false);
                    // No id is compared for this action; a pending entry alone is enough to finish
                    // the add.
                    if (mPendingAddKKWidgetInfo == null) return;
                    int[] target = isDropWidget ? mLauncher.mWorkspace.mTargetCell : null;
                    createCustomWidget(mPendingAddKKWidgetInfo.info, mPendingAddKKWidgetInfo, target);
                    mPendingAddKKWidgetInfo = null;
                    SizeFormatter.trackEventWithType(mLauncher, "Widget", "Add kk clock widget");
                } else if (TextUtils.equals(action, "action_create_search_widget_view")) {
                    int widgetId = intent.getIntExtra("appWidgetId", -1);
                    boolean isDropWidget = intent.getBooleanExtra("is_drop_widget", false);
                    int nextItemId = (int) LauncherAppState.getLauncherProvider().getNextNewItemId();
                    // The search flow is started by onClick itself, which sends this action with
                    // the next new item id and is_drop_widget false, so a tap ends up here with a
                    // null target.
                    if (widgetId == nextItemId) {
                        int[] target = isDropWidget ? mLauncher.mWorkspace.mTargetCell : null;
                        if (mPendingAddKKWidgetInfo != null) {
                            createCustomWidget(mPendingAddKKWidgetInfo.info, mPendingAddKKWidgetInfo, target);
                            mPendingAddKKWidgetInfo = null;
                        }
                    }
                }
            }
        }
    };
    /**
     * AppWidgetHost id allocated by the posted bind runnable; -1 means none.
     * cleanupWidgetPreloading deletes an id still held after an abandoned press.
     */
    int mWidgetLoadingId = -1;
    /**
     * Provider widget chosen by the last short press; beginDragging refuses to drag a
     * PendingAddWidgetInfo tile while this is null.
     */
    PendingAddWidgetInfo mCreateWidgetInfo = null;
    /**
     * True while a widget drag is running, until onDropCompleted, so cleanUpShortPress leaves the
     * preloaded widget in place for the drop.
     */
    private boolean mDraggingWidget = false;
    /**
     * Preload progress: -1 idle, 0 bind posted, 1 id bound, 2 host view inflated and attached
     * invisibly to the drag layer. cleanupWidgetPreloading undoes exactly the steps each state
     * implies.
     */
    int mWidgetCleanupState = -1;
    /**
     * Deferred work lists; cancelAllTasks empties both together with the running tasks.
     */
    private ArrayList<AsyncTaskPageData> mDeferredSyncWidgetPageItems = new ArrayList<AsyncTaskPageData>();
    ArrayList<Runnable> mDeferredPrepareLoadWidgetPreviewsTasks = new ArrayList<Runnable>();
    /**
     * Background preview loads, one per widget page. prepareLoadWidgetPreviewsTask adds and prunes
     * them, the post-execute callback removes finished ones, and page moves retune their thread
     * priority.
     */
    ArrayList<AppsCustomizeAsyncTask> mRunningTasks;
    /**
     * KK widget waiting for a setup activity or broadcast; set in onClick and consumed and cleared
     * by selectWidget.
     */
    PendingAddKKWidgetInfo mPendingAddKKWidgetInfo;

    Launcher mLauncher;
    /**
     * Created lazily in onMeasure once data is ready; widget page syncs and widget drags use it,
     * so they rely on that measure having happened.
     */
    WidgetPreviewLoader mWidgetPreviewLoader;
    /**
     * Spare cell layout that onMeasure pads with the page padding and measures against the content
     * size.
     */
    PagedViewCellLayout mWidgetSpacingLayout;
    /**
     * Scratch rectangle that getWidgetSizeRanges fills in getDefaultOptionsForWidget.
     */
    private Rect mTmpRect = new Rect();
    /**
     * Widget previews keyed by appWidgetId, filled in loadWidgetPreviewsInBackground so an id
     * already previewed is reused on later page syncs instead of being generated again.
     */
    private HashMap<Integer, Bitmap> mBitmapCache = new HashMap<>();

    /**
     * Builds the fixed tool and widget lists, the wallpaper list and the grid geometry, and picks
     * the starting content type. mLauncher is still null here and the app list is empty until
     * setApps, so nothing that needs the launcher runs yet.
     */
    public EditModePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
        mPackageManager = context.getPackageManager();
        mIconCache = LauncherAppState.getInstance().getIconCache();
        mCanvas = new Canvas();
        mRunningTasks = new ArrayList<>();

        mTools = new ArrayList<AppInfo>();
        mApps = new ArrayList<AppInfo>();

        // Five tool entries are added in the order folder, tool box, most-used folder, super
        // folder, private folder, each only when IS_IOS_LAUNCHER is off; their specialTag values
        // 256, 261, 259, 257 and 258 are what onClick dispatches on.
        if (!Utilities.IS_IOS_LAUNCHER) {
            AppInfo app = new AppInfo();
            app.title = getResources().getString(R.string.pref_folder_title);
            app.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_folder_preview);
            app.specialTag = 256;
            mTools.add(app);
        }
        if (!Utilities.IS_IOS_LAUNCHER) {
            AppInfo tool = new AppInfo();
            tool.title = getResources().getString(R.string.tool_box_widget_title);
            tool.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_tool_box_preview);
            tool.specialTag = 261;
            mTools.add(tool);
        }
        if (!Utilities.IS_IOS_LAUNCHER) {
            AppInfo folder = new AppInfo();
            folder.title = getResources().getString(R.string.editmode_mostuse_folder_title);
            folder.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_most_use_folder_preview);
            folder.specialTag = 259;
            mTools.add(folder);
        }
        if (!Utilities.IS_IOS_LAUNCHER) {
            AppInfo superFolder = new AppInfo();
            superFolder.title = getResources().getString(R.string.editmode_super_folder_title);
            superFolder.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_super_folder_preview);
            superFolder.specialTag = 257;
            mTools.add(superFolder);
        }
        if (!Utilities.IS_IOS_LAUNCHER) {
            AppInfo superFolder = new AppInfo();
            superFolder.title = getResources().getString(R.string.editmode_private_folder_title);
            superFolder.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_mode_private_folder_preview);
            superFolder.specialTag = 258;
            mTools.add(superFolder);
        }

        // KK widget infos come first, then seven fixed LauncherAppWidgetInfo entries whose
        // appWidgetId values are the ones onClick and createCustomWidget switch on; each entry's
        // span and minimum span set the area requested from the workspace.
        mWidgets = new ArrayList<>(LauncherKKWidgetHost.getKKWidgetInfo(context, true));
        LauncherAppWidgetInfo frameWidgetInfo = new LauncherAppWidgetInfo(8087, 5);
        frameWidgetInfo.spanX = 4;
        frameWidgetInfo.spanY = 3;
        frameWidgetInfo.minSpanX = LauncherKKWidgetHost.MINSPAN_WIDGET.x;
        frameWidgetInfo.minSpanY = LauncherKKWidgetHost.MINSPAN_WIDGET.y;
        mWidgets.add(frameWidgetInfo);
        LauncherAppWidgetInfo mSwitchWidgetInfo = new LauncherAppWidgetInfo(8089, 5);
        mSwitchWidgetInfo.spanX = 4;
        mSwitchWidgetInfo.spanY = 1;
        mSwitchWidgetInfo.minSpanX = LauncherKKWidgetHost.MINSPAN_SWITCH_WIDGET.x;
        mSwitchWidgetInfo.minSpanY = LauncherKKWidgetHost.MINSPAN_SWITCH_WIDGET.y;
        mWidgets.add(mSwitchWidgetInfo);
        LauncherAppWidgetInfo mFreeStyleWidgetInfo = new LauncherAppWidgetInfo(8091, 5);
        mFreeStyleWidgetInfo.spanX = 4;
        mFreeStyleWidgetInfo.spanY = 4;
        mFreeStyleWidgetInfo.minSpanX = LauncherKKWidgetHost.MINSPAN_WIDGET.x;
        mFreeStyleWidgetInfo.minSpanY = LauncherKKWidgetHost.MINSPAN_WIDGET.y;
        mWidgets.add(mFreeStyleWidgetInfo);
        LauncherAppWidgetInfo mkkClockWidgetInfo = new LauncherAppWidgetInfo(8090, 5);
        mkkClockWidgetInfo.spanX = 2;
        mkkClockWidgetInfo.spanY = 2;
        mkkClockWidgetInfo.minSpanX = LauncherKKWidgetHost.MINSPAN_WIDGET.x;
        mkkClockWidgetInfo.minSpanY = LauncherKKWidgetHost.MINSPAN_WIDGET.y;
        mWidgets.add(mkkClockWidgetInfo);
        LauncherAppWidgetInfo mkkBoostWidgetInfo = new LauncherAppWidgetInfo(8092, 5);
        mkkBoostWidgetInfo.spanX = 1;
        mkkBoostWidgetInfo.spanY = 1;
        mkkBoostWidgetInfo.minSpanX = LauncherKKWidgetHost.MINSPAN_WIDGET.x;
        mkkBoostWidgetInfo.minSpanY = LauncherKKWidgetHost.MINSPAN_WIDGET.y;
        mWidgets.add(mkkBoostWidgetInfo);
        LauncherAppWidgetInfo mDigitalClockWidgetInfo = new LauncherAppWidgetInfo(8093, 5);
        mDigitalClockWidgetInfo.spanX = 4;
        mDigitalClockWidgetInfo.spanY = 1;
        mDigitalClockWidgetInfo.minSpanX = LauncherKKWidgetHost.MINSPAN_DIGITAL_CLOCK_WIDGET.x;
        mDigitalClockWidgetInfo.minSpanY = LauncherKKWidgetHost.MINSPAN_DIGITAL_CLOCK_WIDGET.y;
        mWidgets.add(mDigitalClockWidgetInfo);
        LauncherAppWidgetInfo mkkBatteryWidgetInfo = new LauncherAppWidgetInfo(8096, 5);
        mkkBatteryWidgetInfo.spanX = 2;
        mkkBatteryWidgetInfo.spanY = 2;
        mkkBatteryWidgetInfo.minSpanX = LauncherKKWidgetHost.MINSPAN_BATTERY.x;
        mkkBatteryWidgetInfo.minSpanY = LauncherKKWidgetHost.MINSPAN_BATTERY.y;
        mWidgets.add(mkkBatteryWidgetInfo);
        // Placeholder entries for system widgets, system actions and KK shortcuts
        mWidgets.add(0, LauncherKKWidgetHost.getFackAction(-1002));
        mWidgets.add(0, LauncherKKWidgetHost.getFackAction(-1001));
        // Each add at index 0 pushes the earlier ones back, so after the three calls the list
        // starts with -1000, -1001 and -1002, which onClick turns into the system widget picker,
        // the system action picker and the KK shortcut dialog.
        mWidgets.add(0, LauncherKKWidgetHost.getFackAction(-1000));

        mWallpapers = new ArrayList<>(EditModeWallpapers.getItems());

        // Fixed grid geometry: wallpapers 3 by 1 with a 5 pixel gap, widgets 2 by 1 with the
        // device's edge margin as the gap in both directions.
        mWallpaperWidthGap = 5;
        mWallpaperCountX = 3;
        mWallpaperCountY = 1;

        mWidgetHeightGap = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().edgeMarginPx;
        mWidgetWidthGap = mWidgetHeightGap;
        mWidgetCountX = 2;
        mWidgetCountY = 1;

        // Not added as a page in this class; onMeasure pads and measures it once data is ready.
        mWidgetSpacingLayout = new PagedViewCellLayout(getContext(), null);

        mFadeInAdjacentScreens = false;

        // Styles 2, 3 and 4 select tools and apps, or widgets under IS_IOS_LAUNCHER; any other
        // style keeps the field's default of TOOL_AND_APPS, and the result of the isGalaxySTheme
        // call is not used.
        int editModeStyle = SettingData.getDesktopEditmodeStyle(context);
        if (editModeStyle == 2 || editModeStyle == 4 || editModeStyle == 3) {
            mContentType = ContentType.TOOL_AND_APPS;
            if(Utilities.IS_IOS_LAUNCHER){
                mContentType = ContentType.WIDGET;
            }
        } else {
            Launcher.isGalaxySTheme();
        }
        // From API 16 on, an AUTO accessibility setting is raised to YES so the tray is always
        // reported to accessibility services.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            if (getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
                setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
    }

    // Runs in the background, or on the UI thread when task is null
    private void loadWidgetPreviewsInBackground(AppsCustomizeAsyncTask task, AsyncTaskPageData data) {
        // Appends one preview per item to data.generatedImages in item order, so image i matches
        // child i on the page in onSyncWidgetPageItems. The priority is set again before each item
        // so changes made by page moves take effect mid-load, and a cancelled task stops early
        // with a shorter image list.
        if (task != null) {
            Process.setThreadPriority(task.threadPriority);
        }
        ArrayList<Object> items = data.items;
        ArrayList<Bitmap> images = data.generatedImages;
        int count = items.size();
        for (int i = 0; i < count; ++i) {
            if (task != null) {
                if (task.isCancelled()) {
                    return;
                }
                Process.setThreadPriority(task.threadPriority);
            }
            // Every item is cast to LauncherAppWidgetInfo, so the preview lookup works from its
            // appWidgetId.
            LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) items.get(i);
            Bitmap preview = mBitmapCache.get(info.appWidgetId);
            // On a cache miss the preview image named for this info is drawn through the preview
            // loader and then stored under its appWidgetId.
            if (preview == null) {
                preview = mWidgetPreviewLoader.getKKWidgetPreview(mLauncher.getPackageManager(),
                        mLauncher.getPackageName(), LauncherKKWidgetHost.getPreviewImage(info));
                mBitmapCache.put(info.appWidgetId, preview);
            }
            images.add(preview);
        }
    }

    /**
     * Runs on the UI thread with a finished load: gives child i of the page the bitmap at index i
     * with white name text, refreshes hardware layers, and reprioritises the tasks still running.
     * The finally block cleans up the page data even when the page is no longer a grid layout.
     */
    private void onSyncWidgetPageItems(AsyncTaskPageData data) {
        try {
            // getPageAt maps the page number to the reversed child order; a page that is no longer
            // a grid layout, because the content type changed meanwhile, is left untouched.
            View page = getPageAt(data.page);
            if (page instanceof PagedViewGridLayout) {
                PagedViewGridLayout layout = (PagedViewGridLayout) page;
                int count = data.items.size();
                Resources res = mLauncher.getResources();
                for (int i = 0; i < count; ++i) {
                    PagedViewWidget widget = (PagedViewWidget) layout.getChildAt(i);
                    // A page with fewer children than items simply leaves the extra images
                    // unapplied.
                    if (widget != null) {
                        Bitmap preview = data.generatedImages.get(i);
                        widget.applyPreview(new FastBitmapDrawable(preview), false);
                        widget.setWidgetNameColor(res.getColor(android.R.color.white));
                    }
                }
                enableHwLayersOnVisiblePages();

                for (AppsCustomizeAsyncTask task : mRunningTasks) {
                    task.threadPriority = getThreadPriorityForPage(task.page);
                }
            }
        } finally {
            data.cleanup(false);
        }
    }

    /**
     * Starts a background preview load for one widget page, after first cancelling tasks whose
     * pages fall outside the associated window around mCurrentPage and retuning the priority of
     * the rest.
     */
    private void prepareLoadWidgetPreviewsTask(int page, ArrayList<Object> widgets, int cellWidth, int cellHeight,
                                               int cellCountX) {
        // Cancel the tasks of pages outside the window around the current page
        Iterator<AppsCustomizeAsyncTask> iter = mRunningTasks.iterator();
        while (iter.hasNext()) {
            AppsCustomizeAsyncTask task = iter.next();
            int taskPage = task.page;
            // Cancelled tasks leave the list at once; their post-execute callback checks
            // isCancelled and applies nothing.
            if (taskPage < getAssociatedLowerPageBound(mCurrentPage)
                    || taskPage > getAssociatedUpperPageBound(mCurrentPage)) {
                task.cancel(false);
                iter.remove();
            } else {
                task.threadPriority = getThreadPriorityForPage(taskPage);
            }
        }

        // Farther pages wait longer before loading: a load priority of 2 sleeps 400 ms, while 0 or
        // less starts at once.
        final int sleepMs = Math.max(0, getWidgetPageLoadPriority(page) * 200);
        AsyncTaskPageData pageData = new AsyncTaskPageData(page, widgets, cellWidth, cellHeight,
                new AsyncTaskCallback() {
                    @Override
                    public void run(AppsCustomizeAsyncTask task, AsyncTaskPageData data) {
                        // Delay the loading of pages further away from the current page
                        try {
                            Thread.sleep(sleepMs);
                        } catch (Exception e) {
                        }
                        loadWidgetPreviewsInBackground(task, data);
                    }
                },
                new AsyncTaskCallback() {
                    @Override
                    public void run(AppsCustomizeAsyncTask task, AsyncTaskPageData data) {
                        // The task leaves mRunningTasks whether or not it was cancelled, and only
                        // a task still live applies its previews.
                        mRunningTasks.remove(task);
                        if (task.isCancelled()) return;
                        onSyncWidgetPageItems(data);
                    }
                }, mWidgetPreviewLoader);

        // Runs on the shared thread pool executor so several pages can load at once, each starting
        // with the priority derived from its distance to the current page.
        AppsCustomizeAsyncTask t = new AppsCustomizeAsyncTask(page, AsyncTaskPageData.Type.LoadWidgetPreviewData);
        t.threadPriority = getThreadPriorityForPage(page);
        t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pageData);
        mRunningTasks.add(t);
    }

    /**
     * Cancels every running preview task, marks its page dirty so the page is filled again on a
     * later load, empties that page's views, and drops all deferred work.
     */
    private void cancelAllTasks() {
        Iterator<AppsCustomizeAsyncTask> iter = mRunningTasks.iterator();
        while (iter.hasNext()) {
            AppsCustomizeAsyncTask task = (AppsCustomizeAsyncTask) iter.next();
            task.cancel(false);
            iter.remove();

            // mDirtyPageContent is indexed by page number, as task.page is; getPageAt then
            // converts the page into the reversed child index.
            mDirtyPageContent.set(task.page, true);
            View v = getPageAt(task.page);
            if (v instanceof PagedViewGridLayout) {
                ((PagedViewGridLayout) v).removeAllViewsOnPage();
            }
        }
        mDeferredSyncWidgetPageItems.clear();
        mDeferredPrepareLoadWidgetPreviewsTasks.clear();
    }

    /**
     * Undoes the short-press preload unless the widget was added. State 0 unposts both runnables;
     * state 1 deletes the bound id from the host and unposts inflation; state 2 deletes the id and
     * removes the invisible host view from the drag layer.
     */
    private void cleanupWidgetPreloading(boolean widgetWasAdded) {
        if (!widgetWasAdded) {
            PendingAddWidgetInfo info = mCreateWidgetInfo;
            mCreateWidgetInfo = null;

            switch (mWidgetCleanupState) {
                case 0:
                    removeCallbacks(mBindWidgetRunnable);
                    removeCallbacks(mInflateWidgetRunnable);
                    break;
                case 1:
                    if (mWidgetLoadingId != -1) {
                        mLauncher.getAppWidgetHost().deleteAppWidgetId(mWidgetLoadingId);
                    }
                    removeCallbacks(mInflateWidgetRunnable);
                    break;
                case 2: {
                    if (mWidgetLoadingId != -1) {
                        mLauncher.getAppWidgetHost().deleteAppWidgetId(mWidgetLoadingId);
                    }
                    AppWidgetHostView widget = info.boundWidget;
                    mLauncher.getDragLayer().removeView(widget);
                    break;
                }
            }
        }
        // Reset for both outcomes, so the next short press starts from the idle state -1 with no
        // loading id and no short-press target.
        mWidgetCleanupState = -1;
        mWidgetLoadingId = -1;
        mCreateWidgetInfo = null;
        PagedViewWidget.sShortpressTarget = null;
    }

    /**
     * Reports whether a minX by minY area is free on the page nearest the screen centre, showing
     * the out-of-space message if not. It reserves nothing: x and y only seed the array that
     * findCellForSpan fills, and the caller starts its setup step on a true result.
     */
    private boolean completeAddSpace(int x, int y, int minX, int minY) {
        final int[] mTargetCell;
        mTargetCell = new int[]{x, y};

        Workspace workspace = mLauncher.mWorkspace;
        final CellLayout layout;

        int center = workspace.getPageNearestToCenterOfScreen();
        // A centre page of -1 falls back to the page being scrolled to; a negative screen id ends
        // the check with false.
        long screenId = workspace.getIdForScreen((CellLayout) workspace.getChildAt((center == -1) ? workspace.getNextPage() : center));
        if (screenId < 0) {
            return false;
        }
        layout = mLauncher.getCellLayout(LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId);
        if (layout == null) {
            return false;
        }

        if (!layout.findCellForSpan(mTargetCell, minX, minY)) {
            mLauncher.showOutOfSpaceMessage(mLauncher.isHotseatLayout(layout));
            return false;
        }
        return true;
    }

    /**
     * Adds a KK widget to the page nearest the screen centre through addKKWidgetFromDrop and
     * returns that call's result. The requested span is the info's spanX by spanY, and for the ids
     * listed below a tracking event named after the widget is sent whether or not the add
     * succeeded.
     */
    private boolean createCustomWidget(LauncherAppWidgetInfo launcherAppWidgetInfo,
                                       Object pendingInfo, int[] target) {
        final int[] mTargetCell;
        mTargetCell = new int[]{launcherAppWidgetInfo.spanX, launcherAppWidgetInfo.spanY};

        Workspace workspace = mLauncher.mWorkspace;

        int center = workspace.getPageNearestToCenterOfScreen();
        long screenId = workspace.getIdForScreen((CellLayout) workspace.getChildAt((center == -1) ? workspace.getNextPage() : center));
        if (screenId < 0) {
            return false;
        }
        // Callers without a drop cell pass null, which every tap path in onClick does; it is
        // turned into {-1, -1} for the launcher call.
        if (target == null) target = new int[]{-1, -1};

        boolean completeAddNewWidget = mLauncher.addKKWidgetFromDrop(
                (PendingAddKKWidgetInfo) pendingInfo,
                LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, target, mTargetCell, null);

        String category = null;
        // Ids not listed here send no tracking event.
        switch (launcherAppWidgetInfo.appWidgetId) {
            case 8080:
                category = "KKCleaner";
                break;
            case 8081:
                category = "KKSearch";
                break;
            case 8083:
                category = "KKWeather";
                break;
            case 8087:
                category = "KKFrame";
                break;
            case 8089:
                category = "KKSwitch";
                break;
            case 8090:
                category = "KKAnalogClock";
                break;
            case 8091:
                category = "KKFreeStyle";
                break;
            case 8092:
                category = "KKBoost";
                break;
            case 8093:
                category = "KKDigitalClock";
                break;
            case 8096:
                category = "Battery";
                break;
        }
        if (category != null)
            SizeFormatter.trackEventWithType(mLauncher, "EditModePageView", "Widget_" + category);
        return completeAddNewWidget;
    }

    /**
     * Gives hardware layers to the visible pages and removes them from the rest, widening a single
     * visible page to two when a neighbour exists. Example with 5 pages and only page 2 visible:
     * the range grows to 2..3 and screen is 3; with only page 4 visible it grows to 3..4; with one
     * page in total, screen stays -1.
     */
    private void enableHwLayersOnVisiblePages() {
        if (android.os.Build.VERSION.SDK_INT < 16) return;

        final int screenCount = getChildCount();

        getVisiblePages(mTempVisiblePagesRange);
        int leftScreen = mTempVisiblePagesRange[0];
        int rightScreen = mTempVisiblePagesRange[1];
        int screen;
        if (leftScreen == rightScreen) {
            // make sure we're caching at least two pages always
            if (rightScreen < screenCount - 1) {
                rightScreen++;
                screen = rightScreen;
            } else if (leftScreen > 0) {
                leftScreen--;
                screen = leftScreen;
            } else {
                screen = -1;
            }
        } else {
            // When two or more pages show, the page after the left edge counts as visible even if
            // shouldDrawChild says otherwise.
            screen = leftScreen + 1;
        }

        boolean visible;
        // The first pass drops layers from pages out of range, so they are released before the
        // second pass creates layers for the pages in range.
        for (int i = 0; i < screenCount; i++) {
            final View layout = getPageAt(i);

            if (leftScreen <= i && i <= rightScreen
                    && (i == screen || shouldDrawChild(layout))) {
                visible = true;
            } else {
                visible = false;
            }

            if(!visible) {
                layout.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }

        for (int i = 0; i < screenCount; i++) {
            final View layout = getPageAt(i);

            if (leftScreen <= i && i <= rightScreen
                    && (i == screen || shouldDrawChild(layout))) {
                visible = true;
            } else {
                visible = false;
            }

            // The current type is checked first so a page that already has a hardware layer is not
            // set again.
            if (visible && layout.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
    }

    /**
     * The nearest pages, with a load priority of 0 or less, run at LESS_FAVORABLE; all farther
     * pages run at LOWEST.
     */
    private int getThreadPriorityForPage(int page) {
        int pageDiff = getWidgetPageLoadPriority(page);
        int rawThreadPriority = (pageDiff <= 0 ?
                Process.THREAD_PRIORITY_LESS_FAVORABLE : Process.THREAD_PRIORITY_LOWEST);
        return rawThreadPriority;
    }

    /**
     * Returns the page's distance from the target page (mNextPage while snapping, else
     * mCurrentPage) minus minPageDiff, floored at 0. The loop leaves minPageDiff at the last
     * running task's distance, or MAX_VALUE with no tasks, which gives 0. Example: target 2, page
     * 5, last task on page 3 gives 3 minus 1, so 2.
     */
    private int getWidgetPageLoadPriority(int page) {
        // We want to load tasks closer to the current page first
        int minPageDiff = Integer.MAX_VALUE;
        int rawPage = mCurrentPage;
        if (mNextPage > -1) {
            rawPage = mNextPage;
        }
        for (AppsCustomizeAsyncTask task : mRunningTasks) {
            int pageDiff = Math.abs(task.page - rawPage);
            minPageDiff = pageDiff;
        }
        int pageDiff = Math.abs(page - rawPage);
        int rawPageDiff = pageDiff;
        return rawPageDiff - Math.min(rawPageDiff, minPageDiff);
    }

    /**
     * Measures a widget or wallpaper page against the content size, AT_MOST in both directions,
     * with the content width as its minimum width so every page spans the full tray.
     */
    private void setupLayoutPage(View layout) {
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.AT_MOST);
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.AT_MOST);

        layout.setMinimumWidth(mContentWidth);
        layout.measure(cellWidthSpec, cellHeightSpec);
    }

    /**
     * The grid comes from mCellCountX and mCellCountY, which onMeasure sets when the data first
     * becomes ready.
     */
    private void setupPage(AppsCustomizeCellLayout layout) {
        // Hide the children while the page is measured, then show them again.
        layout.setGridSize(mCellCountX, mCellCountY);

        final int childCount = layout.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View view = layout.getChildAt(i);
            view.setVisibility(View.GONE);
        }


        int cellWidthSpec = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.AT_MOST);
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.AT_MOST);

        layout.setMinimumWidth(mContentWidth);
        layout.measure(cellWidthSpec, cellHeightSpec);

        final int measuredChildCount = layout.getChildCount();
        for (int i = 0; i < measuredChildCount; i++) {
            final View view = layout.getChildAt(i);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static helper showing a one-button notice that the private folder cannot be removed; it
     * needs only a context, not this view.
     */
    public static void showPFolderUnRemoveNotifyDialog(Context cxt) {
        MaterialDialog dialog = new MaterialDialog(cxt);
        dialog.setTitle(R.string.notice);
        dialog.setMessage(R.string.private_folder_unremove_dialog_msg);
        dialog.setPositiveButton(R.string.got_it, null);
        dialog.show();
    }

    /**
     * Fills one tools or apps page from the given list: global indices page*cells up to the next
     * page start, clamped to the list size, are placed row by row and mirrored in RTL. Example
     * with a 4 by 3 grid: page 1 holds indices 12..23, and index 17 is slot 5, column 1, row 1, or
     * column 2 in RTL.
     */
    private void syncAppsPageItems(int page, ArrayList mItems) {
        final boolean isRtl = isLayoutRtl();
        int numCells = mCellCountX * mCellCountY;
        int startIndex = page * numCells;
        int endIndex = Math.min(startIndex + numCells, mItems.size());
        if (page > 0) {
            endIndex = Math.min(startIndex + numCells, mItems.size());
        }

        // Same reversed child order as getPageAt; the page's old views are removed first so a
        // resync does not stack icons on top of earlier ones.
        AppsCustomizeCellLayout layout = (AppsCustomizeCellLayout) getChildAt(getChildCount() - page - 1);
        layout.removeAllViewsOnPage();
        Resources res = mLauncher.getResources();
        for (int i = startIndex; i < endIndex; ++i) {
            AppInfo apps = null;
            // A failing get or a null entry skips the slot and leaves it empty.
            try {
                apps = (AppInfo) mItems.get(i);
            } catch (Exception e) {

            }
            if (apps == null) continue;
            final PagedViewIcon icon = (PagedViewIcon) mLayoutInflater.inflate(R.layout.apps_customize_application, layout, false);
            icon.applyFromApplicationInfo(apps, false, this);
            icon.setOnClickListener(this);
            icon.setOnKeyListener(this);
            icon.setTextColor(res.getColor(android.R.color.white));

            int index = i - startIndex;
            int x = index % mCellCountX;
            int y = index / mCellCountX;
            if (isRtl) {
                x = mCellCountX - x - 1;
            }

            layout.addViewToCellLayout(icon, -1, i, new CellLayout.LayoutParams(x, y, 1, 1), false);
        }
        enableHwLayersOnVisiblePages();
    }

    /**
     * While pages move, or when forced, layers follow enableHwLayersOnVisiblePages; at rest, API
     * 16 and later drop all page layers, while older versions keep hardware layers on every page.
     */
    private void updateChildrenLayersEnabled(boolean force) {
        boolean small = mIsPageMoving || force;

        if (small) {
            enableHwLayersOnVisiblePages();
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                final View layout = getChildAt(i);
                if (layout instanceof CellLayout) {
                    CellLayout cellLayout = (CellLayout) layout;
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        cellLayout.enableHardwareLayer(false);
                    } else {
                        cellLayout.enableHardwareLayer(true);
                    }
                } else if (layout instanceof PagedViewGridLayout) {
                    PagedViewGridLayout child = (PagedViewGridLayout) layout;
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        child.setLayerType(View.LAYER_TYPE_NONE, null);
                    } else {
                        child.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                }
            }
        }
    }

    /**
     * Each count is the ceiling of items over cells per page. Examples: 45 tools and apps on a 4
     * by 3 grid give 4 pages, 13 widgets at 2 per page give 7, and 7 wallpapers at 3 per page give
     * 3.
     */
    private void updatePageCounts() {
        mNumWidgetPages = (int) Math.ceil(((float) mWidgets.size() /
                (mWidgetCountX * mWidgetCountY)));
        mNumToolsPages = (int) Math.ceil(((float) mTools.size() /
                (mCellCountX * mCellCountY)));
        mNumAppsPages = (int) Math.ceil(((float) mApps.size() /
                (mCellCountX * mCellCountY)));
        mNumWallpaperPages = (int) Math.ceil(((float) mWallpapers.size() /
                (mWallpaperCountX * mWallpaperCountY)));
        mNumToolsAndAppsPages = (int) Math.ceil(((float) (mTools.size() + mApps.size()) /
                (mCellCountX * mCellCountY)));
    }

    /**
     * Starts a drag from a long-pressed entry. Icons are handed to the workspace's shared drag;
     * widget tiles get a composed drag image, where provider widgets need the short-press preload
     * info and are scaled to the tray preview, shortcuts are drawn from their full-resolution icon
     * at 1 by 1, and KK widgets are refused. False means no drag was started.
     */
    @Override
    protected boolean beginDragging(final View v) {
        if (!super.beginDragging(v)) return false;

        if (v instanceof PagedViewIcon) {
            // Go ahead to start dragging
            mLauncher.mWorkspace.onDragStartedWithItem(v);
            mLauncher.mWorkspace.beginDragShared(v, (DragSource) this);
        } else if (v instanceof PagedViewWidget) {
            mDraggingWidget = true;
            // Get the widget preview as the drag representation
            ImageView image = (ImageView) v.findViewById(R.id.widget_preview);
            PendingAddItemInfo createItemInfo = (PendingAddItemInfo) v.getTag();

            // If the ImageView doesn't have a drawable yet, the widget preview hasn't been loaded and
            // we abort the drag.
            if (image.getDrawable() == null) {
                mDraggingWidget = false;
                return false;
            }

            // Compose the drag image
            final Bitmap preview;
            final Bitmap outline;
            float scale = 1f;
            Point previewPadding = null;

            if (createItemInfo instanceof PendingAddWidgetInfo) {
                // A provider widget can only be dragged after onShortPress stored its info;
                // without that info the drag is refused.
                if (mCreateWidgetInfo == null) return false;
                PendingAddWidgetInfo createWidgetInfo = mCreateWidgetInfo;
                int[] spanXY = new int[]{createWidgetInfo.spanX, createWidgetInfo.spanY};

                int cellSpanX = spanXY[0];
                int cellSpanY = spanXY[1];
                int[] size = mLauncher.mWorkspace.estimateItemSize(cellSpanX, cellSpanY, true);

                FastBitmapDrawable previewDrawable = (FastBitmapDrawable) image.getDrawable();
                float minScale = 1.25f;
                int maxWidth;
                int maxHeight;
                // The drag preview may grow to 1.25 times its tray size, but never beyond the
                // workspace size estimated for its span.
                maxWidth = Math.min((int) (previewDrawable.getIntrinsicWidth() * minScale), size[0]);
                maxHeight = Math.min((int) (previewDrawable.getIntrinsicHeight() * minScale), size[1]);

                int[] previewSizeBeforeScale = new int[1];

                preview = mWidgetPreviewLoader.generateWidgetPreview(createWidgetInfo.info,
                        maxWidth, null, previewSizeBeforeScale);

                // Compare the size of the drag preview to the preview in the AppsCustomize tray
                int previewWidthInAppsCustomize = Math.min(previewSizeBeforeScale[0],
                        mWidgetPreviewLoader.maxWidthForWidgetPreview(cellSpanX));
                // The scale maps the generated bitmap back to the tray preview width. Example:
                // previewSizeBeforeScale 300 with a span cap of 250 gives 250, and a 375-pixel
                // preview then scales by 250/375, about 0.67.
                scale = previewWidthInAppsCustomize / (float) preview.getWidth();

                // The bitmap in the AppsCustomize tray is always the the same size, so there
                // might be extra pixels around the preview itself - this accounts for that
                if (previewWidthInAppsCustomize < previewDrawable.getIntrinsicWidth()) {
                    // Example: a 300-pixel tray drawable showing a 250-pixel preview leaves 25
                    // pixels of padding on each side.
                    int padding = (previewDrawable.getIntrinsicWidth() -
                            previewWidthInAppsCustomize) / 2;
                    previewPadding = new Point(padding, 0);
                }
                createItemInfo = createWidgetInfo;

            } else if (createItemInfo instanceof PendingAddKKWidgetInfo) {
                PendingAddKKWidgetInfo createWidgetInfo = (PendingAddKKWidgetInfo) createItemInfo;
                int[] spanXY = new int[]{createWidgetInfo.spanX, createWidgetInfo.spanY};

                int cellSpanX = spanXY[0];
                int cellSpanY = spanXY[1];
                int[] size = mLauncher.mWorkspace.estimateItemSize(cellSpanX, cellSpanY, true);

                FastBitmapDrawable previewDrawable = (FastBitmapDrawable) image.getDrawable();
                float minScale = 1.25f;
                int maxWidth;
                int maxHeight;
                maxWidth = Math.min((int) (previewDrawable.getIntrinsicWidth() * minScale), size[0]);
                maxHeight = Math.min((int) (previewDrawable.getIntrinsicHeight() * minScale), size[1]);

                // KK widgets are not dragged from here
                return false;
            } else {
                // Any other tag is treated as a shortcut; its icon is drawn at intrinsic size into
                // a new ARGB bitmap through the shared canvas.
                PendingAddShortcutInfo createShortcutInfo = (PendingAddShortcutInfo) v.getTag();
                Drawable icon = mIconCache.getFullResIcon(createShortcutInfo.activityInfo);

                preview = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                        icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

                mCanvas.setBitmap(preview);
                mCanvas.save();
                WidgetPreviewLoader.renderDrawableToBitmap(icon, preview, 0, 0,
                        icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                mCanvas.restore();
                mCanvas.setBitmap(null);
                // Shortcuts always occupy a single workspace cell.
                createItemInfo.spanX = createItemInfo.spanY = 1;
            }

            // Resizing is offered for everything except provider widgets whose previewImage is 0.
            boolean supportsWidgetResize = !(createItemInfo instanceof PendingAddWidgetInfo)
                    || ((PendingAddWidgetInfo) createItemInfo).previewImage != 0;

            // Create the outline drawable
            outline = Bitmap.createScaledBitmap(preview, preview.getWidth(), preview.getHeight(), false);

            // Start the drag
            mLauncher.lockScreenOrientation(false);
            mLauncher.mWorkspace.onDragStartedWithItem(createItemInfo, outline, supportsWidgetResize);
            // The drag is a copy: the tray tile stays in place and the drop receives
            // createItemInfo, scaled and padded as computed above.
            mDragController.startDrag(image, preview, this, createItemInfo, DragController.DRAG_ACTION_COPY, previewPadding, scale);
            // Both bitmaps are recycled as soon as the drag has been started with them.
            outline.recycle();
            preview.recycle();
        }

        return true;
    }

    /**
     * Called when a short press ends; the preload is undone unless a widget drag is running, in
     * which case onDropCompleted does the cleanup.
     */
    @Override
    public void cleanUpShortPress(View v) {
        if (!mDraggingWidget) {
            cleanupWidgetPreloading(false);
        }
    }

    /**
     * Cancels loads and empties every page; grid pages are also flagged in mDirtyPageContent,
     * while cell-layout pages are only cleared.
     */
    public void clearAllWidgetPages() {
        cancelAllTasks();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getPageAt(i);
            if (v instanceof PagedViewGridLayout) {
                ((PagedViewGridLayout) v).removeAllViewsOnPage();
                mDirtyPageContent.set(i, true);
            } else if (v instanceof AppsCustomizeCellLayout) {
                ((AppsCustomizeCellLayout) v).removeAllViewsOnPage();
            }
        }
    }

    /**
     * Unregisters selectWidget; one call removes all four filters added in setup, and the
     * exception thrown for a receiver that is not registered is swallowed, so a second call does
     * not throw.
     */
    public void destory() {
        try {
            mLauncher.unregisterReceiver(selectWidget);
        } catch (Exception e) {
        }
    }

    /**
     * Turns on child drawing caches for pages in the given range after ordering the bounds and
     * clamping them to the existing children. Example: (5, 3) with 4 children becomes 3..3.
     */
    void enableChildrenCache(int fromPage, int toPage) {
        if (fromPage > toPage) {
            final int temp = fromPage;
            fromPage = toPage;
            toPage = temp;
        }

        final int screenCount = getChildCount();

        fromPage = Math.max(fromPage, 0);
        toPage = Math.min(toPage, screenCount - 1);

        for (int i = fromPage; i <= toPage; i++) {
            final View layout = getChildAt(i);
            if (layout instanceof CellLayout) {
                CellLayout cellLayout = (CellLayout) layout;
                cellLayout.setChildrenDrawnWithCacheEnabled(true);
                cellLayout.setChildrenDrawingCacheEnabled(true);
            } else if (layout instanceof PagedViewGridLayout) {
                PagedViewGridLayout child = (PagedViewGridLayout) layout;
                child.setChildrenDrawnWithCacheEnabled(true);
                child.setChildrenDrawingCacheEnabled(true);
            }
        }
    }

    /**
     * Each call makes a new empty page; syncPages calls it once per tools or apps page.
     */
    AppsCustomizeCellLayout getAppsCustomizeCellLayout() {
        AppsCustomizeCellLayout cl = new AppsCustomizeCellLayout(mLauncher, this, null);
        return cl;
    }

    /**
     * Lower end of a window of at most five pages around page, shifted so it stays inside the
     * children. Example with 10 pages: page 0 gives 0, page 5 gives 3, page 9 gives 5.
     */
    @Override
    protected int getAssociatedLowerPageBound(int page) {
        final int count = getChildCount();
        int windowSize = Math.min(count, 5);
        int windowMinIndex = Math.max(Math.min(page - 2, count - windowSize), 0);
        return windowMinIndex;
    }

    /**
     * Upper end of the same window. Example with 10 pages: page 0 gives 4, page 5 gives 7, page 9
     * gives 9, so with five or more pages the window always spans five.
     */
    @Override
    protected int getAssociatedUpperPageBound(int page) {
        final int count = getChildCount();
        int windowSize = Math.min(count, 5);
        int windowMaxIndex = Math.min(Math.max(page + 2, windowSize - 1), count - 1);
        return windowMaxIndex;
    }

    /**
     * Formats the accessibility text as a one-based page number and the total; index 1 of 4 pages
     * reads as page 2 of 4. Widgets and wallpapers use their own format strings.
     */
    @Override
    protected String getCurrentPageDescription() {
        int page = (mNextPage != INVALID_PAGE) ? mNextPage : mCurrentPage;
        int stringId = R.string.apps_customize_apps_scroll_format;
        int count = 0;
        if (mContentType == ContentType.TOOL) {
            count = mNumToolsPages;
        } else if (mContentType == ContentType.APP) {
            count = mNumAppsPages;
        } else if (mContentType == ContentType.TOOL_AND_APPS) {
            count = mNumToolsAndAppsPages;
        } else if (mContentType == ContentType.WIDGET) {
            count = mNumWidgetPages;
            stringId = R.string.apps_customize_widgets_scroll_format;
        } else if (mContentType == ContentType.WALLPAPER) {
            count = mNumWallpaperPages;
            stringId = R.string.wallpapers_tab_label;
        } else {
            throw new RuntimeException("Invalid ContentType");
        }
        return String.format(getContext().getString(stringId), page + 1, count);
    }

    /**
     * Builds the size options used when binding a provider widget: the span's size range from
     * getWidgetSizeRanges minus the default widget padding converted to dips. Example: 32 px of
     * horizontal padding at density 2 is 16 dp, so a 100 dp minimum width becomes 84. Below API 17
     * the result is null.
     */
    Bundle getDefaultOptionsForWidget(PendingAddWidgetInfo info) {
        Bundle options = null;
        if (Build.VERSION.SDK_INT >= 17) {
            AppWidgetResizeFrame.getWidgetSizeRanges(mLauncher, info.spanX, info.spanY, mTmpRect);
            Rect padding = AppWidgetHostView.getDefaultPaddingForWidget(mLauncher, info.componentName, null);

            float density = getResources().getDisplayMetrics().density;
            int xPaddingDips = (int) ((padding.left + padding.right) / density);
            int yPaddingDips = (int) ((padding.top + padding.bottom) / density);

            options = new Bundle();
            options.putInt("appWidgetMinWidth", mTmpRect.left - xPaddingDips);
            options.putInt("appWidgetMinHeight", mTmpRect.top - yPaddingDips);
            options.putInt("appWidgetMaxWidth", mTmpRect.right - xPaddingDips);
            options.putInt("appWidgetMaxHeight", mTmpRect.bottom - yPaddingDips);
        }
        return options;
    }

    // We want our pages to be z-ordered such that the further a page is to the left, the higher
    // it is in the z-order. This is important to insure touch events are handled correctly.
    @Override
    public View getPageAt(int index) {
        // With 4 children, page 0 is child 3 and page 3 is child 0.
        return getChildAt(getChildCount() - index - 1);
    }

    public int getPageContentWidth() {
        return mContentWidth;
    }

    @Override
    public void iconPressed(PagedViewIcon icon) {
        // Reset the previously pressed icon and remember the new one
        if (mPressedIcon != null) {
            mPressedIcon.resetDrawableState();
        }
        mPressedIcon = icon;
    }

    @Override
    protected void screenScrolled(int screenCenter) {
    }

    @Override
    protected void setPageIndicator(boolean visible) {
        super.setPageIndicator(visible);

        if (mPageIndicator != null) {
            mPageIndicator.setmIndicatorType(0);
        }
    }

    /**
     * Replaces the app list with the given one and recounts pages; a null list is ignored and
     * changes nothing.
     */
    public void setApps(ArrayList<AppInfo> list) {
        if (null == list) {
            return;
        }

        // The entries are copied into mApps, so later changes to the caller's list do not reach
        // this view.
        if (null != mApps) {
            mApps.clear();
            mApps.addAll(list);
        } else {
            mApps = new ArrayList<AppInfo>(list);
        }

        updatePageCounts();

        // The next layout pass will trigger data-ready if both widgets and apps are set, so
        // request a layout to do this test and invalidate the page data when ready.
        if (!mIsDataReady) {
            requestLayout();
        } else {
            cancelAllTasks();
            invalidatePageData();
        }
    }

    /**
     * Must run before the first data-ready measure and before any click, since mLauncher and
     * mDragController are used there. The same receiver is registered four times, once per action,
     * and destory removes it.
     */
    public void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
        mDragController = dragController;

        mLauncher.registerReceiver(selectWidget, new IntentFilter("com.xmodel.rahmen.ACTION_SELECT_RAHMEN_TO_PHOTO"));
        mLauncher.registerReceiver(selectWidget, new IntentFilter("com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE"));
        mLauncher.registerReceiver(selectWidget, new IntentFilter("action_clock_view_update"));
        mLauncher.registerReceiver(selectWidget, new IntentFilter("action_create_search_widget_view"));
    }

    /**
     * Retunes running loads for the direction of the snap: tasks on pages behind the movement drop
     * to LOWEST, tasks at or ahead of the current page get their distance-based priority, and a
     * snap back to the current page lowers every task.
     */
    @Override
    protected void snapToPage(int whichPage, int velocity, int duration) {
        snapToPage(whichPage, velocity, duration, false);

        if (mRunningTasks != null) { // Need this for initial calls
            for (AppsCustomizeAsyncTask task : mRunningTasks) {
                if (mNextPage <= mCurrentPage || task.page < mCurrentPage) {
                    if (mNextPage >= mCurrentPage || task.page > mCurrentPage) {
                        task.threadPriority = Process.THREAD_PRIORITY_LOWEST;
                    } else {
                        task.threadPriority = getThreadPriorityForPage(task.page);
                    }
                } else {
                    task.threadPriority = getThreadPriorityForPage(task.page);
                }
            }
        }

    }

    @Override
    public void snapToPageImmediately(int whichPage) {
        // Snaps with a fixed duration of 750 and the immediate flag set.
        snapToPage(whichPage, 750, true);
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    /**
     * Same reversed mapping as getPageAt, so page and child indices convert the same way in both
     * directions.
     */
    @Override
    protected int indexToPage(int index) {
        return getChildCount() - index - 1;
    }

    @Override
    protected void init() {
        super.init();
        // Pages are laid out from the top instead of being centred vertically.
        mCenterPagesVertically = false;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Actually add the child to the PagedView in the normal way
        super.onChildViewAdded(child, false);
    }

    /**
     * Handles taps: tool icons by specialTag, other icons by placing the app on the current
     * workspace page, widget tiles by KK id and wallpaper tiles by type. Widget and wallpaper
     * tiles also get a short bounce as feedback.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof PagedViewIcon) {
            final AppInfo appInfo = (AppInfo) v.getTag();
            // Only shortcut-typed icons are treated as tools; every other item type is added to
            // the workspace as an application.
            if (appInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT) {

                if (appInfo.specialTag == 256) {
                    // Folder
                    ArrayList<App> items = SettingData.getHideApps(mLauncher);
                    // Hidden apps are passed as one string of package names, each followed by ';',
                    // for example "a.b;c.d;". The chooser result arrives with request code 35.
                    StringBuilder currentPkg = new StringBuilder();
                    for (int n = 0; n < items.size(); n++) {
                        App app = items.get(n);
                        currentPkg.append(app.getPackageName());
                        currentPkg.append(";");
                    }

                    ChoseAppsActivity.startActivityForComponentNameResult(mLauncher, new ArrayList<ComponentName>(), currentPkg.toString(), mLauncher.getString(R.string.select_drawer_folder_apps_title), 35);
                    SizeFormatter.trackEventWithType(mLauncher, "EditModePageView", "Apps_Folder");
                    return;
                } else if (appInfo.specialTag == 257) {
                    // Super folder, introduced once before first use
                    boolean sharedPreferencesGet = PreferenceManager.getDefaultSharedPreferences(mLauncher).getBoolean("KEY_EVER_INTRO_SUPER_FOLDER", false);

                    boolean canSuperFolder = true;

                    // Until the intro has been acknowledged, the dialog is shown and no chooser
                    // opens; the flag is saved only from its button, and the dialog cannot be
                    // cancelled or dismissed by touching outside.
                    if (!sharedPreferencesGet) {
                        canSuperFolder = false;
                        MaterialDialog dialog = new MaterialDialog(mLauncher);
                        dialog.setTitle(R.string.editmode_super_folder_title);
                        dialog.setMessage(R.string.super_folder_intro_text);
                        dialog.setNegativeButton(R.string.got_it, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PreferenceManager.getDefaultSharedPreferences(mLauncher).edit().putBoolean("KEY_EVER_INTRO_SUPER_FOLDER", true).apply();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancel(false);
                    }

                    if (canSuperFolder) {
                        LauncherSetting.GAOnPrimeFeatureEnable(EditModePagedView.class.getSimpleName(), "AddSuperFolder", mLauncher);
                        ArrayList<App> items = SettingData.getHideApps(mLauncher);
                        StringBuilder currentPkg = new StringBuilder();
                        for (int n = 0; n < items.size(); n++) {
                            App app = items.get(n);
                            currentPkg.append(app.getPackageName());
                            currentPkg.append(";");
                        }

                        // Same hidden-app string as the plain folder, with request code 36.
                        ChoseAppsActivity.startActivityForComponentNameResult(mLauncher, new ArrayList<ComponentName>(), currentPkg.toString(), mLauncher.getString(R.string.select_drawer_folder_apps_title), 36);
                    }
                    // Tracked on every tap, including taps that only showed the intro.
                    SizeFormatter.trackEventWithType(mLauncher, "EditModePageView", "Apps_Superfolder");
                    return;
                } else if (appInfo.specialTag == 261) {
                    // Tool box

                    Resources resource = mLauncher.getResources();
                    // Thirteen tool shortcuts, each with an intent from AppUtil.getIntentURI built
                    // from this package and a keyword, are handed to addToolboxFolder in this
                    // order.
                    ArrayList<ShortcutInfo> tools = new ArrayList<ShortcutInfo>();

                    ShortcutInfo mShortcutInfo = new ShortcutInfo();
                    mShortcutInfo.setIcon(Utilities.createIconBitmap(resource.getDrawable(R.drawable.ic_battery_icon), mLauncher));
                    mShortcutInfo.title = resource.getString(R.string.battery);
                    mShortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "battery");
                    tools.add(mShortcutInfo);

                    mShortcutInfo = new ShortcutInfo();
                    mShortcutInfo.setIcon(Utilities.createIconBitmap(resource.getDrawable(R.drawable.ic_hide_app), mLauncher));
                    mShortcutInfo.title = resource.getString(R.string.menu_hide_app);
                    mShortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "hide_app");
                    tools.add(mShortcutInfo);

                    mShortcutInfo = new ShortcutInfo();
                    mShortcutInfo.setIcon(Utilities.createIconBitmap(resource.getDrawable(R.drawable.ic_tool_box_app_manage), mLauncher));
                    mShortcutInfo.title = resource.getString(R.string.menu_appsmanager);
                    mShortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "apps_manager");
                    tools.add(mShortcutInfo);

                    mShortcutInfo = new ShortcutInfo();
                    mShortcutInfo.setIcon(Utilities.createIconBitmap(resource.getDrawable(R.drawable.ic_tool_box_data_usage), mLauncher));
                    mShortcutInfo.title = resource.getString(R.string.switch_apnswitch);
                    mShortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "usage_data");
                    tools.add(mShortcutInfo);

                    mShortcutInfo = new ShortcutInfo();
                    mShortcutInfo.setIcon(Utilities.createIconBitmap(resource.getDrawable(R.drawable.tnine_search), mLauncher));
                    mShortcutInfo.title = resource.getString(R.string.t9_search);
                    mShortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "t9_search");
                    tools.add(mShortcutInfo);

                    mShortcutInfo = new ShortcutInfo();
                    mShortcutInfo.setIcon(Utilities.createIconBitmap(resource.getDrawable(R.drawable.ic_edit_mode), mLauncher));
                    mShortcutInfo.title = resource.getString(R.string.shortcut_edit_mode);
                    mShortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "launcher_edit_mode");
                    tools.add(mShortcutInfo);

                    mShortcutInfo = new ShortcutInfo();
                    mShortcutInfo.setIcon(Utilities.createIconBitmap(resource.getDrawable(R.drawable.ic_gestures), mLauncher));
                    mShortcutInfo.title = resource.getString(R.string.setting_guesture_and_buttons);
                    mShortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "gestures");
                    tools.add(mShortcutInfo);

                    mShortcutInfo = new ShortcutInfo();
                    mShortcutInfo.setIcon(Utilities.createIconBitmap(resource.getDrawable(R.drawable.ic_switch), mLauncher));
                    mShortcutInfo.title = resource.getString(R.string.launcher_switch);
                    mShortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "setting_switch");
                    tools.add(mShortcutInfo);

                    mShortcutInfo = new ShortcutInfo();
                    mShortcutInfo.setIcon(Utilities.createIconBitmap(resource.getDrawable(R.drawable.desktop_unlock), mLauncher));
                    mShortcutInfo.title = resource.getString(R.string.setting_desktop_lock);
                    mShortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "desktop_lock_switch");
                    tools.add(mShortcutInfo);

                    mShortcutInfo = new ShortcutInfo();
                    mShortcutInfo.setIcon(Utilities.createIconBitmap(resource.getDrawable(R.drawable.ic_feedback), mLauncher));
                    mShortcutInfo.title = resource.getString(R.string.feedback);
                    mShortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "feedback");
                    tools.add(mShortcutInfo);

                    mShortcutInfo = new ShortcutInfo();
                    mShortcutInfo.setIcon(Utilities.createIconBitmap(resource.getDrawable(R.drawable.ic_eye_protection), mLauncher));
                    mShortcutInfo.title = resource.getString(R.string.eye_protection_mode);
                    mShortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "desktop_eye_protection");
                    tools.add(mShortcutInfo);

                    mShortcutInfo = new ShortcutInfo();
                    mShortcutInfo.setIcon(Utilities.createIconBitmap(resource.getDrawable(R.drawable.ic_auto_folder), mLauncher));
                    mShortcutInfo.title = resource.getString(R.string.classify_app);
                    mShortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "classify_folder");
                    tools.add(mShortcutInfo);

                    mShortcutInfo = new ShortcutInfo();
                    mShortcutInfo.setIcon(Utilities.createIconBitmap(resource.getDrawable(R.drawable.ic_mirror), mLauncher));
                    mShortcutInfo.title = resource.getString(R.string.mirror);
                    mShortcutInfo.intent = AppUtil.getIntentURI(mLauncher.getPackageName(), "mirror");
                    tools.add(mShortcutInfo);


                    mLauncher.addToolboxFolder(tools);

                } else if (appInfo.specialTag == 258) {
                    // Private folder
                    if (SettingData.getCommonEnablePrivateFolder(mLauncher)) {
                        boolean isExistsPFolder = false;
                        for (FolderInfo finfo : LauncherModel.sBgFolders.values()) {
                            if (finfo.itemType == -4) {
                                isExistsPFolder = true;
                                break;
                            }
                        }

                        if (isExistsPFolder) {
                            MaterialDialog dialog = new MaterialDialog(mLauncher);
                            dialog.setTitle(R.string.notice);
                            dialog.setMessage(R.string.private_folder_ishave_dialog_msg);
                            dialog.setPositiveButton(R.string.got_it, null);
                            dialog.show();
                        } else {
                            ChoseAppsActivity.startActivityForJsonResult(mLauncher,
                                    SettingData.getPrivateFolderAppsJson(mLauncher),
                                    mLauncher.getString(R.string.pref_common_select_application_title), 69);
                        }
                    } else {
                        MaterialDialog dialog = new MaterialDialog(mLauncher);
                        dialog.setTitle(R.string.notice);
                        dialog.setMessage(R.string.private_folder_enable_dialog_msg);
                        dialog.setPositiveButton(R.string.ok, null);
                        dialog.show();
                    }
                    SizeFormatter.trackEventWithType(mLauncher, "EditModePageView", "Apps_PrivateFolder");
                    return;
                } else if (appInfo.specialTag == 259) {
                    // Most used folder
                    boolean isExistsMostUseFolder = false;
                    // Only one most-used folder is allowed; the check scans the folders held in
                    // LauncherModel.sBgFolders.
                    for (FolderInfo finfo : LauncherModel.sBgFolders.values()) {
                        if (finfo.isMostusefolder) {
                            isExistsMostUseFolder = true;
                            break;
                        }
                    }

                    if (isExistsMostUseFolder) {
                        MaterialDialog dialog = new MaterialDialog(mLauncher);
                        dialog.setTitle(R.string.notice);
                        dialog.setMessage(R.string.mostuse_folder_ishave_dialog_msg);
                        dialog.setPositiveButton(R.string.got_it, null);
                        dialog.show();
                        return;
                    }

                    List<String> favoriteList = DrawerSortByFavoriteManager.getInstance(mLauncher).getSortFavoriteList();

                    Workspace w = mLauncher.mWorkspace;
                    int i = w.getPageNearestToCenterOfScreen();
                    // A centre page of -1 falls back to the page being scrolled to.
                    CellLayout cl = (CellLayout) w.getChildAt(i == -1 ? w.getNextPage() : i);
                    // Find the target position
                    final long screenId = w.getIdForScreen(cl);
                    if (screenId < 0) return;

                    int[] targetXY = new int[2];
                    // The folder needs one free cell; without it the out-of-space message is shown
                    // and nothing is added.
                    if (cl.getVacantCell(targetXY, 1, 1)) {
                        int targetX = targetXY[0];
                        int targetY = targetXY[1];
                        FolderIcon li = mLauncher.addMostUseFolder(cl, LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, targetX, targetY);

                        ArrayList<App> items = SettingData.getHideAndPFolderApps(mLauncher);
                        // Favorites are added from the end of the list to the start, skipping
                        // blank strings and any app that equals a hidden or private-folder app.
                        for (int n = favoriteList.size() - 1; n >= 0; n--) {
                            if (!favoriteList.get(n).isEmpty()) {
                                ComponentName componet = ComponentName.unflattenFromString(favoriteList.get(n));
                                ShortcutInfo item = new ShortcutInfo(componet, mIconCache);
                                boolean check = true;
                                for (App mApp : items) {
                                    if (mApp.equal(item)) {
                                        check = false;
                                        break;
                                    }
                                }
                                if (!check) continue;
                                li.addItem(item);
                            }
                        }

                        // If nothing qualified, the folder is filled instead with the hotseat's
                        // shortcuts that have a component, leaving out the all-apps entry.
                        if (li.getFolderInfo().contents.size() == 0) {
                            for (int n = 0; n < LauncherModel.sBgWorkspaceItems.size(); n++) {
                                ItemInfo mItem = LauncherModel.sBgWorkspaceItems.get(n);
                                if (mItem instanceof ShortcutInfo
                                        && mItem.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                                    if (mLauncher.isAllAppsShortcutRank((ShortcutInfo) mItem)) {
                                        continue;
                                    }
                                    if (mItem.getIntent() != null && mItem.getIntent().getComponent() != null) {
                                        ShortcutInfo item = new ShortcutInfo(mItem.getIntent().getComponent(), mIconCache);
                                        li.addItem(item);
                                    }
                                }
                            }
                        }
                    } else {
                        mLauncher.showOutOfSpaceMessage(false);
                    }
                    return;
                }
            } else {
                // Add the application to the current screen
                final Intent intent = appInfo.intent;
                // Non-shortcut icons are added as applications at the first vacant cell of the
                // centre page, or the out-of-space message is shown.
                Workspace w = mLauncher.mWorkspace;
                int i = w.getPageNearestToCenterOfScreen();
                CellLayout cl = (CellLayout) w.getChildAt(i == -1 ? w.getNextPage() : i);
                // Find the target position
                final long screenId = w.getIdForScreen(cl);
                if (screenId < 0) return;

                int[] targetXY = new int[2];
                if (cl.getVacantCell(targetXY, 1, 1)) {
                    int targetX = targetXY[0];
                    int targetY = targetXY[1];
                    mLauncher.completeAddApplication(intent,
                            LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, targetX, targetY);
                } else {
                    mLauncher.showOutOfSpaceMessage(false);
                }
            }
        } else if (v instanceof PagedViewWidget) {
            // Widget and wallpaper tiles share this branch; the tag's type decides which of the
            // two try blocks acts, and exceptions in either are swallowed so the bounce still
            // runs.
            Object mPendingAddInfo = v.getTag();
            try {
                if (mPendingAddInfo instanceof PendingAddKKWidgetInfo) {
                    // Placeholder ids -1000, -1001 and -1002 only start their pickers and add
                    // nothing themselves.
                    if (((PendingAddKKWidgetInfo) mPendingAddInfo).info.appWidgetId == -1000) {
                        mLauncher.pickWidgetInLowSdk();
                        SizeFormatter.trackEventWithType(mLauncher, "EditModePageView", "Widget_SystemWidget");
                    } else if (((PendingAddKKWidgetInfo) mPendingAddInfo).info.appWidgetId == -1001) {
                        mLauncher.pickActionInLowSdk();
                        SizeFormatter.trackEventWithType(mLauncher, "EditModePageView", "Widget_SystemAction");
                    } else if (((PendingAddKKWidgetInfo) mPendingAddInfo).info.appWidgetId == -1002) {
                        GestureActionUtil.showKKAction(mLauncher, mLauncher.mWorkspace, LauncherSettings.Favorites.CONTAINER_DESKTOP);
                        SizeFormatter.trackEventWithType(mLauncher, "EditModePageView", "Widget_KKShortcut");
                    } else if (((PendingAddKKWidgetInfo) mPendingAddInfo).info.appWidgetId == 8087) {
                        // The entries tracked as KKFrame (8087), KKFreeStyle (8091), KKAnalogClock
                        // (8090) and KKSearch (8081) store the pending entry, check for space, and
                        // start their setup step only when space exists; selectWidget finishes the
                        // add when the matching broadcast arrives.
                        PendingAddKKWidgetInfo info = (PendingAddKKWidgetInfo) mPendingAddInfo;
                        mPendingAddKKWidgetInfo = info;
                        final boolean canAdd = completeAddSpace(info.spanX, info.spanY, info.spanX, info.spanY);
                        if (canAdd) {
                            SelectRahmenActivity.startSelectRahmenActivity(mLauncher,
                                    (int) LauncherAppState.getLauncherProvider().getNextNewItemId(), false, false);
                        }
                    } else if (((PendingAddKKWidgetInfo) mPendingAddInfo).info.appWidgetId == 8089) {
                        // The entries tracked as KKSwitch (8089) and KKBoost (8092) need no setup
                        // and are added directly; the boost entry also broadcasts an update once
                        // it has been added.
                        boolean isComplete = createCustomWidget(((PendingAddKKWidgetInfo) mPendingAddInfo).info, mPendingAddInfo, null);
                        if (isComplete) {
                            SizeFormatter.trackEventWithType(mLauncher, "EditModePageView", "Widget_KKSwitchWidget");
                        }
                    } else if (((PendingAddKKWidgetInfo) mPendingAddInfo).info.appWidgetId == 8091) {
                        PendingAddKKWidgetInfo info = (PendingAddKKWidgetInfo) mPendingAddInfo;
                        mPendingAddKKWidgetInfo = info;
                        final boolean canAdd = completeAddSpace(info.spanX, info.spanY, info.spanX, info.spanY);
                        if (canAdd) {
                            FreeStyleSelectStyleActivity.start(mLauncher,
                                    (int) LauncherAppState.getLauncherProvider().getNextNewItemId(), false, false);
                        }
                    } else if (((PendingAddKKWidgetInfo) mPendingAddInfo).info.appWidgetId == 8090) {
                        PendingAddKKWidgetInfo info = (PendingAddKKWidgetInfo) mPendingAddInfo;
                        mPendingAddKKWidgetInfo = info;
                        final boolean canAdd = completeAddSpace(info.spanX, info.spanY, info.spanX, info.spanY);
                        if (canAdd) {
                            ClockSettingActivity.start(mLauncher, 101, false, false);
                        }
                    } else if (((PendingAddKKWidgetInfo) mPendingAddInfo).info.appWidgetId == 8092) {
                        boolean isComplete = createCustomWidget(((PendingAddKKWidgetInfo) mPendingAddInfo).info, mPendingAddInfo, null);
                        if (isComplete) {
                            mLauncher.sendBroadcast(new Intent("com.model.x.launcher.ACTION_KK_BOOST_CLEAR_UPDATA"));
                            SizeFormatter.trackEventWithType(mLauncher, "EditModePageView", "Widget_KKBoost");
                        }
                    } else if (((PendingAddKKWidgetInfo) mPendingAddInfo).info.appWidgetId == 8081) {
                        PendingAddKKWidgetInfo info = (PendingAddKKWidgetInfo) mPendingAddInfo;
                        mPendingAddKKWidgetInfo = info;
                        final boolean canAdd = completeAddSpace(info.spanX, info.spanY, info.spanX, info.spanY);
                        if (canAdd) {
                            Intent intent = new Intent("action_create_search_widget_view");
                            intent.putExtra("appWidgetId",
                                    (int) LauncherAppState.getLauncherProvider().getNextNewItemId());
                            intent.putExtra("is_drop_widget", false);
                            mLauncher.sendBroadcast(intent);
                        }
                    } else {
                        // Any other KK id is added directly at a free spot, with no setup step.
                        createCustomWidget(((PendingAddKKWidgetInfo) mPendingAddInfo).info, mPendingAddInfo, null);
                    }
                }
            } catch (Exception e) {

            }
            try {
                // Wallpaper types: 48 calls startWallpaper, 49 offers a chooser for
                // ACTION_SET_WALLPAPER, 50 opens a colour picker whose chosen colour is saved and
                // applied at once, and 54 starts TransparentWpaperService as a live wallpaper.
                if (mPendingAddInfo instanceof EditModeWallpapers.WallpaperItem) {
                    switch (((EditModeWallpapers.WallpaperItem) mPendingAddInfo).type) {
                        case 48:
                            mLauncher.startWallpaper();
                            SizeFormatter.trackEventWithType(mLauncher, "EditModePageView", "Wallpaper_SystemGird");
                            break;
                        case 49:
                            final Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
                            mLauncher.startActivity(Intent.createChooser(pickWallpaper, mLauncher.getString(R.string.select_wallpaper)));
                            SizeFormatter.trackEventWithType(mLauncher, "EditModePageView", "Wallpaper_SystemList");
                            break;
                        case 50:
                            final ColorPickerPreference pref = new ColorPickerPreference(mLauncher);
                            pref.setKey("pref_desktop_kk_color_wallpaper");
                            pref.setHexValueEnabled(true);
                            pref.setAlphaSliderEnabled(true);
                            pref.setColor(SettingData.getDesktopKKColorWallpaper(mLauncher));
                            pref.showDialog();
                            // The listener is attached after showDialog; each chosen colour is
                            // saved first and then applied to the desktop.
                            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                                @Override
                                public boolean onPreferenceChange(Preference preference, Object newValue) {
                                    SettingData.setDesktopKKColorWallpaper(mLauncher, (Integer) newValue);
                                    mLauncher.setDesktopColorWallpaper();
                                    return true;
                                }
                            });
                            SizeFormatter.trackEventWithType(mLauncher, "EditModePageView", "Wallpaper_KKColor");
                            break;
                        case 54:
                            AppUtil.startLiveWallpaper(mLauncher, TransparentWpaperService.class);
                            SizeFormatter.trackEventWithType(mLauncher, "EditModePageView", "Wallpaper_TransLive");
                            break;
                    }
                }
            } catch (Exception e) {

            }

            // Bounce the preview as click feedback
            float captionHeight = getResources().getDimensionPixelSize(R.dimen.dragViewOffsetY);
            // Bounce: translationY moves to the drag offset height over 125 ms and back to 0 over
            // 100 ms, with an accelerating interpolator.
            final ImageView imageView = (ImageView) v.findViewById(R.id.widget_preview);
            AnimatorSet bounce = LauncherAnimUtils.createAnimatorSet();
            ValueAnimator tyuAnim = LauncherAnimUtils.ofFloat(imageView, "translationY", captionHeight);
            tyuAnim.setDuration(125);
            ValueAnimator tydAnim = LauncherAnimUtils.ofFloat(imageView, "translationY", 0f);
            tydAnim.setDuration(100);
            bounce.play(tyuAnim).before(tydAnim);
            bounce.setInterpolator(new AccelerateInterpolator());

            bounce.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Running loads are cancelled when the view leaves the window, so none applies previews to
        // a detached page.
        cancelAllTasks();
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success, boolean isFlingToDelete) {
        // On a successful drop the preloaded widget is in use, so only the state is reset here.
        if (success) {
            cleanupWidgetPreloading(true);
            mDraggingWidget = false;
            return;
        }
        // Exit spring loaded mode if we have not successfully dropped or have not handled the drop
        if (!isFlingToDelete || (target != mLauncher.mWorkspace &&
                !(target instanceof DeleteDropTarget))) {
            mLauncher.exitSpringLoadedDragMode();
        }
        // The screen orientation is unlocked on this unsuccessful-drop path.
        mLauncher.unlockScreenOrientation(false, false);
        if (!isFlingToDelete) {
            boolean showOutOfSpaceMessage = false;
            // On a workspace target the out-of-space message appears when the item's spans fit
            // nowhere on the current screen.
            if (target instanceof Workspace) {
                int currentScreen = mLauncher.getCurrentWorkspaceScreen();
                Workspace workspace = (Workspace) target;
                CellLayout layout = (CellLayout) workspace.getChildAt(currentScreen);
                ItemInfo itemInfo = (ItemInfo) d.dragInfo;
                if (layout != null) {
                    layout.calculateSpans(itemInfo);
                    showOutOfSpaceMessage = !layout.findCellForSpan(null, itemInfo.spanX, itemInfo.spanY);
                }
            }
            if (showOutOfSpaceMessage) {
                mLauncher.showOutOfSpaceMessage(false);
            }

            // Without a fling, the drag view is cleaned up at once rather than after an animation.
            d.deferDragViewCleanupPostAnimation = false;
        }
        // An unsuccessful non-fling drop passes false and so undoes the preload; a fling passes
        // true and only resets the state.
        cleanupWidgetPreloading(isFlingToDelete);
        mDraggingWidget = false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Pads the tray with the edge margin at the sides and twice that at top and bottom, for
        // example 16 px sides and 32 px top and bottom.
        int padding = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().edgeMarginPx;
        setPadding(padding, padding * 2, padding, padding * 2);
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key navigation is delegated to FocusHelper; every tile and icon registers this view as
        // its key listener.
        return FocusHelper.handleAppsCustomizeKeyEvent(v, keyCode, event);
    }

    /**
     * Completes setup on the first measure where apps and widgets are both present, which in
     * practice means once setApps gave a non-empty list: creates the preview loader, fixes grid
     * sizes and page counts, measures the content area and rebuilds page data at the saved page.
     * Later measures go straight to the superclass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (!mIsDataReady && !mApps.isEmpty() && !mWidgets.isEmpty()) {
            mIsDataReady = true;

            // Dimensions are set early so the getMeasuredWidth and getMeasuredHeight calls below
            // already see this spec.
            setMeasuredDimension(widthSpecSize, heightSpecSize);

            if (null == mWidgetPreviewLoader) {
                mWidgetPreviewLoader = new WidgetPreviewLoader(mLauncher, LauncherAppState.getInstance().getIconCache());
            }

            mWidgetSpacingLayout.setPadding(mPageLayoutPaddingLeft, mPageLayoutPaddingTop, mPageLayoutPaddingRight,
                    mPageLayoutPaddingBottom);

            DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
            // A height-to-width ratio under 1.78 sets the static EditModeTabHost.APPS_ROW_NUMS to
            // 3. Example: 1920 by 1080 is about 1.778, giving 3 rows; 2340 by 1080 is about 2.17
            // and keeps the existing value.
            boolean isLongPhone = (float) mDisplayMetrics.heightPixels / (float) mDisplayMetrics.widthPixels < 1.78f ? true : false;
            if (isLongPhone) {
                EditModeTabHost.APPS_ROW_NUMS = 3;
            }

            // Tools and apps use 4 columns and APPS_ROW_NUMS rows; for wallpaper content these
            // fields become 3 by 2.
            mCellCountX = 4;
            mCellCountY = EditModeTabHost.APPS_ROW_NUMS;
            if (mContentType == ContentType.WALLPAPER) {
                mCellCountX = 3;
                mCellCountY = 2;
            }

            updatePageCounts();

            mContentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

            mContentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

            final int cellWidthSpec = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.AT_MOST);
            final int cellHeightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.AT_MOST);

            mWidgetSpacingLayout.measure(cellWidthSpec, cellHeightSpec);

            int currentPage;
            // A saved index below the app count is read against the app grid; a larger one is
            // taken as a widget index after the apps. Example: 30 apps, index 35, 2 widgets per
            // page gives widget index 5, so page 2.
            if (mSaveInstanceStateItemIndex < 0) {
                currentPage = 0;
            } else {
                int mNumPerPage;
                if (mSaveInstanceStateItemIndex < mApps.size()) {
                    mNumPerPage = mCellCountX * mCellCountY;
                } else {
                    mNumPerPage = mWidgetCountX * mWidgetCountY;
                    mSaveInstanceStateItemIndex -= mApps.size();
                }
                int itemIndex = mSaveInstanceStateItemIndex;
                currentPage = itemIndex / mNumPerPage;
            }

            invalidatePageData(Math.max(0, currentPage), false);
            // Before API 16 every page gets a hardware layer here.
            if (android.os.Build.VERSION.SDK_INT < 16) {
                for (int i = 0; i < getChildCount(); i++) {
                    final View layout = getPageAt(i);
                    layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onPageBeginMoving() {
        // Without hardware acceleration layers are refreshed; with it, child caches are enabled
        // for the pages between the current and target page, or for the neighbours on each side
        // during a finger drag.
        if (!isHardwareAccelerated()) {
            updateChildrenLayersEnabled(true);
        } else {
            if (mNextPage != INVALID_PAGE) {
                // we're snapping to a particular screen
                enableChildrenCache(mCurrentPage, mNextPage);
            } else {
                // this is when user is actively dragging a particular screen, they might
                // swipe it either left or right (but we won't advance by more than one screen)
                enableChildrenCache(mCurrentPage - 1, mCurrentPage + 1);
            }
        }
    }

    @Override
    protected void onPageEndMoving() {
        // Reverses the begin-move setup: under acceleration layers are recomputed for the resting
        // state, otherwise child caches are turned off.
        if (isHardwareAccelerated()) {
            updateChildrenLayersEnabled(false);
        } else {
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View layout = getChildAt(i);
                if (layout instanceof CellLayout) {
                    CellLayout cellLayout = (CellLayout) layout;
                    cellLayout.setChildrenDrawnWithCacheEnabled(false);
                    // In software mode, we don't want the items to continue to be drawn into bitmaps
                    if (!isHardwareAccelerated()) {
                        cellLayout.setChildrenDrawingCacheEnabled(false);
                    }
                } else if (layout instanceof PagedViewGridLayout) {
                    PagedViewGridLayout child = (PagedViewGridLayout) layout;
                    child.setChildrenDrawnWithCacheEnabled(false);
                    // In software mode, we don't want the items to continue to be drawn into bitmaps
                    if (!isHardwareAccelerated()) {
                        child.setChildrenDrawingCacheEnabled(false);
                    }
                }
            }
        }
        // A full redraw is forced on the next frame, and the saved item index is dropped so a
        // later data-ready measure starts at page 0.
        mForceDrawAllChildrenNextFrame = true;
        mSaveInstanceStateItemIndex = -1;
    }

    @Override
    protected void onPageSnapped() {
        // The pages are filled lazily: the ones around the page reached are filled once it settles.
        loadAssociatedPages(mCurrentPage);
    }

    @Override
    public void onShortPress(View v) {
        // A previous preload is undone first, so at most one provider widget is preloaded at a
        // time.
        if (mCreateWidgetInfo != null) {
            cleanupWidgetPreloading(false);
        }

        PendingAddItemInfo info = (PendingAddItemInfo) v.getTag();
        if (info instanceof PendingAddWidgetInfo) {
            PendingAddWidgetInfo createWidgetInfo = (PendingAddWidgetInfo) info;
            mCreateWidgetInfo = createWidgetInfo;
            AppWidgetProviderInfo pInfo = createWidgetInfo.info;
            Bundle defaultPreviewObj = getDefaultOptionsForWidget(createWidgetInfo);
            // Widgets with a configure activity only get their bind options stored; the rest get a
            // bind runnable and an inflate runnable, posted in that order so they run in that
            // order on the UI thread and inflation sees the bind result, doing nothing if binding
            // failed.
            if (pInfo.configure != null) {
                createWidgetInfo.bindOptions = defaultPreviewObj;
            } else {
                mWidgetCleanupState = 0;
                mBindWidgetRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // Allocate and bind a widget id ahead of the drop
                        mWidgetLoadingId = mLauncher.getAppWidgetHost().allocateAppWidgetId();
                        if (AppWidgetManager.getInstance(mLauncher).bindAppWidgetIdIfAllowed(mWidgetLoadingId,
                                createWidgetInfo.componentName, defaultPreviewObj)) {
                            mWidgetCleanupState = 1;
                        }
                    }
                };
                post(mBindWidgetRunnable);
                mInflateWidgetRunnable = new Runnable() {

                    @Override
                    public void run() {
                        if (mWidgetCleanupState != 1) {
                            return;
                        }
                        // Inflate the bound widget invisibly so it is ready when dropped
                        AppWidgetHostView hostView = mLauncher.getAppWidgetHost().createView(getContext(),
                                mWidgetLoadingId, pInfo);
                        createWidgetInfo.boundWidget = hostView;
                        mWidgetCleanupState = 2;
                        hostView.setVisibility(View.INVISIBLE);
                        mLauncher.getDragLayer().addView(hostView);
                    }
                };
                post(mInflateWidgetRunnable);
            }
        }
    }

    @Override
    protected void overScroll(float amount) {
        acceleratedOverScroll(amount);
    }

    /**
     * Fills one page for the active content type. Tools and apps go through syncAppsPageItems,
     * with TOOL_AND_APPS concatenating tools before apps so tools take the first cells. Widget
     * pages inflate all tiles at once and fill previews after the page's next layout; wallpaper
     * content is handled by syncWallpaperPageItems.
     */
    @Override
    public void syncPageItems(final int page, final boolean immediate) {
        final ArrayList<AppInfo> mItems;
        if (mContentType == ContentType.TOOL) {
            mItems = mTools;
            syncAppsPageItems(page, mItems);
        } else if (mContentType == ContentType.APP) {
            mItems = mApps;
            syncAppsPageItems(page, mItems);
        } else if (mContentType == ContentType.TOOL_AND_APPS) {
            mItems = new ArrayList<AppInfo>();
            mItems.addAll(mTools);
            mItems.addAll(mApps);
            syncAppsPageItems(page, mItems);
        } else if (mContentType == ContentType.WIDGET) {
            int widgetPerPage = mWidgetCountX * mWidgetCountY;
            final ArrayList<Object> widgetsForPage = new ArrayList<Object>();

            final int contentWidth = mContentWidth - mPageLayoutPaddingLeft - mPageLayoutPaddingRight;
            // Example: 1000 px of content width, a 20 px gap and 2 columns give cells of (1000 -
            // 20) / 2 = 490 px.
            final int cellWidth = (contentWidth - (mWidgetCountX - 1) * mWidgetWidthGap) / mWidgetCountX;
            Context context = getContext();
            int widgetNameBarHeight = context.getResources().getDimensionPixelSize(R.dimen.edit_mode_widget_padding);

            // One and a half name bars are reserved out of the height before the rows are cut.
            final int contentHeight = (int) (mContentHeight - 1.5f * widgetNameBarHeight) - mPageLayoutPaddingTop - mPageLayoutPaddingBottom;
            final int cellHeight = (contentHeight - (mWidgetCountY - 1) * mWidgetHeightGap) / mWidgetCountY;

            // Prepare the set of widgets to load previews for in the background
            int offset = page * widgetPerPage;
            // The page's slice of mWidgets runs from page * widgetPerPage to the next page start,
            // clamped to the list size; with 2 per page, page 3 holds indices 6 and 7.
            for (int i = offset; i < Math.min(offset + widgetPerPage, mWidgets.size()); ++i) {
                widgetsForPage.add(mWidgets.get(i));
            }

            // Prepopulate the pages with the other widget info, and fill in the previews later
            View pageView = getChildAt(getChildCount() - page - 1);
            // A page that is not a grid layout is left as it is and receives no tiles.
            if (!(pageView instanceof PagedViewGridLayout)) {
                return;
            }
            final PagedViewGridLayout layout = (PagedViewGridLayout) pageView;
            layout.setColumnCount(layout.getCellCountX());
            for (int j = 0; j < widgetsForPage.size(); ++j) {
                Object rawInfo = widgetsForPage.get(j);
                PendingAddItemInfo createItemInfo = null;
                PagedViewWidget widget = (PagedViewWidget)
                        mLayoutInflater.inflate(R.layout.editmode_customize_widget,
                                layout, false);
                ((ImageView) widget.findViewById(R.id.widget_preview))
                        .setBackgroundResource(R.drawable.screenpanel_for_widget_custom);
                // True only for the placeholder entries, which are not draggable
                boolean canSyncAsynchronously = true;
                // Determine if this is an AppWidget or Shortcut
                if (rawInfo instanceof AppWidgetProviderInfo) {
                    AppWidgetProviderInfo info = (AppWidgetProviderInfo) rawInfo;
                    // Provider widgets take their spans from the launcher's sizing and accept
                    // short presses so they can be preloaded before a drag.
                    createItemInfo = new PendingAddWidgetInfo(mLauncher, (LauncherAppWidgetProviderInfo) rawInfo);
                    int spanXY[] = Launcher.getSpanForWidget(mLauncher, info);
                    createItemInfo.spanX = spanXY[0];
                    createItemInfo.spanY = spanXY[1];
                    int minSpanXY[] = Launcher.getMinSpanForWidget(mLauncher, info);
                    createItemInfo.minSpanX = minSpanXY[0];
                    createItemInfo.minSpanY = minSpanXY[1];

                    widget.applyFromAppWidgetProviderInfo(info, -1, spanXY, mWidgetPreviewLoader);
                    widget.setTag(createItemInfo);
                    widget.mShortPressListener = this;
                    canSyncAsynchronously = false;
                } else if (rawInfo instanceof ResolveInfo) {
                    // Fill in the shortcuts information
                    ResolveInfo info = (ResolveInfo) rawInfo;

                    // Shortcut entries carry their activity's component name and the shortcut item
                    // type.
                    createItemInfo = new PendingAddShortcutInfo(info.activityInfo);
                    createItemInfo.itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
                    createItemInfo.componentName = new ComponentName(info.activityInfo.packageName,
                            info.activityInfo.name);

                    widget.applyFromResolveInfo(mPackageManager, info, mWidgetPreviewLoader);
                    widget.setTag(createItemInfo);
                    canSyncAsynchronously = false;
                } else if (rawInfo instanceof LauncherAppWidgetInfo) {
                    LauncherAppWidgetInfo o = (LauncherAppWidgetInfo) rawInfo;
                    // KK entries copy size and minimum size from the list entry and use item type
                    // 5; only non-placeholder ids get the short-press listener and the drag
                    // listeners below.
                    createItemInfo = new PendingAddKKWidgetInfo(o, null, null);
                    createItemInfo.itemType = 5;
                    createItemInfo.spanX = o.spanX;
                    createItemInfo.spanY = o.spanY;
                    createItemInfo.minSpanX = o.minSpanX;
                    createItemInfo.minSpanY = o.minSpanY;

                    widget.applyFromLauncherAppWidgetInfo(o, mWidgetPreviewLoader);
                    widget.setTag(createItemInfo);

                    if (o.appWidgetId != -1000
                            && o.appWidgetId != -1001
                            && o.appWidgetId != -1002) {
                        canSyncAsynchronously = false;
                        widget.mShortPressListener = this;
                    }
                } else {
                    canSyncAsynchronously = false;
                }

                widget.setOnClickListener(this);
                // Long-click and touch listeners go only to entries whose flag was cleared above;
                // placeholders keep click and key handling only.
                if (!canSyncAsynchronously) {
                    widget.setOnLongClickListener(this);
                    widget.setOnTouchListener(this);
                }
                widget.setOnKeyListener(this);

                // The column is (j + 1) % mWidgetCountX; with 2 columns the first tile lands in
                // column 1 and the second in column 0.
                int x = (j + 1) % mWidgetCountX;
                int y = j / mWidgetCountX;
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                        PagedViewGridLayout.spec(y, GridLayout.TOP),
                        PagedViewGridLayout.spec(x, GridLayout.TOP));

                lp.width = cellWidth;
                lp.height = cellHeight;
                lp.setGravity(Gravity.CENTER);
                // Tiles in column 0 get a left margin of 1.1 gaps, e.g. 22 px for a 20 px gap;
                // other columns get a right margin of one gap, and rows after the first a top
                // margin.
                if (x > 0) {
                    lp.rightMargin = mWidgetWidthGap;
                } else {
                    lp.leftMargin = (int) (1.1f * mWidgetWidthGap);
                }
                if (y > 0) {
                    lp.topMargin = mWidgetHeightGap;
                }
                layout.addView(widget, lp);
            }

            // Preview loading waits for the page's next layout. Immediate syncs load and apply
            // previews right there on the UI thread; others queue a background task for the page.
            layout.setOnLayoutListener(new Runnable() {
                @Override
                public void run() {
                    if (immediate) {
                        AsyncTaskPageData data = new AsyncTaskPageData(page, widgetsForPage, cellWidth, cellHeight,
                                null, null, mWidgetPreviewLoader);
                        loadWidgetPreviewsInBackground(null, data);
                        onSyncWidgetPageItems(data);
                    } else {
                        prepareLoadWidgetPreviewsTask(page, widgetsForPage, cellWidth, cellHeight, mWidgetCountX);
                    }
                }
            });
        } else {
            syncWallpaperPageItems(page);
        }
    }

    @Override
    public void syncPages() {
        // Rebuilds the page views from scratch: animations are paused, old pages and loads
        // removed, then one empty page per counted page is added for the active type. Items are
        // not added here.
        disablePagedViewAnimations();
        removeAllViews();
        cancelAllTasks();

        Context context = getContext();
        if (mContentType == ContentType.TOOL) {
            for (int i = 0; i < mNumToolsPages; i++) {
                AppsCustomizeCellLayout layout = getAppsCustomizeCellLayout();
                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
        } else if (mContentType == ContentType.APP) {
            for (int i = 0; i < mNumAppsPages; i++) {
                AppsCustomizeCellLayout layout = getAppsCustomizeCellLayout();
                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
        } else if (mContentType == ContentType.TOOL_AND_APPS) {
            for (int i = 0; i < mNumToolsAndAppsPages; i++) {
                AppsCustomizeCellLayout layout = getAppsCustomizeCellLayout();
                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
        } else if (mContentType == ContentType.WIDGET) {
            // Add the new widget pages
            for (int i = 0; i < mNumWidgetPages; ++i) {
                // Widget grid pages are padded by one name bar on top and half of one below, then
                // measured against the content size.
                GridLayout layout = new PagedViewGridLayout(context, mWidgetCountX, mWidgetCountY, null);
                Context mContext = getContext();
                int widgetNameBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.edit_mode_widget_padding);
                layout.setPadding(0, widgetNameBarHeight, 0, widgetNameBarHeight / 2);
                setupLayoutPage(layout);
                addView(layout, new PagedView.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
        } else if (mContentType == ContentType.WALLPAPER) {
            for (int i = 0; i < mNumWallpaperPages; i++) {
                PagedViewGridLayout layout = new PagedViewGridLayout(context, mWallpaperCountX,
                        mWallpaperCountY, null);
                setupLayoutPage(layout);
                addView(layout, new PagedView.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
        } else {
            throw new RuntimeException("Invalid ContentType");
        }
        enablePagedViewAnimations();
    }

    /**
     * Fills one wallpaper page with its slice of mWallpapers, each tile showing a decoded preview,
     * its title and white name text, tagged with its item for onClick. Cells are cut like widget
     * cells, with mWallpaperWidthGap used as the gap across and down.
     */
    public void syncWallpaperPageItems(int page) {
        int numItemsPerPage = mWallpaperCountX * mWallpaperCountY;
        final ArrayList<Object> wallpapersForPage = new ArrayList<Object>();

        final int contentWidth = mContentWidth - mPageLayoutPaddingLeft - mPageLayoutPaddingRight;
        int cellWidth = (contentWidth - (mWallpaperCountX - 1) * mWallpaperWidthGap) / mWallpaperCountX;
        final int contentHeight = mContentHeight - mPageLayoutPaddingTop - mPageLayoutPaddingBottom;
        int cellHeight = (contentHeight - (mWallpaperCountY - 1) * mWallpaperWidthGap) / mWallpaperCountY;

        // Collect the wallpaper entries of this page
        int offset = page * numItemsPerPage;
        for (int i = offset; i < Math.min(offset + numItemsPerPage, mWallpapers.size()); ++i) {
            wallpapersForPage.add(mWallpapers.get(i));
        }

        final PagedViewGridLayout layout =
                (PagedViewGridLayout) getChildAt(getChildCount() - page - 1);
        layout.setColumnCount(layout.getCellCountX());
        final Resources resources = mLauncher.getResources();
        for (int j = 0; j < wallpapersForPage.size(); ++j) {
            Object rawInfo = wallpapersForPage.get(j);
            PagedViewWidget wallpaper = (PagedViewWidget)
                    mLayoutInflater.inflate(R.layout.editmode_wallpaper, layout, false);
            // Entries that are not a WallpaperItem still get a tile and listeners, but no preview
            // or tag.
            if (rawInfo instanceof EditModeWallpapers.WallpaperItem) {
                EditModeWallpapers.WallpaperItem item = (EditModeWallpapers.WallpaperItem) rawInfo;
                Bitmap preview = BitmapFactory.decodeResource(getResources(), item.previewResId);

                wallpaper.applyPreview(new FastBitmapDrawable(preview), false);
                final TextView appName = (TextView) wallpaper.findViewById(R.id.widget_name);
                if (null != appName) {
                    appName.setText(item.title);
                }

                wallpaper.setWidgetNameColor(resources.getColor(android.R.color.white));
                wallpaper.setTag(item);
            }
            wallpaper.setOnClickListener(this);
            wallpaper.setOnKeyListener(this);

            // Slots fill row by row: with 3 columns, index 4 is column 1, row 1.
            int x = j % mWallpaperCountX;
            int y = j / mWallpaperCountX;
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    PagedViewGridLayout.spec(y, GridLayout.TOP),
                    PagedViewGridLayout.spec(x, GridLayout.TOP));

            lp.width = cellWidth;
            lp.height = cellHeight;
            lp.setGravity(Gravity.TOP | Gravity.START);
            if (x > 0) {
                lp.leftMargin = mWallpaperWidthGap;
            }
            if (y > 0) {
                lp.topMargin = mWallpaperWidthGap;
            }
            layout.addView(wallpaper, lp);
        }
    }

    /**
     * The five content types; syncPages and getCurrentPageDescription each have a branch for every
     * one of them.
     */
    public enum ContentType {
        TOOL,
        WIDGET,
        APP,
        WALLPAPER,
        TOOL_AND_APPS
    }
}
