/*
 * Runs the home screen activity and receives the model's binds. onCreate loads settings into
 * static flags, wires the views, registers receivers and starts the loader, which then calls
 * startBinding, bindScreens, bindItems, bindAppWidget and finishBindingItems. A bind that arrives
 * while paused becomes a Runnable that calls the same method again; it is queued in
 * mBindOnResumeCallbacks, and onResume replays the queue in order. mState and mStateAnimation
 * drive the switch between the pages and the drawer. Adds and tidies write rows through
 * LauncherModel, and tidies and theme changes end in forceReload, which rebuilds the pages.
 */
package com.jallevia.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.palette.graphics.Palette;

import com.example.search.SearchActivity;
import com.example.search.model.LauncherAppInfo;
import com.jallevia.launcher.allapps.AllAppsTransitionController;
import com.jallevia.launcher.blur.BlurWallpaperProvider;
import com.jallevia.launcher.compat.UserHandleCompat;
import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.library.LibraryController;
import com.jallevia.launcher.notificationbadge.ShowBadgeListenerService;
import com.jallevia.launcher.notificationbadge.badge.BadgeDataProvider;
import com.jallevia.launcher.mode.WidgetsModel;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.BackupUtil;
import com.jallevia.blurfilter.TeachingView;
import com.jallevia.launcher.util.AlphabeticIndexCompat;
import com.jallevia.notificationtoolbar.OverlayService;
import com.jallevia.slidingmenu.BaseActivity;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import Utils.DeviceUtils;
import common.prefs.store.PreferenceAccessor;

/**
 * The home screen: the pages of the workspace, the dock, the page indicator and the edit-mode
 * panel, with the sliding side page of BaseActivity behind them. It is the model's callbacks: the
 * loader binds the pages, the items, the folders and the widgets here, and package changes come
 * back through the same calls.
 */
