/*
 * Manages the store's wallpaper folder through a static root path, which init or ensureDirectories
 * fill from the theme folder when nothing else has set it. Every path is built by appending to
 * wallpaperRoot, so the root must end with a separator. readConfigFile returns the saved online
 * list as text, and parseWallpapers turns it into WallpaperData entries. Each entry's thumbPath
 * points into thumb/, where saveNetBitmap writes thumbnails and listThumbFiles finds them.
 */
package com.welrovan.theme.store.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.welrovan.theme.store.themedata.WallpaperData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The store's wallpaper folder: saved wallpapers are wallpaperRoot/name.jpg with a thumbnail in
 * wallpaperRoot/thumb/name.png, and the online list is wallpaperRoot/wallpaper_cfg_new.
 */
public class WallpaperFiles {
    public static String wallpaperRoot;

    /** Thumbnails below this size are broken downloads. */
    private static final long MIN_THUMB_BYTES = 100;

    /**
     * Falls back to the theme folder when the store has not set the root yet.
     */
    public static void init() {
        // Only an empty root is replaced, so a root set earlier keeps its value.
        if (TextUtils.isEmpty(wallpaperRoot)) {
            wallpaperRoot = FileUtils.themeDirName + "wallpaper/";
        }
        ensureDirectories();
    }

    public static void ensureDirectories() {
        if (TextUtils.isEmpty(wallpaperRoot)) {
            wallpaperRoot = FileUtils.themeDirName + "wallpaper/";
        }
        // mkdirs also creates the root itself, and does nothing when the folders already exist.
        new File(wallpaperRoot, "thumb").mkdirs();
        new File(wallpaperRoot, "Cache").mkdirs();
    }

    /**
     * Thumbnail paths, newest first.
     */
    public static List<String> listThumbFiles() {
        List<String> paths = new ArrayList<>();
        if (TextUtils.isEmpty(wallpaperRoot)) {
            return paths;
        }
        // listFiles gives null when the folder is missing or unreadable, which is handled as an
        // empty list.
        File[] files = new File(wallpaperRoot, "thumb").listFiles();
        if (files == null) {
            return paths;
        }
        // Descending lastModified puts the most recently written file first.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            // Only regular .png files count; anything else in thumb is left out.
            if (file.isFile() && file.getName().endsWith(".png")) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    public static void deleteWallpaper(String fileName) {
        // fileName is appended to the root as given, so it must be relative to it.
        FileUtils.deleteFile(wallpaperRoot + fileName);
    }

    public static void deleteThumb(String fileName) {
        FileUtils.deleteFile(wallpaperRoot + "thumb/" + fileName);
    }

    /**
     * True when the file is there and usable; a file too small to be an image is deleted.
     */
    public static boolean deleteIfTiny(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        // For example, a 60-byte file is deleted and reported false, while a 100-byte one is kept.
        if (file.length() < MIN_THUMB_BYTES) {
            file.delete();
            return false;
        }
        return true;
    }

    /**
     * Keeps a downloaded wallpaper: the image as base.jpg and a thumbnail as thumb/fileName.
     */
    public static void saveNetBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null || TextUtils.isEmpty(fileName)) {
            return;
        }
        ensureDirectories();
        int dot = fileName.lastIndexOf('.');
        // The part after the last dot is dropped for the full image, so "sea.png" is saved as
        // sea.jpg and thumb/sea.png. A name with no dot, or whose only dot is its first character,
        // is kept whole.
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        save(bitmap, new File(wallpaperRoot, base + ".jpg"), Bitmap.CompressFormat.JPEG);
        int thumbWidth = 240;
        // The thumbnail is 240 px wide, with the height scaled to keep the aspect ratio: 1080x1920
        // gives 1920*240/1080 = 426. The max calls keep the height at least 1 and avoid dividing
        // by 0.
        int thumbHeight = Math.max(1, bitmap.getHeight() * thumbWidth / Math.max(1, bitmap.getWidth()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true);
        save(thumb, new File(wallpaperRoot + "thumb", fileName), Bitmap.CompressFormat.PNG);
    }

    private static void save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 affects the JPEG; PNG is lossless and ignores it. Failures are printed
            // and the caller is not told.
            bitmap.compress(format, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The online list the config service saved, or "" before the first download.
     */
    public static String readConfigFile(Context context) {
        if (TextUtils.isEmpty(wallpaperRoot)) {
            // Reading can happen before anything has called init, so the root is filled here too.
            init();
        }
        File file = new File(wallpaperRoot + "/wallpaper_cfg_new");
        if (!file.exists()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            // readLine drops the line breaks, so the lines are joined with nothing between them.
            // An error partway through returns the text read so far.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Reads {"wallpapers":[{"wallpaper_name","wallpaper_url","wallpaper_preview_url",
     * "wallpaper_category","recommend"}]}; list order is the sort order.
     */
    public static ArrayList<WallpaperData> parseWallpapers(String config) {
        ArrayList<WallpaperData> list = new ArrayList<>();
        // Null or blank text, such as the "" that readConfigFile returns before the first
        // download, yields an empty list.
        if (config == null || config.trim().isEmpty()) {
            return list;
        }
        try {
            // A missing "wallpapers" key or malformed JSON throws and is caught below. Entries
            // read before a bad one stay in the list.
            JSONArray array = new JSONObject(config).getJSONArray("wallpapers");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                WallpaperData data = new WallpaperData();
                // optString gives "" for a missing field. recommend counts only when it is exactly
                // 1.
                data.wallpaperName = obj.optString("wallpaper_name");
                data.uri = obj.optString("wallpaper_url");
                data.thumbUri = obj.optString("wallpaper_preview_url");
                data.category = obj.optString("wallpaper_category");
                data.isChecked = obj.optInt("recommend") == 1;
                data.sortOrder = i;
                // Built from the name plus .png, this is the same path saveNetBitmap writes when
                // given name + ".png".
                data.thumbPath = wallpaperRoot + "thumb/" + data.wallpaperName + ".png";
                list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
