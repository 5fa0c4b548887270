/*
 * Holds one process-wide helper that opens the copied database lazily and read-only, and reopens
 * it whenever it has been closed. The file has to be in place before the first getDatabase call
 * can succeed.
 */
package fileexplorer.browser.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens app_dir.db, the folder to app table the file browser copies from its assets.
 */
public class DatabaseHelper {

    private static DatabaseHelper instance;
    private final Context context;
    private SQLiteDatabase database;

    private DatabaseHelper(Context context) {
        // The application context is kept so the singleton never holds a screen that has gone
        // away. Only the first caller's context is ever used.
        this.context = context.getApplicationContext();
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new DatabaseHelper(context);
        return instance;
    }

    /**
     * Throws SQLiteException while the file isn't there yet.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen())
            database = SQLiteDatabase.openDatabase(context.getDatabasePath("app_dir.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        return database;
    }
}
