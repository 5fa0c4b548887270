/*
 * Hosts a two-page theme store: page 0 is a ThemeLatestView and page 1 a ThemeCategoryView, shown
 * in a ViewPager whose page changes lead into selectTab. onCreate checks storage permission before
 * asking ThemeConfigService for the config and flags small screens. It then builds both pages,
 * wires the indicator tabs and sort button, and registers one receiver for theme install and
 * uninstall broadcasts. The activity's onStart, onStop and onDestroy are passed on to both pages,
 * and the needRefresh flag makes the next onStart refresh them once. showSortDialog lists four
 * sort orders with the current one from ThemeLatestView checked.
 */
package com.welrovan.theme.store;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.SystemUtils;
import com.model.x.launcher.R;
import com.tortadex.wallpaper.WallpaperPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ThemeTabActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    /**
     * This class only ever sets it to true, from the screen diagonal measured in onCreate; being
     * static, it keeps that value across activity instances.
     */
    public static boolean smallScreen = false;

    private ThemeTab mIndicator;
    private ViewPager mViewPager;
    TabView mLatestView;

    TabView mCategoryView;
    private ArrayList<View> mViews = new ArrayList<View>();
    private int mCurrentTab;

    private ImageView sortButton;

    private BroadcastReceiver receiver;

    /**
     * When true, the next onStart refreshes both pages and then clears it, so the refresh happens
     * once.
     */
    boolean needRefresh;

    /**
     * Moves the pager and recolors the indicator only when the tab really changes and the pager
     * exists, but always starts the page for the given index, so reselecting the current tab still
     * calls its onStart. Index 0 is the latest page and 1 the category page, matching the order
     * used in onCreate.
     */
    protected void selectTab(int tab) {
        if (mCurrentTab != tab && mViewPager != null) {
            mCurrentTab = tab;
            mViewPager.setCurrentItem(mCurrentTab);
            mIndicator.updateTextColors(mCurrentTab);
        }

        if (tab == 0) {
            if (mLatestView != null) {
                mLatestView.onStart();
            }
        }
        if (tab == 1) {
            if (mCategoryView != null) {
                mCategoryView.onStart();
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_tab_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Storage permission is checked at run time only from Android 6.0 on; older versions
        // request the config straight away. Without permission, a dialog with
        // ThemeTabStorageListener appears when no rationale is due. Otherwise the network is
        // checked and the activity closes when offline; neither of these paths requests the config
        // here.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){//大于6.0
            int hasPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if(hasPermission != PackageManager.PERMISSION_GRANTED) {// 没有权限
                boolean shouldShow = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                if(!shouldShow){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.theme_request_permission_toast);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.got_it, new ThemeTabStorageListener(this));
                    builder.show();
                }else {
                    if (!SystemUtils.isNetworkAvailable(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), R.string.network_error,
                                Toast.LENGTH_LONG).show();
                        // finish() only schedules closing, so the rest of onCreate still runs.
                        finish();
                    }
                }
            }else{//应用有权限直接获取config
                ThemeConfigService.requestThemeConfig(this);
            }
        }else{
            ThemeConfigService.requestThemeConfig(this);
        }


        Display d = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        int densityDpi = dm.densityDpi;
        int width = d.getWidth();
        int height = d.getHeight();
        // Diagonal in inches: the pixel diagonal divided by dots per inch. For 480x800 at 240 dpi,
        // sqrt(230400 + 640000) ≈ 933 px, and 933 / 240 ≈ 3.89, which is below 4.1, so smallScreen
        // is set.
        float screenSize = (float) Math.sqrt((width * width + height * height))
                / densityDpi;
        if (screenSize < 4.1) {
            smallScreen = true;
        }

        Window window = getWindow();
        if (window != null) {
            // Removes the window background so only the layout draws behind the pages.
            window.setBackgroundDrawable(null);
        }

        //最新
        mLatestView = new ThemeLatestView(this);
        // Each page gets its onCreate before it is added to the pager.
        mLatestView.onCreate(savedInstanceState);
        //类别
        mCategoryView = new ThemeCategoryView(this, null, 0);
        mCategoryView.onCreate(savedInstanceState);

        mIndicator = (ThemeTab) findViewById(R.id.indicator_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpage);

        sortButton = (ImageView) findViewById(R.id.theme_sort);

        // Views are added in the same order as tab indices 0 and 1, so a pager position equals the
        // tab index that selectTab expects.
        mViews.add(mLatestView);
        mIndicator.addTab(0, getString(R.string.theme_latest_tab_name),new ThemeTabRippleFirstListener(this));
        mViews.add(mCategoryView);
        mIndicator.addTab(1, getString(R.string.theme_categories_tab_name),new ThemeTabRippleSecondListener(this));

        mCurrentTab = 0;
        mViewPager.setAdapter(new WallpaperPagerAdapter(mViews));
        mViewPager.setCurrentItem(mCurrentTab);
        mIndicator.updateTextColors(mCurrentTab);
        mViewPager.setOnPageChangeListener(this);
        mIndicator.setupWithViewPager(mViewPager);

        sortButton.setOnClickListener(new ThemeTabClickListener(this));

        // One receiver handles both the uninstall and the install action; each registerReceiver
        // call adds a filter, and the single unregisterReceiver in onDestroy removes both.
        receiver = new ThemeTabReceiver(this);
        //监听卸载
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welrovan.themeaction_uninstalled_theme");
        registerReceiver(receiver, filter);
        //监听安装
        filter = new IntentFilter();
        filter.addAction("com.welrovan.themeaction_installed_theme");
        registerReceiver(receiver, filter);


        MobclickThemeReceiver.onEvent(getApplicationContext(),"ThemeStore","themeStoreOnCreate");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both pages are torn down before the receiver registered in onCreate is released.
        if (mCategoryView != null) {
            mCategoryView.onDestroy();
        }
        if (mLatestView != null) {
            mLatestView.onDestroy();
        }
        unregisterReceiver(receiver);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Pager page changes reach selectTab through here.
        selectTab(arg0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != mCategoryView) {
            mCategoryView.onStart();
        }
        if (null != mLatestView) {
            mLatestView.onStart();
        }
        // Both pages are created in onCreate, which runs before onStart, so they are not
        // null-checked here.
        if (needRefresh) {
            mLatestView.refresh();
            mCategoryView.refresh();
            needRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mCategoryView) {
            mCategoryView.onStop();
        }
        if (null != mLatestView) {
            mLatestView.onStop();
        }
    }

    /**
     * Static so a listener holding only the activity can open it. sort_value holds the value for
     * each row, matched by position to the strings in theme_sort_array, and checkedItem is the
     * order currently stored for ThemeLatestView.
     */
    static void showSortDialog(final ThemeTabActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, com.model.x.launcher.R.style.Theme_AppCompat_Light_Dialog);
        builder.setTitle(com.model.x.launcher.R.string.theme_sort);
        final int[] sort_value = {0, 1, 2, 3};
        // 设置显示的string 数据
        String[] sort_string = activity.getResources().getStringArray(R.array.theme_sort_array);
        int checkedItem = ThemeLatestView.getSortOrder(activity);
        ThemeSortAdapter adapter = new ThemeSortAdapter(activity, sort_value, checkedItem, sort_string);
        ListView listView = new ListView(activity);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        builder.setView(listView);
        AlertDialog dialog = builder.show();
        // The item listener is set after show() because it is given the dialog that show()
        // returns.
        listView.setOnItemClickListener(new ThemeSortItemClickListener(activity, sort_value, dialog));
    }


}
