/*
 * Click handler bound to one wallpaper thumbnail: it opens WallpaperSetActivity for that wallpaper
 * and records two analytics events through SizeFormatter, using the adapter's context for both.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.WallpaperSetActivity;
import com.welrovan.theme.store.themedata.WallpaperData;

import app.util3.SizeFormatter;

class WallpaperOpenListener implements View.OnClickListener {
    final WallpaperAdapter adapter;
    final WallpaperData wallpaper;

    WallpaperOpenListener(WallpaperAdapter wallpaperAdapter, WallpaperData wallpaperData) {
        this.adapter = wallpaperAdapter;
        this.wallpaper = wallpaperData;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, WallpaperSetActivity.class);
        // The activity receives the whole WallpaperData under wallpaper_data, plus back_to_store
        // set to true.
        intent.putExtra("wallpaper_data", this.wallpaper);
        intent.putExtra("back_to_store", true);
        this.adapter.context.startActivity(intent);
        // The events are logged after startActivity, so a launch that throws records nothing.
        SizeFormatter.trackEventWithType(this.adapter.context, "202006_side_bar_click", "wallpaper");
        SizeFormatter.trackEventWithType(this.adapter.context, "sidebar_click_items_p", "newwallpaper");
    }
}
