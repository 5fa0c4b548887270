/*
 * Holds one media-store entry's path, time, name, duration and content Uri, all fixed at
 * construction, plus a selection flag that the image selector can change.
 */
package com.lanbetec.imageselector.entry;

import android.net.Uri;

/** A picture or video of the phone's media store. */
public class Image {
    private final String path;
    private final long time;
    private final String name;
    private final long duration;
    private final Uri uri;
    /**
     * The only mutable field: it starts false and changes only through setSelected, so the same
     * Image is toggled in place as the user picks.
     */
    private boolean selected;

    /** duration is the length of a video in milliseconds; pictures have 1. */
    public Image(String path, long time, String name, long duration, Uri uri) {
        this.path = path;
        this.time = time;
        this.name = name;
        this.duration = duration;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
