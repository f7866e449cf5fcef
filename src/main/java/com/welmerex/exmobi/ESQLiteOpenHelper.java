package com.welmerex.exmobi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;

/**
 * Opens an ExmobiDB database from the app's data folder (data/db/ under the file root, where
 * ExmobiDB creates the file) and creates its three tables: installed engine apps, workbench
 * modules, and module packages with their md5.
 */
public class ESQLiteOpenHelper extends SQLiteOpenHelper {

	public ESQLiteOpenHelper(String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(Global.getInstance().getContext(), databasePath(Global.getInstance().getContext(), name), factory, version);
	}

	private static String databasePath(Context context, String name) {
		return AppConstant.getFileRootPath(context) + "data/db/" + name;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ExmobiDB.APP_TABLE + " ("
				+ ExmobiDB.APP_TABLE_COL_APPID + " TEXT, "
				+ ExmobiDB.APP_TABLE_COL_APPSIZE + " TEXT, "
				+ ExmobiDB.APP_TABLE_COL_ECID + " TEXT, "
				+ ExmobiDB.APP_TABLE_COL_COL4 + " TEXT, "
				+ ExmobiDB.APP_TABLE_COL_COL5 + " TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ExmobiDB.APP_MODULE_TABLE + " ("
				+ ExmobiDB.APP_MODULE_TABLE_COL_APPID + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_ECID + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_MODULENAME + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_MODULEIMG + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_OWNER + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_INDEX + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_MODULEURL + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_MODULEPARAM + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_MODULESCHEME + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_APPPAYLOAD + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_APPTYPE + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_OTHER1 + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_OTHER2 + " TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ExmobiDB.APP_MODULE_TABLE2 + " ("
				+ ExmobiDB.APP_MODULE_TABLE_COL_APPID + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_APPTYPE + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_MODULEURL + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_APPMD5 + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_APPVERSION + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_OWNER + " TEXT, "
				+ ExmobiDB.APP_MODULE_TABLE_COL_ECID + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
