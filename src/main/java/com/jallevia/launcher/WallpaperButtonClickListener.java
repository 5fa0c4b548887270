/*
 * Click handler for the wallpaper button. Each click schedules a task on the decor view's handler,
 * delayed by Launcher.SCALE_ANIMATION_DELAYED. The task records tracking events. It then opens
 * either the launcher's own wallpaper screen or the system's set-wallpaper chooser, depending on
 * the desktop-style wallpaper setting. Because a new task is built on every click, rapid taps each
 * run the whole sequence.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.view.View;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

import app.util3.SizeFormatter;

class WallpaperButtonClickListener implements View.OnClickListener {
    final Launcher launcher;

    WallpaperButtonClickListener(final Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Each click builds a new Runnable, so removeCallbacks never matches an earlier post; repeated
     * taps each schedule their own action.
     */
    public void onClick(final View view) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The two events before the choice, and the editMode event after it, are sent on
                // every run whatever the setting holds.
                SizeFormatter.trackEventWithType(launcher, "202006_edit_mode_click", "wallpaper");
                SizeFormatter.trackEventWithType(launcher, "edit_mode_click_item_p", "wallpaper");
                final int desktopStyleWallpaper = SettingData.getDesktopStyleWallpaper(launcher);
                // Setting 0 opens the launcher's own wallpaper screen, 1 shows the system chooser;
                // any other value does nothing but still logs the event below.
                if (desktopStyleWallpaper == 0) {
                    launcher.startWallpaper();
                } else if (desktopStyleWallpaper == 1) {
                    // The chooser wraps a plain SET_WALLPAPER intent, so the system lists every
                    // app that handles it, under the launcher's select_wallpaper title.
                    launcher.startActivity(Intent.createChooser(new Intent("android.intent.action.SET_WALLPAPER"),
                            launcher.getString(R.string.select_wallpaper)));
                }
                SizeFormatter.trackEventWithType(launcher.getApplicationContext(), "editMode", "wallpaper");
            }
        };
        // Removing first only cancels this exact instance, which was never posted, so this line
        // has no effect on pending runs.
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(runnable);
        // postDelayed takes milliseconds and runs the task on the decor view's handler, so the
        // wallpaper screen opens after the delay rather than during the click.
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(runnable, Launcher.SCALE_ANIMATION_DELAYED);
    }
}
