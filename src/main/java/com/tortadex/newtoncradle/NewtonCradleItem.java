/*
 * Holds the settings of a Newton's cradle item, tagged item type 7. picSize multiplies the ball
 * radius in the effect and picShape chooses a circle or a rounded square; both change only through
 * their setters.
 */
package com.tortadex.newtoncradle;

import com.tortadex.LiveEffectItem;

/**
 * A Newton's cradle of five balls; the balls show the user's pictures when given, at picSize,
 * cut as picShape (0 circle, 1 rounded square).
 */
public class NewtonCradleItem extends LiveEffectItem {
    private float picSize = 1f;
    private int picShape;

    public NewtonCradleItem(int iconRes, int title, String name) {
        super(iconRes, title, name);
        itemType = 7;
    }

    public NewtonCradleItem(String name) {
        super(name);
        itemType = 7;
    }

    public float getPicSize() {
        return picSize;
    }

    public void setPicSize(float picSize) {
        this.picSize = picSize;
    }

    public int getPicShape() {
        return picShape;
    }

    public void setPicShape(int picShape) {
        this.picShape = picShape;
    }
}
