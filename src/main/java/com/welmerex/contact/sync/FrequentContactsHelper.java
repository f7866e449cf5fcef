/*
 * Reads and writes the local im_member_frequentcontacts table and starts the network tasks for
 * frequent contacts. Its only static state is one Context, set by the constructor, which the
 * static database methods use. Server results come in through GetFrequentContactsTask, which
 * rewrites the whole table, and DeleteFrequentContactsTask, which deletes by id. Both go through
 * saveFrequentContacts, which applies the changes in one transaction and notifies MemberHelper
 * observers. loadFrequentContacts turns the rows back into EnterDetailInfo objects with photo URLs
 * built from ApiConfig.filesUrl.
 */
package com.welmerex.contact.sync;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.response.GetIMFrequentcontactsResponse.IMFrequentcontactData;
import com.welmerex.contact.database.BasicDatabase;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.pushsdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class FrequentContactsHelper {

	/**
	 * Shared by all static methods; null until an instance is created, and replaced by each later
	 * constructor call.
	 */
	private static Context context = null;

	public FrequentContactsHelper(Context ctx) {
		context = ctx;
	}

	/**
	 * Returns rows sorted by upper-cased jianpin. On any exception the error is logged and the
	 * rows gathered so far are returned, so the result is never null but may be empty.
	 */
	public static ArrayList loadFrequentContacts() {
		ArrayList<EnterDetailInfo> detailinfos = new ArrayList<EnterDetailInfo>();// 当前所有常用联系人集合
		try {
			BasicDatabase cacheDb = BasicDatabase.getInstance(context,
					ContactConfig.clientKey);
			cacheDb.open(ContactConfig.dbName, true,
					MemberHelper.getInstance(context).getDbDirectory());
			String sql = "SELECT  member_id,display_name,jianpin,photo,full_name from im_member_frequentcontacts  ORDER BY upper(jianpin) asc";
			ArrayList onlineresult = cacheDb.query(sql);
			if (onlineresult != null) {
				// The first row of the query result is not data, so at least two rows are needed
				// before any contact is produced.
				if (onlineresult.size() >= 2) {
					EnterDetailInfo detailinfo;
					int size = onlineresult.size();
					for (int i = 1; i < size; i++) {// 忽略抬头
						detailinfo = new EnterDetailInfo();
						//成员id
						detailinfo.mID = ((String[]) onlineresult.get(i))[0];
						//显示名
						detailinfo.mName = ((String[]) onlineresult.get(i))[1];
						//简拼
						detailinfo.mShortNamePY = ((String[]) onlineresult
								.get(i))[2];
						//全名
						detailinfo.full_name = ((String[]) onlineresult.get(i))[4];
						detailinfo.mbigPhoto = ((String[]) onlineresult.get(i))[3];
						detailinfo.mPhoto = ((String[]) onlineresult.get(i))[3];
						// Example: photo "p/a.jpg" gives mbigPhoto = filesUrl + "p/a.jpg" and
						// mPhoto = filesUrl + "p/a_min.jpg". A photo with no dot of its own keeps
						// the full-size URL.
						if (!TextUtils.isEmpty(detailinfo.mPhoto)) {
							detailinfo.mPhoto = ApiConfig.filesUrl
									+ detailinfo.mPhoto;
							detailinfo.mbigPhoto = detailinfo.mPhoto;
							// Requiring the dot to lie past filesUrl keeps a dot inside the base
							// URL from being taken as the extension split.
							if (detailinfo.mPhoto.lastIndexOf(".") >= ApiConfig.filesUrl.length())
								detailinfo.mPhoto = detailinfo.mPhoto.substring(0,
										detailinfo.mPhoto.lastIndexOf("."))
										+ "_min"
										+ detailinfo.mPhoto
												.substring(detailinfo.mPhoto
														.lastIndexOf("."));

						}
						// Duplicates are dropped only as far as EnterDetailInfo.equals recognizes
						// them.
						if(!detailinfos.contains(detailinfo)) {
							detailinfos.add(detailinfo);
						}
					}

				}
			}
		} catch (Exception e) {
			Log.debugMessagePush("ContactsMemberHelper.queryAllIMFrequentcontactsMembersOnline(): "
					+ e.getMessage());
		}

		return detailinfos;
	}

	/**
	 * The query runs on the new thread, and results arrive later on the given Handler.
	 */
	public static void fetchFrequentContacts(Handler event, String accountName) {
		new GetFrequentContactsTask(accountName, event).start();
	}

	public static void addFrequentContacts(Handler event, String accountName,
			String ids) {
		new AddFrequentContactsTask(accountName, ids, event).start();
	}

	/*
	 * 按联系人ids从本地库中删除常用联系人
	 */
	public final static boolean saveFrequentContactIds(String frequentcontactIds){
		boolean result=false;
		if(!TextUtils.isEmpty(frequentcontactIds)){
			List<IMFrequentcontactData> list=new ArrayList<IMFrequentcontactData>();
			String[] memberIds=frequentcontactIds.split(",");
			for(String memberId:memberIds){
				IMFrequentcontactData data=new IMFrequentcontactData();
				data.member_id=memberId;
				data.jianpin="";
				data.display_name="";
				data.photo="";
				list.add(data);
			}
			result=saveFrequentContacts(list, 2);
		}
		return result;
		
	}
 
	/**
	 * Returns true only when a row was inserted; a null entity, or a null or closed db, returns
	 * false without writing.
	 */
	public final static boolean insertFrequentContact(IMFrequentcontactData newEntity,boolean isExist,SQLiteDatabase db) {
		boolean result = false;
	 
				if(newEntity != null && db != null && db.isOpen()) {
					ContentValues values = new ContentValues();
					values.put("member_id", newEntity.member_id);
					values.put("display_name",newEntity.display_name);
					values.put("jianpin", newEntity.jianpin);
					values.put("photo", newEntity.photo);
					values.put("full_name", newEntity.full_name); 
					long rs = db.insert("im_member_frequentcontacts", null, values);
					if(rs != -1) {
						result = true;
					}
					
		}

		return result;
	}
	
	/**
	 * db.delete returns the number of rows removed, so this returns true even when no row matched.
	 * db is used directly, so the caller must pass an open database.
	 */
	public static boolean deleteFrequentContact(String id,SQLiteDatabase db) {
		boolean result = false;
		String sql = " member_id =? ";
		String[] value = new String[] { id };
		long rows = db.delete("im_member_frequentcontacts", sql, value);
		if (-1 != rows) {
			result = true;
		}
		
		return result;
	}

	
	/*
	 * 常用联系人入库：datatype为1时清空后全量写入，否则按id删除
	 */
	protected static boolean saveFrequentContacts(List<IMFrequentcontactData> list,int datatype){
		boolean result=true;
		BasicDatabase mDb = BasicDatabase.getInstance(context, ContactConfig.clientKey);
		// The non-short-circuit & makes open run every time. A false return marks the result
		// false, but work continues if the database is open anyway.
		result = mDb.open(ContactConfig.dbName, true,MemberHelper.getInstance(context).getDbDirectory()) & result;
		if (mDb.database == null || !mDb.database.isOpen()) {
			return false;
		}
		 //创建表
		 String sql = " CREATE TABLE IF NOT EXISTS im_member_frequentcontacts (record_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "member_id TEXT,display_name TEXT,"
					+ "jianpin TEXT,photo TEXT,full_name TEXT)";
		 
		 // The table is created if needed before any delete or insert runs against it, and outside
		 // the transaction below.
		 mDb.executeUpdate(sql);

		mDb.database.beginTransaction();
		try {
			if (datatype == 1) {
				sql = "DELETE FROM im_member_frequentcontacts";
				mDb.executeUpdate(sql);
			}
			if (list != null && list.size() != 0) {
				IMFrequentcontactData info;
				for (int i = 0; i < list.size(); i++) {
					info = list.get(i);
					if (TextUtils.isEmpty(info.member_id))
						continue;
					if (datatype != 1) {
						// The delete call sits left of && so it still runs after an earlier step
						// has failed; the same holds for the insert below.
						result = deleteFrequentContact(info.member_id,mDb.database) && result;
					}
					result = ((datatype == 1) ? insertFrequentContact(info, true,mDb.database) : true)
							&& result;
					
				}
				Log.debugMessagePush("ContactsMemberHelper.optionIMFrequentcontactsMemberData(): Total members count is "
						+ list.size());

			} else {
				Log.debugMessagePush("ContactsMemberHelper.saveAllIMFrequentcontactsMemberData(): No Member is returned!");
			}
			// Observers are notified inside the transaction, before it is marked successful, so an
			// exception here rolls back every change.
			MemberHelper.getInstance(context).notifyObservers(2);
			mDb.database.setTransactionSuccessful();
		} catch (Exception e) {
			// An exception leaves the transaction unmarked, so endTransaction discards the delete
			// and the inserts, and false is returned.
			result = false;
			Log.debugMessagePush("ContactsMemberHelper.optionIMFrequentcontactsMemberData(): "
					+ e.getMessage());
		} finally {
			mDb.database.endTransaction();
		}
		return result;
		
	}

	public static void deleteFrequentContacts(Handler event, String username,
			String ids) {
		
		new DeleteFrequentContactsTask(username, ids, event).start();
	}
}
