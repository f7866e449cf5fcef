/*
 * Shares one database manager through a lazily created singleton for IM reads and writes. The
 * asynchronous insert, delete and update only package a DbRequest (mode 0, 1 or 2) and enqueue it
 * on MessageQueue. They also stamp YuntxMessageManager.sessionId with the current time. The Direct
 * writes run on the calling thread and then send the handler a Message whose what equals TAG. The
 * queries open a readable database, map each row through a RowMapper and close the cursor.
 */
package com.welmerex.im.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SQLiteTemplate {
	protected String idColumn = "_id";// 表的主键字段名称
	private com.welmerex.database.DatabaseManager dbHelper;
	/**
	 * Set only by the first getInstance call; while it is false, each Direct write ends by calling
	 * close(null).
	 */
	private boolean keepConnection = false;
	/**
	 * Overwritten by every call on the shared instance, so it holds whichever database handle was
	 * opened last.
	 */
	private SQLiteDatabase database = null;
	private static SQLiteTemplate instance = null;

	private SQLiteTemplate() {
	}

	private SQLiteTemplate(com.welmerex.database.DatabaseManager dbHelper, boolean keepConnection) {
		this.dbHelper = dbHelper;
		this.keepConnection = keepConnection;
	}

	public static SQLiteTemplate getInstance(com.welmerex.database.DatabaseManager dbHelper,
			boolean keepConnection) {
		// Only the first call's dbHelper and keepConnection take effect; the arguments of later
		// calls are ignored.
		if (instance == null) {
			android.util.Log.d("SQLiteTemplateIm", "new SQLiteTemplateIm");
			instance = new SQLiteTemplate(dbHelper, keepConnection);
			
		}
		return instance;
	}

	/**
	 * 异步更新数据库数据
	 */
	public int update(com.welmerex.database.DatabaseManager dbHelper, String target, ContentValues values,
			String text, String[] args, int TAG, Handler dbHandler) {
		com.welmerex.im.connect.YuntxMessageManager.sessionId = "时间戳"+System.currentTimeMillis();
		DbRequest request = new DbRequest();
		// Async writes use this parameter rather than the dbHelper field, so they can target a
		// different manager than the Direct methods.
		request.helper = dbHelper;

		request.target = target;

		request.values = values;
		request.text = text;
		request.args = args;
		request.type = TAG;
		// Mode 2 marks an update; delete uses 1 and insert uses 0, and these values tell
		// MessageQueue's consumer which operation to run.
		request.mode = 2;
		request.handler = dbHandler;
		MessageQueue.getInstance().enqueue(request);
		// Returns 0 at once, before the update has run.
		return 0;
	}

	/**
	 * 异步删除数据库数据
	 * 
	 * INPUT: String target 要删除的表名
	 */
	public int delete(com.welmerex.database.DatabaseManager dbHelper, String target, String text,
			String[] args, int TAG, Handler dbHandler) {
		com.welmerex.im.connect.YuntxMessageManager.sessionId = "时间戳"+System.currentTimeMillis();
		DbRequest request = new DbRequest();
		request.helper = dbHelper;
		request.type = TAG;
		request.mode = 1;
		request.target = target;
		request.text = text;
		request.args = args;
		request.handler = dbHandler;
		MessageQueue.getInstance().enqueue(request);
		// Always returns 1; the delete has only been queued.
		return 1;
	}

	/**
	 * 异步插入数据库数据
	 */
	public long insert(com.welmerex.database.DatabaseManager dbHelper, String target, ContentValues values,
			int TAG, Handler dbHandler) {
		com.welmerex.im.connect.YuntxMessageManager.sessionId = "时间戳"+System.currentTimeMillis();
		DbRequest request = new DbRequest();
		request.helper = dbHelper;
		request.type = TAG;
		request.mode = 0;
		request.target = target;
		request.values = values;
		request.handler = dbHandler;
		MessageQueue.getInstance().enqueue(request);
		// Always returns 1 whether or not the queued insert later succeeds.
		return 1;
	}

	public int updateDirect(String target, ContentValues values, String text, String[] args, int TAG,
			Handler dbHandler) {
		try {
			database = dbHelper.getWritableDatabase();
			// Any exception is printed and swallowed, so the handler is still notified and 0 is
			// still returned after a failure.
			database.update(target, values, text, args);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!keepConnection) {
				close(null);
			}
		}
		if (dbHandler != null) {
			Message msg = new Message();
			msg.what = TAG;
			dbHandler.sendMessage(msg);

		}
		return 0;
		
	}

	/**
	 * func:同步执行简单的删除操作
	 * 
	 */
	public int deleteDirect(String target, String text, String[] args, int TAG, Handler dbHanler) {
		// Stays -1 if opening the database or the delete throws; 0 means the delete ran, even if
		// no rows matched.
		int result = -1;
		try {
			database = dbHelper.getWritableDatabase();
			database.delete(target, text, args);
			result = 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!keepConnection) {
				close(null);
			}
		}

		if (dbHanler != null) {
			Message msg = new Message();
			msg.what = TAG;
			dbHanler.sendMessage(msg);

		}
		return result;
	}

	/**
	 * 同步执行简单的插入操作
	 */
	public long insertDirect(String target, ContentValues values, int TAG, Handler dbHandler) {
		long result = -1;
		try {
				database = dbHelper.getWritableDatabase();
				// A read-only handle is closed and reopened once to get a writable one.
				if (database.isReadOnly()) {
					database.close();
					database = dbHelper.getWritableDatabase();
				}
				// SQLite's insert returns -1 on failure, so the result becomes 1 on success and
				// stays -1 otherwise.
				if (database.insert(target, null, values) != -1) {
					result = 1;
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!keepConnection) {
				close(null);
			}
		}

		// The handler is notified whether or not the insert succeeded.
		if (dbHandler != null) {
			Message msg = new Message();
			msg.what = TAG;
			dbHandler.sendMessage(msg);

		}
		return result;
	}

	/**
	 * 统计查询结果的行数
	 */
	public Integer queryForInt(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		int count = 0;
		try {
			database = dbHelper.getReadableDatabase();
			// sql is nested as a subquery, for example "select count(*) from (select * from t
			// where a=?)". It must therefore be a full SELECT with no trailing semicolon.
			cursor = database.rawQuery("select count(*) from (" + sql + ")", selectionArgs);
			// 获得first条数据
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
				return count;
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(cursor);
		}
		// Returns 0 when the count query yields no row or throws.
		return 0;
	}

	public Object queryForObject(RowMapper mapper, String sql, String[] conditionValue) {
		Object object = null;
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			if (database == null) {
				return object;
			}
			cursor = database.rawQuery(sql, conditionValue);
			if (cursor.moveToFirst()) {
				// Only the first row is mapped, and the mapper receives the total row count as i,
				// not a position; with no rows the result is null.
				object = mapper.mapRow(cursor, cursor.getCount());
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.log("SQLiteTemplate" + e.getMessage());
		} finally {
			close(cursor);
		}
		return object;
	}

	public List queryForPage(RowMapper mapper, String sql, int firstResult, int maxResult) {

		List result = null;
		Cursor cursor = null;
		try {
			database = dbHelper.getReadableDatabase();
			if (database == null) {
				return result;
			}
			// "limit ?,?" means offset then count: firstResult 20 and maxResult 10 return the 21st
			// to 30th rows. The sql argument must not already contain a limit clause.
			cursor = database.rawQuery(sql + " limit ?,?", new String[] { String.valueOf(firstResult),
					String.valueOf(maxResult) });
			result = new ArrayList();

			while (cursor.moveToNext()) {
				result.add(mapper.mapRow(cursor, cursor.getPosition()));
			}
		} finally {
			close(cursor);
		}
		return result;
	}

	public void close(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	public List queryForList(RowMapper mapper, String sql, String[] conditionValue) {
		List result = null;
		Cursor cursor = null;
		try {
			result = new ArrayList();
			database = dbHelper.getReadableDatabase();
			if (database == null) {
				return result;
			}
			cursor = database.rawQuery(sql, conditionValue);
			while (cursor.moveToNext()) {
				// Positions passed to the mapper run 0, 1, 2 and so on in cursor order.
				result.add(mapper.mapRow(cursor, cursor.getPosition()));
			}
		} catch (Exception e) {
			// On failure the error is logged, the database is closed, and the rows mapped so far
			// are returned in a non-null list.
			Log.d(getClass().getPackage().getName(), "" + e.getMessage());
			if (database != null) {
				database.close();
			}
		} finally {
			close(cursor);
		}
		return result;
	}

}
