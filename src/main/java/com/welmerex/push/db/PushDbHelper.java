/*
 * Defines the SQLCipher-backed push database. onCreate makes its single t_messageinfo table, and
 * both the main and the alternate file locations resolve to data/db under an app file root, with
 * that directory created on demand.
 */
package com.welmerex.push.db;

import android.content.Context;

import com.welmerex.database.DbOpenHelper;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.util.FileUtils;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabase.CursorFactory;

public class PushDbHelper extends DbOpenHelper {

	private static final String TAG = PushDbHelper.class.getSimpleName();
	
	private Context context;

	public PushDbHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(name, factory, version);
		this.context = context;
	}
	
	public static String getDatabaseName() {
		return "pushdata.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is the only key and autoincrements; isreaded starts at 0, so new rows count as
		// unread.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_messageinfo (appid TEXT  NOT NULL, title TEXT ,cookie TEXT,id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,messageinfo TEXT,doctype TEXT,docid TEXT,updated TEXT,channel TEXT,pushid TEXT,isreaded INTEGER DEFAULT '0',addational TEXT,identifier TEXT,operator TEXT,parameter TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	@Override
	public File getDatabaseFile(String databaseName) {
		// The root comes from the stored context, but the directory is created with the Global
		// context; the file is returned whether or not creation succeeded.
		String filePath = AppConstant.getFileRootPath(context)+"data/db";
		
		File file = new File(filePath + "/" + databaseName);
		File dir = new File(filePath);
		if(!dir.exists()){
			FileUtils.createDirectoryAt(dir.getAbsolutePath(), Global.getInstance().getContext());
		}
		
		return file;
	}
	
	@Override
	public File getAlternateFile(String databaseName) {
		// Same layout as getDatabaseFile, but under the root that getFileRootPath returns for its
		// true flag.
		String filePath = AppConstant.getFileRootPath(context,true)+"data/db";
		
		File file = new File(filePath + "/" + databaseName);
		File dir = new File(filePath);
		if(!dir.exists()){
			FileUtils.createDirectoryAt(dir.getAbsolutePath(), Global.getInstance().getContext());
		}
		
		return file;
	}

}
