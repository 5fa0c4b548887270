/*
 * Holds the footprint effect's image resource ids, which FootprintEffect cycles through one per
 * step; itemType 6 tags it.
 */
package com.tortadex.footprint;

import com.tortadex.LiveEffectItem;

/**
 * Footprints walking across the screen, alternating the images (left foot, right foot).
 */
public class FootPrintItem extends LiveEffectItem {
    private int[] resourceIds;

    public FootPrintItem(int iconRes, int title, String name, int[] resourceIds) {
        super(iconRes, title, name);
        this.resourceIds = resourceIds;
        itemType = 6;
    }

    public FootPrintItem(String name) {
        super(name);
        itemType = 6;
    }

    public int[] getResourceIds() {
        return resourceIds;
    }
}
