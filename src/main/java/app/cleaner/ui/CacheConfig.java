package app.cleaner.ui;

import com.calvetec.util.StorageHelper;

/**
 * Loading this class stores the storage path from StorageHelper in cachePath.
 */
public class CacheConfig {
    public static String cachePath;

    static {
        cachePath = StorageHelper.getStoragePath();
    }
}
