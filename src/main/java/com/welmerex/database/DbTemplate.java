/*
 * Runs SQL through a DatabaseManager's writable database, turning query rows into objects with a
 * RowMapper. Each method stores the handle in the shared database field, runs one statement and,
 * unless keepOpen was given, closes the cursor and that database in finally. Most methods print
 * errors and return defaults: 0 from delete, null from queryObject, and a possibly empty list from
 * queryList. queryPage has no catch, so its exceptions reach the caller.
 */
package com.welmerex.database;

import android.database.Cursor;
import android.util.Log;

import com.welmerex.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class DbTemplate {

	private DatabaseManager helper;
	
	private boolean keepOpen = false;
	
	private SQLiteDatabase database=null;
	
	protected String idColumn = "_id";

	private DbTemplate() {
	}

	private DbTemplate(DatabaseManager manager, boolean keepOpen) {
		helper = manager;
		this.keepOpen = keepOpen;
		
	}

	/**
	 * The only way to build an instance, since both constructors are private.
	 */
	public static DbTemplate create(DatabaseManager manager, boolean keepOpen) {
		return new DbTemplate(manager,keepOpen);
	}
	
	public int delete(String table,String whereClause, String[] whereArgs) {
		try{
			database = helper.getWritableDatabase();
			return database.delete(table, whereClause, whereArgs);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(!keepOpen)
			    closeResources(null);
		}
		return 0;
	}

	public Object queryObject(RowMapper rowMapper, String sql, String[] values) {
		Object obj = null;
		Cursor cursor = null;
		try {
			database = helper.getWritableDatabase();
			if(database!=null){
				cursor = database.rawQuery(sql, values);
				if (cursor.moveToFirst()) {
					// Only the first row is mapped, and the cursor's total row count is passed as
					// the index.
					obj = rowMapper.mapRow(cursor, cursor.getCount());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.debug("SQLiteTemplate"+e.getMessage());
		}finally{
			if(!keepOpen)
			  closeResources(cursor);
		}
		return obj;
	}

	public List queryPage(RowMapper rowMapper, String sql, int start,int limits) {
		List list=null;
		Cursor cursor=null;
		try{
			database=helper.getWritableDatabase();
			if(database!=null){
				// start binds to the offset and limits to the row count; for example start 20 and
				// limits 10 return rows 21 to 30. The list stays null when no database is
				// returned.
				sql += " limit ?,?";
				cursor=database.rawQuery(sql, new String[] {String.valueOf(start),String.valueOf(limits)});
				list = new ArrayList();
				while (cursor.moveToNext()) {
		     		list.add(rowMapper.mapRow(cursor, cursor.getPosition()));
	     		}
			}
		}finally{
			if(!keepOpen)
			  closeResources(cursor);
		}
		return list;
	}

	/**
	 * Public so that callers using keepOpen can release the cursor and database themselves.
	 */
	public void closeResources(Cursor cursor) {
		if (cursor != null)
			cursor.close();
		if (database != null)
		   database.close();
	}

	public void execute(String sql) {
		
		try{
			database=helper.getWritableDatabase();
			database.execSQL(sql);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(!keepOpen)
			  closeResources(null);
		}
	}

	public void executeWithArgs(String sql, Object[] args) {
		
		try{
			database=helper.getWritableDatabase();
			database.execSQL(sql,args);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(!keepOpen)
			  closeResources(null);
		}
	}

	public List queryList(RowMapper rowMapper, String sql,String[] values) {
		List list = null;
		Cursor cursor=null;
		try{
			// Created before the database call, so a failure returns an empty or partly filled
			// list rather than null.
			list=new ArrayList();
			database=helper.getWritableDatabase();
			if(database!=null){
				cursor=database.rawQuery(sql,values);
				while(cursor.moveToNext()){
					list.add(rowMapper.mapRow(cursor, cursor.getPosition()));
				}
			}
		}catch(Exception e){
			Log.d(getClass().getPackage().getName(), String.valueOf(e.getMessage()));
		}finally{
			if(!keepOpen)
			  closeResources(cursor);
		}
		return list;
	}

}
