package com.jallevia.wallpaper;

import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of the wallpaper tab of edit mode. Each one's type tells what a tap does:
 * 48 the launcher's wallpaper screen, 49 the system's choosers, 50 a plain colour, 54 the
 * transparent live wallpaper.
 */
public class EditModeWallpapers {

    public static final int TYPE_SYSTEM_GRID = 48;
    public static final int TYPE_SYSTEM_LIST = 49;
    public static final int TYPE_COLOR = 50;
    public static final int TYPE_TRANSPARENT_LIVE = 54;

    /** One entry: its preview drawable and its title string. */
    public static class WallpaperItem {
        public final int type;
        public final int previewResId;
        public final int title;

        public WallpaperItem(int type, int previewResId, int title) {
            this.type = type;
            this.previewResId = previewResId;
            this.title = title;
        }
    }

    public static List<WallpaperItem> getItems() {
        List<WallpaperItem> items = new ArrayList<WallpaperItem>();
        items.add(new WallpaperItem(TYPE_SYSTEM_GRID, R.drawable.edit_mode_wallpaper_gallery, R.string.edit_mode_wallpaper_gallery));
        items.add(new WallpaperItem(TYPE_SYSTEM_LIST, R.drawable.edit_mode_wallpaper_system, R.string.edit_mode_wallpaper_system));
        items.add(new WallpaperItem(TYPE_COLOR, R.drawable.edit_mode_wallpaper_color, R.string.edit_mode_wallpaper_color));
        items.add(new WallpaperItem(TYPE_TRANSPARENT_LIVE, R.drawable.edit_mode_wallpaper_transparent, R.string.edit_mode_wallpaper_transparent));
        return items;
    }
}
