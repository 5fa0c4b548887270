/*
 * Loads a remote image into a TransformSetImageView through one shared Picasso instance, which is
 * built lazily on first use. Its OkHttp client has a size-bounded disk cache and a
 * progress-reporting downloader. Per-URL progress and the progress bar for each URL live in
 * package-visible static maps. A bar's tag records the URL it currently shows, so a finished load
 * only hides a bar that still belongs to that URL.
 */
package com.welrovan.theme.store.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.StatFs;
import android.view.View;

import com.welrovan.theme.store.TransformSetImageView;
import com.model.x.launcher.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class DownloadManager {
    /**
     * Keys are URLs. The WeakHashMap lets an entry drop once nothing else holds its key string.
     */
    static final Map<String, MyProgressBar> bars = Collections.synchronizedMap(new WeakHashMap<String, MyProgressBar>());

    /**
     * Progress per URL starts at 0 when a load begins. 101 is written after a bitmap reaches its
     * matching bar, which puts it above the 100 threshold that loadImage treats as done.
     */
    static final ConcurrentHashMap<String, Integer> progressMap = new ConcurrentHashMap<String, Integer>();
    public static Picasso picasso = null;
    public static final Handler handler = new Handler();

    private static ProgressDownloader.ProgressListener listener;

    public static void loadImage(final Context context,
                                 final String key,
                                 final TransformSetImageView imageView,
                                 final MyProgressBar progressBar) {

        Thread.currentThread().getName();
        // The listener is created once and handed to the downloader when Picasso is first built.
        if (DownloadManager.listener == null) {
            DownloadManager.listener = new DefaultProgressListener();
        }

        if (picasso == null) {
            final ProgressDownloader.ProgressListener downloadListener = DownloadManager.listener;
            final int CACHE_SIZE_LIMITE = 1024 * 1024 * 5; //5M
            final File cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            long cacheSize = CACHE_SIZE_LIMITE;

            try {
                final StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
                // This uses total volume size, not free space. It is widened to long before
                // multiplying so large volumes do not overflow int.
                final long available = (long) statFs.getBlockCount() * statFs.getBlockSize();
                // Target 2% of the total space.
                cacheSize = available / 50;
            } catch (final IllegalArgumentException ignored) {
                cacheSize = CACHE_SIZE_LIMITE;
            }
            // The result is clamped to 5 MB through 50 MB. For example, 2% of a 32 GB volume is
            // about 655 MB, which is cut to 50 MB, while a 100 MB volume gives 2 MB, which is
            // raised to 5 MB.
            cacheSize = Math.max(Math.min(cacheSize, CACHE_SIZE_LIMITE * 10), CACHE_SIZE_LIMITE);

            final Interceptor cacheHeaderInterceptor = new CacheHeaderInterceptor();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.cache(new Cache(cacheDir, cacheSize));
            builder.addNetworkInterceptor(cacheHeaderInterceptor);
            final OkHttpClient client = builder.build();

            final ProgressDownloader downloader = new ProgressDownloader(client, downloadListener);
            if (picasso == null) {
                final Picasso.Builder picassoBuilder = new Picasso.Builder(context);
                picassoBuilder.downloader(downloader);
                picasso = picassoBuilder.build();
            }
        }

        // onBitmapLoaded compares this tag so that a bar reused for another URL is not hidden by
        // an older load.
        progressBar.setTag(R.id.progressBar1, key);
        // A new URL starts at 0, a finished one leaves the bar as it is, and an unfinished one
        // resumes the bar from its stored progress.
        if (progressMap.get(key) == null) {
            progressMap.put(key, 0);
        } else if (progressMap.get(key) >= 100) {
            StringBuilder stringBuilder = new StringBuilder("当前图片下载已经完成");
            stringBuilder.append(progressMap.get(key));
            stringBuilder.toString();
        } else {
            progressBar.setProgress(progressMap.get(key));
        }

        bars.put(key, progressBar);
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Thread.currentThread().getName();
                imageView.setImageBitmap(bitmap);
                if (key.equals(progressBar.getTag(R.id.progressBar1))) {
                    progressMap.put(key, 101);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // do nothing
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // do nothing
            }
        };
        // Picasso holds targets weakly, so keeping the target as the view's tag keeps it reachable
        // until the bitmap arrives.
        imageView.setTag(target);
        try {
            picasso.load(key)
                    .into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
