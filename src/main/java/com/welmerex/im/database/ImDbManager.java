/*
 * Keeps one ImDbManager per database name together with a shared, lazily built ImDbHelper. Asking
 * for a different name closes the current helper and instance and starts fresh. getDbHelper and
 * getHelper return the same helper.
 */
package com.welmerex.im.database;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welmerex.database.DatabaseManager;
import com.welmerex.database.DbOpenHelper;

public class ImDbManager extends DatabaseManager {
	private static ImDbManager instance = null;
	private static ImDbHelper helper = null;
	private String dbName = null;
	private int dbVersion = 8;
	private Context context;
	
	private ImDbManager(Context context){
		this.context = context;
	}

	/**
	 * Reuses the instance only while its stored name is non-empty and equals dbName; otherwise it
	 * closes the old one first. The context is kept from whichever call built the instance. dbName
	 * is assigned before returning because getHelper opens whatever name is stored.
	 */
	public static ImDbManager getInstance( Context context , String dbName) {
		if( instance==null ||
				TextUtils.isEmpty(instance.dbName)
				|| !instance.dbName.equals(dbName)) {
			if(null!=instance) {
				instance.close();
			}
			Log.e("ImDbManager", "new ImDbManager()");
			instance = new ImDbManager(context);
		}
		instance.dbName = dbName;
		return instance;
	}
	
	@Override
	public void setPassword(String password)
	{
		super.setPassword(password);
	}
	
	@Override
	public DbOpenHelper getDbHelper() {
		return getHelper();
	}

	/**
	 * Closes the static helper if it is open, then clears both static references, so the next
	 * getInstance call builds a new manager and helper.
	 */
	public void close() {
		Log.d(getClass().getName(), "closedb()");
		if(null!=instance) {
			if(null!=helper) {
				if(helper.isOpen()) {
					helper.close();
				}
				helper = null;
			}
			instance = null;
		}
	}
	
	/**
	 * The helper is built at most once per instance lifetime, with the current dbName and version
	 * 8. A helper already built keeps its original name until close runs.
	 */
	public ImDbHelper getHelper() {
		if(null==helper) {
			Log.d(getClass().getName(), "new getDatabaseHelper()");
			helper = new ImDbHelper(context, dbName, null, dbVersion );
		}
		return helper;
	}
}
