/*
 * Static helpers that delete one file or a whole directory tree, ignoring every failure, and check
 * whether a non-null path exists; also holds a shared theme directory name.
 */
package com.welrovan.theme.store.util;

import java.io.File;

public class FileUtils {
    public static String themeDirName = "/.ThemePlay/";

    public static void deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            file.delete();
        } catch (Exception e) {
        }
    }

    public static void deleteDirectory(String directoryPath) {
        try {
            File dir;
            try {
                dir = new File(directoryPath);
                if (!dir.exists()) return;
            } catch (Exception e) {
                return;
            }

            try {
                File[] files = new File(directoryPath).listFiles();

                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if (file.isFile()) {
                            file.delete();
                        } else {
                            // Subdirectories are emptied by recursion first, because a directory
                            // delete only succeeds once it is empty.
                            deleteDirectory(file.getAbsolutePath());
                        }
                    }
                }
            } catch (Exception e) {
            }

            // This runs even if listing failed, in which case the delete of a non-empty directory
            // just fails silently.
            dir.delete();
        } catch (Exception e) {
        }
    }

    public static boolean isValidPath(String path) {
        if (path == null) {//传入参数为空
            return false;
        }
        return new File(path).exists();
    }
}
