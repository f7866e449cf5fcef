/*
 * Stores reminder events and a per-account sync timestamp in the encrypted database that
 * RemindDatabase defines, reached through a lazily created singleton. Building the singleton opens
 * the database with GlobalSet.ENKEY. If an old ark_remind.db still exists, it copies that file's
 * rows in and then deletes it. Most public methods open a writable handle on the shared helper,
 * run their SQL and catch Exception, so a failure shows only as a printed stack trace and an
 * empty, partial or default result. Reads return unread events ('0') ahead of read ones ('1').
 */
package com.welmerex.im.arkremind.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.RemindEventInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class RemindStore {

	/**
	 * Created on the first getInstance call and set back to null by release.
	 */
	private static RemindStore instance;
	/**
	 * Helper for ark_remind_ecrypto.db at version 4. The constructor sets it, and each method
	 * recreates it with the same arguments if it is null.
	 */
	private RemindDatabase database = null;

	/**
	 * Running the migration here means the database is opened, and any old file merged, before any
	 * store method runs on this instance.
	 */
	private RemindStore() {
		this.migrateOldDatabase();
	}

	public static RemindStore getInstance() {
		if (instance == null) {
			instance = new RemindStore();
		}
		return instance;
	}
	
	/**
	 * Returns the text between the first '(' and the last ')' of a table's CREATE statement read
	 * from sqlite_master; a non-empty databaseLabel selects an attached schema. For example,
	 * "CREATE TABLE t_ark_remind (_id INTEGER, eventid TEXT)" gives "_id INTEGER, eventid TEXT". A
	 * missing table, a query error or a statement without that bracket pair yields "".
	 */
	private static String extractColumnDefinitions(SQLiteDatabase database, String databaseLabel, String tableName) {
	   	Cursor cursor = null;
	   	String createTableSql = "";
	
	    try {
	        String sql = TextUtils.isEmpty(databaseLabel) ?
	                "select sql from sqlite_master where type='table' and name='" + tableName + "'" :
	                "select sql from " + databaseLabel + ".sqlite_master where type='table' and name='" + tableName + "'";
	                
	        cursor = database.rawQuery(sql, new String[0]);
	        if(cursor != null && cursor.moveToNext()) {
	            createTableSql = cursor.getString(0);
	        }
	    } catch (Exception ex) {
	        Log.e("channeldb", "ContactsMemberHelper.getVisibleMemberCountsFromDB(): " + ex.getMessage());
	    } finally {
	        if (cursor != null) {
	        	cursor.close();
	        }
	    }
	    
	    if (TextUtils.isEmpty(createTableSql)) {
	    	return "";
	    }
	            
	    int beginIndex = createTableSql.indexOf("(");
		int endIndex = createTableSql.lastIndexOf(")");
		// Requiring beginIndex > 0 also rejects the -1 that indexOf returns when there is no '('.
		if ((endIndex > beginIndex) && (beginIndex > 0)) {
			return createTableSql.substring(beginIndex + 1, endIndex);
		}
			
		return "";
	}

	/**
	 * Opens the encrypted database, creating it if needed, and merges the old ark_remind.db when
	 * that file exists. Returns false only when the writable handle is null.
	 */
	private boolean migrateOldDatabase() {
		boolean result = true;
		final String databasePath = AppConstant
				.getFileRootPath(Global.getInstance().getContext())
				+ "data/db/";
		File old_database = new File(databasePath + "ark_remind.db");
		if (database == null) {
			database = new RemindDatabase("ark_remind_ecrypto.db", null, 4);
		}
		SQLiteDatabase ekmdb = null;
		ekmdb = database.getWritableDatabase(GlobalSet.ENKEY);
		if (ekmdb == null) {
			result = false;
		} else if (old_database.exists()) {
			// do transfer data
			String strAttachSql = "attach '" + old_database.getAbsolutePath()
					+ "' as sourceLibRemind key '';";
			// Attaching under the alias sourceLibRemind lets plain INSERT ... SELECT statements
			// read the old tables within the same connection.
			ekmdb.execSQL(strAttachSql);

   		 	// The old event table's column list decides below whether its rows can be copied.
   		 	String definitions = extractColumnDefinitions(ekmdb, "sourceLibRemind", "t_ark_remind");

   		 	if (!TextUtils.isEmpty(definitions)) {
   		 		String[] items = definitions.split(",");
   		 		
   		 		// At least two comma-separated items are required, so a table with a single column
   		 		// is not copied.
   		 		if (items != null && items.length > 1) {
   		 			boolean hasZoneColumn = false;
   		 			
   		 			for (String item : items) {
   		 				// The first word of each trimmed definition is the column name; for
   		 				// example, "timeseconds TEXT" gives "timeseconds", compared ignoring case.
   		 				String[] parts = item.trim().split(" ");
   		 				String part = parts[0];
   		 				if ((!TextUtils.isEmpty(part)) && (part.equalsIgnoreCase("timeseconds"))) {
   		 					hasZoneColumn = true;
   		 				}
   		 			}
   		 			
   		 			// Events are copied only when the old table has the timeseconds column,
   		 			// because the SELECT names it. Otherwise the old events are lost once the file
   		 			// is deleted. _id is left out, so copied rows get new ids.
   		 			if (hasZoneColumn) {
   		 				final StringBuilder builder = new StringBuilder();
   		 				builder.append("insert into t_ark_remind(").append("eventid,")
   		 	     	        	.append("appid,").append("appname,").append("eventtype,")
   		 	     	        	.append("timestamp,").append("summary,").append("title,")
   		 	     	        	.append("col8,").append("col9,").append("col10,").append("timeseconds").append(")")
   		 	     	            .append(" select ").append("eventid,").append("appid,").append("appname,")
   		 	     	            .append("eventtype,").append("timestamp,").append("summary,")
   		 	     	            .append("title,").append("col8,").append("col9,")
   		 	     	            .append("col10,")
   		 	     	            .append("timeseconds").append(" from sourceLibRemind.").append("t_ark_remind");
   		 	     	        ekmdb.execSQL(builder.toString());
   		 			}
   		 		}
   		 	}

			// The timestamp table is copied whatever the shape of the old event table.
			final StringBuilder builder2 = new StringBuilder();
			builder2.append("insert into t_remind_timestamp(")
					.append("timestamp,").append("username").append(")")
					.append(" select ").append("timestamp,").append("username")
					.append(" from sourceLibRemind.")
					.append("t_remind_timestamp");

			ekmdb.execSQL(builder2.toString());


			// delete old database
			old_database.delete();
		}

		return result;
	}

	/**
	 * Sets eventtype to '1' (read) on rows with the event's id, or on every row when event is
	 * null. The current value of eventtype is not checked.
	 */
	public void markEventRead(RemindEventInfo event) {
		
		try {
			String sql = "UPDATE t_ark_remind SET eventtype = '1'";
			Object[] args = new Object[0];
			if (event == null) {
				sql = "UPDATE t_ark_remind SET eventtype = '1'";
			} else {
				sql = "UPDATE t_ark_remind SET eventtype = '1' WHERE eventid = ?";
				args = new Object[] { String.valueOf(event.eventid) };
			}
			if (database == null) {
				database = new RemindDatabase("ark_remind_ecrypto.db", null, 4);
			}
			SQLiteDatabase ekmdb = null;
			ekmdb = database.getWritableDatabase(GlobalSet.ENKEY);
			ekmdb.execSQL(sql, args);	

		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * Keeps one sync timestamp per account. The current account's row is deleted and a new one
	 * inserted, so repeated saves leave a single row for that account.
	 */
	public void saveTimestamp(String timestamp) {
		try {
			if (database == null) {
				database = new RemindDatabase("ark_remind_ecrypto.db", null, 4);
			}
			SQLiteDatabase ekmdb = null;
			ekmdb = database.getWritableDatabase(GlobalSet.ENKEY);	
			
			ContentValues values = new ContentValues();
			values.put("timestamp", timestamp);
			values.put("username", Global.getInstance().getPersonInfo().getAccount());
			
			ekmdb.delete("t_remind_timestamp", "username= ?",
					new String[] { String.valueOf(Global.getInstance().getPersonInfo().getAccount()) });
			ekmdb.insert("t_remind_timestamp", null, values);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes each element of the raw list as a RemindEventInfo. An element of another type throws
	 * ClassCastException, which the catch absorbs, ending the loop there.
	 */
	public void saveEvents(ArrayList eventList) {
		
		try {
			if (database == null) {
				database = new RemindDatabase("ark_remind_ecrypto.db", null, 4);
			}
			SQLiteDatabase ekmdb = null;
			ekmdb = database.getWritableDatabase(GlobalSet.ENKEY);
			
			// One ContentValues is reused for every event. All the keys it sets are overwritten on
			// each pass, so no value carries over between events; col10 is never set.
			ContentValues values = new ContentValues();
			
			RemindEventInfo event = null;
			for (Object obj : eventList) {
				event = (RemindEventInfo)obj;
				
				values.put("appid", event.appid);
				values.put("appname", event.appname);
				values.put("eventid", event.eventid);
				values.put("eventtype", event.eventtype);
				values.put("timestamp", event.timestamp);
				values.put("title", event.title);
				values.put("summary", event.summary);
				values.put("col8", event.apptype);
				values.put("col9", event.params);
				values.put("timeseconds", event.timeseconds);
				
				// A read event only updates an existing row and inserts nothing, so a read event
				// not already stored stays absent. An unread event goes through
				// delete-then-insert, which replaces any row with the same eventid, so saving it
				// twice leaves one row.
				if (event.eventtype.equals("1")) {
					this.markEventRead(event);
					
				} else {
					ekmdb.delete("t_ark_remind", "eventid=?", new String[] { String.valueOf(event.eventid) });
					ekmdb.insert("t_ark_remind", null, values);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	
	/**
	 * Returns this app's unread events ordered by timestamp descending, followed by its read
	 * events in the same order. Rows whose eventtype is neither '0' nor '1' are not returned. On
	 * an exception the list holds whatever was read before it.
	 */
	public ArrayList getEventsByAppId(String appid) {
		
		final String unreadSQL = "SELECT * FROM t_ark_remind" + " WHERE " + "eventtype" + " = '0'"
				+ " AND" + " appid = ? order by timestamp desc";
		// 0-未读
		final String readSQL = "SELECT * FROM t_ark_remind" + " WHERE " + "eventtype" + " = '1'"
				+ " AND" + " appid = ? order by timestamp desc";
		// 1-已读
		ArrayList eventList = new ArrayList();
		try {
			if (database == null) {
				database = new RemindDatabase("ark_remind_ecrypto.db", null, 4);
			}
			SQLiteDatabase ekmdb = null;
			ekmdb = database.getWritableDatabase(GlobalSet.ENKEY);
			Cursor unreadCursor, readCursor;
			unreadCursor = ekmdb.rawQuery(unreadSQL, new String[] { String.valueOf(appid) });
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// body is skipped.
			unreadCursor.moveToFirst();
			while (!unreadCursor.isAfterLast()) {
				RemindEventInfo event = new RemindEventInfo();
				event.eventid = unreadCursor.getString(unreadCursor.getColumnIndex("eventid"));
				event.timestamp = unreadCursor.getString(unreadCursor.getColumnIndex("timestamp"));
				event.title = unreadCursor.getString(unreadCursor.getColumnIndex("title"));
				event.summary = unreadCursor.getString(unreadCursor.getColumnIndex("summary"));
				event.appid = unreadCursor.getString(unreadCursor.getColumnIndex("appid"));
				event.appname = unreadCursor.getString(unreadCursor.getColumnIndex("appname"));
				event.eventtype = unreadCursor.getString(unreadCursor.getColumnIndex("eventtype"));
				event.apptype = unreadCursor.getString(unreadCursor.getColumnIndex("col8"));
				event.params = unreadCursor.getString(unreadCursor.getColumnIndex("col9"));
				event.timeseconds = unreadCursor.getString(unreadCursor.getColumnIndex("timeseconds"));
				eventList.add(event);
				unreadCursor.moveToNext();
			}
			unreadCursor.close();
			
			// The read query runs only after the unread one has finished, which puts read events
			// after unread ones in the list.
			readCursor = ekmdb.rawQuery(readSQL, new String[] { String.valueOf(appid) });
			readCursor.moveToFirst();
			while (!readCursor.isAfterLast()) {
				RemindEventInfo event = new RemindEventInfo();
				event.eventid = readCursor.getString(readCursor.getColumnIndex("eventid"));
				event.timestamp = readCursor.getString(readCursor.getColumnIndex("timestamp"));
				event.title = readCursor.getString(readCursor.getColumnIndex("title"));
				event.summary = readCursor.getString(readCursor.getColumnIndex("summary"));
				event.appid = readCursor.getString(readCursor.getColumnIndex("appid"));
				event.appname = readCursor.getString(readCursor.getColumnIndex("appname"));
				event.eventtype = readCursor.getString(readCursor.getColumnIndex("eventtype"));
				event.apptype = readCursor.getString(readCursor.getColumnIndex("col8"));
				event.params = readCursor.getString(readCursor.getColumnIndex("col9"));
				event.timeseconds = readCursor.getString(readCursor.getColumnIndex("timeseconds"));
				eventList.add(event);
				readCursor.moveToNext();
			}
			readCursor.close();
			
		} catch (Exception e) {
			e.printStackTrace();

		}

		return eventList;
	}
	
	/**
	 * After release, the next getInstance builds a new store, which reopens the database and runs
	 * the migration check again.
	 */
	public void release() {
    	if(database!= null) {
    		database.close();
    	}
    	instance = null;
    }

	/**
	 * A null event deletes every event row; otherwise only rows with that eventid are deleted. The
	 * timestamp table is left untouched.
	 */
	public void deleteEvent(RemindEventInfo event) {
		
		try {
			if (database == null) {
				database = new RemindDatabase("ark_remind_ecrypto.db", null, 4);
			}
			SQLiteDatabase ekmdb = null;
			ekmdb = database.getWritableDatabase(GlobalSet.ENKEY);
			if (event == null) {
				ekmdb.delete("t_ark_remind", null, null);
			} else {
				ekmdb.delete("t_ark_remind", "eventid = ?", new String[] { String.valueOf(event.eventid) });
			}
			
		} catch (Exception e) {
			e.printStackTrace();

		} 
	}
	
	/**
	 * Works like getEventsByAppId without the appid filter: all unread rows by timestamp
	 * descending, then all read rows.
	 */
	public ArrayList getAllEvents() {

		final String unreadSQL = "SELECT * FROM t_ark_remind"
				+ " WHERE " + "eventtype" + " = '0' order by timestamp desc"; // 0-未读
		final String readSQL = "SELECT * FROM t_ark_remind"
				+ " WHERE " + "eventtype" + " = '1' order by timestamp desc";// 1-已读
		ArrayList eventList = new ArrayList();
		try {
			if (database == null) {
				database = new RemindDatabase("ark_remind_ecrypto.db", null, 4);
			}
			SQLiteDatabase ekmdb = null;
			ekmdb = database.getWritableDatabase(GlobalSet.ENKEY);
			Cursor unreadCursor, readCursor;
			unreadCursor = ekmdb.rawQuery(unreadSQL, null);
			unreadCursor.moveToFirst();
			while (!unreadCursor.isAfterLast()) {
				RemindEventInfo event = new RemindEventInfo();
				event.eventid = unreadCursor.getString(unreadCursor
						.getColumnIndex("eventid"));
				event.timestamp = unreadCursor.getString(unreadCursor
						.getColumnIndex("timestamp"));
				event.title = unreadCursor.getString(unreadCursor
						.getColumnIndex("title"));
				event.summary = unreadCursor.getString(unreadCursor
						.getColumnIndex("summary"));
				event.appid = unreadCursor.getString(unreadCursor
						.getColumnIndex("appid"));
				event.appname = unreadCursor.getString(unreadCursor
						.getColumnIndex("appname"));
				event.eventtype = unreadCursor.getString(unreadCursor
						.getColumnIndex("eventtype"));
				event.apptype = unreadCursor.getString(unreadCursor
						.getColumnIndex("col8"));
				event.params = unreadCursor.getString(unreadCursor
						.getColumnIndex("col9"));
				event.timeseconds = unreadCursor.getString(unreadCursor
												   .getColumnIndex("timeseconds"));
				eventList.add(event);
				unreadCursor.moveToNext();
			}
			
			unreadCursor.close();

			readCursor = ekmdb.rawQuery(readSQL, null);
			readCursor.moveToFirst();
			while (!readCursor.isAfterLast()) {
				RemindEventInfo event = new RemindEventInfo();
				event.eventid = readCursor.getString(readCursor
						.getColumnIndex("eventid"));
				event.timestamp = readCursor.getString(readCursor
						.getColumnIndex("timestamp"));
				event.title = readCursor.getString(readCursor
						.getColumnIndex("title"));
				event.summary = readCursor.getString(readCursor
						.getColumnIndex("summary"));
				event.appid = readCursor.getString(readCursor
						.getColumnIndex("appid"));
				event.appname = readCursor.getString(readCursor
						.getColumnIndex("appname"));
				event.eventtype = readCursor.getString(readCursor
						.getColumnIndex("eventtype"));
				event.apptype = readCursor.getString(readCursor
						.getColumnIndex("col8"));
				event.params = readCursor.getString(readCursor
						.getColumnIndex("col9"));
				event.timeseconds = readCursor.getString(readCursor
						.getColumnIndex("timeseconds"));
				eventList.add(event);
				readCursor.moveToNext();
			}
			
			readCursor.close();

		} catch (Exception e) {
			e.printStackTrace();

		} 

		return eventList;
	}
	
	/**
	 * Returns the stored sync timestamp for the logged-in account, or "0" when none is stored or
	 * the query fails.
	 */
	public String getLastTimestamp() {

		final String SQL = "SELECT timestamp FROM t_remind_timestamp WHERE username = ?";
		final String account = Global.getInstance().getPersonInfo().getAccount();
		
		String lastTimestamp = "0";
		try {
			if (database == null) {
				database = new RemindDatabase("ark_remind_ecrypto.db", null, 4);
			}
			SQLiteDatabase ekmdb = null;
			ekmdb = database.getWritableDatabase(GlobalSet.ENKEY);
			Cursor timestampCursor;
			timestampCursor = ekmdb.rawQuery(SQL, new String[] { String.valueOf(account) });
			timestampCursor.moveToFirst();
			// If several rows match, the loop leaves the last one read in lastTimestamp.
			while (!timestampCursor.isAfterLast()) {
				String getTimeString = timestampCursor.getString(timestampCursor
						                                 .getColumnIndex("timestamp"));
				lastTimestamp = getTimeString;
				timestampCursor.moveToNext();
			}
			timestampCursor.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			lastTimestamp = "0";
		}
		return lastTimestamp;	
		
	}

	/**
	 * Deletes read events whose timeseconds is below now minus the policy's eventcleandays; unread
	 * events are kept at any age. A non-numeric or null eventcleandays throws inside the try, so
	 * nothing is deleted.
	 */
	public void deleteExpiredEvents() {
		
		try {
			// 清理已读事件
			int dayTime = 1000 * 60 * 60 * 24;
			// The cast to long makes the multiplication run in long. For 30 days, 30 * 86,400,000
			// = 2,592,000,000, which exceeds int's maximum.
			long keepTime = Integer.parseInt(GlobalSet.policy.eventcleandays.trim()) * (long) dayTime;
			Date date = new Date();
			long currentTime = date.getTime();
			// Example: with eventcleandays "7" and a current time of 1,700,000,000,000 ms,
			// keepTime is 604,800,000 and the cutoff string is "1699395200000".
			String timeString =  String.valueOf(currentTime - keepTime);
			if (database == null) {
				database = new RemindDatabase("ark_remind_ecrypto.db", null, 4);
			}
			SQLiteDatabase ekmdb = null;
			ekmdb = database.getWritableDatabase(GlobalSet.ENKEY);
			//清除 active -- 已读 ;timeString -- 清理的时间点 之前的记录
			ekmdb.delete("t_ark_remind", "eventtype = '1' and timeseconds < '" + timeString + "'", null);
		} catch (Exception e) {
			e.printStackTrace();

		}
		
		
	}
	
	/**
	 * Maps each appid to an appname taken from the distinct pairs in the event table. If one appid
	 * appears with several names, the row read last wins.
	 */
	public HashMap getAppNames() {
		
		String sql = "SELECT DISTINCT appid, appname FROM t_ark_remind";
		
		HashMap appnames = new HashMap();
		try {
			if (database == null) {
				database = new RemindDatabase("ark_remind_ecrypto.db", null, 4);
			}
			SQLiteDatabase ekmdb = null;
			ekmdb = database.getWritableDatabase(GlobalSet.ENKEY);
			Cursor namesCursor;
			namesCursor = ekmdb.rawQuery(sql, null);
			namesCursor.moveToFirst();
			while (!namesCursor.isAfterLast()) {
				String appid = namesCursor.getString(namesCursor.getColumnIndex("appid"));
				String appname = namesCursor.getString(namesCursor.getColumnIndex("appname"));
				appnames.put(appid, appname);
				namesCursor.moveToNext();
			}
			namesCursor.close();
			
		} catch (Exception e) {
			e.printStackTrace();

		}
		
		return appnames;
	}

    /**
     * Counts the '0' entries by loading every event through getAllEvents, so the cost grows with
     * the size of the event table.
     */
    public int getUnreadCount() {
        int count = 0;
        ArrayList eventList = getAllEvents();
        for (Object obj : eventList) {
            RemindEventInfo event = (RemindEventInfo) obj;
            if ("0".equals(event.eventtype)) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when getUnreadCount finds at least one unread event.
     */
    public boolean hasUnread() {
        return getUnreadCount() > 0;
    }
}
