/*
 * Orders wallpaper items by sort value from highest to lowest and treats equal values as equal.
 * Any argument that is not a WallpaperItem fails the cast.
 */
package com.welrovan.theme.store;

import com.tortadex.wallpaper.WallpaperItem;

import java.util.Comparator;

class WallpaperItemComparator implements Comparator {

    WallpaperItemComparator(LiveWallpaperActivity liveWallpaperActivity) {
    }

    public int compare(Object obj, Object obj2) {
        WallpaperItem wallpaperItem = (WallpaperItem) obj;
        WallpaperItem wallpaperItem2 = (WallpaperItem) obj2;
        return wallpaperItem.getSortValue() > wallpaperItem2.getSortValue() ? -1 : wallpaperItem.getSortValue() < wallpaperItem2.getSortValue() ? 1 : 0;
    }
}
