/*
 * Holds a particle effect's settings as plain state, filled by constructors or setters and read
 * back by getters with no checks or copying in between. The two full constructors match the two
 * layouts: a single total count, or per-group count and image arrays; the other layout's fields
 * keep their defaults (0 or null). The name-only constructor leaves every array null. Every
 * constructor sets itemType to 0.
 */
package com.tortadex.particle;

import com.tortadex.LiveEffectItem;

/**
 * Falling or floating images. Either a total count spread over the images (resourceNum), or
 * groups: group g shows resourceNums[g] particles of image resourceMoves[g], drawn in the order
 * of drawOrderTypes when given.
 */
public class ParticleItem extends LiveEffectItem {
    private int[] resourceIds;
    private int resourceNum;
    /**
     * Read in step with resourceMoves, since group g uses index g of each, so the two arrays need
     * one entry per group.
     */
    private int[] resourceNums;
    private int[] resourceMoves;
    private int[] drawOrderTypes;
    private String config = "";
    private int blendFunc;

    public ParticleItem(int iconRes, int title, int[] resourceIds, String name, int resourceNum) {
        super(iconRes, title, name);
        // The array is stored by reference, so later writes to it by the caller show up here.
        this.resourceIds = resourceIds;
        this.resourceNum = resourceNum;
        itemType = 0;
    }

    public ParticleItem(int iconRes, int title, int[] resourceIds, String name, int[] resourceNums, int[] resourceMoves) {
        super(iconRes, title, name);
        this.resourceIds = resourceIds;
        this.resourceNums = resourceNums;
        this.resourceMoves = resourceMoves;
        itemType = 0;
    }

    public ParticleItem(String name) {
        super(name);
        itemType = 0;
    }

    public int[] getResourceIds() {
        return resourceIds;
    }

    public int getResourceNum() {
        return resourceNum;
    }

    public void setResourceNum(int resourceNum) {
        this.resourceNum = resourceNum;
    }

    public int[] getResourceNums() {
        return resourceNums;
    }

    public void setResourceNums(int[] resourceNums) {
        this.resourceNums = resourceNums;
    }

    public int[] getResourceMoves() {
        return resourceMoves;
    }

    public void setResourceMoves(int[] resourceMoves) {
        this.resourceMoves = resourceMoves;
    }

    public int[] getDrawOrderTypes() {
        return drawOrderTypes;
    }

    public void setDrawOrderTypes(int[] drawOrderTypes) {
        this.drawOrderTypes = drawOrderTypes;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public int getBlendFunc() {
        return blendFunc;
    }

    public void setBlendFunc(int blendFunc) {
        this.blendFunc = blendFunc;
    }
}
