/*
 * Opens font.db and creates UserFontsTable, holding a package name, app name, font name and path
 * per row. onUpgrade reruns onCreate, and because creation uses IF NOT EXISTS, an existing table
 * and its rows stay as they are; SQL errors during creation are swallowed.
 */
package com.jallevia.launcher.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FontDBHelper extends SQLiteOpenHelper {

	public FontDBHelper(Context context) {
		super(context, "font.db", null, 1);
	}


	@Override
	public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		try {
			UserFonts userFonts = UserFonts.GetInstance();
			paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS UserFontsTable(_id INTEGER PRIMARY KEY,pkgName VARCHAR,appName NVARCHAR,FontName VARCHAR,path VARCHAR)");
		} catch (SQLException localSQLException) {
			return;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
                          int paramInt1, int paramInt2) {
		onCreate(paramSQLiteDatabase);
	}
}
