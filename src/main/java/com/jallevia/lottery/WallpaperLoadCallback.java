package com.jallevia.lottery;

import com.squareup.picasso.Callback;

/**
 * Only onSuccess marks the wallpaper prize ready. onError leaves it false.
 */
class WallpaperLoadCallback implements Callback {

    private final LotteryActivity activity;

    WallpaperLoadCallback(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {
        activity.prizeReady = true;
    }

}
