/*
 * Sets up a sliding side menu for the activity. On create it picks a theme from the stored model
 * and night-mode settings, reads whether the sidebar is enabled, and configures the menu to match.
 * When the sidebar is on, a SidebarFragment fills the behind view, and the menu's open, close and
 * scroll listeners pass events on to that fragment's container or custom layout. When it is off,
 * sliding is disabled. Scrolling also fades the menu background with the offset, but only while
 * tempAlpha, set by setDesktopColorWallpaper, is 0. An exit-broadcast receiver is registered on
 * create and unregistered on destroy.
 */
package com.jallevia.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.SidebarContainerView;
import com.model.x.launcher.R;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.slidingmenu.lib.SidebarLayoutCustom;
import com.jallevia.slidingmenu.lib.SlidingMenu;
import com.jallevia.slidingmenu.lib.app.SlidingFragmentActivity;

import common.prefs.store.PreferenceAccessor;
import app.util3.SizeFormatter;

public class BaseActivity extends SlidingFragmentActivity {
    private int mTitleRes;
    protected Fragment mFrag;
    public int mDesktopColorWallpaper;
    /**
     * Static, so it holds the value set by the most recently created instance and is shared by all
     * instances.
     */
    public static boolean isSideBar;
    /**
     * Last background alpha worked out from the scroll offset; see onScrolled.
     */
    public int mBackgroundAlpha;
    /**
     * Alpha of the configured wallpaper color, cached by setDesktopColorWallpaper; the scroll fade
     * runs only while it is 0.
     */
    public int tempAlpha;

    protected BroadcastReceiver mExitBroadcastReceiver;

    public BaseActivity(int titleRes) {
        mTitleRes = titleRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set theme
        String launcherModel = SettingData.getLauncherModel(this);
        boolean isNightMode = SettingData.getNightModeEnable(this);
        // Only the three listed model values change the theme. Normal mode without night, or any
        // other value, keeps the current theme.
        switch (launcherModel) {
            case "launcher_model_ios":
                setTheme(isNightMode ? R.style.NightTheme_I : R.style.THEME_I);
                break;
            case "launcher_model_s10":
                setTheme(isNightMode ? R.style.NightTheme_S : R.style.THEME_S);
                break;
            case "launcher_model_normal":
                if (isNightMode) {
                    setTheme(R.style.NightTheme);
                }
                break;
        }
        setTitle(mTitleRes);

        // set the Behind View
        setBehindContentView(getLayoutInflater().inflate(R.layout.sliding_bar_menu_frame, null));

        // whether the sidebar is enabled
        SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to off when the preference is missing; Utilities.IS_IOS_LAUNCHER forces it on.
        isSideBar = shp.getBoolean("pref_desktop_enable_side_bar", false);
        if (Utilities.IS_IOS_LAUNCHER) {
            isSideBar = true;
        }
        if (isSideBar) {
            // attach the sidebar fragment
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            mFrag = new SidebarFragment();
            // replace, not add, so any fragment already in menu_frame, such as one restored after
            // recreation, is swapped out.
            t.replace(R.id.menu_frame, mFrag, null);
            t.commit();
        }

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        if (isSideBar) {
            // Behind touches are taken across the whole screen, with the margin threshold from
            // sidebar_margin_size; the "not full screen" style also sets a behind offset.
            sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_FULLSCREEN);
            sm.setTouchmodeMarginThreshold(getResources().getDimensionPixelSize(R.dimen.sidebar_margin_size));
            if (TextUtils.equals(SettingData.getSidebarStyle(this), "not full screen"))
                sm.setBehindOffset(R.dimen.slidingmenu_offset, 0);
            sm.setSlidingEnabled(true);
        } else {
            // With the sidebar off, the behind offset is the full display width, and above-touch
            // and sliding are disabled so the menu cannot be dragged open. getRealSize is tried
            // first, and getSize is used if it raises an Error.
            Point size = new Point();
            Display display = getWindowManager().getDefaultDisplay();
            if (display != null) {
                try {
                    display.getRealSize(size);
                } catch (Error e) {
                    display.getSize(size);
                }
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                sm.setBehindOffset(0, size.x);
            }
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            sm.setSlidingEnabled(false);
        }
        sm.setBehindScrollScale(1.10f);

