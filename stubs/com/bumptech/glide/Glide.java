package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for Glide 4 (served, but its image-header reader needs androidx.exifinterface, which is
 * not): the loader of the picture picker's thumbnails. It hands pictures on to Picasso and reads
 * video frames itself; see RequestBuilder.
 */
public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
