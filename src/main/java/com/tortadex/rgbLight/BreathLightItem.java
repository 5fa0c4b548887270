/*
 * Holds the breathing-light settings. RgbLightEffect.setItem copies them into its own fields once,
 * so setter calls made afterwards don't reach a running effect. Both constructors set itemType 3,
 * and the name-only one leaves colors null.
 */
package com.tortadex.rgbLight;

import com.tortadex.LiveEffectItem;

/**
 * A glow along the screen edges that fades in and out through the colors, once per cycleTime ms.
 * breathWidth is the glow's width in px, breathHeight its strength (0..1).
 */
public class BreathLightItem extends LiveEffectItem {
    private int[] colors;
    private int cycleTime = 3000;
    private int breathWidth = 40;
    /**
     * RgbLightEffect uses this as its scale: the glow width is breathWidth × (0.5 + breathHeight)
     * × brightness, so the default 0.5 gives exactly breathWidth, 40 px, at the peak.
     */
    private float breathHeight = 0.5f;

    public BreathLightItem(int iconRes, int title, String name, int[] colors) {
        super(iconRes, title, name);
        this.colors = colors;
        itemType = 3;
    }

    public BreathLightItem(String name) {
        super(name);
        itemType = 3;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int getCycleTime() {
        return cycleTime;
    }

    public void setCycleTime(int cycleTime) {
        this.cycleTime = cycleTime;
    }

    public int getBreathWidth() {
        return breathWidth;
    }

    public void setBreathWidth(int breathWidth) {
        this.breathWidth = breathWidth;
    }

    public float getBreathHeight() {
        return breathHeight;
    }

    public void setBreathHeight(float breathHeight) {
        this.breathHeight = breathHeight;
    }
}
