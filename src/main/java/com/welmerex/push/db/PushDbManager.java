/*
 * Process-wide singleton that describes the push database: each helper request builds a fresh
 * PushDbHelper for pushdata.db at schema version 2.
 */
package com.welmerex.push.db;

import android.content.Context;

import com.welmerex.database.DatabaseManager;
import com.welmerex.database.DbOpenHelper;

public class PushDbManager extends DatabaseManager {

	private static PushDbManager instance = null;
	private Context context;

	private int version = 2;

	private PushDbManager(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept; contexts passed on later calls are ignored.
	 */
	public static PushDbManager getInstance(Context context) {
		if (instance == null) {
			instance = new PushDbManager(context);
		}
		return instance;
	}

	public PushDbHelper createHelper() {
		return new PushDbHelper(context, PushDbHelper.getDatabaseName(), null, version);
	}

	@Override
	public DbOpenHelper getDbHelper() {
		return createHelper();
	}
}
