package app.cleaner.ui;

import com.calvetec.util.StorageHelper;

/**
 * Loading this class asks StorageHelper for the storage path, but the result is not stored, so
 * cachePath stays null here.
 */
public class CacheConfig {
    public static String cachePath;

    static {
        StorageHelper.getStoragePath();
    }
}