        // Records the open and turns off the one-time guide flag if it is still set. It then
        // resumes the container's holders, or opens the side page on the custom layout. Null
        // checks cover whichever of the two the fragment built, and any exception is swallowed.
        sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                if (mFrag != null && mFrag instanceof SidebarFragment) {
                    try {
                        SizeFormatter.trackEventWithType(getApplicationContext(), "Sidebar_launcher", "open");
                        SidebarFragment fragment = (SidebarFragment) mFrag;
                        if (SettingData.getIsShowSiderbarGuide(fragment.getContext())) {
                            PreferenceAccessor.getInstance(fragment.getContext())
                                    .putBoolean(PreferenceAccessor.getDefaultPrefName(fragment.getContext()),
                                            "is_show_sidebar_guide", false);
                        }
                        SidebarContainerView siderbarView = fragment.containerView;
                        if (siderbarView != null) {
                            siderbarView.resumeHolders();
                        }
                        SidebarLayoutCustom layoutCustom = fragment.layoutCustom;
                        if (layoutCustom != null) {
                            layoutCustom.openSidePage();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        // Counterpart to open: records the close and pauses the container's holders; the custom
        // layout gets no close call.
        sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                if (mFrag != null && mFrag instanceof SidebarFragment) {
                    try {
                        SizeFormatter.trackEventWithType(getApplicationContext(), "Sidebar_launcher", "close");
                        SidebarFragment fragment = (SidebarFragment) mFrag;
                        SidebarContainerView siderbarView = fragment.containerView;
                        if (siderbarView != null) {
                            siderbarView.pauseHolders();
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
        sm.setOnScrolledListener(new SlidingMenu.OnScrolledListener() {
            @Override
            public void onScrolled(float offset) {
                if (mFrag != null && mFrag instanceof SidebarFragment) {
                    try {
                        SidebarFragment fragment = (SidebarFragment) mFrag;
                        SidebarContainerView sidebarContainerView = fragment.containerView;
                        if (sidebarContainerView != null) {
                            if (fragment.position == 1 || fragment.position == 3) {
                                sidebarContainerView.getPanelView().getWidth();
                                Math.abs(offset);
                            }
                        }
                        // Each scroll offset goes to the custom layout so its views follow the
                        // slide.
                        SidebarLayoutCustom layoutCustom = fragment.layoutCustom;
                        if (layoutCustom != null) {
                            layoutCustom.translateViews(offset);
                        }
                    }
                    catch (Exception e) {

                    }
                }
                // alpha = 255 * |offset| / menu width, cut down to an int. Example: offset -540 on
                // a 1080 px menu gives 127. A width of 0 yields an infinite or NaN float, which
                // the cast turns into Integer.MAX_VALUE or 0.
                if (tempAlpha == 0) {
                    RelativeLayout slidingMenu = getSlidingMenu();
                    float fraction = Math.abs(offset);
                    int width = slidingMenu.getWidth();
                    mBackgroundAlpha = (int) (255 * fraction / width);
                    Drawable background = slidingMenu.getBackground();
                    if (background != null) {
                        background.setAlpha(mBackgroundAlpha);
                    }
                }
            }
        });
        setDesktopColorWallpaper();

        // The receiver is given this activity; the registration is undone in onDestroy.
        mExitBroadcastReceiver = new ExitReceiver(this);
        this.registerReceiver(mExitBroadcastReceiver, new IntentFilter("com.model.x.launcher.broadcast.action_exit_launcher"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors from unregistering are ignored, and the field is cleared so a second call does
        // nothing.
        if (mExitBroadcastReceiver != null) {
            try {
                unregisterReceiver(mExitBroadcastReceiver);
            } catch (Exception e) {
            }
            mExitBroadcastReceiver = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the menu shows, Back first removes the fb_recommend_parent view if its parent is
        // not a RecyclerView, and consumes the key; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSlidingMenu().isMenuShowing()) {
                RelativeLayout slidingMenu = getSlidingMenu();
                if (slidingMenu != null) {
                    View recommendView = slidingMenu.findViewById(R.id.fb_recommend_parent);
                    if (recommendView != null) {
                        ViewParent parent = recommendView.getParent();
                        if (parent != null && !(parent instanceof RecyclerView)) {
                            ((ViewGroup) parent).removeView(recommendView);
                            return true;
                        }
                    }
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Caches the wallpaper color's alpha in tempAlpha, which gates the scroll fade, and paints the
     * menu background with that color in either case.
     */
    public void setDesktopColorWallpaper() {
        RelativeLayout slidingMenu = getSlidingMenu();
        mDesktopColorWallpaper = SettingData.getDesktopKKColorWallpaper(this);
        if ((tempAlpha = Color.alpha(mDesktopColorWallpaper)) == 0) {
            slidingMenu.setBackgroundColor(mDesktopColorWallpaper);
        } else {
            slidingMenu.setBackgroundColor(mDesktopColorWallpaper);
        }
    }

}
