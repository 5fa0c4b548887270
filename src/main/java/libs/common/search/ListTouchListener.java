/*
 * A SQLiteOpenHelper singleton over t9_search.db that creates the table on first open.
 * deleteByPackage and insert each go through getWritableDatabase, so whichever runs first opens or
 * creates the file. To rename an app, its rows are deleted by package and the new keys are
 * inserted, one row per key.
 */
package libs.common.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The T9 search index of the apps: one row per search key of an app's name. Renaming an app in
 * the icon editor replaces its rows.
 */
public class ListTouchListener extends SQLiteOpenHelper {

    private static final String TABLE = "t9_apps";
    private static ListTouchListener sInstance;

    private ListTouchListener(Context context) {
        // The application context keeps the singleton from holding a screen; the database is at
        // version 1.
        super(context.getApplicationContext(), "t9_search.db", null, 1);
    }

    public static synchronized ListTouchListener getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ListTouchListener(context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, package TEXT, sort_key TEXT, pinyin TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteByPackage(String packageName) {
        // Removes every row for the package; a package with no rows leaves the table unchanged.
        getWritableDatabase().delete(TABLE, "package = ?", new String[]{packageName});
    }

    public void insert(String name, String packageName, String sortKey, String pinyin) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("package", packageName);
        values.put("sort_key", sortKey);
        values.put("pinyin", pinyin);
        getWritableDatabase().insert(TABLE, null, values);
    }
}
