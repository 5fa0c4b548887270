/*
 * Holds a static size lookup that opens an existing file and returns the byte count its stream
 * reports as available, or 0 when the file does not exist.
 */
package com.welrovan.theme.store.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileSizeTask extends AsyncTask<Void, Integer, Long> {
    public static long getFileSize(File f) throws IOException {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        }

        return size;
    }

    @Override
    protected Long doInBackground(Void... params) {
        throw new AbstractMethodError();
    }
}
