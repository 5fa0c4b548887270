/*
 * Moves theme and launcher data from the old shared external-storage folders into storage the
 * launcher owns, once, after an upgrade from an older build. The move runs on a background task
 * and copies directories recursively. It deletes the old launcher folder only after a size check
 * shows that every file arrived. The path helpers build every location from
 * LauncherApplication.ROOT_PATH or the SD card path. A separate reader unzips a bundled asset and
 * returns the JSON keys listed for the user's country.
 */
package com.jallevia.launcher.util;

import Utils.PrefsUtil;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.midelor.util.ResultCallback;
import com.midelor.util.TaskRunner;
import com.jallevia.cropper.geometry.NotificationListenerUtil;
import com.jallevia.launcher.LauncherApplication;
import com.jallevia.launcher.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class FileUtil {
    
    public static final String DATA_LAUNCHER_PATH
            = Environment.getDataDirectory() + "/data/";

    /**
     * Runs at most once per install: the preference flag is set only after a copy is scheduled.
     * While no copy is needed, or storage permission is missing, the method writes nothing and
     * checks again on every call.
     */
    public static void checkMigrate11(Activity activity) {
        boolean show_migrate_android_11 = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("migrate_android_11", false);
        if (show_migrate_android_11) {
            return;
        }

        // Without external storage permission the old folders cannot be read, so nothing is
        // scheduled and the flag stays unset for a later try.
        if (NotificationListenerUtil.hasExternalStoragePermission(activity)) {

            boolean check = false;

            // A stored version of -1 means no earlier version was recorded, so a fresh install
            // never migrates. Example: stored 70 and current 80 on a build where
            // Utilities.IS_X_LAUNCHER is true gives 70 <= 76, so check becomes true.
            int localVersion = PreferenceManager.getDefaultSharedPreferences(activity).getInt("key_primary_version", -1);
            int version = AppUtil.getVersionCode(activity);

            if (localVersion > 0 && localVersion < version) {
                //from old version to new version
                if (Utilities.IS_X_LAUNCHER && localVersion <= 76) {
                    check = true;
                } else if (activity.getPackageName().equals("com.welrovan.os.launcher") && localVersion <= 44) {
                    check = true;
                } else if (Utilities.IS_OS14_LAUNCHER && localVersion <= 19) {
                    check = true;
                } else if (Utilities.IS_CREATIVE_LAUNCHER && localVersion <= 66) {
                    check = true;
                } else if (Utilities.IS_S10_LAUNCHER && localVersion <= 72) {
                    check = true;
                } else if (Utilities.IS_S20_LAUNCHER && localVersion <= 11) {
                    check = true;
                }
            }

            if (check) {
                // The copy and delete run off the calling thread through TaskRunner, and the
                // result callback below is empty, so the caller never learns whether the copy
                // finished.
                TaskRunner.runThenCallback(new Runnable() {

                    @Override
                    public void run() {
                        // Shared storage may be unavailable; the whole copy is then skipped.
                        if (Environment.getExternalStorageDirectory() == null) {
                            return;
                        }
                        // Copy theme resource.
                        String sRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ThemePlay/";
                        File out = activity.getExternalFilesDir(null);
                        // getExternalFilesDir returns null when app-specific external storage
                        // cannot be reached, so nothing is copied.
                        if (out == null) {
                            return;
                        }
                        String themeDir = out.getPath() + "/.ThemePlay/";
                        File source = new File(sRootPath);
                        File target = new File(themeDir);
                        try {
                            // The theme folder is copied but never deleted from its old place, and
                            // any failure is ignored so that the launcher copy below still runs.
                            copyFile(source, target);
                        } catch (Exception e) {
                        }

                        // Copy launcher resource.
                        String dispString = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + File.separator + "/launcher_k" + File.separator;
                        // The launcher data goes to getBasePath(), so the target depends on
                        // LauncherApplication.ROOT_PATH being set before this task runs.
                        String dispPath = getBasePath();

                        File dispGirl = new File(dispString);
                        File dispGirlThem = new File(dispPath);
                        try {
                            if (dispGirl.exists()) {
                                copyFile(dispGirl, dispGirlThem);
                                // The old launcher_k folder is deleted only when every file
                                // reached the target with its full length.
                                if (isCopied(dispGirl, dispGirlThem)) {
                                    deleteFolder(dispString);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new ResultCallback() {
                    @Override
                    public void back(String s, int code) {

                    }
                });

                // commit writes the flag at once, right after scheduling, so a later call returns
                // early even while the copy is still running.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("migrate_android_11", true).commit();
            }
        }
    }

    /**
     * Compares trees by names and sizes only, not by content. Example: a source folder holding
     * a.txt of 10 bytes passes if target/a.txt is a 10-byte file, and fails if it has 8 bytes or
     * is missing. An empty source folder passes whenever the target folder exists.
     */
    private static boolean isCopied(File source, File target) {
        if (source.isDirectory()) {
            File[] list = source.listFiles();
            // A source folder that cannot be listed, or a target that is not a folder, counts as
            // not copied, so the old data is kept.
            if (list == null || !target.isDirectory()) {
                return false;
            }
            for (File child : list) {
                if (!isCopied(child, new File(target, child.getName()))) {
                    return false;
                }
            }
            return true;
        }
        return target.isFile() && target.length() == source.length();
    }

    /**
     * 拷贝文件
     */
    static void copyFile(File source, File target) {
        // Copies a file or a whole directory tree. Targets that already exist are left as they
        // are, so running it again never overwrites and only fills in missing files. An
        // IOException is printed and ends only the current file's copy, because each recursive
        // call has its own catch.
        try {
            if (source.isDirectory()) {
                // mkdirs also creates any missing parent folders of the target.
                if (!target.exists()) {
                    target.mkdirs();
                    String aa = "copyDirectory: " + source + " to " + target;
                }

                File[] list = source.listFiles();
                if (list != null) {
                    for (int i = 0; i < list.length; i++) {
                        File child = list[i];
                        copyFile(child, new File(target, child.getName()));
                    }
                }
            } else {
                // A file is copied only when createNewFile reports that it created the target. An
                // existing target, even a partial one, is skipped.
                if (!target.exists()) {
                    if (target.createNewFile()) {
                        FileInputStream input = new FileInputStream(source);

                        FileOutputStream output = new FileOutputStream(target);

                        // 256 KB buffer: read returns the number of bytes read, and the loop ends
                        // at -1 (end of stream).
                        byte[] buffer = new byte[1024 * 256];
                        int len;
                        while ((len = input.read(buffer)) > 0) {
                            output.write(buffer, 0, len);
                        }
                        String bb = "copyFile: " + source + " to " + target;
                        input.close();
                        output.flush();
                        output.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹及其下面的所有文件
     *
     * @param sPath 文件夹路径
     */
    public static void deleteFolder(String sPath) {
        // Deletes depth first: files are deleted, subfolders are emptied by recursion, then the
        // folder itself is removed. Every failure is ignored, so the folder can remain in part.
        try {
            File dirFile = new File(sPath);
            // 如果dir对应的文件不存在，则退出
            if (!dirFile.exists()) {
                return;
            }
            //删除目录下的所有文件及夹
            try {
                // For a plain file listFiles returns null, so the loop is skipped and the delete
                // below removes the file itself.
                File[] files = new File(sPath).listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // 删除子文件
                        if (files[i].isFile()) {
                            files[i].delete();
                        }
                        // 删除子目录
                        else {
                            deleteFolder(files[i].getAbsolutePath());
                        }
                    }
                }
            } catch (Exception e) {
            }
            //删除空目录
            dirFile.delete();
        } catch (Exception e) {
        }
    }
    
    /**
     * Backups live in a backups folder under the launcher base path.
     */
    public static String getBaseBackupPath() {
        return getBasePath() + "/backups";
    }
    
    /**
     * Unlike getThemePath there is no fallback here: a null ROOT_PATH gives the text
     * "null/launcher_k".
     */
    public static String getBasePath() {
        return LauncherApplication.ROOT_PATH + ("/launcher_k");
    }
    
    public static String getSDCardThemePath() {
        return LauncherApplication.getSDCardPath() + "/.ThemePlay/";
    }

    /**
     * Falls back to the SD card path when ROOT_PATH is null or empty. Both paths end with the
     * theme folder and a trailing slash.
     */
    public static String getThemePath() {
        String path = LauncherApplication.ROOT_PATH;
        if (TextUtils.isEmpty(path)) {
            path = LauncherApplication.getSDCardPath();
        }
        return path + "/.ThemePlay/";
    }
    
    /**
     * A null path counts as missing instead of throwing.
     */
    public static boolean isExistsFile(String path) {
        if (path == null) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * Reads the bundled rank_100 asset as a zip archive and returns the keys of the JSON object
     * stored under the user's country code. A missing asset or a failed read returns an empty
     * list.
     */
    public static ArrayList<String> readAssetsRankPkgFile(Context context) {

        ArrayList<String> result = new ArrayList<String>();

        AssetManager am = context.getAssets();
        if (am == null) {
            return result;
        }
        StringBuffer buffer = new StringBuffer();

        InputStream inputStream = null;
        try {
            inputStream = am.open("rank_100");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (inputStream == null) {
            return result;
        }

        try {
            ZipInputStream zipStream = new ZipInputStream(inputStream);
            ZipEntry entry = null;
            // Every file entry in the archive is read in turn, and all of them are joined into one
            // JSON text.
            while ((entry = zipStream.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }

                // The reader wraps the zip stream, which ends at the end of each entry, so each
                // new reader reads one entry. Text is decoded as GBK.
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        zipStream, "GBK"));
                String line;
                while ((line = br.readLine()) != null) {
                    // Lines are joined without separators, which JSON parsing allows because line
                    // breaks between tokens are only whitespace.
                    buffer.append(line);
                }
            }

            String json = new String(buffer);
            String country = PrefsUtil.getCountry(context);
            // Country codes are matched in upper case. Example: "us" looks up the "US" object, and
            // its keys, such as "a" and "b" from {"US":{"a":1,"b":2}}, fill the result.
            String uppercase = country.toUpperCase();
            if (!TextUtils.isEmpty(json)) {
                JSONObject rankJson = new JSONObject(json);
                // optJSONObject gives null for an unknown country, so keys() throws and the catch
                // returns the list still empty.
                JSONObject countryRankJson = rankJson.optJSONObject(uppercase);
                Iterator<String> it = countryRankJson.keys();
                while (it.hasNext()) {
                    result.add(it.next());
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

}
