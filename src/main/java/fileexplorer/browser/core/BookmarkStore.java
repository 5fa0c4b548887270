/*
 * Opens the app-private preferences file "file_bookmarks" once, when built, and keeps that handle
 * for the store's lifetime.
 */
package fileexplorer.browser.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The file browser's bookmarked folders.
 */
public class BookmarkStore {

    private final SharedPreferences prefs;

    public BookmarkStore(Context context) {
        prefs = context.getSharedPreferences("file_bookmarks", Context.MODE_PRIVATE);
    }
}
