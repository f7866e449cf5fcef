/*
 * A lazily created process-wide singleton that owns one DocDatabaseHelper for "mplus_doc.db" at
 * schema version 2 and hands it to the DatabaseManager base through getDbHelper.
 */
package com.welmerex.mcm;

import android.content.Context;

import com.welmerex.database.DatabaseManager;
import com.welmerex.database.DbOpenHelper;

public class DocDatabaseManager extends DatabaseManager {
	private static DocDatabaseManager instance = null;
	private DocDatabaseHelper helper = null;
	/**
	 * 数据库版本号
	 */
	private int version = 2;
	private Context context;
	private DocDatabaseManager(Context context){
		this.context = context;
	}
	public static DocDatabaseManager getInstance(Context context){
		// Only the context from the first call is kept; contexts passed later are ignored.
		if(instance == null)
			instance = new DocDatabaseManager(context);
		return instance;
	}
	public DocDatabaseHelper getHelper(){
		// The helper is built on first use, so the database file is not touched until a DAO asks
		// for it.
		if(helper == null)
			helper = new DocDatabaseHelper(context, "mplus_doc.db", null, version);
		return helper;
	}
	@Override
	public DbOpenHelper getDbHelper() {
		return getHelper();
	}

}
