/*
 * Holds a bounce item's image resource and a quality number, which setQuality parses from text;
 * itemType 4 tags it.
 */
package com.tortadex.blooba;

import android.text.TextUtils;

import com.tortadex.LiveEffectItem;

/**
 * A soft ball (the image) that wobbles when touched and bounces off the screen edges. Quality 0
 * ("low") moves the outline with fewer points than 1 ("high").
 */
public class WaterDropItem extends LiveEffectItem {
    private int resourceId;
    private int quality;

    public WaterDropItem(int iconRes, int title, String name, int resourceId, String quality) {
        super(iconRes, title, name);
        this.resourceId = resourceId;
        setQuality(quality);
        itemType = 4;
    }

    /**
     * This constructor leaves resourceId and quality at 0.
     */
    public WaterDropItem(String name) {
        super(name);
        itemType = 4;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * Takes "low", "high" or the number a saved config holds.
     */
    public void setQuality(String quality) {
        // "high" gives 1; "low", null or empty give 0. Any other text is parsed as an integer
        // after trimming, so " 2 " gives 2 and "medium" falls back to 0.
        if (TextUtils.equals("high", quality)) {
            this.quality = 1;
        } else if (TextUtils.equals("low", quality) || TextUtils.isEmpty(quality)) {
            this.quality = 0;
        } else {
            try {
                this.quality = Integer.parseInt(quality.trim());
            } catch (NumberFormatException e) {
                this.quality = 0;
            }
        }
    }
}
