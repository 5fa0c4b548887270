/*
 * Carries the background's image source as a path or a Uri, plus the GL flag and the motion mode,
 * and tags itself with item type 9 so that renderers send it to the background host.
 */
package com.tortadex;

import android.net.Uri;

/**
 * The wallpaper's background image (back.jpg, a picked image or the system wallpaper) and how it
 * moves: 0 still, 1 pan with tilt, 2 perspective tilt, 3 tilt and spin. useGl is set when GL
 * effects share the wallpaper, so the background is drawn by GL too.
 */
public class BackgroundItem extends LiveEffectItem {
    private String imagePath;
    private Uri imageUri;
    private boolean useGl;
    private int bgEffect;

    public BackgroundItem(String imagePath, boolean useGl) {
        super("background");
        this.imagePath = imagePath;
        this.useGl = useGl;
        // 9 is the LiveEffectHost id of the background, the same id that
        // CanvasEffectRenderer.effectIdOf gives every BackgroundItem.
        this.itemType = 9;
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

    public boolean isUseGl() {
        return useGl;
    }

    public int getBgEffect() {
        return bgEffect;
    }

    public void setBgEffect(int bgEffect) {
        this.bgEffect = bgEffect;
    }

    /**
     * Returns the same value as getBgEffect under another name.
     */
    public int getMotionMode() {
        return bgEffect;
    }
}
