/*
 * Copies the app's databases and shared_prefs folders, recursively and file by file, into a named
 * folder under FileUtil's backup root. It also holds two UI helpers: one that builds a rounded
 * rectangle path, and one that shows the locked home screen dialog while marking it open on the
 * Launcher so it is not shown twice.
 */
package com.jallevia.launcher.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

/**
 * Backs up the launcher's data, and the rounded clip path of the blurred and widget panels.
 */
public class BackupUtil {

    /**
     * Copies the app's databases and preference files into the backup folder of that name. A
     * failed copy throws, and the caller removes what was written.
     */
    public static void backupData(Context context, String name) throws IOException {
        // An existing backup folder of the same name is written into, and files already there are
        // overwritten.
        File target = new File(FileUtil.getBaseBackupPath(), name);
        File dataDir = new File(context.getApplicationInfo().dataDir);
        // Databases are copied first; if that throws, the preferences are not copied at all.
        copyDirectory(new File(dataDir, "databases"), new File(target, "databases"));
        copyDirectory(new File(dataDir, "shared_prefs"), new File(target, "shared_prefs"));
    }

    private static void copyDirectory(File from, File to) throws IOException {
        File[] files = from.listFiles();
        // listFiles is null when the source is missing or is not a folder, so nothing is copied
        // and no empty target folder is made.
        if (files == null) {
            return;
        }
        if (!to.isDirectory() && !to.mkdirs()) {
            throw new IOException("Cannot create " + to);
        }
        for (File file : files) {
            File copy = new File(to, file.getName());
            if (file.isDirectory()) {
                copyDirectory(file, copy);
                continue;
            }
            // try-with-resources closes both streams even when a read or write throws; the
            // IOException then leaves the copy half done.
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }

    /**
     * Makes the path a rectangle with rounded corners: the eight radii when given, else the same
     * radius at every corner.
     */
    public static void setRoundPath(Path path, RectF rect, float[] radii, float radius) {
        // Reset first, so a path reused on each draw holds only the newest rectangle.
        path.reset();
        if (radii != null) {
            // radii needs eight values, an x and a y radius for each corner, starting top left and
            // going clockwise.
            path.addRoundRect(rect, radii, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
    }

    /**
     * Tells that the home screen is locked, once: unlocking lets items be dragged again until the
     * lock is set anew.
     */
    public static void showDesktopLockDialog(final Launcher launcher, boolean alreadyOpen) {
        if (alreadyOpen) {
            return;
        }
        // Set before the dialog shows and cleared only on dismiss, which both buttons and a cancel
        // trigger, so the flag stays true exactly while the dialog is up.
        launcher.isAlreadyOpenLockDialog = true;
        new AlertDialog.Builder(launcher)
                .setTitle(R.string.desktop_locked_title)
                .setMessage(R.string.desktop_locked_message)
                .setPositiveButton(R.string.desktop_unlock, (dialog, which) ->
                        SettingData.setDesktopUnLockDesktop(launcher, true))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> launcher.isAlreadyOpenLockDialog = false)
                .show();
    }
}
