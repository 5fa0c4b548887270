/*
 * Lists the fonts the settings can offer and turns a saved choice back into a Typeface.
 * GetMergerList puts the twelve fixed system entries first and then the rows that ScanAvailablePkg
 * last wrote to UserFontsTable. The scan runs on its own thread and reports progress to a Handler.
 * It can be ended early through StopScaning, which clears the shared volatile mScanning flag.
 * getTypefaceFromPref and getTypefaceStyleFromPref split the saved string and hand its fields to
 * getTypefaceFromSelect and getFontStyleInte.
 */
package com.jallevia.launcher.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;

import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.List;

/**
 * The fonts the launcher can use for its labels: the system's families, and the font files that
 * other installed apps carry in their assets, found by a scan and kept in font.db. A font is saved
 * in the preferences as "family;style;package;packagePath;fontPath;", where the package of a
 * system family is "system".
 */
public class UserFonts {

    /**
     * The package field value that marks a system family; getTypefaceFromSelect branches on it
     * before touching any other app.
     */
    private static final String SYSTEM = "system";
    /**
     * Family and style pairs, listed in this order at the top of GetMergerList. Light, Condensed
     * and Thin have meaning only for SANS_SERIF, where they pick named sans-serif families.
     */
    private static final String[][] SYSTEM_FONTS = {
            {"DEFAULT", "NORMAL"}, {"DEFAULT", "BOLD"}, {"DEFAULT", "ITALIC"}, {"DEFAULT", "BOLD_ITALIC"},
            {"SANS_SERIF", "NORMAL"}, {"SANS_SERIF", "Light"}, {"SANS_SERIF", "Condensed"}, {"SANS_SERIF", "Thin"},
            {"SERIF", "NORMAL"}, {"SERIF", "BOLD"}, {"SERIF", "ITALIC"}, {"MONOSPACE", "NORMAL"}};

    private static UserFonts sInstance;

    /**
     * Set on the caller's thread, read and cleared on the scan thread. It is volatile so that a
     * StopScaning call is seen by the running loop.
     */
    private volatile boolean mScanning;

    /** What a scan reports to its handler. */
    public static class WorkerArgs {
        public String PkgName;
        public int PkgCount;
        public boolean isSave;

        WorkerArgs(String pkgName, int pkgCount, boolean isSave) {
            this.PkgName = pkgName;
            this.PkgCount = pkgCount;
            this.isSave = isSave;
        }
    }

    /**
     * Lazily created. Its only instance state is the scan flag, so every caller shares one scan.
     */
    public static synchronized UserFonts GetInstance() {
        if (sInstance == null) {
            sInstance = new UserFonts();
        }
        return sInstance;
    }

    /** The system's fonts followed by those found in other apps. */
    public ArrayList<SelfFontBean> GetMergerList(Context context) {
        ArrayList<SelfFontBean> list = new ArrayList<SelfFontBean>();
        for (String[] font : SYSTEM_FONTS) {
            // System entries have a null path, since they are built from family names and not from
            // files.
            list.add(new SelfFontBean(null, SYSTEM, null, font[0], font[1]));
        }
        // A helper and connection are opened on each call and closed in finally. The cursor is
        // closed first by try-with-resources.
        SQLiteDatabase db = new FontDBHelper(context).getReadableDatabase();
        // Ordering by _id returns the fonts in the order the last scan inserted them.
        try (Cursor cursor = db.query("UserFontsTable", new String[]{"pkgName", "FontName", "path"},
                null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                // Rows from the table are all offered with style NORMAL.
                list.add(new SelfFontBean(null, cursor.getString(0), cursor.getString(2), cursor.getString(1), "NORMAL"));
            }
        } finally {
            db.close();
        }
        return list;
    }