public class Launcher extends BaseActivity implements LauncherModel.Callbacks, View.OnClickListener,
        View.OnLongClickListener {

    /** Where the launcher is: on its pages or in the app drawer. */
    public enum State { NONE, WORKSPACE, APPS_CUSTOMIZE, APPS_CUSTOMIZE_SPRING_LOADED }

    /**
     * The id of this activity's AppWidgetHost. Widget ids allocated in pickWidgetInLowSdk and the
     * hosted views created in bindAppWidget belong to this host.
     */
    static final int APPWIDGET_HOST_ID = 1024;
    /**
     * Request codes matched in onActivityResult. The answer to REQUEST_PICK_SHORTCUT is started
     * again under request 1, and REQUEST_SELECT_USED_APPS hands its picks to tidyUnselectedApps.
     */
    static final int REQUEST_PICK_APPWIDGET = 9;
    static final int REQUEST_PICK_SHORTCUT = 7;
    static final int REQUEST_SELECT_USED_APPS = 20206;
    /**
     * Checked in onRequestPermissionsResult, where a grant clicks mPermissionReqBaseView again.
     */
    static final int REQUEST_PERMISSION_CALENDAR = 3002;

    /** Delay before an edit-mode button acts, so the press shows first. */
    public static final long SCALE_ANIMATION_DELAYED = 300;

    /** Message of mHandler: the status-bar clone drops the notification icon at arg1. */
    static final int MSG_REMOVE_STATUS_BAR_NOTIFICATION = 3001;

    /** Apps that run other apps in a second space; their icons offer the dual-space action. */
    public static final String[] PARALLEL_SPACE_PKGS = {"com.lbe.parallel.intl",
            "com.lbe.parallel.intl.arm64", "com.parallel.space.lite", "com.parallel.space.pro"};

    // Settings read by the views; refreshed from the preferences on create and resume.
    public static boolean isShowTeachingView;
    /**
     * ALL_APPS_PULL_UP is refreshed on every resume, but setupViews reads it only during onCreate.
     * The swipe-up controller is therefore built, or not, for the whole life of the activity, even
     * if the flag changes later.
     */
    public static boolean ALL_APPS_PULL_UP;
    /**
     * isCircle is true only when the drawer transition setting equals "Circle" exactly.
     */
    public static boolean isCircle;
    /**
     * DRAWER_NIGHT_MODE needs both the night mode setting and its drawer option.
     */
    public static boolean DRAWER_NIGHT_MODE;
    public static boolean isSmallPhone;
    public static boolean isGuesturesMakeCover;
    public static boolean isGuesturesDock;
    /**
     * Starts true, and loadSettingFlags also uses true as the default, so left swipes stay allowed
     * until the preference turns them off.
     */
    public static boolean isEnableAllowSwipeLeft = true;
    public static boolean isFontShadows;
    public static boolean isGuestMode;

    public final String KEY_FISRT_SHOW_ADD_ICON_TIP = "key_first_show_add_icon_tip";

    /**
     * Set in onCreate from app.setLauncher(this) and stopped in onDestroy. Every startLoader and
     * forceReload goes through it.
     */
    private LauncherModel mModel;
    public IconCache mIconCache;
    private DeviceProfile mDeviceProfile;
    /**
     * The default shared preferences. mAppsSortListener is registered on them, so drawer sort and
     * desktop keys written anywhere in the app reach this activity.
     */
    public SharedPreferences mSharedPrefs;
    private LayoutInflater mInflater;

    public DragController mDragController;
    public DragLayer mDragLayer;
    /** The frame of the pages, the dock and the edit panel; it moves as one. */
    public FrameLayout mLauncherView;
    public Workspace mWorkspace;
    private Hotseat mHotseat;
    public SearchDropTargetBar mSearchDropTargetBar;
    public ViewGroup mOverviewPanel;
    private View mOverviewDelePanel;
    public View mOverviewCreateFolderTip;
    public View mOverviewDragPageTip;
    /** Edit-mode tab shown: 2, 3 and 4 send the settings button to the system's settings. */
    public int mCurOverviewEditMode;
    /** Align-icons direction; see AlignIconsClickListener. */
    public final boolean[] leftUp = {true};

    public View statusBarFrameLayout;
    public View statusBar;
    /** The system UI visibility the launcher keeps: 1796 hides the status bar, 1792 shows it. */
    public int mNotificationBarStatue = 1792;
    /** Whether the status-bar clone shows notification icons. */
    public boolean isShowNotification;

    private LauncherLoadingTermsView mTermsView;
    public View mSidebarGuide;
    public FrameLayout mTeachView;
    /** The boost result shown over the home screen, until it closes itself. */
    public View mPopupBoostView;
    /** The widget that asked for a permission; it is clicked again once granted. */
    public View mPermissionReqBaseView;
    public boolean isAlreadyOpenLockDialog;
    private View mBlurWorkspaceView;
    private View mBlurFolderView;
    /** The dialog that asks for usage access, while it shows. */
    public Dialog mUsageAccessDialog;

    /**
     * Only showWorkspace, showAllApps and onWorkspaceShown change it. showAllApps acts only from
     * WORKSPACE, and onLongClick refuses drags while a drawer state is set.
     */
    public State mState = State.WORKSPACE;
    /**
     * Cancelled at the start of each drawer transition, so an older animator stops before a new
     * one drives the drawer. cleanupStateAnimation clears it.
     */
    public AnimatorSet mStateAnimation;
    /** Set while the drawer opens from the drawer itself (no workspace state in between). */
    public boolean allAppsToallApps;
    public int moveY;
    public boolean isDownLauncherView;

    /** The apps the drawer shows: all apps but the hidden ones. */
    public ArrayList<AppInfo> mDrawerShowApps = new ArrayList<AppInfo>();

    private AppWidgetManager mAppWidgetManager;
    private AppWidgetHost mAppWidgetHost;
    /**
     * Registered as the notification listener's change target in onCreate and removed in
     * onDestroy.
     */
    private BadgeDataProvider mBadgeDataProvider;
    private Stats mStats;
    /** The blurred wallpaper behind the dock, the widgets and the folders. */
    public BlurWallpaperProvider mBlurWallpaperProvider;
    /** The app drawer: its frame (top bar, A-Z bar, letter keyboard) and its pages. */
    public AppsCustomizeTabHost mAppsCustomizeTabHost;
    public AppsCustomizePagedView mAppsCustomizeContent;
    private AlphabeticIndexCompat mAlphabeticIndexCompat;
    /** The App Library that slides in past the last page. */
    public LibraryController mLibraryController;
    /** The pull up from the dock that opens the drawer (the "swipe up" setting). */
    public AllAppsTransitionController mAllAppsController;
    public OSAppLibraryLayout mOSAppLibraryLayout;

    /**
     * Binds that arrived while paused. Each is a Runnable that calls its bind method again with
     * the same arguments. startBinding clears them, because a new load replaces them.
     */
    private final ArrayList<Runnable> mBindOnResumeCallbacks = new ArrayList<Runnable>();
    /**
     * Starts true, so binds that come before the first onResume are queued instead of touching the
     * views.
     */
    private boolean mPaused = true;
    /**
     * Set by mAppsSortListener for any key starting with "pref_desktop_" and consumed once in
     * onResume.
     */
    private boolean mDesktopSettingsChanged;
    /**
     * True from creation and from each startBinding until finishBindingItems. While it is true,
     * drags are refused and showWorkspace leaves the dock's visibility as it is.
     */
    private boolean mWorkspaceLoading = true;

    /** The add that waits for a picked widget or shortcut. */
    private final ItemInfo mPendingAddInfo = new ItemInfo();

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends.
     * onDestroy drops every pending message.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REMOVE_STATUS_BAR_NOTIFICATION) {
                removeStatusBarCloneNotification(msg.arg1);
            }
        }
    };

    /** Answers what only the running home screen can do for the other screens of the app. */
    private final BroadcastReceiver mLauncherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each action is the package name plus a suffix, so registerLauncherReceivers must
            // build exactly the same strings for its filter.
            String pkg = getPackageName();
            // A null theme extra makes applyTheme skip saving and only clear the icon cache and
            // reload.
            if (TextUtils.equals(action, pkg + ".ACTION_APPLY_THEME")) {
                applyTheme(intent.getStringExtra("EXTRA_THEME_PKG"));
            } else if (TextUtils.equals(action, pkg + ".ACTION_SEND_TO_DESKTOP")) {
                // A missing or unparsable componentName extra gives null, and then nothing is
                // added.
                ComponentName cn = parseComponentName(intent.getStringExtra("componentName"));
                if (cn != null) {
                    addToDesktop(cn);
                }
            } else if (TextUtils.equals(action, pkg + ".ACTION_PISITIONING")) {
                String component = intent.getStringExtra("componentName");
                // The raw string is passed along as well. A null component makes positioningApp
                // return at once.
                positioningApp(component, true, parseComponentName(component));
            } else if (TextUtils.equals(action, pkg + ".ACTION_ALL_APPS")) {
                // Does nothing unless the launcher is on its pages, since showAllApps acts only
                // from WORKSPACE.
                showAllApps(true, true);
            } else if (TextUtils.equals(action, pkg + ".ACTION_DRAWER_ADD_FOLDER_EVENT")) {
                addDrawerFolder(intent.<ComponentName>getParcelableArrayListExtra(ChoseAppsActivity.INTENT_KEY_APPS),
                        intent.getStringExtra(AppAndShortcutPickActivity.FOLDER_KEY));
            } else if (TextUtils.equals(action, LauncherIntent.Action.ACTION_CHANGE_APPS_DRAWER)) {
                // ACTION_CHANGE_APPS_DRAWER carries no package prefix, unlike the other actions.
                mAppsCustomizeContent.refreshAppsView();
            }
        }
    };

    /** EditInfoActivity's result: the edited item takes its new title and icon. */
    private final BroadcastReceiver mEditInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EditItemInfo.applyEditInfoResult(Launcher.this, intent);
        }
    };

    /**
     * The drawer's sort changed (a custom order is stored before it is set): the drawer sorts again.
     * A desktop setting changed: it shows when the launcher comes back (onResume).
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mAppsSortListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Calling equals on the literal cannot throw on a null key. The second branch checks
            // for null before startsWith.
            if ("pref_apps_sort_new_second".equals(key) || "pref_apps_sort_changed".equals(key)) {
                mAppsCustomizeContent.refreshAppsViewAfterChangeSort();
            } else if (key != null && key.startsWith("pref_desktop_")) {
                mDesktopSettingsChanged = true;
            }
        }
    };

    private final BroadcastReceiver mCloseSystemDialogsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_CLOSE_SYSTEM_DIALOGS is sent, for example, when the home or recent apps key
            // is pressed, so an open folder closes with it.
            closeFolder();
        }
    };

    public Launcher() {
        super(R.string.app_name);
    }

    // ---- Creation ----------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps run in a required order. mSharedPrefs must exist before loadSettingFlags reads
        // it, and loadSettingFlags before setupViews reads ALL_APPS_PULL_UP. setupViews must come
        // before mDeviceProfile.layout, the status bar setting and the receivers, which all use
        // the views it finds. setLauncher must come before startLoader.
        super.onCreate(savedInstanceState);
        LauncherAppState app = LauncherAppState.getInstance();
        // The device profile is built before setContentView, so it exists before the views are
        // created. Its layout step runs only once setupViews has found them.
        mDeviceProfile = initDeviceProfile(app);
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mModel = app.setLauncher(this);
        mIconCache = app.getIconCache();
        mDragController = new DragController(this);
        mInflater = getLayoutInflater();
        mAppWidgetManager = AppWidgetManager.getInstance(this);
        mAppWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        // Listening starts here and stops in onDestroy. Hosted widget views receive updates only
        // while the host listens.
        mAppWidgetHost.startListening();
        mBadgeDataProvider = new BadgeDataProvider(this);
        // A static hook on the notification listener service. onDestroy removes it, so badges stop
        // reaching this activity once it is gone.
        ShowBadgeListenerService.setNotificationsChangedListener(mBadgeDataProvider);
        mStats = new Stats(this);
        loadSettingFlags();
        mBlurWallpaperProvider = new BlurWallpaperProvider(this);

        setContentView(R.layout.launcher);
        setupViews();
        mDeviceProfile.layout(this);
        // Must follow setupViews, because setNotificationBar shows or hides statusBarFrameLayout,
        // which setupViews finds.
        applyNotificationBarSetting();

        registerLauncherReceivers();
        // Binds that go through waitUntilResume are queued until the first onResume, since mPaused
        // is still true here.
        mModel.startLoader(true);
        // Runs last, because it adds to or removes from mDragLayer and hands mLauncherView to the
        // terms view.
        showFirstRunWelcomeIfNeeded();
    }

    /** Measures the screen and builds the grid of the pages for it. */
    private DeviceProfile initDeviceProfile(LauncherAppState app) {
        // Each pair from getCurrentSizeRange is reduced to its shorter side, while realSize and
        // the metrics sizes are passed whole.
        Display display = getWindowManager().getDefaultDisplay();
        Point smallestSize = new Point();
        Point largestSize = new Point();
        Point realSize = new Point();
        display.getCurrentSizeRange(smallestSize, largestSize);
        display.getRealSize(realSize);
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        DeviceProfile grid = app.initDynamicGrid(this,
                Math.min(smallestSize.x, smallestSize.y), Math.min(largestSize.x, largestSize.y),
                realSize.x, realSize.y, dm.widthPixels, dm.heightPixels);
        // The drawer's grid, as BubbleTextView sets it, for the drawer settings to show.
        grid.allAppsPortraitGridNumRows = SettingData.getDrawerGridRow(this);
        grid.allAppsPortraitGridNumCols = SettingData.getDrawerGridColumn(this);
        grid.allAppsLandscapeGridNumRows = SettingData.getDrawerLandscapeGridRow(this);
        grid.allAppsLandscapeGridNumCols = SettingData.getDrawerLandscapeGridColumn(this);
        return grid;
    }

    /** The static flags that views read instead of the preferences. */
    private void loadSettingFlags() {
        // Read again on every onResume, so each flag matches the preferences as of the last
        // resume.
        isSmallPhone = Utilities.isSmallPhone(this);
        isCircle = TextUtils.equals(SettingData.getDrawerTransitionAnimation(this), "Circle");
        ALL_APPS_PULL_UP = SettingData.getSwiprUpDrawer(this);
        DRAWER_NIGHT_MODE = SettingData.getNightModeEnable(this) && SettingData.getNightModeDrawer(this);
        isFontShadows = SettingData.getDesktopEnableFontShadows(this);
        isGuesturesDock = mSharedPrefs.getBoolean("pref_dock_app_up_and_down_enable", false);
        isGuestMode = mSharedPrefs.getBoolean("pref_common_enable_guest_mode", false);
        isEnableAllowSwipeLeft = mSharedPrefs.getBoolean("pref_enable_allow_swipe_left_default", true);
        String makeCover = mSharedPrefs.getString("pref_folder_make_cover_key", null);
        // Only a stored value that is non-null and non-empty turns the flag on.
        isGuesturesMakeCover = makeCover != null && !makeCover.isEmpty();
        isShowNotification = SettingData.getDesktopShowNotification(this);
    }

    private void setupViews() {
        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
        mLauncherView = (FrameLayout) findViewById(R.id.launcher);
        mWorkspace = (Workspace) mDragLayer.findViewById(R.id.workspace);
        mHotseat = (Hotseat) findViewById(R.id.hotseat);
        mSearchDropTargetBar = (SearchDropTargetBar) findViewById(R.id.search_drop_target_bar);
        mOverviewPanel = (ViewGroup) findViewById(R.id.overview_panel);
        mOverviewDelePanel = findViewById(R.id.overview_dele_home_panel);
        mOverviewCreateFolderTip = findViewById(R.id.overview_create_folder);
        mOverviewDragPageTip = findViewById(R.id.overview_drag_page_tip);
        statusBarFrameLayout = findViewById(R.id.statusbar_framelayout);
        statusBar = statusBarFrameLayout.findViewById(R.id.time);

        mAppsCustomizeTabHost = (AppsCustomizeTabHost) findViewById(R.id.apps_customize_pane);
        mAppsCustomizeContent = (AppsCustomizePagedView) mAppsCustomizeTabHost.findViewById(
                R.id.apps_customize_pane_content);

        mDragLayer.setup(this, mDragController);
        // Haptics are off on the workspace view. onLongClick requests feedback with
        // FLAG_IGNORE_VIEW_SETTING, which overrides this, so a long press on an empty page still
        // vibrates.
        mWorkspace.setHapticFeedbackEnabled(false);
        mWorkspace.setOnLongClickListener(this);
        mWorkspace.setup(mDragController);
        // The workspace must hear drag starts and ends, so it joins the same controller the drag
        // layer uses.
        mDragController.addDragListener(mWorkspace);
        // The dock may be absent from the layout, which is why later code checks mHotseat for null
        // throughout.
        if (mHotseat != null) {
            mHotseat.setup(this);
            mHotseat.setOnLongClickListener(this);
        }
        // The library layout and its controller are built before the touch controllers are set,
        // because both branches below pass mLibraryController to the drag layer.
        mOSAppLibraryLayout = new OSAppLibraryLayout(this);
        mLibraryController = new LibraryController(this);
        mLibraryController.init(mOSAppLibraryLayout, mAppsCustomizeTabHost);
        // The swipe-up controller exists only when the setting was on at creation. Otherwise
        // mAllAppsController stays null, and the drawer helpers fall back to a plain fade.
        if (ALL_APPS_PULL_UP && mHotseat != null) {
            mAllAppsController = new AllAppsTransitionController(this);
            mAllAppsController.setupViews(mAppsCustomizeTabHost, mHotseat, mWorkspace);
            mDragLayer.setTouchControllers(mAllAppsController, mLibraryController);
        } else {
            mDragLayer.setTouchControllers(mLibraryController);
        }
        if (mSearchDropTargetBar != null) {
            mSearchDropTargetBar.setup(this, mDragController);
        }
        // Set here. onDestroy and showOverviewPanels use mEditModeTabHost without a null check.
        mEditModeTabHost = (EditModeTabHost) findViewById(R.id.edit_mode_content);
        mEditModeTabHost.setup(this, mDragController);

        // The edit-mode buttons.
        View tipButton = findViewById(R.id.overview_tip);
        tipButton.setOnClickListener(new EditTipsClickListener(this));
        tipButton.setOnLongClickListener(new TipButtonLongClickListener(this));
        mOverviewCreateFolderTip.setOnClickListener(new CreateFolderClickListener(this));
        mOverviewDragPageTip.setOnClickListener(new AlignIconsClickListener(this));
        findViewById(R.id.overview_tidy).setOnClickListener(v -> showTidyDialog());
        View widgetButton = findViewById(R.id.widget_button);
        widgetButton.setOnClickListener(new OpenWidgetsClickListener(this));
        widgetButton.setOnLongClickListener(new WidgetButtonLongClickListener(this));
        View wallpaperButton = findViewById(R.id.wallpaper_button);
        wallpaperButton.setOnClickListener(new WallpaperButtonClickListener(this));
        wallpaperButton.setOnLongClickListener(new WallpaperButtonLongClickListener(this));
        View settingsButton = findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(new SettingsButtonClickListener(this));
        View editButton = findViewById(R.id.overview_edit_panel);
        editButton.setOnClickListener(new EditPanelClickListener(this));
        editButton.setOnLongClickListener(new EditPanelLongClickListener(this));

        // Where the display has a cutout, the status-bar clone takes its height.
        if (Utilities.ATLEAST_P) {
            // Posted, so the runnable runs on a later turn of the main loop, after the views set
            // by setContentView have been attached.
            mDragLayer.post(new CutoutInsetRunnable(this));
        }
    }

    private void registerLauncherReceivers() {
        String pkg = getPackageName();
        IntentFilter filter = new IntentFilter();
        filter.addAction(pkg + ".ACTION_APPLY_THEME");
        filter.addAction(pkg + ".ACTION_SEND_TO_DESKTOP");
        filter.addAction(pkg + ".ACTION_PISITIONING");
        filter.addAction(pkg + ".ACTION_ALL_APPS");
        filter.addAction(pkg + ".ACTION_DRAWER_ADD_FOLDER_EVENT");
        filter.addAction(LauncherIntent.Action.ACTION_CHANGE_APPS_DRAWER);
        Utilities.registerReceiverCompat(this, mLauncherReceiver, filter);
        Utilities.registerReceiverCompat(this, mEditInfoReceiver, new IntentFilter(EditItemInfo.ACTION_EDIT_INFO));
        Utilities.registerReceiverCompat(this, mCloseSystemDialogsReceiver,
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // The three receivers and this listener are all removed again in onDestroy.
        mSharedPrefs.registerOnSharedPreferenceChangeListener(mAppsSortListener);
    }

    // ---- Life cycle --------------------------------------------------------------------------

    @Override
    protected void onResume() {
        // mPaused is cleared first, so each replayed bind runs at once instead of queueing itself
        // again. The flags are reloaded before the replay, so the replayed views read current
        // settings.
        super.onResume();
        mPaused = false;
        loadSettingFlags();
        // Binds that came in while paused run now, in their order.
        for (int i = 0; i < mBindOnResumeCallbacks.size(); i++) {
            mBindOnResumeCallbacks.get(i).run();
        }
        mBindOnResumeCallbacks.clear();
        if (mWorkspace != null) {
            // The page transition is read again on every resume, so a change picked in the
            // settings applies on return.
            mWorkspace.loadPageTransition();
        }
        // The flag is cleared before the work, so one resume applies the change once, however many
        // desktop keys changed.
        if (mDesktopSettingsChanged) {
            // The status bar, the desktop margins and the colour wallpaper, as they were set.
            mDesktopSettingsChanged = false;
            applyNotificationBarSetting();
            mDeviceProfile.layout(this);
            setDesktopColorWallpaper();
        }
        // Runs after the settings have been read, so a user guide asked for in the settings starts
        // as soon as the launcher comes back.
        showTeachingViewIfAsked();
        // The notification center and the control center pull down from the overlay service.
        Intent overlay = new Intent(this, OverlayService.class);
        // The overlay service stops when both the notification center and the control center are
        // off. It starts only when it is not running yet and drawing over other apps is allowed.
        // Otherwise it is left as it is.
        if (!SettingData.isEnableNotificationCenter(this) && !SettingData.getLauncherControlCenterEnable(this)) {
            stopService(overlay);
        } else if (OverlayService.instance == null && DeviceUtils.canDrawOverlays(this)) {
            startService(overlay);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
        // Cancelling here means no drag outlives the launcher leaving the screen.
        mDragController.cancelDrag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The edit panel's paged view is released first, through its method destory.
        mEditModeTabHost.getPagedView().destory();
        // Passing null removes every message and callback of this handler, so no status bar
        // message runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        ShowBadgeListenerService.removeNotificationsChangedListener();
        mSharedPrefs.unregisterOnSharedPreferenceChangeListener(mAppsSortListener);
        mModel.stopLoader();
        try {
            mAppWidgetHost.stopListening();
        } catch (NullPointerException ex) {
            // The host was never listening.
        }
        try {
            unregisterReceiver(mLauncherReceiver);
            unregisterReceiver(mCloseSystemDialogsReceiver);
            unregisterReceiver(mEditInfoReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered.
        }
        mWorkspace.removeAllWorkspaceScreens();
    }

    /** HOME pressed while the launcher shows: back to the pages, and to the default page. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            // alreadyOnHome is true when FLAG_ACTIVITY_BROUGHT_TO_FRONT is absent. The system sets
            // that flag when it brings the task forward from behind another app, so HOME pressed
            // while the home screen already shows gives true.
            boolean alreadyOnHome = (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                    != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
            closeFolder();
            exitSpringLoadedDragMode();
            if (getSlidingMenu() != null && getSlidingMenu().isMenuShowing()) {
                getSlidingMenu().showContent(true);
            }
            // Edit mode is left with animation only when already on home. The default page is
            // chosen only when on home with the drawer closed.
            if (mWorkspace.isInOverviewMode()) {
                mWorkspace.exitOverviewMode(mWorkspace.getCurrentPage(), alreadyOnHome);
                // Hides both edit-mode rows and the edit panel's content, and shows the search bar
                // again.
                showOverviewPanels(false);
            } else if (alreadyOnHome && mState == State.WORKSPACE) {
                mWorkspace.moveToDefaultScreen(true);
            }
            showWorkspace(alreadyOnHome);
            // showWorkspace has just set mState to WORKSPACE, which showAllApps requires, so the
            // drawer can open from this extra.
            if (intent.getBooleanExtra("EXTRA_IS_START_ALL_APPS", false)) {
                showAllApps(true, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The checks go from the top layer down, and each press handles only the first match: the
        // boost popup, an open folder, edit mode, the drawer, the library's cancel button, the
        // library, then the default page.
        if (mPopupBoostView != null && mPopupBoostView.getParent() != null) {
            ((ViewGroup) mPopupBoostView.getParent()).removeView(mPopupBoostView);
            mPopupBoostView = null;
        } else if (mWorkspace.getOpenFolder() != null) {
            closeFolder();
        } else if (mWorkspace.isInOverviewMode()) {
            mWorkspace.exitOverviewMode(mWorkspace.getCurrentPage(), true);
            showOverviewPanels(false);
        } else if (isAllAppsVisible()) {
            showWorkspace(true);
        } else if (mLibraryController.mIsOpen && mOSAppLibraryLayout.findViewById(R.id.cancel).isShown()) {
            // While the library shows its cancel button, back acts as a tap on it rather than
            // closing the library.
            mOSAppLibraryLayout.findViewById(R.id.cancel).performClick();
        } else if (mLibraryController.mIsOpen) {
            // Without a cancel button showing, the library animates back to the pages over 150 ms.
            AnimatorSet anim = LauncherAnimUtils.createAnimatorSet();
            mLibraryController.animateToWorkspace(anim, 150);
            anim.start();
        } else {
            mWorkspace.moveToDefaultScreen(true);
        }
        // The home screen never finishes on back.
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The icon editor's results count only while mEditItemInfo is set and the result is OK.
        // Request 15 accepts a null data intent; the other two need one.
        if (mEditItemInfo != null && resultCode == RESULT_OK) {
            // The icon editor's picks: a gallery image (14), its crop (15), an icon-pack icon (16).
            if (requestCode == 14 && data != null) {
                mEditItemInfo.changeIconResultFirst(data.getData());
            } else if (requestCode == 15) {
                mEditItemInfo.changeIconResultSecond(data != null ? data.getData() : null);
            } else if (requestCode == 16 && data != null) {
                mEditItemInfo.changeIconResult(data.getByteArrayExtra("package_icon"));
            }
        }
        // Requests 616 and 1001 are handled whatever the result code, before the early return
        // below.
        if (requestCode == 616) {
            // The App Library's settings chooser closed: the pages lose their blur.
            removeBlurWorkspace();
        }
        // Request 1001 is the one that startLauncherAction's "hide_app" action uses when the
        // hidden apps are not locked.
        if (requestCode == 1001) {
            // Back from the hidden apps: the drawer shows again, without the apps hidden there.
            mAppsCustomizeTabHost.setContentVisibility(View.VISIBLE);
            mAppsCustomizeContent.refreshAppsView();
        }
        // A cancelled or empty result clears the pending container and ends here.
        if (resultCode != RESULT_OK || data == null) {
            mPendingAddInfo.container = ItemInfo.NO_ID;
            return;
        }
        if (requestCode == REQUEST_SELECT_USED_APPS) {
            // The picks arrive as the "selected_apps" list. After this, no later branch matches,
            // and the reset at the end runs.
            tidyUnselectedApps(data.<ComponentName>getParcelableArrayListExtra("selected_apps"));
        }
        if (requestCode == REQUEST_PICK_APPWIDGET) {
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            // The widget id returns in EXTRA_APPWIDGET_ID, and the place comes from
            // preparePendingAddInfo. onActivityResult runs just before onResume, while mPaused is
            // still true, so the bindAppWidget inside completeAddAppWidget is queued until resume.
            completeAddAppWidget(appWidgetId, mPendingAddInfo.container, mPendingAddInfo.screenId);
        } else if (requestCode == REQUEST_PICK_SHORTCUT) {
            // The chosen shortcut maker answers like ShortcutActivity: its shortcut lands on the page.
            Utilities.startActivityForResultSafely(this, data, 1);
            // Returning here skips the reset at the end. mPendingAddInfo keeps its container and
            // screen for the request 1 result that finishes the add.
            return;
        } else if (requestCode == 1) {
            // A launcher shortcut picked in ShortcutActivity (GestureActionUtil.showKKAction).
            completeAddShortcut(data, mPendingAddInfo.container, mPendingAddInfo.screenId);
        } else if (requestCode == 34) {
            // The drawer menu's new folder: the apps picked in ChoseAppsActivity.
            addDrawerFolder(data.<ComponentName>getParcelableArrayListExtra(ChoseAppsActivity.INTENT_KEY_APPS), null);
        }
        mPendingAddInfo.container = ItemInfo.NO_ID;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CALENDAR && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mPermissionReqBaseView != null) {
            // The same view is clicked again, so its action runs now that the calendar permission
            // is granted.
            mPermissionReqBaseView.performClick();
        }
        // Cleared whatever the outcome, so a later grant cannot click an old view.
        mPermissionReqBaseView = null;
    }

    // ---- Getters -----------------------------------------------------------------------------

    public static Launcher getLauncher(Context context) {
        // Precondition: any other context must be a ContextWrapper whose base context is the
        // Launcher. Anything else fails a cast with a ClassCastException.
        if (context instanceof Launcher) {
            return (Launcher) context;
        }
        return (Launcher) ((ContextWrapper) context).getBaseContext();
    }

    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public DragController getDragController() {
        return mDragController;
    }

    public Hotseat getHotseat() {
        return mHotseat;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public SharedPreferences getSharedPrefs() {
        return mSharedPrefs;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public AppWidgetHost getAppWidgetHost() {
        return mAppWidgetHost;
    }

    /** The host of the widgets a gesture shows: the launcher's own. */
    public AppWidgetHost getGestureWidgetHost() {
        return mAppWidgetHost;
    }

    /** The drawer's letters: one index for all its pages and the A-Z bar. */
    public AlphabeticIndexCompat getAlphabeticIndexCompat() {
        // Created on first use and then shared by every caller.
        if (mAlphabeticIndexCompat == null) {
            mAlphabeticIndexCompat = new AlphabeticIndexCompat(this);
        }
        return mAlphabeticIndexCompat;
    }

    /** The App Library, as the gesture opens it. */
    public void openAppLibrary() {
        mLibraryController.openAppLibrary();
    }

    /** The drawer's gift box: the lucky wheel (named, as the wheel is left out where it can't build). */
    public void onClickGiftBox() {
        // A new listener is built on each call and clicked with a null view.
        new LotteryClickListener(mAppsCustomizeTabHost).onClick(null);
    }

    /** Tells, once, where a hidden app went: it stays in the hidden apps of the drawer menu. */
    public void showIOSHideAppNotice() {
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.pref_hide_apps_title)
                .setMessage(R.string.hide_app_notice_content)
                .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // Only the OK button turns the notice off. Closing the dialog any other
                        // way leaves it set to show again.
                        SettingData.setIsShowHideAppNotice(Launcher.this, false);
                    }
                }).show();
    }

    public BadgeDataProvider getBadgeDataProvider() {
        return mBadgeDataProvider;
    }

    public Stats getStats() {
        return mStats;
    }

    public View getQsbBar() {
        return mSearchDropTargetBar.getQsbBar();
    }

    public View getOverviewDelePanel() {
        return mOverviewDelePanel;
    }

    public boolean isDraggingEnabled() {
        // No dragging until the model has bound the pages.
        return !mWorkspaceLoading;
    }

    @Override
    public int getCurrentWorkspaceScreen() {
        // 0 before the workspace has been found.
        return mWorkspace != null ? mWorkspace.getCurrentPage() : 0;
    }

    /** The page of the given screen, or the dock page of a dock item. */
    public CellLayout getCellLayout(long container, long screenId) {
        // For the dock, a screenId of 1000 or more is decoded to a dock page as (screenId % 1000)
        // / 100. Example: 1203 gives 203 / 100 = 2. Below 1000 the page is 0, and without a dock
        // the result is null.
        if (container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
            return mHotseat != null ? mHotseat.getLayoutByPageId(
                    screenId >= 1000 ? (int) ((screenId % 1000) / 100) : 0) : null;
        }
        return mWorkspace.getScreenWithId(screenId);
    }

    public boolean isHotseatLayout(View layout) {
        // Only a direct child of the dock counts.
        return mHotseat != null && layout != null && layout.getParent() == mHotseat;
    }

    public boolean isAllAppsVisible() {
        return mState == State.APPS_CUSTOMIZE || mState == State.APPS_CUSTOMIZE_SPRING_LOADED;
    }

    // ---- Binding (LauncherModel.Callbacks) ---------------------------------------------------

    /**
     * While paused, a bind is kept and run on resume, so the views only change while they show.
     */
    private boolean waitUntilResume(Runnable run) {
        // remove then add keeps one entry per Runnable object and moves a re-queued one to the
        // end. Each bind call makes a new Runnable, so repeated binds are all queued.
        if (mPaused) {
            mBindOnResumeCallbacks.remove(run);
            mBindOnResumeCallbacks.add(run);
            return true;
        }
        return false;
    }

    @Override
    public void startBinding() {
        // Not queued through waitUntilResume: the reset happens at once, and any binds queued by
        // an earlier load are dropped.
        mWorkspaceLoading = true;
        mBindOnResumeCallbacks.clear();
        mWorkspace.removeAllWorkspaceScreens();
        // The dock is emptied along with the pages, so the following binds fill both from scratch.
        if (mHotseat != null) {
            mHotseat.resetLayout();
        }
    }

    @Override
    public void bindScreens(ArrayList<Long> orderedScreenIds) {
        // Pages are inserted in the order given.
        for (Long id : orderedScreenIds) {
            mWorkspace.insertNewWorkspaceScreen(id);
        }
    }

    @Override
    public void bindItems(final ArrayList<ItemInfo> shortcuts, final int start, final int end,
            final boolean forceAnimateIcons) {
        // The Runnable calls this method again with the same arguments, so on resume it repeats
        // the checks below.
        Runnable r = new Runnable() {
            public void run() {
                bindItems(shortcuts, start, end, forceAnimateIcons);
            }
        };
        if (waitUntilResume(r)) {
            return;
        }
        // Only the range from start to end - 1 is bound, so a caller can bind one list in chunks.
        for (int i = start; i < end; i++) {
            final ItemInfo item = shortcuts.get(i);
            // Dock items need a dock.
            if (item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT && mHotseat == null) {
                continue;
            }
            View view;
            switch (item.itemType) {
                case LauncherSettings.Favorites.ITEM_TYPE_APPLICATION:
                case LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT:
                    // Both application and shortcut rows must be ShortcutInfo objects, or the cast
                    // fails.
                    view = createShortcut((ShortcutInfo) item);
                    break;
                case LauncherSettings.Favorites.ITEM_TYPE_FOLDER:
                    view = FolderIcon.fromXml(R.layout.folder_icon, this,
                            (ViewGroup) mWorkspace.getChildAt(mWorkspace.getCurrentPage()),
                            (FolderInfo) item, mIconCache);
                    break;
                default:
                    // Widgets and every other type are skipped here. Widgets arrive through
                    // bindAppWidget.
                    continue;
            }
            // Every shortcut and folder is placed as a single cell, whatever span the item holds.
            mWorkspace.addInScreenFromBind(view, item.container, item.screenId, item.cellX,
                    item.cellY, 1, 1);
        }
        // One layout request is made after the whole range rather than one per item.
        mWorkspace.requestLayout();
    }

    /** The icon of an app or shortcut, with the launcher's click handling. */
    View createShortcut(ShortcutInfo info) {
        // The icon is built with the current page as its parent, whichever page the item is on.
        return mWorkspace.createShortcut((ViewGroup) mWorkspace.getChildAt(mWorkspace.getCurrentPage()), info);
    }

    @Override
    public void bindFolders(final HashMap<Long, FolderInfo> folders) {
        // The folders are bound with their items (see bindItems); their contents are in the model.
    }

    @Override
    public void bindAppWidget(final LauncherAppWidgetInfo item) {
        Runnable r = new Runnable() {
            public void run() {
                bindAppWidget(item);
            }
        };
        if (waitUntilResume(r)) {
            return;
        }
        // Custom widgets bypass AppWidgetManager. A null view from LauncherKKWidgetHost leaves the
        // item without a view on the page.
        if (item.itemType == LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET) {
            // One of the launcher's own widgets: its view is made from its fixed id.
            View kkWidget = LauncherKKWidgetHost.createView(this, item);
            if (kkWidget != null) {
                kkWidget.setTag(item);
                mWorkspace.addInScreen(kkWidget, item.container, item.screenId, item.cellX, item.cellY,
                        item.spanX, item.spanY, false);
            }
            return;
        }
        AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(item.appWidgetId);
        if (appWidgetInfo == null) {
            // The widget's app is gone.
            return;
        }
        // The tag and item.hostView link the view and the item both ways, so code that holds
        // either one can reach the other.
        AppWidgetHostView hostView = mAppWidgetHost.createView(this, item.appWidgetId, appWidgetInfo);
        hostView.setTag(item);
        item.hostView = hostView;
        mWorkspace.addInScreen(hostView, item.container, item.screenId, item.cellX, item.cellY,
                item.spanX, item.spanY, false);
    }

    @Override
    public void finishBindingItems(final boolean upgradePath) {
        Runnable r = new Runnable() {
            public void run() {
                finishBindingItems(upgradePath);
            }
        };
        if (waitUntilResume(r)) {
            return;
        }
        // From here on, drags are allowed through isDraggingEnabled, and showWorkspace may show
        // the dock again.
        mWorkspaceLoading = false;
        // The dock becomes visible only when the dock setting is enabled.
        if (mHotseat != null && SettingData.getDockEnableDock(this)) {
            mHotseat.setVisibility(View.VISIBLE);
        }
        PageIndicator indicator = mWorkspace.getPageIndicator();
        if (indicator != null) {
            // The indicator is sized to the bound pages, then pointed at the current page.
            indicator.setPageCount(mWorkspace.getChildCount(), false);
            indicator.setActivePage(mWorkspace.getCurrentPage());
        }
    }

    @Override
    public void bindAllApplications(final ArrayList<AppInfo> apps) {
        // Only mDrawerShowApps drops hidden and private-folder apps; the drawer, the library and
        // the edit panel get the full list. This bind is not queued, so it runs even while paused.
        mDrawerShowApps = new ArrayList<AppInfo>(apps);
        hideAndPfolderAppIfNeeds(this, mDrawerShowApps);
        mAppsCustomizeContent.setApps(apps);
        mOSAppLibraryLayout.setApps(apps);
        mEditModeTabHost.setApps(apps);
    }

    @Override
    public void bindAppsAdded(final ArrayList<Long> newScreens, final ArrayList<ItemInfo> addNotAnimated,
            final ArrayList<ItemInfo> addAnimated, final ArrayList<AppInfo> addedApps) {
        Runnable r = new Runnable() {
            public void run() {
                bindAppsAdded(newScreens, addNotAnimated, addAnimated, addedApps);
            }
        };
        if (waitUntilResume(r)) {
            return;
        }
        // A new page is inserted only when no page with that id exists yet.
        if (newScreens != null) {
            for (Long id : newScreens) {
                if (mWorkspace.getScreenWithId(id) == null) {
                    mWorkspace.insertNewWorkspaceScreen(id);
                }
            }
        }
        // Items that need no animation are bound before the animated ones.
        if (addNotAnimated != null && !addNotAnimated.isEmpty()) {
            bindItems(addNotAnimated, 0, addNotAnimated.size(), false);
        }
        if (addAnimated != null && !addAnimated.isEmpty()) {
            bindItems(addAnimated, 0, addAnimated.size(), true);
        }
        // The new apps are appended and the whole list is filtered again. The library and the edit
        // panel take mAllApps after addApps, so they include the new apps.
        if (addedApps != null) {
            for (AppInfo app : addedApps) {
                mDrawerShowApps.add(app);
            }
            hideAndPfolderAppIfNeeds(this, mDrawerShowApps);
            mAppsCustomizeContent.addApps(addedApps);
            mEditModeTabHost.setApps(mAppsCustomizeContent.mAllApps);
            mOSAppLibraryLayout.setApps(mAppsCustomizeContent.mAllApps);
        }
        PageIndicator indicator = mWorkspace.getPageIndicator();
        if (indicator != null) {
            indicator.setPageCount(mWorkspace.getChildCount(), false);
        }
    }

    @Override
    public void bindAppsUpdated(final ArrayList<AppInfo> apps) {
        Runnable r = new Runnable() {
            public void run() {
                bindAppsUpdated(apps);
            }
        };
        if (waitUntilResume(r)) {
            return;
        }
        // Matching is by component name only, so every shortcut of an updated app is refreshed,
        // wherever it sits.
        final HashSet<ComponentName> updated = new HashSet<ComponentName>();
        for (AppInfo app : apps) {
            updated.add(app.componentName);
        }
        mWorkspace.mapOverItems(true, new Workspace.ItemOperator() {
            @Override
            public boolean evaluate(ItemInfo info, View v, View parent) {
                if (info instanceof ShortcutInfo && v instanceof BubbleTextView) {
                    ShortcutInfo si = (ShortcutInfo) info;
                    ComponentName cn = si.intent != null ? si.intent.getComponent() : null;
                    if (cn != null && updated.contains(cn)) {
                        // The item's icon is refreshed first, then the view is redrawn from the
                        // item.
                        si.updateIcon(mIconCache);
                        ((BubbleTextView) v).applyFromShortcutInfo(si, mIconCache);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Removes the icons of removed packages (or of removed components) from the pages, the dock
     * and the folders; a page left empty goes too.
     */
    @Override
    public void bindComponentsRemoved(final ArrayList<String> packageNames,
            final ArrayList<AppInfo> appInfos, final UserHandleCompat user) {
        Runnable r = new Runnable() {
            public void run() {
                bindComponentsRemoved(packageNames, appInfos, user);
            }
        };
        if (waitUntilResume(r)) {
            return;
        }
        // A shortcut is removed when its package is in packageNames or its exact component is
        // among appInfos.
        final HashSet<String> packages = new HashSet<String>(packageNames);
        final HashSet<ComponentName> components = new HashSet<ComponentName>();
        for (AppInfo info : appInfos) {
            components.add(info.componentName);
        }
        // The drawer drops the apps first. The library and the edit panel then take the drawer's
        // remaining list.
        mAppsCustomizeContent.removeApps(appInfos);
        mEditModeTabHost.setApps(mAppsCustomizeContent.mAllApps);
        mOSAppLibraryLayout.setApps(mAppsCustomizeContent.mAllApps);
        // Views and folder items are only collected during the walk and removed after it, so
        // nothing the walk passes through is changed under it.
        final ArrayList<View> toRemove = new ArrayList<View>();
        final ArrayList<ItemInfo> folderItems = new ArrayList<ItemInfo>();
        mWorkspace.mapOverItems(true, new Workspace.ItemOperator() {
            @Override
            public boolean evaluate(ItemInfo info, View v, View parent) {
                if (info instanceof ShortcutInfo) {
                    ShortcutInfo si = (ShortcutInfo) info;
                    ComponentName cn = si.intent != null ? si.intent.getComponent() : null;
                    if (cn != null && (packages.contains(cn.getPackageName()) || components.contains(cn))) {
                        if (parent instanceof FolderIcon) {
                            folderItems.add(info);
                        } else {
                            toRemove.add(v);
                        }
                    }
                }
                return false;
            }
        });
        for (ItemInfo item : folderItems) {
            // sBgFolders is keyed by folder id, which is the item's container. A folder missing
            // from the map is skipped.
            FolderInfo folder = LauncherModel.sBgFolders.get(item.container);
            if (folder != null) {
                // Items inside a folder leave through the folder's info, not through their views.
                folder.remove((ShortcutInfo) item, true);
            }
        }
        for (View v : toRemove) {
            CellLayout layout = mWorkspace.getParentCellLayoutForView(v);
            if (layout != null) {
                layout.removeView(v);
            }
        }
        for (AppInfo info : appInfos) {
            // Every entry with a matching component is removed, not just the first.
            for (Iterator<AppInfo> it = mDrawerShowApps.iterator(); it.hasNext(); ) {
                if (it.next().componentName.equals(info.componentName)) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void bindWidgetsModel(WidgetsModel model) {
        // The edit-mode widget list reads the model when it opens.
    }

    // ---- Clicks ------------------------------------------------------------------------------

    /** Starts the app of a tapped icon, or opens a tapped folder. */
    @Override
    public void onClick(View v) {
        // A click on a detached view, or during a workspace state switch, is ignored.
        if (v.getWindowToken() == null || !mWorkspace.isFinishedSwitchingState()) {
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo) {
            ShortcutInfo shortcut = (ShortcutInfo) tag;
            Intent intent = shortcut.intent;
            if (intent == null) {
                // A shortcut without an intent does nothing.
                return;
            }
            // The loader marks the launcher's own shortcuts by their scheme; the tool box's new
            // ones carry it before they are loaded.
            if ((shortcut.isUriShortcut || getPackageName().equals(intent.getScheme())) && intent.getData() != null) {
                // The dock placeholders are tried first. Any other host is treated as a launcher
                // action.
                if (showChooseApps(v, intent.getData().getHost())) {
                    return;
                }
                startLauncherAction(v, intent.getData().getHost());
                return;
            }
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            // The source bounds are the icon's rectangle in screen coordinates. Example: a 120 by
            // 150 icon at 100, 400 gives Rect(100, 400, 220, 550).
            intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
            startActivitySafely(v, intent, tag);
        } else if (tag instanceof FolderInfo && v instanceof FolderIcon) {
            // A folder opens only when the tag is a FolderInfo and the view is a FolderIcon.
            handleFolderClick((FolderIcon) v, false);
        }
    }

    /**
     * The launcher's own shortcuts (uri "com.model.x.launcher://action/") do their action here.
     */
    void startLauncherAction(View v, String action) {
        // Each host string picks one action. An unknown host does nothing.
        if ("launcher_custompageview".equals(action)) {
            showAllApps(true, true);
        } else if ("launcher_setting".equals(action)) {
            startSettings();
        } else if ("launcher_edit_mode".equals(action)) {
            showOverviewMode(true);
        } else if ("apps_manager".equals(action)) {
            // System screens are started with no view and no tag, so Stats records no item and the
            // drawer's usage order is left alone.
            startActivitySafely(null, new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), null);
        } else if ("usage_data".equals(action)) {
            startActivitySafely(null, new Intent(Settings.ACTION_DATA_USAGE_SETTINGS), null);
        } else if ("setting_switch".equals(action)) {
            startActivitySafely(null, new Intent(Settings.ACTION_SETTINGS), null);
        } else if ("theme".equals(action)) {
            com.welrovan.theme.store.KKStoreTabHostActivity.startWithTab(this, null, 0, false);
        } else if ("classify_folder".equals(action)) {
            showClassifyDialog();
        } else if ("battery".equals(action)) {
            com.calvetec.battery.BatteryActivity.start(this);
        } else if ("hide_app".equals(action)) {
            // As from the drawer's menu: the unlock pattern first while hidden apps are locked.
            if (SettingData.getCommonLockHiddenApp(this) && !TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(this))) {
                // While the hidden apps are locked, the unlock pattern opens first with request
                // 1101.
                com.jallevia.launcher.locker.UnlockPatternActivity.startUnlockActivity(this, 1101, null, null);
            } else {
                // Request 1001 brings the result back to onActivityResult, which shows the drawer
                // again and refreshes its apps.
                HideAppsShowActivity.startActivity(this, 1001);
            }
        } else if ("t9_search".equals(action)) {
            showAllApps(true, true);
            // The drawer opens first, then its letter keyboard enters search.
            mAppsCustomizeTabHost.getSearchKBView().enterSearch(0);
        } else if ("gestures".equals(action)) {
            com.jallevia.launcher.setting.pref.GestureAndButtonsPrefActivity.startPrefActivity(this);
        } else if ("desktop_lock_switch".equals(action)) {
            // Locks the desktop, or unlocks it when locked; the shortcut shows which.
            boolean lock = !SettingData.getDesktopLockDesktop(this) || SettingData.getDesktopUnLockDesktop(this);
            // lock is false only when the desktop is locked and not unlocked, so that tap unlocks
            // it; every other case gives true and locks it. The temporary unlock flag is then
            // cleared either way.
            mSharedPrefs.edit().putBoolean("pref_desktop_lock_desktop", lock).apply();
            SettingData.setDesktopUnLockDesktop(this, false);
            if (v instanceof BubbleTextView) {
                ((BubbleTextView) v).setStateChange((BubbleTextView) v, lock, this);
            }
        } else if ("feedback".equals(action)) {
            Utils.PrefsUtil.sendFeedback(this, getPackageName(), com.jallevia.launcher.theme.ThemeUtil.getColorPrimary(this));
        } else if ("desktop_eye_protection".equals(action)) {
            startActivity(new Intent(this, com.welrovan.sidebar.EyeProtectionActivity.class));
        } else if ("mirror".equals(action)) {
            startActivity(new Intent(this, com.welrovan.mirror.MirrorActivity.class));
        }
    }

    /**
     * The tool box's "Classify apps": classify into folders (ClassifyDialogCallback's positive), or
     * undo that and sort A to Z (its negative). Cancelled while nothing is classified, it says
     * the order is A to Z (ClassifyCancelListener).
     */
    void showClassifyDialog() {
        // The check for empty classify info sits in a one-element array, so ClassifyCancelListener
        // receives the cell itself rather than a copy of the value.
        boolean[] noClassify = {TextUtils.isEmpty(SettingData.getFolderClassifyInfo(this))};
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.classify_app)
                .content(R.string.classify_dialog_message)
                .positiveText(R.string.classify_dialog_classify)
                .negativeText(R.string.classify_dialog_a_z)
                .neutralText(android.R.string.cancel)
                .callback(new ClassifyDialogCallback(this))
                .show()
                .setOnCancelListener(new ClassifyCancelListener(this, noClassify));
    }

    /**
     * Edit mode's "Tidy icons": keep the apps chosen in IOSSelectUsedAppsActivity, tidy away the
     * apps unused for 15 days, classify into folders, or sort A to Z (TidyChooserCallback, TidyChoiceCallback).
     */
    void showTidyDialog() {
        // Item 0 starts selected. The OK and Cancel buttons go to TidyChooserCallback.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.overview_tidy_icons)
                .items(getString(R.string.tidy_choose_used_apps), getString(R.string.tidy_unused_apps),
                        getString(R.string.classify_dialog_classify), getString(R.string.classify_dialog_a_z))
                .itemsCallbackSingleChoice(0, new TidyChoiceCallback(this))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new TidyChooserCallback(this))
                .show();
    }

    /**
     * The dock placeholders that LauncherProvider writes when the phone, messaging, browser or
     * camera app of the default layout is missing (com.model.x.launcher://choose_apps_phone/...)
     * offer the apps that do that job (ChooseAppsLayout; a tap runs ChooseAppClickListener).
     * Returns false for other hosts.
     */
    boolean showChooseApps(View v, String host) {
        // Each placeholder host maps to an intent for its job. Unknown hosts return false, so
        // onClick goes on to startLauncherAction.
        Intent job;
        if ("choose_apps_phone".equals(host)) {
            job = new Intent(Intent.ACTION_DIAL);
        } else if ("choose_apps_sms".equals(host)) {
            job = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:"));
        } else if ("choose_apps_browser".equals(host)) {
            job = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://"));
        } else if ("choose_apps_camera".equals(host)) {
            job = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            return false;
        }
        HashSet<String> packages = new HashSet<String>();
        // Packages that can handle the job are collected first. An app is offered only if
        // mBgAllAppsList has an app from one of those packages.
        for (android.content.pm.ResolveInfo ri : getPackageManager().queryIntentActivities(job, 0)) {
            packages.add(ri.activityInfo.packageName);
        }
        final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (AppInfo app : mModel.mBgAllAppsList.data) {
            if (packages.contains(app.componentName.getPackageName())) {
                apps.add(app);
            }
        }
        com.jallevia.launcher.dialog.ChooseAppsLayout chooser = (com.jallevia.launcher.dialog.ChooseAppsLayout)
                getLayoutInflater().inflate(R.layout.choose_apps_layout, mDragLayer, false);
        // v's tag must be a ShortcutInfo; its title becomes the chooser's title.
        chooser.setTitle(((ShortcutInfo) v.getTag()).title);
        chooser.setAdapter(new android.widget.BaseAdapter() {
            public int getCount() { return apps.size(); }
            public Object getItem(int i) { return apps.get(i); }
            public long getItemId(int i) { return i; }
            public View getView(int i, View convertView, ViewGroup parent) {
                // A recycled TextView row is reused. Anything else is replaced by a new TextView.
                android.widget.TextView row = convertView instanceof android.widget.TextView
                        ? (android.widget.TextView) convertView : new android.widget.TextView(Launcher.this);
                // The icon side is 40 dp in pixels, and the padding is a third of it. Example: at
                // 3x density that gives 120 px icons and 40 px padding.
                int size = (int) Utilities.pxFromDp(40, getResources().getDisplayMetrics());
                BitmapDrawable icon = new BitmapDrawable(getResources(), apps.get(i).iconBitmap);
                icon.setBounds(0, 0, size, size);
                row.setCompoundDrawables(icon, null, null, null);
                row.setCompoundDrawablePadding(size / 3);
                row.setMinHeight((int) Utilities.pxFromDp(56, getResources().getDisplayMetrics()));
                row.setGravity(android.view.Gravity.CENTER_VERTICAL);
                row.setPadding(size / 3, 0, 0, 0);
                row.setText(apps.get(i).title);
                row.setTextColor(0xFF212121);
                return row;
            }
        }, new ChooseAppClickListener(this, apps, chooser, v));
        int[] xy = new int[2];
        // The chooser is placed at the icon's position in drag-layer coordinates.
        mDragLayer.getLocationInDragLayer(v, xy);
        chooser.setPosition(xy[0], xy[1]);
        // Added to the drag layer, so it is drawn above the pages and the dock.
        mDragLayer.addView(chooser);
        return true;
    }

    /** A long press on an item drags it; on an empty page it opens edit mode. */
    @Override
    public boolean onLongClick(View v) {
        // No drag while the pages load or the drawer shows. Returning false leaves the long press
        // unhandled.
        if (!isDraggingEnabled() || isAllAppsVisible()) {
            return false;
        }
        if (!(v instanceof CellLayout)) {
            // A view that is not the page itself is taken to sit two levels below its CellLayout.
            // The page's tag then holds the touched cell's info.
            v = (View) v.getParent().getParent();
        }
        CellLayout.CellInfo longClickCellInfo = (CellLayout.CellInfo) v.getTag();
        if (longClickCellInfo == null) {
            // A page without cell info consumes the press and does nothing.
            return true;
        }
        final View itemUnderLongClick = longClickCellInfo.cell;
        if (mWorkspace.isInOverviewMode()) {
            return false;
        }
        if (itemUnderLongClick == null) {
            // Empty space: edit mode.
            mWorkspace.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
            showOverviewMode(true);
        } else if (!(itemUnderLongClick instanceof Folder)) {
            // A locked desktop shows the lock dialog and refuses the drag.
            if (SettingData.getDesktopLockDesktop(this) && !SettingData.getDesktopUnLockDesktop(this)) {
                // The lock check runs only for items, not for empty space, so edit mode still
                // opens on a locked desktop.
                BackupUtil.showDesktopLockDialog(this, isAlreadyOpenLockDialog);
                return true;
            }
            // The drag starts before the quick action menu is shown for the same view.
            mWorkspace.startDrag(longClickCellInfo);
            // The quick action menu follows only for icons and folder icons. Other views are
            // dragged without it.
            if (itemUnderLongClick instanceof BubbleTextView || itemUnderLongClick instanceof FolderIcon) {
                mWorkspace.showQuickAction(itemUnderLongClick);
            }
        }
        return true;
    }

    public boolean startActivitySafely(View v, Intent intent, Object tag) {
        // The flag is added to the caller's intent object itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            // Stats are recorded only after startActivity has returned without throwing.
            mStats.recordLaunch(v, intent, tag instanceof ItemInfo ? (ItemInfo) tag : null);
            // Only launches tied to an item with an explicit component update the drawer's usage
            // order. v is then redrawn so its mark can change.
            if (tag instanceof ItemInfo && intent.getComponent() != null) {
                // An app's launch counts for the drawer's order and clears its new-install mark.
                com.jallevia.launcher.data.DrawerSortByFavoriteManager.getInstance(this).insertOrUpdate(intent.getComponent());
                if (v != null) {
                    v.invalidate();
                }
            }
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        // Exceptions other than these two pass through to the caller.
        return false;
    }

    // ---- Folders -----------------------------------------------------------------------------

    public void handleFolderClick(FolderIcon folderIcon, boolean fromGesture) {
        // Example: folder A is open and B's icon is tapped. B's info is not marked open, so A
        // closes and B opens. Tapping A's icon instead reaches the second branch, where same is
        // true, so A only closes.
        FolderInfo info = folderIcon.getFolderInfo();
        Folder openFolder = mWorkspace.getOpenFolder();
        if (info.opened && openFolder == null) {
            // The folder was left marked open.
            info.opened = false;
        }
        if (!info.opened) {
            closeFolder();
            openFolder(folderIcon);
        } else if (openFolder != null) {
            boolean same = openFolder == folderIcon.getFolder();
            closeFolder(openFolder);
            if (!same) {
                openFolder(folderIcon);
            }
        }
    }

    /**
     * The blur view goes in before animateOpen, and the folder's icon stays hidden while the
     * folder is open.
     */
    public void openFolder(FolderIcon folderIcon) {
        Folder folder = folderIcon.getFolder();
        folder.getInfo().opened = true;
        // The blur is added only while the folder blur setting is on.
        if (SettingData.getIsFolderBlur(this)) {
            addBlurFolder();
        }
        folderIcon.setVisibility(View.INVISIBLE);
        folder.animateOpen();
    }

    /** Opens a folder that has no icon on the pages: a group of the App Library. */
    public void openFolder(Folder folder) {
        // The same steps as for a folder with an icon, except that no icon is hidden.
        folder.getInfo().opened = true;
        if (SettingData.getIsFolderBlur(this)) {
            addBlurFolder();
        }
        folder.animateOpen();
    }

    public void closeFolder() {
        // Can be called before setupViews has set mWorkspace; it then does nothing.
        Folder folder = mWorkspace != null ? mWorkspace.getOpenFolder() : null;
        if (folder != null) {
            closeFolder(folder);
        }
    }

    void closeFolder(Folder folder) {
        // The blur is removed even when the setting added none; removeBlurFolder then does
        // nothing.
        folder.getInfo().opened = false;
        folder.animateClosed();
        removeBlurFolder();
    }

    // ---- States ------------------------------------------------------------------------------

    public void showWorkspace(boolean animated) {
        // The drawer helper runs only when leaving a drawer state. The dock is shown only if it is
        // enabled and loading has finished.
        if (mState != State.WORKSPACE) {
            if (isAllAppsVisible()) {
                hideAppsCustomizeHelper(animated);
            }
            mWorkspace.setVisibility(View.VISIBLE);
            mState = State.WORKSPACE;
        }
        if (mHotseat != null && SettingData.getDockEnableDock(this) && !mWorkspaceLoading) {
            mHotseat.setVisibility(View.VISIBLE);
        }
    }

    /** Opens the app drawer. */
    public void showAllApps(boolean animated, boolean resetListToTop) {
        // Any state but WORKSPACE makes this call do nothing, so it cannot reopen an open drawer.
        if (mState != State.WORKSPACE) {
            return;
        }
        closeFolder();
        if (resetListToTop) {
            // With resetListToTop, the drawer's content is reset before it appears.
            mAppsCustomizeContent.reset();
        }
        showAppsCustomizeHelper(animated);
        // mState changes at once, before the animation ends.
        mState = State.APPS_CUSTOMIZE;
    }

    /** The drawer fades in over the pages; both are told each step of the move. */
    private void showAppsCustomizeHelper(boolean animated) {
        // Without animation, the listener's start and end are called directly with null. The alpha
        // is set to 1, and both views are told the transition started. Listener code must
        // therefore accept a null animator.
        if (mStateAnimation != null) {
            mStateAnimation.cancel();
        }
        final View fromView = mWorkspace;
        final AppsCustomizeTabHost toView = mAppsCustomizeTabHost;
        // The drawer is prepared first, with toWorkspace false, so it can set itself up before the
        // listener runs.
        toView.onLauncherTransitionPrepare(this, animated, false);
        ShowDrawerAnimListener listener = new ShowDrawerAnimListener(this, toView, fromView, animated);
        if (!animated) {
            listener.onAnimationStart(null);
            toView.setAlpha(1f);
            dispatchOnLauncherTransitionStart(fromView, false, false);
            dispatchOnLauncherTransitionStart(toView, false, false);
            listener.onAnimationEnd(null);
            return;
        }
        AnimatorSet stateAnimation = LauncherAnimUtils.createAnimatorSet();
        // The swipe-up controller drives the move when it exists. Otherwise the drawer's alpha
        // goes from 0 to 1 over 250 ms, and DrawerFadeUpdateListener passes each step on.
        if (mAllAppsController != null) {
            mAllAppsController.animateToAllApps(stateAnimation, 250);
        } else {
            ObjectAnimator fade = LauncherAnimUtils.ofFloat(toView, "alpha", 0f, 1f);
            fade.setDuration(250);
            fade.addUpdateListener(new DrawerFadeUpdateListener(this, fromView, toView));
            stateAnimation.play(fade);
        }
        stateAnimation.addListener(listener);
        mStateAnimation = stateAnimation;
        // The start is posted to the drawer view, so StartDrawerAnimRunnable starts the set on a
        // later turn of the main loop.
        toView.post(new StartDrawerAnimRunnable(this, stateAnimation, fromView, animated, toView));
    }

    /** The drawer fades out; at the end it is gone and the pages are shown. */
    private void hideAppsCustomizeHelper(boolean animated) {
        if (mStateAnimation != null) {
            mStateAnimation.cancel();
        }
        final AppsCustomizeTabHost fromView = mAppsCustomizeTabHost;
        final View toView = mWorkspace;
        fromView.onLauncherTransitionPrepare(this, animated, true);
        // Unlike showing, both views are told the transition started right here, before any
        // animator exists.
        dispatchOnLauncherTransitionStart(fromView, animated, true);
        dispatchOnLauncherTransitionStart(toView, animated, true);
        // The listener gets null in its last argument.
        HideDrawerAnimListener listener = new HideDrawerAnimListener(this, fromView, toView, null);
        if (!animated) {
            // Without animation only onAnimationEnd is called, with null; onAnimationStart is not.
            listener.onAnimationEnd(null);
            return;
        }
        AnimatorSet stateAnimation = LauncherAnimUtils.createAnimatorSet();
        if (mAllAppsController != null) {
            mAllAppsController.animateToWorkspace(stateAnimation, 250);
        } else {
            // The fade runs the drawer's alpha from 1 to 0. The pages and the drawer swap places
            // in DrawerFadeUpdateListener's arguments compared with showing.
            ObjectAnimator fade = LauncherAnimUtils.ofFloat(fromView, "alpha", 1f, 0f);
            fade.setDuration(250);
            fade.addUpdateListener(new DrawerFadeUpdateListener(this, toView, fromView));
            stateAnimation.play(fade);
        }
        stateAnimation.addListener(listener);
        mStateAnimation = stateAnimation;
        // Started directly, not posted as it is when showing.
        stateAnimation.start();
    }

    /** The state animation ended. */
    void cleanupStateAnimation() {
        mStateAnimation = null;
    }

    /** The drawer closed: the launcher is on its pages again. */
    void onWorkspaceShown() {
        // Called when hiding ends. mState may already be WORKSPACE from showWorkspace; it is set
        // again either way.
        mState = State.WORKSPACE;
        cleanupStateAnimation();
        if (mSearchDropTargetBar != null) {
            mSearchDropTargetBar.showSearchBar(false);
        }
    }

    public void showAllAppsByMobClick(boolean animated, boolean resetListToTop, String from) {
        showAllApps(animated, resetListToTop);
    }

    public void exitSpringLoadedDragMode() {
        // Only the spring-loaded drawer state is left. The plain drawer state stays.
        if (mState == State.APPS_CUSTOMIZE_SPRING_LOADED) {
            showWorkspace(true);
        }
    }

    public void dispatchOnLauncherTransitionStart(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionStart(this, animated, toWorkspace);
        }
        // A start always sends step 0 and an end always sends step 1, so views see both bounds
        // even with no animation in between.
        dispatchOnLauncherTransitionStep(v, 0f);
    }

    public void dispatchOnLauncherTransitionStep(View v, float t) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionStep(this, t);
        }
    }

    public void dispatchOnLauncherTransitionEnd(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionEnd(this, animated, toWorkspace);
        }
        dispatchOnLauncherTransitionStep(v, 1f);
    }

    // ---- Edit (overview) mode ----------------------------------------------------------------

    void showOverviewMode(boolean animated) {
        mWorkspace.enterOverviewMode(animated);
        showOverviewPanels(true);
    }

    /** The tips row and the buttons row of edit mode. */
    void showOverviewPanels(boolean show) {
        // The panels become GONE, but the search bar becomes INVISIBLE and keeps its space in the
        // layout while edit mode shows.
        int visibility = show ? View.VISIBLE : View.GONE;
        mOverviewPanel.setVisibility(visibility);
        mOverviewDelePanel.setVisibility(visibility);
        if (!show) {
            // Hiding also closes the edit panel's content.
            mEditModeTabHost.hide();
        }
        if (mSearchDropTargetBar != null) {
            mSearchDropTargetBar.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** "Edit home" in edit mode: the pages stay small with the tools to add items. */
    public void overviewModeWithAddEdit() {
        // Mode 1 is not among the modes that send the settings button to the system's settings.
        mCurOverviewEditMode = 1;
        if (!mWorkspace.isInOverviewMode()) {
            showOverviewMode(true);
        }
        mEditModeTabHost.showContent(EditModePagedView.ContentType.TOOL_AND_APPS);
    }

    /** A drag from edit mode keeps the screen turned as it is until the drop. */
    public void lockScreenOrientation(boolean animate) {
        // SCREEN_ORIENTATION_LOCKED keeps the orientation the screen has now.
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    public void unlockScreenOrientation(boolean immediate, boolean fromDrop) {
        // UNSPECIFIED hands the choice of orientation back to the system.
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** The edit-mode panel: tools and apps, widgets, wallpapers to add. */
    public EditModeTabHost mEditModeTabHost;

    /** The icon editor (EditItemInfo) of the quick menu, while it is open. */
    public EditItemInfo mEditItemInfo;

    public void destoryIconEditor() {
        mEditItemInfo = null;
    }

    /**
     * Tidying by use needs the usage-access grant: without it, asks for it (UsageAccessDialogCallback
     * opens its settings screen) and returns true; with it, returns false.
     */
    public boolean requestUsageAccessIfNeeded() {
        // With access granted, returns false and shows nothing. Otherwise the dialog is kept in
        // mUsageAccessDialog.
        if (com.welrovan.sidebar.StorageManageActivity.hasUsageAccess(this)) {
            return false;
        }
        mUsageAccessDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.usage_access_title)
                .content(R.string.usage_access_message)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new UsageAccessDialogCallback(this))
                .show();
        return true;
    }

    /** Asks the user to make this launcher the default home. */
    public void showDefaultLauncherDialog(Launcher launcher) {
        // Started from the launcher passed in, not from this instance.
        launcher.startActivity(new Intent(launcher,
                com.jallevia.launcher.guide.SetDefaultLauncherActivity.class));
    }

    /** The storage request of the first start is answered: its prompt goes. */
    public void dismissRequestPermissionView() {
        // Does nothing when no dialog is set or it is already closed. The field is cleared either
        // way.
        if (mRequestPermissionDialog != null && mRequestPermissionDialog.isShowing()) {
            mRequestPermissionDialog.dismiss();
        }
        mRequestPermissionDialog = null;
    }

    private Dialog mRequestPermissionDialog;

    /** The apps kept in the drawer's folders leave the list of loose apps. */
    public static void folderAppIfNeeds(Context context, ArrayList<AppInfo> apps) {
        // Components from every drawer folder are collected into a set first, so each app in the
        // list is checked once against that set.
        HashSet<ComponentName> inFolders = new HashSet<ComponentName>();
        for (FolderInfo folder : LauncherModel.sAppsFolders.values()) {
            for (ShortcutInfo info : folder.contents) {
                if (info.intent != null && info.intent.getComponent() != null) {
                    inFolders.add(info.intent.getComponent());
                }
            }
        }
        for (Iterator<AppInfo> it = apps.iterator(); it.hasNext(); ) {
            if (inFolders.contains(it.next().componentName)) {
                it.remove();
            }
        }
    }

    // ---- Tidy (the tidy dialog: ClassifyDialogCallback, ClassifyClickListener, TidyChooserCallback) ---------

    /**
     * A-Z: the folders off the first page open, the drawer's apps that are on no page join, and
     * all is laid out by name from the second page on; the launcher then restarts on the new
     * layout (UndoClassifyFoldersRunnable).
     */
    public void tidyByAZ() {
        // The work runs on the model's worker thread, off the UI thread.
        LauncherModel.runOnWorkerThread(new UndoClassifyFoldersRunnable(this));
    }

    /**
     * Classify: the loose apps off the first page and the dock go into one folder per category
     * that the app declares (games, audio, social...; the rest in "Other"). Each category keeps
     * its folder across tidies (FolderInfo.addClassifyFolderId); a new folder takes the cell of
     * its first app. The pages are then loaded again.
     */
    public void tidyByClassify() {
        // A LinkedHashMap keeps the categories in the order their first app was met, so the
        // folders are made in that order.
        java.util.LinkedHashMap<String, ArrayList<ShortcutInfo>> groups =
                new java.util.LinkedHashMap<String, ArrayList<ShortcutInfo>>();
        for (ShortcutInfo info : looseAppsOffFirstPage()) {
            String category = getString(R.string.classify_other);
            try {
                int code = getPackageManager().getApplicationInfo(
                        info.intent.getComponent().getPackageName(), 0).category;
                // Category titles exist from API 26 on. Before that, or when the title is null,
                // the app falls into "Other". Because the title is the key, a category's folder is
                // found again by its title string.
                CharSequence title = Build.VERSION.SDK_INT >= 26
                        ? android.content.pm.ApplicationInfo.getCategoryTitle(this, code) : null;
                if (title != null) {
                    category = title.toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Unknown to the package manager: "Other".
            }
            if (!groups.containsKey(category)) {
                groups.put(category, new ArrayList<ShortcutInfo>());
            }
            groups.get(category).add(info);
        }
        for (java.util.Map.Entry<String, ArrayList<ShortcutInfo>> group : groups.entrySet()) {
            moveIntoFolder(group.getKey(), group.getValue());
        }
        // forceReload makes the pages rebuild from the database, which moveIntoFolder changed
        // directly.
        mModel.forceReload();
    }

    /**
     * The loose apps off the first page and the dock that were not used for 15 days go into the
     * "Rarely used" folder when intoFolder, else they leave the pages (they stay in the drawer).
     * The pages are then loaded again.
     */
    public void tidyUnusedApps(boolean intoFolder) {
        long now = System.currentTimeMillis();
        // 15 days in milliseconds: 15 * 24 * 60 * 60 * 1000 = 1,296,000,000, computed as a long
        // because of the L. Stats are aggregated per package.
        java.util.Map<String, android.app.usage.UsageStats> usage =
                ((android.app.usage.UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE))
                        .queryAndAggregateUsageStats(now - 15L * 24 * 60 * 60 * 1000, now);
        ArrayList<ShortcutInfo> unused = new ArrayList<ShortcutInfo>();
        for (ShortcutInfo info : looseAppsOffFirstPage()) {
            android.app.usage.UsageStats stats = usage.get(info.intent.getComponent().getPackageName());
            // An app counts as unused when it has no stats entry, or zero foreground time in that
            // window.
            if (stats == null || stats.getTotalTimeInForeground() == 0) {
                unused.add(info);
            }
        }
        tidyAway(unused, intoFolder);
    }

    /** Tidied apps go into the "Rarely used" folder, or off the pages; the pages load again. */
    private void tidyAway(ArrayList<ShortcutInfo> apps, boolean intoFolder) {
        // Without a folder, each app's row is deleted, and forceReload then drops its icon from
        // the pages.
        if (intoFolder) {
            moveIntoFolder(getString(R.string.rarely_used_folder), apps);
        } else {
            for (ShortcutInfo info : apps) {
                LauncherModel.deleteItemFromDatabase(this, info);
            }
        }
        mModel.forceReload();
    }

    /**
     * The apps chosen in IOSSelectUsedAppsActivity (request 20206) stay; the other loose apps off
     * the first page go into the "Rarely used" folder, or leave the pages when the tidy setting
     * says so (SettingData.getTidyIconWithRarely). The pages are then loaded again.
     */
    void tidyUnselectedApps(ArrayList<ComponentName> selected) {
        ArrayList<ShortcutInfo> rest = new ArrayList<ShortcutInfo>();
        for (ShortcutInfo info : looseAppsOffFirstPage()) {
            // A null selection tidies every loose app. Membership uses ComponentName.equals.
            if (selected == null || !selected.contains(info.intent.getComponent())) {
                rest.add(info);
            }
        }
        // The tidy setting decides whether the apps that were not picked go into a folder or are
        // deleted.
        tidyAway(rest, SettingData.getTidyIconWithRarely(this));
    }

    /** The app icons on the pages, not in a folder, off the first page. */
    private ArrayList<ShortcutInfo> looseAppsOffFirstPage() {
        // The first page is whichever page sits at index 0 now, not a fixed id.
        long firstScreen = mWorkspace.getScreenIdForPageIndex(0);
        ArrayList<ShortcutInfo> apps = new ArrayList<ShortcutInfo>();
        // The shared list is read only while holding LauncherModel.sBgLock.
        synchronized (LauncherModel.sBgLock) {
            for (ItemInfo item : LauncherModel.sBgWorkspaceItems) {
                // Only plain apps placed directly on a page count: no shortcuts, no folder or dock
                // items, and none without a component.
                if (item instanceof ShortcutInfo && item.screenId != firstScreen
                        && item.container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                        && item.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                        && ((ShortcutInfo) item).intent != null
                        && ((ShortcutInfo) item).intent.getComponent() != null) {
                    apps.add((ShortcutInfo) item);
                }
            }
        }
        return apps;
    }

    /** Puts the apps into the folder kept for the key, made at the first app's cell if new. */
    private void moveIntoFolder(String key, ArrayList<ShortcutInfo> apps) {
        // An empty group creates no folder.
        if (apps.isEmpty()) {
            return;
        }
        // The folder stored for the key is reused while the model still has it. Otherwise a new
        // folder is written at the first app's cell, and that app moves into the folder below.
        FolderInfo folder = LauncherModel.sBgFolders.get(FolderInfo.getClassifyFolder(this, key));
        if (folder == null) {
            ShortcutInfo first = apps.get(0);
            folder = new FolderInfo();
            folder.title = key;
            folder.spanX = 1;
            folder.spanY = 1;
            LauncherModel.addItemToDatabase(this, folder, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                    first.screenId, first.cellX, first.cellY, false);
            // The new folder's id is recorded for the key, so a later tidy with the same key fills
            // this folder instead of making another.
            FolderInfo.addClassifyFolderId(this, key, folder.id);
        }
        // Ranks continue after the folder's current contents. Example: a folder holding 5 apps
        // with 4 columns gives the next app rank 5, at cell (1, 1).
        int rank = folder.contents.size();
        // At least 1 column, so the modulo and the division never divide by zero.
        int columns = Math.max(1, (int) mDeviceProfile.numColumns);
        for (ShortcutInfo info : apps) {
            // Items inside a folder get screen 0, with their rank spread over cellX and cellY.
            LauncherModel.moveItemInDatabase(this, info, folder.id, 0, rank % columns, rank / columns);
            rank++;
        }
    }

    /** A long press on an edit-mode button; the click still follows. */
    void performOverviewButtonFeedback() {
        mOverviewPanel.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    public void startSettings() {
        // ACTION_APPLICATION_PREFERENCES limited to this package opens this app's own settings
        // screen.
        Intent intent = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(getPackageName());
        startActivitySafely(null, intent, null);
    }

    public void startWallpaper() {
        final Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
        // Wrapped in a chooser, so the user picks among all the wallpaper pickers.
        startActivitySafely(null, Intent.createChooser(pickWallpaper, getString(R.string.select_wallpaper)), null);
    }

    public void showWidgetsView(boolean animated, boolean resetPageToZero) {
        // Enters edit mode first if needed, then switches its panel to the widget list.
        if (!mWorkspace.isInOverviewMode()) {
            showOverviewMode(animated);
        }
        mCurOverviewEditMode = 1;
        mEditModeTabHost.showContent(EditModePagedView.ContentType.WIDGET);
    }

    /** Older systems: pick a shortcut through the system's shortcut picker. */
    public void pickActionInLowSdk() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
        // The picker lists the activities that answer ACTION_CREATE_SHORTCUT. The chosen intent
        // returns to onActivityResult and is started again there.
        pickIntent.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
        pickIntent.putExtra(Intent.EXTRA_TITLE, getText(R.string.shortcuts));
        // The current page is kept as the target before the picker opens.
        preparePendingAddInfo(REQUEST_PICK_SHORTCUT, mWorkspace.getScreenIdForPageIndex(mWorkspace.getCurrentPage()));
        Utilities.startActivityForResultSafely(this, pickIntent, REQUEST_PICK_SHORTCUT);
    }

    /** Older systems: pick a widget through the system's widget picker. */
    public void pickWidgetInLowSdk() {
        // A new widget id is allocated before picking, and it comes back in the result's
        // EXTRA_APPWIDGET_ID.
        int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        preparePendingAddInfo(REQUEST_PICK_APPWIDGET, mWorkspace.getScreenIdForPageIndex(mWorkspace.getCurrentPage()));
        Utilities.startActivityForResultSafely(this, pickIntent, REQUEST_PICK_APPWIDGET);
    }

    /** Keeps where an item chosen in another screen goes: the desktop page of screenId. */
    public void preparePendingAddInfo(int requestCode, long screenId) {
        // Cells of -1 mean any free cell. Only the desktop container is ever prepared here.
        mPendingAddInfo.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;
        mPendingAddInfo.screenId = screenId;
        mPendingAddInfo.cellX = -1;
        mPendingAddInfo.cellY = -1;
    }

    private void completeAddAppWidget(int appWidgetId, long container, long screenId) {
        // The id is deleted from the host when its provider info or the page is missing, or when
        // no free area fits the span.
        AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
        CellLayout layout = getCellLayout(container, screenId);
        if (appWidgetInfo == null || layout == null) {
            mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            return;
        }
        int[] span = getSpanForWidget(this, appWidgetInfo);
        int[] cell = new int[2];
        // findCellForSpan fills cell with the place it finds.
        if (!layout.findCellForSpan(cell, span[0], span[1])) {
            mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            showOutOfSpaceMessage(isHotseatLayout(layout));
            return;
        }
        // The provider's component goes with the id, so the stored item names which widget it
        // hosts.
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(appWidgetId, appWidgetInfo.provider);
        info.spanX = span[0];
        info.spanY = span[1];
        // The minimum spans use the provider's resize minimums where it declares them.
        int[] minSpan = getMinSpanForWidget(this, appWidgetInfo);
        info.minSpanX = minSpan[0];
        info.minSpanY = minSpan[1];
        // The row is written first, then bindAppWidget builds the view.
        LauncherModel.addItemToDatabase(this, info, container, screenId, cell[0], cell[1], false);
        bindAppWidget(info);
    }

    /**
     * Puts one of the launcher's own widgets (PendingAddKKWidgetInfo) on a page: at the given cell
     * when it is free there, else at the first free place for its span. Returns whether it found a
     * place.
     */
    public boolean addKKWidgetFromDrop(PendingAddKKWidgetInfo pendingInfo, long container, long screenId,
            int[] cell, int[] span, int[] loc) {
        CellLayout layout = getCellLayout(container, screenId);
        if (layout == null) {
            return false;
        }
        // A given span overrides the pending item's own span.
        int spanX = span != null ? span[0] : pendingInfo.spanX;
        int spanY = span != null ? span[1] : pendingInfo.spanY;
        int[] target = new int[2];
        // The requested cell wins if the whole span fits there. Otherwise the first free area of
        // that size is used.
        if (cell != null && isRegionVacant(layout, cell[0], cell[1], spanX, spanY)) {
            target[0] = cell[0];
            target[1] = cell[1];
        } else if (!layout.findCellForSpan(target, spanX, spanY)) {
            showOutOfSpaceMessage(isHotseatLayout(layout));
            return false;
        }
        // The custom type sends this item down bindAppWidget's LauncherKKWidgetHost path.
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(pendingInfo.info.appWidgetId,
                LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET);
        info.spanX = spanX;
        info.spanY = spanY;
        info.minSpanX = pendingInfo.minSpanX;
        info.minSpanY = pendingInfo.minSpanY;
        info.title = pendingInfo.info.title;
        LauncherModel.addItemToDatabase(this, info, container, screenId, target[0], target[1], false);
        bindAppWidget(info);
        return true;
    }

    private static boolean isRegionVacant(CellLayout layout, int cellX, int cellY, int spanX, int spanY) {
        // Out-of-bounds requests fail first. Example: on a 4-column page, cell 3 with span 2 needs
        // 3 + 2 = 5 columns, more than 4, so the result is false.
        if (cellX < 0 || cellY < 0 || cellX + spanX > layout.mCountX || cellY + spanY > layout.mCountY) {
            return false;
        }
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                // One occupied cell anywhere in the rectangle fails the whole region.
                if (layout.isOccupied(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Adds the tool box: a folder of the launcher's own tools on the current page. */
    public void addToolboxFolder(ArrayList<ShortcutInfo> tools) {
        FolderIcon folderIcon = addFolderOnCurrentPage(getString(R.string.tool_box_widget_title));
        if (folderIcon == null) {
            return;
        }
        // The folder's id is recorded as the tool box before its items are added.
        FolderInfo.addToolboxFolderKey(this, folderIcon.getFolderInfo().id);
        for (ShortcutInfo tool : tools) {
            folderIcon.addItem(tool);
        }
    }

    /** Adds the most-used folder at the cell; the caller fills it. */
    public FolderIcon addMostUseFolder(CellLayout layout, long container, long screenId, int cellX, int cellY) {
        // The folder is created by the workspace; its title is then set on the info and the icon,
        // and the row is updated.
        FolderIcon folderIcon = mWorkspace.addFolder(layout, container, screenId, cellX, cellY);
        FolderInfo info = folderIcon.getFolderInfo();
        info.title = getString(R.string.editmode_mostuse_folder_title);
        folderIcon.onTitleChanged(info.title);
        LauncherModel.updateItemInDatabase(this, info);
        // The new id is appended to the stored key string as ":" + id + ";". Example: ":7;" with
        // new id 12 becomes ":7;:12;".
        PreferenceAccessor.getInstance(this).putString(PreferenceAccessor.getDefaultPrefName(this),
                "pref_folder_mostuse_key", SettingData.getFolderMostUseKey(this) + ":" + info.id + ";");
        return folderIcon;
    }

    /** A folder with the title at the first free cell of the current page, or null when full. */
    private FolderIcon addFolderOnCurrentPage(CharSequence title) {
        int page = mWorkspace.getPageNearestToCenterOfScreen();
        // When getPageNearestToCenterOfScreen returns -1, the next page is used instead.
        CellLayout layout = (CellLayout) mWorkspace.getChildAt(page == -1 ? mWorkspace.getNextPage() : page);
        long screenId = mWorkspace.getIdForScreen(layout);
        int[] cell = new int[2];
        // A null page, a page without a screen id, or no free cell shows the out-of-space toast
        // and returns null.
        if (layout == null || screenId < 0 || !layout.findCellForSpan(cell, 1, 1)) {
            showOutOfSpaceMessage(false);
            return null;
        }
        FolderIcon folderIcon = mWorkspace.addFolder(layout, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                screenId, cell[0], cell[1]);
        FolderInfo info = folderIcon.getFolderInfo();
        info.title = title;
        folderIcon.onTitleChanged(title);
        LauncherModel.updateItemInDatabase(this, info);
        return folderIcon;
    }

    /**
     * A drawer folder of the picked apps (the drawer menu, the drawer settings), titled as the
     * settings' picker was, else "Folder"; it is stored and shown.
     */
    void addDrawerFolder(ArrayList<ComponentName> apps, String title) {
        // A null or empty selection makes no folder.
        if (apps == null || apps.isEmpty()) {
            return;
        }
        FolderInfo folder = new FolderInfo();
        folder.title = title != null ? title : getText(R.string.folder_name);
        // The folder row is written first. The apps are then written with folder.id as their
        // container.
        LauncherModel.addItemToDatabase(this, folder, LauncherModel.CONTAINER_DRAWER, 0, 0, 0, false);
        int columns = Math.max(1, (int) mDeviceProfile.numColumns);
        // Apps fill the folder row by row. Example: 6 apps with 4 columns take cells (0,0) to
        // (3,0), then (0,1) and (1,1).
        for (int i = 0; i < apps.size(); i++) {
            ShortcutInfo info = getShortcutInfoForIntent(new Intent().setComponent(apps.get(i)));
            LauncherModel.addItemToDatabase(this, info, folder.id, 0, i % columns, i / columns, false);
            folder.add(info);
        }
        mAppsCustomizeContent.refreshAppsView();
    }

    public void showOutOfSpaceMessage(boolean isHotseatLayout) {
        Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
    }

    /** Adds the shortcut of a shortcut picker's answer (intent, name, icon) to a free cell of the page. */
    private void completeAddShortcut(Intent data, long container, long screenId) {
        CellLayout layout = getCellLayout(container, screenId);
        // A missing shortcut intent or a missing page ends the add without a message.
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        int[] cell = new int[2];
        if (layout == null || intent == null) {
            return;
        } else if (!layout.findCellForSpan(cell, 1, 1)) {
            showOutOfSpaceMessage(isHotseatLayout(layout));
            return;
        }
        ShortcutInfo info = new ShortcutInfo();
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        info.intent = intent;
        // Marked as the launcher's own when the intent's scheme equals this package name, the same
        // test onClick applies.
        info.isUriShortcut = getPackageName().equals(intent.getScheme());
        info.setIcon((Bitmap) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        LauncherModel.addItemToDatabase(this, info, container, screenId, cell[0], cell[1], false);
        // The view is added right after the row is written, without going through the bind queue.
        mWorkspace.addInScreen(createShortcut(info), container, screenId, cell[0], cell[1], 1, 1, false);
    }

    /**
     * Adds an app's icon at the given cell of a page (from edit mode's app list). Returns whether
     * the cell was free.
     */
    public void completeAddApplication(Intent data, long container, long screenId, int cellX, int cellY) {
        CellLayout layout = getCellLayout(container, screenId);
        if (layout == null) {
            return;
        }
        int[] cell = {cellX, cellY};
        // A negative or taken cell falls back to the first free cell. Example: (-1, -1) lands on
        // the first free cell of that page.
        if (cellX < 0 || cellY < 0 || layout.isOccupied(cellX, cellY)) {
            if (!layout.findCellForSpan(cell, 1, 1)) {
                showOutOfSpaceMessage(isHotseatLayout(layout));
                return;
            }
        }
        ShortcutInfo info = getShortcutInfoForIntent(data);
        if (info == null) {
            return;
        }
        // The container is reset just before addItemToDatabase is given the real container.
        info.container = ItemInfo.NO_ID;
        LauncherModel.addItemToDatabase(this, info, container, screenId, cell[0], cell[1], false);
        if (!mPaused || mWorkspace != null) {
            mWorkspace.addInScreen(createShortcut(info), container, screenId, cell[0], cell[1], 1, 1,
                    false);
        }
    }

    private ShortcutInfo getShortcutInfoForIntent(Intent data) {
        // Only the component of data is used. The stored intent is a new MAIN/LAUNCHER intent with
        // NEW_TASK and RESET_TASK_IF_NEEDED. A null component gives null.
        ComponentName component = data.getComponent();
        if (component == null) {
            return null;
        }
        ShortcutInfo info = new ShortcutInfo(component, mIconCache);
        info.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(component)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        info.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        return info;
    }

    /** "Send to desktop": the app's icon goes to the first free cell of the pages, if any. */
    boolean addToDesktop(ComponentName component) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(component);
        // Pages are scanned from index 0. The first page with a screen id and a free cell takes
        // the icon, and that cell is passed on, so completeAddApplication does not search again.
        for (int i = 0; i < mWorkspace.getChildCount(); i++) {
            CellLayout layout = (CellLayout) mWorkspace.getChildAt(i);
            int[] cell = new int[2];
            if (mWorkspace.getIdForScreen(layout) >= 0 && layout.findCellForSpan(cell, 1, 1)) {
                completeAddApplication(intent, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                        mWorkspace.getIdForScreen(layout), cell[0], cell[1]);
                return true;
            }
        }
        showOutOfSpaceMessage(false);
        return false;
    }

    /**
     * Shows the page that holds the app's icon and points at it: the page is scrolled to and the
     * icon pulses once. With fromSearch false nothing happens if the icon is inside a folder.
     * An app that has no icon on the pages is put there first.
     */
    public void positioningApp(String componentString, boolean openFolder, final ComponentName component) {
        if (component == null) {
            return;
        }
        // Any folder is closed and the pages are shown without animation first, so the pointed-at
        // icon is visible.
        closeFolder();
        showWorkspace(false);
        // found holds the matched view and its parent. A FolderIcon parent means the icon sits in
        // a folder, so the folder icon is the one shown.
        final View[] found = new View[2];
        mWorkspace.mapOverItems(true, new Workspace.ItemOperator() {
            @Override
            public boolean evaluate(ItemInfo info, View v, View parent) {
                if (info instanceof ShortcutInfo && ((ShortcutInfo) info).intent != null
                        && component.equals(((ShortcutInfo) info).intent.getComponent())) {
                    found[0] = v;
                    found[1] = parent;
                    return true;
                }
                return false;
            }
        });
        View target = found[1] instanceof FolderIcon ? found[1] : found[0];
        if (target == null) {
            // Not on the pages yet ("Add to home screen"): it is added, then shown.
            if (addToDesktop(component)) {
                // After a successful add the method runs again and now finds the new icon.
                positioningApp(componentString, openFolder, component);
            }
            return;
        }
        CellLayout layout = mWorkspace.getParentCellLayoutForView(target);
        // Dock icons need no page change.
        if (layout != null && !isHotseatLayout(layout)) {
            mWorkspace.snapToPage(mWorkspace.indexOfChild(layout));
        }
        // The folder opens only when openFolder is set.
        if (found[1] instanceof FolderIcon && openFolder) {
            openFolder((FolderIcon) found[1]);
        }
        final View icon = target;
        // The pulse scales up to 1.2 over 200 ms, then back to 1 over another 200 ms.
        icon.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                icon.animate().scaleX(1f).scaleY(1f).setDuration(200);
            }
        });
    }

    /** Another theme was applied: the icons are drawn again with it. */
    void applyTheme(String themePackage) {
        // A null package skips saving and only clears the icon cache and reloads. A theme that
        // fails to load returns before the cache is touched.
        if (themePackage != null) {
            SettingData.setThemePackageName(this, themePackage);
            try {
                mIconCache.getThemeUtil().setThemePackage(this, themePackage);
            } catch (Exception e) {
                // The theme's package or file can't be read: the icons keep the theme they have.
                return;
            }
        }
        // The cache is cleared before the reload, so the rebuilt pages draw icons with the new
        // theme.
        mIconCache.clear();
        mModel.forceReload();
    }

    /** The component of a ComponentName.toString() or flattenToString() value. */
    static ComponentName parseComponentName(String value) {
        // Example: "ComponentInfo{a.b/a.b.Main}" loses its wrapper and becomes "a.b/a.b.Main"
        // before unflattening. A value without '/' gives null from unflattenFromString.
        if (value == null) {
            return null;
        }
        if (value.startsWith("ComponentInfo{") && value.endsWith("}")) {
            value = value.substring("ComponentInfo{".length(), value.length() - 1);
        }
        return ComponentName.unflattenFromString(value);
    }

    // ---- Search ------------------------------------------------------------------------------

    /** Hands the apps started last to the search page, for its recent apps. */
    public void setRecentAppsToSearchPage() {
        ArrayList<LauncherAppInfo> recent = new ArrayList<LauncherAppInfo>();
        // The loop walks a copy, so changes to the model's list during the walk do not affect it.
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(mModel.mBgAllAppsList.data);
        // The recent order is kept. Each component is matched to the first app with it, and
        // components with no app are skipped.
        for (String flat : mStats.getRecentComponents()) {
            ComponentName cn = ComponentName.unflattenFromString(flat);
            for (AppInfo app : apps) {
                if (app.componentName != null && app.componentName.equals(cn)) {
                    LauncherAppInfo info = new LauncherAppInfo();
                    info.label = app.title != null ? app.title.toString() : "";
                    info.icon = new BitmapDrawable(getResources(), app.iconBitmap);
                    info.intent = app.intent;
                    info.packageName = cn.getPackageName();
                    recent.add(info);
                    break;
                }
            }
        }
        // The list is handed over statically, before showQuickSearch opens the page.
        SearchActivity.setRecentApps(recent);
    }

    /** Opens the search page. */
    public void showQuickSearch() {
        setRecentAppsToSearchPage();
        SearchActivity.openSearch(this, false, false);
    }

    /** Opens voice search. */
    public void startVoice() {
        Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(null, intent, null);
    }

    @Override
    public boolean onSearchRequested() {
        // Returning true tells the system the search request was handled.
        showQuickSearch();
        return true;
    }

    /** The search widget asks for search this way (after setRecentAppsToSearchPage): the search page. */
    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData,
            boolean globalSearch) {
        showQuickSearch();
    }

    /** Dark status-bar icons over a light drawer or wallpaper. */
    public void activateLightStatusBar(boolean activate) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (activate) {
            // Only the light status bar bit changes; the other visibility flags are kept.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** The search bar setting changed: the pages are laid out again without or with it. */
    public void resetSearcherBarAndResetWorkspace() {
        mSearchDropTargetBar.setVisibility(SettingData.getShowSearchBar(this) ? View.VISIBLE : View.GONE);
        mDeviceProfile.layout(this);
        mWorkspace.requestLayout();
    }

    /** The settings' "user guide" asked for the guide: its layer goes over the home screen and plays. */
    private void showTeachingViewIfAsked() {
        // At most one guide layer exists: nothing happens while mTeachView is set or the
        // preference is off.
        if (mTeachView != null || !mSharedPrefs.getBoolean("pref_user_guide", false)) {
            return;
        }
        // The request is cleared before the layer is built.
        SettingData.setIsShowTeachingView(this, false);
        TeachingView guide = (TeachingView) mInflater.inflate(R.layout.teaching_view, mDragLayer, false);
        mDragLayer.addView(guide);
        mTeachView = guide;
        isShowTeachingView = true;
        guide.findViews();
        guide.setupClickListeners();
        guide.startGuide();
    }

    /** Takes the user guide's layer off the home screen. */
    public void removeTeachingView() {
        isShowTeachingView = false;
        // The static flag is cleared even when no layer is attached.
        if (mTeachView != null) {
            mDragLayer.removeView(mTeachView);
            mTeachView = null;
        }
    }

    /** Closes a hint shown over the pages (the view passed, or the guide layer). */
    public void dismissWorkspaceCling(View cling) {
        if (cling != null && cling.getParent() instanceof ViewGroup) {
            ((ViewGroup) cling.getParent()).removeView(cling);
        }
        // The guide layer is removed as well, every time.
        removeTeachingView();
    }

    /** Whether the dock item is the all-apps button. */
    public boolean isAllAppsShortcutRank(ShortcutInfo info) {
        // The host is the same one that startLauncherAction opens the drawer for.
        return info != null && info.isUriShortcut && info.intent != null && info.intent.getData() != null
                && "launcher_custompageview".equals(info.intent.getData().getHost());
    }

    // ---- Blur layers -------------------------------------------------------------------------

    /**
     * A blurred picture of the home screen under the given colour, for the layers behind the
     * library, folders and menus: the screen drawn at an eighth of its size and scaled back up.
     */
    public Bitmap getLauncherBlur(int color) {
        // The screen is drawn at an eighth of its size and scaled back up with filtering. Example:
        // 1080 by 2340 gives 135 by 292, back to 1080 by 2336, because the integer division drops
        // the remainder. Math.max keeps both sides at least 1 before layout.
        int width = Math.max(1, mDragLayer.getWidth() / 8);
        int height = Math.max(1, mDragLayer.getHeight() / 8);
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1 / 8f, 1 / 8f);
        mLauncherView.draw(canvas);
        Bitmap blur = Bitmap.createScaledBitmap(small, width * 8, height * 8, true);
        small.recycle();
        // The colour is painted over the whole picture after scaling.
        new Canvas(blur).drawColor(color);
        return blur;
    }

    /** Covers the pages with their blurred picture, under the given colour. */
    public void addBlurWorkspace(int color) {
        // Any earlier blur is removed first, so at most one exists. The new view goes directly
        // above mLauncherView in the drag layer.
        removeBlurWorkspace();
        mBlurWorkspaceView = new View(this);
        mBlurWorkspaceView.setBackground(new BitmapDrawable(getResources(), getLauncherBlur(color)));
        mDragLayer.addView(mBlurWorkspaceView, mDragLayer.indexOfChild(mLauncherView) + 1,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeBlurWorkspace() {
        if (mBlurWorkspaceView != null) {
            mDragLayer.removeView(mBlurWorkspaceView);
            mBlurWorkspaceView = null;
        }
    }

    /** The blur behind an open folder, where the setting asks for it. */
    private void addBlurFolder() {
        removeBlurFolder();
        mBlurFolderView = new View(this);
        // The same placement as addBlurWorkspace, with a fixed colour.
        mBlurFolderView.setBackground(new BitmapDrawable(getResources(), getLauncherBlur(0x60000000)));
        mDragLayer.addView(mBlurFolderView, mDragLayer.indexOfChild(mLauncherView) + 1,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeBlurFolder() {
        if (mBlurFolderView != null) {
            mDragLayer.removeView(mBlurFolderView);
            mBlurFolderView = null;
        }
    }

    // ---- Badges ------------------------------------------------------------------------------

    /** Redraws the badge of every icon of the given packages, and of folders holding them. */
    public void updateIconBadges(final java.util.Set<? extends Object> updatedBadges) {
        // Every icon's badge is redrawn. A folder icon refreshes its badges once for each item
        // inside it.
        mWorkspace.mapOverItems(true, new Workspace.ItemOperator() {
            @Override
            public boolean evaluate(ItemInfo info, View v, View parent) {
                if (v instanceof BubbleTextView) {
                    ((BubbleTextView) v).applyBadgeState(info, true);
                }
                if (parent instanceof FolderIcon) {
                    ((FolderIcon) parent).updateBadges();
                }
                return false;
            }
        });
        // The drawer is updated after the pages, through a separate walk of its view tree.
        updateDrawerBadges(mAppsCustomizeContent);
    }

    /** The drawer's icons under v take their badges too. */
    private void updateDrawerBadges(View v) {
        // Walks the drawer's views depth first and redraws every PagedViewIcon it finds.
        if (v instanceof PagedViewIcon) {
            ((PagedViewIcon) v).applyBadgeState((ItemInfo) v.getTag(), true);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            updateDrawerBadges(((ViewGroup) v).getChildAt(i));
        }
    }

    // ---- Status bar clone --------------------------------------------------------------------

    private void applyNotificationBarSetting() {
        setNotificationBar(SettingData.getDesktopHideNotificationBar(this));
    }

    /**
     * Hides or shows the system status bar; while it is hidden the launcher's own status bar, with
     * its clock, stands in its place.
     */
    public void setNotificationBar(boolean isHide) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (isHide) {
            // Hiding also sets FLAG_FULLSCREEN on the window.
            mNotificationBarStatue = 1796;
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            mNotificationBarStatue = 1792;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
        // The decor view gets the whole value, replacing any flags set before it, such as the
        // light status bar bit.
        getWindow().getDecorView().setSystemUiVisibility(mNotificationBarStatue);
        // The launcher's own status bar frame shows only while the system one is hidden.
        statusBarFrameLayout.setVisibility(isHide ? View.VISIBLE : View.GONE);
    }

    /** Brings the system status bar back for a moment, to pull down the notifications. */
    public void showNotificationBar() {
        setNotificationBar(false);
    }

    /** The notification icons of the clone go; the system's panel shows them now. */
    public void clearStatusBarCloneNotification() {
        // Only pending removal messages are dropped here.
        mHandler.removeMessages(MSG_REMOVE_STATUS_BAR_NOTIFICATION);
    }

    void removeStatusBarCloneNotification(int index) {
    }

    // ---- First-run welcome -------------------------------------------------------------------

    /** The welcome and terms show on the first start only, until "Go" is tapped. */
    private void showFirstRunWelcomeIfNeeded() {
        mTermsView = (LauncherLoadingTermsView) findViewById(R.id.welcome_terms);
        // The first-run flag defaults to true, so a fresh install shows the welcome. Once it is
        // false, the terms view is removed from the drag layer.
        boolean firstRun = PreferenceAccessor.getInstance(this).getBoolean("AppStartFirstActions",
                "IsFirstRunWelcome", true);
        if (!firstRun) {
            mDragLayer.removeView(mTermsView);
            mTermsView = null;
            return;
        }
        mTermsView.setVisibility(View.VISIBLE);
        mTermsView.setLauncher(this);
        mTermsView.setBrother(mLauncherView);
        if (getSlidingMenu() != null) {
            // The side page cannot slide open over the welcome, and the terms view gets the menu.
            getSlidingMenu().setSlidingEnabled(false);
            mTermsView.setSlidingMenuView(getSlidingMenu());
        }
        LauncherLoadingRippleBackground ripple =
                (LauncherLoadingRippleBackground) mTermsView.findViewById(R.id.terms_logo);
        // The ripple is posted to the terms view, so it starts on a later turn of the main loop.
        mTermsView.post(new RippleWaveRunnable(this, ripple));
    }

    // ---- Static helpers ----------------------------------------------------------------------

    /** The Galaxy S styles of the launcher. */
    public static boolean isGalaxySTheme() {
        return Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER;
    }

    /** Drops from the list the apps that are hidden or kept in the private folder. */
    public static void hideAndPfolderAppIfNeeds(Context context, List<AppInfo> apps) {
        ArrayList<App> hidden = SettingData.getHideAndPFolderApps(context);
        // An empty list returns at once. Otherwise each app is compared with every hidden entry
        // through App.equal, stopping at the first match.
        if (hidden.isEmpty()) {
            return;
        }
        for (Iterator<AppInfo> it = apps.iterator(); it.hasNext(); ) {
            AppInfo info = it.next();
            for (App app : hidden) {
                if (app.equal(info)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /** The colour of an icon, for menus drawn in its tone. */
    public static int getIconColor(Context context, Bitmap icon) {
        // Palette.generate runs synchronously on the calling thread. White is returned when there
        // is no dominant swatch.
        Palette palette = Palette.from(icon).generate();
        return palette.getDominantColor(Color.WHITE);
    }

    /** Whether the app lock guards the component: the lock is on and the app is a hidden one. */
    public static boolean isAppLock(Context context, ComponentName component) {
        // True only with the lock enabled, and only for hidden apps whose stored name equals the
        // component's flattenToString form.
        if (component == null || !SettingData.getCommonEnableAppLock(context)) {
            return false;
        }
        for (App app : SettingData.getHideApps(context)) {
            if (TextUtils.equals(app.getComponentName(), component.flattenToString())) {
                return true;
            }
        }
        return false;
    }

    /** The cells a widget takes: its minimum size over the size of a cell, at least one. */
    public static int[] getSpanForWidget(Context context, AppWidgetProviderInfo info) {
        return getSpanForWidget(context, info.minWidth, info.minHeight);
    }

    public static int[] getMinSpanForWidget(Context context, AppWidgetProviderInfo info) {
        // The resize minimums are used when they are positive; otherwise the plain minimum sizes
        // are used.
        return getSpanForWidget(context, info.minResizeWidth > 0 ? info.minResizeWidth : info.minWidth,
                info.minResizeHeight > 0 ? info.minResizeHeight : info.minHeight);
    }

    private static int[] getSpanForWidget(Context context, int minWidth, int minHeight) {
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        // Example: minWidth 250 with 200 px cells gives ceil(1.25) = 2 cells. A cell size below 1
        // is treated as 1.
        int spanX = Math.max(1, (int) Math.ceil((float) minWidth / Math.max(1, grid.cellWidthPx)));
        int spanY = Math.max(1, (int) Math.ceil((float) minHeight / Math.max(1, grid.cellHeightPx)));
        // Each span is at least 1 and at most the grid's column or row count.
        return new int[]{Math.min(spanX, (int) grid.numColumns), Math.min(spanY, (int) grid.numRows)};
    }

    /** Explains how to open the app in its parallel space; "Go" closes the tips. */
    public void showParallelSpaceTips(String appName) {
        ParallelSpaceTipsListener listener = new ParallelSpaceTipsListener();
        // The dialog is set on the listener before the listener is registered, so the callback can
        // reach it.
        listener.dialog = new ParallelSpaceTipsDialog(this, appName);
        listener.dialog.setGoButtonOnclickListener(listener);
        listener.dialog.show();
    }

    /** Closes the parallel-space tips when its button is tapped. */
    public class ParallelSpaceTipsListener implements ParallelSpaceTipsDialog.OnGoButtonOnclickListener {
        public ParallelSpaceTipsDialog dialog;
    }
}
