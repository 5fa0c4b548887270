/*
 * Builds a two-page pager, a grid of the online wallpaper list and a category view, with a tab
 * strip kept in step with the pager in both directions. The list lives in one shared ArrayList
 * that the grid's adapter reads; loadWallpapers refills it from the saved config file and notifies
 * the adapter. A receiver, live from onCreate to onDestroy, reloads both pages whenever either of
 * two actions is broadcast. onCreate ends by asking the config service for a fresh list. Tab taps
 * and swipes both end in selectPage, which tracks the page shown.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.themedata.WallpaperData;
import com.welrovan.theme.store.util.WallpaperFiles;
import com.model.x.launcher.R;
import com.tortadex.wallpaper.WallpaperPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The store's WALLPAPER tab: page 0 lists the online wallpapers newest first, page 1 their
 * categories. The list comes from the file WpaperConfigService saves; the service is asked for a
 * fresh one on open, and its broadcast reloads both pages.
 */
public class WallpaperTabActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ThemeTab tabIndicator;
    private ViewPager viewPager;
    /**
     * Index of the page shown. It starts at 0 to match the pager's first item, and selectPage
     * compares against it to skip repeat work.
     */
    private int currentPage;
    private final ArrayList<View> pages = new ArrayList<>();
    /**
     * The same instance is handed to the grid adapter, so it must be refilled in place, never
     * replaced.
     */
    final ArrayList<WallpaperData> wallpapers = new ArrayList<>();
    private WallpaperLatestAdapter latestAdapter;
    private WallpaperCategoryView categoryView;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the wallpaper root and the screen size are already set when the pages
        // below are built. A screenWidth of 0 means ScreenConfig has not been filled yet.
        WallpaperFiles.init();
        if (ScreenConfig.screenWidth == 0) {
            ScreenConfig.init(getApplicationContext());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_tab_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        tabIndicator = (ThemeTab) findViewById(R.id.indicator_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpage);

        View latestPage = LayoutInflater.from(this).inflate(R.layout.wallpaper_latest_view, null);
        GridView latestGrid = (GridView) latestPage.findViewById(R.id.photo_grid);
        latestAdapter = new WallpaperLatestAdapter(this, wallpapers);
        latestGrid.setAdapter(latestAdapter);
        categoryView = (WallpaperCategoryView) LayoutInflater.from(this).inflate(R.layout.wallpaper_category_container, null);
        categoryView.onCreateContent(savedInstanceState);
        pages.add(latestPage);
        pages.add(categoryView);

        // Tab 0's listener selects page 0 once its ripple ends.
        tabIndicator.addTab(0, getString(R.string.wallpaper_tab_latest), new WallpaperTabRippleListener(this));
        tabIndicator.addTab(1, getString(R.string.theme_categories_tab_name), new WallpaperTabRippleListener2(this));
        viewPager.setAdapter(new WallpaperPagerAdapter(pages));
        // Page 0 and its tab colours are set directly, because selectPage(0) would be skipped
        // while currentPage is still 0.
        viewPager.setCurrentItem(0);
        tabIndicator.updateTextColors(0);
        tabIndicator.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        // Fills the grid from whatever list was saved earlier, possibly none, before a fresh one
        // is requested.
        loadWallpapers();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadWallpapers();
                categoryView.refresh();
            }
        };
        // The receiver is registered before the update is requested, so a broadcast sent in reply
        // cannot arrive before a receiver exists.
        IntentFilter filter = new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION");
        filter.addAction(getPackageName() + ".refreshwallpaper1");
        registerReceiver(receiver, filter);
        WpaperConfigService.requestConfigUpdate(this);
    }

    /**
     * Replaces the contents with the parsed file. A missing or unparsable file leaves the grid
     * empty.
     */
    void loadWallpapers() {
        wallpapers.clear();
        wallpapers.addAll(WallpaperFiles.parseWallpapers(WallpaperFiles.readConfigFile(this)));
        latestAdapter.notifyDataSetChanged();
    }

    protected void selectPage(int position) {
        // The guard keeps a swipe, which has already moved the pager, from setting the same item
        // and colours again.
        if (currentPage != position) {
            currentPage = position;
            viewPager.setCurrentItem(position);
            tabIndicator.updateTextColors(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate, so the receiver is dropped exactly once per
        // activity.
        unregisterReceiver(receiver);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
