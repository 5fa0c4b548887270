/*
 * Marks a parallax item with item type 11; it adds no fields, so all of its data comes from
 * LiveEffectItem.
 */
package com.tortadex.parallax;

import com.tortadex.LiveEffectItem;

/**
 * A 3D parallax wallpaper: its resource paths are layer images, each followed by its mask, back
 * to front. A file name "name_sx_sy.png" gives the layer's shift per unit of tilt.
 */
public class ParallaxItem extends LiveEffectItem {
    public ParallaxItem(String name) {
        super(name);
        itemType = 11;
    }
}
