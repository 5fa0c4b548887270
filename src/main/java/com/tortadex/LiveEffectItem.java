/*
 * Base type of every effect: it stores a name, optional icon and title resources, resource paths,
 * a frame rate and the host id that subclasses put in itemType. The builtIn flag tells apart the
 * two constructors, one for catalogue entries and one for entries known only by name.
 */
package com.tortadex;

/**
 * One live effect: a built-in catalogue entry (icon, title, key) or one read back from a
 * wallpaper's cfg.txt by instance name. The name is the key the settings compare.
 */
public class LiveEffectItem {
    private int iconRes;
    private int title;
    private String name;
    private boolean builtIn;
    private String[] resourcePaths;
    /**
     * Defaults to 30 until setFrameRate changes it.
     */
    private int frameRate = 30;
    /**
     * Stays -1 unless a subclass assigns it, which marks the item as drawing nothing.
     */
    protected int itemType = -1;

    public LiveEffectItem(int iconRes, int title, String name) {
        this.iconRes = iconRes;
        this.title = title;
        this.name = name;
        this.builtIn = true;
    }

    public LiveEffectItem(String name) {
        this.name = name;
        this.builtIn = false;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTitle() {
        return title;
    }

    /**
     * The LiveEffectHost id of the effect that draws this item; -1 for "none".
     */
    public int getItemType() {
        return itemType;
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    public String[] getResourcePaths() {
        return resourcePaths;
    }

    public void setResourcePaths(String[] resourcePaths) {
        this.resourcePaths = resourcePaths;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }
}
