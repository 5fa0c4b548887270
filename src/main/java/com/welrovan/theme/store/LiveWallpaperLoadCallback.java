/*
 * Takes a finished wallpaper load and pushes it into the activity's shared lists. The item list is
 * replaced and re-sorted by the stored order, the categories are rebuilt and handed to the
 * category view, and the search screen gets the list as delivered.
 */
package com.welrovan.theme.store;

import android.content.Context;

import com.tortadex.category.CategoryRecycleView;
import com.tortadex.search.SearchActivity;
import com.tortadex.wallpaper.WallpaperItem;
import com.tortadex.wallpaper.WallpaperLoadTask;

import java.util.ArrayList;

/**
 * Fills the live wallpaper page once the list has loaded: the list in the stored order, its
 * categories, and the list to search.
 */
class LiveWallpaperLoadCallback implements WallpaperLoadTask.LoadListener {
    final LiveWallpaperActivity activity;

    LiveWallpaperLoadCallback(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onLoaded(ArrayList<WallpaperItem> wallpapers) {
        // A load can finish after the activity has begun closing; its lists and views are then
        // left untouched.
        if (activity.isFinishing()) {
            return;
        }
        // Clearing first makes a repeat load replace the list instead of appending duplicates.
        activity.wallpaperItems.clear();
        activity.wallpaperItems.addAll(wallpapers);
        // A missing preference gives sort value 0.
        int sort = activity.getSharedPreferences("store_pref_file", 0).getInt("live_wallpaper_sort", 0);
        LiveWallpaperActivity.sortWallpapers(activity, activity.wallpaperItems, sort);
        activity.categoryItems.clear();
        // Categories and search are built from the list as loaded, not from the sorted copy.
        activity.categoryItems.addAll(CategoryRecycleView.categoriesOf(wallpapers));
        activity.categoryRecycler.setCategories(activity.categoryItems);
        SearchActivity.setWallpapers(wallpapers);
    }
}
