/*
 * Hosts the app drawer: a frame around the paged app pane, a top bar with search, voice, sort and
 * menu buttons, an A–Z ruler, a colour filter bar and a background view. It also relays launcher
 * open and close transitions to the pane. onFinishInflate builds and tints the bar from stored
 * drawer settings, wires the drop-down menu whose item ids are handled in onDropDownItemClick, and
 * looks up the child views the other methods use. mInTransition is set in
 * onLauncherTransitionPrepare and cleared in onLauncherTransitionEnd, and it gates touch handling
 * and deferred resets. setInsets lays out content, background and system-bar strips, and edit mode
 * swaps the tab bar for a dismiss button (menu item 307 in, hideDismissView out).
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.colorpicker.ColorPickerPreference;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.model.x.launcher.R;
import com.jallevia.ad.billing.BillingPrefs;
import com.jallevia.launcher.allapps.search.SearchKeyboardView;
import com.jallevia.launcher.library.LibraryController;
import com.jallevia.launcher.locker.UnlockPatternActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.sub.IconListPreference;
import com.jallevia.launcher.theme.ThemeUtil;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.widget.RulerView;
import com.jallevia.launcher.widget.SimpleDropDownAdapter;
import com.jallevia.launcher.widget.SimpleDropDownAdapter.DropDownItem;
import com.jallevia.launcher.widget.SimpleSpinner;
import com.andexert.library.RippleView;

import common.prefs.store.PreferenceAccessor;
import app.util3.SizeFormatter;

import java.util.ArrayList;

/**
 * Acts as the menu spinner's drop-down listener and the dismiss button's click listener, so both
 * callbacks land in methods of this class; most methods cast the context to Launcher.
 */
public class AppsCustomizeTabHost extends FrameLayout implements LauncherTransitionable, Insettable, SimpleSpinner.OnDropDownListener, View.OnClickListener, LibraryController.LibraryLayoutImpl {


    /**
     * 用于显示颜色条
     */
    LinearLayout mColorBar;

    /**
     * Top bar inflated in onFinishInflate; faded out and made INVISIBLE when edit mode starts,
     * restored by hideDismissView, and kept GONE by showTabBar until apps are bound.
     */
    public ViewGroup mTabsContainer;
    public RulerView mRulerView;
    public LinearLayout mContent;
    /**
     * Copy of the last insets passed to setInsets; it stays an empty rect until then, so the
     * colour bar margin set in onFinishInflate is 0 if insets have not arrived yet.
     */
    public final Rect mInsets = new Rect();

    /**
     * Strip behind the navigation bar; it is only looked up in setInsets, so it is null before the
     * first insets and every user checks for null.
     */
    protected View mNavBar;
    /**
     * Background view; found among this view's children in onFinishInflate or, failing that, in
     * the parent by setBackgroundAlpha and updateAppsCustomizeTabHose.
     */
    public View mAppsCustomizeBg;
    public View mStatusBarBg;
    /**
     * Solid colour background; stays null in "Blur wallpaper" mode, which makes
     * setRevealDrawableColor do nothing and lets setBackgroundAlpha redo the blur on every call.
     */
    ColorDrawable mAppsCustomizeBgDrawable;
    AppsCustomizePagedView mAppsCustomizePane;
    SimpleSpinner mMenuButton;
    SearchKeyboardView mSearchKBView;
    /**
     * Sort setting read once in onFinishInflate; refreshShowRulerView shows the ruler only when it
     * is 0, and later setting changes do not update it here.
     */
    protected int mSortStyle;
    static int centerX;
    Context mContext;
    /**
     * Read from pref_drawer_enable_quick_A_Z_bar, default true, only during onFinishInflate.
     */
    protected boolean mIsEnableAZ;

    /**
     * When true, showTabBar keeps the top bar GONE even after apps are bound.
     */
    private boolean mIsHideMenu;


