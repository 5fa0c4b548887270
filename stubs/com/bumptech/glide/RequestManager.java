package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;

/** Part of the Glide stand-in: starts a load of a uri, a path or a file. */
public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** A load whose model is set next, by RequestBuilder.load. */
    public RequestBuilder asBitmap() {
        return new RequestBuilder(context, null);
    }

    public RequestBuilder load(Uri uri) {
        return new RequestBuilder(context, uri);
    }

    public RequestBuilder load(String path) {
        return new RequestBuilder(context, path);
    }

    /** A Uri, a File or a path. */
    public RequestBuilder load(Object model) {
        return new RequestBuilder(context, model);
    }
}
