/*
 * One category entry: the name and thumbnail URL are fixed when it is built, and the count starts
 * at 0 and goes up through setCount as wallpapers are tallied.
 */
package com.tortadex.category;

/**
 * A live wallpaper category: its name, its first wallpaper's thumbnail and how many it holds.
 */
public class CategoryItem {
    private final String name;
    private final String thumbUrl;
    private int count;

    public CategoryItem(String name, String thumbUrl) {
        this.name = name;
        this.thumbUrl = thumbUrl;
    }

    public String getName() {
        return name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
