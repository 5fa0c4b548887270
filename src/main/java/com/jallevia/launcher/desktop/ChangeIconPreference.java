/*
 * Remembers icons the user has replaced. A string value per app component is kept in the
 * "change_icon" preferences, and the icon bitmap is kept as a PNG in a ".changeicon" folder under
 * FileUtil's base path, using the same key as file name. Keys join package and activity with "_"
 * or, in the older form, with ":"; getValue moves an old-form preference entry to the new key when
 * it reads it, and removeValue and getBitmapOld still look at old-form entries. Preferences are
 * reached through a lazily built singleton, while the bitmap methods are static.
 */
package com.jallevia.launcher.desktop;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.jallevia.cropper.geometry.NotificationListenerUtil;
import com.jallevia.launcher.util.FileUtil;

import app.util2.MathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 用于记住用户改过的图标.
 *
 */
public class ChangeIconPreference {
    /**
     * Built by the first getInstance call with that call's context; later calls ignore their
     * context argument.
     */
    private static ChangeIconPreference mSelf;
    private SharedPreferences mPref;

    public static ChangeIconPreference getInstance(Context context) {
        if (null == mSelf) {
            mSelf = new ChangeIconPreference(context);
        }
        return mSelf;
    }

    /**
     * With a null activity the key is the bare package name; otherwise it is package, "_" and
     * activity passed to concatThreeStrings.
     */
    private static String combineBmpName(String pkgName, String activityName) {
        if (null == activityName)
            return pkgName;
        return MathUtils.concatThreeStrings(pkgName, "_", activityName);
    }

    /**
     * Old ":" key form, still read by getValue, removeValue and getBitmapOld.
     */
    private static String combineBmpNameOld(String pkgName, String activityName) {
        if (null == activityName)
            return pkgName;
        return MathUtils.concatThreeStrings(pkgName, ":", activityName);
    }

    public static Bitmap getBitmap(String pkgName, String activityName) {
        return NotificationListenerUtil.getBitmap(
                getImgSavePath(pkgName, combineBmpName(pkgName, activityName)).getAbsolutePath());
    }

    public static Bitmap getBitmapOld(String pkgName, String activityName) {
        return NotificationListenerUtil.getBitmap(
                getImgSavePath(pkgName, combineBmpNameOld(pkgName, activityName)).getAbsolutePath());
    }

    /**
     * Creates the folder when it is missing but not the file, and returns null for a null package.
     */
    public static File getImgSavePath(String pkgName, String combinedBmpName){
        if (null == pkgName)
            return null;
        File imgFolder = new File(FileUtil.getBasePath() + "/.changeicon");
        if (!imgFolder.exists())
            imgFolder.mkdirs();
        File file2Save = new File(imgFolder, combinedBmpName);
        return file2Save;
    }

    /**
     * Exceptions are swallowed, so the caller is never told whether the write worked. With a null
     * bitmap the stream is still opened, leaving an empty file. If opening fails, fOut stays null
     * and the close call's exception is caught as well.
     */
    public static void saveBmp(Bitmap bitmap, String pkgName, String activityName){
        OutputStream fOut = null;
        try {
            File f2Save = getImgSavePath(pkgName, combineBmpName(pkgName, activityName));
            fOut = new FileOutputStream(f2Save);
            if (null != bitmap)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } catch (Exception e) {
        } finally {
            try {
                fOut.close();
            } catch (Exception e) {
            }
        }
    }

    private ChangeIconPreference(Context context) {
        mPref = context.getSharedPreferences("change_icon", 0);
    }

    /**
     * Reads the old key first. If it holds a value, that entry is deleted and the value is
     * rewritten under the "_" key, so the next call finds it there. Otherwise the "_" key is read,
     * and null comes back when neither key exists.
     */
    public String getValue(String pkgName, String activityName) {
        String res = mPref.getString(combineBmpNameOld(pkgName, activityName), null);
        if (null != res) {
            mPref.edit().remove(combineBmpNameOld(pkgName, activityName)).commit();
            setValue(pkgName, activityName, res);
        }
        else
            res = mPref.getString(combineBmpName(pkgName, activityName), null);
        return res;
    }

    /**
     * Returns true as soon as the "_" file is deleted. The old-form preference and file are
     * cleared only when no "_" file exists.
     */
    public boolean removeValue(String pkgName, String activityName) {
        mPref.edit().remove(combineBmpName(pkgName, activityName)).commit();
        File f2Remove = getImgSavePath(pkgName, combineBmpName(pkgName, activityName));
        if (f2Remove.exists()) {
            f2Remove.delete();
            return true;
        }
        mPref.edit().remove(combineBmpNameOld(pkgName, activityName)).commit();
        f2Remove = getImgSavePath(pkgName, combineBmpNameOld(pkgName, activityName));
        if (f2Remove.exists()) {
            f2Remove.delete();
            return true;
        }
        return false;
    }

    /**
     * Both names must be non-null because equals is called on them; an empty name returns false
     * without writing.
     */
    public boolean setValue(String pkgName, String activityName, String value) {
        if (pkgName.equals("") || activityName.equals(""))
            return false;
        return mPref.edit().putString(combineBmpName(pkgName, activityName), value).commit();
    }
}