    /**
     * Stores the context for the many Launcher casts and builds the runnable that onMeasure runs
     * on a remeasure.
     */
    public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context);
        // Sets the tab bar alpha to 0 while the Launcher's drawer content is in edit mode and to 1
        // otherwise; a null content counts as not editing.
        mRelayoutAndMakeVisible = new Runnable() {
            public void run() {
                mTabsContainer.setAlpha((((Launcher) mContext).mAppsCustomizeContent != null
                        && ((Launcher) mContext).mAppsCustomizeContent.mIsEditMode)
                        ? 0f : 1f);
            }
        };
    }

    /**
     * Replaces the background with a blurred screen bitmap that WallpaperUtils builds from the
     * workspace's current page and page count; does nothing until both the background view and the
     * workspace exist.
     */
    private void getAndBlurWallpaperBackground() {
        if (mAppsCustomizeBg != null && ((Launcher) mContext).mWorkspace != null) {
            Workspace workspace = ((Launcher) mContext).mWorkspace;
            mAppsCustomizeBg.setBackgroundDrawable(new BitmapDrawable(WallpaperUtils.getScreenBitmapBlur(mContext,
                    workspace.mCurrentPage, workspace.getChildCount())));
        }
    }

    private Runnable mRelayoutAndMakeVisible;
    /**
     * Optional; when the layout has it, onFinishInflate sizes it and hooks its image to the
     * Launcher's gift box handler.
     */
    private ViewGroup mGiftBoxContainer;


    /**
     * Sets the visibility of the parent's children that come before this view in child order,
     * which with default drawing order are the ones drawn beneath it.
     */
    private void setVisibilityOfSiblingsWithLowerZOrder(int visibility) {
        final ViewGroup parent = (ViewGroup) getParent();
        // A detached host has no siblings to change.
        if (parent == null) {
            return;
        }

        final ViewGroup overviewPanel = ((Launcher) getContext()).mOverviewPanel;

        final int childCount = parent.getChildCount();

        // Child index is treated as z-order below, so the method throws instead of guessing when a
        // custom drawing order is reported.
        if (isChildrenDrawingOrderEnabled()) {
            throw new RuntimeException("Failed; can't get z-order of views");
        }

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // Children after this one are drawn above it, so the scan stops at the host itself.
            if (child == this) {
                break;
            }
            // GONE children, the background view and the library layout are skipped, so passing
            // VISIBLE never reveals a view that was GONE and the background keeps its own state.
            if (child.getVisibility() != View.GONE && child != mAppsCustomizeBg
                    && !(child instanceof OSAppLibraryLayout)) {
                child.setVisibility(visibility);
            }
        }
    }


    /**
     * Returns 50dp in pixels only when sort is 5 and orientation is "N Style", otherwise 0;
     * setInsets adds it to the search keyboard inset and to the bottom spacing of the vertical N
     * page.
     */
    public int getColorBarHeight() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return DynamicGrid.pxFromDp(
                SettingData.getAppsSort(getContext()) == 5 && SettingData.getDrawerOrientation(
                        getContext()).equals("N Style") ?
                        50.0f : 0.0f, dm
        );
    }

    public View getContent() {
        return mContent;
    }


    /**
     * While the host is not VISIBLE its children cannot take focus, so a hidden drawer does not
     * grab key focus from the workspace.
     */
    public int getDescendantFocusability() {
        return getVisibility() != VISIBLE ? ViewGroup.FOCUS_BLOCK_DESCENDANTS :
                super.getDescendantFocusability();
    }

    public View getGiftBoxView() {
        return mGiftBoxContainer != null ? mGiftBoxContainer : null;
    }

    public boolean getIsHideMenu() {
        return mIsHideMenu;
    }

    public SearchKeyboardView getSearchKBView() {
        return mSearchKBView;
    }

    /**
     * Leaves edit mode: swaps the dismiss button back for the tab bar, asks the drawer content to
     * play its exit animation, then calls appsModeChange if the content still reports edit mode.
     */
    public void hideDismissView(final boolean animated) {
        // 18dp in pixels; the tab bar slides in from this far left, the same offset used when edit
        // mode is entered.
        int xOffset = Utilities.pxFromDp(18.0f, mContext.getResources().getDisplayMetrics());
        if (animated) {
            // ViewPropertyAnimator's withLayer and withEndAction need API 16, so older devices
            // switch visibility at once without animation.
            if (Build.VERSION.SDK_INT < 16) {
                mTabsContainer.setAlpha(1f);
                mTabsContainer.setVisibility(View.VISIBLE);
                mDismissButtonView.setVisibility(View.INVISIBLE);
            } else {
                // The button fades out over 175ms and becomes INVISIBLE only in the end action,
                // after the fade has finished.
                mDismissButtonView.animate().alpha(0f).translationX(0).setDuration(175)
                .withLayer().withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mDismissButtonView.setVisibility(View.INVISIBLE);
                    }
                });
                // The bar is made visible and moved xOffset to the left first, then slides to 0
                // while fading in over 100ms, so it enters from the left.
                mTabsContainer.setVisibility(View.VISIBLE);
                mTabsContainer.setTranslationX(-xOffset);
                mTabsContainer.animate().alpha(1f).translationX(0).setDuration(100).withLayer();
            }
            ((Launcher) mContext).mAppsCustomizeContent.exitEditModeAnimation(true);
        } else {
            // The translation is reset as well as alpha and visibility, so the bar ends in its
            // resting place without animation.
            mDismissButtonView.setVisibility(View.INVISIBLE);
            mTabsContainer.setAlpha(1f);
            mTabsContainer.setTranslationX(0);
            ((Launcher) mContext).mAppsCustomizeContent.exitEditModeAnimation(false);
        }
        // appsModeChange runs only while the content's mIsEditMode flag is still set after the
        // exit animation call.
        if (((Launcher) mContext).mAppsCustomizeContent.mIsEditMode) {
            ((Launcher) mContext).mAppsCustomizeContent.appsModeChange();
        }
    }


    /**
     * True between the prepare and end transition callbacks.
     */
    boolean isTransitioning() {
        return mInTransition;
    }

    /**
     * Set in onLauncherTransitionPrepare, cleared in onLauncherTransitionEnd; while set, reset()
     * is deferred and, when closing to the workspace, touches are intercepted.
     */
    private boolean mInTransition;

    /**
     * Only the dismiss button registers this class as its click listener, and it leaves edit mode
     * with animation.
     */
    public void onClick(View v) {
        if (v == mDismissButtonView) {
            hideDismissView(true);
        }
    }

    /**
     * Handles menu items by the numeric ids given to them in onFinishInflate. Each dialog case
     * builds an IconListPreference without a preference screen, shows its dialog, then attaches
     * the change listener, which is in place before the user can pick a choice. Cases that report
     * use call SizeFormatter.trackEventWithType inside a try block so a failure there never stops
     * the action.
     */
    public void onDropDownItemClick(SimpleSpinner parent, DropDownItem item) {
        switch (item.id) {

            // Sort dialog, also reached from the standalone sort button; its current value comes
            // from pref_apps_sort_new_second with "0" as default.
            case 308: {

                IconListPreference listPreference = new IconListPreference(getContext());
                listPreference.setEntryValues(R.array.pref_apps_sort_new_values);
                listPreference.setEntries(R.array.pref_apps_sort_new_entries);
                listPreference.setDialogTitle(R.string.menu_apps_sort);
                listPreference.setKey("pref_apps_sort_new_second");
                listPreference.setValue(
                        PreferenceManager.getDefaultSharedPreferences(getContext()).getString(
                                "pref_apps_sort_new_second",
                                "0"
                        )
                );
                listPreference.setEntryPrimes(mContent.getResources().getTextArray(R.array.pref_apps_sort_new_primes));
                listPreference.showDialogSortAndStyle();
                Preference.OnPreferenceChangeListener listener = new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        String value = (String) newValue;
                        // Dialog values are numeric strings; a non-numeric value would throw
                        // NumberFormatException here.
                        int valueInt = Integer.parseInt(value);
                        // Choosing 3 while 3 is already stored flips the boolean
                        // pref_apps_sort_changed, so even an identical re-selection changes a
                        // stored value.
                        if (valueInt == 3
                                && SettingData.getAppsSort(AppsCustomizeTabHost.this.getContext()) == 3) {
                            Context context = AppsCustomizeTabHost.this.getContext();
                            PreferenceAccessor.getInstance(context).putBoolean(
                                    PreferenceAccessor.getDefaultPrefName(context),
                                    "pref_apps_sort_changed",
                                    !PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(
                                            "pref_apps_sort_changed", false
                                    )
                            );
                        }
                        // The change is reported before the new sort is saved, and the colour bar
                        // is updated after saving.
                        LauncherSetting.GAOnPreferenceChange(preference, newValue);
                        SettingData.setAppsSort(AppsCustomizeTabHost.this.getContext(), valueInt);

                        //判断是否为龙珠模式，是的话显示小球，否的话隐藏
                        if (valueInt == 5 && !SettingData.getLauncherModel(
                                AppsCustomizeTabHost.this.getContext())
                                .equals("com.model.x.launcher.s10.plugin") &&
                                !SettingData.getLauncherModel(
                                        AppsCustomizeTabHost.this.getContext())
                                        .equals("com.model.x.launcher.os.plugin") &&
                                "N Style".equals(
                                        SettingData.getDrawerOrientation(mContext))) {
                            // Both settings matter: sort 5 with any other orientation hides the
                            // bar.
                            mColorBar.setVisibility(VISIBLE);
                        } else {
                            mColorBar.setVisibility(GONE);
                        }

                        return true;
                    }
                };
                listPreference.setOnPreferenceChangeListener(listener);
            }

            break;

            // Drawer background style dialog. A non-Custom style is saved and the Launcher is
            // recreated 200ms later; Custom is saved and then a colour picker opens, and the
            // recreate happens only once a colour is chosen.
            case 306: {
                final IconListPreference listPreference = new IconListPreference(mContext);
                listPreference.setKey("pref_drawer_bg_color_style");
                // Captured before the dialog so the picker listener can tell whether Custom was
                // already the active style.
                final String styleBefore = SettingData.getDrawerBgColorStyle(mContext);
                listPreference.setValue(styleBefore);
                listPreference.setEntryValues(R.array.drawer_bg_color_style_values);
                listPreference.setEntries(R.array.drawer_bg_color_style_entries);
                listPreference.setDialogTitle(R.string.pref_drawer_color_title);
                listPreference.showDialogSortAndStyle();
                listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // The style is stored before the branch, so choosing Custom and then
                        // closing the picker without a choice leaves Custom stored with the old
                        // colour and no recreate.
                        SettingData.setDrawerBgColorStyle(mContext, (String) newValue);
                        if (TextUtils.equals(newValue.toString(), "Custom")) {
                            ColorPickerPreference dialog = new ColorPickerPreference(mContext);
                            dialog.setKey("pref_drawer_bg_color");
                            dialog.setHexValueEnabled(true);
                            dialog.setAlphaSliderEnabled(true);
                            // The picker starts from the stored custom colour and allows hex entry
                            // and an alpha slider.
                            dialog.setColor(SettingData.getDrawerCustomBgColor(mContext));
                            dialog.showDialog();
                            dialog.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                                @Override
                                public boolean onPreferenceChange(Preference preference, Object newValue) {
                                    // Choosing the colour already returned by getDrawerBgColor
                                    // while Custom was the style before returns early, with no
                                    // save and no recreate.
                                    if (SettingData.getDrawerBgColor(mContext) == (Integer) newValue && TextUtils.equals("Custom", styleBefore))
                                        return true;

                                    // Saved under pref_drawer_bg_color in PreferenceAccessor's
                                    // default preference file before the recreate is scheduled.
                                    PreferenceAccessor.getInstance(mContext).putInt(
                                            PreferenceAccessor.getDefaultPrefName(mContext),
                                            "pref_drawer_bg_color",
                                            (Integer) newValue);

                                    // A new Handler posts to the calling thread's looper; the
                                    // recreate runs 200ms later outside the dialog callback, and
                                    // the instanceof check skips it if the context is not the
                                    // Launcher.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mContext instanceof Launcher)
                                                ((Launcher) mContext).recreate();
                                        }
                                    }, 200);
                                    return true;
                                }
                            });
                        } else {
                            // Same delayed recreate as the custom colour path.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mContext instanceof Launcher)
                                        ((Launcher) mContext).recreate();
                                }
                            }, 200);
                        }
                        return true;
                    }
                });
                break;

            }

            // Orientation dialog; its listener updates the colour bar, saves the orientation, then
            // asks the pane to refresh for orientation and then for sort, in that order.
            case 305: {

                IconListPreference listPreference = new IconListPreference(getContext());
                listPreference.setEntryValues(R.array.pref_drawer_slide_orientation_values);
                listPreference.setEntries(R.array.pref_drawer_slide_orientation_entries);
                listPreference.setDialogTitle(R.string.pref_drawer_slide_orientation_title);
                listPreference.setKey("pref_drawer_slide_orientation");
                listPreference.setValue(SettingData.getDrawerOrientation(getContext()));
                listPreference.showDialogSortAndStyle();

                Preference.OnPreferenceChangeListener listener = new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        //判断是否为龙珠模式，是的话显示小球，否的话隐藏
                        if (newValue.equals("N Style") &&
                                SettingData.getAppsSort(AppsCustomizeTabHost.this.getContext()) ==
                                        5 &&
                                !SettingData.getLauncherModel(
                                        AppsCustomizeTabHost.this.getContext())
                                        .equals("com.model.x.launcher.s10.plugin") &&
                                !SettingData.getLauncherModel(
                                        AppsCustomizeTabHost.this.getContext())
                                        .equals("com.model.x.launcher.os.plugin")) {
                            mColorBar.setVisibility(VISIBLE);
                        } else {
                            mColorBar.setVisibility(GONE);
                        }
                        // As in the sort dialog, the change is reported first and saved
                        // afterwards.
                        LauncherSetting.GAOnPreferenceChange(preference, newValue);
                        SettingData.setDrawerOrientation(AppsCustomizeTabHost.this.getContext(),
                                (String) newValue);

                        if (mNavBar != null && mSearchKBView != null) {
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mNavBar.getLayoutParams();
                            DisplayMetrics dm = AppsCustomizeTabHost.this.getContext().getResources().getDisplayMetrics();
                            int extraWidth = DynamicGrid.pxFromDp(
                                    SettingData.getAppsSort(AppsCustomizeTabHost.this.getContext())
                                            == 5 &&
                                            newValue.equals("N Style") ?
                                            50.0f : 0.0f, dm
                            );
                        }
                        // Both refreshes run because the page layout depends on orientation and
                        // the app order on sort.
                        mAppsCustomizePane.refreshAppsViewAfterChangeOrientation();
                        mAppsCustomizePane.refreshAppsViewAfterChangeSort();
                        return true;
                    }
                };
                listPreference.setOnPreferenceChangeListener(listener);
                try {
                    String event = "sort";
                    SizeFormatter.trackEventWithType(mContext, "DrawerMenu", event);
                } catch (Exception e) {
                }
            }
            break;

            // Folder creation; nothing opens unless the context is the Launcher and
            // BillingPrefs.openPrimeFeaturesIfLocked returns false, but the use is tracked either
            // way.
            case 302: {
                if (mContext instanceof Launcher && !BillingPrefs.openPrimeFeaturesIfLocked((Activity) mContext)) {
                    // In list orientation a toast tip is shown instead of the app picker.
                    if (TextUtils.equals(SettingData.getDrawerOrientation(mContext), mContext.getResources().getString(R.string.pref_drawer_orientation_list))) {
                        Toast.makeText(mContext, R.string.tip_drawer_list_newfolder_tips, Toast.LENGTH_SHORT).show();
                    } else {
                        LauncherSetting.GAOnPrimeFeatureEnable("AppsCustomizeTabHost", "Add Folder", mContext);
                        // Opens the app chooser with an empty preselection; its result returns to
                        // the Launcher under request code 34.
                        ChoseAppsActivity.startActivityForComponentNameResult((Launcher) mContext, new ArrayList<ComponentName>(),
                                mContext.getString(R.string.select_drawer_folder_apps_title), 34);
                    }
                }
                try {
                    String event = "newFolder";
                    SizeFormatter.trackEventWithType(mContext, "DrawerMenu", event);
                } catch (Exception e) {
                }
            }
            break;

            // Hidden apps: when app locking is on and an unlock pattern is stored, the pattern
            // screen opens with code 1101; otherwise the hidden-apps screen opens directly.
            case 303: {
                if (SettingData.getCommonLockHiddenApp(mContext) && !TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(mContext)))
                    UnlockPatternActivity.startUnlockActivity(
                            mContext,
                            1101,
                            null, null);
                else
                    startHideAppsShowActivity();
                try {
                    String event = "hideApp";
                    SizeFormatter.trackEventWithType(mContext, "DrawerMenu", event);
                } catch (Exception e) {
                }
                // Afterwards the search keyboard's quick keys are collapsed unless text is being
                // typed.
                tryRemoveSearchKBView();
            }
            break;

            case 304: {
                // Opens the drawer settings screen with this context.
                DrawerPrefActivity.startSettingDrawer(mContext);
                try {
                    String event = "kkSetting";
                    SizeFormatter.trackEventWithType(mContext, "DrawerMenu", event);
                } catch (Exception e) {
                }
            }
            break;

            // Opens whatever activity handles the app-market category; startActivity throws
            // ActivityNotFoundException when none is installed, and the catch keeps the menu
            // working.
            case 300: {
                Intent intent = new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_APP_MARKET);
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                }
                try {
                    SizeFormatter.trackEventWithType(mContext, "DrawerMenu", "market");
                } catch (Exception e) {
                }
            }
            break;

            // Enters edit mode: stores sort value 6, tints the edit header for the style, swaps
            // the tab bar for the dismiss button, then starts the content's edit animation and
            // mode change.
            case 307: {
                Context context = mContext;
                SettingData.setAppsSort(context, 6);
                int xOffset = Utilities.pxFromDp(18.0f, mContext.getResources().getDisplayMetrics());

                // The Light style gets the grey arrow and text colour, every other style the light
                // ones.
                if (SettingData.getDrawerBgColorStyle(this.mContext).equals("Light")) {
                    mEditContent.setTextColor(this.mContext.getResources().getColor(R.color.edit_content_gray_color));
                    // Below API 16 View.setBackground does not exist, so the older
                    // setBackgroundDrawable is used.
                    if (Build.VERSION.SDK_INT < 16) {
                        mEditBackIcon.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_back_grey));
                    } else {
                        mEditBackIcon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_back_grey));
                    }
                } else {
                    mEditContent.setTextColor(this.mContext.getResources().getColor(R.color.edit_content_light_color));
                    if (Build.VERSION.SDK_INT < 16) {
                        mEditBackIcon.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_back_light));
                    } else {
                        mEditBackIcon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_back_light));
                    }
                }


                // Mirror of hideDismissView: the bar slides 18dp left while fading over 100ms and
                // becomes INVISIBLE at the end; the button starts xOffset to the right at alpha 0
                // and slides in over 175ms.
                if (Build.VERSION.SDK_INT < 16) {
                    mTabsContainer.setVisibility(View.INVISIBLE);
                    mDismissButtonView.setAlpha(1f);
                    mDismissButtonView.setVisibility(View.VISIBLE);
                } else {
                    mTabsContainer.animate().alpha(0f).translationX(-xOffset)
                            .setDuration(100).withLayer().withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mTabsContainer.setVisibility(View.INVISIBLE);
                        }
                    });
                    mDismissButtonView.setVisibility(View.VISIBLE);
                    mDismissButtonView.setAlpha(0f);
                    mDismissButtonView.setTranslationX(xOffset);
                    mDismissButtonView.animate().alpha(1f).translationX(0)
                            .setDuration(175).withLayer();
                }
                ((Launcher) mContext).mAppsCustomizeContent.enterEditModeAnimation();
                ((Launcher) mContext).mAppsCustomizeContent.appsModeChange();
            }
            break;

        }

    }

    /**
     * Static index of the chosen colour filter, 0 for the all button up to 6 for the black one in
     * radio order; shared by every instance and set before the pane is asked to re-sort.
     */
    static int COLOR_BAR_CHOSEN;

    /**
     * Builds the top bar, menu, colour bar and listeners and looks up every child view the other
     * methods use; it throws Resources.NotFoundException if the pane view is missing.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTabsContainer = (ViewGroup) findViewById(R.id.tabs_container);

        // The "launcher_model_s10" model gets its own bar layout; either layout is inflated into
        // the tabs container.
        int theme = R.layout.allapps_tab_container;

        if (TextUtils.equals(SettingData.getLauncherModel(mContext),
                "launcher_model_s10")) {
            theme = R.layout.allapps_tab_container_s;
        }

        LayoutInflater.from(mContext).inflate(theme, mTabsContainer, true);
        // Looked up again after inflating; the search container inside it is optional, and all
        // search tinting is skipped without it.
        ViewGroup tabsContainer = (ViewGroup) findViewById(R.id.tabs_container);

        RippleView viewSearchContainer = (RippleView) tabsContainer.findViewById(R.id.apps_drawer_search_container);

        if (viewSearchContainer != null) {
            int colorAll;

            // Three tint schemes: the dark menu colour when neither night mode nor the Light style
            // is on, the dark-drawer colour in night mode, and the theme primary for Light without
            // night mode.
            if (!Launcher.DRAWER_NIGHT_MODE && !TextUtils.equals("Light", SettingData.getDrawerBgColorStyle(mContext))) {
                ImageView searchButton = (ImageView) viewSearchContainer.findViewById(R.id.search_button_apps_custom);
                if (searchButton != null) {
                    colorAll = getResources().getColor(R.color.drawer_menu_color_dark);
                    searchButton.setColorFilter(colorAll, PorterDuff.Mode.MULTIPLY);
                }
                TextView tv = (TextView) viewSearchContainer.findViewById(R.id.Search_app_web);
                if (tv != null) {
                    colorAll = getResources().getColor(R.color.drawer_menu_color_dark);
                    tv.setTextColor(colorAll);
                }
                EditText editText = (EditText) viewSearchContainer.findViewById(R.id.search_keyboard_input);
                if (editText != null) {
                    colorAll = getResources().getColor(R.color.drawer_menu_color_dark);
                    editText.setTextColor(colorAll);
                }
            } else if (Launcher.DRAWER_NIGHT_MODE){
                SettingData.getNightModeEnable(getContext());
                ImageView searchButton = (ImageView) viewSearchContainer.findViewById(R.id.search_button_apps_custom);
                if (searchButton != null) {
                    colorAll = getResources().getColor(R.color.color_dark_drawer);
                    searchButton.setColorFilter(colorAll, PorterDuff.Mode.MULTIPLY);
                }
                TextView tv = (TextView) viewSearchContainer.findViewById(R.id.Search_app_web);
                if (tv != null) {
                    colorAll = getResources().getColor(R.color.color_dark_drawer);
                    tv.setTextColor(colorAll);
                }
                EditText editText = (EditText) viewSearchContainer.findViewById(R.id.search_keyboard_input);
                if (editText != null) {
                    colorAll = getResources().getColor(R.color.color_dark_drawer);
                    editText.setTextColor(colorAll);
                }
                ImageView ivSearch = (ImageView) viewSearchContainer.findViewById(R.id.drawer_iv_search);
                SimpleSpinner spinner = (SimpleSpinner) tabsContainer.findViewById(R.id.menu_button);
                ImageView ivMic = (ImageView) tabsContainer.findViewById(R.id.drawer_iv_mic);
                // The search, menu and mic icons are tinted only when all four views exist; the
                // first scheme leaves them untinted.
                if (tv != null && spinner != null && ivSearch != null &&
                        ivMic != null) {
                    ivSearch.setColorFilter(getResources().getColor(R.color.color_dark_drawer),
                            PorterDuff.Mode.MULTIPLY);
                    spinner.setColorFilter(getResources().getColor(R.color.color_dark_drawer),
                            PorterDuff.Mode.MULTIPLY);
                    colorAll = getResources().getColor(R.color.color_dark_drawer);
                    ivMic.setColorFilter(colorAll, PorterDuff.Mode.MULTIPLY);
                }
            }else {
                colorAll = ThemeUtil.getColorPrimary(mContext);
                // A primary of -1 makes it fall back to the icon primary colour; -1 is also opaque
                // white (0xFFFFFFFF), so a white primary falls back too.
                if (colorAll == -1) {
                    colorAll = ThemeUtil.getIconColorPrimary(mContext);
                }
                ImageView searchButton = (ImageView) viewSearchContainer.findViewById(R.id.search_button_apps_custom);
                if (searchButton != null) {
                    searchButton.setColorFilter(colorAll, PorterDuff.Mode.MULTIPLY);
                }
                TextView tv = (TextView) viewSearchContainer.findViewById(R.id.Search_app_web);
                if (tv != null) {
                    tv.setTextColor(colorAll);
                }
                EditText editText = (EditText) viewSearchContainer.findViewById(R.id.search_keyboard_input);
                if (editText != null) {
                    editText.setTextColor(colorAll);
                }
                ImageView ivSearch = (ImageView) viewSearchContainer.findViewById(R.id.drawer_iv_search);
                SimpleSpinner spinner = (SimpleSpinner) tabsContainer.findViewById(R.id.menu_button);
                ImageView ivMic = (ImageView) tabsContainer.findViewById(R.id.drawer_iv_mic);
                if (tv != null && spinner != null && ivSearch != null &&
                        ivMic != null) {
                    ivSearch.setColorFilter(colorAll, PorterDuff.Mode.MULTIPLY);
                    spinner.setColorFilter(colorAll, PorterDuff.Mode.MULTIPLY);
                    ivMic.setColorFilter(colorAll, PorterDuff.Mode.MULTIPLY);
                }
            }


            // Search opens only when the ripple animation completes, not on touch down, and
            // nothing happens if the keyboard view is absent.
            viewSearchContainer.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    if (mSearchKBView != null) {
                        mSearchKBView.enterSearch(1);
                    }
                }
            });
        }
        // Read before the menu is built; showTabBar uses it later.
        mIsHideMenu = SettingData.getIsDrawerHideMenu(getContext());
        Resources res = getResources();
        SimpleSpinner menuButton = (SimpleSpinner) findViewById(R.id.menu_button);
        ArrayList<DropDownItem> items = new ArrayList<DropDownItem>();
        // Menu order: hide apps, sort, orientation, edit, create folder (left out when
        // Utilities.IS_IOS_LAUNCHER), colour, settings; the ids are the case labels in
        // onDropDownItemClick.
        items.add(new DropDownItem(
                303,
                res.getString(R.string.menu_hide_app),
                false,
                R.drawable.menu_hide_app));

        items.add(new DropDownItem(
                308,
                res.getString(R.string.menu_apps_sort),
                false,
                R.drawable.menu_apps_sort_style));

        items.add(new DropDownItem(
                305,
                res.getString(R.string.pref_drawer_slide_orientation_title),
                false,
                R.drawable.menu_apps_orientation));

        items.add(new DropDownItem(
                307,
                res.getString(R.string.apps_menu_edit),
                false,
                R.drawable.menu_draweredit));
        if (!Utilities.IS_IOS_LAUNCHER) {
            items.add(new DropDownItem(
                    302,
                    res.getString(R.string.menu_create_folder),
                    false,
                    R.drawable.menu_create_folder));
        }
        items.add(new DropDownItem(
                306,
                res.getString(R.string.menu_drawer_color),
                false,
                R.drawable.menu_drawer_color));

        items.add(new DropDownItem(
                304,
                res.getString(R.string.menu_drawersetting),
                false, R.drawable.menu_drawersetting));
        menuButton.checkItems(items);

        SimpleDropDownAdapter adapter = new SimpleDropDownAdapter(mContext, items);
        menuButton.setSpinnerAdapter(adapter);
        menuButton.setOnDropDownListener(this);

        for (int i = items.size() - 1; i >= 0; i--) {
            items.get(i);
        }

        // Kept for toggleMenu, onVisibilityChanged and the sort button callback.
        mMenuButton = menuButton;

        ((RippleView) menuButton.getParent()).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                toggleMenu();
            }
        });
        // Menu icon tint: night mode first, then Light with the theme primary and the same -1
        // fallback, else the dark menu colour; this gives the same result as the search bar's
        // order of checks.
        int colorAll;
        if (Launcher.DRAWER_NIGHT_MODE) {
            colorAll = getResources().getColor(R.color.color_dark_drawer);
        } else if (TextUtils.equals("Light",
                SettingData.getDrawerBgColorStyle(getContext()))){
            colorAll = ThemeUtil.getColorPrimary(mContext);
            if (colorAll == -1) {
                colorAll = ThemeUtil.getIconColorPrimary(mContext);
            }
        } else {
            colorAll = getResources().getColor(R.color.drawer_menu_color_dark);
        }

        menuButton.setColorFilter(colorAll, PorterDuff.Mode.MULTIPLY);

        Context c = getContext();
        // The stored colour filter choice is reset to 0 on every inflation.
        PreferenceAccessor.getInstance(c).putInt(PreferenceAccessor.getDefaultPrefName(c),
                "color_guide_bar_chosen", 0);
        RadioGroup group = (RadioGroup) findViewById(R.id.color_sort_bar);
        RadioButton btn1 = (RadioButton) findViewById(R.id.color_all);
        RadioButton btn2 = (RadioButton) findViewById(R.id.color_red);
        RadioButton btn3 = (RadioButton) findViewById(R.id.color_yellow);
        RadioButton btn4 = (RadioButton) findViewById(R.id.color_green);
        RadioButton btn5 = (RadioButton) findViewById(R.id.color_blue);
        RadioButton btn6 = (RadioButton) findViewById(R.id.color_purple);
        RadioButton btn7 = (RadioButton) findViewById(R.id.color_black);
        //设置按钮
        Drawable drawable2 = getResources().getDrawable(R.drawable.color_guide_bg);
        // Buttons 2 to 7 get color_guide_bg tinted with their own colour via SRC_ATOP, which keeps
        // the drawable's shape; the all button keeps the drawable from its layout.
        drawable2.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        btn2.setButtonDrawable(drawable2);
        Drawable drawable3 = getResources().getDrawable(R.drawable.color_guide_bg);
        drawable3.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
        btn3.setButtonDrawable(drawable3);
        Drawable drawable4 = getResources().getDrawable(R.drawable.color_guide_bg);
        drawable4.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
        btn4.setButtonDrawable(drawable4);
        Drawable drawable5 = getResources().getDrawable(R.drawable.color_guide_bg);
        drawable5.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
        btn5.setButtonDrawable(drawable5);
        Drawable drawable6 = getResources().getDrawable(R.drawable.color_guide_bg);
        drawable6.setColorFilter(Color.parseColor("#800080"), PorterDuff.Mode.SRC_ATOP);
        btn6.setButtonDrawable(drawable6);
        Drawable drawable7 = getResources().getDrawable(R.drawable.color_guide_bg);
        drawable7.setColorFilter(Color.parseColor("#9D9D9D"), PorterDuff.Mode.SRC_ATOP);
        btn7.setButtonDrawable(drawable7);

        // Maps the checked button to COLOR_BAR_CHOSEN 0 to 6, refreshes the pane's sort, then
        // gives the checked button the dark menu text colour and every other one white; for
        // example checking yellow stores 2 and only btn3 turns dark.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.color_all) {
                    COLOR_BAR_CHOSEN = 0;
                } else if (checkedId == R.id.color_red) {
                    COLOR_BAR_CHOSEN = 1;
                } else if (checkedId == R.id.color_yellow) {
                    COLOR_BAR_CHOSEN = 2;
                } else if (checkedId == R.id.color_green) {
                    COLOR_BAR_CHOSEN = 3;
                } else if (checkedId == R.id.color_blue) {
                    COLOR_BAR_CHOSEN = 4;
                } else if (checkedId == R.id.color_purple) {
                    COLOR_BAR_CHOSEN = 5;
                } else if (checkedId == R.id.color_black) {
                    COLOR_BAR_CHOSEN = 6;
                }
                mAppsCustomizePane.refreshAppsViewAfterChangeSort();

                int checkedColor = getResources().getColor(R.color.drawer_menu_color_dark);
                if (checkedId == R.id.color_all) {
                    btn1.setTextColor(checkedColor);
                } else {
                    btn1.setTextColor(Color.WHITE);
                }
                if (checkedId == R.id.color_red) {
                    btn2.setTextColor(checkedColor);
                } else {
                    btn2.setTextColor(Color.WHITE);
                }
                if (checkedId == R.id.color_yellow) {
                    btn3.setTextColor(checkedColor);
                } else {
                    btn3.setTextColor(Color.WHITE);

                }
                if (checkedId == R.id.color_green) {
                    btn4.setTextColor(checkedColor);
                } else {
                    btn4.setTextColor(Color.WHITE);
                }
                if (checkedId == R.id.color_blue) {
                    btn5.setTextColor(checkedColor);
                } else {
                    btn5.setTextColor(Color.WHITE);
                }
                if (checkedId == R.id.color_purple) {
                    btn6.setTextColor(checkedColor);
                } else {
                    btn6.setTextColor(Color.WHITE);
                }
                if (checkedId == R.id.color_black) {
                    btn7.setTextColor(checkedColor);
                } else {
                    btn7.setTextColor(Color.WHITE);
                }
            }
        });


        // The colour bar sits above the bottom inset, which may still be an empty rect here;
        // setInsets sets this margin again for the vertical N page.
        mColorBar = (LinearLayout) findViewById(R.id.color_sort_guide);
        int colorBarHeight = getColorBarHeight();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mColorBar.getLayoutParams();
        lp.setMargins(0, 0, 0, mInsets.bottom);
        if (SettingData.getAppsSort(getContext()) == 5 &&
                !SettingData.getLauncherModel(
                        getContext())
                        .equals("com.model.x.launcher.s10.plugin") &&
                "N Style".equals(
                        SettingData.getDrawerOrientation(mContext))) {
            mColorBar.setVisibility(VISIBLE);
        } else {
            mColorBar.setVisibility(GONE);
        }
        // The standalone sort button exists only outside the s10 model; tapping it opens the same
        // dialog as menu item 308 by calling onDropDownItemClick with a newly built item.
        if(!SettingData.getLauncherModel(getContext()).equals("launcher_model_s10")) {
        ImageView sortButton = (ImageView) findViewById(R.id.sort_button);
        if(sortButton != null) {
            RippleView sortRipperView = (RippleView) sortButton.getParent();
            sortRipperView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

                @Override
                public void onComplete(RippleView rippleView) {
                    onDropDownItemClick(mMenuButton, new DropDownItem(
                            308,
                            getResources().getString(R.string.menu_apps_sort),
                            false,
                            R.drawable.menu_apps_sort_style));
                }
            });



            // Same tint rule as the menu icon, including the -1 fallback.
            int sortButtonColor;
            if (Launcher.DRAWER_NIGHT_MODE) {
                sortButtonColor = getResources().getColor(R.color.color_dark_drawer);
            } else {
                if (TextUtils.equals("Light",
                        SettingData.getDrawerBgColorStyle(getContext()))) {
                    sortButtonColor = ThemeUtil.getColorPrimary(mContext);
                    if (sortButtonColor == -1) {
                        sortButtonColor = ThemeUtil.getIconColorPrimary(mContext);
                    }
                } else {
                    sortButtonColor = getResources().getColor(R.color.drawer_menu_color_dark);
                }
            }

            sortButton.setColorFilter(sortButtonColor, PorterDuff.Mode.MULTIPLY);
        }
      }
        // The voice button, when present, is forced visible and starts free-form speech
        // recognition; the catch absorbs the ActivityNotFoundException thrown when no recognizer
        // is installed.
        RippleView viewVoiceContainer = (RippleView) ((ViewGroup) findViewById(R.id.tabs_container))
                .findViewById(R.id.apps_drawer_voice_container);
        if (viewVoiceContainer != null) {
            viewVoiceContainer.setVisibility(View.VISIBLE);
            viewVoiceContainer.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    try {
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        }
        // Edit-mode views; the dismiss button routes to onClick, and case 307 tints the arrow and
        // text.
        mDismissButtonView = findViewById(R.id.dismiss_edit_button);
        mDismissButtonView.setOnClickListener(this);
        mEditBackIcon = (ImageView) findViewById(R.id.edit_back_icon);
        mEditContent = (TextView) findViewById(R.id.edit_content);

        mAppsCustomizePane = (AppsCustomizePagedView)
                findViewById(R.id.apps_customize_pane_content);

        FrameLayout animationBuffer = (FrameLayout) findViewById(R.id.animation_buffer);
        mContent = (LinearLayout) findViewById(R.id.apps_customize_content);

        // The pane is required: measuring, touch handling, insets and every transition callback
        // dereference it without a check.
        if (mAppsCustomizePane == null)
            throw new Resources.NotFoundException();
        // If the background is not a child here it is searched for in the parent by
        // setBackgroundAlpha.
        if (mAppsCustomizeBg == null)
            mAppsCustomizeBg = findViewById(R.id.apps_customize_bg);
        setBackgroundAlpha();
        mRulerView = (RulerView) findViewById(R.id.ruler_view);
        mIsEnableAZ = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(
                "pref_drawer_enable_quick_A_Z_bar", true);
        // The pane is the ruler's change listener; setRulerViewLayout then applies padding for the
        // circle or normal mode.
        mRulerView.setOnRulerChangeListener(mAppsCustomizePane);
        setRulerViewLayout();
        mStatusBarBg = findViewById(R.id.status_bar_bg);
        mSortStyle = SettingData.getAppsSort(getContext());
        mGiftBoxContainer = (ViewGroup) findViewById(R.id.gift_box_container);
        // The gift box container gets the tab bar's height, wrap-content width, dimension-based
        // left and top margins and top gravity; its image forwards clicks to the Launcher.
        if (mGiftBoxContainer != null) {

            LayoutParams giftBoxContainerLayoutParams = (LayoutParams) mGiftBoxContainer
                    .getLayoutParams();

            giftBoxContainerLayoutParams.height = (int) mContext.getResources().
                    getDimensionPixelOffset(R.dimen.apps_customize_tab_bar_height);

            giftBoxContainerLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;

            giftBoxContainerLayoutParams.leftMargin = (int)
                    mContent.getResources().getDimensionPixelOffset(R.dimen.gift_box_left_margin);

            giftBoxContainerLayoutParams.gravity = Gravity.TOP;

            giftBoxContainerLayoutParams.topMargin = (int)
                    mContext.getResources().getDimensionPixelOffset(R.dimen.gift_box_top_margin);

            mGiftBoxContainer.setLayoutParams(giftBoxContainerLayoutParams);

            mGiftBox = (ImageView) mGiftBoxContainer.findViewById(R.id.iv_gift_box);

            mGiftBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Launcher) mContext).onClickGiftBox();
                }
            });

        }

        // Bound to the pane last, once the pane is known to be non-null.
        mSearchKBView = (SearchKeyboardView) findViewById(R.id.drawer_search_keyboard);
        mSearchKBView.init(mAppsCustomizePane);
    }

    private View mDismissButtonView;
    private ImageView mGiftBox;
    private ImageView mEditBackIcon;
    private TextView mEditContent;

    /**
     * While an iOS-style long click is active, or while closing back to the workspace, every touch
     * is taken here so no drawer child reacts. The next touch's down reaches the pages, which end the long click.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (PagedViewWithDraggableItems.isLongClickIOS && event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (mInTransition && mTransitioningToWorkspace) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Forwards to the pane first, clears the transition flag and drops the hardware layers set at
     * start, then either finishes opening or, when heading to the workspace, removes the search UI
     * on the creative variant.
     */
    public void onLauncherTransitionEnd(Launcher launcher, boolean animated, boolean toWorkspace) {
        mAppsCustomizePane.onLauncherTransitionEnd(launcher, animated, toWorkspace);

        mInTransition = false;

        if (animated) {

            // Pairs with the LAYER_TYPE_HARDWARE set in onLauncherTransitionStart, releasing the
            // layer once the animation is over.
            setLayerType(LAYER_TYPE_NONE, null);
            if (Utilities.IS_CREATIVE_LAUNCHER) {
                if (mSearchKBView != null) {
                    mSearchKBView.setLayerType(LAYER_TYPE_NONE, null);
                }
            }
        }

        if (!toWorkspace) {
            mAppsCustomizePane.showAllAppsCling();

            mAppsCustomizePane.loadAssociatedPages(mAppsCustomizePane.mCurrentPage);

            // Views beneath the drawer are hidden only after opening has finished, so they stay
            // visible while it animates in.
            setVisibilityOfSiblingsWithLowerZOrder(View.INVISIBLE);

        } else {
            if (Utilities.IS_CREATIVE_LAUNCHER && mSearchKBView != null) {
                mSearchKBView.removeSearch();
            }
            AppUtil.isFeatureUnlock((Activity) mContext);

        }


    }

    /**
     * Records the direction of the transition before anything else, so interception and
     * onTouchEvent can tell whether the drawer is closing.
     */
    @Override
    public void onLauncherTransitionPrepare(Launcher launcher, boolean animated, boolean toWorkspace) {
        mAppsCustomizePane.onLauncherTransitionPrepare(launcher, animated, toWorkspace);
        mInTransition = true;
        mTransitioningToWorkspace = toWorkspace;
        if (toWorkspace) {
            // Closing: the views beneath are shown again before the drawer animates away, the
            // reverse of what the end callback does on opening.
            setVisibilityOfSiblingsWithLowerZOrder(View.VISIBLE);
            if (mNavBar != null && !Launcher.ALL_APPS_PULL_UP)
                mNavBar.setVisibility(View.INVISIBLE);
        } else {


            // Opening: content is made visible and the current page's neighbours are loaded with
            // the second argument true before the animation begins.
            mContent.setVisibility(VISIBLE);


            mAppsCustomizePane.loadAssociatedPages(mAppsCustomizePane.mCurrentPage, true);

            if (mNavBar != null && (mAppsCustomizePane.mIsScrollVertical || Launcher.ALL_APPS_PULL_UP))
                mNavBar.setVisibility(View.INVISIBLE);

            if (Utilities.IS_CREATIVE_LAUNCHER) {
                if (mSearchKBView != null) {
                    mSearchKBView.enterSearch(1);
                }
            }
        }
        // A reset requested during a transition is carried out here, at the next prepare, not when
        // that transition ends.
        if (mResetAfterTransition) {
            mAppsCustomizePane.reset();
            mResetAfterTransition = false;
        }
    }

    private boolean mTransitioningToWorkspace;

    public void onLauncherTransitionStart(Launcher launcher, boolean animated, boolean toWorkspace) {
        String stack = new StringBuilder("onLauncherTransitionStart")
                .append(launcher.mState).toString();

        // A hardware layer is used only for animated transitions on accelerated views and not in
        // the pull-up mode; buildLayer failures are ignored so the transition still runs.
        if (animated && isHardwareAccelerated()) {
            if (!Launcher.ALL_APPS_PULL_UP)
                setLayerType(LAYER_TYPE_HARDWARE, null);
            try {
                buildLayer();
            } catch (final Exception ex) {
            }
            if (Utilities.IS_CREATIVE_LAUNCHER) {
                if (mSearchKBView != null) {
                    mSearchKBView.setLayerType(LAYER_TYPE_HARDWARE, null);
                }
            }
        }
        launcher.dismissWorkspaceCling(null);

        // The premium prompt is considered only when an animation opens the app list from the
        // workspace, or from a pull-up that is neither all-apps-to-all-apps nor spring-loaded. If
        // no prime rating prompt shows, PrimeActivityShow opens only once the stored
        // interval has elapsed.
        if (animated && !toWorkspace) {
            if (launcher.mState == Launcher.State.WORKSPACE ||
                    (launcher.mState == Launcher.State.APPS_CUSTOMIZE && Launcher.ALL_APPS_PULL_UP && !launcher.allAppsToallApps &&
                            launcher.mWorkspace.mState != Workspace.State.SPRING_LOADED)) {//从桌面拉上抽屉
                if (mAppsCustomizePane.getContentType() == AppsCustomizePagedView.ContentType.Applications) {
                    if (!BillingPrefs.maybeShowRatingPrompt(launcher)) {
                        if (BillingPrefs.isIntervalElapsed(mContext, "pref_setting_show_prime_times"))
                            PrimeActivityShow.start(mContext);
                    }
                }
            }
        }
        // Cleared after use so the flag excludes only the transition that set it from the prompt
        // check.
        launcher.allAppsToallApps = false;
    }

    public void onLauncherTransitionStep(Launcher launcher, float t) {
    }

    /**
     * A non-positive width in the tab bar's layout params (MATCH_PARENT is -1, WRAP_CONTENT -2)
     * triggers a second measure pass, run after the edit-mode alpha runnable when the pane already
     * has a content width.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean remeasure = mTabsContainer.getLayoutParams().width <= 0;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Java groups this as (A–Z bar on, "Horizontal", sort 0) or (IS_IOS_LAUNCHER, transition
        // not "Circle", sort 0); either way the pane gets a 50px right margin, set after
        // super.onMeasure so it takes effect on a later pass.
        if (SettingData.getDrawerEnableQuickAZBar(getContext()) &&
                SettingData.getDrawerOrientation(getContext()).equals("Horizontal") &&
                SettingData.getAppsSort(getContext()) == 0
                || Utilities.IS_IOS_LAUNCHER
                && !TextUtils.equals(SettingData.getDrawerTransitionAnimation(getContext()), "Circle")
                && SettingData.getAppsSort(getContext()) == 0) {
            FrameLayout.LayoutParams lp = (LayoutParams) mAppsCustomizePane.getLayoutParams();
            lp.rightMargin = 50;
        }
        if (remeasure) {
            if (mAppsCustomizePane.getPageContentWidth() > 0) {
                mRelayoutAndMakeVisible.run();
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * While closing to the workspace the default handling applies; otherwise any touch above the
     * pane's bottom edge is consumed so it cannot reach the views beneath, and touches lower down
     * go to the default handling.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (mInTransition && mTransitioningToWorkspace) {
            return super.onTouchEvent(ev);
        } else if (ev.getY() < mAppsCustomizePane.getBottom()) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Closes an open menu drop-down whenever this view or an ancestor stops being visible, so the
     * list does not stay up over a hidden drawer.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility != VISIBLE) {
            if (mMenuButton != null)
                mMenuButton.closeDropDownList();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Alpha and visibility are set separately: the ruler is VISIBLE only for sort 0 with the A–Z
     * option on and, if the pane exists, all apps bound; in "N Style" it stays enabled but is made
     * fully transparent except on the iOS variant.
     */
    void refreshShowRulerView() {
        boolean isShow = mSortStyle == 0 && mIsEnableAZ &&
                (mAppsCustomizePane == null || mAppsCustomizePane.finishAllAppsBind);
        if (mAppsCustomizePane == null || mRulerView == null) {
            mRulerView.setAlpha(1f);
        } else {
            if (TextUtils.equals(SettingData.getDrawerOrientation(mContext),
                    mContext.getResources().getString(R.string.pref_drawer_orientation_n_style))) {
                mRulerView.setFocusable(true);
                mRulerView.setEnabled(true);
                if (!Utilities.IS_IOS_LAUNCHER) {//如果不是IOS，不显示RulerView
                    mRulerView.setAlpha(0f);
                }
            } else {
                mRulerView.setFocusable(true);
                mRulerView.setEnabled(true);
                mRulerView.setAlpha(1f);
            }
        }
        if (isShow) {
            if (mRulerView != null)
                mRulerView.setVisibility(View.VISIBLE);
        } else {
            if (mRulerView != null)
                mRulerView.setVisibility(View.GONE);
        }
    }

    /**
     * Set by reset() during a transition and consumed by the next onLauncherTransitionPrepare.
     */
    private boolean mResetAfterTransition;

    /**
     * Resetting the pane during an animation is put off until the next onLauncherTransitionPrepare
     * instead of happening at once.
     */
    public void reset() {
        if (mInTransition) {
            mResetAfterTransition = true;
        } else {
            mAppsCustomizePane.reset();
        }
    }

    /**
     * Sets up the background once: blur mode blurs again on each call and hides the pane's page
     * backgrounds, while colour mode builds the drawable, after which later calls do nothing.
     */
    void setBackgroundAlpha() {
        if (mAppsCustomizeBg == null && getParent() != null) {
            mAppsCustomizeBg = ((ViewGroup) getParent()).findViewById(R.id.apps_customize_bg);
        }
        if (mAppsCustomizeBg != null && mAppsCustomizeBgDrawable == null) {
            if (TextUtils.equals("Blur wallpaper",
                    SettingData.getDrawerBgColorStyle(mContext))) {
                getAndBlurWallpaperBackground();
                mAppsCustomizePane.setPageBackgroundsVisible(false);
            } else {
                int bg_color = SettingData.getDrawerBgColor(mContext);
                mAppsCustomizeBgDrawable = new ColorDrawable(bg_color);
                mAppsCustomizeBg.setBackgroundDrawable(mAppsCustomizeBgDrawable);
                if (Launcher.isCircle && mTabsContainer != null
                        && !TextUtils.equals("com.welrovan.gsl",
                        "com.model.x.launcher"))
                    ((GradientDrawable)mTabsContainer.getBackground()).setColor(bg_color);
                // In circle mode the colour drawable starts fully transparent and the tab bar's
                // gradient background carries the colour instead.
                if (Launcher.isCircle) {
                    mAppsCustomizeBgDrawable.setAlpha(0);
                }
            }
        }
    }

    public void setContentVisibility(int v) {
        if (mContent != null)
            mContent.setVisibility(v);
    }

    @Override
    public void setInsets(Rect insets) {
        // Stored first because the colour bar and the N page spacing below read mInsets instead of
        // the argument.
        mInsets.set(insets);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lp.topMargin = insets.top;
        lp.bottomMargin = insets.bottom;
        lp.leftMargin = insets.left;
        lp.rightMargin = insets.right;
        // With the notification bar hidden below Android 9 (API 28) and no transparent status bar
        // clone, the content's top margin becomes 0.
        if (SettingData.getDesktopHideNotificationBar(getContext())
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                && !SettingData.getDesktopTransparentStatusBarClone(getContext())) {
            lp.topMargin = 0;
        }
        mContent.setLayoutParams(lp);

        if (mAppsCustomizeBg != null) {
            // The background gets zero top and bottom margins so it extends under the system bars.
            // Only the side insets are kept. In circle mode with a colour background it keeps its
            // own margins.
            lp = (FrameLayout.LayoutParams) mAppsCustomizeBg.getLayoutParams();
            // The background gets zero top and bottom margins, as the comment above describes,
            // except in circle mode with a non-blur style, where its params are written back
            // unchanged.
            if (!Launcher.isCircle
                    || SettingData.getDrawerBgColorStyle(mContext).equals("Blur wallpaper")) {
                lp.topMargin = 0;
                lp.bottomMargin = 0;

                lp.leftMargin = insets.left;
                lp.rightMargin = insets.right;
            }
            mAppsCustomizeBg.setLayoutParams(lp);
        }

        // layout status bar
        boolean hasNavKey = ViewConfiguration.get(mContext.getApplicationContext())
                .hasPermanentMenuKey();
        String brand = android.os.Build.BRAND;
        mNavBar = findViewById(R.id.nav_bar_bg);
        boolean isVerticalBarLayout = false;

        final LauncherAppState app = LauncherAppState.getInstance();
        if (app != null) {
            isVerticalBarLayout = app.getDynamicGrid().getDeviceProfile().isVerticalBarLayout();
        }

        // Only without a permanent menu key, a brand check and a vertical bar layout are the nav
        // and status strips sized to the insets.
        if (!hasNavKey && !"Meizu".equals(brand) && !isVerticalBarLayout) {
            boolean isVerticalOrientation = SettingData.getIsVerticalOrientation(mContext);
            if (isVerticalOrientation)
            {
                // In vertical orientation the bottom inset is taken back off the content margin;
                // for insets.bottom of 48 the margin set above goes from 48 to 0.
                lp = (FrameLayout.LayoutParams) mContent.getLayoutParams();
                lp.bottomMargin -= insets.bottom;
                mContent.setLayoutParams(lp);
            }
            if (mNavBar != null) {

                lp = (FrameLayout.LayoutParams) mNavBar.getLayoutParams();
                lp.height = insets.bottom;
                mNavBar.setLayoutParams(lp);
                // The strip is sized to the bottom inset but left INVISIBLE; the transition
                // callbacks also set it INVISIBLE.
                mNavBar.setVisibility(View.INVISIBLE);
            }

            if (mStatusBarBg != null) {

                lp = (FrameLayout.LayoutParams) mStatusBarBg.getLayoutParams();
                lp.height = insets.top;
                mStatusBarBg.setLayoutParams(lp);
            }
        }

        // Search keyboard inset is the nav strip height plus the colour bar height; for example a
        // 48px strip and a 150px bar give 198.
        if (mNavBar != null && mSearchKBView != null) {
            lp = (FrameLayout.LayoutParams) mNavBar.getLayoutParams();
            int extraWidth = getColorBarHeight();

            mSearchKBView.setInsert(lp.height + extraWidth);
        }

        // Only in vertical scrolling with an N vertical page: the colour bar margin tracks the
        // bottom inset, sort 5 puts the spacing in the container's margins, and other sorts put it
        // in padding plus ScrollBarPadding.
        if (mAppsCustomizePane.mIsScrollVertical) {

            AppsCustomizeCellLayout layout = (AppsCustomizeCellLayout) mAppsCustomizePane.getPageAt(mAppsCustomizePane.mCurrentPage);
            boolean isNLayout = layout instanceof AppsCustomizeCellLayoutNVertical;

            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int extraWidth = getColorBarHeight();

            FrameLayout.LayoutParams colorLayoutParams = (LayoutParams) mColorBar.getLayoutParams();
            if (isNLayout) {
                AppsCustomizeCellLayoutNVertical cellLayoutNV = ((AppsCustomizeCellLayoutNVertical) layout);
                FrameLayout.LayoutParams lp2 = (LayoutParams) cellLayoutNV.
                        getAppsCustomizeVerticalContainer().getLayoutParams();

                colorLayoutParams.setMargins(0, 0, 0, mInsets.bottom);

                if (isNLayout) {
                    // 6dp side spacing, with the bottom inset plus the colour bar height below the
                    // list.
                    int padding = DynamicGrid.pxFromDp(6, dm);
                    //给边距
                    if (SettingData.getAppsSort(getContext()) == 5) {
                        lp2.setMargins(padding, 0, padding, mInsets.bottom + extraWidth);
                    } else {
                        cellLayoutNV.getAppsCustomizeVerticalContainer().setPadding(padding, 0, padding, mInsets.bottom + extraWidth);
                        cellLayoutNV.getAppsCustomizeVerticalContainer().ScrollBarPadding = mInsets.bottom + extraWidth;
                    }
                }
            }
        }

    }

    /**
     * Acts only in colour mode: makes the background view visible again if its alpha is 0 and
     * changes the drawable only when the colour differs.
     */
    public void setRevealDrawableColor(int color) {
        if (mAppsCustomizeBgDrawable != null) {
            if (mAppsCustomizeBg != null && mAppsCustomizeBg.getAlpha() == 0)
                mAppsCustomizeBg.setAlpha(1f);
            if (mAppsCustomizeBgDrawable.getColor() != color)
                mAppsCustomizeBgDrawable.setColor(color);
        }
    }

    /**
     * Circle mode: top padding is the nav bar height and bottom padding the nav height if a nav
     * bar exists, with small dp margins plus the page indicator offset; otherwise fixed padding
     * (7dp plus 30px on top, 6dp plus nav height below) and no margins.
     */
    void setRulerViewLayout() {
        if (mRulerView != null) {

            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            int navHeight = Utilities.hasNavBar(res) ? Utilities.getNavBarHeight(res) : 0;
            if (Launcher.isCircle) {
                mRulerView.setPadding(0, Utilities.getNavBarHeight(getResources()), DynamicGrid.pxFromDp(5, dm), navHeight);
                //增加边距
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRulerView.getLayoutParams();
                int padding = DynamicGrid.pxFromDp(6, dm);
                int padding1 = DynamicGrid.pxFromDp(7, dm);
                int offset = res.getDimensionPixelOffset(R.dimen.apps_customize_page_indicator_offset);
                lp.setMargins(0, padding, padding1, DynamicGrid.pxFromDp(5, dm) + offset);
            } else {
                mRulerView.setPadding(0, DynamicGrid.pxFromDp(7, dm) + 30, DynamicGrid.pxFromDp(5, dm), DynamicGrid.pxFromDp(6, dm) + navHeight);
                //恢复边距
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRulerView.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
            }
        }
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setmIsHideMenu(boolean isHideMenu) {
        this.mIsHideMenu = isHideMenu;
    }

    /**
     * Decides whether a vertical gesture should move the drawer container rather than page
     * content: false for non-app content, overview mode or a touch on the ruler, true on the tab
     * bar, otherwise true mainly when the current page's list is at its top.
     */
    public boolean shouldContainerScroll(MotionEvent ev) {
        if (mAppsCustomizePane.getContentType() != AppsCustomizePagedView.ContentType.Applications) {
            return false;
        }
        if (!((Launcher) mContext).isAllAppsVisible() && ((Launcher) mContext).mWorkspace.isInOverviewMode()) {
            return false;
        }
        int[] point = new int[2];
        point[0] = (int) ev.getX();
        point[1] = (int) ev.getY();
        // Falls back to the pane itself when the current page is not available.
        View currentView = mAppsCustomizePane.getPageAt(mAppsCustomizePane.mCurrentPage);
        if (currentView == null)
            currentView = mAppsCustomizePane;
        // The point is mapped into the page's coordinates for the fast-scroll hit test, while
        // isContain tests the raw event against the page.
        Utilities.mapCoordInSelfToDescendent(currentView, this, point);
        boolean isContain = ((Launcher) mContext).getDragLayer().isEventOverView(currentView, ev);
        if (mRulerView != null && ((Launcher) mContext).getDragLayer().isEventOverView(mRulerView, ev)) {
            //如果是屏幕右侧区域，不scroll
            return false;
        }
        if (mTabsContainer != null && ((Launcher) mContext).getDragLayer().isEventOverView(mTabsContainer, ev)) {
            return true;
        }
        // canScrollVertically(-1) is false at the top of the list, so the container takes the
        // gesture only when the content cannot scroll further up.
        if (currentView instanceof AppsCustomizeCellLayoutVertical) {
            GridView gridView = ((AppsCustomizeCellLayoutVertical) currentView).getAppsCustomizeVerticalContainer();
            if (gridView == null)
                return isContain;
            return !gridView.canScrollVertically(-1);
        } else if (currentView instanceof AppsCustomizeCellLayoutNVertical) {
            BaseRecyclerView gridView = ((AppsCustomizeCellLayoutNVertical) currentView).getAppsCustomizeVerticalContainer();
            //如果触摸的是fastscroll，则返回false 给fastscroll 优先处理
            if (gridView != null && gridView.mScrollbar != null) {
                BaseRecyclerViewFastScrollBar mBaseRecyclerViewFastScrollBar = gridView.mScrollbar;
                if ((mBaseRecyclerViewFastScrollBar.isNearPoint(point[0], point[1]))) {
                    return false;
                }

                //如果到顶了，就切屏
                return (!gridView.canScrollVertically(-1) || mBaseRecyclerViewFastScrollBar.mThumbOffset.y <= 0);
            }
        } else if (currentView instanceof AppsCustomizeCellLayoutVerticalCategory) {
            AbsListView listview = ((AppsCustomizeCellLayoutVerticalCategory) currentView).getCategoryListView();
            if (listview == null)
                return isContain;
            return !listview.canScrollVertically(-1);
        } else if (currentView instanceof AppsCustomizeCellLayoutList) {
            ListView listview = ((AppsCustomizeCellLayoutList) currentView).getAppsListView();
            if (listview == null)
                return isContain;
            return !listview.canScrollVertically(-1);
        }
        // Other page types, and an N page without a scrollbar, move the container whenever the
        // touch is over the page.
        return isContain;
    }

    /**
     * The bar appears only once all apps are bound and the menu is not hidden; otherwise it is
     * GONE and takes no space.
     */
    public void showTabBar() {
        mTabsContainer.setVisibility(mAppsCustomizePane.finishAllAppsBind && !mIsHideMenu
                ? VISIBLE : GONE);
    }

    /**
     * Content is hidden before the hidden-apps screen opens with request code 1001.
     */
    public void startHideAppsShowActivity() {
        setContentVisibility(INVISIBLE);
        HideAppsShowActivity.startActivity((Launcher) mContext, 1001);
    }

    /**
     * Tracks only openings, checked before the toggle changes the list's state; does nothing
     * before onFinishInflate sets the button.
     */
    public void toggleMenu() {
        if (mMenuButton != null) {
            if (!mMenuButton.isShowing()) {
                String str = "ClickMenuToOpenDrawerMenu";
                SizeFormatter.trackEventWithType(getContext(), "Drawer", str);
            }
            mMenuButton.toggleDropDownList(mMenuButton);
        }
    }

    /**
     * Only when the search view is not GONE and has no typed text: hides the quick keyboard, shows
     * mDown2 and clears the keyboard's background.
     */
    public void tryRemoveSearchKBView() {
        if (mSearchKBView != null && mSearchKBView.getVisibility() != GONE) {
            if (!mSearchKBView.isInputText()) {
                mSearchKBView.mQuickKeyboard.setVisibility(GONE);
                mSearchKBView.mDown2.setVisibility(View.VISIBLE);
                mSearchKBView.mSearchKeyboard.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Re-applies the Light-style tints and always rebuilds the background, unlike
     * setBackgroundAlpha, which stops once a colour drawable exists.
     */
    void updateAppsCustomizeTabHose() {
        SimpleSpinner menuButton = (SimpleSpinner) findViewById(R.id.menu_button);
        ViewGroup tabsContainer = (ViewGroup) findViewById(R.id.tabs_container);
        RippleView viewSearchContainer = (RippleView) tabsContainer.findViewById(R.id.apps_drawer_search_container);
        ImageView searchButton = (ImageView) viewSearchContainer.findViewById(R.id.search_button_apps_custom);
        if (SettingData.getDrawerBgColorStyle(mContext).equals("Light")) {
            if (searchButton != null)
                searchButton.setColorFilter(ThemeUtil.getColorPrimary(mContext), PorterDuff.Mode.MULTIPLY);
            TextView tv = (TextView) viewSearchContainer.findViewById(R.id.Search_app_web);
            if (tv != null)
                tv.setTextColor(ThemeUtil.getColorPrimary(mContext));
            if (menuButton != null)
                menuButton.setColorFilter(ThemeUtil.getColorPrimary(mContext), PorterDuff.Mode.MULTIPLY);
        }
        if (mAppsCustomizeBg == null && getParent() != null) {
            mAppsCustomizeBg = ((ViewGroup) getParent()).findViewById(R.id.apps_customize_bg);
        }
        if (mAppsCustomizeBg != null) {
            if (TextUtils.equals("Blur wallpaper",
                    SettingData.getDrawerBgColorStyle(mContext))) {
                getAndBlurWallpaperBackground();
                mAppsCustomizePane.setPageBackgroundsVisible(false);
            } else {
                int bg_color = SettingData.getDrawerBgColor(mContext);
                mAppsCustomizeBgDrawable = new ColorDrawable(bg_color);
                mAppsCustomizeBg.setBackgroundDrawable(mAppsCustomizeBgDrawable);
                // As in setBackgroundAlpha, circle mode moves the colour to the tab bar's gradient
                // and makes the new drawable transparent.
                if (Launcher.isCircle && mTabsContainer != null) {
                    ((GradientDrawable) mTabsContainer.getBackground()).setColor(bg_color);
                }
                if (Launcher.isCircle) {
                    mAppsCustomizeBgDrawable.setAlpha(0);
                }
            }
        }
    }
}
