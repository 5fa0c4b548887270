package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jallevia.launcher.theme.store.util.WallpaperUtil;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.themedata.WallpaperData;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.model.x.launcher.R;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * A wallpaper's page: the image fills the screen height and the slider (or a drag) picks which
 * part of it shows; "Set" makes that part the wallpaper. The image is either an online wallpaper
 * ("wallpaper_data", downloaded and kept among the saved wallpapers) or a local one (the data
 * Uri). A prime wallpaper is set only for a prime user; others are sent to the prime page.
 */
public class WallpaperSetActivity extends Activity implements SlideButton.SlideListener,
        TransformSetImageView.ProgressListener, View.OnClickListener {
    private TransformSetImageView imageView;
    private SlideButton slideButton;
    private ProgressBar loading;
    private boolean isPrimeWallpaper;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_set_activity);
        imageView = (TransformSetImageView) findViewById(R.id.wallpaper_image);
        slideButton = (SlideButton) findViewById(R.id.slide_button);
        loading = (ProgressBar) findViewById(R.id.loading);
        imageView.setProgressListener(this);
        slideButton.setListener(this);
        findViewById(R.id.set_wallpaper).setOnClickListener(this);
        findViewById(R.id.finish_icon).setOnClickListener(this);

        isPrimeWallpaper = getIntent().getBooleanExtra("isPrimeWallpaper", false);
        final WallpaperData wallpaper = (WallpaperData) getIntent().getSerializableExtra("wallpaper_data");
        final Uri uri = getIntent().getData();
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    if (wallpaper != null) {
                        return WpaperConfigService.downloadBitmap(WallpaperSetActivity.this, Uri.parse(wallpaper.uri));
                    }
                    if (uri != null) {
                        Pair<InputStream, HttpURLConnection> pair = WallpaperUtil.readWallpaper(WallpaperSetActivity.this, uri);
                        if (pair.first != null) {
                            Bitmap result = BitmapFactory.decodeStream(pair.first);
                            pair.first.close();
                            return result;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                loading.setVisibility(View.GONE);
                if (result == null) {
                    Toast.makeText(WallpaperSetActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                bitmap = result;
                imageView.setImageBitmap(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The slider moved: show the matching part of the image.
     */
    public void onImageScrolled(int thumbX, int backgroundWidth) {
        if (slideButton.maxOffset > 0) {
            imageView.setScale((float) thumbX / slideButton.maxOffset);
        }
    }

    /**
     * The image was dragged: move the slider along.
     */
    public void onSlideProgress(float scale) {
        slideButton.setProgress(scale);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finish_icon) {
            finish();
        } else if (v.getId() == R.id.set_wallpaper && bitmap != null) {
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
            setWallpaper(visiblePart());
        }
    }

    /**
     * The part of the bitmap inside the view, or the whole bitmap before the first layout.
     */
    Bitmap visiblePart() {
        Matrix inverse = new Matrix();
        if (imageView.getWidth() == 0 || !imageView.getImageMatrix().invert(inverse)) {
            return bitmap;
        }
        RectF visible = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        inverse.mapRect(visible);
        Rect crop = new Rect();
        visible.round(crop);
        if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    private void setWallpaper(final Bitmap wallpaper) {
        loading.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return WallpaperUtils.realSetWallpaper(WallpaperSetActivity.this, wallpaper,
                        new PointF(wallpaper.getWidth(), wallpaper.getHeight()));
            }

            @Override
            protected void onPostExecute(Boolean done) {
                loading.setVisibility(View.GONE);
                if (done) {
                    Toast.makeText(WallpaperSetActivity.this, R.string.wallpaper_set_done, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
