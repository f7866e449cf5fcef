/*
 * Stand-in for the helper of the app's modified afinal fork,
 * net.tsz.afinal.db.sqlite.MySqliteOpenHelper (afinal is not served): opens a database by name
 * (under the app's database folder) or by absolute path, and when an entity object and a table
 * name are given, creates that table from the entity's fields through the app's FinalUtil.addTab.
 */
package net.tsz.afinal.db.sqlite;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.tsz.afinal.FinalUtil;

public class MySqliteOpenHelper {
	private final File file;
	private final Object entity;
	private final String tableName;
	private SQLiteDatabase db;

	private MySqliteOpenHelper(File file, Object entity, String tableName) {
		this.file = file;
		this.entity = entity;
		this.tableName = tableName;
	}

	public static MySqliteOpenHelper create(Context context, String dbName, Object entity,
			String tableName, String password) {
		File file = dbName.startsWith("/") ? new File(dbName) : context.getDatabasePath(dbName);
		return new MySqliteOpenHelper(file, entity, tableName);
	}

	public synchronized SQLiteDatabase getWritableDatabase(String password) {
		if (db == null || !db.isOpen()) {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			db = SQLiteDatabase.openOrCreateDatabase(file.getPath(), password, null);
			if (entity != null && !TextUtils.isEmpty(tableName)) {
				FinalUtil.addTab(tableName, db, entity);
			}
		}
		return db;
	}

	public SQLiteDatabase getDb(String password) {
		return getWritableDatabase(password);
	}
}
