package com.welmerex.mobiark.mdm.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of status reports not yet sent. MDMDbManager reads the columns by position, so
 * their order is fixed: hardware, status, time and appid, operator, time.
 */
public class MDMDbHelper extends SQLiteOpenHelper {

	public MDMDbHelper(Context context) {
		super(context, "mdm.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS handsetstatustab (hardware TEXT, status TEXT, time TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS appstatustab (appid TEXT, operator TEXT, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS handsetstatustab");
		db.execSQL("DROP TABLE IF EXISTS appstatustab");
		onCreate(db);
	}
}
