/*
 * Walks a storage tree and sorts what it finds into temp files, log files, empty folders, large
 * files and APK archives, then deletes chosen categories on request. scan() resets the lists,
 * counters and byte totals, loads the installed-app list, and recurses through scanDirectory().
 * scanThumbnails() fills the thumbnail category separately from one fixed folder. Progress and
 * running totals are also written to static fields on CleanJunkFragment as entries are found. The
 * public active flag is read at every step, so clearing it stops recording and ends the descent.
 * cleanType() and cleanAll() delete from the lists that an earlier scan filled.
 */
package app.cleaner.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.solrilor.CleanJunkFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FileScanner {

    /**
     * Each category keeps a list of matched files, a count and a byte total. The scan adds to all
     * three together and the clean methods reset the count and total together.
     */
    public List <File> tempFiles = new ArrayList <> ();
    public int tempCount;
    public long tempSize;

    /**
     * Thumbnail data is filled only by scanThumbnails() and is not reset by scan(), so repeated
     * calls keep appending.
     */
    public List <File> thumbnailFiles = new ArrayList <> ();
    public int thumbnailCount;
    public long thumbnailSize;

    public List <File> logFiles = new ArrayList <> ();
    public int logCount;
    public long logSize;

    public List <File> emptyDirs = new ArrayList <> ();
    public int emptyDirCount;
    public long emptyDirSize;

    public List <File> largeFiles = new ArrayList <> ();
    public int largeFileCount;
    public long largeFileSize;

    private PackageManager packageManager;
    /**
     * APK archives found during the scan. scan() and cleanType(5) empty it, and getSortedApps()
     * reorders it in place.
     */
    private List <ApkInfo> apps = new ArrayList <> ();
    /**
     * Snapshot loaded at the start of scan() and matched by package name against each APK found.
     */
    private List <ApplicationInfo> installedApps;
    private String lowerCaseName;
    /**
     * Holds the root path length while scan() runs, so progress paths are shown relative to the
     * root. It goes back to 0 afterwards, and direct scanDirectory() calls then use another
     * prefix.
     */
    private int rootPathLength;

    /**
     * When this is false, no further entries are recorded and directories are not entered, but
     * anything already collected is kept.
     */
    public boolean active = true;

    public FileScanner(Context context) {

        packageManager = context.getPackageManager();
    }

    /**
     * Climbs while the parent's length() reports 1 and returns the highest directory whose own
     * parent fails that test. Example: for a/b/c where b reports 1 and a does not,
     * cleanEmptyDirs() passes b, a fails the test, and b is deleted instead of c.
     */
    private File findTopEmptyParent(File dir) {

        File parent = dir.getParentFile();

        if (parent.length() == 1)
            return findTopEmptyParent(parent);

        return dir;
    }

    /**
     * Deletes each recorded directory, or the ancestor picked by findTopEmptyParent().
     * File.delete() removes a directory only when it has no entries, and its result is not
     * checked. The counters reset but the list keeps its entries.
     */
    private void cleanEmptyDirs() {

        for (File dir: emptyDirs) {

            if (dir != null) {

                File parent = dir.getParentFile();

                if (parent.length() == 1)
                    dir = findTopEmptyParent(parent);

                // Publishing the name before each delete lets the fragment show which item is
                // being removed.
                CleanJunkFragment.lastDeletedName = dir.getName();

                dir.delete();
            }
        }

        emptyDirCount = 0;
        emptyDirSize = 0;
    }

    /**
     * Deletes every non-null entry in logFiles, then zeroes the count and size while leaving the
     * list itself as it is.
     */
    private void cleanLogs() {

        for (File file: logFiles) {

            if (file != null) {

                CleanJunkFragment.lastDeletedName = file.getName();

                file.delete();
            }
        }

        logCount = 0;
        logSize = 0;
    }

    /**
     * Same pattern as cleanLogs(), applied to tempFiles.
     */
    private void cleanTempFiles() {

        for (File file: tempFiles) {

            if (file != null) {

                CleanJunkFragment.lastDeletedName = file.getName();

                file.delete();
            }
        }

        tempCount = 0;
        tempSize = 0;
    }

    /**
     * Same pattern as cleanLogs(), applied to thumbnailFiles.
     */
    private void cleanThumbnails() {

        for (File file: thumbnailFiles) {

            if (file != null) {

                CleanJunkFragment.lastDeletedName = file.getName();

                file.delete();
            }
        }

        thumbnailCount = 0;
        thumbnailSize = 0;
    }

    /**
     * Any value outside 0 to 5 does nothing. Only the large-file branch re-checks each file and
     * clears its list, and the APK branch deletes no files but only forgets the found archives.
     */
    public void cleanType(int type) {

        if (type == 0) {// Logs.

            cleanLogs();
        } else if (type == 1) {// Empty folders.

            cleanEmptyDirs();
        } else if (type == 2) {// Thumbnails.

            cleanThumbnails();
        } else if (type == 3) {// Temporary files.

            cleanTempFiles();
        } else if (type == 4) {// Large files.

            // The check skips entries that were removed, or turned into directories, since the
            // scan.
            for (File file: largeFiles)
                if (file.isFile() && file.exists()) {

                    CleanJunkFragment.lastDeletedName = file.getName();
                    file.delete();
                }

            largeFiles.clear();
            largeFileCount = 0;
            largeFileSize = 0;
        } else if (type == 5) {// APK list.

            apps.clear();
        }
    }

    /**
     * Covers the four junk categories only; large files and APKs need cleanType(4) and
     * cleanType(5).
     */
    public void cleanAll() {

        cleanThumbnails();
        cleanEmptyDirs();
        cleanLogs();
        cleanTempFiles();
    }

    /**
     * The installed-app list must be loaded before scanDirectory(), because APK matching reads it.
     */
    public void scan(File root) {

        rootPathLength = root.getAbsolutePath().length();

        tempFiles.clear();
        tempCount = 0;
        tempSize = 0;

        emptyDirs.clear();
        emptyDirCount = 0;
        emptyDirSize = 0;

        logFiles.clear();
        logCount = 0;
        logSize = 0;

        largeFiles.clear();
        largeFileCount = 0;
        largeFileSize = 0;

        apps.clear();

        installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        scanDirectory(root);
        // Resetting this makes later direct scanDirectory() calls strip
        // CleanJunkFragment.customPathPrefixLength instead.
        rootPathLength = 0;
    }

    /**
     * Sorts each group largest first and rebuilds apps with installed entries ahead, returning the
     * internal list rather than a copy. Example: installed sizes 5 and 20 with an uninstalled 30
     * give 20, 5, 30.
     */
    public List <ApkInfo> getSortedApps() {

        List <ApkInfo> installedApps = new ArrayList <> (),
            uninstalledApps = new ArrayList <> ();

        for (ApkInfo apkInfo: apps)
            if (apkInfo.isInstalled())// Is installed or not?
                installedApps.add(apkInfo);
            else uninstalledApps.add(apkInfo);

        Collections.sort(installedApps, new SizeComparator());
        Collections.sort(uninstalledApps, new SizeComparator());

        // Installed apps first, then the rest.

        apps.clear();
        apps.addAll(installedApps);
        apps.addAll(uninstalledApps);

        return apps;
    }

    /**
     * Only files directly inside DCIM/.thumbnails under root are collected; subfolders are not
     * entered.
     */
    public void scanThumbnails(File root) {

        File thumb = new File(root.getAbsolutePath() + "/DCIM/.thumbnails");
        // Prefix stripped from each path for the progress text. Example: root /r and file
        // /r/DCIM/.thumbnails/a give /DCIM/.thumbnails/a.
        int length = root.getAbsolutePath().length();

        if (thumb.isDirectory() && thumb.length() > 0) {

            File[] dirlist = thumb.listFiles();

            if (dirlist != null) {

                for (File file: dirlist) {

                    if (file.isFile() && active) {

                        thumbnailFiles.add(file);
                        thumbnailCount++;
                        thumbnailSize += file.length();
                        CleanJunkFragment.tempFileSize += file.length();
                        CleanJunkFragment.currentScanPath = file.getAbsolutePath().substring(length, file.getAbsolutePath().length());
                    }
                }
            }
        }
    }

    /**
     * Files and calls made while inactive return at once, so every unmatched child can be passed
     * straight back in. A directory with no entries is recorded as empty. Otherwise each child is
     * tested by size and name and, if nothing else claims it, recursed into.
     */
    public void scanDirectory(File dir) {

        if (dir.isDirectory() && active) {

            if (rootPathLength > 0)
                CleanJunkFragment.currentScanPath = dir.getAbsolutePath().substring(rootPathLength, dir.getAbsolutePath().length());
            else
                if (CleanJunkFragment.customPathPrefixLength > 0)
                    CleanJunkFragment.currentScanPath = dir.getAbsolutePath().substring(CleanJunkFragment.customPathPrefixLength, dir.getAbsolutePath().length());

            File[] resinkFiles = dir.listFiles();

            // A null listing, such as for an unreadable directory, records nothing.
            if (resinkFiles != null)
                if (resinkFiles.length == 0) {

                    if (active) {

                        CleanJunkFragment.tempFileSize += dir.length();
                        emptyDirs.add(dir);
                        emptyDirCount++;
                        emptyDirSize += dir.length();
                    }
                } else

                    for (int f = 0; f < resinkFiles.length; f++) {

                        lowerCaseName = resinkFiles[f].getName().toLowerCase();

                        // Large means over 10485760 bytes (10 × 1024 × 1024) with a name outside
                        // the temp, log, APK and thumbnail patterns. Such a file also reaches the
                        // final else branch, where the recursive call returns because it is not a
                        // directory.
                        if (resinkFiles[f].isFile() && resinkFiles[f].length() > 10485760L && !lowerCaseName.endsWith(".tmp") && !lowerCaseName.endsWith(".log") && !lowerCaseName.endsWith(".apk") && !lowerCaseName.endsWith(".thumbnails") && !lowerCaseName.startsWith(".thumb")) {

                            if (active) {

                                CleanJunkFragment.bigFileSize += resinkFiles[f].length();
                                largeFiles.add(resinkFiles[f]);
                                largeFileCount++;
                                largeFileSize += resinkFiles[f].length();
                            }
                        }

                        // Names ending in .tmp or .log are recorded whether they are files or
                        // directories, and such directories are not descended into. A name that is
                        // exactly the suffix is skipped.
                        if (resinkFiles[f].getName().toLowerCase().endsWith(".tmp")) {

                            if (!resinkFiles[f].getName().equals(".tmp"))
                                if (active) {

                                    tempFiles.add(resinkFiles[f]);
                                    tempCount++;
                                    tempSize += resinkFiles[f].length();
                                    CleanJunkFragment.tempFileSize += resinkFiles[f].length();
                                }
                        } else if (resinkFiles[f].getName().toLowerCase().endsWith(".log")) {

                            if (!resinkFiles[f].getName().equals(".log"))
                                if (active) {

                                    logFiles.add(resinkFiles[f]);
                                    logCount++;
                                    logSize += resinkFiles[f].length();
                                    CleanJunkFragment.tempFileSize += resinkFiles[f].length();
                                }
                        } else if (resinkFiles[f].getName().toLowerCase().endsWith(".apk") && active) {

                            String filePath = resinkFiles[f].getAbsolutePath();
                            // Archives the package manager cannot parse give null and are skipped
                            // without being sized.
                            PackageInfo info = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);

                            if (info != null) {

                                ApplicationInfo appInfo = info.applicationInfo;
                                String packageName;
                                String name;
                                Drawable icon;
                                String date;
                                long size;
                                boolean resinkInstall = false;

                                // Pointing the source path at the archive lets the label and icon
                                // lookups below read resources from that file.
                                appInfo.publicSourceDir = filePath;
                                packageName = appInfo.packageName;

                                long lastModified = new File(filePath).lastModified();
                                Date d = new Date(lastModified);
                                SimpleDateFormat sdf = new SimpleDateFormat("  yyyy/MM/dd   HH:mm:ss");

                                date = sdf.format(d);
                                name = packageManager.getApplicationLabel(appInfo).toString();
                                size = new File(filePath).length();
                                // The size is counted before the try, so an entry that an
                                // exception later drops still adds to apkFileSize.
                                CleanJunkFragment.apkFileSize += size;

                                try {

                                    icon = packageManager.getApplicationIcon(appInfo);

                                    // Linear match against the list loaded by scan(). Any
                                    // exception in this block, including one from a list that was
                                    // never loaded, silently drops the entry.
                                    for (ApplicationInfo ai: installedApps)
                                        if (packageName.equals(ai.packageName))
                                            resinkInstall = true;

                                    apps.add(new ApkInfo(name, packageName, filePath, size, resinkInstall, icon, date));
                                } catch (Exception ignore) {
                                }
                            }
                        } else
                            scanDirectory(resinkFiles[f]);
                    }
        }
    }


    // Compares application sizes, largest first.

    private class SizeComparator implements Comparator {

        @Override
        public int compare(Object p1, Object p2) {

            // The reversed subtraction puts larger sizes first. Example: sizes 100 and 300 give
            // 300 − 100 = 200, so the second argument sorts ahead.
            return (int) (((ApkInfo) p2).getSize() - ((ApkInfo) p1).getSize());
        }
    }
}
