/*
 * Until init runs, storageRoot is null, and FileListAdapter then shows no app label for any
 * folder.
 */
package fileexplorer.browser.core;

import android.content.Context;
import android.os.Environment;

/**
 * Notes the storage root that app folder names in app_dir.db are relative to.
 */
public class DirectoryInit {

    public static String storageRoot;

    public static void init(Context context) {
        storageRoot = Environment.getExternalStorageDirectory().getPath();
    }
}
