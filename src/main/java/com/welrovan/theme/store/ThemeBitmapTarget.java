/*
 * Picasso target for one theme preview page. Each loaded bitmap is stored in the activity's
 * bitmaps list at its position and shown in that page's ImageView. The first page's bitmap is also
 * shrunk, blurred on a background task and set as the download screen's background on the UI
 * thread. Picasso keeps targets weakly, so this object must stay referenced until the load
 * finishes.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.welrovan.theme.store.preview.PreviewPagerAdapter;
import com.midelor.util.TaskRunner;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class ThemeBitmapTarget implements Target {
    final ThemeDownloadActivity activity;
    final int                                            position;
    final PreviewPagerAdapter holder;

    ThemeBitmapTarget(ThemeDownloadActivity activity, int position,
            PreviewPagerAdapter holder) {
        this.activity = activity;
        this.position = position;
        this.holder = holder;
    }

    public void onPrepareLoad(Drawable drawable) {
    }

    /**
     * A failed load changes nothing: the slot keeps its old bitmap and themeUnlocked is not set.
     */
    public void onBitmapFailed(Drawable drawable) {
    }

    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        if (this.position == 0) {
            // blurred, downscaled copy of the first preview becomes the page background
            TaskRunner.runThenCallback(new Runnable() {
                public void run() {
                    // The copy is 1/16 of each side, truncated: a 1080 x 1920 preview gives 67 x
                    // 120, and the canvas scale of 0.0625 draws the full image into it.
                    Bitmap createBitmap = Bitmap.createBitmap((int) (((float) bitmap.getWidth()) / 16.0f),
                            (int) (((float) bitmap.getHeight()) / 16.0f), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(createBitmap);
                    canvas.scale(0.0625f, 0.0625f);
                    Paint paint = new Paint();
                    paint.setFlags(2);
                    canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
                    final Bitmap bitmap1 = Utils.PrefsUtil.blurBitmap(createBitmap, 2, true);
                    // Views may only be changed on the UI thread, so the finished blur is posted
                    // there.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // setBackground exists from API 16; older devices use
                            // setBackgroundDrawable.
                            if (Build.VERSION.SDK_INT >= 16) {
                                activity.downloadRoot.setBackground(new BitmapDrawable(bitmap1));
                            } else {
                                activity.downloadRoot.setBackgroundDrawable(new BitmapDrawable(bitmap1));
                            }
                        }
                    });
                }
            }, null);
        }
        // The bounds check skips positions past the end of the list, so a late load for a shrunk
        // list can't throw.
        if (this.position < this.activity.bitmaps.size()) {
            this.activity.bitmaps.set(this.position, bitmap);
            ImageView view = (ImageView) this.holder.itemViews.get(this.position);
            if (view != null) {
                view.setImageBitmap(bitmap);
            }
        }
        // Set on every successful load, including one whose position was out of range.
        this.activity.themeUnlocked = true;
    }
}
