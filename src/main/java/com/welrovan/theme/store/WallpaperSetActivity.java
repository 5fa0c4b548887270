/*
 * Loads one wallpaper image, either from an online entry or from a local Uri, and lets the slider
 * and the image view drive each other's position. On Set it works out which fraction of the image
 * is visible, fetches the full image on a pool thread, crops that fraction from it and sets the
 * result. The view's image matrix is the shared state: visiblePart inverts it, and the crop is
 * kept in fractions so it carries over from the shown bitmap to a full image of another size. On
 * success the activity reports RESULT_OK and closes.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.jallevia.launcher.theme.store.util.WallpaperUtil;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.progress.DownloadManager;
import com.welrovan.theme.store.progress.MyProgressBar;
import com.welrovan.theme.store.themedata.WallpaperData;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.model.x.launcher.R;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * A wallpaper's page: the image fills the screen height and the slider (or a drag) picks which
 * part of it shows; "Set" makes that part the wallpaper. The image is either an online wallpaper
 * ("wallpaper_data", shown with its download progress, and downloaded in full and kept among the
 * saved wallpapers when set) or a local one (the data Uri). A prime wallpaper is set only for a
 * prime user; others are sent to the prime page.
 */
public class WallpaperSetActivity extends Activity implements SlideButton.SlideListener,
        TransformSetImageView.ProgressListener, View.OnClickListener {
    private TransformSetImageView imageView;
    private SlideButton slideButton;
    private MyProgressBar loading;
    private boolean isPrimeWallpaper;
    /**
     * When present, the online entry wins over uri, both for showing and for setting.
     */
    private WallpaperData wallpaper;
    /**
     * The local image, used only when no online entry came with the intent.
     */
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_set_activity);
        imageView = (TransformSetImageView) findViewById(R.id.wallpaper_image);
        slideButton = (SlideButton) findViewById(R.id.slide_button);
        loading = (MyProgressBar) findViewById(R.id.loading);
        imageView.setProgressListener(this);
        slideButton.setListener(this);
        findViewById(R.id.set_wallpaper).setOnClickListener(this);
        findViewById(R.id.finish_icon).setOnClickListener(this);

        isPrimeWallpaper = getIntent().getBooleanExtra("isPrimeWallpaper", false);
        wallpaper = (WallpaperData) getIntent().getSerializableExtra("wallpaper_data");
        uri = getIntent().getData();
        // With neither extra nothing is loaded, so shownBitmap stays null and Set does nothing.
        if (wallpaper != null) {
            DownloadManager.loadImage(this, wallpaper.uri, imageView, loading);
        } else if (uri != null) {
            loading.setVisibility(View.GONE);
            imageView.setImageBitmap(readLocal(uri));
        }
    }

    private Bitmap readLocal(Uri uri) {
        Pair<InputStream, HttpURLConnection> pair = WallpaperUtil.readWallpaper(this, uri);
        // Without a stream there is no bitmap; a null result leaves the image empty, or makes the
        // set step fail.
        if (pair.first == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(pair.first);
        } finally {
            // The stream is closed after decoding whether or not decoding worked, and any error on
            // close is ignored.
            try {
                pair.first.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The image shown, once it has loaded.
     */
    Bitmap shownBitmap() {
        Drawable drawable = imageView.getDrawable();
        // Null until an image has loaded, or when the drawable is not a bitmap; the Set check
        // relies on this.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * The slider moved: show the matching part of the image.
     */
    public void onImageScrolled(int thumbX, int backgroundWidth) {
        // Turns the thumb position into a 0..1 fraction; for example, a thumb at 150 of a 600
        // range gives 0.25. A zero range is skipped instead of being divided by.
        if (slideButton.maxOffset > 0) {
            imageView.setScale((float) thumbX / slideButton.maxOffset);
        }
    }

    /**
     * The image was dragged: move the slider along.
     */
    public void onSlideProgress(float scale) {
        // The drag fraction goes straight to the slider, which keeps the two controls in step.
        slideButton.setProgress(scale);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finish_icon) {
            finish();
        } else if (v.getId() == R.id.set_wallpaper && shownBitmap() != null) {
            // A prime wallpaper chosen by a non-prime user opens the prime page instead. Nothing
            // is set, even if that page fails to open.
            if (isPrimeWallpaper && !KKStoreTabHostActivity.isPrimeUser(getApplicationContext())) {
                Intent intent = new Intent("com.welrovan.PrimeActivity");
                intent.setPackage(getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            applyWallpaper(visiblePart());
        }
    }

    /**
     * The part of the shown image inside the view, as a rectangle in parts (0..1) of the image;
     * the whole image before the first layout.
     */
    RectF visiblePart() {
        Bitmap shown = shownBitmap();
        // Starts as the view's own bounds in view pixels.
        RectF visible = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        Matrix inverse = new Matrix();
        // A zero width means there has been no layout yet, and a matrix that cannot be inverted
        // cannot map back; both fall back to the whole image.
        if (imageView.getWidth() == 0 || !imageView.getImageMatrix().invert(inverse)) {
            return new RectF(0, 0, 1, 1);
        }
        // Maps the view bounds into bitmap pixels. Example: a 1200x960 bitmap scaled by 2 and
        // shifted 600 left in a 1080x1920 view maps to 300..840 across and 0..960 down.
        inverse.mapRect(visible);
        // Dividing by the bitmap size gives fractions; the example gives 0.25..0.7 across and 0..1
        // down.
        RectF part = new RectF(visible.left / shown.getWidth(), visible.top / shown.getHeight(),
                visible.right / shown.getWidth(), visible.bottom / shown.getHeight());
        // intersect clips the fractions to 0..1; with no overlap at all, the whole image is used.
        return part.intersect(0, 0, 1, 1) ? part : new RectF(0, 0, 1, 1);
    }

    /**
     * Gets the full image (an online one is downloaded and saved), cuts the visible part from it
     * and sets that as the wallpaper.
     */
    private void applyWallpaper(final RectF part) {
        // Stays visible until onPostExecute hides it.
        loading.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                Bitmap full = null;
                try {
                    // The shown bitmap is not reused; the full image is fetched again, and the
                    // fractions apply to it whatever its size. A runtime failure leaves full null.
                    full = wallpaper != null ? WpaperConfigService.downloadBitmap(WallpaperSetActivity.this, Uri.parse(wallpaper.uri))
                            : readLocal(uri);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                if (full == null) {
                    // A missing image ends the task with false, which shows the error message.
                    return false;
                }
                // Each fraction is multiplied by the full size and truncated to whole pixels; with
                // the fractions above and a 4800x3840 image this gives 1200..3360 across and
                // 0..3840 down.
                Rect crop = new Rect((int) (part.left * full.getWidth()), (int) (part.top * full.getHeight()),
                        (int) (part.right * full.getWidth()), (int) (part.bottom * full.getHeight()));
                // A crop with no width or height leaves the full image uncropped.
                if (crop.width() > 0 && crop.height() > 0) {
                    full = Bitmap.createBitmap(full, crop.left, crop.top, crop.width(), crop.height());
                }
                // The size passed along is the cropped image's own size.
                return WallpaperUtils.realSetWallpaper(WallpaperSetActivity.this, full,
                        new PointF(full.getWidth(), full.getHeight()));
            }

            @Override
            protected void onPostExecute(Boolean done) {
                loading.setVisibility(View.GONE);
                // Any failure, including a failed local read, shows the network error message and
                // keeps the page open.
                if (!done) {
                    Toast.makeText(WallpaperSetActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(WallpaperSetActivity.this, R.string.wallpaper_set_done, Toast.LENGTH_SHORT).show();
                    // Tells the calling screen the wallpaper was set, then closes.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
