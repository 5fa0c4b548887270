package com.lanbetec.imageselector.entry;

import java.util.ArrayList;

/** The pictures of one folder, or all of them. */
public class Album {
    private final String name;
    private final ArrayList<Image> images;

    public Album(String name) {
        this(name, new ArrayList<Image>());
    }

    public Album(String name, ArrayList<Image> images) {
        this.name = name;
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void addImage(Image image) {
        images.add(image);
    }
}
