/*
 * Stores two kinds of status records in one SQLite database shared through a process-wide
 * singleton: handset rows (hardware, status, time) and app rows (appid, operator, time), each in
 * its own table. Callers must create the instance once with getInstance(Context); the no-argument
 * getInstance returns null until then. Every public instance method is synchronized on the
 * manager. The insert, delete and query methods call openDataBase first, so a handle released by
 * closeDataBase is reopened lazily. Inserts and deletes match on all three columns, so those
 * values act as a composite key, while the item queries filter on the first column only and sort
 * by time descending.
 */
package com.welmerex.mobiark.mdm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welmerex.mobiark.mdm.model.AppStatus;
import com.welmerex.mobiark.mdm.model.HandsetStatus;
import com.welmerex.mobiark.mdm.util.LogMDM;

import java.util.ArrayList;

/**
 * MDMDataBase操作的管理类
 */
public class MDMDbManager {
	/**
	 * Single shared instance, assigned only inside getInstance(Context).
	 */
	private static MDMDbManager dbmanager = null;
	private MDMDbHelper mOpenHelper = null;
	/**
	 * Current database handle; it is null after closeDataBase or when both open attempts in the
	 * constructor failed, and every method checks for null before using it.
	 */
	private SQLiteDatabase mDb = null;
	/**
	 * Table names shared by every statement here; deleteTable drops exactly these two names before
	 * asking the helper to recreate its schema.
	 */
	private String handsetstatustablename ="handsetstatustab"; 
	private String appstatustablename = "appstatustab"; 

