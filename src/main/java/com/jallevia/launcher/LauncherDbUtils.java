/*
 * Wraps a SQLite transaction for try-with-resources. The constructor begins it, commit marks it
 * successful, and close ends it, keeping the changes only if commit ran before close.
 */
package com.jallevia.launcher;

import android.database.sqlite.SQLiteDatabase;

/**
 * Helpers for the launcher database.
 */
public class LauncherDbUtils {
    /**
     * A transaction that is rolled back on close unless commit ran first, so a step that throws
     * leaves the tables as they were.
     */
    public static class SQLiteTransaction implements AutoCloseable {
        private final SQLiteDatabase mDb;

        public SQLiteTransaction(SQLiteDatabase db) {
            mDb = db;
            db.beginTransaction();
        }

        public void commit() {
            mDb.setTransactionSuccessful();
        }

        @Override
        public void close() {
            mDb.endTransaction();
        }
    }
}
