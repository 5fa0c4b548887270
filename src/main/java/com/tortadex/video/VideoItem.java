/*
 * Marks a named live effect item as a video wallpaper by giving it item type 12.
 */
package com.tortadex.video;

import com.tortadex.LiveEffectItem;

/**
 * A video wallpaper; the first resource path is the video, played muted in a loop.
 */
public class VideoItem extends LiveEffectItem {
    public VideoItem(String name) {
        super(name);
        itemType = 12;
    }
}
