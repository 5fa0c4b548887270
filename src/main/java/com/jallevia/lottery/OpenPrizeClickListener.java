/*
 * Opens the store screen for the prize just won: the theme tab with the theme's name, or the
 * wallpaper tab with the wallpaper's name, using the entry showSpinResult selected. A theme prize
 * is checked first. If neither flag is set, the list is empty or the index is still -1, the tap
 * does nothing. Each successful open logs an analytics event tagged with the prize type.
 */
package com.jallevia.lottery;

import android.content.Intent;
import android.view.View;

import app.util3.SizeFormatter;

import com.welrovan.theme.store.KKStoreTabHostActivity;

class OpenPrizeClickListener implements View.OnClickListener{
    private final LotteryActivity activity;

    OpenPrizeClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.themePrize) {
            if (activity.themes.isEmpty() || activity.selectedThemeIndex == -1)
                return;
            Intent intent = KKStoreTabHostActivity.createTabIntent(activity,"THEME");
            intent.putExtra("theme_name",activity.themes.get(activity.selectedThemeIndex).mThemeName);
            activity.startActivity(intent);
            SizeFormatter.trackEventWithType(activity.getApplicationContext(),"jackpot_click_go_show_open_para","theme");
        }else if(activity.wallpaperPrize){
            if (activity.wallpapers.isEmpty() || activity.selectedWallpaperIndex == -1)
                return;
            Intent intent = KKStoreTabHostActivity.createTabIntent(activity,"WALLPAPER");
            intent.putExtra("wallpaper_name",activity.wallpapers.get(activity.selectedWallpaperIndex).WallpaperName);
            activity.startActivity(intent);
            SizeFormatter.trackEventWithType(activity.getApplicationContext(),"jackpot_click_go_show_open_para","wallpaper");
        }
    }
}
