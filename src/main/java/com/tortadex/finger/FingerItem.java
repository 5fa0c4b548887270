/*
 * Settings for the finger effect: the style (FingerEffect adds a mark on each move for 0 and a
 * burst on lift for 1), the tint colors and the starting index selected; itemType 10 tags it.
 */
package com.tortadex.finger;

import com.tortadex.LiveEffectItem;

/**
 * Images that follow the finger: style 0 leaves a fading trail of the images, 1 bursts them
 * where the finger lifts. colors tint the trail, starting with colors[selected].
 */
public class FingerItem extends LiveEffectItem {
    private int fingerStyle;
    private int[] resourceIds;
    private int[] colors;
    private int selected;

    /**
     * FingerEffect uses selected as the starting counter for both image and color choice; null
     * colors make its marks untinted and white.
     */
    public FingerItem(int fingerStyle, String name, int[] colors, int selected) {
        super(name);
        this.fingerStyle = fingerStyle;
        this.colors = colors;
        this.selected = selected;
        itemType = 10;
    }

    public FingerItem(String name) {
        super(name);
        itemType = 10;
    }

    public int getFingerStyle() {
        return fingerStyle;
    }

    public void setFingerStyle(int fingerStyle) {
        this.fingerStyle = fingerStyle;
    }

    public int[] getResourceIds() {
        return resourceIds;
    }

    public int[] getColors() {
        return colors;
    }

    public int getSelected() {
        return selected;
    }
}
