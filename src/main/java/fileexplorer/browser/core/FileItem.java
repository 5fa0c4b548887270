/*
 * A plain holder; the adapter and the sorter read childCount only for folders and size only for
 * files.
 */
package fileexplorer.browser.core;

/**
 * One entry of a listed folder.
 */
public class FileItem {
    public String name;
    public long lastModified;
    public boolean directory;
    // entries inside a folder
    public int childCount;
    // bytes of a file
    public long size;
}
