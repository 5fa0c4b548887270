/*
 * Builds comparators that put folders before files, compare by the chosen key, and fall back to a
 * case-insensitive name order on ties or for any method not listed.
 */
package fileexplorer.browser.core;

import java.util.Comparator;

/**
 * Orders of a listing, named as the "SortMethod" setting stores them. Folders always come first.
 */
public class FileSortOrder {

    public static final String NAME = "name";
    public static final String SIZE = "size";
    public static final String DATE = "date";
    public static final String TYPE = "type";

    /**
     * NAME has no branch of its own and relies on the name tie-break.
     */
    public Comparator<FileItem> getDefaultComparator() {
        return getComparator(NAME);
    }

    public Comparator<FileItem> getComparator(final String method) {
        return new Comparator<FileItem>() {
            @Override
            public int compare(FileItem a, FileItem b) {
                if (a.directory != b.directory)
                    return a.directory ? -1 : 1;
                int result = 0;
                if (SIZE.equals(method)) {
                    // largest first; folders by their entries
                    result = a.directory ? Integer.compare(b.childCount, a.childCount) : Long.compare(b.size, a.size);
                } else if (DATE.equals(method)) {
                    // newest first
                    result = Long.compare(b.lastModified, a.lastModified);
                } else if (TYPE.equals(method)) {
                    // Files without an extension sort before those that have one, because their
                    // key is empty.
                    result = extension(a.name).compareToIgnoreCase(extension(b.name));
                }
                return result != 0 ? result : a.name.compareToIgnoreCase(b.name);
            }
        };
    }

    private static String extension(String name) {
        // dot > 0 ignores a leading dot, so .nomedia has no extension while photo.tar.gz gives gz.
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1) : "";
    }
}
