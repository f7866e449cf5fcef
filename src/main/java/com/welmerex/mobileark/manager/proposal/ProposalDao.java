/*
 * Keeps per-user report times for proposals in an SQLCipher feedback table, through one shared
 * instance. insertRecord maps an object's declared fields to a row by reflection. queryReport and
 * updateReportTime read and write reporttime, keyed by proposal id and userFromId.
 * syncProposalStatus combines them: it inserts a proposal it has not seen, or sets hasNew when the
 * time has changed.
 */
package com.welmerex.mobileark.manager.proposal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welmerex.mobileark.biz.app.AppDBUtil;
import com.welmerex.mobileark.manager.proposal.download.DownloadDbConfig;
import com.welmerex.mobileark.net.obj.Porposal;

import java.lang.reflect.Field;

import net.sqlcipher.database.SQLiteDatabase;
import net.tsz.afinal.db.sqlite.MySqliteOpenHelper;

import org.apache.commons.lang.StringUtils;

public class ProposalDao{

	private static ProposalDao instance = null;
	private SQLiteDatabase database = null;
	private ProposalDao(Context context) {
		// Nothing else creates the feedback table: it is made here from Porposal's fields.
		database = MySqliteOpenHelper.create(context, DownloadDbConfig.dbName,
				new Porposal(), AppDBUtil.FEEDBACL_TABLE_NAME, null).getWritableDatabase("");

	}

	/**
	 * The first caller's context opens the database; later calls return the same instance and
	 * their context is not used.
	 */
	public static ProposalDao getInstance(Context context) {
		if (instance == null) {
			instance = new ProposalDao(context);
		}
		return instance;
	}

	/**
	 * Each declared field becomes a column of the same name holding its value as text, so an int
	 * field holding 3 is stored as "3". Returns the new row id, or -1 for null input or a
	 * reflection failure.
	 */
	public long insertRecord(Object obj) {
		long i = -1;
		if(obj==null)return -1;
		try {
			ContentValues cv = new ContentValues();		
			
			Class clazz = obj.getClass();
			
			Field[] fields = clazz.getDeclaredFields();
			for (int j=0; j < fields.length; j++) {
				Field fd = fields[j];
				fd.setAccessible(true);
				String name = fd.getName();
				String value = ""+fd.get(obj);
				// Fields whose names start with $change or serialVersionUID are not columns, so
				// they are left out of the row.
				if(name.startsWith("$change")||name.startsWith("serialVersionUID"))continue;
				cv.put(name, value);
			}
			
			i = database.insert(AppDBUtil.FEEDBACL_TABLE_NAME, null, cv);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Returns an open cursor that the caller must close, or null if the query throws.
	 */
	public Cursor queryReport(String userId,String porposalid) {
		Cursor c = null;
		try {
			c = database.query(AppDBUtil.FEEDBACL_TABLE_NAME,
					new String[] { "porposalid", "reporttime" },
					"porposalid = ? and userFromId= ?",
					new String[] { String.valueOf(porposalid), String.valueOf(userId) }, null, null, null,
					null);
			if (c != null && c.getCount() > 0) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	public void updateReportTime(Porposal obj,String userId) {
		ContentValues cv = new ContentValues();
		cv.put("reporttime", obj.getReporttime());

		database.update(AppDBUtil.FEEDBACL_TABLE_NAME, cv, "userFromId=? and porposalid=?",
				new String[] { userId, obj.getPorposalid() });
	}
	
	/**
	 * Never stores the incoming time; it only flags a difference. Stored "10:00" with incoming
	 * "10:05" sets hasNew, stored empty with incoming "10:05" sets it, and an empty incoming time
	 * never does.
	 */
	public void syncProposalStatus(String currentUser,Porposal proposal){
		if(StringUtils.isEmpty(currentUser)||proposal==null||StringUtils.isEmpty(proposal.getPorposalid())){
			return;
		}
		Cursor c = queryReport(currentUser, proposal.getPorposalid());
		// A null cursor is treated like no row, so the proposal is inserted for the current user.
		if(c==null || c.getCount()==0){
			proposal.setUserFromId(currentUser);
			insertRecord(proposal);				
		}else{
			c.moveToNext();
			String rptime = c.getString(c
	                .getColumnIndexOrThrow("reporttime"));
			if(StringUtils.isEmpty(rptime)){
				if(StringUtils.isNotEmpty(proposal.getReporttime())){
					proposal.setHasNew(true);
				}
			}else{
				if(StringUtils.isNotEmpty(proposal.getReporttime())&&!rptime.equals(proposal.getReporttime())){
					proposal.setHasNew(true);
				}
			}
		}
		if(c!=null){
			c.close();
		}
	}

}
