/*
 * Wraps a Context so every database opened through it skips localized collators, by adding
 * MODE_NO_LOCALIZED_COLLATORS to the caller's mode bits.
 */
package com.jallevia.launcher.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

public class NoLocaleSqliteContext extends ContextWrapper {

	public NoLocaleSqliteContext(Context context) {
		super(context);
	}

	// Opens databases without localized collators
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
											   SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		// OR keeps the caller's other mode flags.
		return super.openOrCreateDatabase(name, mode | Context.MODE_NO_LOCALIZED_COLLATORS,
				factory, errorHandler);
	}
}
