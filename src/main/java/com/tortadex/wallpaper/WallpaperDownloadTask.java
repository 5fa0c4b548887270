/*
 * Installs one live wallpaper in the background: it downloads the zip at the item's URL, passed
 * through the store server setting, unpacks it into the item's effect folder and then records what
 * was installed. Progress counts the bytes read from the download against the content length and
 * is capped at 99 until onPostExecute sends 100 on success. After unpacking, the folder's files
 * are listed in name order. For types 1, 2 and 4 a semicolon-separated list of PNG or MP4 paths is
 * stored, then the version is stored and the item is cached. isInstalled checks the same folder
 * and stored version, so a wallpaper counts as installed only when both agree.
 */
package com.tortadex.wallpaper;

import android.content.Context;
import android.os.AsyncTask;

import com.tortadex.LiveEffectConfig;
import com.tortadex.prefs.AppPrefs;
import com.welrovan.theme.ThemePrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a live wallpaper's zip from the store server and unpacks it into the wallpaper's
 * effect folder. Parallax and video wallpapers get their file list stored; every installed
 * wallpaper joins the user's own list. Reports progress in percent.
 */
public class WallpaperDownloadTask extends AsyncTask<Void, Integer, Boolean> {
    public interface Listener {
        void onProgress(int percent);

        void onInstalled(boolean success);
    }

    private final Context context;
    private final WallpaperItem item;
    private final Listener listener;

    public WallpaperDownloadTask(Context context, WallpaperItem item, Listener listener) {
        // The application context is kept so a task that outlives its screen holds no activity.
        this.context = context.getApplicationContext();
        this.item = item;
        this.listener = listener;
    }

    /**
     * Installed when its folder has files and the stored version is the list's.
     */
    public static boolean isInstalled(Context context, WallpaperItem item) {
        String[] files = new File(LiveEffectConfig.getEffectDir(context, item.getName())).list();
        // list() gives null for a missing folder. A version mismatch, such as stored 2 against
        // list 3, makes the wallpaper count as not installed, so it is downloaded again.
        return files != null && files.length > 0 && AppPrefs.getWallpaperVersion(context, item.getName()) == item.getVersion();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File dir = new File(LiveEffectConfig.getEffectDir(context, item.getName()));
        HttpURLConnection connection = null;
        try {
            // Spaces in the path are escaped as %20 before the URL is built.
            connection = (HttpURLConnection) new URL(ThemePrefs.serverUrl(context, item.getUrl().replace(" ", "%20"))).openConnection();
            connection.setConnectTimeout(15000);
            // getContentLength returns -1 when the server sends no length, and then no progress is
            // published until the end.
            long length = connection.getContentLength();
            unzip(connection.getInputStream(), dir, length);
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException fails the task here, and nothing is recorded for the item.
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        List<String> files = new ArrayList<>();
        String[] names = dir.list();
        if (names != null) {
            // Sorting puts the stored lists in name order, for example layer1.png before
            // layer2.png.
            Arrays.sort(names);
            for (String name : names) {
                files.add(new File(dir, name).getPath());
            }
        }
        int type = item.getType();
        if (type == 1 || type == 2 || type == 4) {
            StringBuilder list = new StringBuilder();
            for (String file : files) {
                // Type 2 keeps .mp4 files and types 1 and 4 keep .png files. For example, two PNG
                // layers give "<dir>/a.png;<dir>/b.png".
                if (type == 2 ? file.endsWith(".mp4") : file.endsWith(".png")) {
                    list.append(list.length() > 0 ? ";" : "").append(file);
                }
            }
            AppPrefs.setWallpaperFileList(context, item.getName(), list.toString());
        }
        // The version and cache entry are written even when the folder is empty. In that case the
        // task still reports failure.
        AppPrefs.setWallpaperVersion(context, item.getName(), item.getVersion());
        LiveEffectConfig.saveWallpaperItemToCache(context, item);
        // Success means the folder held at least one entry after unpacking. The folder is not
        // cleared first, so this counts files from earlier installs too.
        return !files.isEmpty();
    }

    /**
     * Entries whose path would leave the folder are skipped.
     */
    private void unzip(InputStream in, File dir, final long length) throws IOException {
        dir.mkdirs();
        // The trailing separator keeps the prefix check from accepting a sibling folder, such as
        // "<dir>2/x" for "<dir>".
        String root = dir.getCanonicalPath() + File.separator;
        // A one-element array lets the anonymous stream below add to the count, since captured
        // locals must be effectively final.
        final long[] read = {0};
        byte[] buffer = new byte[8192];
        InputStream counting = new FilterInputStream(in) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int n = super.read(b, off, len);
                // Progress is published only when the length is known. For example, 512000 of
                // 1024000 bytes gives 50, and the value never passes 99.
                if (n > 0 && length > 0) {
                    read[0] += n;
                    publishProgress((int) Math.min(99, read[0] * 100 / length));
                }
                return n;
            }
        };
        try (ZipInputStream zip = new ZipInputStream(counting)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // Directory entries are skipped because their folders are made by mkdirs below.
                // Entries whose canonical path falls outside the folder are never written.
                if (entry.isDirectory() || !target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                // Creates the folders that a nested entry such as "layers/a.png" needs.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    // zip.read returns -1 at the end of the current entry, so each file gets only
                    // its own bytes.
                    while ((n = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread for each publishProgress call from the background.
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            // The byte count stops at 99, so 100 is sent only here on success.
            listener.onProgress(100);
        }
        listener.onInstalled(success);
    }
}
