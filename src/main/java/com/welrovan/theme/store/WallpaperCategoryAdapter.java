/*
 * Grid adapter that reads the saved wallpaper config file and keeps the distinct non-empty
 * categories in order of first appearance, each with the thumbnail of its first wallpaper. It
 * shows them as cells with that name and image. The two lists grow together and are read by the
 * same index. notifyDataSetChanged re-reads the file, so the grid follows changes to it.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.store.themedata.WallpaperData;
import com.welrovan.theme.store.util.WallpaperFiles;
import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper categories of the saved online list, each shown with its first wallpaper. A
 * cell's tag is its category name, which WallpaperEachCategoryActivity lists.
 */
class WallpaperCategoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names = new ArrayList<>();
    /**
     * Parallel to names: thumbs entry i is the thumbnail for names entry i.
     */
    private final List<String> thumbs = new ArrayList<>();

    WallpaperCategoryAdapter(Context context) {
        this.context = context;
        load();
    }

    private void load() {
        for (WallpaperData wallpaper : WallpaperFiles.parseWallpapers(WallpaperFiles.readConfigFile(context))) {
            // Wallpapers with a null or empty category are skipped, and for a repeated category
            // the first thumbnail stays. Example: A (Sky, a), B (Sky, b), C (Sea, c) give Sky with
            // a and Sea with c.
            if (!TextUtils.isEmpty(wallpaper.category) && !names.contains(wallpaper.category)) {
                names.add(wallpaper.category);
                thumbs.add(wallpaper.thumbUri);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Both lists are emptied before reloading because load only appends; the base call then
        // redraws from the fresh lists.
        names.clear();
        thumbs.clear();
        load();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_grid_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.category_name)).setText(names.get(position));
        ImageView image = (ImageView) convertView.findViewById(R.id.category_image);
        // A null or empty thumbnail shows the default image directly instead of going through
        // Picasso.
        if (!TextUtils.isEmpty(thumbs.get(position))) {
            Picasso.with(context).load(thumbs.get(position)).placeholder(R.drawable.ic_wallpaper_default_images).into(image);
        } else {
            image.setImageResource(R.drawable.ic_wallpaper_default_images);
        }
        convertView.setTag(names.get(position));
        return convertView;
    }
}
