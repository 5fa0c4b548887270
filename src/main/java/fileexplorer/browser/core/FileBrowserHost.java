/*
 * Gives PathNavigator the views, context and listing call it needs without tying it to a screen
 * class; refresh calls navigateTo and ignores its result.
 */
package fileexplorer.browser.core;

import android.content.Context;
import android.view.View;

/**
 * The screen a PathNavigator and FileListAdapter work in.
 */
public interface FileBrowserHost {

    View findView(int id);

    Context getContext();

    void notifyAdapterChanged();

    /**
     * Lists the folder at path in the given order; false when it is no folder.
     */
    boolean navigateTo(String path, FileSortOrder sortOrder);
}
