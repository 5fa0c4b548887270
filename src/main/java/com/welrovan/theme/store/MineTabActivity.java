/*
 * Shows the user's downloaded content in a ViewPager with up to four pages (themes, wallpapers,
 * live wallpapers, icon packs) under a ThemeTab indicator. onCreate builds each page, gives the
 * two theme pages the theme package stored in ThemePrefs, calls their onCreateContent, and then
 * wires the pager and the tabs. Lifecycle and result callbacks are forwarded to the three TabView
 * pages. onResume reloads both theme pages when the stored package has changed since it was last
 * read. A local broadcast receiver is registered in onCreate for theme install, uninstall, apply
 * and data-change actions, and is unregistered in onDestroy.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.store.util.WallpaperFiles;
import com.tortadex.wallpaper.MineWallpaperRecyclerView;
import com.model.x.launcher.R;
import com.tortadex.wallpaper.WallpaperPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 已下载壁纸主界面
 */
public class MineTabActivity extends Activity implements ViewPager.OnPageChangeListener{
    private ThemeTab tabIndicator;
    private ViewPager viewPager;

    /**
     * Index in pages of the page now shown; selectPage keeps it in step with the pager and the tab
     * text colors.
     */
    private int currentPage;

    TabView wallpaperView;
    TabView themeTabView;
    TabView iconPackView;
    private BroadcastReceiver themeReceiver;

    /**
     * Theme package last read from ThemePrefs; onResume compares the stored value against it to
     * detect a change.
     */
    String currentPackage;
    /**
     * When set, the next onStart reloads all three TabView pages and then clears the flag.
     */
    boolean needsRefresh;
    ArrayList<View> pages = new ArrayList<View>();

