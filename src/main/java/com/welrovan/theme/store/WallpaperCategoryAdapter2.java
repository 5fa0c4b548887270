/*
 * Supplies square thumbnail cells for a wallpaper category grid, loading each image by URI through
 * Picasso with a placeholder shown while it loads. Cell size comes from the screen width and the
 * configured column count, and each cell's tag is its wallpaper. recycle resets and clears the
 * wallpaper list that was handed in and empties the bitmap cache.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.themedata.WallpaperData;
import com.model.x.launcher.R;

import android.util.LruCache;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class WallpaperCategoryAdapter2 extends BaseAdapter {
    protected LayoutInflater inflater;
    private Context context;
    private LruCache<String, Bitmap> bitmapCache;
    private List<WallpaperData> wallpapers;
    private int columnCount, itemWidth, itemHeight;

    public WallpaperCategoryAdapter2(Context context, List<WallpaperData> wallpapers) {
        this.context = context;
        // LruCache counts entries by default, so this cache holds at most 22 bitmaps.
        bitmapCache = new LruCache<String, Bitmap>(22);
        this.wallpapers = wallpapers;
        columnCount = this.context.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
        // Six pixels are taken off the screen width before it is split. With a 1080 px screen and
        // 3 columns each cell is 358 px, and the height equals the width.
        itemWidth = (ScreenConfig.screenWidth - 6) / columnCount;
        itemHeight = (int) (itemWidth * 1f);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void recycle() {
        inflater = null;
        for (WallpaperData wallpaper : wallpapers) {
            wallpaper.reset();
        }
        // Clears the caller's list too; getCount then reports 0 because wallpapers is null.
        wallpapers.clear();
        wallpapers = null;
        if (bitmapCache != null) {
            // A target size of -1 evicts every entry.
            bitmapCache.trimToSize(-1);
        }
    }

    @Override
    public int getCount() {
        return wallpapers != null ? wallpapers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return wallpapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wallpaper_each_categroy_item, parent, false);
        }
        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
        // Height is set on every bind, so recycled cells keep the square size.
        layoutParams.height = itemHeight;
        final WallpaperData wallpaper = wallpapers.get(position);
        ImageView thumbImg = (ImageView) convertView.findViewById(R.id.wallpaperitem);
        RequestCreator pu = Picasso.with(context).load(wallpaper.thumbUri);
        pu.placeholder(R.drawable.ic_wallpaper_default_images);
        pu.into(thumbImg, null);
        convertView.setTag(wallpaper);
        return convertView;
    }

}
