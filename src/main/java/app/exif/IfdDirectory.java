/*
 * Holds one directory's id and its tags keyed by tag id. Two directories are equal only when both
 * the id and the whole tag map match, and hashCode combines the same two parts so it agrees with
 * equals.
 */
package app.exif;

import java.util.HashMap;
import java.util.Map;

/**
 * The tags of one image file directory, by tag id.
 */
class IfdDirectory {
    private final int id;
    private final Map<Short, ExifTag> tags = new HashMap<>();

    IfdDirectory(int id) {
        this.id = id;
    }

    int getId() {
        return id;
    }

    ExifTag getTag(short tag) {
        return tags.get(tag);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IfdDirectory && ((IfdDirectory) o).id == id && ((IfdDirectory) o).tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return id * 31 + tags.hashCode();
    }
}
