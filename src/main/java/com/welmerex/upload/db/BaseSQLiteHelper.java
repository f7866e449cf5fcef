package com.welmerex.upload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An Android SQLite helper whose databases are reached as getWritableDb / getReadableDb.
 */
public abstract class BaseSQLiteHelper extends SQLiteOpenHelper {

	public BaseSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public SQLiteDatabase getWritableDb() {
		return getWritableDatabase();
	}

	public SQLiteDatabase getReadableDb() {
		return getReadableDatabase();
	}
}
