/*
 * Static helpers that read and write whole files, as UTF-8 text or compressed bitmaps. The writers
 * create missing parent folders first and only print a stack trace on failure, so callers get no
 * sign that a write failed; readString returns "" instead.
 */
package com.tortadex.utils;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * Files of the live wallpaper folders: images, cfg.txt and list JSON.
 */
public class FileUtils {
    /**
     * Creates the parent folder when needed; a null bitmap writes nothing.
     */
    public static void saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 affects lossy formats such as JPEG; lossless PNG ignores it.
            bitmap.compress(format, 95, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's text, or "" when it can't be read.
     */
    public static String readString(String path) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            // readLine strips each line ending, and lines are rejoined with '\n' only between
            // them, so a trailing newline is dropped and "\r\n" endings come back as '\n'.
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        } catch (Exception e) {
            return "";
        }
        return sb.toString();
    }

    public static void writeString(String path, String content) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
