/*
 * Returns paths for the primary storage root and for a removable volume found by listing /storage.
 * The instance holds no state; getInstance only creates it on first use.
 */
package com.calvetec.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the storage the junk cleaner scans: the primary external storage, and a removable card
 * mounted under /storage when there is one.
 */
public class StorageHelper {

    private static StorageHelper instance;

    public static StorageHelper getInstance() {
        if (instance == null)
            instance = new StorageHelper();
        return instance;
    }

    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * The first removable storage. With none mounted the list is empty and this throws
     * ArrayIndexOutOfBoundsException, which callers take as "no second storage".
     */
    public StorageInfo getStorageInfo() {
        List<String> paths = new ArrayList<>();
        // listFiles gives null when /storage cannot be read, which leaves the list empty.
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                String name = volume.getName();
                // Skips the emulated primary storage and the self link, plus anything that is
                // unreadable or not a directory.
                if (volume.isDirectory() && volume.canRead() && !name.equals("emulated") && !name.equals("self"))
                    paths.add(volume.getPath());
            }
        }
        String[] found = paths.toArray(new String[0]);
        // With two cards, which one comes first follows listFiles order, which is not sorted.
        return new StorageInfo(found[0]);
    }

    public static class StorageInfo {
        private final String path;

        StorageInfo(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
