/*
 * Runs when Picasso finishes loading a theme preview into themePreview. On success it blurs that
 * bitmap into the wallpaperPreview background, shows it and marks the prize ready. On error it
 * does nothing, so showDialog falls back to no prize.
 */
package com.jallevia.lottery;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Callback;

class ThemeLoadCallback implements Callback {

    private final LotteryActivity activity;

    ThemeLoadCallback(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess() {
        if (activity.themePreview.getDrawable() != null){
            Drawable drawable = activity.themePreview.getDrawable();
            Bitmap bmpSrc = ((BitmapDrawable)drawable).getBitmap();
            if (bmpSrc != null) {
                Utils.PrefsUtil.blurViewBackground(bmpSrc, activity.wallpaperPreview);
                activity.wallpaperPreview.setVisibility(View.VISIBLE);
                activity.prizeReady = true;
            }
        }
    }
}
