/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (its AAR is not served): it
 * hands every call on to Android's own SQLite. The password is accepted and not applied, so the
 * files are plain SQLite databases. Only the members that the app calls.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class SQLiteDatabase {
	public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
	public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;
	public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

	/** Makes cursors for queries; Android's default cursor is used whatever is passed. */
	public interface CursorFactory {
	}

	private final android.database.sqlite.SQLiteDatabase db;

	private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	/** SQLCipher loads its native libraries here; Android's SQLite needs none. */
	public static void loadLibs(Context context) {
	}

	public static SQLiteDatabase create(CursorFactory factory, String password) {
		return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.create(null));
	}

	public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory,
			int flags) {
		try {
			return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
		} catch (android.database.sqlite.SQLiteException e) {
			throw new SQLiteException(e.getMessage());
		}
	}

	public static SQLiteDatabase openOrCreateDatabase(String path, String password,
			CursorFactory factory) {
		return openDatabase(path, password, factory, CREATE_IF_NECESSARY);
	}

	public boolean isOpen() {
		return db.isOpen();
	}

	public boolean isReadOnly() {
		return db.isReadOnly();
	}

	public void close() {
		db.close();
	}

	public int getVersion() {
		return db.getVersion();
	}

	public void setVersion(int version) {
		db.setVersion(version);
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public void execSQL(String sql) {
		try {
			db.execSQL(sql);
		} catch (android.database.sqlite.SQLiteException e) {
			throw new SQLiteException(e.getMessage());
		}
	}

	public void execSQL(String sql, Object[] bindArgs) {
		try {
			db.execSQL(sql, bindArgs);
		} catch (android.database.sqlite.SQLiteException e) {
			throw new SQLiteException(e.getMessage());
		}
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public long replace(String table, String nullColumnHack, ContentValues values) {
		return db.replace(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}
}
