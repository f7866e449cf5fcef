package com.welmerex.common.components.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the plain SQLite database of a DbAccess. The tables are made by DbAccess's users (they
 * check tableExists first), so creating and upgrading add nothing here.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
