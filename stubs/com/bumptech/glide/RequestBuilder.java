package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Part of the Glide stand-in: the options of one load, carried out by into(ImageView). A picture
 * goes to Picasso; a video (a video uri of the media store, or a file with a video extension)
 * shows its first frame, read with MediaMetadataRetriever on a thread of its own.
 */
public class RequestBuilder {
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".mkv", ".webm", ".avi", ".dat", ".asf", ".mov",
            ".flv", ".f4v", ".rmvb", ".ts", ".vob", ".wmv", ".3gp"};

    private final Context context;
    private Object model;
    private boolean skipMemoryCache;
    private boolean centerCrop;
    private int width;
    private int height;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder load(File file) {
        model = file;
        return this;
    }

    public RequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestBuilder skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    public RequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    /** Shows the picture at once; Picasso's fade-in is turned off in into. */
    public RequestBuilder dontAnimate() {
        return this;
    }

    public RequestBuilder override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** A smaller first pass is not made: the picture itself is already sampled down. */
    public RequestBuilder thumbnail(float sizeMultiplier) {
        return this;
    }

    public void into(final ImageView view) {
        if (isVideo()) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread("video-frame") {
                @Override
                public void run() {
                    final Bitmap frame = readFirstFrame();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(frame);
                        }
                    });
                }
            }.start();
            return;
        }
        Picasso picasso = Picasso.with(context);
        RequestCreator request = model instanceof Uri ? picasso.load((Uri) model)
                : model instanceof File ? picasso.load((File) model) : picasso.load(new File(String.valueOf(model)));
        request.noFade();
        if (skipMemoryCache) {
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        if (width > 0 && height > 0) {
            request.resize(width, height);
            if (centerCrop) {
                request.centerCrop();
            }
        }
        request.into(view);
    }

    private boolean isVideo() {
        if (model instanceof Uri) {
            return String.valueOf(model).contains("/video/");
        }
        String path = String.valueOf(model).toLowerCase();
        for (String extension : VIDEO_EXTENSIONS) {
            if (path.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private Bitmap readFirstFrame() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (model instanceof Uri) {
                retriever.setDataSource(context, (Uri) model);
            } else {
                retriever.setDataSource(String.valueOf(model));
            }
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
