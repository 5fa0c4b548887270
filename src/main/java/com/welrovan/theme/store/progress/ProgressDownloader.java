/*
 * Builds an OkHttp client for Picasso's image loads in which every network response body is
 * wrapped so that reading it goes through ProgressSource. The constructor copies the given client
 * and adds a network interceptor. load turns Picasso's URI and network policy into a request, runs
 * it on that client and hands Picasso the body stream. Each wrapped body carries a DownloadTask
 * with the listener and the request URL, so the bytes read can be tied to one image.
 */
package com.welrovan.theme.store.progress;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

/**
 * Picasso's downloader over OkHttp that counts the bytes of each image as they arrive, so the
 * wallpaper page's bar can show how far the download is.
 */
public class ProgressDownloader implements Downloader {
    /**
     * Marks whom the progress goes to.
     */
    public interface ProgressListener {
    }

    /**
     * One image download: the body being read and the URL the progress bars are keyed by.
     */
    static class DownloadTask {
        final ProgressListener listener;
        final ResponseBody responseBody;
        final String key;

        DownloadTask(ProgressListener listener, ResponseBody responseBody, String key) {
            this.listener = listener;
            this.responseBody = responseBody;
            this.key = key;
        }
    }

    private final OkHttpClient client;

    public ProgressDownloader(OkHttpClient client, final ProgressListener listener) {
        // newBuilder keeps the caller's settings and cache. As a network interceptor, this runs
        // only when the network is used, so responses served wholly from cache are not wrapped.
        this.client = client.newBuilder().addNetworkInterceptor(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            // This is the request that reached the network, so after a redirect the key is the
            // final URL.
            final DownloadTask task = new DownloadTask(listener, response.body(), chain.request().url().toString());
            return response.newBuilder().body(new ResponseBody() {
                private BufferedSource source;

                @Override
                public MediaType contentType() {
                    // Type and length pass through unchanged; only reading is redirected.
                    return task.responseBody.contentType();
                }

                @Override
                public long contentLength() {
                    return task.responseBody.contentLength();
                }

                @Override
                public BufferedSource source() {
                    // Created once and cached, so every caller reads the same buffered stream and
                    // each byte passes through ProgressSource once.
                    if (source == null) {
                        source = Okio.buffer(new ProgressSource(task, task.responseBody.source()));
                    }
                    return source;
                }
            }).build();
        }).build();
    }

    /**
     * Follows Picasso's network policy: offline reads only the cache, no-store skips it.
     */
    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        Request.Builder request = new Request.Builder().url(uri.toString());
        // A policy of 0 sets no cache control and leaves OkHttp's normal cache behaviour.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // Offline-only requests are answered from the cache alone. With nothing cached,
                // OkHttp answers 504, which the check below turns into an exception.
                request.cacheControl(CacheControl.FORCE_CACHE);
            } else {
                CacheControl.Builder cache = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    cache.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    cache.noStore();
                }
                request.cacheControl(cache.build());
            }
        }
        okhttp3.Response response = client.newCall(request.build()).execute();
        int code = response.code();
        // For codes of 300 and up, the body is closed so the connection is released, then
        // Picasso's ResponseException is raised with the code.
        if (code >= 300) {
            response.body().close();
            throw new ResponseException(code + " " + response.message(), networkPolicy, code);
        }
        boolean fromCache = response.cacheResponse() != null;
        ResponseBody body = response.body();
        // contentLength is -1 when the server sends no length.
        return new Response(body.byteStream(), fromCache, body.contentLength());
    }

    @Override
    public void shutdown() {
        // Only the disk cache is closed, and an IOException from closing it is ignored.
        if (client.cache() != null) {
            try {
                client.cache().close();
            } catch (IOException ignored) {
            }
        }
    }
}