    /**
     * Looks through the installed apps for .ttf and .otf files in their assets ("fonts/" or the
     * top folder) on a thread of its own, and keeps what it finds in font.db. The handler gets
     * arg1 1 with each app's package name, 2 with the number of fonts found so far, and 3 at the
     * end, with isSave true when fonts were kept.
     */
    public void ScanAvailablePkg(final Context context, final Handler handler) {
        // Set before the thread starts, so a StopScaning that comes right after this call still
        // ends the scan; set inside run, it could overwrite that stop.
        mScanning = true;
        // The thread keeps only the application context, so a finished activity isn't held for the
        // length of the scan.
        final Context app = context.getApplicationContext();
        new Thread("font-scan") {
            @Override
            public void run() {
                PackageManager pm = app.getPackageManager();
                List<ContentValues> found = new ArrayList<ContentValues>();
                for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                    // Checked once per app, so a stop takes effect only after the current app's
                    // assets have been listed.
                    if (!mScanning) {
                        break;
                    }
                    // System-flagged apps and the launcher itself are skipped and get no progress
                    // messages.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(app.getPackageName())) {
                        continue;
                    }
                    // Sent before the app's assets are read. Its count is the total before this
                    // app.
                    send(handler, 1, new WorkerArgs(info.packageName, found.size(), false));
                    try {
                        AssetManager assets = pm.getResourcesForApplication(info).getAssets();
                        // The fonts folder is listed first, then the top folder of the assets.
                        // Each file is stored with its own relative path, so a name in both
                        // folders gives two entries.
                        for (String folder : new String[]{"fonts", ""}) {
                            String[] names = assets.list(folder);
                            // A null listing is treated as an empty folder.
                            for (String name : names == null ? new String[0] : names) {
                                // Lowercased, so Font.TTF matches as well as font.ttf.
                                String lower = name.toLowerCase();
                                if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                                    ContentValues values = new ContentValues();
                                    values.put("pkgName", info.packageName);
                                    values.put("appName", String.valueOf(info.loadLabel(pm)));
                                    // Both accepted extensions are four characters long, so this
                                    // removes the extension; Roboto.ttf becomes Roboto.
                                    values.put("FontName", name.substring(0, name.length() - 4));
                                    // A path relative to the assets root, the form
                                    // Typeface.createFromAsset takes: fonts/Roboto.ttf, or just
                                    // Roboto.ttf for the top folder.
                                    values.put("path", folder.isEmpty() ? name : folder + "/" + name);
                                    found.add(values);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An app whose assets can't be read has no fonts for us.
                    }
                    // Sent after the app, with the count now including its fonts. The messages
                    // come in 1, 2 pairs for each app that isn't skipped.
                    send(handler, 2, new WorkerArgs(info.packageName, found.size(), false));
                }
                // Read once after the loop. A stop during the loop means nothing is written and
                // the table from the last completed scan stays as it was.
                boolean save = mScanning;
                if (save) {
                    SQLiteDatabase db = new FontDBHelper(app).getWritableDatabase();
                    try {
                        // Delete and inserts run in one transaction. If an insert throws,
                        // endTransaction runs without setTransactionSuccessful and rolls
                        // everything back, so the old rows remain.
                        db.beginTransaction();
                        db.delete("UserFontsTable", null, null);
                        for (ContentValues values : found) {
                            db.insert("UserFontsTable", null, values);
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                        db.close();
                    }
                }
                // Cleared before the final message, so a handler that checks the flag on message 3
                // sees the scan as over.
                mScanning = false;
                send(handler, 3, new WorkerArgs(null, found.size(), save));
            }
        }.start();
    }

    private static void send(Handler handler, int what, WorkerArgs args) {
        // obtainMessage takes a pooled message aimed at this handler; it is delivered on the
        // handler's own thread, not on the scan thread.
        Message msg = handler.obtainMessage();
        // The message kind travels in arg1, not in what, so handlers must switch on arg1.
        msg.arg1 = what;
        msg.obj = args;
        handler.sendMessage(msg);
    }

    /** Ends a running scan; what it found so far is not kept. */
    public void StopScaning() {
        // Only clears the flag. The scan notices it at the next app or before saving, and still
        // sends its final message with isSave false.
        mScanning = false;
    }

    /** The Typeface style of a saved style name: BOLD, ITALIC, BOLD_ITALIC, else NORMAL. */
    public static int getFontStyleInte(String style) {
        // Names such as Light, Condensed and Thin match nothing here and give NORMAL.
        if ("BOLD".equals(style)) {
            return Typeface.BOLD;
        } else if ("ITALIC".equals(style)) {
            return Typeface.ITALIC;
        } else if ("BOLD_ITALIC".equals(style)) {
            return Typeface.BOLD_ITALIC;
        }
        return Typeface.NORMAL;
    }

    /** The font, or null when its app or file is gone. */
    public static Typeface getTypefaceFromSelect(Context context, String fontName, String style, String packageName,
                                                 String packagePath, String fontPath, PackageManager pm) {
        // System entries never touch the package manager. The family picks a built-in Typeface,
        // and style only chooses among the sans-serif variants.
        if (SYSTEM.equals(packageName)) {
            if ("SANS_SERIF".equals(fontName)) {
                if ("Light".equals(style)) {
                    return Typeface.create("sans-serif-light", Typeface.NORMAL);
                } else if ("Condensed".equals(style)) {
                    return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
                } else if ("Thin".equals(style)) {
                    return Typeface.create("sans-serif-thin", Typeface.NORMAL);
                }
                // SANS_SERIF with NORMAL or any other style lands here.
                return Typeface.SANS_SERIF;
            } else if ("SERIF".equals(fontName)) {
                return Typeface.SERIF;
            } else if ("MONOSPACE".equals(fontName)) {
                return Typeface.MONOSPACE;
            }
            // DEFAULT, or any family name not handled above.
            return Typeface.DEFAULT;
        }
        try {
            // Loads fontPath from the other app's assets. An uninstalled app, or a file that is no
            // longer there, throws and gives null.
            return Typeface.createFromAsset(pm.getResourcesForApplication(packageName).getAssets(), fontPath);
        } catch (Exception e) {
            return null;
        }
    }

    private static String[] getSavedFont(Context context) {
        // String.split drops trailing empty strings, so
        // Roboto;NORMAL;pkg;pkgPath;fonts/Roboto.ttf; gives five fields.
        return SettingData.getThemeSelectFont(context).split(";");
    }

    /** The font chosen in the settings, or null when it can't be loaded. */
    public static Typeface getTypefaceFromPref(Context context) {
        String[] font = getSavedFont(context);
        // Fewer than five fields means no usable choice, so the caller keeps its own font.
        if (font.length < 5) {
            return null;
        }
        return getTypefaceFromSelect(context, font[0], font[1], font[2], font[3], font[4], context.getPackageManager());
    }

    public static int getTypefaceStyleFromPref(Context context) {
        String[] font = getSavedFont(context);
        // Only the style field is needed here; a string with fewer than two fields gives NORMAL.
        return font.length < 2 ? Typeface.NORMAL : getFontStyleInte(font[1]);
    }
}
