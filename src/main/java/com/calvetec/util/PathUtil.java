/*
 * Checks a path string against the file system; null or empty gives false before any file is
 * touched.
 */
package com.calvetec.util;

import android.text.TextUtils;

import java.io.File;

public class PathUtil {

    /**
     * A path can be listed when it names something that exists.
     */
    public static boolean isValid(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
