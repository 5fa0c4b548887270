/*
 * Unpacks every entry of a zip file into an output folder on a background thread and counts the
 * bytes written. Then, on the main thread, it broadcasts that a theme was installed. Both the
 * global broadcast, limited to the app's own package, and the local one are sent whatever the
 * outcome, even when nothing was extracted.
 */
package com.welrovan.theme.store.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded theme zip into its theme folder, then tells the store screens that a theme
 * was installed, both globally and on the local manager.
 */
public class ZipExtractTask extends AsyncTask<Void, Integer, Long> {
    private final File input;
    private final File outputDir;
    private final Context context;

    public ZipExtractTask(String in, String out, Context context) {
        this.input = new File(in);
        // A null output path stays null, which makes unzip write nothing.
        this.outputDir = out == null ? null : new File(out);
        this.context = context;
    }

    @Override
    protected Long doInBackground(Void... params) {
        return unzip();
    }

    @Override
    protected void onPostExecute(Long size) {
        Intent intent = new Intent("com.welrovan.themeaction_installed_theme");
        // setPackage limits the global broadcast to receivers in this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        // The Mine tab listens on the local manager, the other store screens globally.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Entries whose path would leave the folder are skipped. Returns the bytes written.
     */
    private long unzip() {
        if (outputDir == null) {
            return 0;
        }
        long total = 0;
        outputDir.mkdirs();
        try (ZipFile zip = new ZipFile(input)) {
            // The trailing separator stops a sibling folder such as "theme1x" from matching a root
            // of "theme1".
            String root = outputDir.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(outputDir, entry.getName());
                // Canonical paths resolve ".." and links, so an entry named "../x" would land
                // outside the folder and is skipped.
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // An entry can come before its folder entry, so parents are created for each file.
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry);
                     BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        // Counts uncompressed bytes, the size written to disk.
                        total += n;
                    }
                }
            }
        } catch (IOException e) {
            // An error stops the rest of the archive. The bytes already written are returned, and
            // the broadcast still goes out.
            e.printStackTrace();
        }
        return total;
    }
}
