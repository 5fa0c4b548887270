/*
 * Builds and shows a popup menu of actions for a launcher item. Static create...Item factories
 * each check the item's intent, container, folder context and launcher style flags, then return a
 * QuickActionItem or null. Callers add the chosen actions with addItem, may style the menu with
 * setColorFilter and updateBackgroundColor, and then call show. show measures the content and
 * places it above, below or centred on the anchor rectangle, kept within the screen width. Tapping
 * a row, pressing back or tapping outside dismisses the popup and reports an action id, the
 * pressed view and the target to the onActionListener.
 */
package com.jallevia.launcher.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.model.x.launcher.R;
import com.jallevia.launcher.FolderPagedView;
import com.jallevia.launcher.ItemInfo;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.LauncherApplication;
import com.jallevia.launcher.ShortcutInfo;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.Workspace;
import com.jallevia.launcher.blur.LauncherRootBlurView;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Serves as its own click, key and touch listener, so choosing a row, pressing back and tapping
 * outside all pass through dismiss before the listener is called.
 */
public class QuickAction implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener {
    final Context mContext;

    PopupWindow mPopupWindow;
    protected ViewGroup mContentView;
    private final LayoutInflater mInflater;
    private onActionListener mListener;

    private Object mTarget;
    private int mScreenWidth;
    private int mScreenHeight;
    private View mPView;
    private Rect mAnchor;
    private ColorFilter mColorFilter;
    /**
     * Starts true and becomes false only after a row has been fully added by addItem.
     */
    public boolean isEmpty = true;
    public boolean isDark = false;
    /**
     * Written by each show call: true when the popup was placed above the anchor. It selects the
     * open animation style.
     */
    public boolean onTop = true;
    /**
     * Set once in the constructor from the type of the pressed view's tag.
     */
    public boolean isShortcutInfo = true;
    private LauncherRootBlurView mBlurView;

