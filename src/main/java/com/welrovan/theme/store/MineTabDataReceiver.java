/*
 * Broadcast handler for the Mine tab that uses the intent's action to choose between reloading now
 * and reloading later.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Theme changes mark the Mine pages for a reload on the next start; live wallpaper data changes
 * reload the live wallpaper page at once.
 */
class MineTabDataReceiver extends BroadcastReceiver {
    final MineTabActivity activity;

    MineTabDataReceiver(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // TextUtils.equals accepts a null action, which matches neither name and falls through to
        // the flag.
        if (TextUtils.equals(action, "action_mine_data_change") || TextUtils.equals(action, "action_favorite_data_change")) {
            // The live wallpaper list may not exist yet; then nothing reloads, and the flag is not
            // set either.
            if (activity.liveWallpaperRecycler != null) {
                activity.liveWallpaperRecycler.reload();
            }
            return;
        }
        // Any other action only sets the flag, and the activity acts on it later.
        activity.needsRefresh = true;
    }
}
