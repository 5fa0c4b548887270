package com.jallevia.lottery;

import f.i.a.e_2;

/**
 * Only b() marks the wallpaper prize ready. a() leaves it false.
 */
class WallpaperLoadCallback implements e_2 {

    private final LotteryActivity activity;

    WallpaperLoadCallback(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {
        activity.prizeReady = true;
    }

}
