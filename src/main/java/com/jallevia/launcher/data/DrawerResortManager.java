/*
 * Stores app drawer sort entries in a SQLite table named drawer inside sort.db, through one shared
 * instance that owns a ResortDBHelper. The helper creates the table and hands out new row ids.
 * getSortApps reads every row into SortApps objects, the two insert methods add rows with a given
 * or generated _id, and update rewrites the row matched by its id. Errors are caught and turned
 * into partial lists, -1 or false instead of being thrown.
 */
package com.jallevia.launcher.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DrawerResortManager {
    private static DrawerResortManager sInstance = null;
    private ResortDBHelper mHelper;

    private DrawerResortManager(Context context) {
        mHelper = new ResortDBHelper(context);
    }

    /**
     * Only the context from the first call builds the helper; later calls return that same
     * instance whatever context they pass.
     */
    public static DrawerResortManager getInstance(Context context) {
        if (sInstance == null)
            sInstance = new DrawerResortManager(context);
        return sInstance;
    }

    public void bindContentValues(ContentValues values, SortApps sortApps) {
        // _id is never bound here, so inserts add it themselves and update leaves it unchanged; a
        // null sortApps leaves values as given.
        if (sortApps == null) return;
        values.put("_index", sortApps.sIndex);
        values.put("_componentname", sortApps.sComponentName);
        values.put("_appname", sortApps.sAppName);
    }


    public List<SortApps> getSortApps() {
        List<SortApps> datas = new ArrayList<SortApps>();
        // No ordering is requested, so rows come back in the order SQLite returns them, not sorted
        // by _index.
        Cursor c = mHelper.getWritableDatabase().query("drawer", null, null, null, null, null, null);
        // A failure while reading, such as a missing column giving index -1, is swallowed and the
        // rows read so far are returned.
        try {
            int idIndex = c.getColumnIndex("_id");
            int indexIndex = c.getColumnIndex("_index");
            int componentnameIndex = c.getColumnIndex("_componentname");
            int appnameIndex = c.getColumnIndex("_appname");
            if (c.moveToFirst()) {
                do {
                    SortApps sortApps = new SortApps();
                    sortApps.sId = c.getInt(idIndex);
                    sortApps.sIndex = c.getInt(indexIndex);
                    sortApps.sComponentName = c.getString(componentnameIndex);
                    sortApps.sAppName = c.getString(appnameIndex);

                    datas.add(sortApps);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
        return datas;
    }

    public long insert(SortApps sortApps, long id) {
        try {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            bindContentValues(values, sortApps);

            // SQLiteDatabase.insert returns the new row id, or -1 on failure such as an _id
            // already in use.
            long result = mHelper.getWritableDatabase().insert("drawer", null, values);
            return result;
        } catch (Exception e) {
        }
        return -1;
    }

    public boolean insert(SortApps sortApps) {
        try {
            ContentValues values = new ContentValues();
            // Ids come from an in-memory counter that is raised to the table's largest _id
            // first, so after a restart they continue past the stored rows.
            long id = mHelper.generateNewItemId();
            values.put("_id", id);
            bindContentValues(values, sortApps);

            long result = mHelper.getWritableDatabase().insert("drawer", null, values);
            if (result != -1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public boolean update(SortApps sortApps) {
        try {
            ContentValues values = new ContentValues();
            bindContentValues(values, sortApps);

            String where = "_id = ?";
            // The row is matched on sId, so sId must hold the _id read back by getSortApps.
            String args[] = {sortApps.sId + ""};
            long result = mHelper.getWritableDatabase().update("drawer", values, where, args);
            if (result != -1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Holds one row: sId is _id, sIndex is _index, sComponentName is _componentname and sAppName
     * is _appname.
     */
    public static class SortApps {
        public int sId;
        public int sIndex;
        public String sComponentName;
        public String sAppName;

    }

    class ResortDBHelper extends SQLiteOpenHelper {
        /**
         * Starts at 1 and is raised to the table's largest _id before each new id, so with an empty
         * table the first generated id is 2; the check in generateNewItemId never fires.
         */
        private int mMaxItemId = 1;

        public ResortDBHelper(Context context) {
            // The version is 1; raising it runs onUpgrade.
            super(context, "sort.db", null, 1);
        }

        public long generateNewItemId() {
            if (mMaxItemId < 0) {
                throw new RuntimeException("Error: max item id was not initialized");
            }
            // With a largest stored _id of 7 and a counter of 1, the counter jumps to 7 and the
            // method returns 8; a second call before any insert returns 9, so ids that are never
            // inserted are skipped.
            long maxId = getMaxId(getWritableDatabase());
            if (maxId > mMaxItemId) {
                mMaxItemId = (int) maxId;
            }
            mMaxItemId += 1;
            return mMaxItemId;
        }

        private long getMaxId(SQLiteDatabase db) {
            Cursor c = db.rawQuery("SELECT MAX(_id) FROM drawer", null);
            try {
                // MAX over an empty table gives one NULL row, which getLong reads as 0.
                return c.moveToFirst() ? c.getLong(0) : 0;
            } finally {
                c.close();
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS drawer("
                        + "_id INTEGER PRIMARY KEY,"
                        + "_componentname VARCHAR,"
                        + "_index INTEGER,"
                        + "_appname VARCHAR);");
            } catch (SQLException e) {
                // A failed CREATE is only printed, so opening the database still goes ahead.
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table, losing every stored sort entry, and then
            // recreates it empty.
            db.execSQL("DROP TABLE IF EXISTS drawer");
            onCreate(db);
        }
    }


}
