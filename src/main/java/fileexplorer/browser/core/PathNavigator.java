/*
 * Holds the current folder path and pushes it to the host: refresh writes it into the path bar and
 * asks the host to list it, while open and up change the path and then refresh. The root only
 * bounds up. Paths are joined and split with File, and every listing gets the same FileSortOrder
 * instance.
 */
package fileexplorer.browser.core;

import android.view.View;
import android.widget.TextView;

import com.model.x.launcher.R;

import java.io.File;

/**
 * Keeps the folder the browser shows, below a root it doesn't leave, and the path bar with its
 * up button.
 */
public class PathNavigator implements View.OnClickListener {

    private final FileBrowserHost host;
    private final FileSortOrder sortOrder = new FileSortOrder();
    /**
     * Stays the filesystem root until setRootPath is called.
     */
    private String rootPath = "/";
    private String currentPath;

    /**
     * The up button is wired only if the host's screen has one.
     */
    public PathNavigator(FileBrowserHost host) {
        this.host = host;
        View up = host.findView(R.id.path_up);
        if (up != null)
            up.setOnClickListener(this);
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /**
     * Without a path the browser starts at the root.
     */
    public void setCurrentPath(String path) {
        this.currentPath = path != null ? path : rootPath;
    }

    public void refresh() {
        TextView pathView = (TextView) host.findView(R.id.current_path);
        if (pathView != null)
            pathView.setText(currentPath);
        host.navigateTo(currentPath, sortOrder);
    }

    /**
     * Files are ignored; a folder's new path is the current path joined with its name.
     */
    public void open(FileItem item) {
        if (item.directory) {
            setCurrentPath(new File(currentPath, item.name).getPath());
            refresh();
        }
    }

    /**
     * Goes to the parent folder; false at the root.
     */
    public boolean up() {
        // Compared as File objects, so a trailing slash on either path doesn't prevent the match.
        // With root /sdcard, going up from /sdcard/DCIM moves to /sdcard, and the next up returns
        // false.
        if (currentPath == null || new File(currentPath).equals(new File(rootPath)))
            return false;
        String parent = new File(currentPath).getParent();
        // getParent is null at the filesystem root itself.
        if (parent == null)
            return false;
        setCurrentPath(parent);
        refresh();
        return true;
    }

    @Override
    public void onClick(View v) {
        up();
    }
}