    private LinearLayout mItemGroup;
    private float mTextSize;
    /**
     * Counts addItem calls. It is incremented before inflation, so it also counts rows lost to an
     * OutOfMemoryError.
     */
    int viewSize = 0;
    /**
     * Screen width and height are read once here, so show places the popup using the display size
     * at construction time. pView must be non-null because its tag is read at once.
     */
    public QuickAction(Context context, Object target,
                       Rect anchor, View pView,
                       onActionListener listener) {

        mListener = listener;
        mAnchor = anchor;
        mContext = context;
        mTarget = target;
        mPView = pView;

        isDark = SettingData.getNightModeEnable(context);
        isShortcutInfo = pView.getTag() instanceof ShortcutInfo;
        WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        mInflater = LayoutInflater.from(mContext);
        mContentView = (ViewGroup) mInflater.inflate(R.layout.quickaction, null);
        mContentView.setOnKeyListener(this);
        mContentView.setOnTouchListener(this);
        // With the hide-notification-bar setting on API 19 or later, the popup content is laid out
        // full screen so it matches a desktop with the bar hidden.
        if (SettingData.getDesktopHideNotificationBar(context) && Build.VERSION.SDK_INT >= 19) {
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // The window is created with no size or focus settings; show sets these before each
        // display.
        mPopupWindow = new PopupWindow(mContentView);
        mItemGroup = (LinearLayout) mContentView.findViewById(R.id.tracks);
        Resources resurs = mContext.getResources();
        resurs.getDimensionPixelOffset(R.dimen.qa_arrow_padding_left);
        resurs.getDimensionPixelOffset(R.dimen.qa_arrow_padding_right);

        LauncherAppState app = LauncherAppState.getInstance();
        // mTextSize stays 0 when there is no dynamic grid, and addItem then keeps the text size
        // from the layout.
        if (app.getDynamicGrid() != null)
            mTextSize = app.getDynamicGrid().getDeviceProfile().desktopTextSize;

    }
    /**
     * The stored blur view is used later: dismiss clears its drag-view reference, and cancel
     * checks it before removing the workspace blur.
     */
    public void addBlurView(LauncherRootBlurView blurView) {
        this.mBlurView = blurView;
    }
    /**
     * Closes the menu without choosing a row. In iOS style it also undoes the background blur: the
     * folder blur when the folder-blur setting is on, otherwise the workspace blur, but only if a
     * blur view was attached.
     */
    public void cancel() {
        dismiss();
        if (Utilities.IS_IOS_LAUNCHER && mContext instanceof Launcher) {
            Launcher launcher = ((Launcher) mContext);
            if (SettingData.getIsFolderBlur(mContext)) {
                launcher.removeBlurFolder();
            } else {
                if (mBlurView != null) {
                    launcher.removeBlurWorkspace();
                }
            }
        }
        // Reports id 100, which is not the value of any ACTION_ITEM constant below, so the
        // listener receives a value that no menu row can produce.
        if (mListener != null) {
            mListener.onActionClick(
                    QuickAction.this,
                    100,
                    mPView,
                    mTarget);
        }

    }

    /**
     * Returns null for intents whose string contains the DEEP_SHORTCUT marker, and for views three
     * parents below a FolderPagedView in iOS or OS14 style. The view must have at least three
     * ancestors.
     */
    public static QuickActionItem createGestureItem(View view, ItemInfo info, int icon, int title) {
        if ((info.getIntent() != null) && info.getIntent().toString().contains("com.model.x.launcher.DEEP_SHORTCUT")) {
            return null;
        }
        if (view.getParent().getParent().getParent() instanceof FolderPagedView && (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER)) {
            return null;
        }
        return new QuickActionItem(QuickAction.ACTION_ITEM_GESTURE, icon, title);
    }

    /**
     * Uses the same exclusions as createGestureItem but yields the edit-icon action.
     */
    public static QuickActionItem createEditIconItem(View view, ItemInfo info, int icon, int title) {
        if ((info.getIntent() != null) && info.getIntent().toString().contains("com.model.x.launcher.DEEP_SHORTCUT")) {
            return null;
        }
        if (view.getParent().getParent().getParent() instanceof FolderPagedView && (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER)) {
            return null;
        }
        return new QuickActionItem(QuickAction.ACTION_ITEM_EDIT_ICON, icon, title);
    }

    /**
     * Offered for deep shortcuts and for any item that Workspace.isUriShortcut rejects. Only a URI
     * shortcut that is not a deep shortcut gets null.
     */
    public static QuickActionItem createAppInfoItem(Launcher launcher, ItemInfo info, int icon, int title) {
        Intent intent = info.getIntent();
        boolean isGlobalShortCut = Workspace.isUriShortcut(launcher, info);
        if ((intent != null && intent.toString().contains("com.model.x.launcher.DEEP_SHORTCUT")) || !isGlobalShortCut) {
            return new QuickActionItem(QuickAction.ACTION_ITEM_APP_INFO, icon, title);
        }
        return null;
    }
    /**
     * Offered only in iOS or OS14 style, and only for items that are neither deep shortcuts nor
     * URI shortcuts.
     */
    public static QuickActionItem createHideItem(Launcher launcher, ItemInfo info, int icon, int title) {
        Intent intent = info.getIntent();
        if ((intent != null) && intent.toString().contains("com.model.x.launcher.DEEP_SHORTCUT")) {
            return null;
        }

        if (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER) {
            boolean isGlobalShortCut = Workspace.isUriShortcut(launcher, info);
            if (!isGlobalShortCut) {
                return new QuickActionItem(QuickAction.ACTION_ITEM_HIDE, icon, title);
            } else {
                return null;
            }
        } else {
            return null;
        }

    }
    /**
     * isUriShortcut is evaluated before the deep-shortcut test. Uninstall is offered only when the
     * item is neither a deep shortcut nor a URI shortcut.
     */
    public static QuickActionItem createUninstallItem(Launcher launcher, ItemInfo info, int icon, int title) {
        Intent intent = info.getIntent();
        boolean isGlobalShortCut = Workspace.isUriShortcut(launcher, info);
        if ((intent != null) && intent.toString().contains("com.model.x.launcher.DEEP_SHORTCUT")) {
            return null;
        }
        if (!isGlobalShortCut) {
            return new QuickActionItem(QuickAction.ACTION_ITEM_UNINSTALL, icon, title);
        } else {
            return null;
        }
    }

    /**
     * Only ShortcutInfo items qualify. They can qualify either by being inside an open folder
     * flagged isOSAppLibraryFolder or by being stored directly in container -201.
     */
    public static QuickActionItem createAddToHomeScreenItem(Workspace workspace, ItemInfo info, int icon, int title) {
        if (info instanceof ShortcutInfo && workspace.getOpenFolder() != null
                && workspace.getOpenFolder().isOSAppLibraryFolder) {
            return new QuickActionItem(QuickAction.ACTION_ITEM_ADD_TO_HOME_SCREEN, icon, title);
        } else if (info instanceof ShortcutInfo && info.container == -201L) {
            // item lives in the app library container
            return new QuickActionItem(QuickAction.ACTION_ITEM_ADD_TO_HOME_SCREEN, icon, title);
        } else {
            return null;
        }
    }

    /**
     * Checks are made in order and the first decisive one wins. An app's own launch activity is
     * never removable while DISABLE_ALL_APPS is set. Inside a folder in iOS or OS14 style, removal
     * is offered only in OS14 style for an open folder that is not the app library. Deep shortcuts
     * are always removable. Any other intent is removable outside iOS style. iOS style has its own
     * test below.
     */
    public static QuickActionItem createRemoveItem(Launcher launcher, View view, ItemInfo info, int icon, int title) {
        if (LauncherApplication.DISABLE_ALL_APPS && info instanceof ShortcutInfo
                && info.getIntent() != null && info.getIntent().getComponent() != null) {
            ComponentName targetName = info.getIntent().getComponent();
            Intent defaultIntent = launcher.getPackageManager().getLaunchIntentForPackage(targetName.getPackageName());
            // Compares the item's component with the package's default launch component. An equal
            // pair means the item is the app's main entry.
            if (defaultIntent != null && targetName.equals(defaultIntent.getComponent())) {
                // disable this for default app.
                return null;
            }
        }
        Intent intent = info.getIntent();
        if (view.getParent().getParent().getParent() instanceof FolderPagedView && (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER)) {
            if (Utilities.IS_OS14_LAUNCHER && launcher.mWorkspace.getOpenFolder() != null
                    && !launcher.mWorkspace.getOpenFolder().isOSAppLibraryFolder) {
                return new QuickActionItem(QuickAction.ACTION_ITEM_REMOVE, icon, title);
            }
            return null;
        }
        if (intent != null && intent.toString().contains("com.model.x.launcher.DEEP_SHORTCUT")) {
            return new QuickActionItem(QuickAction.ACTION_ITEM_REMOVE, icon, title);
        }

        if (intent != null) {
            if (Utilities.IS_IOS_LAUNCHER) {
                // In iOS style, removal is offered for a component-less intent whose action is not
                // VIEW, or for an intent whose component or action differs from the package's
                // launch intent. Example: com.a/.Main with the same action as the launch intent
                // gets no item, while com.a/.Settings gets one.
                if ((intent.getComponent() == null && !intent.getAction().equals(Intent.ACTION_VIEW))
                        || (intent.getComponent() != null && launcher.getPackageManager().getLaunchIntentForPackage(intent.getComponent().getPackageName()) != null &&
                        (!intent.getComponent().toString().equals(launcher.getPackageManager().getLaunchIntentForPackage(intent.getComponent().getPackageName()).getComponent().toString())
                                || !launcher.getPackageManager().getLaunchIntentForPackage(intent.getComponent().getPackageName()).getAction().equals(intent.getAction())))) {
                    return new QuickActionItem(QuickAction.ACTION_ITEM_REMOVE, icon, title);
                }
            } else {
                return new QuickActionItem(QuickAction.ACTION_ITEM_REMOVE, icon, title);
            }
        }
        // Reached when there is no intent or the iOS test failed. OS14 style still offers removal
        // here.
        if (Utilities.IS_OS14_LAUNCHER) {
            return new QuickActionItem(QuickAction.ACTION_ITEM_REMOVE, icon, title);
        }
        return null;
    }

    /**
     * Offered only in iOS style, for a desktop item with a component that sits on a page whose
     * index is neither 0 nor 1.
     */
    public static QuickActionItem createAddToScreenOneItem(Workspace workspace,
               View view, ItemInfo info, int icon, int title) {
        Intent intent = info.getIntent();
        if ((intent != null) && intent.toString().contains("com.model.x.launcher.DEEP_SHORTCUT")) {
            return null;
        }
        if (view.getParent().getParent().getParent() instanceof FolderPagedView
                && (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER)) {
            return null;
        }
        if (Utilities.IS_IOS_LAUNCHER) {
            // -100 is the desktop container
            if (intent != null && intent.getComponent() != null && info.container == -100L) {
                // getPageIndexForScreenId maps the stored screen id to the page's current
                // position, so the test follows page reordering.
                if (workspace.getPageIndexForScreenId(info.screenId) != 0
                        && workspace.getPageIndexForScreenId(info.screenId) != 1) {
                    return new QuickActionItem(QuickAction.ACTION_ITEM_ADD_TO_SCREEN_1, icon, title);
                }
            }
        }
        return null;

    }

    /**
     * Uses the same conditions as createAddToScreenOneItem, so the screen-one and screen-two
     * actions always appear together.
     */
    public static QuickActionItem createAddToScreenTwoItem(Workspace workspace,
                   View view, ItemInfo info, int icon, int title) {
        Intent intent = info.getIntent();
        if ((intent != null) && intent.toString().contains("com.model.x.launcher.DEEP_SHORTCUT")) {
            return null;
        }
        if (view.getParent().getParent().getParent() instanceof FolderPagedView
                && (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER)) {
            return null;
        }
        if (Utilities.IS_IOS_LAUNCHER) {
            if (intent != null && intent.getComponent() != null && info.container == -100L) {
                if (workspace.getPageIndexForScreenId(info.screenId) != 0
                        && workspace.getPageIndexForScreenId(info.screenId) != 1) {
                    return new QuickActionItem(QuickAction.ACTION_ITEM_ADD_TO_SCREEN_2, icon, title);
                }
            }
        }
        return null;
    }
    /**
     * Complements the screen-one and screen-two factories. Example: an item on page index 3 gets
     * screen 1 and screen 2, while an item on page index 0 or 1 gets only the last-screen action.
     */
    public static QuickActionItem createAddToScreenLastItem(Workspace workspace,
               View view, ItemInfo info, int icon, int title) {
        Intent intent = info.getIntent();
        if ((intent != null) && intent.toString().contains("com.model.x.launcher.DEEP_SHORTCUT")) {
            return null;
        }
        if (view.getParent().getParent().getParent() instanceof FolderPagedView
                && (Utilities.IS_IOS_LAUNCHER || Utilities.IS_OS14_LAUNCHER)) {
            return null;
        }
        if (Utilities.IS_IOS_LAUNCHER) {
            if (intent != null && intent.getComponent() != null && info.container == -100L) {
                if (workspace.getPageIndexForScreenId(info.screenId) == 0
                        || workspace.getPageIndexForScreenId(info.screenId) == 1) {
                    return new QuickActionItem(QuickAction.ACTION_ITEM_ADD_TO_SCREEN_LAST, icon, title);
                }
            }
        }
        return null;
    }
    /**
     * Offered when a ShortcutInfo's component package equals any entry of
     * Launcher.PARALLEL_SPACE_PKGS. The first match returns, and items without a component get
     * null.
     */
    public static QuickActionItem createAttentionItem(ItemInfo info, int icon, int title) {
        if (info instanceof ShortcutInfo) {
            ShortcutInfo shortInfo = ((ShortcutInfo) info);
            Intent intent = shortInfo.intent;
            if (intent != null && intent.getComponent() != null) {
                for (int i = 0; i < Launcher.PARALLEL_SPACE_PKGS.length; i++) {
                    if (Launcher.PARALLEL_SPACE_PKGS[i].equals(shortInfo.intent.getComponent().getPackageName())) {
                        return new QuickActionItem(QuickAction.ACTION_ITEM_DUAL_SPACE, icon, title);
                    }
                }
            }
        }
        return null;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * Does nothing when the popup is not showing. The blur reference is cleared at once, but the
     * window closes 50 ms later through the content view's message queue, so isShowing stays true
     * during that interval.
     */
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        if (mBlurView != null) {
            mBlurView.mDragViewWeak = null;
        }
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.dismiss();
            }
        }, 50);

    }

    /**
     * Action ids. addItem stores them as row tags, and onClick passes them to onActionClick.
     */
    public static final int ACTION_ITEM_REMOVE = 102;

    public static final int ACTION_ITEM_APP_INFO = 101;

    public static final int ACTION_ITEM_UNINSTALL = 103;

    public static final int ACTION_ITEM_EDIT_ICON = 105;

    public static final int ACTION_ITEM_GESTURE = 107;

    public static final int ACTION_ITEM_HIDE = 114;

    public static final int ACTION_ITEM_DUAL_SPACE = 113;

    public static final int ACTION_ITEM_ADD_TO_SCREEN_1 = 115;

    public static final int ACTION_ITEM_ADD_TO_SCREEN_2 = 116;
    public static final int ACTION_ITEM_ADD_TO_SCREEN_LAST = 117;
    public static final int ACTION_ITEM_ADD_TO_HOME_SCREEN = 119;

    /**
     * actionId is either the ACTION_ITEM tag of the tapped row or 100 from cancel. anchor is the
     * pView and target is the object given to the constructor.
     */
    public interface onActionListener {
        void onActionClick(
                QuickAction action,
                int actionId,
                View anchor,
                Object target
        );
    }

    /**
     * Holds an action id and its icon and text resource ids. The package-private constructor means
     * code outside this package obtains instances only through the factories.
     */
    public static class QuickActionItem {

        QuickActionItem(
                int id,
                int icon,
                int title) {
            this.id = id;
            this.iconRes = icon;
            this.textRes = title;
        }

        public int getId() {
            return id;
        }


        public int getIconRes() {
            return iconRes;
        }

        public int getTextRes() {
            return textRes;
        }

        private int id;

        private int iconRes;

        private int textRes;
    }


    /**
     * resId is the action id that becomes the row's tag. Each call inflates one row into
     * mItemGroup. On OutOfMemoryError the row is dropped and isEmpty is left unchanged.
     */
    public void addItem(
            int resId,
            int drawableId,
            int textId) {
        try {
            viewSize++;
            ViewGroup container = (ViewGroup) mInflater.inflate(R.layout.quickactionitem, mItemGroup, false);
            TextView child = (TextView) container.findViewById(R.id.deep_shortcut);
            child.setTag(resId);
            child.setFocusable(true);
            View divide = container.findViewById(R.id.deep_shortcut_divide);
            if (divide != null) {
                // The divider colour follows night mode. show later hides the divider of whichever
                // row is last.
                divide.setBackgroundColor(isDark ? mContext.getResources().getColor(R.color.quick_action_item_divider_color_dark_ios)
                        : mContext.getResources().getColor(R.color.quick_action_item_divider_color_ios));
            }
            // The icon's filter is taken from mColorFilter as it is at this moment, so
            // setColorFilter affects only rows added after it is called.
            Drawable d = (Drawable) mContext.getResources().getDrawable(drawableId);
            if (mColorFilter != null) {
                d.setColorFilter(mColorFilter);
            } else {
                d.setColorFilter(null);
            }
            child.setText(textId);
            if (mTextSize > 0) {
                child.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            }
            // Uninstall text is red in both modes. Other rows become white in dark mode and
            // otherwise keep the layout colour.
            if (resId == ACTION_ITEM_UNINSTALL) {
                child.setTextColor(Color.RED);
            } else if (isDark) {
                child.setTextColor(Color.WHITE);
            }
            // When the text sits in a RelativeLayout, the whole row receives clicks, and onClick
            // then finds the TextView again by id to read the tag.
            if (child.getParent() != null && child.getParent() instanceof RelativeLayout) {
                ((RelativeLayout) child.getParent()).setOnClickListener(this);
            } else {
                child.setOnClickListener(this);
            }
            container.findViewById(R.id.deep_shortcut_icon).setBackgroundDrawable(d);
            mItemGroup.addView(container);
            if (isEmpty) isEmpty = false;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * OS14 style ignores the argument and tints icons white in dark mode or black otherwise, using
     * SRC_IN. Other styles leave icons untinted for Color.WHITE and tint with SRC_ATOP for any
     * other colour.
     */
    public void setColorFilter(int color) {
        if (Utilities.IS_OS14_LAUNCHER) {
            int finalColor = isDark ? Color.WHITE : Color.BLACK;
            mColorFilter = new PorterDuffColorFilter(finalColor, PorterDuff.Mode.SRC_IN);
        } else {
            if (color == Color.WHITE) {
                mColorFilter = null;
            } else {
                mColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Dismisses first, then reports. A clicked view without an Integer tag closes the menu without
     * calling the listener.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        View textView;
        if (v instanceof RelativeLayout) {
            textView = (TextView) v.findViewById(R.id.deep_shortcut);
        } else {
            textView = v;
        }
        final Object tag = textView.getTag();
        if (tag != null && (tag instanceof Integer)) {
            int actionId = (Integer) tag;
            if (mListener != null) {
                mListener.onActionClick(
                        QuickAction.this,
                        actionId,
                        mPView,
                        mTarget);
            }
        }
    }

    /**
     * Acts only on key-up events, since key-down returns false. Back cancels the menu if it is
     * showing and is consumed in both cases; other keys pass through.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowing()) {
                cancel();
            }
            return true;
        }
        return false;
    }

    /**
     * Reused by onTouch so that no Rect is allocated per event.
     */
    private final Rect mScrollRect = new Rect();

    /**
     * An up event outside the content view's hit rectangle while the popup is showing cancels the
     * menu and is consumed. Every other event returns false so normal handling continues.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isfull = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            this.mContentView.getHitRect(mScrollRect);
            if (isShowing()) {
                if (!mScrollRect.contains(x, y)) {
                    cancel();
                    isfull = true;
                } else {
                    isfull = false;
                }
            }
        }
        return isfull;
    }

    /**
     * In OS14 style the pill background takes the night-mode colour. When needCanclePowerMode is
     * false, its alpha is forced to 255, making it opaque. Other styles change the background only
     * in dark mode, tinting it 0xff222222.
     */
    public void updateBackgroundColor(boolean needCanclePowerMode) {
        if (Utilities.IS_OS14_LAUNCHER) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.item_bg_white_pill);
            int color = isDark ? mContext.getResources().getColor(R.color.quick_action_bg_color_dark_ios)
                    : mContext.getResources().getColor(R.color.quick_action_bg_color_ios);
            if (!needCanclePowerMode) color = ColorUtils.setAlphaComponent(color, 255);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mItemGroup.setBackgroundDrawable(drawable);
        } else {
            if (isDark) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.item_bg_white_pill);
                drawable.setColorFilter(0xff222222, PorterDuff.Mode.SRC_IN);
                mItemGroup.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * If the popup is already showing it is dismissed first. The content is then measured,
     * positioned against mAnchor and shown over pView's window at absolute coordinates.
     */
    public void show() {
        if (isShowing()) {
            dismiss();
        }
        if (mContentView == null) {
            throw new IllegalStateException(
                    "setContentView was not called with a view to display.");
        }

        mPopupWindow.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Focusability is applied 200 ms after showing, and update() is needed for the open window
        // to pick it up. Until then the back key does not reach onKey.
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.setFocusable(true);
                mPopupWindow.update();
            }
        }, 200);

        mPopupWindow.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Only iOS style tells the workspace that the menu closed, and it does so
                        // for every dismissal path.
                        if (Utilities.IS_IOS_LAUNCHER) {
                            if (mContext instanceof Launcher) {
                                ((Launcher) mContext).mWorkspace.dismissQuickAction();
                            }
                        }
                    }
                });

        mContentView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mContentView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mContentView.setFocusableInTouchMode(true);
        mContentView.setFocusable(true);
        mContentView.requestFocus();
        // rootHeight and rootWidth come from the measure call above. All placement below uses
        // them.
        int rootHeight = mContentView.getMeasuredHeight();
        int rootWidth = mContentView.getMeasuredWidth();
        int xPos, yPos;
        int dyTop = mAnchor.top;
        // A very tall anchor (over 80% of the screen) centres the popup on it vertically.
        // Otherwise the popup goes above when it fits above the anchor and below when it does not.
        // Example: screen 2000, popup 400, anchor 300..500 gives 0.1 of the screen and no room
        // above, so yPos is 500 and onTop is false. With the anchor at 900..1100, yPos is 500 and
        // onTop is true.
        if (mAnchor.height() / (float) mScreenHeight > 0.8f) {
            yPos = mAnchor.centerY() - rootHeight / 2;
            onTop = false;
        } else {
            if (dyTop > rootHeight) {
                yPos = dyTop - rootHeight;
                onTop = true;
            } else {
                yPos = mAnchor.bottom;
                onTop = false;
            }
        }
        //in the center of mAnchor
        xPos = mAnchor.centerX() - (rootWidth / 2);
        // Clamping keeps the popup within the screen width. Example: screen 1080, popup 600,
        // anchor centre 1000: xPos starts at 700, and 1000+300 exceeds 1080, so xPos becomes 480.
        // With centre 100, xPos is -200 and becomes 0.
        if (rootWidth > mScreenWidth) xPos = 0;
        if (mAnchor.centerX() + (rootWidth / 2) > mScreenWidth)
            xPos = mScreenWidth - rootWidth;
        if (xPos < 0) xPos = 0;

        //the last one item will not show divider  line
        if (mItemGroup.getChildCount() > 0) {
            // This runs at each show, so rows added after a show keep their divider until the next
            // show.
            View lastchild = mItemGroup.getChildAt(mItemGroup.getChildCount() - 1);
            View lastchildDivider = lastchild.findViewById(R.id.deep_shortcut_divide);
            if (lastchildDivider != null) {
                lastchildDivider.setVisibility(View.GONE);
            }
        }
        // The animation depends on the onTop value just computed, so it matches where the popup
        // actually appears.
        mPopupWindow.setAnimationStyle(onTop ? R.style.QuickActionAboveAnimation : R.style.QuickActionBelowAnimation);

        mPopupWindow.showAtLocation(this.mPView, Gravity.NO_GRAVITY, xPos, yPos);


    }
}
