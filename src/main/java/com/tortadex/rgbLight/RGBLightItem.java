/*
 * Holds the marquee settings as plain fields. RgbLightStripEffect keeps the item itself: it
 * rebuilds the outline, colors and stroke width from it only in updateState or on a size change,
 * but reads cycleTime on every draw. The full constructor sets colors, cycle time, border type and
 * width. The name-only one leaves colors null and keeps the defaults: 2500 ms, a 10 px line, 60 px
 * radii and the notch off. Both set itemType 2.
 */
package com.tortadex.rgbLight;

import com.tortadex.LiveEffectItem;

/**
 * A marquee light running round the screen edge through the colors in cycleTime ms. borderType
 * 0 follows the rounded screen corners, 1 a plain rectangle. With the notch on, the line dips
 * round a notch of the given size at the top centre.
 */
public class RGBLightItem extends LiveEffectItem {
    private int[] colors;
    private int cycleTime = 2500;
    /**
     * 0 rounds the corners with topRadius and bottomRadius; any other value, not only 1, makes
     * buildEdge use radius 0.
     */
    private int borderType;
    /**
     * buildEdge also insets the outline by half of this width, e.g. 5 px for the default 10.
     */
    private int borderWidth = 10;
    private int topRadius = 60;
    private int bottomRadius = 60;
    /**
     * The notch is drawn only when this is true and notchTopWidth is above 0; all notch sizes
     * default to 0.
     */
    private boolean notchEnabled;
    /**
     * The notch is centred horizontally. It leaves the top edge half this width left of centre and
     * curves down to half of notchBottomWidth at depth notchHeight.
     */
    private int notchTopWidth;
    private int notchBottomWidth;
    private int notchHeight;
    private int notchTopRadius;
    private int notchBottomRadius;

    public RGBLightItem(int iconRes, int title, String name, int[] colors, int cycleTime, int borderType, int borderWidth) {
        super(iconRes, title, name);
        this.colors = colors;
        this.cycleTime = cycleTime;
        this.borderType = borderType;
        this.borderWidth = borderWidth;
        itemType = 2;
    }

    public RGBLightItem(String name) {
        super(name);
        itemType = 2;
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

    public int getBorderType() {
        return borderType;
    }

    public void setBorderType(int borderType) {
        this.borderType = borderType;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getTopRadius() {
        return topRadius;
    }

    public void setTopRadius(int topRadius) {
        this.topRadius = topRadius;
    }

    public int getBottomRadius() {
        return bottomRadius;
    }

    public void setBottomRadius(int bottomRadius) {
        this.bottomRadius = bottomRadius;
    }

    public boolean isNotchEnabled() {
        return notchEnabled;
    }

    public void setNotchEnabled(boolean notchEnabled) {
        this.notchEnabled = notchEnabled;
    }

    public int getNotchTopWidth() {
        return notchTopWidth;
    }

    public void setNotchTopWidth(int notchTopWidth) {
        this.notchTopWidth = notchTopWidth;
    }

    public int getNotchBottomWidth() {
        return notchBottomWidth;
    }

    public void setNotchBottomWidth(int notchBottomWidth) {
        this.notchBottomWidth = notchBottomWidth;
    }

    public int getNotchHeight() {
        return notchHeight;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    public int getNotchTopRadius() {
        return notchTopRadius;
    }

    public void setNotchTopRadius(int notchTopRadius) {
        this.notchTopRadius = notchTopRadius;
    }

    public int getNotchBottomRadius() {
        return notchBottomRadius;
    }

    public void setNotchBottomRadius(int notchBottomRadius) {
        this.notchBottomRadius = notchBottomRadius;
    }
}
