/*
 * Keeps one store per logged-in account over the encrypted notice database: it saves, deletes,
 * queries and marks notices read, saves and queries their attachments, and keeps a sync timestamp
 * in a text file. getInstance rebuilds the store whenever the account changes, and building runs
 * initDatabase, which opens the database and moves rows out of an older per-account ark_notify.db.
 * Each data method recreates the helper if it is null and opens the database with GlobalSet.ENKEY.
 * Errors are caught and printed, so a failure yields an empty result or a silent no-op.
 */
package com.welmerex.im.notice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.welmerex.util.FileUtils;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.net.obj.AttachmentInfo;
import com.welmerex.mobileark.net.obj.NotifyEventInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class NoticeStore {
	private NoticeDbHelper dbHelper = null;// NoticeDbHelper主要是用于数据库创建、更新的工作
	/**
	 * 数据存储路径
	 */
	private String rootPath = "";
	private static NoticeStore instance;
	/**
	 * Static, so every instance builds its timestamp and old-database paths from the value set by
	 * the latest getInstance call.
	 */
	private static String noticeDirSuffix = "/notice/" ;
	/**
	 * "-1" means no account has been recorded yet, and getInstance always builds a new store while
	 * it holds that value.
	 */
	private static String lastAccount = "-1";
	
	/**
	 * 初始化
	 */
	private NoticeStore() {
		initDatabase();
	}

	/**
	 * 获取NoticeStore 实例
	 */
	public static NoticeStore getInstance() {

		// Refreshed on every call, before any rebuild below; the old database and timestamp file
		// paths are built from it.
		noticeDirSuffix = "/notice/"
				+ Global.getInstance().getPersonInfo().getAccount() + "_"
				+ Global.getInstance().getSettinfo().getEcid();

		// First use, or no account recorded yet: build a fresh store.
		if (instance == null || lastAccount.equals("-1")) {
			instance = null;
			instance = new NoticeStore();
			// Recorded only after the constructor returns, so a migration that throws leaves "-1"
			// in place and the next call tries again.
			lastAccount = Global.getInstance().getPersonInfo().getAccount();
		} else {
			// Same account as last time: the existing store and its open helper are reused.
			if (lastAccount.equals(Global.getInstance().getPersonInfo()
					.getAccount())){

			} else {
				// Closed before the old store is dropped, because the new store opens its own
				// helper for the new account's directory.
				if (instance.dbHelper != null) {
					instance.dbHelper.close();
				}
				instance = null;
				instance = new NoticeStore();
				lastAccount = Global.getInstance().getPersonInfo().getAccount();
			}
		}
		return instance;
	}

	/**
	 * 加密库迁移，必须现初始化db
	 * 
	 */
	private boolean initDatabase() {
		rootPath = AppConstant.getFileRootPath(Global.getInstance()
				.getContext());

		// Example: with root R/ and suffix /notice/u1_7, this is
		// R/data/db/notice/u1_7/ark_notify.db, the older database that is migrated below.
		File oldDbFile = new File(rootPath + "data/db" + noticeDirSuffix
				+ "/ark_notify.db");

		if (dbHelper == null) {								
			// The same name, null factory and version 2 are used at every place in this class
			// where the helper is recreated.
			dbHelper = new NoticeDbHelper("ark_notify_ecrypto.db", null, 2);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase(GlobalSet.ENKEY);
		// The constructor ignores this result, so a null database still leaves a store in place.
		if (db == null) {															
			return false;
		}
		if (oldDbFile.exists()) {
			// Makes the old file's tables readable as sourceLibNotify.t_ark_notify and
			// sourceLibNotify.t_notify_attachment for the copies below.
			db.execSQL("attach '" + oldDbFile.getAbsolutePath()
					+ "' as sourceLibNotify key '';");
			// Both copies commit together, or neither does.
			db.beginTransaction();
			try {
			// _id is not copied, so AUTOINCREMENT gives each copied row a new id. Rows already in
			// the new database are kept, and the copied rows are added alongside them.
			db.execSQL("insert into " + "t_ark_notify" + "("
					+ "noticeuuid,content,isunread,noticetime,source,summary,title,hasattach"			+ ")"
					+ " select "
					+ "noticeuuid,content,isunread,noticetime,source,summary,title,hasattach"
					+ " from sourceLibNotify." + "t_ark_notify");
			
			db.execSQL("insert into " + "t_notify_attachment" + "("							
					+ "ispreview,name,size,uuid,noticeuuid"			+ ")"
					+ " select "
					+ "ispreview,name,size,uuid,noticeuuid"
					+ " from sourceLibNotify." + "t_notify_attachment");
			db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

			
			
			// Reached only when the copies did not throw. A failure propagates out of the
			// constructor and getInstance, and the old file stays in place.
			oldDbFile.delete();
		}
		return true;
	}
	
	
	
	/**
	 * 根据noticeuuid获取附件列表
	 */
	public ArrayList queryAttachments(String noticeuuid){
		ArrayList results = new ArrayList();
		String sql = "SELECT * FROM " + "t_notify_attachment"+" WHERE noticeuuid = ?";
		try{
			if(dbHelper == null){
				dbHelper = new NoticeDbHelper(
						"ark_notify_ecrypto.db", null, 2);
			}
			SQLiteDatabase db = dbHelper
					.getWritableDatabase(GlobalSet.ENKEY);
			// String.valueOf turns a null argument into the text "null", which matches only rows
			// that hold that literal text, never SQL NULL.
			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(noticeuuid) });
			
            // On an empty cursor, isAfterLast is already true here, so the loop is skipped and an
            // empty list is returned.
            c.moveToFirst();
            while (!c.isAfterLast()) {
            	AttachmentInfo info = new AttachmentInfo();
            	info.attachmentUuid = c.getString(c.getColumnIndex("uuid"));
            	info.attachmentName = c.getString(c.getColumnIndex("name"));
            	info.attachmentSize = c.getString(c.getColumnIndex("size"));
            	info.isPreview = c.getString(c.getColumnIndex("ispreview"));
            	// Taken from the argument, not from the row.
            	info.noticeuuid = noticeuuid;
            	results.add(info);
                c.moveToNext();
            }
            c.close();

		}catch(Exception e){
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * 根据通知对象删除消息，如果对象为空则全部删除
	 */
	public void deleteNotices(NotifyEventInfo info) {
		try {
			if(dbHelper == null){
				dbHelper = new NoticeDbHelper(
						"ark_notify_ecrypto.db", null, 2);
			}
			SQLiteDatabase db = dbHelper
					.getWritableDatabase(GlobalSet.ENKEY);
			
			// A null argument empties both tables.
			if (info == null) {
				db.delete("t_ark_notify", null, null);
				db.delete("t_notify_attachment", null, null);
			}else{
				// Removes the notice and every attachment row carrying the same noticeuuid.
				db.delete("t_ark_notify", "noticeuuid = ?", new String[] { String.valueOf(info.noticeuuid) });
				db.delete("t_notify_attachment", "noticeuuid = ?", new String[] { String.valueOf(info.noticeuuid) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 存储一个通知集合
	 */
	public void saveNotices(ArrayList arrayList){
		try{
			if (dbHelper == null) { // 判断dbhelper是否为空
				dbHelper = new NoticeDbHelper("ark_notify_ecrypto.db",
						null, 2);
			}

			SQLiteDatabase db = dbHelper
					.getWritableDatabase(GlobalSet.ENKEY);// 获得SQLiteDatabase对象

			String tableName = "t_ark_notify";
			ContentValues initialValues = null;
			
			// Each element must be a NotifyEventInfo. A null list or a wrong element type throws
			// into the catch, and items saved before that point stay saved.
			for (int i = 0; i < arrayList.size(); i++) {
				NotifyEventInfo info = (NotifyEventInfo)arrayList.get(i);
				initialValues = new ContentValues();
				
				initialValues.put("title", info.title);
				initialValues.put("summary", info.summary);
				initialValues.put("source", info.source);
				initialValues.put("noticetime", info.noticeTime);			
				initialValues.put("content", info.content);
				initialValues.put("isunread", info.isUnRead);
				initialValues.put("noticeuuid", info.noticeuuid);
				initialValues.put("hasattach", info.hasAttach);
				
				// Delete then insert makes saving an existing noticeuuid replace its row, which
				// then gets a new _id.
				db.delete(tableName, "noticeuuid = ?", new String[] { String.valueOf(info.noticeuuid) });
				db.insert(tableName, null, initialValues);
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 关闭数据库
	 */
	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		// lastAccount is left unchanged, but the null instance makes the next getInstance build a
		// fresh store.
		instance = null;
	}
	
	/**
	 * 将通知置为已读
	 * 如果对象为空，则全部置为已读
	 */
	public void markAsRead(NotifyEventInfo info){
		String sql = "";
		// Stays empty for the unconditional update, which has no placeholder.
		Object[] bindArgs = new Object[0];
		try{
			// A null argument marks every notice read.
			if (info == null) {
				sql = "UPDATE " + "t_ark_notify"
						+ " SET isunread = '0'";

			} else {
				sql = "UPDATE " + "t_ark_notify"
						+ " SET isunread = '0' WHERE noticeuuid = ?";
				bindArgs = new Object[] { String.valueOf(info.noticeuuid) };
			}
			if(dbHelper == null){
				dbHelper = new NoticeDbHelper(
						"ark_notify_ecrypto.db", null, 2);
			}
			SQLiteDatabase db = dbHelper
					.getWritableDatabase(GlobalSet.ENKEY);
		    db.execSQL(sql, bindArgs);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 将同步时间戳写入文件来持久化存储
	 */
	public void writeTimestamp(String timestamp) {
		Context context = Global.getInstance().getContext();
		// Stored beside the per-account database, for example at
		// R/data/db/notice/u1_7/timestamp.ts.
		File attachFile = new File(rootPath + "data/db"
				+ noticeDirSuffix + "/timestamp.ts");
		try {
			if (!attachFile.exists()) {
				FileUtils.getOrCreateFile(rootPath + "data/db"
						+ noticeDirSuffix + "/timestamp.ts",
						context);
			}

			// The false flag overwrites the file, so it holds only the latest timestamp.
			FileWriter fwriter = new FileWriter(attachFile, false);
			fwriter.write(timestamp);
			fwriter.close();
		} catch (Exception e) {
			Log.e("Database_file", "check Database_file fail", e);
		}
	}
	
	
	/**
	 * 存储一个附件集合
	 */
	public void saveAttachments(ArrayList arrayList){
		try{
			if (dbHelper == null) { // 判断dbhelper是否为空
				dbHelper = new NoticeDbHelper("ark_notify_ecrypto.db",
						null, 2);
			}

			SQLiteDatabase db = dbHelper
					.getWritableDatabase(GlobalSet.ENKEY);// 获得SQLiteDatabase对象

			String tableName = "t_notify_attachment";
			ContentValues initialValues = null;
			for (int i = 0; i < arrayList.size(); i++) {
				AttachmentInfo info = (AttachmentInfo) arrayList.get(i);
				initialValues = new ContentValues();

				initialValues.put("uuid", info.attachmentUuid);
				initialValues.put("name", info.attachmentName);
				initialValues.put("size", info.attachmentSize);
				initialValues.put("ispreview", info.isPreview);
				initialValues.put("noticeuuid", info.noticeuuid);

				// Replaced by attachment uuid, so saving the same attachment again keeps a single
				// row.
				db.delete(tableName, "uuid = ?", new String[] { String.valueOf(info.attachmentUuid) });
				db.insert(tableName, null, initialValues);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 返回所有未读消息
	 */
	public ArrayList queryUnreadNotices(){
		ArrayList results = new ArrayList();
		// Exact text match: only rows whose isunread is the string '1' are returned, in no stated
		// order.
		String sql = "SELECT * FROM " + "t_ark_notify"+" WHERE isunread = '1'";
		try{
			if(dbHelper == null){
				dbHelper = new NoticeDbHelper(
						"ark_notify_ecrypto.db", null, 2);
			}
			SQLiteDatabase db = dbHelper
					.getWritableDatabase(GlobalSet.ENKEY);
			Cursor c = db.rawQuery(sql, null);
			
            c.moveToFirst();
            while (!c.isAfterLast()) {
            	NotifyEventInfo info = new NotifyEventInfo();
            	info.title = c.getString(c.getColumnIndex("title"));
            	info.summary = c.getString(c.getColumnIndex("summary"));
            	info.source = c.getString(c.getColumnIndex("source"));
            	info.noticeTime = c.getString(c.getColumnIndex("noticetime"));
            	info.content = c.getString(c.getColumnIndex("content"));
            	info.isUnRead = c.getString(c.getColumnIndex("isunread"));
            	info.noticeuuid = c.getString(c.getColumnIndex("noticeuuid"));
            	info.hasAttach = c.getString(c.getColumnIndex("hasattach"));

            	results.add(info);
                c.moveToNext();
            }
            c.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return results;	
	}
	
	/**
	 * 返回所有的消息，附带已读，未读字段
	 */
	public ArrayList queryAllNotices(){
		ArrayList results = new ArrayList();
		
		try{
			if(dbHelper == null){
				dbHelper = new NoticeDbHelper(
						"ark_notify_ecrypto.db", null, 2);
			}
			SQLiteDatabase db = dbHelper
					.getWritableDatabase(GlobalSet.ENKEY);
			//未读通知
			String sql = "SELECT * FROM " + "t_ark_notify"+" WHERE isunread = '1' order by noticetime desc";		
			// noticetime is TEXT, so ordering is by string comparison: in descending order "9"
			// comes before "10".
			Cursor c = db.rawQuery(sql, null);
			
            c.moveToFirst();
            while (!c.isAfterLast()) {
            	NotifyEventInfo info = new NotifyEventInfo();
            	info.title = c.getString(c.getColumnIndex("title"));
            	info.summary = c.getString(c.getColumnIndex("summary"));
            	info.source = c.getString(c.getColumnIndex("source"));
            	info.noticeTime = c.getString(c.getColumnIndex("noticetime"));
            	info.content = c.getString(c.getColumnIndex("content"));
            	info.isUnRead = c.getString(c.getColumnIndex("isunread"));
            	info.noticeuuid = c.getString(c.getColumnIndex("noticeuuid"));
            	info.hasAttach = c.getString(c.getColumnIndex("hasattach"));

            	results.add(info);
                c.moveToNext();
            }
            c.close();
            
            // 已读通知
            String sql1 = "SELECT * FROM " + "t_ark_notify"+" WHERE isunread = '0' order by noticetime desc";		
			Cursor c1 = db.rawQuery(sql1, null);
			
            c1.moveToFirst();
            while (!c1.isAfterLast()) {
            	NotifyEventInfo info = new NotifyEventInfo();
            	info.title = c1.getString(c1.getColumnIndex("title"));
            	info.summary = c1.getString(c1.getColumnIndex("summary"));
            	info.source = c1.getString(c1.getColumnIndex("source"));
            	info.noticeTime = c1.getString(c1.getColumnIndex("noticetime"));
            	info.content = c1.getString(c1.getColumnIndex("content"));
            	info.isUnRead = c1.getString(c1.getColumnIndex("isunread"));
            	info.noticeuuid = c1.getString(c1.getColumnIndex("noticeuuid"));
            	info.hasAttach = c1.getString(c1.getColumnIndex("hasattach"));

            	results.add(info);
                c1.moveToNext();
            }
            c1.close();           
		}catch(Exception e){
			e.printStackTrace();
		}
		return results;	
	}
	
	/**
	 * 读取同步时间戳
	 */
	public String readTimestamp() {
		
		String timestamp = "";
		File targetFile = new File(rootPath + "data/db"
				+ noticeDirSuffix + "/timestamp.ts");
		BufferedReader reader = null;
		try {
			// A missing file reads as "0".
			if (!targetFile.exists()) {
				timestamp = "0";
				return timestamp;
			}
			String tempString = null;
			reader = new BufferedReader(new FileReader(targetFile));
			// Lines are joined with no separator, so a file holding 123 and 45 on two lines reads
			// as "12345". An empty file reads as "", not "0".
			while ((tempString = reader.readLine()) != null) {
				timestamp += tempString;
			}
			
		} catch (Exception e) {
			Log.e("Database_file", "check Database_file fail", e);
			// Any read error discards partly read text and returns "0".
			timestamp = "0";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return timestamp;

	}
	
	/**
	 * 查询当前最新的通知
	 */
	public NotifyEventInfo queryLatestNotice(){
		// Returned even when the table is empty or the query fails, so the result is never null,
		// but its fields may be unset.
		NotifyEventInfo info = new NotifyEventInfo();
		// At most one row: the largest noticetime by string comparison.
		String sql = "select * from " + "t_ark_notify"+" order by noticetime desc  limit 0,1";			
		try{
			if(dbHelper == null){
				dbHelper = new NoticeDbHelper(
						"ark_notify_ecrypto.db", null, 2);
			}
			SQLiteDatabase db = dbHelper
					.getWritableDatabase(GlobalSet.ENKEY);
			Cursor c = db.rawQuery(sql, null);
			
            c.moveToFirst();
            while (!c.isAfterLast()) {
            	info.title = c.getString(c.getColumnIndex("title"));
            	info.summary = c.getString(c.getColumnIndex("summary"));
            	info.source = c.getString(c.getColumnIndex("source"));
            	info.noticeTime = c.getString(c.getColumnIndex("noticetime"));
            	info.content = c.getString(c.getColumnIndex("content"));
            	info.isUnRead = c.getString(c.getColumnIndex("isunread"));
            	info.noticeuuid = c.getString(c.getColumnIndex("noticeuuid"));
            	info.hasAttach = c.getString(c.getColumnIndex("hasattach"));
                c.moveToNext();
            }
            c.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return info;
	}
	
}
