/*
 * Shows live wallpapers on two swipeable pages, a latest list and a category list, with a custom
 * tab bar kept in step with the ViewPager. onCreate builds both pages and starts WallpaperLoadTask
 * when storage permission is already held; otherwise it asks for permission, and
 * onRequestPermissionsResult starts the same load after a grant. The sort button opens
 * showSortDialog, which preselects the type stored under live_wallpaper_sort, the key that
 * saveSortOrder writes. sortWallpapers reorders a copy of a list and hands it to the wallpaper
 * recycler.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.binding.AbstractThemeBinding;
import com.tortadex.category.CategoryItem;
import com.tortadex.category.CategoryRecycleView;
import com.tortadex.search.SearchActivity;
import com.tortadex.wallpaper.WallpaperItem;
import com.tortadex.wallpaper.WallpaperLoadTask;
import com.tortadex.wallpaper.WallpaperPagerAdapter;
import com.tortadex.wallpaper.WallpaperRecyclerView;
import com.model.x.launcher.R;

import common.prefs.store.PreferenceAccessor;

import java.util.ArrayList;
import java.util.Collections;

public class LiveWallpaperActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    CategoryRecycleView categoryRecycler;
    ArrayList<WallpaperItem> wallpaperItems = new ArrayList();
    ArrayList<CategoryItem> categoryItems = new ArrayList();
    private WallpaperRecyclerView wallpaperRecycler;
    private View wallpaperView;
    /**
     * Pager adapter that owns the two page views.
     */
    private WallpaperPagerAdapter wallpaperManager;
    private AbstractThemeBinding binding;

    /**
     * Moves the pager and recolors the tab labels together; swipes reach the same recolor through
     * onPageSelected.
     */
    protected void selectTab(int index) {
        this.binding.viewPager.setCurrentItem(index);
        this.binding.tabLayout.updateTextColors(index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = (AbstractThemeBinding) DataBindingUtil.setContentView(this, com.model.x.launcher.R.layout.live_wallpaper_tab_activity);
        this.wallpaperManager = new WallpaperPagerAdapter();
        this.wallpaperView = LayoutInflater.from(this).inflate(com.model.x.launcher.R.layout.live_wallpaper_view, null);
        this.wallpaperRecycler = (WallpaperRecyclerView) this.wallpaperView.findViewById(com.model.x.launcher.R.id.wallpaper_recycle_view);
        this.wallpaperRecycler.setShowHeader(false);
        this.wallpaperRecycler.setShowFooter(false);
        this.wallpaperRecycler.setShowFooter(false);
        this.categoryRecycler = (CategoryRecycleView) LayoutInflater.from(this).inflate(com.model.x.launcher.R.layout.live_wallpaper_category_view, null);
        // The order in which pages are added fixes the indexes the tabs below use: 0 is the
        // wallpaper list and 1 is the categories.
        this.wallpaperManager.addPage(this.wallpaperView);
        this.wallpaperManager.addPage(this.categoryRecycler);
        this.binding.viewPager.setAdapter(this.wallpaperManager);
        this.binding.tabLayout.addTab(0, getString(com.model.x.launcher.R.string.wallpaper_tab_latest), new LiveWallpaperRippleFirstListener(this));
        this.binding.tabLayout.addTab(1, getString(com.model.x.launcher.R.string.theme_categories_tab_name), new LiveWallpaperRippleSecondListener(this));
        this.binding.tabLayout.setupWithViewPager(this.binding.viewPager);
        // Labels are colored for page 0 here because no page-selected event fires for the initial
        // page.
        this.binding.tabLayout.updateTextColors(0);
        this.binding.viewPager.addOnPageChangeListener(this);
        this.binding.sortView.setOnClickListener(new LiveWallpaperButtonListener(this));
        // The load runs only with storage permission. Without it, request code 1 is used, and the
        // load starts in onRequestPermissionsResult after a grant.
        if (Utils.PrefsUtil.hasStoragePermission(this)) {
            WallpaperLoadTask liveTask = new WallpaperLoadTask();
            liveTask.setListener(new LiveWallpaperLoadCallback(this));
            liveTask.execute(new Void[0]);
            return;
        }
        Utils.PrefsUtil.requestStoragePermission(this, 1);
    }

    /**
     * Offers sort types 0, 1 and 2, with labels taken by position from live_wallpaper_sort_array,
     * and preselects the stored live_wallpaper_sort value, which is 0 by default. The dialog is
     * shown before the item click listener is attached, so that the listener receives the shown
     * dialog.
     */
    static void showSortDialog(LiveWallpaperActivity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog);
        dialog.setTitle(com.model.x.launcher.R.string.theme_sort);
        final int[] sortTypes = new int[]{0, 1, 2};
        String[] sortNames = activity.getResources().getStringArray(com.model.x.launcher.R.array.live_wallpaper_sort_array);
        SharedPreferences mPref = activity.getSharedPreferences("store_pref_file", 0);
        ThemeSortAdapter adapter = new ThemeSortAdapter(activity, sortTypes, mPref.getInt("live_wallpaper_sort", 0), sortNames);
        ListView itemView = new ListView(activity);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        itemView.setAdapter(adapter);
        itemView.setDividerHeight(0);
        dialog.setView(itemView);
        itemView.setOnItemClickListener(new LiveWallpaperItemClickListener(activity, sortTypes, dialog.show()));
    }

    /**
     * Sorts a copy, so the caller's list keeps its order: 2 sorts with WallpaperItemComparator, 1
     * shuffles, and 0 or any other value keeps the given order. Example: sort 1 on [a,b,c] may
     * show [c,a,b] while data stays [a,b,c].
     */
    static void sortWallpapers(LiveWallpaperActivity livePaperActivieyLayout, ArrayList<WallpaperItem> data, int sort) {
        ArrayList<WallpaperItem> tempData = new ArrayList(data);
        if (sort == 2) {
            Collections.sort(tempData, new WallpaperItemComparator(livePaperActivieyLayout));
        } else if (sort == 1) {
            Collections.shuffle(tempData);
        }
        livePaperActivieyLayout.wallpaperRecycler.setWallpapers(tempData);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.binding.tabLayout.updateTextColors(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Either request code 1 (used by onCreate) or 100001 starts the load, but only when the
        // first result is granted; a denial starts nothing.
        if ((requestCode == 1 || requestCode == 100001) && grantResults.length > 0 && grantResults[0] == 0) {
            WallpaperLoadTask liveTask = new WallpaperLoadTask();
            liveTask.setListener(new LiveWallpaperLoadCallback(this));
            liveTask.execute(new Void[0]);
        }
    }

    /**
     * Writes the chosen sort under the same file name and key that showSortDialog reads, then
     * commits it.
     */
    public static void saveSortOrder(Context context, int sort) {
        PreferenceAccessor p = PreferenceAccessor.getInstance(context);
        p.putInt("store_pref_file", "live_wallpaper_sort", sort);
        p.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SearchActivity.release();
    }
}
