/*
 * Describes a wave effect with an optional file path and content URI for its background, and both
 * constructors set item type 1.
 */
package com.tortadex.wave;

import android.net.Uri;

import com.tortadex.LiveEffectItem;

/**
 * Touch ripples over a background image; the image is the wallpaper's back.jpg, a picked one, or
 * the system wallpaper.
 */
public class WaveItem extends LiveEffectItem {
    private String imagePath;
    /**
     * WaveEffect tries this before imagePath.
     */
    private Uri imageUri;

    public WaveItem(int iconRes, int title, String name) {
        super(iconRes, title, name);
        itemType = 1;
    }

    public WaveItem(String name, String imagePath) {
        super(name);
        this.imagePath = imagePath;
        itemType = 1;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
