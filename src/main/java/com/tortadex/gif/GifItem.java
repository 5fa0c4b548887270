/*
 * Holds the settings of one animation effect item, tagged with item type 8, in one of two forms
 * chosen by the constructor used: a single asset path with gifRes true, or parallel arrays of
 * frame resource ids and frame times with gifRes false. Only the getters and setters read or
 * change it, and arrays are stored and returned as given, not copied.
 */
package com.tortadex.gif;

import com.tortadex.LiveEffectItem;

/**
 * An animation: a whole .gif (an asset, or a file once saved) or a sequence of frame images with
 * their times in ms. playMode 1 plays once when touched, 2 loops; position is the cell it sits in
 * on a 3x3 grid, row by row from the top left (0..8).
 */
public class GifItem extends LiveEffectItem {
    /**
     * True only when built with an asset path; the frame constructor and the name-only constructor
     * leave it false, so readers can tell whether assetPath or resourceIds holds the frames.
     */
    private boolean gifRes;
    private String assetPath;
    private int[] resourceIds;
    /**
     * Indexed like resourceIds: frameTimes[k] is the time of frame resourceIds[k].
     */
    private int[] frameTimes;
    private int playMode;
    private boolean loop;
    private int position;

    public GifItem(int iconRes, int title, String name, String assetPath, int playMode, boolean loop, int position) {
        super(iconRes, title, name);
        this.gifRes = true;
        this.assetPath = assetPath;
        this.playMode = playMode;
        this.loop = loop;
        this.position = position;
        itemType = 8;
    }

    public GifItem(int iconRes, int title, String name, int[] resourceIds, int[] frameTimes, int playMode, boolean loop, int position) {
        super(iconRes, title, name);
        this.gifRes = false;
        this.resourceIds = resourceIds;
        this.frameTimes = frameTimes;
        this.playMode = playMode;
        this.loop = loop;
        this.position = position;
        itemType = 8;
    }

    /**
     * Leaves gifRes false, assetPath and both arrays null, and playMode and position 0; loop alone
     * starts true.
     */
    public GifItem(String name) {
        super(name);
        this.loop = true;
        itemType = 8;
    }

    public boolean isGifRes() {
        return gifRes;
    }

    public void setGifRes(boolean gifRes) {
        this.gifRes = gifRes;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public int[] getResourceIds() {
        return resourceIds;
    }

    public int[] getFrameTimes() {
        return frameTimes;
    }

    public void setFrameTimes(int[] frameTimes) {
        this.frameTimes = frameTimes;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public boolean isLoop() {
        return loop;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
