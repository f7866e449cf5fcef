/*
 * Keeps a local SQLite cache of friend groups (friend_group), friends (friend_friend) and pending
 * friend requests (friend_undeal), and turns its rows back into TypeInfo and FriendInfo objects.
 * Write methods open the shared BasicDatabase, create any missing tables, do their work in one
 * transaction and usually tell MemberHelper observers with code 2 or 3. Read methods mostly check
 * first that the database file exists and return null when it does not. The start* methods only
 * build a task with the caller's Handler and start it. Every method is static and relies on the
 * static context, so a FriendCache must be constructed before any of them is called.
 */
package com.welmerex.contact.sync;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.response.FriendtypeHandleResponse.TypeInfo;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.connect.response.GetMyFriendResponse.FriendInfo;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.database.BasicDatabase;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.pushsdk.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FriendCache {
	/**
	 * Shared by every static method, which passes it to MemberHelper.getInstance and
	 * BasicDatabase.getInstance; it stays null until a FriendCache is constructed, and each later
	 * construction replaces it for all callers.
	 */
	static Context context;

	/**
	 * Constructing an instance only sets the static context; nothing else is stored per instance.
	 */
	public FriendCache(Context c) {
		context = c;
	}

	/**
	 * Returns an empty list when the database file is missing or has no groups, and null when any
	 * step throws. Rows become TypeInfo objects in sequ order.
	 */
	public static ArrayList getFriendTypes() {
		ArrayList typeinfolist = new ArrayList();
		// 判断数据库是否存在
		File d = new File(MemberHelper.getInstance(context).getDbDirectory()
				+ ContactConfig.dbName);
		if (d.exists()) {
			try {
				BasicDatabase db = BasicDatabase.getInstance(context,
						ContactConfig.clientKey);
				db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
						context).getDbDirectory());

				// Each left join counts friends per typeid, once for all friends and once for
				// those with onlinestatus=1, so a group with no friends still appears with null
				// counts. The online count joins on friend.typeid, so it is found only when the
				// first join matched.
				String sql = "SELECT type.typeid,type.typename,type.deletable,friend.allcount,friend2.onlinecount from\n  "
						+ "friend_group as type left join ((select typeid,count(typeid) as allcount from friend_friend group by typeid)) as friend  on  type.typeid=friend.typeid\n   left join "
						+ " ((select typeid,count(typeid) as onlinecount from friend_friend where  onlinestatus=1 group by typeid)) as friend2\n  "
						+ " on  friend.typeid=friend2.typeid  ORDER BY type.sequ asc";
				ArrayList resultList = db.query(sql);
				// db.query puts its data rows from index 1 on and entry 0 is never read as a row,
				// so a list of fewer than two entries means there are no groups.
				if (resultList == null || resultList.size() < 2) {
					return typeinfolist;
				}
				int size = resultList.size();
				for (int i = 1; i < size; i++) {
					TypeInfo t = new TypeInfo();
					t.typeid = ((String[]) resultList.get(i))[0];
					t.typename = ((String[]) resultList.get(i))[1];
					t.deletable = ((String[]) resultList.get(i))[2];
					// A count from an unmatched left join is null or non-numeric; the check skips
					// parseInt for it, and the field keeps whatever value a new TypeInfo starts
					// with.
					if (StringValidator.isNumeric(((String[]) resultList.get(i))[3])) {
						t.allcount = Integer
								.parseInt(((String[]) resultList.get(i))[3]);
					}
					if (StringValidator.isNumeric(((String[]) resultList.get(i))[4])) {
						t.onlinecount = Integer
								.parseInt(((String[]) resultList.get(i))[4]);
					}
					typeinfolist.add(t);
				}
			} catch (Exception ex) {
				Log.debugMessagePush("ContactsMemberHelper.queryIMTypeInfos(): "
						+ ex.getMessage());
				// Unlike a missing database, which gives an empty list, an exception here gives
				// null, so callers must tell the two apart.
				return null;
			}
		}
		return typeinfolist;
	}

	/**
	 * Lists the friends in one group, with online friends first. Returns null when the database
	 * file is missing, and otherwise a list that may be empty or only partly filled.
	 */
	public static ArrayList getFriendsByType(String typeid) {

		// 判断数据库是否存在
		File d = new File(MemberHelper.getInstance(context).getDbDirectory()
				+ ContactConfig.dbName);
		if (d.exists()) {
			ArrayList friendinfolist = new ArrayList();
			try {
				BasicDatabase db = BasicDatabase.getInstance(context,
						ContactConfig.clientKey);
				db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
						context).getDbDirectory());

				// updateOnlineStatus stores 1 for online and 2 otherwise, so the ascending sort on
				// onlinestatus puts online friends first, then sorts by reqjianpin within each
				// status.
				String sql = " SELECT friendid,reqloginid,accloginid ,typeid,modifiedtime,reqmemberid,reqname,reqjianpin,reqphoto,reqimaccount,onlinestatus "
						+ " FROM friend_friend " + " where typeid=?"
						+ " order by onlinestatus asc,reqjianpin";

				ArrayList resultList = db.query(sql, new String[] { typeid });

				if (resultList == null || resultList.size() < 2) {
					return friendinfolist;
				}

				int size = resultList.size();
				for (int i = 1; i < size; i++) {
					FriendInfo t = new FriendInfo();
					t.friendid = ((String[]) resultList.get(i))[0];
					t.reqloginid = ((String[]) resultList.get(i))[1];
					t.accloginid = ((String[]) resultList.get(i))[2];
					t.typeid = ((String[]) resultList.get(i))[3];
					// A null or non-numeric modifiedtime throws here; the catch below then returns
					// only the rows added before this one.
					t.modifiedtime = Long.parseLong(((String[]) resultList
							.get(i))[4]);
					t.reqmemberid = ((String[]) resultList.get(i))[5];
					t.reqname = ((String[]) resultList.get(i))[6];
					t.reqjianpin = ((String[]) resultList.get(i))[7];
					t.reqphoto = ((String[]) resultList.get(i))[8];
					// A relative photo path gets filesUrl in front and "_min" before its last dot.
					// For example, "p/a.jpg" becomes filesUrl + "p/a_min.jpg". A path that already
					// starts with "http" is left as it is, and one with no dot gets no "_min".
					if (!TextUtils.isEmpty(t.reqphoto)
							&& !t.reqphoto.startsWith("http")) {
						t.reqphoto = ApiConfig.filesUrl + t.reqphoto;
						// 强制名字后缀为_min
						if (t.reqphoto.lastIndexOf(".") >= ApiConfig.filesUrl.length()) {
							t.reqphoto = t.reqphoto.substring(0, t.reqphoto
									.lastIndexOf("."))
									+ "_min"
									+ t.reqphoto.substring(t.reqphoto
											.lastIndexOf("."));
						}
					}
					t.reqimaccount = ((String[]) resultList.get(i))[9];
					// The query selects 11 columns, so index 10, onlinestatus, is present; a value
					// of "1" means online.
					if (((String[]) resultList.get(i)).length > 10) {
						t.isonline = "1".equals(((String[]) resultList.get(i))[10]);
						Log.debugMessagePush(((String[]) resultList.get(i))[1]
								+ "  isonline " + t.isonline);
					}

					friendinfolist.add(t);
				}
			} catch (Exception ex) {
				// The exception is only logged, and the method still returns the list built so far
				// rather than null.
				Log.debugMessagePush("ContactsMemberHelper.queryIMTypeInfos(): "
						+ ex.getMessage());
			}
			return friendinfolist;
		} else {
			// A null result here means the database file has not been created yet.
			return null;
		}
	}

	/**
	 * Each start* method builds one task object from its arguments, hands it the caller's Handler
	 * h and calls start on it right away; none of them touches the database itself.
	 */
	public static void startDelayedTask(Handler h, String url, long delayedTime) {
		GetFriendTypeTask httpThread = new GetFriendTypeTask(url, delayedTime, h);
		httpThread.start();
	}

	public static void startTypeInfoUpdate(final Handler h, final String url,
			final TypeInfo typeinfo, final String actionid) {

		final FriendTypeHandleTask t = new FriendTypeHandleTask(typeinfo, actionid, url, h);
		t.start();

	}

	/**
	 * Only url and h reach the GetMyFriendTask constructor.
	 */
	public static void startRequestById(final Handler h, final String url,
			final String actionid) {

		final GetMyFriendTask t = new GetMyFriendTask(url, h);
		t.start();

	}

	public static void startFriendAdd(final Handler h, final String url,
			final String friendid, final String typeid, final String oldtypeid) {

		final ChangeFriendTypeThread t = new ChangeFriendTypeThread(url, friendid, typeid, oldtypeid, h);
		t.start();

	}

	public static void startFriendSync(final Handler h, final String url,
			final String accloginid, final String friendid,
			final String typeid, final String remark, final String isdeal) {

		final AcceptRejectFriendThread t = new AcceptRejectFriendThread(accloginid, friendid, typeid, remark, isdeal, url, h);
		t.start();

	}

	public static void startFriendBatch(final Handler h, final String url,
			final String requestloginid, final String friendid,
			final String typeid, final String actionid, String remark,
			String imaccount) {

		final AddOrDelFriendTypeTask t = new AddOrDelFriendTypeTask(requestloginid, friendid, typeid, remark, imaccount, actionid, url, h);
		t.start();

	}

	/**
	 * 更新好友表
	 */
	protected static boolean saveFriendResponse(
			GetMyFriendResponse memberinfo, String accloginid) {
		// Merges one server response into the cache: new_list goes into friend_friend, delete_list
		// is removed from both friend tables, and undeallist replaces the pending rows in
		// friend_undeal. Local pending rows the server no longer lists are marked '3'. Returns
		// true only if the database opened, no write returned -1 and nothing threw.
		boolean bret = false;

		// A response that carries none of the three lists writes nothing and leaves
		// friendmaxtimestamp untouched.
		if (memberinfo == null
				|| (memberinfo.new_list == null
						&& memberinfo.delete_list == null && memberinfo.undeallist==null)) {
			Log.debugMessagePush("ContactsMemberHelper.updatafriendsdata(): No friends is returned!");
			return false;
		}

		BasicDatabase db = BasicDatabase.getInstance(context,
				ContactConfig.clientKey);
		bret = true;
		// Non-short-circuit & keeps bret false once the open fails, but the method goes on and
		// decides by the state of db.database just below.
		bret = bret
				& db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
						context).getDbDirectory());
		// Without an open SQLiteDatabase, the transaction calls below would fail, so the method
		// stops here.
		if (db.database == null || !db.database.isOpen()) {
			return false;
		}

		// All three tables are created here because this method writes to friend_friend and
		// friend_undeal and later methods read friend_group; IF NOT EXISTS leaves existing data as
		// it is.
		String sql = "CREATE TABLE if not exists friend_group ( typeid  TEXT PRIMARY KEY,typename  TEXT, deletable  TEXT,sequ  INTEGER )";
		db.executeUpdate(sql);
		sql = "CREATE TABLE if not exists friend_friend (friendid TEXT PRIMARY KEY,reqloginid TEXT,reqmemberid TEXT,reqname TEXT,reqjianpin TEXT,reqphoto TEXT,reqimaccount TEXT,accloginid TEXT,typeid TEXT,modifiedtime INTEGER,onlinestatus INTEGER DEFAULT 1)";
		db.executeUpdate(sql);
		sql = "CREATE TABLE if not exists friend_undeal(accloginid TEXT ,friendid TEXT PRIMARY KEY , reqloginid TEXT, reqmemberid TEXT,reqname TEXT,reqjianpin TEXT,reqphoto TEXT,reqimaccount TEXT,isdeal TEXT, remark TEXT)";
		db.executeUpdate(sql);


		// Every change below commits together or is rolled back together by endTransaction in the
		// finally block.
		db.database.beginTransaction();
		try {
			// 批量添加表友
			if (memberinfo.new_list != null) {
				ContentValues cv = null;

				Iterator<FriendInfo> infoit = memberinfo.new_list.iterator();

				while (infoit.hasNext()) {
					FriendInfo t = infoit.next();
					// friendid is the primary key of friend_friend, so a row without one can be
					// neither written nor deleted.
					if (TextUtils.isEmpty(t.friendid)) {
						continue;
					}
					cv = new ContentValues();
					cv.put("typeid", t.typeid);
					cv.put("friendid", t.friendid);
					// The req* columns must describe the other person. When the current user
					// (accloginid) sent the request, the acc* side is stored instead; for example,
					// accloginid "u1", t.reqloginid "U1" and t.accloginid "u2" store "u2" as
					// reqloginid, since the match ignores case.
					cv.put("reqloginid", (accloginid
							.equalsIgnoreCase(t.reqloginid)?t.accloginid:t.reqloginid));
					cv.put("reqmemberid",accloginid
							.equalsIgnoreCase(t.reqloginid)?t.accmemberid:t.reqmemberid);
					cv.put("reqname",accloginid
							.equalsIgnoreCase(t.reqloginid)?t.accname:t.reqname);
					cv.put("reqjianpin",accloginid
							.equalsIgnoreCase(t.reqloginid)?t.accjianpin:t.reqjianpin);
					cv.put("reqphoto",accloginid
							.equalsIgnoreCase(t.reqloginid)?t.accphoto:t.reqphoto);
					cv.put("reqimaccount",accloginid
							.equalsIgnoreCase(t.reqloginid)?t.accimaccount:t.reqimaccount);
					cv.put("accloginid", accloginid);
					cv.put("modifiedtime", t.modifiedtime);
					// 先删除，然后添新的数据
					db.database.delete("friend_friend", "friendid=?",
							new String[] { t.friendid });

					// != binds tighter than &, so this is bret & (replace result is not -1).
					// Because the row was deleted first and cv has no onlinestatus, the new row
					// gets the column default of 1.
					bret = bret
							& -1 != db.database.replace("friend_friend",
									null, cv);
					
					// Once the pair is a friend, a pending request with the same friendid is
					// marked '1'; when no such request exists, the update changes nothing and bret
					// is unaffected.
					cv = new ContentValues();
					cv.put("isdeal", "1");
					cv.put("friendid", t.friendid);
					bret = bret & -1 != db.database.update("friend_undeal", cv,
							"friendid=?", new String[] { t.friendid });
					Log.d("updatafriendsdata 3 = " + t.reqname +"--"+bret );

				}
				
				Log.debugMessagePush("ContactsMemberHelper.updatafriendsdata(): Total FriendInfos add count is "
						+ memberinfo.new_list.size());

			}

			// 批量删除表友
			if (memberinfo.delete_list != null) {
				// A deleted friend is removed from friend_friend and from friend_undeal, so
				// neither list shows it afterwards.
				String sql_delete = "delete from friend_friend where friendid=?";
				String sql_delete2= "delete from friend_undeal where friendid=?";
				Iterator<FriendInfo> infoit = memberinfo.delete_list.iterator();
				while (infoit.hasNext()) {
					FriendInfo t = infoit.next();
					if (TextUtils.isEmpty(t.friendid)) {
						continue;
					}
					db.executeUpdate(sql_delete,
							new String[] { t.friendid });
					// The second delete is run inside the log call, so its result is only logged
					// and never reaches bret.
					Log.d("updatafriendsdata 2 = " + t.reqname +"--"+ db.executeUpdate(sql_delete2,
							new String[] { t.friendid }) );
				}

				Log.debugMessagePush("ContactsMemberHelper.updatafriendsdata(): Total FriendInfos delete count is "
						+ memberinfo.delete_list.size());
			}
			// Any request whose friendid now appears among the friends is marked '1', which also
			// covers rows that were written before this response.
			sql = "update friend_undeal set isdeal='1'  where friendid in( select friendid from friend_friend)";
			db.executeUpdate(sql);
			
			// 收集本地缓存中未处理的好友申请
			sql = " SELECT friendid FROM friend_undeal where isdeal='0' ";
			// Gathers every request still pending locally ('0'); ids the server sends again are
			// taken out below, and whatever remains is marked '3'.
			ArrayList resultList = db.query(sql);
			ArrayList olddeletelist = new ArrayList();

			if (resultList != null && resultList.size() >= 2) {
				int size = resultList.size();
				for (int i = 1; i < size; i++) {
					olddeletelist.add(((String[]) resultList.get(i))[0]);
				}
			}
			
			
			// 批量添后台缓存的申请 包含最新的数据
			if (memberinfo.undeallist!= null) {
				Iterator<FriendInfo> infoit2 = memberinfo.undeallist.iterator();
				while (infoit2.hasNext()) {
					FriendInfo t2 = infoit2.next();
					if (TextUtils.isEmpty(t2.friendid)) {
						continue;
					}
					// A friendid that the server still lists as pending stays out of the '3'
					// update further down.
					if(olddeletelist!=null&&olddeletelist.contains(t2.friendid)){
						olddeletelist.remove(t2.friendid);
					}
					ContentValues cv2 = new ContentValues();
					cv2.put("isdeal", "0");
					cv2.put("friendid", t2.friendid);
					cv2.put("reqloginid", accloginid.equalsIgnoreCase(t2.reqloginid)?t2.accloginid:t2.reqloginid);
					cv2.put("reqmemberid",accloginid.equalsIgnoreCase(t2.reqloginid)?t2.accmemberid:t2.reqmemberid);
					cv2.put("reqname",accloginid.equalsIgnoreCase(t2.reqloginid)?t2.accname:t2.reqname);
					cv2.put("reqjianpin",accloginid.equalsIgnoreCase(t2.reqloginid)?t2.accjianpin:t2.reqjianpin);
					cv2.put("reqphoto",accloginid.equalsIgnoreCase(t2.reqloginid)?t2.accphoto:t2.reqphoto);
					cv2.put("reqimaccount",accloginid.equalsIgnoreCase(t2.reqloginid)?t2.accimaccount:t2.reqimaccount);
					// Unlike the friend rows, accloginid here comes from the server record rather
					// than the current user, and the request message goes into remark.
					cv2.put("accloginid", t2.accloginid);
					cv2.put("remark", t2.reqmsg);
					db.database.delete("friend_undeal", "friendid=?",
							new String[] { t2.friendid });
					// The delete and insert pair rewrites the row for this friendid, and isdeal is
					// reset to '0' even if the row had another state before.
					bret = bret
							& -1 != db.database.insert("friend_undeal",
									null, cv2);
					Log.d("updatafriendsdata 1 = " + t2.reqname +"--"+bret );
				}				
	
				Log.debugMessagePush("ContactsMemberHelper.updatafriendsdata(): Total FriendInfos undeallist count is "	+ memberinfo.undeallist.size());


			}	
			
			
			// Example: local pending ids {a, b} and server undeallist {b, c}; b and c are written
			// as '0', and a, which is still in the list, is set to '3'.
			if (olddeletelist != null && olddeletelist.size() > 0) {
				String olddeletestr = "";
				for (int i = 0; i < olddeletelist.size(); i++) {
					// Builds one placeholder for each id, for example "?,?,?" for three ids, so
					// that the ids can be bound as arguments instead of being joined into the SQL.
					olddeletestr += "?";
					if (i < olddeletelist.size() - 1) {
						olddeletestr += ",";
					}
				}
				sql = "update friend_undeal set isdeal='3'  where friendid in("
						+ olddeletestr + " )";
				db.executeUpdate(sql, olddeletelist.toArray(new String[0]));
			}

			
			// Observers get code 3 while the transaction is still open; the data is committed only
			// by endTransaction in the finally block.
			MemberHelper.getInstance(context).notifyObservers(3);

			db.database.setTransactionSuccessful();
			// Saved only after every row has been written and marked to commit.
			// getFriendMaxTimestamp returns the larger of this value and max(modifiedtime).
			PreferenceUtil.putLong(context, "friendmaxtimestamp", memberinfo.timestamp,false);
		} catch (Exception ex) {
			// setTransactionSuccessful was not reached, so endTransaction rolls back every write
			// of this call and the timestamp preference is not saved.
			bret = false;
			Log.debugMessagePush("ContactsMemberHelper.savetypeinfos(): "
					+ ex.getMessage());
		} finally {
			db.database.endTransaction();
		}

		return bret;
	}

	/**
	 * 更新一个好友分组
	 */
	public static boolean updateFriendType(String friendid, String typeid) {
		// Moves one friend to another group, with no transaction and no notification. The result
		// reflects only whether the database opened, because the update's own result is ignored.
		boolean bret = false;
		BasicDatabase db = BasicDatabase.getInstance(context,
				ContactConfig.clientKey);
		bret = true;
		bret = bret
				& db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
						context).getDbDirectory());

		String sql = "CREATE TABLE if not exists friend_friend (friendid TEXT PRIMARY KEY,reqloginid TEXT,reqmemberid TEXT,reqname TEXT,reqjianpin TEXT,reqphoto TEXT,reqimaccount TEXT,accloginid TEXT,typeid TEXT,modifiedtime INTEGER,onlinestatus INTEGER DEFAULT 1)";
		db.executeUpdate(sql);

		sql = "update friend_friend  set typeid = ? where friendid=?";
		db.executeUpdate(sql, new String[] { typeid, friendid });
		return bret;
	}

	/**
	 * 更新好友在线状态
	 */
	public static boolean updateOnlineStatus(HashMap statusmap) {
		// Takes a map of IM account to Boolean, where true stores onlinestatus 1 and false stores
		// 2, and writes every entry in one transaction. Returns false for a null or empty map, a
		// closed database or any exception.
		boolean bret = false;

		if (statusmap == null || statusmap.isEmpty()) {
			return false;
		}

		BasicDatabase db = BasicDatabase.getInstance(context,
				ContactConfig.clientKey);
		bret = true;
		bret = bret
				& db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
						context).getDbDirectory());
		if (db.database == null || !db.database.isOpen()) {
			return false;
		}

		String sql = "CREATE TABLE if not exists friend_group ( typeid  TEXT PRIMARY KEY,typename  TEXT, deletable  TEXT,sequ  INTEGER )";
		db.executeUpdate(sql);
		sql = "CREATE TABLE if not exists friend_friend (friendid TEXT PRIMARY KEY,reqloginid TEXT,reqmemberid TEXT,reqname TEXT,reqjianpin TEXT,reqphoto TEXT,reqimaccount TEXT,accloginid TEXT,typeid TEXT,modifiedtime INTEGER,onlinestatus INTEGER DEFAULT 1)";
		db.executeUpdate(sql);
		sql = "CREATE TABLE if not exists friend_undeal(accloginid TEXT ,friendid TEXT PRIMARY KEY , reqloginid TEXT, reqmemberid TEXT,reqname TEXT,reqjianpin TEXT,reqphoto TEXT,reqimaccount TEXT,isdeal TEXT, remark TEXT)";
		db.executeUpdate(sql);

		try {
			db.database.beginTransaction();

			Set set = statusmap.entrySet();
			Iterator iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry mapentry = (Map.Entry) iterator.next();
				String key = (String) mapentry.getKey();
				// A null Boolean value throws while unboxing; the catch then sets bret to false
				// and nothing in the map is committed.
				String onlinestatus = (Boolean) mapentry.getValue() ? "1"
						: "2";
				sql = "update friend_friend  set onlinestatus=? where reqimaccount=?";

				// When ContactConfig.isDirty is false, rows are matched by reqloginid instead of
				// reqimaccount. The IM account is first turned into a username through org_member.
				if (!ContactConfig.isDirty) {
					String sql2 = " SELECT member_id,user_id,username,display_name,pinyin,pinyinnumber,jianpin ,jianpinnumber ,nickname ,sex,birthday,photo,description,officename,idcard,mobile,othermobile,telephonenumber,hometelephone,othertelephone,facsimiletelephonenumber,shortcode,ipphone,mail,othermail,qq,streetaddress,postaladdress,postalcode,manager,title,sequ,open_flag,phone_open,photo_open,active_flag, im_account,signature,employee_number,employee_type,create_time,modified_time,undisturb, has_privilege, contactlevel, sub_accountid "
							+ " FROM org_member WHERE im_account=? "
							+ " ORDER BY sequ DESC, upper(pinyin) ";
					// Only column index 2, username, is read; with several matches the last row
					// wins, and with none the key stays the IM account while still being compared
					// with reqloginid.
					ArrayList resultList = db.query(sql2,
							new String[] { key });
					if (resultList != null && resultList.size() > 1) {
						int size = resultList.size();
						for (int i = 1; i < size; i++) {
							key = ((String[]) resultList.get(i))[2];
						}
					}

					sql = "update friend_friend  set onlinestatus=? where reqloginid=?";
				}
				db.executeUpdate(sql, new String[] { onlinestatus, key });

				Log.debugMessagePush("ContactsMemberHelper.updataOnlineStatus(): sucess "
						+ key + "=" + onlinestatus);
			}

			db.database.setTransactionSuccessful();
		} catch (Exception ex) {
			bret = false;
			Log.debugMessagePush("ContactsMemberHelper.updataOnlineStatus(): "
					+ ex.getMessage());
		} finally {
			// beginTransaction is inside the try, so this null check guards endTransaction if the
			// failure came earlier.
			if (db.database != null)
				db.database.endTransaction();
		}

		return bret;
	}

	/**
	 * 保存好友分组数据
	 */
	protected static boolean saveTypeInfos(List typeinfos) {

		// Replaces every group with the given list. The old rows are deleted first, so a null or
		// empty list commits an empty friend_group table; observers get code 2 only when the list
		// had entries.
		boolean bret = false;

		BasicDatabase db = BasicDatabase.getInstance(context,
				ContactConfig.clientKey);
		bret = true;
		bret = bret
				& db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
						context).getDbDirectory());
		if (db.database == null || !db.database.isOpen()) {
			return false;
		}

		String sql = "CREATE TABLE if not exists friend_group ( typeid  TEXT PRIMARY KEY,typename  TEXT, deletable  TEXT,sequ  INTEGER )";
		db.executeUpdate(sql);

		sql = "CREATE TABLE if not exists friend_friend (friendid TEXT PRIMARY KEY,reqloginid TEXT,reqmemberid TEXT,reqname TEXT,reqjianpin TEXT,reqphoto TEXT,reqimaccount TEXT,accloginid TEXT,typeid TEXT,modifiedtime INTEGER,onlinestatus INTEGER DEFAULT 1)";
		db.executeUpdate(sql);

		db.database.beginTransaction();
		try {
			// first clean all old infos
			db.database.delete("friend_group", null, null);

			if (typeinfos != null && typeinfos.size() != 0) {
				ContentValues cv = null;
				Iterator<TypeInfo> infoit = typeinfos.iterator();
				while (infoit.hasNext()) {
					TypeInfo t = infoit.next();
					// typeid is the primary key of friend_group, so an entry without one is
					// skipped rather than written.
					if (TextUtils.isEmpty(t.typeid)) {
						continue;
					}
					cv = new ContentValues();
					cv.put("typeid", t.typeid);
					cv.put("typename", t.typename);
					cv.put("deletable", t.deletable);
					cv.put("sequ", t.sequ);

					bret = bret
							& -1 != db.database.replace("friend_group", null,
									cv);
				}
				Log.debugMessagePush("ContactsMemberHelper.savetypeinfos(): Total typeinfos count is "
						+ typeinfos.size());
				
				MemberHelper.getInstance(context).notifyObservers(2);
			} else {
				Log.debugMessagePush("ContactsMemberHelper.optionTypeinfosData(): No Typeinfo is returned!");
			}

			db.database.setTransactionSuccessful();
		} catch (Exception ex) {
			bret = false;
			Log.debugMessagePush("ContactsMemberHelper.savetypeinfos(): "
					+ ex.getMessage());
		} finally {
			db.database.endTransaction();
		}

		return bret;
	}

	/**
	 * Writes the given groups with startvalue 2 (update existing rows by typeid, none added) or 1
	 * (replace, which adds or overwrites). Any other value writes nothing, yet still commits and
	 * notifies with code 3. A null or empty list returns false.
	 */
	protected static boolean updateTypeInfos(List typeinfos, int startvalue) {

		boolean bret = false;

		if (typeinfos == null || typeinfos.size() == 0) {
			Log.debugMessagePush("ContactsMemberHelper.updatatypeinfos(): No Typeinfo is returned!");
			return false;
		}
		BasicDatabase db = BasicDatabase.getInstance(context,
				ContactConfig.clientKey);
		bret = true;
		bret = bret
				& db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
						context).getDbDirectory());
		if (db.database == null || !db.database.isOpen()) {
			return false;
		}

		String sql = "CREATE TABLE if not exists friend_group ( typeid  TEXT PRIMARY KEY,typename  TEXT, deletable  TEXT,sequ  INTEGER )";
		db.executeUpdate(sql);

		sql = "CREATE TABLE if not exists friend_friend (friendid TEXT PRIMARY KEY,reqloginid TEXT,reqmemberid TEXT,reqname TEXT,reqjianpin TEXT,reqphoto TEXT,reqimaccount TEXT,accloginid TEXT,typeid TEXT,modifiedtime INTEGER,onlinestatus INTEGER DEFAULT 1)";
		db.executeUpdate(sql);

		db.database.beginTransaction();

		try {
			ContentValues cv = null;

			Iterator<TypeInfo> infoit = typeinfos.iterator();
			while (infoit.hasNext()) {
				TypeInfo t = infoit.next();
				if (TextUtils.isEmpty(t.typeid)) {
					continue;
				}

				cv = new ContentValues();
				cv.put("typeid", t.typeid);
				cv.put("typename", t.typename);
				cv.put("deletable", t.deletable);
				// A sequ of -1 or below is left out, so an update keeps the stored order while a
				// replace leaves sequ null for that row.
				if (t.sequ > -1) {
					cv.put("sequ", t.sequ);
				}

				// 2: 更新已有分组，1: 替换写入分组
				if (startvalue == 2) {
					bret = bret
							& -1 != db.database.update("friend_group", cv,
									"typeid=?", new String[] { t.typeid });

				} else if (startvalue == 1) {
					bret = bret
							& -1 != db.database.replace("friend_group",
									null, cv);
				}

			}

			Log.debugMessagePush("ContactsMemberHelper.updatatypeinfos(): Total typeinfos count is "
					+ typeinfos.size());

			db.database.setTransactionSuccessful();
			MemberHelper.getInstance(context).notifyObservers(3);
		} catch (Exception ex) {
			bret = false;
			Log.debugMessagePush("ContactsMemberHelper.updatatypeinfos(): "
					+ ex.getMessage());
		} finally {
			db.database.endTransaction();
		}

		return bret;
	}

	/**
	 * 删除好友分组，分组中的好友移到指定分组
	 */
	public static boolean deleteTypeInfos(List typeinfos, String addid) {

		// Deletes each given group after moving its friends to group addid. For example, deleting
		// "g2" with addid "g1" sets every friend_friend row with typeid "g2" to "g1", then removes
		// the "g2" row. Null entries are skipped.
		boolean bret = false;

		if (typeinfos == null || typeinfos.size() == 0) {
			Log.debugMessagePush("MemberHelper.deletetypeinfos(): No data is returned!");
			return false;
		}

		BasicDatabase db = BasicDatabase.getInstance(context,
				ContactConfig.clientKey);
		bret = true;
		bret = bret
				& db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
						context).getDbDirectory());
		if (db.database == null || !db.database.isOpen()) {
			return false;
		}

		String sql = "CREATE TABLE if not exists friend_group ( typeid  TEXT PRIMARY KEY,typename  TEXT, deletable  TEXT,sequ  INTEGER )";
		db.executeUpdate(sql);
		db.database.beginTransaction();
		try {
			if (typeinfos != null) {
				Iterator<TypeInfo> infoit = typeinfos.iterator();
				while (infoit.hasNext()) {
					TypeInfo t = infoit.next();
					if (t == null) {
						continue;
					}

					sql = "update friend_friend  set typeid=? where typeid=?";
					db.executeUpdate(sql,
							new String[] { addid, t.typeid });

					// Only the group delete feeds bret; the result of moving the friends is
					// ignored.
					bret = bret
							& -1 != db.database.delete("friend_group",
									"typeid=?", new String[] { t.typeid });

				}

				Log.debugMessagePush("ContactsMemberHelper.deletetypeinfos(): Total typeinfo count is "
						+ typeinfos.size());
			}
			db.database.setTransactionSuccessful();
			MemberHelper.getInstance(context).notifyObservers(3);
		} catch (Exception ex) {
			bret = false;
			Log.debugMessagePush("ContactsMemberHelper.deletetypeinfos(): "
					+ ex.getMessage());
		} finally {
			db.database.endTransaction();
		}

		return bret;
	}

	/**
	 * 根据用户id 查询出好友信息
	 * 
	 * @param reqloginid
	 * @return
	 */
	public static FriendInfo getFriendInfo(String reqloginid) {
		// 判断数据库是否存在
		File d = new File(MemberHelper.getInstance(context).getDbDirectory()
				+ ContactConfig.dbName);
		// Returns null when the database file is missing, and an empty FriendInfo rather than null
		// when no friend has this reqloginid. Because one object is reused, the last matching row
		// wins when there are several.
		if (d.exists()) {

			FriendInfo t = new FriendInfo();
			try {
				BasicDatabase db = BasicDatabase.getInstance(context,
						ContactConfig.clientKey);
				db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
						context).getDbDirectory());

				String sql = " SELECT friendid,reqloginid,accloginid ,typeid,modifiedtime,reqmemberid,reqname,reqjianpin,reqphoto,reqimaccount,onlinestatus "
						+ " FROM friend_friend " + " where reqloginid=?";

				ArrayList resultList = db.query(sql,
						new String[] { reqloginid });

				if (resultList == null || resultList.size() < 2) {
					return t;
				}

				int size = resultList.size();
				for (int i = 1; i < size; i++) {

					t.friendid = ((String[]) resultList.get(i))[0];
					t.reqloginid = ((String[]) resultList.get(i))[1];
					t.accloginid = ((String[]) resultList.get(i))[2];
					t.typeid = ((String[]) resultList.get(i))[3];
					t.modifiedtime = Long.parseLong(((String[]) resultList
							.get(i))[4]);
					t.reqmemberid = ((String[]) resultList.get(i))[5];
					t.reqname = ((String[]) resultList.get(i))[6];
					t.reqjianpin = ((String[]) resultList.get(i))[7];
					t.reqphoto = ((String[]) resultList.get(i))[8];
					t.reqimaccount = ((String[]) resultList.get(i))[9];
					// Same rewrite as in getFriendsByType. Comparing the last dot's index with the
					// length of filesUrl means a dot inside filesUrl itself never gets "_min" put
					// before it.
					if (!TextUtils.isEmpty(t.reqphoto)
							&& !t.reqphoto.startsWith("http")) {
						t.reqphoto = ApiConfig.filesUrl + t.reqphoto;
						// 强制名字后缀为_min
						if (t.reqphoto.lastIndexOf(".") >= ApiConfig.filesUrl.length()) {
							t.reqphoto = t.reqphoto.substring(0, t.reqphoto
									.lastIndexOf("."))
									+ "_min"
									+ t.reqphoto.substring(t.reqphoto
											.lastIndexOf("."));
						}
					}

					if (((String[]) resultList.get(i)).length > 10) {
						t.isonline = "1".equals(((String[]) resultList.get(i))[10]);
						Log.debugMessagePush(((String[]) resultList.get(i))[1]
								+ "  isonline " + t.isonline);
					}

				}
			} catch (Exception ex) {
				Log.debugMessagePush("ContactsMemberHelper.queryIMFriendInfo(): "
						+ ex.getMessage());
			}
			// After an exception, t may be only partly filled and is still returned.
			return t;
		}
		return null;
	}

	// 返回好友申请信息
	public static ArrayList getUndealFriends() {
		// 判断数据库是否存在
		File d = new File(MemberHelper.getInstance(context).getDbDirectory()
				+ ContactConfig.dbName);
		// Returns every friend_undeal row whatever its isdeal value, including '1' and '3' rows
		// left by saveFriendResponse; callers filter on isdeal. Returns null when the file is
		// missing.
		if (d.exists()) {
			ArrayList friendinfolist = new ArrayList();
			try {
				BasicDatabase db = BasicDatabase.getInstance(context,
						ContactConfig.clientKey);
				db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
						context).getDbDirectory());

				String sql = " SELECT friendid,reqloginid,accloginid ,isdeal,remark,reqmemberid,reqname,reqjianpin,reqphoto,reqimaccount "
						+ " FROM friend_undeal ";

				ArrayList resultList = db.query(sql);

				if (resultList == null || resultList.size() < 2) {
					return friendinfolist;
				}

				int size = resultList.size();
				for (int i = 1; i < size; i++) {
					FriendInfo t = new FriendInfo();

					t.friendid = ((String[]) resultList.get(i))[0];
					t.reqloginid = ((String[]) resultList.get(i))[1];
					t.accloginid = ((String[]) resultList.get(i))[2];
					t.isdeal = ((String[]) resultList.get(i))[3];
					t.reqmsg = ((String[]) resultList.get(i))[4];
					t.reqmemberid = ((String[]) resultList.get(i))[5];
					t.reqname = ((String[]) resultList.get(i))[6];
					t.reqjianpin = ((String[]) resultList.get(i))[7];
					t.reqphoto = ((String[]) resultList.get(i))[8];
					t.reqimaccount = ((String[]) resultList.get(i))[9];

					friendinfolist.add(t);
				}
			} catch (Exception ex) {
				Log.debugMessagePush("ContactsMemberHelper.queryIMUndealFriendInfos(): "
						+ ex.getMessage());
			}
			return friendinfolist;
		} else {
			return null;
		}
	}

	/**
	 * 删除好友信息通过friendid主键
	 */
	public static boolean deleteFriends(List friendInfos) {

		// Deletes friends by friendid from friend_friend only; pending requests in friend_undeal
		// stay. The result ignores each delete and is false only when the database did not open or
		// something threw.
		boolean bret = false;

		if (friendInfos == null || friendInfos.size() == 0) {
			Log.debugMessagePush("MemberHelper.deleteIMFriendInfo(): No data is returned!");
			return bret;
		}

		BasicDatabase db = BasicDatabase.getInstance(context,
				ContactConfig.clientKey);
		bret = true;
		bret = bret
				& db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
						context).getDbDirectory());
		if (db.database == null || !db.database.isOpen()) {
			return false;
		}

		String sql = "CREATE TABLE if not exists friend_friend (friendid TEXT PRIMARY KEY,reqloginid TEXT,reqmemberid TEXT,reqname TEXT,reqjianpin TEXT,reqphoto TEXT,reqimaccount TEXT,accloginid TEXT,typeid TEXT,modifiedtime INTEGER,onlinestatus INTEGER DEFAULT 1)";
		db.executeUpdate(sql);

		db.database.beginTransaction();
		try {
			if (friendInfos != null) {
				Iterator<FriendInfo> infoit = friendInfos.iterator();
				while (infoit.hasNext()) {
					FriendInfo t = infoit.next();
					if (t == null) {
						continue;
					}

					sql = "delete from friend_friend where friendid=?";
					db.executeUpdate(sql,
							new String[] { t.friendid });

				}
				Log.debugMessagePush("ContactsMemberHelper.deleteIMFriendInfo(): Total FriendInfo count is "
						+ friendInfos.size());
			}
			db.database.setTransactionSuccessful();
			MemberHelper.getInstance(context).notifyObservers(3);
		} catch (Exception ex) {
			bret = false;
			Log.debugMessagePush("ContactsMemberHelper.deleteIMFriendInfo(): "
					+ ex.getMessage());
		} finally {
			db.database.endTransaction();
		}

		return bret;
	}

	/**
	 * 根据用户id 查询出好友申请信息
	 * 
	 * @param reqloginid
	 * @return
	 */
	public static FriendInfo getUndealFriendInfo(String reqloginid) {
		// 判断数据库是否存在
		File d = new File(MemberHelper.getInstance(context).getDbDirectory()
				+ ContactConfig.dbName);
		// Unlike getFriendInfo, this returns null when no request matches, and it returns the last
		// matching row when there are several.
		if (d.exists()) {
			FriendInfo t = null;
			try {
				BasicDatabase db = BasicDatabase.getInstance(context,
						ContactConfig.clientKey);
				db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
						context).getDbDirectory());

				String sql = " SELECT friendid,reqloginid,accloginid ,isdeal,remark,reqmemberid,reqname,reqjianpin,reqphoto,reqimaccount "
						+ " FROM friend_undeal " + " where reqloginid=?";

				ArrayList resultList = db.query(sql,
						new String[] { reqloginid });

				if (resultList == null || resultList.size() < 2) {
					return t;
				}

				int size = resultList.size();
				for (int i = 1; i < size; i++) {
					t = new FriendInfo();

					t.friendid = ((String[]) resultList.get(i))[0];
					t.reqloginid = ((String[]) resultList.get(i))[1];
					t.accloginid = ((String[]) resultList.get(i))[2];
					t.isdeal = ((String[]) resultList.get(i))[3];
					t.reqmsg = ((String[]) resultList.get(i))[4];
					t.reqmemberid = ((String[]) resultList.get(i))[5];
					t.reqname = ((String[]) resultList.get(i))[6];
					t.reqjianpin = ((String[]) resultList.get(i))[7];
					t.reqphoto = ((String[]) resultList.get(i))[8];
					t.reqimaccount = ((String[]) resultList.get(i))[9];

				}
			} catch (Exception ex) {
				Log.debugMessagePush("ContactsMemberHelper.queryIMUndealFriendInfo(): "
						+ ex.getMessage());
			}
			return t;
		}
		return null;
	}

	/**
	 * 得到 好友的最大修改时间
	 * 
	 * @return
	 */
	protected static String getFriendMaxTimestamp() {

		// Starts at "0", so an empty table, a missing database or a failure before any value is
		// read all give "0".
		String timestamp = "0";
		try {

			BasicDatabase db = BasicDatabase.getInstance(context,
					ContactConfig.clientKey);
			db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
					context).getDbDirectory());

			String sql = " SELECT max(modifiedtime) as modifiedtime "
					+ " FROM friend_friend ";
			ArrayList resultList = db.query(sql);

			if (resultList != null && resultList.size() >= 2) {
				// max() over an empty table gives one row whose value is null, which the check
				// below turns back into "0".
				timestamp = ((String[]) resultList.get(1))[0];
				if (TextUtils.isEmpty(timestamp)
						|| "null".equalsIgnoreCase(timestamp)) {
					timestamp = "0";
				}
			}

			// 本地记录的时间
			String fromlocal = PreferenceUtil.getString(context,
					"friendmaxtimestamp", "0",false);
			// Example: if the table's maximum is "1500" and the stored value is "2000", "2000" is
			// returned. A non-numeric value throws here, and the timestamp read so far is
			// returned.
			if (Long.parseLong(fromlocal) > Long.parseLong(timestamp)) {
				timestamp = fromlocal;
			}

		} catch (Exception ex) {
			Log.debugMessagePush("ContactsMemberHelper.getFriendMaxTimestamp(): "
					+ ex.getMessage());

		}

		return timestamp;
	}

	/**
	 * 删除好友申请信息
	 */
	public static boolean deleteUndealFriends(List friendInfos) {

		// Deletes pending requests by friendid. The result is false if the database did not open,
		// any delete returned -1 or anything threw.
		boolean bret = false;

		if (friendInfos == null || friendInfos.size() == 0) {
			Log.debugMessagePush("MemberHelper.deleteIMUndealFriendInfo(): No data is returned!");
			return bret;
		}

		BasicDatabase db = BasicDatabase.getInstance(context,
				ContactConfig.clientKey);
		bret = true;
		bret = bret
				& db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
						context).getDbDirectory());
		if (db.database == null || !db.database.isOpen()) {
			return false;
		}

		String sql = "CREATE TABLE if not exists friend_undeal(accloginid TEXT ,friendid TEXT PRIMARY KEY , reqloginid TEXT, reqmemberid TEXT,reqname TEXT,reqjianpin TEXT,reqphoto TEXT,reqimaccount TEXT,isdeal TEXT, remark TEXT)";
		db.executeUpdate(sql);
		db.database.beginTransaction();
		try {
			if (friendInfos != null) {
				Iterator<FriendInfo> infoit = friendInfos.iterator();
				while (infoit.hasNext()) {
					FriendInfo t = infoit.next();
					if (t == null) {
						continue;
					}
					bret = bret
							& -1 != db.database.delete("friend_undeal",
									"friendid=?", new String[] { t.friendid });
					Log.d("deleteIMUndealFriendInfo = " + t.reqname +"--"+bret );

				}
				Log.debugMessagePush("ContactsMemberHelper.deleteIMUndealFriendInfo(): Total FriendInfo count is "
						+ friendInfos.size());
				MemberHelper.getInstance(context).notifyObservers(3);
			}
			db.database.setTransactionSuccessful();
		} catch (Exception ex) {
			bret = false;
			Log.debugMessagePush("ContactsMemberHelper.deleteIMUndealFriendInfo(): "
					+ ex.getMessage());
		} finally {
			db.database.endTransaction();
		}

		return bret;
	}

	/**
	 * 插入好友申请信息
	 * 
	 * @param friendInfos
	 * @return
	 */
	public static boolean insertUndealFriends(List friendInfos) {

		// Unlike the other write methods, this one refuses to create the database file and returns
		// false when it does not exist yet.
		boolean bret = false;
		File d = new File(MemberHelper.getInstance(context).getDbDirectory()
				+ ContactConfig.dbName);
		if (!d.exists()) {
			return false;
		}

		if (friendInfos == null || friendInfos.size() == 0) {
			Log.debugMessagePush("MemberHelper.insertIMUndealFriendInfo(): No data is returned!");
			return bret;
		}

		BasicDatabase db = BasicDatabase.getInstance(context,
				ContactConfig.clientKey);
		bret = true;
		bret = bret
				& db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
						context).getDbDirectory());
		if (db.database == null || !db.database.isOpen()) {
			return false;
		}

		String sql = "CREATE TABLE if not exists friend_undeal(accloginid TEXT ,friendid TEXT PRIMARY KEY , reqloginid TEXT, reqmemberid TEXT,reqname TEXT,reqjianpin TEXT,reqphoto TEXT,reqimaccount TEXT,isdeal TEXT, remark TEXT)";
		db.executeUpdate(sql);

		db.database.beginTransaction();
		try {
			if (friendInfos != null) {
				Iterator<FriendInfo> infoit = friendInfos.iterator();
				while (infoit.hasNext()) {
					FriendInfo t = infoit.next();
					if (t == null) {
						continue;
					}

					// replace rewrites the whole row, and reqimaccount is not put, so that column
					// ends up null; remark stays null unless reqmsg has text.
					ContentValues cv = new ContentValues();
					cv.put("isdeal", t.isdeal);
					cv.put("friendid", t.friendid);
					cv.put("reqloginid", t.reqloginid);
					cv.put("reqmemberid", t.reqmemberid);
					cv.put("reqname", t.reqname);
					cv.put("reqjianpin", t.reqjianpin);
					cv.put("reqphoto", t.reqphoto);
					cv.put("accloginid", t.accloginid);
					if (!TextUtils.isEmpty(t.reqmsg)) {
						cv.put("remark", t.reqmsg);
					}
					bret = bret
							& -1 != db.database.replace("friend_undeal",
									null, cv);
					Log.d("insertIMUndealFriendInfo = " + t.reqname +"--"+bret );

				}

				Log.debugMessagePush("ContactsMemberHelper.insertIMUndealFriendInfo(): Total FriendInfo count is "
						+ friendInfos.size());
				MemberHelper.getInstance(context).notifyObservers(3);
			}
			db.database.setTransactionSuccessful();
		} catch (Exception ex) {
			bret = false;
			Log.debugMessagePush("ContactsMemberHelper.insertIMUndealFriendInfo(): "
					+ ex.getMessage());
		} finally {
			db.database.endTransaction();
		}

		return bret;
	}

	/**
	 * 更新好友申请信息
	 * 
	 * @param friendInfos
	 * @return
	 */
	public static boolean updateUndealFriends(List friendInfos) {

		// Updates existing pending rows by friendid and adds none. Empty optional fields are left
		// out of cv, so the stored values stay; isdeal, reqloginid and accloginid are always
		// written, even when null.
		boolean bret = false;

		if (friendInfos == null || friendInfos.size() == 0) {
			Log.debugMessagePush("MemberHelper.updateIMUndealFriendInfo(): No data is returned!");
			return bret;
		}

		BasicDatabase db = BasicDatabase.getInstance(context,
				ContactConfig.clientKey);
		bret = true;
		bret = bret
				& db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
						context).getDbDirectory());
		if (db.database == null || !db.database.isOpen()) {
			return false;
		}

		String sql = "CREATE TABLE if not exists friend_undeal(accloginid TEXT ,friendid TEXT PRIMARY KEY , reqloginid TEXT, reqmemberid TEXT,reqname TEXT,reqjianpin TEXT,reqphoto TEXT,reqimaccount TEXT,isdeal TEXT, remark TEXT)";
		db.executeUpdate(sql);
		db.database.beginTransaction();
		try {
			if (friendInfos != null) {
				Iterator<FriendInfo> infoit = friendInfos.iterator();
				while (infoit.hasNext()) {
					FriendInfo t = infoit.next();
					if (t == null) {
						continue;
					}

					ContentValues cv = new ContentValues();
					cv.put("isdeal", t.isdeal);
					cv.put("friendid", t.friendid);
					cv.put("reqloginid", t.reqloginid);
					if (!TextUtils.isEmpty(t.reqmemberid)) {
						cv.put("reqmemberid", t.reqmemberid);
					}
					if (!TextUtils.isEmpty(t.reqname)) {
						cv.put("reqname", t.reqname);
					}
					if (!TextUtils.isEmpty(t.reqjianpin)) {
						cv.put("reqjianpin", t.reqjianpin);
					}

					if (!TextUtils.isEmpty(t.reqphoto)) {
						cv.put("reqphoto", t.reqphoto);
					}

					cv.put("accloginid", t.accloginid);

					if (!TextUtils.isEmpty(t.reqmsg)) {
						cv.put("remark", t.reqmsg);
					}

					// An update that matches no row changes nothing and leaves bret as it was.
					bret = bret
							& -1 != db.database.update("friend_undeal",
									cv, "friendid=?",
									new String[] { t.friendid });
					Log.d("updateIMUndealFriendInfo = " + t.reqname +"--"+bret );

				}
				MemberHelper.getInstance(context).notifyObservers(3);
				Log.debugMessagePush("ContactsMemberHelper.updateIMUndealFriendInfo(): Total FriendInfo count is "
						+ friendInfos.size());

			}
			db.database.setTransactionSuccessful();
		} catch (Exception ex) {
			bret = false;
			Log.debugMessagePush("ContactsMemberHelper.updateIMUndealFriendInfo(): "
					+ ex.getMessage());
		} finally {
			db.database.endTransaction();
		}

		return bret;
	}

	/**
	 * Writes the given friends into friend_friend with replace, keyed on friendid. Empty optional
	 * fields are left out of cv, and because replace rebuilds the whole row they become null,
	 * while onlinestatus returns to its default of 1.
	 */
	public static boolean insertDealtFriends(List friendInfos) {

		boolean bret = false;

		if (friendInfos == null || friendInfos.size() == 0) {
			Log.debugMessagePush("MemberHelper.insertIMdealFriendInfo(): No data is returned!");
			return bret;
		}

		BasicDatabase db = BasicDatabase.getInstance(context,
				ContactConfig.clientKey);
		bret = true;
		bret = bret
				& db.open(ContactConfig.dbName, true, MemberHelper.getInstance(
						context).getDbDirectory());
		if (db.database == null || !db.database.isOpen()) {
			return false;
		}

		String sql = "CREATE TABLE if not exists friend_friend (friendid TEXT PRIMARY KEY,reqloginid TEXT,reqmemberid TEXT,reqname TEXT,reqjianpin TEXT,reqphoto TEXT,reqimaccount TEXT,accloginid TEXT,typeid TEXT,modifiedtime INTEGER,onlinestatus INTEGER DEFAULT 1)";
		db.executeUpdate(sql);

		db.database.beginTransaction();
		try {
			if (friendInfos != null) {
				Iterator<FriendInfo> infoit = friendInfos.iterator();
				while (infoit.hasNext()) {
					FriendInfo t = infoit.next();
					if (t == null) {
						continue;
					}

					ContentValues cv = new ContentValues();

					cv.put("typeid", t.typeid);
					cv.put("friendid", t.friendid);
					cv.put("reqloginid", t.reqloginid);
					cv.put("accloginid", t.accloginid);
					cv.put("modifiedtime", t.modifiedtime);

					if (!TextUtils.isEmpty(t.reqmemberid)) {
						cv.put("reqmemberid", t.reqmemberid);
					}
					if (!TextUtils.isEmpty(t.reqname)) {
						cv.put("reqname", t.reqname);
					}
					if (!TextUtils.isEmpty(t.reqjianpin)) {
						cv.put("reqjianpin", t.reqjianpin);
					}

					if (!TextUtils.isEmpty(t.reqphoto)) {
						cv.put("reqphoto", t.reqphoto);
					}
					if (!TextUtils.isEmpty(t.reqimaccount)) {
						cv.put("reqimaccount", t.reqimaccount);
					}

					bret = bret
							& -1 != db.database.replace("friend_friend",
									null, cv);

				}
				// Observers get code 3 only when a list was given, and before the transaction is
				// committed.
				MemberHelper.getInstance(context).notifyObservers(3);
				Log.debugMessagePush("ContactsMemberHelper.insertIMdealFriendInfo(): Total FriendInfo count is "
						+ friendInfos.size());
			}

			db.database.setTransactionSuccessful();
		} catch (Exception ex) {
			bret = false;
			Log.debugMessagePush("ContactsMemberHelper.insertIMdealFriendInfo(): "
					+ ex.getMessage());
		} finally {
			db.database.endTransaction();
		}

		return bret;
	}

}
