/*
 * Holds the photo-particle settings as plain fields whose setters store values unchecked. The
 * defaults give one photo at size 1, with shape 0 (rectangle), edge 0 (none) and random placement.
 * The counting constructor overrides only picCount, and both constructors set itemType to 0.
 */
package com.tortadex.particle;

import com.tortadex.LiveEffectItem;

/**
 * The user's photos floating over the wallpaper: picCount photos at picSize, cut to picShape
 * (0 rectangle, 1 circle), with a white edge when picEdge is 1, placed at random when picRandom.
 */
public class PictureParticleItem extends LiveEffectItem {
    private float picSize = 1f;
    private int picShape;
    private int picEdge;
    /**
     * Starts at 1 so the name-only constructor still yields one photo; setPicCount accepts 0 or
     * negative counts as given.
     */
    private int picCount = 1;
    private boolean picRandom = true;

    public PictureParticleItem(int iconRes, int title, String name, int picCount) {
        super(iconRes, title, name);
        this.picCount = picCount;
        itemType = 0;
    }

    public PictureParticleItem(String name) {
        super(name);
        itemType = 0;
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

    public int getPicEdge() {
        return picEdge;
    }

    public void setPicEdge(int picEdge) {
        this.picEdge = picEdge;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public boolean isPicRandom() {
        return picRandom;
    }

    public void setPicRandom(boolean picRandom) {
        this.picRandom = picRandom;
    }
}
