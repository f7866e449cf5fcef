/*
 * Redirects where SQLite database files live. Each name is placed in its own directory under the
 * application's database folder, and both openOrCreateDatabase overloads open the file at that
 * redirected path.
 */
package com.welmerex.common.components.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Context that keeps databases in a directory named after the prefix and the database name.
 */
public class PrefixedDbContext extends ContextWrapper {

	String prefix;

	public PrefixedDbContext(Context base, String prefix) {
		super(base);
		this.prefix = prefix;
	}

	@Override
	public File getDatabasePath(String name) {
		Context context = getApplicationContext();
		// For example, prefix "u1" and name "main.db" give a directory u1-main.db under the app
		// database path, created if absent, which holds the file main.db.
		File path = context.getDatabasePath(prefix + "-" +name);
		path.mkdirs();
		return new File(path, name);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		// Mode, factory and error handler are not passed on.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
	}
}