	/**
	 * Tries a writable handle first and falls back to a read-only one; if both throw, mDb stays
	 * null and the next openDataBase call retries.
	 */
	private MDMDbManager(Context context) {
		mOpenHelper = new MDMDbHelper(context);
		try {
			mDb = mOpenHelper.getWritableDatabase();
		} catch (Exception e) {
			try {
				mDb = mOpenHelper.getReadableDatabase();
			} catch (Exception e2) {
			}
		}
	}
	/**
	 * Returns the existing instance, or null if getInstance(Context) has never run.
	 */
	public static MDMDbManager getInstance(){
		return dbmanager;
	}
	/**
	 * The context is used only on the first call; later calls ignore it and return the instance
	 * already built.
	 */
	public static MDMDbManager getInstance(Context context){
		if (dbmanager == null) {
			dbmanager = new MDMDbManager(context);
		}
		return dbmanager;
	}
	/**
	 * Deletes every row of the named table. It does not call openDataBase, so it does nothing
	 * while mDb is null.
	 */
	public synchronized void clearData(String tablename) {
		if (mDb != null) {
			// Handles a handle that was closed without going through closeDataBase, which would
			// leave mDb non-null but unusable.
			if (!mDb.isOpen()) {
				mDb = mOpenHelper.getWritableDatabase();
			}
			mDb.delete(tablename, null, null);
		}
	}
	/**
	 * Setting mDb to null is what lets openDataBase reopen the database on the next call.
	 */
	public synchronized void closeDataBase() {
		if (mDb != null) {
			mDb.close();
			mDb = null;
		}
	}
	/**
	 * Returns true only when exactly one row matched all three fields; no match, several identical
	 * rows or a thrown exception all give false.
	 */
	public synchronized boolean deleteAppStatusItem(AppStatus appstatus) {
		boolean suc = false;
		openDataBase();
		if (mDb != null) {
			StringBuilder where = new StringBuilder();
			where.append("appid=?");
			where.append(" and ");
			where.append("operator=?");
			where.append(" and ");
			where.append("time=?");
			// String.valueOf turns a null field into the text "null", so a null field matches only
			// a stored "null" string, not SQL NULL.
			String[] whereArgs = new String[] { String.valueOf(appstatus.appid), String.valueOf(appstatus.operator),
					String.valueOf(appstatus.time) };
			try {
				suc = (mDb.delete(appstatustablename, where.toString(), whereArgs) == 1);
			} catch (Exception e) {
			}
		}
		return suc;
	}
	/**
	 * Deletes each listed app row and keeps going past failures, logging them with their list
	 * index. A null list returns with no work. Elements are cast to AppStatus, so any other
	 * element type throws ClassCastException.
	 */
	public synchronized void deleteAppStatusList(ArrayList appstatuslist) {
		openDataBase();
		if (mDb != null) {
			if(appstatuslist == null){
				return;
			}
			for (int i = 0; i < appstatuslist.size(); i++) {
				AppStatus appstatus=(AppStatus) appstatuslist.get(i);
				StringBuilder where = new StringBuilder();
				where.append("appid=?");
				where.append(" and ");
				where.append("operator=?");
				where.append(" and ");
				where.append("time=?");
				String[] whereArgs = new String[] { String.valueOf(appstatus.appid),
						String.valueOf(appstatus.operator), String.valueOf(appstatus.time) };
				
				// Counting first means rows that are already gone are skipped silently instead of
				// being logged as failed deletes.
				Cursor c = mDb.query(appstatustablename, null, where.toString(), whereArgs, null, null, null);
				if(c.getCount() == 0){
					c.close();
					continue;
				}
				c.close();
				try {
					// Two identical rows give a count of 2, which is logged as a failure even
					// though both copies were removed.
					if (mDb.delete(appstatustablename, where.toString(), whereArgs) != 1) {
						LogMDM.debugMessage("第"+i+"条应用数据删除失败："+appstatus.toString());
					}
				} catch (Exception e) {
					LogMDM.debugMessage("第"+i+"条应用数据删除异常："+appstatus.toString()+"原因："+e.getMessage());
				}
			}
		}
	}
	/**
	 * Same contract as deleteAppStatusItem, matching on hardware, status and time.
	 */
	public synchronized boolean deleteHandsetStatusItem(HandsetStatus handsetstatus) {
		boolean suc = false;
		openDataBase();
		if (mDb != null) {
			StringBuilder where = new StringBuilder();
			where.append("hardware=?");
			where.append(" and ");
			where.append("status=?");
			where.append(" and ");
			where.append("time=?");
			String[] whereArgs = new String[] { String.valueOf(handsetstatus.hardware),
					String.valueOf(handsetstatus.status), String.valueOf(handsetstatus.time) };
			try {
				suc = (mDb.delete(handsetstatustablename, where.toString(), whereArgs) == 1);
			} catch (Exception e) {
			}
		}
		return suc;
	}
	/**
	 * Handset counterpart of deleteAppStatusList, with the same skip, logging and null-list rules.
	 */
	public synchronized void deleteHandsetStatusList(ArrayList handsetstatuslist) {
		openDataBase();
		if (mDb != null) {
			if(handsetstatuslist == null){
				return;
			}
			for (int i = 0; i < handsetstatuslist.size(); i++) {
				HandsetStatus handsetstatus=(HandsetStatus) handsetstatuslist.get(i);
				StringBuilder where = new StringBuilder();
				where.append("hardware=?");
				where.append(" and ");
				where.append("status=?");
				where.append(" and ");
				where.append("time=?");
				String[] whereArgs = new String[] { String.valueOf(handsetstatus.hardware),
						String.valueOf(handsetstatus.status), String.valueOf(handsetstatus.time) };
				
				Cursor c = mDb.query(handsetstatustablename, null, where.toString(), whereArgs, null, null, null);
				if(c.getCount() == 0){
					c.close();
					continue;
				}
				c.close();
				try {
					if (mDb.delete(handsetstatustablename, where.toString(), whereArgs) != 1) {
						LogMDM.debugMessage("第"+i+"条手机状态数据删除失败："+handsetstatus.toString());
					}
				} catch (Exception e) {
					LogMDM.debugMessage("第"+i+"条手机状态数据删除异常："+handsetstatus.toString()+"原因："+e.getMessage());
				}
			}
		}
	}
	/**
	 * Drops both tables and calls the helper's onCreate directly to rebuild them, which discards
	 * all stored rows; nothing happens if no handle is open.
	 */
	public synchronized void deleteTable() {
		if (mDb != null) {
			mDb.execSQL("DROP TABLE IF EXISTS " + handsetstatustablename);
			mDb.execSQL("DROP TABLE IF EXISTS " + appstatustablename);
		}
		if (mOpenHelper != null && mDb != null) {
			mOpenHelper.onCreate(mDb);
		}
	}
	/**
	 * Writes a row only when no row already has the same appid, operator and time. An existing
	 * match returns true without writing, so repeated inserts are idempotent. Returns false when
	 * no database is available or insert reports -1.
	 */
	public synchronized boolean insertAppStatusItem(AppStatus appstatus) {
		boolean ok = false;
		openDataBase();
		if (mDb != null) {
			ContentValues values = new ContentValues();
			values.put("appid", appstatus.appid);
			values.put("operator", appstatus.operator);
			values.put("time", appstatus.time);
			StringBuilder where = new StringBuilder();
			where.append("appid=?");
			where.append(" and ");
			where.append("operator=?");
			where.append(" and ");
			where.append("time=?");
			String[] whereArgs = new String[] { String.valueOf(appstatus.appid), String.valueOf(appstatus.operator),
					String.valueOf(appstatus.time) };
			Cursor c = mDb.query(appstatustablename, null, where.toString(), whereArgs, null, null, null);
			// For example, a count of 0 with insert returning row id 5 gives true, and a count of
			// 1 gives true with no insert.
			ok = (c.getCount() == 0 ? mDb.insert(appstatustablename, null, values) != -1 : true);
			c.close();
		}
		return ok;
	}
	/**
	 * Handset counterpart of insertAppStatusItem, deduplicating on hardware, status and time.
	 */
	public synchronized boolean insertHandsetStatusItem(HandsetStatus handsetstatus) {
		boolean ok = false;
		openDataBase();
		if (mDb != null) {
			ContentValues values = new ContentValues();
			values.put("hardware", handsetstatus.hardware);
			values.put("status", handsetstatus.status);
			values.put("time", handsetstatus.time);
			StringBuilder where = new StringBuilder();
			where.append("hardware=?");
			where.append(" and ");
			where.append("status=?");
			where.append(" and ");
			where.append("time=?");
			String[] whereArgs = new String[] { String.valueOf(handsetstatus.hardware),
					String.valueOf(handsetstatus.status), String.valueOf(handsetstatus.time) };
			Cursor c = mDb.query(handsetstatustablename, null, where.toString(), whereArgs, null, null, null);
			ok = (c.getCount() == 0 ? mDb.insert(handsetstatustablename, null, values) != -1 : true);
			c.close();
		}
		return ok;
	}
	/**
	 * Opens only when mDb is null. Unlike the constructor, an exception from the read-only
	 * fallback propagates to the caller.
	 */
	public synchronized void openDataBase() {
		if (mDb == null) {
			try {
				mDb = mOpenHelper.getWritableDatabase();
			} catch (Exception e) {
				mDb = mOpenHelper.getReadableDatabase();
			}
		}
	}
	/**
	 * Returns every app row, newest time first. Returns null when no database could be opened,
	 * whereas queryAllHandsetStatus returns an empty list in that case.
	 */
	public synchronized ArrayList queryAllAppStatus() {
		ArrayList applist = null;
		openDataBase();
		if (mDb != null) {
			Cursor c = null;
			c = mDb.query(appstatustablename, null, null, null, null, null, "time DESC");
			applist = new ArrayList(1);
			if (c != null) {
				int cnt = c.getCount();
				for (int i = 0; i < cnt; ++i) {
					// buildAppDetail reads columns by position, which is why the query passes a
					// null projection so all columns come back in table order.
					c.moveToPosition(i);
					AppStatus appstatus = buildAppDetail(c);
					if (appstatus != null){
						applist.add(appstatus);
					}
				}
				c.close();
			}
		}
		return applist;
	}
	/**
	 * Returns every handset row, newest time first, or an empty list when no database is
	 * available.
	 */
	public synchronized ArrayList queryAllHandsetStatus() {
		openDataBase();
		ArrayList handsetstatuslist = new ArrayList(1);
		if (mDb != null) {
			Cursor c = null;
			c = mDb.query(handsetstatustablename, null, null, null, null, null, "time DESC");
			if (c != null) {
				int cnt = c.getCount();
				for (int i = 0; i < cnt; ++i) {
					c.moveToPosition(i);
					HandsetStatus handsetstatus = buildHandsetDetail(c);
					if (handsetstatus != null){
						handsetstatuslist.add(handsetstatus);
					}
				}
				c.close();
			}
		}
		return handsetstatuslist;
	}
	/**
	 * Filters on appid alone, so it returns every recorded operation for that app; returns null
	 * when the database is unavailable.
	 */
	public synchronized ArrayList queryAppStatusItem(AppStatus appstatus) {
		ArrayList appstatuslist = null;
		openDataBase();
		if (mDb != null) {
			Cursor c = null;
			StringBuilder where = new StringBuilder();
			where.append("appid" + "=?");
			String[] whereArgs = new String[] { String.valueOf(appstatus.appid) };
			c = mDb.query(appstatustablename, null, where.toString(), whereArgs, null, null, "time DESC");
			appstatuslist = new ArrayList(1);
			if (c != null) {
				int cnt = c.getCount();
				for (int i = 0; i < cnt; ++i) {
					c.moveToPosition(i);
					AppStatus item = buildAppDetail(c);
					if (item != null){
						appstatuslist.add(item);
					}
				}
				c.close();
			}
		}
		return appstatuslist;
	}
	/**
	 * Filters on hardware alone and returns an empty list, not null, when the database is
	 * unavailable.
	 */
	public synchronized ArrayList queryHandsetStatusItem(HandsetStatus handsetstatus) {
		openDataBase();
		ArrayList handsetstatuslist = new ArrayList(1);
		if (mDb != null) {
			Cursor c = null;
			StringBuilder where = new StringBuilder();
			where.append("hardware" + "=?");
			String[] whereArgs = new String[] { String.valueOf(handsetstatus.hardware) };
			c = mDb.query(handsetstatustablename, null, where.toString(), whereArgs, null, null, "time DESC");
			if (c != null) {
				int cnt = c.getCount();
				for (int i = 0; i < cnt; ++i) {
					c.moveToPosition(i);
					HandsetStatus item = buildHandsetDetail(c);
					if (item != null){
						handsetstatuslist.add(item);
					}
				}
				c.close();
			}
		}
		return handsetstatuslist;
	}
	/**
	 * Assumes the first three table columns are appid, operator and time in that order; any other
	 * layout would put values into the wrong fields.
	 */
	private AppStatus buildAppDetail(Cursor c) {
		AppStatus appstatus = null;
		if (c != null) {
			appstatus = new AppStatus();
			appstatus.appid = c.getString(0);
			appstatus.operator = c.getString(1);
			appstatus.time = c.getString(2);
		}
		return appstatus;
	}
	/**
	 * Same positional assumption as buildAppDetail, in the order hardware, status, time.
	 */
	private HandsetStatus buildHandsetDetail(Cursor c) {
		HandsetStatus handsetstatus = null;
		if (c != null) {
			handsetstatus = new HandsetStatus();
			handsetstatus.hardware = c.getString(0);
			handsetstatus.status = c.getString(1);
			handsetstatus.time = c.getString(2);
		}
		return handsetstatus;
	}
}
