/*
 * Wraps one SQLite database for callers. open() creates it through a PrefixedDbContext, the query
 * methods turn cursor rows into TableRow maps of column name to string, and updates run through
 * compiled statements cached by SQL text. The database field is null until open() succeeds and
 * again after close(), so methods that touch the database need open() first.
 */
package com.welmerex.common.components.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DbAccess {

	Context context;
	SQLiteDatabase database;
	DbOpenHelper openHelper;
	String dbName;
	boolean inTransaction;
	/**
	 * Maps SQL text to its compiled SQLiteStatement; entries stay until close().
	 */
	private HashMap stmtCache = new HashMap();

	public DbAccess(String prefix, String dbName, Context context) {
		this.dbName = dbName;
		this.context = new PrefixedDbContext(context, prefix);
	}

	public boolean open() {
		try {
			// Schema version is 1, and the prefixed context decides where the file is placed. Any
			// exception is printed and reported as false, leaving database unset.
			openHelper = new DbOpenHelper(context, dbName, null, 1);
			database = openHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	public boolean tableExists(String tableName){
		// Matches the exact table name in sqlite_master and is true when at least one row comes
		// back.
		return queryOne("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new Object[]{String.valueOf(tableName)})!=null;
	}
	public boolean tableSqlContains(String name,String indexSql){
		boolean bTrue=false;
		Cursor cur=null;
		try{
			 // The text is wrapped in % wildcards, so any substring of the stored CREATE statement
			 // matches; for example, indexSql "UNIQUE" becomes the pattern "%UNIQUE%". A query
			 // error yields false, and the finally block still closes the cursor.
			 cur=database.rawQuery("select * from sqlite_master where name = ? and sql like ?",new String[]{name,"%"+indexSql+"%"});
			 if(cur!=null&&cur.moveToFirst()){
				 bTrue=true;
			 }
			 
		}catch(Exception ex){
			return false;
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
		}
		return bTrue;
	}
	
	public TableRow queryOne(String sql, Object[] values) {
		List<TableRow> list = query(sql, values);
		if (list.size() == 0) {
			return null;
		} else {
			return list.get(0);
		}
	}

	public List<TableRow> query(String sql, Object[] values) {
		// Every argument is bound as its toString() text, and a null values array means no
		// arguments.
		String[] bindValues = new String[(values == null) ? 0 : values.length];
		for (int i = 0; i < bindValues.length; i++) {
			bindValues[i] = values[i].toString();
		}
		Cursor cursor = database.rawQuery(sql, bindValues);
		List<TableRow> result = new ArrayList<TableRow>();
		while (cursor != null && cursor.moveToNext()) {
			int columnCount = cursor.getColumnCount();
			TableRow record = new TableRow();
			String value;
			for (int i = 0; i < columnCount; i++) {
				// Each column is read with getString, so a TableRow holds String or null values,
				// which its typed getters parse back.
				value = cursor.getString(i);
				record.put(cursor.getColumnName(i), value);
			}
			result.add(record);
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	public void close() {
		// Cached statements are closed before the database they were compiled against.
		for (Object stmt : stmtCache.values()) {
			((SQLiteStatement) stmt).close();
		}
		stmtCache.clear();
		if (database != null) {
			database.close();
			database = null;
		}
		if (openHelper != null) {
			openHelper.close();
			openHelper = null;
		}
	}

	public void execSql(String sql) {
		database.execSQL(sql);
	}

	public int executeUpdate(String sql, Object[] values) {
		return executeSql(false, sql, values);
	}

	// Compiled statements are cached per SQL text; returns -1 on any failure.
	private int executeSql(boolean insert, String sql, Object[] values) {
		int ret = -1;
		try {
			StringBuilder builder = new StringBuilder();
			builder.append("execute sql:").append(sql);
			SQLiteStatement stmt = (SQLiteStatement) stmtCache.get(sql);
			if (stmt == null) {
				stmt = database.compileStatement(sql);
				stmtCache.put(sql, stmt);
			}
			// Bind positions are 1-based, hence i + 1.
			for (int i = 0; i < values.length; i++) {
				builder.append("," + values[i]);
				if (values[i] == null) {
					stmt.bindNull(i + 1);
				} else if (values[i] instanceof Integer) {
					stmt.bindLong(i + 1, (Integer) values[i]);
				} else if (values[i] instanceof Long) {
					stmt.bindLong(i + 1, (Long) values[i]);
				} else if (values[i] instanceof Boolean) {
					// Booleans are stored as 1 or 0, which matches TableRow.getBoolean testing for
					// 1.
					stmt.bindLong(i + 1, (true == (Boolean) values[i]) ? 1 : 0);
				} else {
					stmt.bindString(i + 1, values[i].toString());
				}
			}
			Log.d("DbAccess", builder.toString());
			if (insert) {
				// Insert returns the new row ID cast to int, and update returns the count of
				// changed rows.
				ret = (int) stmt.executeInsert();
			} else {
				ret = stmt.executeUpdateDelete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		return ret;
	}

	public void beginTransaction() {
		// Repeated begins are ignored while a transaction is open, and the first endTransaction
		// call after that commits it.
		if (!inTransaction) {
			database.beginTransaction();
			inTransaction = true;
		}
	}

	public void endTransaction() {
		if (inTransaction) {
			// Marking success before ending commits every change made since beginTransaction.
			database.setTransactionSuccessful();
			database.endTransaction();
			inTransaction = false;
		}
	}
}