    View liveWallpaperContainer;
    MineWallpaperRecyclerView liveWallpaperRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WallpaperFiles.init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_tab_activity);
        //锁定成竖屏，不让页面横竖屏切换
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        currentPackage = com.welrovan.theme.ThemePrefs.getThemePackageName(this);
        themeTabView = (TabView) LayoutInflater.from(this).inflate(R.layout.mine_theme_container, null);
        themeTabView.setCurrentPackage(currentPackage);
        themeTabView.onCreateContent(savedInstanceState);

        iconPackView = new MineIconPackView(this);
        // setCurrentPackage has to come before onCreateContent, because MineIconPackView loads its
        // list there and flags the applied pack by comparing against this package.
        iconPackView.setCurrentPackage(currentPackage);
        iconPackView.onCreateContent(savedInstanceState);

        wallpaperView = new MineWallpaperView(this);
        wallpaperView.onCreateContent(savedInstanceState);

        liveWallpaperContainer = LayoutInflater.from(this).inflate(R.layout.mine_live_wallpaper_view, null);
        liveWallpaperRecycler = liveWallpaperContainer.findViewById(R.id.mine_wallpaper_recycle_view);
        liveWallpaperRecycler.setMineMode(true);
        liveWallpaperRecycler.setEditable(true);
        liveWallpaperRecycler.setShowApplied(true);
        liveWallpaperRecycler.setWallpaperType(0);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
        }

        tabIndicator = (ThemeTab) findViewById(R.id.indicator_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpage);


        // Page order must match the tab indices given to addTab below; the live wallpaper page and
        // its tab are added only together.
        pages.add(themeTabView);
        pages.add(wallpaperView);
        if (liveWallpaperContainer != null) {
            pages.add(liveWallpaperContainer);
        }
        pages.add(iconPackView);

        tabIndicator.addTab(0,getString(R.string.play_wallpaper_tab_theme),new MineTabClickListener(this));
        tabIndicator.addTab(1,getString(R.string.play_wallpaper_tab_wallpaper),new MineTabCategoryClickListener(this));
        if (liveWallpaperContainer != null) {
            tabIndicator.addTab(2, getString(R.string.play_wallpaper_tab_live),
                    new MineTabSecondClickListener(this));
        }
        tabIndicator.addTab(3,getString(R.string.play_wallpaper_tab_iconpack),new MineTabFirstClickListener(this));

        // The icon pack page is found with indexOf rather than by using 3 directly, so the index
        // is right with or without the live page: 3 with four pages, 2 with three. Any other extra
        // value opens the theme page.
        int themeIndex = getIntent().getIntExtra("EXTRA_CURRENT_THEME", 0);
        if(themeIndex == 3) {
            currentPage = pages.indexOf(iconPackView);
        }else{
            currentPage = 0;
        }

        viewPager.setAdapter(new WallpaperPagerAdapter(pages));
        viewPager.setCurrentItem(currentPage);
        tabIndicator.updateTextColors(currentPage);
        // The start page's tab state is set by hand because the page-change listener is attached
        // only afterwards, so setCurrentItem above triggers no onPageSelected here.
        tabIndicator.onPageSelected(currentPage);
        viewPager.addOnPageChangeListener(this);
        tabIndicator.setupWithViewPager(viewPager);

        themeReceiver = new MineTabDataReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welrovan.themeaction_uninstalled_theme");
        intentFilter.addAction("com.welrovan.themeaction_installed_theme");
        intentFilter.addAction("action_download_and_apply_theme");
        intentFilter.addAction("action_mine_data_change");
        intentFilter.addAction("action_favorite_data_change");
        // Uses LocalBroadcastManager, so only broadcasts sent through it inside this process
        // arrive here.
        LocalBroadcastManager.getInstance(this).registerReceiver(themeReceiver, intentFilter);
    }

    /**
     * Does nothing for the page already shown or before the pager exists. Otherwise it moves the
     * pager and recolors the tab labels.
     */
    protected void selectPage(int position) {
        if (currentPage != position) {
            if (viewPager == null) {
                return;
            }
            currentPage = position;
            viewPager.setCurrentItem(currentPage);
            tabIndicator.updateTextColors(currentPage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each TabView page releases its content. The live wallpaper page is not a TabView, so it
        // receives none of the forwarded lifecycle calls.
        if (themeTabView != null) {
            themeTabView.onReleaseContent();
        }
        if (iconPackView != null) {
            iconPackView.onReleaseContent();
        }
        if (wallpaperView != null) {
            wallpaperView.onReleaseContent();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(themeReceiver);
        Utils.PrefsUtil.cleanupOnDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (themeTabView != null) {
            String current = com.welrovan.theme.ThemePrefs.getThemePackageName(this);
            // A reload happens only when the stored package differs from the cached one, so
            // returning with the same theme does no reload.
            if (!TextUtils.equals(currentPackage, current)) {
                currentPackage = current;
                themeTabView.setCurrentPackage(current);
                themeTabView.reloadThemes();
                if (iconPackView != null) {
                    iconPackView.setCurrentPackage(current);
                    iconPackView.reloadThemes();
                }
            }
        }
        // Pairs with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (themeTabView != null) {
            themeTabView.onViewStart();
        }
        if (iconPackView != null) {
            iconPackView.onViewStart();
        }
        if (wallpaperView != null) {
            wallpaperView.onViewStart();
        }

        // The reload runs after every page's onViewStart has been called.
        if (needsRefresh) {
            themeTabView.reloadThemes();
            iconPackView.reloadThemes();
            wallpaperView.reloadThemes();
            needsRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (themeTabView != null) {
            themeTabView.onViewStop();
        }
        if (iconPackView != null) {
            iconPackView.onViewStop();
        }
        if (wallpaperView != null) {
            wallpaperView.onViewStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results go to the three TabView pages in this order; the live wallpaper page gets none.
        themeTabView.onActivityResult(requestCode, resultCode, data);
        iconPackView.onActivityResult(requestCode, resultCode, data);
        wallpaperView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Swipes reach selectPage here, which keeps currentPage and the tab colors in step. Its
        // setCurrentItem call targets the item already shown.
        selectPage(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
