/*
 * Keeps the organization contact data in the local SQLCipher database and gives the rest of the
 * app one static entry point to it. It creates and upgrades tables, saves full and incremental
 * member lists with their group memberships and extension fields, answers member, group and
 * version queries, and recomputes which groups and members are visible. It also starts background
 * threads that sync with the server. Nearly every method gets the shared BasicDatabase through
 * BasicDatabase.getInstance(appContext, clientKey) and opens it in getDbDirectory, so
 * getInstance(Context) must run first. Member rows are mapped by column position in
 * toEnterDetailInfo, and the member writes end with notifyObservers(TYPE_MEMBER).
 */
package com.welmerex.contact.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.response.FriendtypeHandleResponse;
import com.welmerex.contact.connect.response.GetFieldattrsResponse;
import com.welmerex.contact.connect.response.GetGroupResponse;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.contact.connect.response.GetNotdisturbResponse;
import com.welmerex.contact.connect.response.GetOnlineImMemberResponse;
import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.contact.database.BasicDatabase;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.contact.util.ContactLogger;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.contact.util.PreferenceUtil;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.welmerex.pushsdk.utils.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Almost everything is static. The single instance is needed only for notifyObservers,
 * startMemberSearch, resetSyncVersions and closeDatabase.
 */
public class MemberHelper {

	/**
	 * One observer list per TYPE_ constant. notifyObservers locks the chosen list while it walks
	 * it and calls onChanged on each DataSetObserver. The lists are static, so every MemberHelper
	 * shares them.
	 */
	private final static ArrayList memberObservers = new ArrayList();

	private final static ArrayList groupObservers = new ArrayList();

	private final static ArrayList privilegeObservers = new ArrayList();

	private final static ArrayList versionObservers = new ArrayList();

	private final static ArrayList imObservers = new ArrayList();

	/**
	 * Created lazily by getInstance(Context) and used by the delegating methods: queryFriendsById
	 * uses contactsGroupStore, queryCachedGroups uses groupStore, the keyword searches and
	 * refreshAccounts use fieldAttrCache, and the friend methods use friendStore. Each stays null
	 * until getInstance has run once, so those methods throw NullPointerException if they are
	 * called earlier.
	 */
	private static ContactsGroupHelper contactsGroupStore;

	private static FrequentContactsHelper groupStore;

	private static FieldAttrsHelper fieldAttrCache;

	private static FriendCache friendStore;

	private final ArrayList observers = new ArrayList();

	/**
	 * Overwritten by every getInstance call, so the most recent Context wins. Every
	 * BasicDatabase.getInstance call in this class reads it.
	 */
	static Context appContext;

	/**
	 * Target of requestRefresh. It stays null until setHandler is called, and while it is null
	 * requestRefresh does nothing.
	 */
	private static Handler refreshHandler;

	/**
	 * volatile so that the double-checked locking in getInstance sees a fully built instance on
	 * later calls without taking the lock.
	 */
	private static volatile MemberHelper instance2;

	/**
	 * Returned by getDataPath. Null or blank is treated as unknown, and getDataPath then starts
	 * startMemberLoad(null) instead of waiting for a value.
	 */
	static String dataPath;

	/**
	 * Selectors for notifyObservers; each value maps to one observer list. The code here only ever
	 * passes TYPE_MEMBER.
	 */
	private final static int TYPE_MEMBER = 1;

	private final static int TYPE_GROUP = 2;

	private final static int TYPE_PRIVILEGE = 3;

	private final static int TYPE_VERSION = 4;

	private final static int TYPE_IM = 5;

	/**
	 * Returns 2 if the table has the column, 0 if not, 1 if the table
	 * definition could not be read.
	 */
	private static int hasColumn(String tableName, String fieldName) {

		// A missing context or a blank name returns 1, the same code as an unreadable definition,
		// so callers cannot tell the two cases apart.
		if (appContext == null || TextUtils.isEmpty(fieldName)
				|| TextUtils.isEmpty(tableName)) {
			return 1;
		}

		// Reads the CREATE TABLE text that SQLite keeps in sqlite_master. A table that does not
		// exist yields no row, and sql stays empty.
		BasicDatabase dbh = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);

		String sql = "";
		try {

			dbh.open(ContactConfig.dbName, true, getDbDirectory());
			Cursor cursor = dbh.database
					.rawQuery(
							"select sql from sqlite_master where type='table' and name=?",
							new String[] { tableName });
			if (cursor != null) {
				if (cursor.moveToNext()) {
					sql = cursor.getString(0);
				}

				cursor.close();
			}
		} catch (Exception e) {
			// Any failure while opening or querying is only logged. sql stays empty, and the
			// method returns 1 below.
			Log.debugMessagePush("ContactsMemberHelper.getVisibleMemberCountsFromDB(): "
					+ e.getMessage());
		}

		if (dbh.isOpen()) {
		}

		if (TextUtils.isEmpty(sql)) {
			return 1;
		}

		// The column list is the text between the first '(' and the last ')'. The test start > 0
		// rejects a definition without '(' (indexOf gives -1).
		int start = sql.indexOf("(");
		int end = sql.lastIndexOf(")");
		if (end > start && start > 0) {

			sql = sql.substring(start + 1, end);
			// Each comma-separated piece is trimmed, and its first space-separated word is taken
			// as the column name. Example: for (member_id TEXT, sex INTEGER DEFAULT 1) the names
			// are member_id and sex, and asking for "SEX" returns 2 because the comparison ignores
			// case. Table constraints such as PRIMARY KEY (a,b) are split the same way, and their
			// first words are compared like names.
			String[] columns = sql.split(",");
			for (int j = 0; j < columns.length; j++) {
				String field = columns[j].trim().split(" ")[0];
				if (!TextUtils.isEmpty(field)) {
					if (field.equalsIgnoreCase(fieldName)) {
						return 2;

					}
				}
			}
			// The definition was read, but no piece matched the name.
			return 0;
		}
		return 1;
	}

	/**
	 * Returns the single instance, creating it and the four helper objects on first use. Call it
	 * before any static method that needs appContext or one of the helpers.
	 */
	public static MemberHelper getInstance(Context context) {

		// Assigned before the null check, so every call replaces the static context used by all
		// static methods, not only the first call.
		appContext = context;

		// Double-checked locking. The unsynchronized test skips the lock once the instance exists.
		// The second test inside the lock keeps two threads from both creating an instance.
		if (null == instance2) {
			synchronized (MemberHelper.class) {
				if (instance2 == null) {
					instance2 = new MemberHelper();

					// SQLCipher needs its native libraries loaded before any encrypted database is
					// opened. Doing it inside the lock ties it to instance creation, so it runs
					// once.
					SQLiteDatabase.loadLibs(appContext);

				}
			}

		}

		// The helpers are created outside the lock. instance2.appContext reads the static field
		// through the instance, that is, the context assigned just above.
		if (contactsGroupStore == null) {
			contactsGroupStore = new ContactsGroupHelper(instance2.appContext,
					1);

		}
		if (groupStore == null) {
			groupStore = new FrequentContactsHelper(instance2.appContext);
		}

		if (fieldAttrCache == null) {
			fieldAttrCache = new FieldAttrsHelper(instance2.appContext);
		}

		if (friendStore == null) {
			friendStore = new FriendCache(instance2.appContext);
		}
		return instance2;
	}

	/**
	 * Builds a GroupData from one org_group row in the column order id, group_id, name, pid, mail,
	 * has_privilege, pinyin, jianpin, full_id, full_name, sequ, member_count, member_countall, as
	 * created in initDatabase. Columns 0, 7 and 11 are not used. The row needs at least 13
	 * elements. sequ, has_privilege and member_countall go through Long.parseLong and
	 * Integer.parseInt, which throw NumberFormatException for null or non-numeric text.
	 */
	private static final GetGroupResponse.GroupData toGroupData(String[] array) {
		GetGroupResponse.GroupData data = new GetGroupResponse.GroupData();
		data.group_id = array[1];
		data.mName = array[2];
		data.mFullName = array[9];
		data.mParentId = array[3];
		data.mSqeu = Long.parseLong(array[10]);
		data.mPinYin = array[6];
		data.has_privilege = Integer.parseInt(array[5]);
		data.mFullId = array[8];
		data.mMail = array[4];
		data.mCountAll = Long.parseLong(array[12]);
		return data;
	}

	/**
	 * Searches active members whose display name, pinyin or jianpin contains keyword, plus the
	 * contact columns that fieldattrs marks as searchable. Results are filtered by the visibility
	 * mode in ContactConfig.maxRetries and either paged by pageIndex and pageSize or capped by id.
	 * Only members that belong to at least one group are returned, each with a group full name as
	 * mDepartment. Any exception, including a null keyword, returns what was collected so far.
	 */
	public static ArrayList queryMembersByKeyword(String keyword, int id,
			int pageIndex, int pageSize) {
		ArrayList list = new ArrayList();

		try {
			BasicDatabase db = BasicDatabase.getInstance(appContext,
					ContactConfig.clientKey);
			db.open(ContactConfig.dbName, true, getDbDirectory());

			// '/' is the escape character declared in every LIKE below. A keyword such as 50%_a
			// becomes 50/%/_a, so its % and _ match themselves instead of acting as wildcards.
			keyword = keyword.replace("%", "/%");
			keyword = keyword.replace("_", "/_");

			// Field definitions are read in fieldgroup, fieldorder order, and each row becomes a
			// FieldattrsData through fieldAttrCache.parseFieldAttrs.
			String sql = " SELECT id, fieldname, fieldcode, fieldattr, fieldorder, fieldgroup, fieldpro FROM fieldattrs "
					+ " ORDER BY fieldgroup,fieldorder ";
			ArrayList values = db.query(sql);
			// The row count of org_member_expend decides below whether any extension values exist
			// at all.
			String sql_expend = "select count(1) from org_member_expend";
			ArrayList values_expend = db.query(sql_expend);

			ArrayList fieldAttrsList = new ArrayList();
			// Codes that exist as real columns of org_member. A searchable definition with one of
			// these codes goes to fieldAttrsList2 and is matched on org_member directly. Any other
			// code goes to fieldAttrsList3 and is looked up in org_member_expend.
			String[] fieldcodesAll = new String[] { "mobile", "othermobile",
					"telephonenumber", "hometelephone", "othertelephone",
					"facsimiletelephonenumber", "shortcode", "ipphone", "mail",
					"othermail" };
			List<String> fieldcodes = new ArrayList<>();
			fieldcodes.addAll(Arrays.asList(fieldcodesAll));

			ArrayList fieldAttrsList2 = new ArrayList();
			ArrayList fieldAttrsList3 = new ArrayList();
			if (values != null && values.size() >= 2) {
				int size = values.size();
				for (int i = 1; i < size; i++) {
					GetFieldattrsResponse.FieldattrsData bean = fieldAttrCache
							.parseFieldAttrs((String[]) values.get(i));
					// Only definitions whose fieldattr is 1, 2 or 3 take part in the search; every
					// other value is skipped.
					if ("1".equals(bean.fieldattr)
							|| "2".equals(bean.fieldattr)
							|| "3".equals(bean.fieldattr)) {
						if (fieldcodes.contains(bean.fieldcode)) {
							fieldAttrsList2.add(bean);
						} else {
							fieldAttrsList3.add(bean);
						}
						fieldAttrsList.add(bean);
					}
				}
			}

			boolean orgmemberexpend = false;
			// The join statement sql1 runs only when org_member_expend has at least one row and at
			// least one searchable extension code exists. Example: a count of "0" or an empty
			// fieldAttrsList3 leaves orgmemberexpend false, and the plain org_member statement
			// runs. A count that is not a number makes Integer.parseInt throw, which ends the
			// search with an empty list.
			if (values_expend != null && values_expend.size() >= 2) {
				String count = ((String[]) values_expend.get(1))[0];
				if (!TextUtils.isEmpty(count)
						&& Integer.parseInt(count) > 0
						&& fieldAttrsList3.size() > 0) {
					orgmemberexpend = true;
				}
			}

			// sql1 selects the same member columns as sql2 under alias a, followed by the
			// extension codes. In both result shapes the member columns therefore occupy the
			// leading positions that toEnterDetailInfo reads.
			String sql1 = "SELECT a.member_id,a.user_id,a.username,a.display_name,a.pinyin,a.pinyinnumber,a.jianpin ,a.jianpinnumber ,a.nickname ,a.sex,a.birthday,a.photo,a.description,a.officename,a.idcard,a.mobile,a.othermobile,a.telephonenumber,a.hometelephone,a.othertelephone,a.facsimiletelephonenumber,a.shortcode,a.ipphone,a.mail,a.othermail,a.qq,a.streetaddress,a.postaladdress,a.postalcode,a.manager,a.title,a.sequ,a.open_flag,a.phone_open,a.photo_open,a.active_flag, a.im_account,a.signature,a.employee_number,a.employee_type,a.create_time,a.modified_time,a.undisturb,a.has_privilege,a.contactlevel, a.sub_accountid";
			for (int i = 0; fieldAttrsList3 != null && i < fieldAttrsList3.size(); i++) {
				GetFieldattrsResponse.FieldattrsData beanTmp = (GetFieldattrsResponse.FieldattrsData) fieldAttrsList3
						.get(i);
				if (!TextUtils.isEmpty(beanTmp.fieldcode)) {
					sql1 += "" + beanTmp.fieldcode;
				}
			}
			sql1 += "  FROM org_member as a";

			// The derived table b pivots org_member_expend into one row per member_id with one
			// column per extension code. max(case when attribute_key=code then attribute_value
			// end) picks that key's value, or null if the member has none. Example: rows (m1,
			// floor, 3) and (m1, room, 12) become m1 | 3 | 12 for the codes floor and room.
			if (fieldAttrsList3 != null && fieldAttrsList3.size() > 0) {
				sql1 += " ,(select  member_id ";
				for (int i = 0; fieldAttrsList3 != null && i < fieldAttrsList3.size(); i++) {
					sql1 += ", max(case when attribute_key=" + "'"
							+ ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList3
									.get(i)).fieldcode + "'"
							+ " then attribute_value end) as '"
							+ ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList3
									.get(i)).fieldcode + "'";
				}
				sql1 += " from org_member_expend group by member_id) as b ";
			}

			// keys collects the bound arguments in exactly the order in which the '?' placeholders
			// appear. The first three are for display_name, pinyin and jianpin.
			sql1 += "  where a.member_id = b.member_id and  (a.display_name like ?  escape '/' or a.pinyin like ?  escape '/'  or a.jianpin like ?  escape '/' ";
			ArrayList keys = new ArrayList();
			keys.add("%" + keyword + "%");
			keys.add("%" + keyword + "%");
			keys.add("%" + keyword + "%");

			String sql2 = "SELECT member_id,user_id,username,display_name,pinyin,pinyinnumber,jianpin ,jianpinnumber ,nickname ,sex,birthday,photo,description,officename,idcard,mobile,othermobile,telephonenumber,hometelephone,othertelephone,facsimiletelephonenumber,shortcode,ipphone,mail,othermail,qq,streetaddress,postaladdress,postalcode,manager,title,sequ,open_flag,phone_open,photo_open,active_flag, im_account,signature,employee_number,employee_type,create_time,modified_time,undisturb, has_privilege, contactlevel, sub_accountid  FROM org_member WHERE (display_name like ?  escape '/' or pinyin like ?  escape '/'  or jianpin like ?  escape '/' ";

			// Each searchable built-in column adds one OR term to both statements and one argument
			// to keys. When fieldpro is "1", the term also requires contactlevel <=
			// ContactConfig.clientType, compared against the quoted value.
			for (int i = 0; fieldAttrsList2 != null && i < fieldAttrsList2.size(); i++) {
				if ("1"
						.equalsIgnoreCase(((GetFieldattrsResponse.FieldattrsData) fieldAttrsList2
								.get(i)).fieldpro)) {
					sql1 += " or ("
							+ ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList2
									.get(i)).fieldcode
							+ " like ?  escape '/' and a.contactlevel<='"
							+ ContactConfig.clientType + "')";
					keys.add("%" + keyword + "%");
					sql2 += " or ("
							+ ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList2
									.get(i)).fieldcode
							+ " like ?  escape '/' and contactlevel<='"
							+ ContactConfig.clientType + "')";
				} else {
					sql1 += " or "
							+ ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList2
									.get(i)).fieldcode
							+ " like ?  escape '/' ";
					keys.add("%" + keyword + "%");
					sql2 += " or "
							+ ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList2
									.get(i)).fieldcode
							+ " like ?  escape '/' ";
				}
			}
			// Arguments for extension codes are added only when orgmemberexpend is true, which is
			// exactly when sql1 will run. The number of keys therefore always matches the
			// placeholders of the statement that executes.
			if (orgmemberexpend) {
				for (int i = 0; fieldAttrsList3 != null && i < fieldAttrsList3.size(); i++) {
					if ("1".equalsIgnoreCase(((GetFieldattrsResponse.FieldattrsData) fieldAttrsList3
							.get(i)).fieldpro)) {
						sql1 += ""
								+ ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList3
										.get(i)).fieldcode
								+ " like ?  escape '/' and a.contactlevel<='"
								+ ContactConfig.clientType + "')";
						keys.add("%" + keyword + "%");
					} else {
						sql1 += ""
								+ ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList3
										.get(i)).fieldcode
								+ " like ?  escape '/' )";
						keys.add("%" + keyword + "%");
					}
				}
			}

			// Visibility mode from ContactConfig.maxRetries: "1" or "4" keeps members with
			// has_privilege '1'; "2" keeps members whose username appears as reqloginid in
			// friend_friend; "3" accepts either. The same choice is applied to sql2 below.
			String condition = ") and (a.active_flag='true' or a.active_flag='1') and ";
			if ("1".equalsIgnoreCase(ContactConfig.maxRetries)
					|| "4".equalsIgnoreCase(ContactConfig.maxRetries)) {
				condition += "a.has_privilege='1'";
			} else if ("2".equalsIgnoreCase(ContactConfig.maxRetries)) {
				condition += " a.username in (select reqloginid from friend_friend )";
			} else if ("3".equalsIgnoreCase(ContactConfig.maxRetries)) {
				condition += "(a.has_privilege='1' or  a.username in (select reqloginid from friend_friend ))";
			}
			sql1 += condition + " ORDER BY a.pinyin ";

			sql2 += ") and (active_flag='true' or active_flag='1') and ";
			if ("1".equalsIgnoreCase(ContactConfig.maxRetries)
					|| "4".equalsIgnoreCase(ContactConfig.maxRetries)) {
				sql2 += "has_privilege='1'";
			} else if ("2".equalsIgnoreCase(ContactConfig.maxRetries)) {
				sql2 += " username in (select reqloginid from friend_friend )";
			} else if ("3".equalsIgnoreCase(ContactConfig.maxRetries)) {
				sql2 += "(has_privilege='1' or  username in (select reqloginid from friend_friend ))";
			}
			sql2 += " ORDER BY pinyin ";

			// Paging appends limit offset,count, with pageIndex used as the row offset. For
			// example, pageIndex 40 and pageSize 20 return rows 41 to 60 of the pinyin order.
			// Otherwise a positive id is used as a plain row limit, and with neither the whole
			// match set is returned.
			if (pageIndex > -1 && pageSize > 0) {
				sql1 += (" limit " + pageIndex + "," + pageSize);
				sql2 += (" limit " + pageIndex + "," + pageSize);
			} else if (id > 0) {
				sql1 += (" limit " + id);
				sql2 += (" limit " + id);
			}
			String[] keys2 = new String[keys.size()];
			for (int i = 0; i < keys.size(); i++) {
				keys2[i] = (String) keys.get(i);
			}
			ArrayList memberList = new ArrayList();
			if (orgmemberexpend) {
				memberList = db.query(sql1, keys2);
				Log.i("querySomeMember sql = \n" + sql1);
			} else {
				memberList = db.query(sql2, keys2);
				Log.i("querySomeMember sql_old = \n" + sql2);
			}

			// For each match, the groups the member belongs to through org_group_member or
			// org_group_member_vice are counted. The aggregate has no GROUP BY, so it yields
			// exactly one row: count is the number of such groups and full_name is the full name
			// of one of them. Members with count 0 are left out of the result.
			if (memberList != null && memberList.size() >= 2) {
				int size = memberList.size();
				for (int i = 1; i < size; i++) {
					Cursor c = db.database.rawQuery("SELECT COUNT(1) as count,full_name FROM org_group WHERE group_id in (SELECT group_id FROM (SELECT * FROM org_group_member UNION SELECT * FROM org_group_member_vice) WHERE member_id=?)",
							new String[] { ((String[]) memberList.get(i))[0] });
					int count = 0;
					String full_name = "";
					if (c != null) {
						while (c.moveToNext()) {
							count = c.getInt(0);
							full_name = c.getString(1);
							if (!c.isLast()) {
								full_name = full_name + ",";
							}
						}
						c.close();
					}
					if (count > 0) {
						EnterDetailInfo bean = toEnterDetailInfo((String[]) memberList
								.get(i));
						if (!TextUtils.isEmpty(full_name)) {
							bean.mDepartment = full_name;
							bean.valueMap.put("org_group_department",
									full_name);
						}
						// Extension values follow the member columns. The value for code j is
						// taken from index 44 + j + 1 when the row is that long, for example index
						// 45 for the first code; otherwise attributeValue keeps its default from
						// ExpendField. Each value is also put into valueMap under its code.
						if (((String[]) memberList.get(i)).length >= 44) {
							for (int j = 0; fieldAttrsList3 != null
									&& j < fieldAttrsList3.size(); j++) {
								EnterDetailInfo.ExpendField expend = new EnterDetailInfo.ExpendField();
								expend.attributeKey = ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList3
										.get(j)).fieldcode;
								if (((String[]) memberList.get(i)).length > 44
										+ j + 1) {
									expend.attributeValue = ((String[]) memberList
											.get(i))[44 + j + 1];
								}
								bean.valueMap.put(expend.attributeKey,
										expend.attributeValue);
								bean.sxpendFields.add(expend);
							}
						}

						list.add(bean);
					}
				}
			}
		} catch (Exception e) {
			Log.d(e != null ? e.getMessage() : "Exception == null");
		}
		return list;
	}

	/**
	 * Looks up the comma-separated IM accounts in s in the local onlinetype_member table and
	 * returns them ordered by jianpin, ignoring case. It then starts an OnlineImMemberThread for
	 * the same accounts, whose results reach handler through an OnlineMemberHandler. A blank s
	 * returns null and starts nothing.
	 */
	public static ArrayList searchOnlineMembers(String s, String userName,
			Handler handler) {

		if (StringValidator.isBlank(s)) {
			return null;
		}

		ArrayList list = new ArrayList();
		EnterDetailInfo bean;
		HashMap map = new HashMap();
		// Without the database file no local rows are read, but the sync below still starts, so
		// the returned list is empty.
		File dbFile = new File(getDbDirectory() + ContactConfig.dbName);
		if (dbFile.exists()) {

			BasicDatabase db = BasicDatabase.getInstance(appContext,
					ContactConfig.clientKey);
			db.open(ContactConfig.dbName, true, getDbDirectory());
			// Creates the cache table if it is missing, so the select cannot fail on a database
			// that has never received online members.
			db.executeUpdate(" CREATE TABLE IF NOT EXISTS onlinetype_member ( member_id TEXT ,display_name TEXT,jianpin TEXT,im_account TEXT,is_ban TEXT,photo TEXT,username TEXT)");

			// One '?' per account: "a,b,c" gives in (?,?,?) bound to a, b and c. An empty piece,
			// as in "a,,b", is bound as an empty string.
			String[] accounts = s.split(",");
			String sql = " SELECT member_id,display_name,jianpin,im_account,photo,username,is_ban "
					+ "  FROM onlinetype_member where im_account in "
					+ makePlaceholders(accounts.length)
					+ " ORDER BY upper(jianpin)";
			ArrayList values = db.query(sql, accounts);
			if (values != null && values.size() >= 2) {
				int size = values.size();
				for (int i = 1; i < size; i++) {
					bean = new EnterDetailInfo();
					bean.mID = ((String[]) values.get(i))[0];
					bean.mName = ((String[]) values.get(i))[1];
					bean.mShortNamePY = ((String[]) values.get(i))[2];
					bean.im_account = ((String[]) values.get(i))[3];
					bean.mPhoto = ((String[]) values.get(i))[4];
					// Records which accounts were found locally. The map is handed to
					// OnlineMemberHandler together with the caller's handler.
					map.put(bean.im_account, ((String[]) values.get(i))[3]);
					if (!TextUtils.isEmpty(bean.mPhoto)) {
						// Photo paths become URLs under ApiConfig.filesUrl. mbigPhoto keeps the
						// full image, and mPhoto gets "_min" before the extension, so path a/b.jpg
						// becomes filesUrl + a/b_min.jpg. The lastIndexOf check ignores a dot
						// inside the filesUrl prefix, so a path without an extension is left as it
						// is.
						bean.mPhoto = ApiConfig.filesUrl + bean.mPhoto;
						bean.mbigPhoto = bean.mPhoto;
						if (bean.mPhoto.lastIndexOf(".") >= ApiConfig.filesUrl.length())
							bean.mPhoto = bean.mPhoto.substring(0,
									bean.mPhoto.lastIndexOf("."))
									+ "_min"
									+ bean.mPhoto.substring(bean.mPhoto
											.lastIndexOf("."));
					}
					bean.username = ((String[]) values.get(i))[5];
					list.add(bean);
				}
			}
		}
		// Passes userName as request and s as credential. startFriendSync hands them to
		// OnlineImMemberThread in the order credential, request.
		startFriendSync(new OnlineMemberHandler(map, handler), userName, s);

		return list;
	}

	/**
	 * Returns the members with has_privilege '1' of one group, sorted by sequ descending and then
	 * by pinyin ignoring case. Each row is mapped by toEnterDetailInfo.
	 */
	public static final ArrayList queryMembersByGroupId(String groupID,
			boolean isrefresh) {
		ArrayList list = new ArrayList();
		BasicDatabase db = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		db.open(ContactConfig.dbName, true, getDbDirectory());
		ArrayList values;

		// A null or blank groupID selects rows whose group_id is empty or null; the single ''
		// argument is bound to the placeholder.
		if (groupID == null || groupID.trim().length() == 0) {
			values = db.query(" SELECT member_id,user_id,username,display_name,pinyin,pinyinnumber,jianpin ,jianpinnumber ,nickname ,sex,birthday,photo,description,officename,idcard,mobile,othermobile,telephonenumber,hometelephone,othertelephone,facsimiletelephonenumber,shortcode,ipphone,mail,othermail,qq,streetaddress,postaladdress,postalcode,manager,title,sequ,open_flag,phone_open,photo_open,active_flag, im_account,signature,employee_number,employee_type,create_time,modified_time,undisturb, has_privilege, contactlevel, sub_accountid  FROM org_member WHERE (group_id=? OR group_id IS NULL) AND (active_flag='true' or active_flag='1') and has_privilege='1'  ORDER BY sequ DESC,upper(pinyin) ",
					new String[] { "" });
		} else {
			// With isrefresh, the group is resolved to its full_id (column 8) among groups shown
			// on the client with has_privilege 1 or 3. The members of every group whose full_id
			// starts with that path are returned, which covers the group and its descendants. If
			// the group is not found, the error is only logged and groupID itself is used as the
			// prefix.
			if (isrefresh) {
				ArrayList values1 = db.query(" SELECT id, group_id, name, pid, mail, has_privilege, pinyin, jianpin, full_id, full_name, sequ, member_count, member_countall, new_version, update_version, delete_version, iscount FROM org_group WHERE group_id=? and client_show='1' and (has_privilege='1' or has_privilege='3')",
						new String[] { groupID });
				if (values1 != null && values1.size() > 1) {
					groupID = ((String[]) values1.get(1))[8];
				} else {
					Log.debugMessagePush("ContactsMemberHelper.getMemberByGroupID(): ERROR! Can NOT find id in table org_group where groupID = "
							+ groupID);
				}
				values = db.query(" SELECT member_id,user_id,username,display_name,pinyin,pinyinnumber,jianpin ,jianpinnumber ,nickname ,sex,birthday,photo,description,officename,idcard,mobile,othermobile,telephonenumber,hometelephone,othertelephone,facsimiletelephonenumber,shortcode,ipphone,mail,othermail,qq,streetaddress,postaladdress,postalcode,manager,title,sequ,open_flag,phone_open,photo_open,active_flag, im_account,signature,employee_number,employee_type,create_time,modified_time,undisturb, has_privilege, contactlevel, sub_accountid  FROM org_member WHERE member_id IN(SELECT DISTINCT member_id FROM (SELECT * FROM org_group_member) WHERE group_id IN(SELECT DISTINCT group_id FROM org_group WHERE full_id LIKE ? and client_show='1') and has_privilege='1') and  has_privilege='1' ORDER BY sequ DESC,upper(pinyin) ",
						new String[] { groupID + "%" });
			} else {
				// Without isrefresh, only the group's direct primary members are returned;
				// org_group_member_vice is not consulted.
				values = db.query(" SELECT member_id,user_id,username,display_name,pinyin,pinyinnumber,jianpin ,jianpinnumber ,nickname ,sex,birthday,photo,description,officename,idcard,mobile,othermobile,telephonenumber,hometelephone,othertelephone,facsimiletelephonenumber,shortcode,ipphone,mail,othermail,qq,streetaddress,postaladdress,postalcode,manager,title,sequ,open_flag,phone_open,photo_open,active_flag, im_account,signature,employee_number,employee_type,create_time,modified_time,undisturb, has_privilege, contactlevel, sub_accountid  FROM org_member WHERE member_id IN (SELECT DISTINCT member_id FROM (SELECT * FROM org_group_member) WHERE group_id=? and  has_privilege='1') and  has_privilege='1' ORDER BY sequ DESC, upper(pinyin) ",
						new String[] { groupID });
			}
		}

		if (values != null && values.size() > 1) {
			int size = values.size();
			for (int i = 1; i < size; i++) {
				list.add(toEnterDetailInfo((String[]) values.get(i)));
			}
		}

		return list;
	}

	/**
	 * For each group id, in input order, returns as a string the number of visible members in that
	 * group and its descendants. A null or empty list returns null. An exception returns the
	 * counts gathered so far, so the result can be shorter than groupIds.
	 */
	public static ArrayList queryChildMemberCounts(ArrayList groupIds) {
		if (groupIds == null || groupIds.size() <= 0) {
			return null;
		}
		ArrayList counts = new ArrayList();
		ArrayList counts1 = new ArrayList();
		BasicDatabase db = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		try {
			android.util.Log.d("MemberHelper", "queryALLChildMembersCountByGroupIDs start ");
			db.open(ContactConfig.dbName, true, getDbDirectory());
			// All lookups run inside one transaction on the shared connection.
			db.database.beginTransaction();
			for (int i = 0; i < groupIds.size(); i++) {
				String groupid = (String) groupIds.get(i);
				ArrayList values2 = db.query(" SELECT id, group_id, name, pid, mail, has_privilege, pinyin, jianpin, full_id, full_name, sequ, member_count, member_countall, new_version, update_version, delete_version, iscount FROM org_group WHERE group_id=? and client_show='1' and (has_privilege='1' or has_privilege='3')",
						new String[] { groupid });
				// fullIDString takes the full_id of the matching visible group. When the group is
				// missing or not visible, it stays empty, and the pattern '%%' below matches every
				// visible group.
				String fullIDString = "";
				if (values2 != null && values2.size() > 1) {
					for (int j = 1; j < values2.size(); j++) {
						counts1.add(((String[]) values2.get(j)));
						fullIDString = ((String[]) values2.get(j))[8];
					}
				}
				android.util.Log.d("MemberHelper", "" + groupid);
				int count = 0;
				// Counts members with has_privilege '1' that have a primary or vice membership
				// marked '1' in any visible, shown group whose full_id contains this group's path.
				// Example: path 1@5 matches groups 1@5 and 1@5@9, and a member in both is counted
				// once because of the IN.
				Cursor cursor = db.database
						.rawQuery("SELECT COUNT(1) as count FROM org_member WHERE member_id IN (SELECT member_id FROM (SELECT * FROM org_group_member UNION SELECT * FROM org_group_member_vice) WHERE group_id IN (SELECT group_id FROM org_group WHERE has_privilege='1' and client_show='1' and full_id LIKE ?) and has_privilege='1' ) and has_privilege='1' ",
								new String[] { "%" + fullIDString + "%" });
				if (cursor != null) {
					if (cursor.moveToNext()) {
						count = cursor.getInt(0);
					}
					cursor.close();
				}
				if (count < 0) {
					count = 0;
				}

				counts.add(Integer.toString(count));
			}
			db.database.setTransactionSuccessful();
			db.database.endTransaction();
		} catch (Exception e) {
			android.util.Log.d("MemberHelper", e.getMessage());
		} finally {
			if (db != null) {
				android.util.Log.d("MemberHelper", "queryALLChildMembersCountByGroupIDs end ");
			}
		}
		return counts;
	}

	/**
	 * Asks the handler registered through setHandler to refresh by sending it message 1.
	 */
	public static void requestRefresh() {
		if (refreshHandler != null) {
			refreshHandler.sendEmptyMessage(1);
		}
	}

	public static void setHandler(Handler h) {
		refreshHandler = h;
	}

	/**
	 * Delegates to fieldAttrCache, which exists only after getInstance(Context) has run.
	 */
	public static void refreshAccounts(Handler handler, String userName) {
		fieldAttrCache.fetchFieldAttrs(handler, userName);
	}

	/**
	 * Starts OnlineSearchOrgThread and returns at once; results arrive on handler. The constructor
	 * takes the arguments in the order imAreDeleted, mPageSize, usingCache, groupId_begin, so the
	 * two signatures must be changed together.
	 */
	public static void startMemberSync(Handler handler, String groupId_begin,
			int usingCache, int mPageSize, String imAreDeleted) {
		new OnlineSearchOrgThread(imAreDeleted, mPageSize, usingCache,
				groupId_begin, handler).start();
	}

	/**
	 * Static FriendCache call. Unlike the methods that go through friendStore, it does not need
	 * getInstance to have run.
	 */
	public static void refreshFriendsSince(Handler handler, String uname,
			long since) {
		FriendCache.startDelayedTask(handler, uname, since);
	}

	public static void updateFriendType(Handler handler, String values,
			FriendtypeHandleResponse.TypeInfo info, String username) {
		FriendCache.startTypeInfoUpdate(handler, values, info, username);
	}

	/**
	 * Static call into FrequentContactsHelper; it does not need groupStore.
	 */
	public static void refreshGroups(Handler handler, String groupId,
			String usingCache) {
		FrequentContactsHelper.addFrequentContacts(handler, groupId, usingCache);
	}

	/**
	 * Starts OnlineGroupLoadThread. Like the other start methods, it returns before any result
	 * exists.
	 */
	public static void startSearchSync(Handler handler, String onlineSync_url,
			String userName, int startIndex, int endIndex) {
		new OnlineGroupLoadThread(userName, onlineSync_url, startIndex,
				endIndex, handler).start();
	}

	/**
	 * Starts OnlineMemberThread with the arguments in the order ans, string, groupId, handler.
	 */
	public static void startVersionSync(Handler handler, String groupId,
			String ans, String string) {
		new OnlineMemberThread(ans, string, groupId, handler)
		.start();
	}

	public static void updateFriendGroup(Handler handler, String groupId,
			String myId, String typeid, String od) {
		FriendCache.startFriendAdd(handler, groupId, myId, typeid, od);
	}

	/**
	 * Starts SetNotDisturbThread. The last parameter, string, is passed second, right after
	 * usingCache.
	 */
	public static void startPrivilegeSync(Handler handler, String usingCache,
			String groupId_begin, String imAreDeleted, String summits, String an,
			String string) {
		new SetNotDisturbThread(usingCache, string, groupId_begin, imAreDeleted,
				summits, an, handler).start();
	}

	/**
	 * Passes the seven strings to FriendCache.startFriendBatch in the order received.
	 */
	public static void updateFriendDetails(Handler handler, String first,
			String second, String third, String fourth, String fifth,
			String sixth, String seventh) {
		FriendCache.startFriendBatch(handler, first, second, third,
				fourth, fifth, sixth, seventh);
	}

	/**
	 * Starts DbFileThread with groupId, imAreDeleted, usingCache and handler, in that order.
	 */
	static void startMemberDownload(String groupId, String imAreDeleted,
			Handler handler, String usingCache) {
		new DbFileThread(groupId, imAreDeleted, usingCache, handler).start();
	}

	/**
	 * Deletes the member's org_member row on the caller's connection, inside the caller's
	 * transaction; the membership rows are removed by updateMemberData. delete returns the number
	 * of rows removed, so a member that was never stored still gives true.
	 */
	public static boolean deleteMember(EnterDetailInfo beanTmp,
			SQLiteDatabase db) {

		long result2 = db.delete("org_member", " member_id =? ",
				new String[] { beanTmp.mID });
		return (-1 != result2);
	}

	/**
	 * Writes one member into org_member with replace, and its extension fields into
	 * org_member_expend, on the caller's open connection; the caller owns the transaction. Returns
	 * false for a null bean, a null or closed database, or a failed replace of the member row.
	 * Extension writes do not affect the result.
	 */
	public static final boolean saveMember(EnterDetailInfo bean,
			boolean isInsert, SQLiteDatabase db) {
		if (bean == null) {
			return false;
		}

		if (db == null || !db.isOpen()) {
			return false;
		}
		boolean success = true;

		ContentValues cv = new ContentValues();
		cv.put("user_id", bean.userID);
		cv.put("member_id", bean.mID);
		cv.put("username", bean.username);
		cv.put("display_name", bean.mName);
		cv.put("pinyin", bean.mPinYin);
		cv.put("jianpin", bean.mShortNamePY);
		// replace on the unique member_id index deletes the old row before inserting the new one.
		// A column left out of cv, such as pinyinnumber when the bean's value is blank, therefore
		// falls back to its default instead of keeping the stored value. The same holds for
		// undisturb, has_privilege and sub_accountid, which are never put here.
		if (bean.mFullNameNum != null && bean.mFullNameNum.trim().length() > 0) {
			cv.put("pinyinnumber", bean.mFullNameNum);
		}

		if (bean.mShortNameNum != null
				&& bean.mShortNameNum.trim().length() > 0) {
			cv.put("jianpinnumber", bean.mShortNameNum);
		}

		cv.put("nickname", bean.mNickName);

		cv.put("sex", String.valueOf(bean.mSex));
		cv.put("birthday", bean.mBirthday);
		cv.put("photo", bean.mPhoto);
		cv.put("description", bean.mDescription);
		cv.put("officename", bean.mOfficeName);
		cv.put("idcard", bean.mIdCard);
		cv.put("mobile", bean.mMobile);

		cv.put("signature", bean.signature);
		cv.put("postaladdress", bean.mPostalAddress);
		cv.put("postalcode", bean.mPostalCode);
		cv.put("title", bean.mTitle);

		cv.put("employee_number", bean.employee_number);
		cv.put("employee_type", bean.employee_type);
		cv.put("sequ", bean.mSequ);
		cv.put("manager", bean.leaders);
		cv.put("open_flag", bean.open_flag);
		cv.put("phone_open", bean.phone_open);
		cv.put("photo_open", bean.photo_open);

		cv.put("im_account", bean.im_account);
		cv.put("contactlevel", bean.contactlevel);
		cv.put("streetaddress", bean.streetAddress);
		// isInsert true stores active_flag "1", and false stores "0". Every caller in this class
		// passes true.
		if (!isInsert) {
			cv.put("active_flag", "0");
		} else {
			cv.put("active_flag", "1");
		}
		// Each phone entry starts with a two-character type code followed by the number, so "03" +
		// "5551234" stores 5551234 in telephonenumber. Types 2 and 7 are appended to othermobile
		// and othertelephone with a ';' after each number. The other known types overwrite, so the
		// last entry of a type wins, and unknown types are only logged. An entry shorter than two
		// characters throws from substring, and the exception reaches the caller.
		if (bean.mPhones != null && !bean.mPhones.isEmpty()) {
			String otherMobile = "";
			String otherTelephone = "";
			Iterator iterator1 = bean.mPhones.iterator();
			do {
				if (!iterator1.hasNext()) {
					break;
				}
				String cur = (String) iterator1.next();
				// the first two characters carry the phone type
				int type = ContactUtil.parseInt(cur.substring(0, 2), 2);
				String mobile = cur.substring(2);
				switch (type) {

				case 1:
					cv.put("hometelephone", mobile);
					break;
				case 2:
					otherMobile += mobile + ";";
					break;
				case 3:
					cv.put("telephonenumber", mobile);
					break;
				case 4:
					cv.put("facsimiletelephonenumber", mobile);
					break;
				case 7:
					otherTelephone += mobile + ";";
					break;
				case 11:
					cv.put("ipphone", mobile);
					break;
				case 19:
					cv.put("shortcode", mobile);
					break;

				default:
					Log.debugMessagePush("ContactsMemberHelper.insertMembers(): Can NOT find phone type =  "
							+ type);
					break;
				}
			} while (true);

			// The joined strings are put only when non-blank, so a member without such numbers
			// leaves the column at its default.
			if (otherMobile.trim().length() > 0) {
				cv.put("othermobile", otherMobile);
			}
			if (otherTelephone.trim().length() > 0) {
				cv.put("othertelephone", otherTelephone);
			}
		}
		// Email entries carry the same two-character prefix: type 2 goes to mail, type 3 to
		// othermail, and any other type is dropped.
		if (bean.mEmails != null && !bean.mEmails.isEmpty()) {
			Iterator iterator3 = bean.mEmails.iterator();
			do {
				if (!iterator3.hasNext()) {
					break;
				}
				String email = (String) iterator3.next();
				int type = ContactUtil.parseInt(email.substring(0, 2), 2);
				email = email.substring(2);
				if (2 == type) {
					cv.put("mail", email);
				} else if (3 == type) {
					cv.put("othermail", email);
				}
			} while (true);
		}
		// Only IM entries of type 4 are kept, in the qq column; a later entry overwrites an
		// earlier one.
		if (bean.mIMs != null && !bean.mIMs.isEmpty()) {
			Iterator iterator2 = bean.mIMs.iterator();
			do {

				if (!iterator2.hasNext()) {
					break;
				}
				String im = (String) iterator2.next();
				int type = ContactUtil.parseInt(im.substring(0, 2), 4);
				im = im.substring(2);
				if (4 == type) {
					cv.put("qq", im);
				}
			} while (true);
		}
		// Extension rows are keyed by the (member_id, attribute_key) primary key, so replace
		// overwrites the old value for the same key. Null values and remarks are stored as empty
		// strings, and entries with an empty key are skipped.
		if (bean.sxpendFields != null && bean.sxpendFields.size() > 0) {
			for (EnterDetailInfo.ExpendField mid : bean.sxpendFields) {
				if (!TextUtils.isEmpty(mid.attributeKey)) {
					ContentValues cv_expend = new ContentValues();
					cv_expend.put("attribute_key", mid.attributeKey);
					cv_expend.put(
							"attribute_value",
							TextUtils.isEmpty(mid.attributeValue) ? ""
									: mid.attributeValue);
					cv_expend
							.put("attribute_remark",
									TextUtils.isEmpty(mid.attributeRemark) ? ""
											: mid.attributeRemark);
					cv_expend.put("member_id", bean.mID);
					db.replace("org_member_expend", null, cv_expend);
				}
			}
		}

		// replace returns -1 on failure. After the checks above, that is the only case in which
		// this method reports false.
		long id = db.replace("org_member", null, cv);
		if (-1 == id) {
			success = false;
		}

		return success;
	}

	/**
	 * Records a group id in org_group_tmpupdate for queryTempGroupUpdates to pick up. It does not
	 * open the database, so the shared BasicDatabase must already be open. The table is created
	 * only by queryTempGroupUpdates.
	 */
	public static boolean markGroupTmpUpdated(String id) {
		boolean success = true;
		BasicDatabase db = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);

		ContentValues cv = new ContentValues();
		cv.put("group_id", id);

		long result = db.database.replace("org_group_tmpupdate", null, cv);

		if (-1 == result) {
			success = false;
		}

		return success;
	}

	/**
	 * Sets one org_member column for the member with the given user_id and notifies member
	 * observers. The column name is concatenated into the statement, so hasColumn must first
	 * report it present (2); otherwise false is returned and no observer is notified. The value
	 * and the user id are bound, and String.valueOf turns a null value into the text "null".
	 */
	public static boolean updateMemberField(String field, String userId,
			String value) {
		boolean success = true;
		BasicDatabase db = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		// success starts true, so a failed open does not stop the update; it only makes the result
		// false.
		success &= db.open(ContactConfig.dbName, true, getDbDirectory());
		if (hasColumn("org_member", field) != 2) {
			return false;
		}
		String sql = "update org_member set " + field
				+ "= ? where user_id = ?";
		success &= execute(db, sql, new Object[] { String.valueOf(value),
				String.valueOf(userId) });
		MemberHelper.getInstance(appContext).notifyObservers(TYPE_MEMBER);
		return success;
	}

	/**
	 * Adds a row to enterprise_member_version, mapping username_begin to group_id, usingCache to
	 * new_version, imAreDeleted to update_version and summits to delete_version. record_id
	 * autoincrements, so each call adds another row for the same group; updateMemberVersion later
	 * changes all of them. The table is not created here.
	 */
	public static boolean insertMemberVersion(String username_begin,
			String usingCache, String imAreDeleted, String summits) {
		boolean success = true;
		BasicDatabase db = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		success &= db.open(ContactConfig.dbName, true, getDbDirectory());

		ContentValues cv = new ContentValues();
		cv.put("group_id", username_begin);
		cv.put("new_version", usingCache);
		cv.put("update_version", imAreDeleted);
		cv.put("delete_version", summits);

		long result = db.database.insert("enterprise_member_version", null, cv);

		if (-1 == result) {
			success = false;
		}

		return success;
	}

	/**
	 * Passes the map to friendStore.updateOnlineStatus. friendStore exists only after
	 * getInstance(Context) has run.
	 */
	public static boolean updateFriendsFromMap(HashMap map) {

		return friendStore.updateOnlineStatus(map);
	}

	/**
	 * Inserts or replaces every EnterDetailInfo of a full member list in one transaction, then
	 * notifies member observers. A null or empty list returns false without touching the database
	 * or the observers.
	 */
	protected static boolean saveAllMembers(List list) {
		boolean success = true;
		if (null == list || list.size() == 0) {
			Log.debugMessagePush("ContactsMemberHelper.saveAllMemberData(): No Member is returned!");
			return false;
		}

		BasicDatabase dbh = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		success &= dbh.open(ContactConfig.dbName, true, getDbDirectory());

		// The unique index on member_id is what makes saveMember's replace overwrite an existing
		// member instead of adding a second row. The expend index does the same for (member_id,
		// attribute_key).
		dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS org_member (member_id TEXT,user_id TEXT,username TEXT,display_name TEXT,pinyin TEXT,pinyinnumber TEXT,jianpin TEXT,jianpinnumber TEXT,nickname TEXT,sex INTEGER DEFAULT 1,birthday INTEGER,photo TEXT,description TEXT,officename TEXT,idcard TEXT,mobile TEXT,othermobile TEXT,telephonenumber TEXT,hometelephone TEXT,othertelephone TEXT,facsimiletelephonenumber TEXT,shortcode TEXT,ipphone TEXT,mail TEXT,othermail TEXT,qq TEXT,streetaddress TEXT,postaladdress TEXT,postalcode TEXT,manager TEXT,title TEXT,sequ INTEGER,open_flag TEXT,phone_open TEXT,photo_open TEXT,active_flag TEXT DEFAULT 1, im_account TEXT,signature TEXT,employee_number TEXT,employee_type TEXT,create_time,modified_time,undisturb INTEGER DEFAULT 0 , has_privilege INTEGER DEFAULT 1,contactlevel text default 10,sub_accountid  TEXT )");
		dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS org_member_expend (member_id  TEXT NOT NULL,attribute_key  TEXT NOT NULL,attribute_value  TEXT,attribute_remark  TEXT,PRIMARY KEY (member_id,attribute_key ASC))");
		dbh.executeUpdate(" CREATE UNIQUE INDEX if not exists [enterprise_members_index] ON [org_member]( [member_id]  DESC);");
		dbh.executeUpdate("CREATE UNIQUE INDEX if not exists [org_member_expend_index] ON [org_member_expend]([member_id],[attribute_key]  DESC);");

		dbh.database.beginTransaction();
		try {
			EnterDetailInfo bean;
			// The for header does the work. The body only fetches the next bean; the update clause
			// then calls saveMember on it and ANDs the result into success. A save that returns
			// false neither stops the loop nor prevents the commit; only an exception rolls back.
			for (Iterator iterator = list.iterator(); iterator.hasNext(); success &= saveMember(
					bean, true, dbh.database))
				bean = (EnterDetailInfo) iterator.next();

			Log.debugMessagePush("ContactsMemberHelper.saveAllMemberData(): Total members count is "
					+ list.size());

			dbh.database.setTransactionSuccessful();

		} catch (Exception e) {
			success = false;
			Log.debugMessagePush("ContactsMemberHelper.saveAllMemberData(): "
					+ e.getMessage());
		} finally {
			dbh.database.endTransaction();
		}
		// Observers are notified even when saving failed and the transaction rolled back.
		MemberHelper.getInstance(appContext).notifyObservers(TYPE_MEMBER);
		return success;
	}

	/**
	 * Sets undisturb to disturb for every member whose username appears in the list's entries. A
	 * null or empty list returns true without opening the database.
	 */
	public static boolean updateUndisturb(List array, int disturb) {
		boolean success = true;

		if (array == null || array.size() <= 0) {
			return success;
		}

		BasicDatabase db = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		success &= db.open(ContactConfig.dbName, true, getDbDirectory());
		String sql = "";
		ArrayList args = new ArrayList();
		// Each non-null entry must be a GetNotdisturbResponse.UndisturbString, or the cast throws.
		// Entries with an empty undisturb field are skipped.
		for (int i = 0; array != null && i < array.size(); i++) {
			if (array.get(i) != null && !TextUtils.isEmpty(((GetNotdisturbResponse.UndisturbString) (array.get(i))).undisturb)) {
				args.add(((GetNotdisturbResponse.UndisturbString) (array.get(i))).undisturb);
			}
		}
		// disturb is an int and is concatenated; the usernames are bound. If no entry remains, the
		// list is "()", which SQLite accepts and which matches no row.
		sql = "update org_member set undisturb= '" + disturb
				+ "' where username in" + makePlaceholders(args.size());
		success &= execute(db, sql, args.toArray());
		return success;
	}

	/**
	 * Applies one incremental member sync in a single transaction: deletions first, then
	 * additions, then updates, each with its group memberships. Returns false if the open failed,
	 * if any checked write reported -1, or if an exception rolled everything back.
	 */
	protected static boolean updateMemberData(List addMembers,
			List updateMembers, List deleteMembers) {
		Log.debugMessagePush("ContactsMemberHelper.updateMemberData():start === ");
		boolean success = true;
		BasicDatabase dbh = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		success &= dbh.open(ContactConfig.dbName, true, getDbDirectory());
		try {
			// The table and index creation runs inside the transaction, so it is rolled back
			// together with the data if a later step throws.
			dbh.database.beginTransaction();
			dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS org_member (member_id TEXT,user_id TEXT,username TEXT,display_name TEXT,pinyin TEXT,pinyinnumber TEXT,jianpin TEXT,jianpinnumber TEXT,nickname TEXT,sex INTEGER DEFAULT 1,birthday INTEGER,photo TEXT,description TEXT,officename TEXT,idcard TEXT,mobile TEXT,othermobile TEXT,telephonenumber TEXT,hometelephone TEXT,othertelephone TEXT,facsimiletelephonenumber TEXT,shortcode TEXT,ipphone TEXT,mail TEXT,othermail TEXT,qq TEXT,streetaddress TEXT,postaladdress TEXT,postalcode TEXT,manager TEXT,title TEXT,sequ INTEGER,open_flag TEXT,phone_open TEXT,photo_open TEXT,active_flag TEXT DEFAULT 1, im_account TEXT,signature TEXT,employee_number TEXT,employee_type TEXT,create_time,modified_time,undisturb INTEGER DEFAULT 0 , has_privilege INTEGER DEFAULT 1,contactlevel text default 10,sub_accountid  TEXT )");
			dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS org_member_expend (member_id  TEXT NOT NULL,attribute_key  TEXT NOT NULL,attribute_value  TEXT,attribute_remark  TEXT,PRIMARY KEY (member_id,attribute_key ASC))");
			dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS org_group_member (group_member_id TEXT,group_id TEXT,member_id TEXT, has_privilege text default 1)");
			dbh.executeUpdate("CREATE UNIQUE INDEX if not exists [org_group_member_index] ON [org_group_member]([member_id]  DESC);");
			dbh.executeUpdate("CREATE UNIQUE INDEX if not exists [org_member_expend_index] ON [org_member_expend]([member_id],[attribute_key]  DESC);");
			EnterDetailInfo bean;
			// Deletions come first, so a member listed both for deletion and for addition ends up
			// stored. Each deleted member loses its org_member row and all its primary and vice
			// memberships.
			if (deleteMembers != null && deleteMembers.size() > 0) {
				Log.debugMessagePush("ContactsMemberHelper.updateMemberData(): deleteMembers === "
						+ deleteMembers.size());
				for (Iterator iterator = deleteMembers.iterator(); iterator
						.hasNext();) {
					bean = (EnterDetailInfo) iterator.next();
					if (bean.mID != null && bean.mID.trim().length() > 0) {

						success &= deleteMember(bean, dbh.database);
						success &= (-1 != dbh.database.delete("org_group_member",
								" member_id =? ",
								new String[] { bean.mID }));
						success &= (-1 != dbh.database.delete("org_group_member_vice",
								" member_id =? ",
								new String[] { bean.mID }));
					}
				}

			}
			// Additions go through saveMember with isInsert true, followed by one membership row
			// for each distinct group id in the comma-separated mGroupID.
			if (addMembers != null && addMembers.size() > 0) {

				for (Iterator iterator2 = addMembers.iterator(); iterator2.hasNext();) {
					bean = (EnterDetailInfo) iterator2.next();
					success &= saveMember(bean, true, dbh.database);

					String groups = bean.mGroupID;
					if (groups != null && groups.trim().length() > 0
							&& bean.mID != null && bean.mID.trim().length() > 0) {
						String[] group = groups.split(",");
						// al drops repeated ids, so "g1,g2,g1" writes g1 and g2 once each.
						// org_group_member has a unique index on member_id alone, so each replace
						// removes the member's earlier row, and only the last distinct group
						// remains as the primary membership.
						ArrayList al = new ArrayList();
						for (int j = 0; j < group.length; j++) {
							ContentValues cv = new ContentValues();

							if (!al.contains(group[j])) {
								al.add(group[j]);

								cv.put("group_member_id", bean.mID);
								cv.put("member_id", bean.mID);
								cv.put("group_id", group[j]);

								long l = System.currentTimeMillis();
								success &= -1 != dbh.database.replace(
										"org_group_member", "member_id=", cv);
								Log.debugMessagePush("ContactsMemberHelper.updateGroupMemberRelations():newMembers replace "
										+ (System.currentTimeMillis() - l));
							}
						}
					}
					// Vice memberships are rebuilt from scratch: the old rows are deleted, then
					// one row is inserted per id in vicegroupids, with group_member_id set to
					// member id + group id. The insert results are not folded into success.
					success &= -1 != dbh.database.delete("org_group_member_vice",
							" member_id =? ",
							new String[] { bean.mID });
					if (bean.vicegroupids != null && bean.vicegroupids.length > 0) {
						for (String groupid : bean.vicegroupids) {
							ContentValues cv = new ContentValues();
							cv.put("group_member_id", bean.mID + groupid);
							cv.put("member_id", bean.mID);
							cv.put("group_id", groupid);
							dbh.database.insert("org_group_member_vice",
									"member_id=", cv);
						}
					}
				}

			}
			// Updates are saved the same way as additions. Here, though, the vice memberships are
			// rebuilt only when mGroupID is non-blank, because that block sits inside the mGroupID
			// check.
			if (updateMembers != null && updateMembers.size() > 0) {

				Log.debugMessagePush("ContactsMemberHelper.updateMemberData(): updateMembers === "
						+ updateMembers.size());
				for (Iterator iterator3 = updateMembers.iterator(); iterator3
						.hasNext();) {
					bean = (EnterDetailInfo) iterator3.next();
					long l = System.currentTimeMillis();
					success &= saveMember(bean, true, dbh.database);
					Log.debugMessagePush("ContactsMemberHelper.updateMemberData():updateMembers replace "
							+ (System.currentTimeMillis() - l));

					if (bean.mGroupID != null
							&& bean.mGroupID.trim().length() > 0) {
						String[] group = bean.mGroupID.split(",");
						ArrayList al = new ArrayList();

						for (int ik = 0; ik < group.length; ik++) {
							ContentValues cv = new ContentValues();
							if (!al.contains(group[ik])) {
								al.add(group[ik]);
								long groupStart = System.currentTimeMillis();

								cv.put("group_member_id", bean.mID);
								cv.put("member_id", bean.mID);
								cv.put("group_id", group[ik]);
								success &= -1 != dbh.database.replace(
										"org_group_member", null, cv);
								Log.debugMessagePush("ContactsMemberHelper.updateGroupMemberRelations():updateMembers replace "
										+ (System.currentTimeMillis() - groupStart));
							}
						}
						success &= -1 != dbh.database.delete("org_group_member_vice",
								" member_id =? ",
								new String[] { bean.mID });
						if (bean.vicegroupids != null && bean.vicegroupids.length > 0) {
							for (String groupid : bean.vicegroupids) {
								ContentValues cv = new ContentValues();
								cv.put("group_member_id", bean.mID + groupid);
								cv.put("member_id", bean.mID);
								cv.put("group_id", groupid);
								dbh.database.insert("org_group_member_vice",
										"member_id=", cv);
							}
						}
					}
				}

			}

			// Observers are called before setTransactionSuccessful, so they run while the
			// transaction is still open and before a possible rollback.
			MemberHelper.getInstance(appContext).notifyObservers(TYPE_MEMBER);
			dbh.database.setTransactionSuccessful();
		} catch (Exception e) {
			success = false;
			Log.debugMessagePush("ContactsMemberHelper.updateMemberData(): "
					+ e.getMessage());
		} finally {
			dbh.database.endTransaction();
			Log.debugMessagePush("ContactsMemberHelper.updateMemberData():end === ");
		}
		return success;
	}

	/**
	 * Maps one org_member row into an EnterDetailInfo, using the column order of the selects in
	 * this class: member_id at 0 through has_privilege at 43, contactlevel at 44 and sub_accountid
	 * at 45. Each value goes both into a typed field and into valueMap under its column name. The
	 * row needs at least 44 elements; contactlevel and sub_accountid are read only when present.
	 */
	private static final EnterDetailInfo toEnterDetailInfo(String[] values) {
		EnterDetailInfo info = new EnterDetailInfo();
		info.mContactsType = 2;
		info.mID = values[0];
		info.valueMap.put("member_id", info.mID);
		info.userID = values[1];
		info.valueMap.put("user_id", info.userID);
		info.mName = values[3];
		info.valueMap.put("display_name", info.mName);
		info.mSex = ContactUtil.parseShort(values[9], (short) 0);
		info.valueMap.put("", values[9]);
		info.mMobile = values[15];
		info.valueMap.put("mobile", info.mMobile);
		if (!TextUtils.isEmpty(info.mMobile)) {
			info.mMobile = String.format("", Integer.valueOf(2)) + info.mMobile;
		}
		info.mPinYin = values[4];
		info.valueMap.put("pinyin", info.mPinYin);
		info.mShortNamePY = values[6];
		info.valueMap.put("jianpin", info.mShortNamePY);
		info.mTitle = values[30];
		info.valueMap.put("title", info.mTitle);
		info.mNickName = values[8];
		info.valueMap.put("nickname", info.mNickName);
		info.mDescription = values[12];
		info.valueMap.put("description", info.mDescription);
		info.mOfficeName = values[13];
		info.valueMap.put("officename", info.mOfficeName);
		info.mPostalAddress = values[27];
		info.valueMap.put("postaladdress", info.mPostalAddress);
		info.streetAddress = values[26];
		info.valueMap.put("streetaddress", info.streetAddress);
		info.mPostalCode = values[28];
		info.valueMap.put("postalcode", info.mPostalCode);
		info.employee_type = values[39];
		info.valueMap.put("employee_type", info.employee_type);
		info.employee_number = values[38];
		info.valueMap.put("employee_number", info.employee_number);
		// sequ and undisturb are parsed into numbers for the typed fields, while valueMap keeps
		// the raw text.
		info.mSequ = ContactUtil.parseLong(values[31], 0L);
		info.valueMap.put("sequ", values[31]);
		info.mUndisturb = ContactUtil.parseInt(values[42], 0);
		info.valueMap.put("undisturb", values[42]);
		info.signature = values[37];
		info.valueMap.put("signature", info.signature);
		info.mIdCard = values[14];
		info.valueMap.put("idcard", info.mIdCard);
		info.mBirthday = values[10];
		info.valueMap.put("birthday", info.mBirthday);
		info.leaders = values[29];
		info.valueMap.put("manager", info.leaders);
		info.open_flag = values[32];
		info.phone_open = values[33];
		info.photo_open = values[34];
		info.valueMap.put("open_flag", values[32]);
		info.valueMap.put("phone_open", values[33]);
		info.valueMap.put("photo_open", values[34]);
		info.mPhoto = values[11];
		// A photo that is empty or the text "null" becomes "" and gets no valueMap entry.
		// Otherwise it is expanded into the full-size mbigPhoto URL and the "_min" thumbnail URL,
		// as in searchOnlineMembers.
		if (!TextUtils.isEmpty(info.mPhoto) && !"null".equalsIgnoreCase(info.mPhoto)) {
			info.mPhoto = ApiConfig.filesUrl + info.mPhoto;
			info.mbigPhoto = info.mPhoto;
			if (info.mPhoto.lastIndexOf(".") >= ApiConfig.filesUrl.length())
				info.mPhoto = info.mPhoto.substring(0, info.mPhoto.lastIndexOf(".")) + "_min"
						+ info.mPhoto.substring(info.mPhoto.lastIndexOf("."));
			info.valueMap.put("photo", info.mPhoto);
			android.util.Log.d("MemberHelper", "mPhoto url=" + info.mPhoto);
		} else {
			info.mPhoto = "";
		}
		info.im_account = values[36];
		info.valueMap.put("im_account", info.im_account);
		info.username = values[2];
		info.valueMap.put("username", info.username);
		info.valueMap.put("streetaddress", values[26]);
		info.valueMap.put("has_privilege", values[43]);
		if (values.length > 44) {
			info.contactlevel = values[44];
			info.valueMap.put("contactlevel", values[44]);
		}
		// saveMember stores othermobile and othertelephone ';'-joined. Here they are split back
		// into one mPhones entry per non-blank piece, so "111;222;" yields two entries. mPhones is
		// created on first use and stays null for a member without phones.
		String otherMobile = values[16];
		info.valueMap.put("othermobile", otherMobile);
		if (otherMobile != null && otherMobile.trim().length() > 0) {
			if (info.mPhones == null) {
				info.mPhones = new ArrayList();
			}
			for (String phone : otherMobile.split(";")) {
				if (phone != null && phone.trim().length() > 0) {
					info.mPhones.add(String.format("", Integer.valueOf(2)) + phone);
				}
			}
		}
		String otherTelephone = values[19];
		info.valueMap.put("othertelephone", otherTelephone);
		if (otherTelephone != null && otherTelephone.trim().length() > 0) {
			if (info.mPhones == null) {
				info.mPhones = new ArrayList();
			}
			for (String phone : otherTelephone.split(";")) {
				if (phone != null && phone.trim().length() > 0) {
					info.mPhones.add(String.format("", Integer.valueOf(7)) + phone);
				}
			}
		}
		// The single-valued numbers are appended after the split ones, in the order telephone,
		// home, fax, short code, IP phone.
		String telephone = values[17];
		info.valueMap.put("telephonenumber", telephone);
		if (telephone != null && telephone.trim().length() > 0) {
			if (info.mPhones == null) {
				info.mPhones = new ArrayList();
			}
			info.mPhones.add(String.format("", Integer.valueOf(3)) + telephone);
		}
		String homeTelephone = values[18];
		info.valueMap.put("hometelephone", homeTelephone);
		if (homeTelephone != null && homeTelephone.trim().length() > 0) {
			if (info.mPhones == null) {
				info.mPhones = new ArrayList();
			}
			info.mPhones.add(String.format("", Integer.valueOf(1)) + homeTelephone);
		}
		String facsimile = values[20];
		info.valueMap.put("facsimiletelephonenumber", facsimile);
		if (facsimile != null && facsimile.trim().length() > 0) {
			if (info.mPhones == null) {
				info.mPhones = new ArrayList();
			}
			info.mPhones.add(String.format("", Integer.valueOf(4)) + facsimile);
		}
		String shortCode = values[21];
		info.valueMap.put("shortcode", shortCode);
		if (shortCode != null && shortCode.trim().length() > 0) {
			if (info.mPhones == null) {
				info.mPhones = new ArrayList();
			}
			info.mPhones.add(String.format("", Integer.valueOf(19)) + shortCode);
		}
		String ipPhone = values[22];
		info.valueMap.put("ipphone", ipPhone);
		if (ipPhone != null && ipPhone.trim().length() > 0) {
			if (info.mPhones == null) {
				info.mPhones = new ArrayList();
			}
			info.mPhones.add(String.format("", Integer.valueOf(11)) + ipPhone);
		}
		// Mail addresses are added to mEmails as stored, and qq goes to mIMs; each list is created
		// only when needed.
		String mail = values[23];
		info.valueMap.put("mail", mail);
		if (mail != null && mail.trim().length() > 0) {
			if (info.mEmails == null) {
				info.mEmails = new ArrayList();
			}
			info.mEmails.add(mail);
		}
		String otherMail = values[24];
		info.valueMap.put("othermail", otherMail);
		if (otherMail != null && otherMail.trim().length() > 0) {
			if (info.mEmails == null) {
				info.mEmails = new ArrayList();
			}
			info.mEmails.add(otherMail);
		}
		String qq = values[25];
		info.valueMap.put("qq", qq);
		if (qq != null && qq.trim().length() > 0) {
			if (info.mIMs == null) {
				info.mIMs = new ArrayList();
			}
			info.mIMs.add(String.format("", Integer.valueOf(4)) + qq);
		}
		if (values.length > 45) {
			String subAccountId = values[45];
			info.valueMap.put("sub_accountid", subAccountId);
		}
		return info;
	}

	/**
	 * Every database open in this class passes this directory. Changing ContactConfig.clientKey
	 * between calls therefore moves later reads and writes to the other directory.
	 */
	public static String getDbDirectory() {
		// with a key the database is the encrypted one, where migrateDatabase moves a plain copy
		if (StringValidator.isBlank(ContactConfig.clientKey)) {
			return ContactConfig.dataDir;
		}
		return ContactConfig.encryptDir;
	}

	/**
	 * Returns the enterprise_member_version rows for groupId as BasicDatabase.query produces them,
	 * without the index-0 skip that the other readers here apply. Each row array holds record_id,
	 * group_id, new_version, update_version and delete_version. The table is created first, so a
	 * fresh database does not raise a missing-table error.
	 */
	public static ArrayList queryMemberVersion(String groupId) {
		BasicDatabase db = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		db.open(ContactConfig.dbName, true, getDbDirectory());
		db.executeUpdate(" CREATE TABLE IF NOT EXISTS enterprise_member_version (record_id INTEGER PRIMARY KEY AUTOINCREMENT,group_id TEXT,new_version TEXT,update_version TEXT,delete_version TEXT)");
		return db.query("select record_id,group_id,new_version,update_version,delete_version from enterprise_member_version where group_id = ?",
				new String[] { groupId });
	}

	/**
	 * Same keyword search as queryMembersByKeyword, with the same escaping and paging. Here
	 * visibility is set by ContactConfig.threadCount, and only the plain org_member statement sql2
	 * runs. Members must still belong to at least one group that passes the same visibility
	 * filter.
	 */
	public static ArrayList queryMembersForFriend(String keyword, int id,
			int pageIndex, int pageSize) {
		ArrayList list = new ArrayList();

		try {
			BasicDatabase db = BasicDatabase.getInstance(appContext,
					ContactConfig.clientKey);
			db.open(ContactConfig.dbName, true, getDbDirectory());

			keyword = keyword.replace("%", "/%");
			keyword = keyword.replace("_", "/_");

			ArrayList values = db.query(" SELECT id, fieldname, fieldcode, fieldattr, fieldorder, fieldgroup, fieldpro FROM fieldattrs  ORDER BY fieldgroup,fieldorder ");
			ArrayList values_expend = db.query("select count(1) from org_member_expend");

			ArrayList fieldAttrsList = new ArrayList();
			new ArrayList<String>().addAll(Arrays.asList(new String[] { "mobile", "othermobile",
					"telephonenumber", "hometelephone", "othertelephone",
					"facsimiletelephonenumber", "shortcode", "ipphone", "mail",
					"othermail" }));
			ArrayList fieldAttrsList2 = new ArrayList();
			ArrayList fieldAttrsList3 = new ArrayList();
			if (values != null && values.size() >= 2) {
				int size = values.size();
				for (int i = 1; i < size; i++) {
					GetFieldattrsResponse.FieldattrsData bean = fieldAttrCache
							.parseFieldAttrs((String[]) values.get(i));
					if ("1".equals(bean.fieldattr)
							|| "2".equals(bean.fieldattr)
							|| "3".equals(bean.fieldattr)) {
						fieldAttrsList.add(bean);
					}
				}
			}

			boolean orgmemberexpend = false;
			if (values_expend != null && values_expend.size() >= 2) {
				String count = ((String[]) values_expend.get(1))[0];
				if (!TextUtils.isEmpty(count)
						&& Integer.parseInt(count) > 0
						&& fieldAttrsList3.size() > 0) {
					orgmemberexpend = true;
				}
			}

			String sql1 = "SELECT a.member_id,a.user_id,a.username,a.display_name,a.pinyin,a.pinyinnumber,a.jianpin ,a.jianpinnumber ,a.nickname ,a.sex,a.birthday,a.photo,a.description,a.officename,a.idcard,a.mobile,a.othermobile,a.telephonenumber,a.hometelephone,a.othertelephone,a.facsimiletelephonenumber,a.shortcode,a.ipphone,a.mail,a.othermail,a.qq,a.streetaddress,a.postaladdress,a.postalcode,a.manager,a.title,a.sequ,a.open_flag,a.phone_open,a.photo_open,a.active_flag, a.im_account,a.signature,a.employee_number,a.employee_type,a.create_time,a.modified_time,a.undisturb,a.has_privilege,a.contactlevel, a.sub_accountid";
			for (int i = 0; fieldAttrsList3 != null && i < fieldAttrsList3.size(); i++) {
				GetFieldattrsResponse.FieldattrsData beanTmp = (GetFieldattrsResponse.FieldattrsData) fieldAttrsList3
						.get(i);
				if (!TextUtils.isEmpty(beanTmp.fieldcode)) {
					sql1 += "" + beanTmp.fieldcode;
				}
			}
			sql1 += "  FROM org_member as a";
			if (fieldAttrsList3 != null && fieldAttrsList3.size() > 0) {
				sql1 += " ,(select  member_id ";
				for (int i = 0; fieldAttrsList3 != null && i < fieldAttrsList3.size(); i++) {
					sql1 += ", max(case when attribute_key='"
							+ ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList3
									.get(i)).fieldcode
							+ "' then attribute_value end) as '"
							+ ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList3
									.get(i)).fieldcode + "'";
				}
				sql1 += " from org_member_expend group by member_id) as b ";
			}
			sql1 += "  where a.member_id = b.member_id and  (a.display_name like ?  escape '/' or a.pinyin like ?  escape '/'  or a.jianpin like ?  escape '/' ";
			ArrayList keys = new ArrayList();
			keys.add("%" + keyword + "%");
			keys.add("%" + keyword + "%");
			keys.add("%" + keyword + "%");

			String sql2 = "SELECT member_id,user_id,username,display_name,pinyin,pinyinnumber,jianpin ,jianpinnumber ,nickname ,sex,birthday,photo,description,officename,idcard,mobile,othermobile,telephonenumber,hometelephone,othertelephone,facsimiletelephonenumber,shortcode,ipphone,mail,othermail,qq,streetaddress,postaladdress,postalcode,manager,title,sequ,open_flag,phone_open,photo_open,active_flag, im_account,signature,employee_number,employee_type,create_time,modified_time,undisturb, has_privilege, contactlevel, sub_accountid  FROM org_member WHERE (display_name like ?  escape '/' or pinyin like ?  escape '/'  or jianpin like ?  escape '/' ";
			for (int i = 0; fieldAttrsList2 != null && i < fieldAttrsList2.size(); i++) {
				if ("1".equalsIgnoreCase(((GetFieldattrsResponse.FieldattrsData) fieldAttrsList2
						.get(i)).fieldpro)) {
					sql1 += ""
							+ ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList2
									.get(i)).fieldcode
							+ " like ?  escape '/' and a.contactlevel<='"
							+ ContactConfig.clientType + "')";
					keys.add("%" + keyword + "%");
					sql2 += ""
							+ ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList2
									.get(i)).fieldcode
							+ " like ?  escape '/' and contactlevel<='"
							+ ContactConfig.clientType + "')";
				} else {
					sql1 += ""
							+ ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList2
									.get(i)).fieldcode
							+ " like ?  escape '/' ";
					keys.add("%" + keyword + "%");
					sql2 += ""
							+ ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList2
									.get(i)).fieldcode
							+ " like ?  escape '/' ";
				}
			}
			if (orgmemberexpend) {
				for (int i = 0; fieldAttrsList3 != null && i < fieldAttrsList3.size(); i++) {
					if ("1".equalsIgnoreCase(((GetFieldattrsResponse.FieldattrsData) fieldAttrsList3
							.get(i)).fieldpro)) {
						sql1 += ""
								+ ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList3
										.get(i)).fieldcode
								+ " like ?  escape '/' and a.contactlevel<='"
								+ ContactConfig.clientType + "')";
					} else {
						sql1 += ""
								+ ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList3
										.get(i)).fieldcode
								+ " like ?  escape '/' )";
					}
					keys.add("%" + keyword + "%");
				}
			}

			// threadCount "1" applies no has_privilege filter, "2" keeps rows with has_privilege
			// '0', and any other value keeps '1'. The same choice is appended to both member
			// statements and to the group lookup below.
			boolean unself = "1".equalsIgnoreCase(ContactConfig.threadCount);
			boolean self = "2".equalsIgnoreCase(ContactConfig.threadCount);
			sql1 += ") and (a.active_flag='true' or a.active_flag='1') "
					+ (unself ? "" : (self ? " and a.has_privilege='0'"
					: " and a.has_privilege='1'")) + " ORDER BY a.pinyin ";
			sql2 += ") and (active_flag='true' or active_flag='1')"
					+ (unself ? " "
					: (self ? " and has_privilege='0'"
							: " and has_privilege='1'")) + " ORDER BY pinyin ";

			if (pageIndex > -1 && pageSize > 0) {
				sql1 += (" limit " + pageIndex + "," + pageSize);
				sql2 += (" limit " + pageIndex + "," + pageSize);
			} else if (id > 0) {
				sql1 += (" limit " + id);
				sql2 += (" limit " + id);
			}
			String[] keys2 = new String[keys.size()];
			for (int i = 0; i < keys.size(); i++) {
				keys2[i] = (String) keys.get(i);
			}
			ArrayList memberList = new ArrayList();
			memberList = db.query(sql2, keys2);
			Log.i("querySomeMemberforAndFriend sql_old = \n" + sql2);

			if (memberList != null && memberList.size() >= 2) {
				int size = memberList.size();
				for (int i = 1; i < size; i++) {
					// The filter is appended to the outer org_group condition, so only groups that
					// pass it are counted and supply full_name. A member whose groups all fail it
					// is dropped.
					Cursor c = db.database.rawQuery("SELECT COUNT(1) as count,full_name FROM org_group WHERE group_id in (SELECT group_id FROM (SELECT * FROM org_group_member UNION SELECT * FROM org_group_member_vice) WHERE member_id=?)"
							+ (unself ? " " : (self ? " and has_privilege='0'" : " and has_privilege='1'")),
							new String[] { ((String[]) memberList.get(i))[0] });
					int count = 0;
					String full_name = "";
					if (c != null) {
						while (c.moveToNext()) {
							count = c.getInt(0);
							full_name = c.getString(1);
							if (!c.isLast()) {
								full_name = full_name + ",";
							}
						}
						c.close();
					}
					if (count > 0) {
						EnterDetailInfo bean = toEnterDetailInfo((String[]) memberList
								.get(i));
						if (!TextUtils.isEmpty(full_name)) {
							bean.mDepartment = full_name;
							bean.valueMap.put("org_group_department",
									full_name);
						}
						if (((String[]) memberList.get(i)).length >= 44) {
							for (int j = 0; fieldAttrsList3 != null
									&& j < fieldAttrsList3.size(); j++) {
								EnterDetailInfo.ExpendField expend = new EnterDetailInfo.ExpendField();
								expend.attributeKey = ((GetFieldattrsResponse.FieldattrsData) fieldAttrsList3
										.get(j)).fieldcode;
								if (((String[]) memberList.get(i)).length > 44
										+ j + 1) {
									expend.attributeValue = ((String[]) memberList
											.get(i))[44 + j + 1];
								}
								bean.valueMap.put(expend.attributeKey,
										expend.attributeValue);
								bean.sxpendFields.add(expend);
							}
						}

						list.add(bean);
					}
				}
			}
		} catch (Exception e) {
			Log.d(e != null ? e.getMessage() : "Exception == null");
		}
		return list;
	}

	/**
	 * Starts PhotoUpdateThread for username; results go to handler.
	 */
	public static void startFriendLoad(Handler handler, String username) {
		new PhotoUpdateThread(username, handler).start();
	}

	/**
	 * Starts WhoAmIThread. getDataPath calls this with a null handler.
	 */
	public static void startMemberLoad(Handler handler) {
		new WhoAmIThread(handler).start();
	}

	public static void refreshFrequentContacts(Handler handler, String userName) {
		FrequentContactsHelper.fetchFrequentContacts(handler, userName);
	}

	/**
	 * Starts OnlineAddfriendSearchThread, which receives endOf before startOf.
	 */
	public static void startWorkSync(Handler handler, String onlineSync_url,
			int startOf, int endOf, String userName) {
		new OnlineAddfriendSearchThread(userName, endOf, startOf, onlineSync_url,
				handler).start();
	}

	public static void removeFrequentContacts(Handler handler, String groupId,
			String userName) {
		FrequentContactsHelper.deleteFrequentContacts(handler, groupId, userName);
	}

	/**
	 * Passes all arguments, in order, to FriendCache.startFriendSync.
	 */
	public static void updateFriendInfo(Handler handler, String groupId,
			String i, String s, String usingCache, String imAreDeleted,
			String an) {
		FriendCache.startFriendSync(handler, groupId, i, s, usingCache, imAreDeleted,
				an);
	}

	/**
	 * Stores the member sync versions in the 'member' row of org_global_timestamp; the primary key
	 * on sort makes replace overwrite the previous row. Nothing is written when that table does
	 * not exist. The result is false only when the open or the replace reports failure; an
	 * exception is logged and leaves the result unchanged.
	 */
	public static boolean updateGlobalMemberVersion(String newVersion, String updateVersion,
			String deleteVersion) {
		boolean isSuccess = true;
		BasicDatabase dbh;
		try {
			dbh = BasicDatabase.getInstance(appContext, ContactConfig.clientKey);
			isSuccess &= dbh.open(ContactConfig.dbName, true, getDbDirectory());
			if (dbh.isTableExist("org_global_timestamp")) {
				ContentValues cv = new ContentValues();
				cv.put("sort", "member");
				cv.put("new_version", newVersion);
				cv.put("update_version", updateVersion);
				cv.put("delete_version", deleteVersion);

				long result = dbh.database.replace(
						"org_global_timestamp", null, cv);

				if (-1 == result) {
					isSuccess = false;
				}
			}

			// The versions go to the contact log file on every pass without an exception,
			// including when the table was missing.
			ContactLogger.writeToFile("ContactsGroupHelper.updateGlobalMemberVersion(): "
					+ "version info  " + newVersion + "," + updateVersion + "," + deleteVersion);

		} catch (Exception e) {
			ContactLogger.writeToFile("ContactsGroupHelper.updateGlobalMemberVersion(): "
					+ e.getMessage());
		}
		return isSuccess;
	}

	/**
	 * Changes the three versions of every enterprise_member_version row whose group_id is
	 * username_begin. execSQL reports no row count, so when no row exists yet the method still
	 * returns true and nothing is stored; insertMemberVersion is what adds the row.
	 */
	public static boolean updateMemberVersion(String username_begin,
			String usingCache, String imAreDeleted, String summits) {
		boolean success = true;
		BasicDatabase db = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		success &= db.open(ContactConfig.dbName, true, getDbDirectory());

		String sql = "";
		success &= db.executeUpdate(" CREATE TABLE IF NOT EXISTS enterprise_member_version (record_id INTEGER PRIMARY KEY AUTOINCREMENT,group_id TEXT,new_version TEXT,update_version TEXT,delete_version TEXT)");
		sql = "update enterprise_member_version set new_version = ?, update_version = ?, delete_version = ? where group_id = ?";
		success &= execute(db, sql, new Object[] { String.valueOf(usingCache),
				String.valueOf(imAreDeleted), String.valueOf(summits),
				String.valueOf(username_begin) });
		return success;
	}

	/**
	 * Hands the list to friendStore.insertUndealFriends and returns its result.
	 */
	public static boolean deleteFriends(List blackList) {

		return friendStore.insertUndealFriends(blackList);
	}

	/**
	 * Returns the first member, by sequ descending then pinyin, whose im_account matches and who
	 * is either visible or listed as reqloginid in friend_friend. Returns null when the database
	 * file is missing, nothing matches, or the query throws.
	 */
	public static EnterDetailInfo queryMemberByImAccount(String im_account) {
		File dbFile = new File(getDbDirectory() + ContactConfig.dbName);
		if (!dbFile.exists()) {
			return null;
		}
		// Unless ContactSyncManager reports login status 2, the schema is created and upgraded
		// first, so the select finds every table and column.
		if (ContactSyncManager.getInstance().getLoginStatus() != 2) {
			initDatabase();
		}
		ArrayList values = null;
		BasicDatabase db = BasicDatabase.getInstance(appContext, ContactConfig.clientKey);
		db.open(ContactConfig.dbName, true, getDbDirectory());
		try {
			values = db.query(" SELECT member_id,user_id,username,display_name,pinyin,pinyinnumber,jianpin ,jianpinnumber ,nickname ,sex,birthday,photo,description,officename,idcard,mobile,othermobile,telephonenumber,hometelephone,othertelephone,facsimiletelephonenumber,shortcode,ipphone,mail,othermail,qq,streetaddress,postaladdress,postalcode,manager,title,sequ,open_flag,phone_open,photo_open,active_flag, im_account,signature,employee_number,employee_type,create_time,modified_time,undisturb, has_privilege, contactlevel, sub_accountid  FROM org_member WHERE im_account=? and (has_privilege='1' or username in (select reqloginid from friend_friend )) ORDER BY sequ DESC,upper(pinyin)",
					new String[] { im_account });

			EnterDetailInfo bean = null;
			if (values != null && values.size() >= 2) {
				bean = toEnterDetailInfo((String[]) values.get(1));
			}
			return bean;
		} catch (Exception e) {
			// On an exception the shared BasicDatabase is closed. The other methods here call open
			// before use, except markGroupTmpUpdated.
			db.close();
		}
		return null;
	}

	/**
	 * Creates every table and index this class queries, then adds columns that older databases
	 * lack, all in one transaction on the shared connection. Each CREATE uses IF NOT EXISTS, so
	 * repeated calls leave existing data alone. Exceptions are only logged.
	 */
	public static void initDatabase() {
		BasicDatabase dbh = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		dbh.open(ContactConfig.dbName, true, MemberHelper.getDbDirectory());
		try {

			dbh.database.beginTransaction();

			dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS org_group_member (group_member_id TEXT,group_id TEXT,member_id TEXT, has_privilege text default 1)");
			dbh.executeUpdate("CREATE UNIQUE INDEX if not exists [org_group_member_index] ON [org_group_member]([member_id]  DESC);");
			dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS org_group_member_vice (group_member_id TEXT,group_id TEXT,member_id TEXT, has_privilege text default 1)");
			dbh.executeUpdate("CREATE INDEX if not exists [org_group_member_vice_index] ON [org_group_member_vice]([member_id]  DESC);");
			dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS enterprise_custom_groups (record_id INTEGER PRIMARY KEY AUTOINCREMENT,group_id TEXT,member_ids TEXT,name TEXT,pinyin TEXT,pinyinNumber TEXT,jianpin TEXT,jianpinNumber TEXT,peoplecount INTEGER,syn INTEGER DEFAULT 2,version INTEGER,operation INTEGER DEFAULT 0)");
			dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS enterprise_custom_groups_relations (record_id INTEGER PRIMARY KEY AUTOINCREMENT,group_id TEXT,member_id TEXT)");
			dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS org_group (id TEXT,group_id TEXT,name TEXT,pid TEXT,mail TEXT,has_privilege INTEGER,pinyin TEXT,jianpin TEXT,full_id TEXT,full_name TEXT,sequ INTEGER,member_count INTEGER,member_countall INTEGER,new_version TEXT,update_version TEXT,delete_version TEXT,iscount TEXT,client_show text default 1)");
			dbh.executeUpdate("CREATE UNIQUE INDEX if not exists [enterprise_groups_index] ON [org_group]([group_id]  DESC);");
			dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS org_member (member_id TEXT,user_id TEXT,username TEXT,display_name TEXT,pinyin TEXT,pinyinnumber TEXT,jianpin TEXT,jianpinnumber TEXT,nickname TEXT,sex INTEGER DEFAULT 1,birthday INTEGER,photo TEXT,description TEXT,officename TEXT,idcard TEXT,mobile TEXT,othermobile TEXT,telephonenumber TEXT,hometelephone TEXT,othertelephone TEXT,facsimiletelephonenumber TEXT,shortcode TEXT,ipphone TEXT,mail TEXT,othermail TEXT,qq TEXT,streetaddress TEXT,postaladdress TEXT,postalcode TEXT,manager TEXT,title TEXT,sequ INTEGER,open_flag TEXT,phone_open TEXT,photo_open TEXT,active_flag TEXT DEFAULT 1, im_account TEXT,signature TEXT,employee_number TEXT,employee_type TEXT,create_time,modified_time,undisturb INTEGER DEFAULT 0 , has_privilege INTEGER DEFAULT 1,contactlevel text default 10,sub_accountid  TEXT )");
			dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS org_member_expend (member_id  TEXT NOT NULL,attribute_key  TEXT NOT NULL,attribute_value  TEXT,attribute_remark  TEXT,PRIMARY KEY (member_id,attribute_key ASC))");
			dbh.executeUpdate(" CREATE UNIQUE INDEX if not exists [enterprise_members_index] ON [org_member]( [member_id]  DESC);");
			dbh.executeUpdate("CREATE UNIQUE INDEX if not exists [org_member_expend_index] ON [org_member_expend]([member_id],[attribute_key]  DESC);");
			dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS enterprise_member_version (record_id INTEGER PRIMARY KEY AUTOINCREMENT,group_id TEXT,new_version TEXT,update_version TEXT,delete_version TEXT)");
			dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS im_groups (record_id INTEGER PRIMARY KEY AUTOINCREMENT,group_id TEXT,im_groupid TEXT,name TEXT,owner TEXT,count TEXT,declared TEXT,permission TEXT,syn INTEGER DEFAULT 0,create_time TEXT,disturb TEXT)");
			dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS im_member (record_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id,group_id TEXT,im_groupid TEXT,im_account TEXT,is_ban TEXT,username TEXT)");
			dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS im_member_frequentcontacts (record_id INTEGER PRIMARY KEY AUTOINCREMENT,member_id TEXT,display_name TEXT,jianpin TEXT,photo TEXT,full_name TEXT)");
			dbh.executeUpdate("CREATE TABLE IF NOT EXISTS org_global_timestamp (sort  text not null,new_version  INTEGER,update_version  INTEGER,delete_version  INTEGER,primary key (sort asc))");
			dbh.executeUpdate("CREATE TABLE IF NOT EXISTS  org_group_priv (group_priv_id  TEXT NOT NULL,group_id  TEXT,user_id  TEXT,type TEXT,create_time integer,full_id TEXT,dest_full_id TEXT,PRIMARY KEY (group_priv_id))");
			dbh.executeUpdate("CREATE TABLE if not exists friend_group ( typeid  TEXT PRIMARY KEY,typename  TEXT, deletable  TEXT,sequ  INTEGER )");
			dbh.executeUpdate("CREATE TABLE if not exists friend_friend (friendid TEXT PRIMARY KEY,reqloginid TEXT,reqmemberid TEXT,reqname TEXT,reqjianpin TEXT," +
                    "reqphoto TEXT,reqimaccount TEXT,accloginid TEXT,typeid TEXT,modifiedtime INTEGER,onlinestatus INTEGER DEFAULT 1)");
			dbh.executeUpdate("CREATE TABLE if not exists friend_undeal(accloginid TEXT ,friendid TEXT PRIMARY KEY , reqloginid TEXT, reqmemberid TEXT,reqname TEXT,reqjianpin TEXT,reqphoto TEXT,reqimaccount TEXT,isdeal TEXT, remark TEXT)");
			dbh.executeUpdate(" CREATE TABLE IF NOT EXISTS onlinetype_member ( member_id TEXT ,display_name TEXT,jianpin TEXT,im_account TEXT,is_ban TEXT,photo TEXT,username TEXT)");

			// hasColumn returns 2 for present, 0 for absent and 1 when the definition could not be
			// read. The checks run after the CREATE statements, so every table exists by then.
			int hashprivilege1 = hasColumn("org_group_member", "has_privilege");
			int hashprivilege2 = hasColumn("org_group_member_vice", "has_privilege");
			int hasprivilege7 = hasColumn("org_member", "contactlevel");
			hasColumn("friend_friend", "reqmemberid");
			int hasprivilege9 = hasColumn("friend_friend", "onlinestatus");
			int hasprivilege10 = hasColumn("im_member_frequentcontacts", "full_name");
			int hasprivilege11 = hasColumn("org_member", "sub_accountid");

			// For the two has_privilege columns, any result other than 2 adds the column,
			// including 1.
			if (hashprivilege1 != 2) {
				dbh.executeUpdate("ALTER TABLE 'org_group_member' ADD COLUMN has_privilege text DEFAULT 1 ");
			}
			if (hashprivilege2 != 2) {
				dbh.executeUpdate("ALTER TABLE 'org_group_member_vice' ADD COLUMN has_privilege text DEFAULT 1 ");
			}
			// Runs only when the org_member definition was read and lacks contactlevel (result 0).
			// It then adds the request columns to friend_friend and friend_undeal and three
			// columns to im_member_frequentcontacts.
			if (hasprivilege7 != 2 && hasprivilege7 != 1) {
				dbh.executeUpdate("ALTER TABLE 'friend_friend' ADD COLUMN reqmemberid text");
				dbh.executeUpdate("ALTER TABLE 'friend_friend' ADD COLUMN reqname text");
				dbh.executeUpdate("ALTER TABLE 'friend_friend' ADD COLUMN reqjianpin text");
				dbh.executeUpdate("ALTER TABLE 'friend_friend' ADD COLUMN reqphoto text");
				dbh.executeUpdate("ALTER TABLE 'friend_friend' ADD COLUMN reqimaccount text");
				dbh.executeUpdate("ALTER TABLE 'friend_undeal' ADD COLUMN reqmemberid text");
				dbh.executeUpdate("ALTER TABLE 'friend_undeal' ADD COLUMN reqname text");
				dbh.executeUpdate("ALTER TABLE 'friend_undeal' ADD COLUMN reqjianpin text");
				dbh.executeUpdate("ALTER TABLE 'friend_undeal' ADD COLUMN reqphoto text");
				dbh.executeUpdate("ALTER TABLE 'friend_undeal' ADD COLUMN reqimaccount text");
				dbh.executeUpdate("ALTER TABLE 'im_member_frequentcontacts' ADD COLUMN display_name text");
				dbh.executeUpdate("ALTER TABLE 'im_member_frequentcontacts' ADD COLUMN jianpin text");
				dbh.executeUpdate("ALTER TABLE 'im_member_frequentcontacts' ADD COLUMN photo text");
			}
			// onlinestatus is added when friend_friend lacks it and the org_member check above was
			// readable.
			if (hasprivilege9 != 2 && hasprivilege7 != 1) {
				dbh.executeUpdate("ALTER TABLE 'friend_friend' ADD COLUMN onlinestatus INTEGER  DEFAULT 1");
			}
			// full_name and sub_accountid are added only when their table's definition was read
			// and the column is missing (result 0).
			if (hasprivilege10 != 2 && hasprivilege10 != 1) {
				dbh.executeUpdate("ALTER TABLE 'im_member_frequentcontacts' ADD COLUMN full_name TEXT");
			}
			if (hasprivilege11 != 2 && hasprivilege11 != 1) {
				dbh.executeUpdate("ALTER TABLE 'org_member' ADD COLUMN sub_accountid  TEXT ");
			}

			dbh.database.setTransactionSuccessful();
			dbh.database.endTransaction();

		} catch (Exception e) {
			Log.debugMessagePush("ContactsMemberHelper.initdb(): "
					+ e.getMessage());
		}
	}

	/**
	 * Starts the same WhoAmIThread as startMemberLoad.
	 */
	public static void refreshFriendsGroup(Handler handler, String sessionId) {
		new WhoAmIThread(handler).start();
	}

	/**
	 * Starts OnlineSearchThread with groupid, summits, imAreDeleted, username_begin, the reverse
	 * of this method's parameter order.
	 */
	public static void startOnlineSync(Handler handler, String username_begin,
			int imAreDeleted, int summits, String groupid) {
		new OnlineSearchThread(groupid, summits, imAreDeleted, username_begin,
				handler).start();
	}

	/**
	 * Starts DbUrlThread for the group and the user.
	 */
	public static void startPrivilegeDownload(Handler handler, final String groupId, String userName) {
		new DbUrlThread(groupId, userName, handler).start();
	}

	/**
	 * Caches IM member summaries in onlinetype_member, one row per im_account, in one transaction.
	 * A null or empty list is only logged.
	 */
	protected static void upsertOnlineMembers(List membInfoList) {

		if (null == membInfoList || membInfoList.size() == 0) {
			Log.debugMessagePush("ContactsMemberHelper.upMemberdataforOnlinetype(): No Member is returned!");
			return;
		}

		BasicDatabase db = BasicDatabase.getInstance(appContext, ContactConfig.clientKey);
		db.open(ContactConfig.dbName, true, getDbDirectory());
		db.database.beginTransaction();
		try {
			db.executeUpdate(" CREATE TABLE IF NOT EXISTS onlinetype_member ( member_id TEXT ,display_name TEXT,jianpin TEXT,im_account TEXT,is_ban TEXT,photo TEXT,username TEXT)");

			// The table has no key, so each account's old rows are deleted before the new one is
			// written, and replace then acts as a plain insert. is_ban and username are not
			// written and stay null. Every element must be a SimpleIMMemberData, or the loop
			// throws and every row is rolled back.
			for (GetOnlineImMemberResponse.SimpleIMMemberData beanTmp : (List<GetOnlineImMemberResponse.SimpleIMMemberData>) membInfoList) {
				db.database.delete("onlinetype_member", "im_account=?",
						new String[] { beanTmp.im_account });
				ContentValues cv = new ContentValues();
				cv.put("display_name", beanTmp.displayname);
				cv.put("jianpin", beanTmp.jianpin);
				cv.put("im_account", beanTmp.im_account);
				cv.put("photo", beanTmp.bigphoto);
				cv.put("member_id", beanTmp.member_id);
				db.database.replace("onlinetype_member", null, cv);
			}
			Log.debugMessagePush("ContactsMemberHelper.upMemberdataforOnlinetype(): Total members count is "
					+ membInfoList.size());
			db.database.setTransactionSuccessful();

		} catch (Exception e) {
			Log.debugMessagePush("ContactsMemberHelper.upMemberdataforOnlinetype(): "
					+ e.getMessage());
		} finally {
			db.database.endTransaction();
		}
	}

	/**
	 * Same as updateGlobalMemberVersion, but for the 'privilege' row of org_global_timestamp,
	 * which queryPrivilegeVersions reads back.
	 */
	public static boolean updatePrivilegeVersion(String newVersion, String updateVersion,
			String deleteVersion) {
		boolean isSuccess = true;
		BasicDatabase dbh;
		try {
			dbh = BasicDatabase.getInstance(appContext, ContactConfig.clientKey);
			isSuccess &= dbh.open(ContactConfig.dbName, true, getDbDirectory());
			if (dbh.isTableExist("org_global_timestamp")) {
				ContentValues cv = new ContentValues();
				cv.put("sort", "privilege");
				cv.put("new_version", newVersion);
				cv.put("update_version", updateVersion);
				cv.put("delete_version", deleteVersion);

				long result = dbh.database.replace(
						"org_global_timestamp", null, cv);

				if (-1 == result) {
					isSuccess = false;
				}
			}
			ContactLogger.writeToFile("ContactsGroupHelper.updateGlobalPrivilegeVersion(): "
					+ "version info  " + newVersion + "," + updateVersion + "," + deleteVersion);

		} catch (Exception e) {
			ContactLogger.writeToFile("ContactsGroupHelper.updateGlobalPrivilegeVersion(): "
					+ e.getMessage());
		}
		return isSuccess;
	}

	/**
	 * Returns 2 if the table has the column and its definition contains the
	 * given text, 0 if not, 1 if the table definition could not be read.
	 */
	public static int checkColumn(String tableName, String fieldName,
			String typeName) {

		// Same guard and sqlite_master read as hasColumn, with the same return codes for failures.
		if (appContext == null || TextUtils.isEmpty(fieldName)
				|| TextUtils.isEmpty(tableName)) {
			return 1;
		}

		BasicDatabase dbh = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);

		String sql = "";
		try {
			dbh.open(ContactConfig.dbName, true, getDbDirectory());
			Cursor cursor = dbh.database
					.rawQuery(
							"select sql from sqlite_master where type='table' and name=?",
							new String[] { tableName });
			if (cursor != null) {
				if (cursor.moveToNext()) {
					sql = cursor.getString(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			Log.debugMessagePush("ContactsMemberHelper.getVisibleMemberCountsFromDB(): "
					+ e.getMessage());
		}

		if (dbh.isOpen()) {
		}

		if (TextUtils.isEmpty(sql)) {
			return 1;
		}

		int start = sql.indexOf("(");
		int end = sql.lastIndexOf(")");
		// A column counts only if its name matches ignoring case and its whole definition piece
		// contains typeName, compared case-sensitively. Example: for contactlevel text default 10,
		// typeName "text" gives 2 and "TEXT" gives 0. A null typeName makes contains throw
		// NullPointerException, which is not caught.
		if (end > start && start > 0) {
			String[] columns = sql.substring(start + 1, end).split(",");
			for (int j = 0; j < columns.length; j++) {
				String field = columns[j].trim().split(" ")[0];
				if (!TextUtils.isEmpty(field) && field.equalsIgnoreCase(fieldName)
						&& !TextUtils.isEmpty(columns[j])
						&& columns[j].contains(typeName)) {
					return 2;
				}
			}
			return 0;
		}
		return 1;
	}

	/**
	 * Despite the parameter name, this matches im_account, with no visibility filter, and returns
	 * the first row by sequ descending then pinyin. Returns null when the file is missing, nothing
	 * matches, or the query throws; unlike queryMemberByImAccount, the database is not closed on
	 * error.
	 */
	public static EnterDetailInfo queryMemberByAccount(String username) {
		if (new File(getDbDirectory() + ContactConfig.dbName).exists()) {
			if (ContactSyncManager.getInstance().getLoginStatus() != 2) {
				initDatabase();
			}
			ArrayList values = null;
			try {
				BasicDatabase db = BasicDatabase.getInstance(appContext, ContactConfig.clientKey);
				db.open(ContactConfig.dbName, true, getDbDirectory());
				values = db.query(" SELECT member_id,user_id,username,display_name,pinyin,pinyinnumber,jianpin ,jianpinnumber ,nickname ,sex,birthday,photo,description,officename,idcard,mobile,othermobile,telephonenumber,hometelephone,othertelephone,facsimiletelephonenumber,shortcode,ipphone,mail,othermail,qq,streetaddress,postaladdress,postalcode,manager,title,sequ,open_flag,phone_open,photo_open,active_flag, im_account,signature,employee_number,employee_type,create_time,modified_time,undisturb, has_privilege, contactlevel, sub_accountid  FROM org_member WHERE im_account=? ORDER BY sequ DESC,upper(pinyin)",
						new String[] { username });

				EnterDetailInfo bean = null;
				if (values != null && values.size() >= 2) {
					bean = toEnterDetailInfo((String[]) values.get(1));
				}
				return bean;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		return null;
	}

	/**
	 * Recomputes has_privilege for groups, memberships and members, and member_countall for every
	 * group, according to ContactConfig.syncMode. "1" makes everything visible, "2" limits
	 * visibility to the current user's groups, and "3" to the groups in org_group_priv; any other
	 * mode leaves the flags as they are. initDatabase runs first so all tables exist, and member
	 * observers are notified in every case.
	 */
	public static void resetPrivileges() {
		android.util.Log.d("dashujushijian", "权限处理开始" + System.currentTimeMillis());
		initDatabase();
		if ("1".equalsIgnoreCase(ContactConfig.syncMode)) {
			MemberHelper.resetPrivilegesFull();
		} else if ("2".equalsIgnoreCase(ContactConfig.syncMode)) {
			MemberHelper.resetPrivilegesByUser();
		} else if ("3".equalsIgnoreCase(ContactConfig.syncMode)) {
			MemberHelper.resetPrivilegesByPriv();
		}
		MemberHelper.getInstance(appContext).notifyObservers(TYPE_MEMBER);
	}

	/**
	 * Starts NotDisturbThread with uin2 and handler.
	 */
	public static void startGroupLoad(Handler handler, String uin2) {
		new NotDisturbThread(uin2, handler).start();
	}

	/**
	 * Instance call on friendStore, so getInstance(Context) must have run first.
	 */
	public static void requestFriendById(Handler handler, String method, String sessionId) {
		friendStore.startRequestById(handler, method, sessionId);
	}

	/**
	 * Returns members, by sequ descending then pinyin, whose im_account is in the comma-separated
	 * username list; splitQuotedList removes SQL-style quoting from the items. A blank argument
	 * gives an empty list. A missing file or a throwing query gives null.
	 */
	public static ArrayList queryMembersByImAccounts(String username) {
		if (new File(getDbDirectory() + ContactConfig.dbName).exists()) {
			if (TextUtils.isEmpty(username)) {
				return new ArrayList();
			}
			ArrayList values = null;
			try {
				if (ContactSyncManager.getInstance().getLoginStatus() != 2) {
					initDatabase();
				}
				ArrayList list = new ArrayList();
				BasicDatabase db = BasicDatabase.getInstance(appContext, ContactConfig.clientKey);
				db.open(ContactConfig.dbName, true, getDbDirectory());
				String[] accounts = splitQuotedList(username);
				values = db.query(" SELECT member_id,user_id,username,display_name,pinyin,pinyinnumber,jianpin ,jianpinnumber ,nickname ,sex,birthday,photo,description,officename,idcard,mobile,othermobile,telephonenumber,hometelephone,othertelephone,facsimiletelephonenumber,shortcode,ipphone,mail,othermail,qq,streetaddress,postaladdress,postalcode,manager,title,sequ,open_flag,phone_open,photo_open,active_flag, im_account,signature,employee_number,employee_type,create_time,modified_time,undisturb, has_privilege, contactlevel, sub_accountid  FROM org_member WHERE im_account in "
						+ makePlaceholders(accounts.length) + " ORDER BY sequ DESC,upper(pinyin)", accounts);

				EnterDetailInfo bean = null;
				if (values != null && values.size() >= 2) {
					for (int i = 1; i < values.size(); i++) {
						bean = toEnterDetailInfo((String[]) values.get(i));
						list.add(bean);
					}
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		return null;
	}

	/**
	 * Moves a plain database from ContactConfig.dataDir into the encrypted one in
	 * ContactConfig.encryptDir. Both directory settings first get a trailing '/', which changes
	 * them for every later caller. If a plain file exists, it is attached to the encrypted
	 * connection, nine tables are copied, the connection is closed and the plain file is deleted.
	 */
	public static void migrateDatabase() {
		Log.e("");
		File encyFolder = new File(ContactConfig.encryptDir);
		ContactConfig.dataDir = ContactConfig.dataDir.endsWith("/") ?
				ContactConfig.dataDir : ContactConfig.dataDir + "/";

		ContactConfig.encryptDir = ContactConfig.encryptDir.endsWith("/") ?
				ContactConfig.encryptDir : ContactConfig.encryptDir + "/";

		try {
			// mkdir creates only the last level of encryptDir, so its parent must already exist.
			if (!encyFolder.exists()) {
				encyFolder.mkdir();
				new File(ContactConfig.encryptDir + ContactConfig.dbName).createNewFile();
			}
			if (!new File(ContactConfig.encryptDir + ContactConfig.dbName).exists()) {
				new File(ContactConfig.encryptDir + ContactConfig.dbName).createNewFile();
			}
			if (!new File(ContactConfig.dataDir + ContactConfig.dbName).exists()) {
				Log.e("" + ContactConfig.dataDir + ContactConfig.dbName);
			} else {
				// initDatabase runs first so the destination tables exist. It opens the directory
				// given by getDbDirectory, which is encryptDir only while clientKey is not blank.
				initDatabase();
				BasicDatabase dbh = BasicDatabase.getInstance(appContext,
						ContactConfig.clientKey);
				dbh.open(ContactConfig.dbName, true, ContactConfig.encryptDir);
				dbh.database.execSQL("attach '" + ContactConfig.dataDir + ContactConfig.dbName + "' as sourceLibMOS key '';");
				// select * copies columns by position, so each source table must have the same
				// columns in the same order as its destination. The org_group_member copy names
				// three columns, so has_privilege takes its default of 1. A copy that fails, for
				// example on a duplicate primary key, throws and skips the remaining copies, the
				// close and the delete, so the plain file stays.
				dbh.database.execSQL("insert into friend_friend select * from sourceLibMOS.friend_friend");
				dbh.database.execSQL("insert into friend_group select * from sourceLibMOS.friend_group");
				dbh.database.execSQL("insert into friend_undeal select * from sourceLibMOS.friend_undeal");
				dbh.database.execSQL("insert into org_global_timestamp select * from sourceLibMOS.org_global_timestamp");
				dbh.database.execSQL("insert into org_group select * from sourceLibMOS.org_group");
				dbh.database.execSQL("insert into org_group_member (group_member_id,group_id,member_id) select group_member_id,group_id,member_id from sourceLibMOS.org_group_member");
				dbh.database.execSQL("insert into org_group_priv select * from sourceLibMOS.org_group_priv");
				dbh.database.execSQL("insert into org_member select * from sourceLibMOS.org_member");
				dbh.database.execSQL("insert into org_member_expend select * from sourceLibMOS.org_member_expend");
				dbh.database.close();
				new File(ContactConfig.dataDir + ContactConfig.dbName).delete();
			}
			Log.e("");
		} catch (IOException ioe) {
			Log.e("");
			ContactLogger.error(ioe.getMessage());
			ioe.printStackTrace();
		} catch (Exception e) {
			Log.e("");
			ContactLogger.error(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Starts OnlineImMemberThread with the arguments in the order credential, request, handler.
	 */
	public static void startFriendSync(final Handler handler, final String request,
			final String credential) {
		new OnlineImMemberThread(credential, request, handler).start();
	}

	/**
	 * Writes primary group memberships, marked visible, for every member that has a member id and
	 * a non-blank mGroupID, in one transaction. Because of the unique index on member_id, a member
	 * keeps only the last distinct group of its list, as in updateMemberData. A null list or any
	 * exception returns false and rolls back.
	 */
	protected static boolean saveGroupMemberRelations(List members) {

		BasicDatabase db = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		db.open(ContactConfig.dbName, true, getDbDirectory());

		db.executeUpdate(" CREATE TABLE IF NOT EXISTS org_group_member (group_member_id TEXT,group_id TEXT,member_id TEXT, has_privilege text default 1)");
		db.executeUpdate("CREATE UNIQUE INDEX if not exists [org_group_member_index] ON [org_group_member]([member_id]  DESC);");

		db.database.beginTransaction();
		boolean success;
		try {
			Iterator<EnterDetailInfo> it = members.iterator();
			success = true;
			while (it.hasNext()) {
				EnterDetailInfo bean = it.next();
				String groups = bean.mGroupID;
				if (groups != null && groups.trim().length() > 0
						&& bean.mID != null && bean.mID.trim().length() > 0) {
					String[] group = groups.split(",");
					ArrayList<String> al = new ArrayList<String>();
					for (int i = 0; i < group.length; i++) {
						ContentValues cv2 = new ContentValues();
						if (!al.contains(group[i])) {
							al.add(group[i]);

							cv2.put("group_member_id", bean.mID);
							cv2.put("member_id", bean.mID);
							cv2.put("group_id", group[i]);
							cv2.put("has_privilege", "1");
							success = -1 != db.database.replace(
									"org_group_member", null, cv2) & success;
						}
					}
				}
			}
			db.database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.debugMessagePush("ContactsMemberHelper.saveGroupMemberRelations(): "
					+ e.getMessage());
			return false;
		} finally {
			db.database.endTransaction();
		}
		return success;
	}

	/**
	 * Builds an IN list with count placeholders: 3 gives (?,?,?), and 0 gives (), which SQLite
	 * accepts and which matches nothing.
	 */
	private static String makePlaceholders(int count) {
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Splits on commas, trims each piece and removes one pair of surrounding single quotes,
	 * turning doubled quotes inside back into one. Example: 'a', 'o''b' ,c gives a, o'b and c. A
	 * lone ' is kept because it is shorter than two characters, and a quoted value that contains a
	 * comma is split at that comma.
	 */
	private static String[] splitQuotedList(String list) {
		String[] items = list.split(",");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
				item = item.substring(1, item.length() - 1).replace("''", "'");
			}
			items[i] = item;
		}
		return items;
	}

	/**
	 * Runs a statement with bound arguments and turns any exception into a logged false, so
	 * callers can AND the result into their success flag without a try block.
	 */
	private static boolean execute(BasicDatabase db, String sql, Object[] args) {
		try {
			db.database.execSQL(sql, args);
			return true;
		} catch (Exception e) {
			Log.debugMessagePush("ContactsMemberHelper.execute(): "
					+ e.getMessage());
			return false;
		}
	}

	/**
	 * Joins values into a parenthesized list of single-quoted strings, so [a, b] gives ('a','b').
	 * The values are inserted as they are.
	 */
	private static String joinQuotedList(List lists) {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		int size = lists.size();
		for (int i = 0; i < size; i++) {
			sb.append("'");
			sb.append((String) lists.get(i));
			sb.append("'");
			if (i < size - 1) {
				sb.append(",");
			}
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Returns the ids recorded by markGroupTmpUpdated whose group exists with has_privilege 1. The
	 * CREATE runs through db.query, so the table exists before the select. Any exception returns
	 * the ids collected so far.
	 */
	public static ArrayList queryTempGroupUpdates() {
		ArrayList list = new ArrayList();
		try {
			BasicDatabase db = BasicDatabase.getInstance(appContext,
					ContactConfig.clientKey);
			db.open(ContactConfig.dbName, true, getDbDirectory());
			db.query(" CREATE TABLE IF NOT EXISTS org_group_tmpupdate (group_id TEXT)");
			String sql = "SELECT group_id  FROM org_group WHERE has_privilege=1 and group_id IN ( SELECT group_id FROM org_group_tmpupdate)";
			ArrayList membList = db
					.query(sql);
			if (membList != null && membList.size() >= 2) {
				int size = membList.size();
				String groupid = "";
				for (int i = 1; i < size; i++) {
					groupid = ((String[]) membList.get(i))[0];
					list.add(groupid);
				}
			}

		} catch (Exception e) {
			Log.debugMessagePush("ContactsMemberHelper.queryAllTempGroupUpdate(): "
					+ e.getMessage());
		}
		return list;

	}

	/**
	 * Returns contactsGroupStore.queryChildGroups for groupId.
	 */
	public static ArrayList queryFriendsById(String groupId) {
		return contactsGroupStore.queryChildGroups(groupId);
	}

	/**
	 * Returns fieldAttrCache.queryAllFieldAttrs.
	 */
	public static ArrayList queryCustomGroups() {
		return fieldAttrCache.queryAllFieldAttrs();
	}

	/**
	 * Returns the visible direct members of one group, primary or vice, sorted by sequ ascending
	 * then pinyin; queryMembersByGroupId sorts sequ the other way. A blank groupid gives an empty
	 * list, and an exception gives the list built so far.
	 */
	public static ArrayList queryGroupMembers(String groupid) {
		ArrayList list = new ArrayList();
		try {
			BasicDatabase db = BasicDatabase.getInstance(appContext,
					ContactConfig.clientKey);
			db.open(ContactConfig.dbName, true, getDbDirectory());

			ArrayList values = null;
			if (!TextUtils.isEmpty(groupid)) {
				values = db.query("SELECT member_id,user_id,username,display_name,pinyin,pinyinnumber,jianpin ,jianpinnumber ,nickname ,sex,birthday,photo,description,officename,idcard,mobile,othermobile,telephonenumber,hometelephone,othertelephone,facsimiletelephonenumber,shortcode,ipphone,mail,othermail,qq,streetaddress,postaladdress,postalcode,manager,title,sequ,open_flag,phone_open,photo_open,active_flag, im_account,signature,employee_number,employee_type,create_time,modified_time,undisturb, has_privilege, contactlevel, sub_accountid  FROM org_member where member_id in(        SELECT member_id FROM (SELECT * FROM org_group_member UNION SELECT * FROM org_group_member_vice) where group_id=? and has_privilege='1') and has_privilege='1' ORDER BY sequ ASC,upper(pinyin) ASC",
						new String[] { groupid });
			}
			if (values != null && values.size() >= 2) {
				int size = values.size();
				for (int i = 1; i < size; i++) {
					list.add(toEnterDetailInfo((String[]) values.get(i)));
				}
			}

		} catch (Exception e) {
			Log.debugMessagePush("ContactsMemberHelper.queryMembersByGroupID(): "
					+ e.getMessage());
		}
		return list;
	}

	/**
	 * Counts the visible members of a group and its descendants with the same statement as
	 * queryChildMemberCounts, but resolves the group through
	 * ContactsGroupHelper.getGroupsByGroupId.
	 */
	public static int countChildMembersByGroupId(String groupID) {
		int count = 0;
		android.util.Log.d("MemberHelper", "queryALLChildMembersCountByGroupID start ");
		BasicDatabase db = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		try {
			ArrayList querygroup = ContactsGroupHelper.getGroupsByGroupId(groupID);
			String groupid = "";
			// The first row with a non-empty full_id (column 8) decides the path and stops the
			// loop. Rows with an empty full_id only set column 0 as a fallback, so the last such
			// row wins when no row has a full_id. With no rows, groupid stays empty and every
			// visible group matches.
			if (querygroup != null && querygroup.size() > 0) {
				int size = querygroup.size();
				for (int i = 0; i < size; i++) {
					String values[] = (String[]) querygroup.get(i);
					if (TextUtils.isEmpty(values[8])) {
						groupid = values[0];
					} else {
						groupid = values[8];
						break;
					}
				}
			}
			android.util.Log.d("MemberHelper", "queryALLChildMembersCountByGroupID start " + groupID);
			db.open(ContactConfig.dbName, true, getDbDirectory());
			Cursor cursor = db.database
					.rawQuery("SELECT COUNT(1) as count FROM org_member WHERE member_id IN (SELECT member_id FROM (SELECT * FROM org_group_member UNION SELECT * FROM org_group_member_vice) WHERE group_id IN (SELECT group_id FROM org_group WHERE has_privilege='1' and client_show='1' and full_id LIKE ?) and has_privilege='1' ) and has_privilege='1' ",
							new String[] { "%" + groupid + "%" });
			if (cursor != null) {
				if (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
			android.util.Log.d("MemberHelper", "queryALLChildMembersCountByGroupID end " + groupID + "=" + count);
		} catch (Exception e) {
			Log.debugMessagePush("ContactsMemberHelper.queryALLChildMembersCountByGroupID(): "
					+ e.getMessage());
		} finally {
			if (db != null) {
				android.util.Log.d("MemberHelper", "queryALLChildMembersCountByGroupID end ");
			}
		}
		return count;
	}

	/**
	 * Returns the 'group' row of org_global_timestamp flattened to new, update and delete version.
	 * sort is the primary key, so the list holds either three elements or none.
	 */
	public static ArrayList queryGroupVersions() {
		ArrayList reArrList = new ArrayList();
		BasicDatabase dbh = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		dbh.open(ContactConfig.dbName, true, getDbDirectory());
		ArrayList binOfGroupUserList = dbh
				.query("SELECT new_version,update_version,delete_version from org_global_timestamp where sort='group'");
		if (binOfGroupUserList != null && binOfGroupUserList.size() >= 2) {
			int size = binOfGroupUserList.size();
			for (int i = 1; i < size; i++) {
				reArrList.add(((String[]) binOfGroupUserList.get(i))[0]);
				reArrList.add(((String[]) binOfGroupUserList.get(i))[1]);
				reArrList.add(((String[]) binOfGroupUserList.get(i))[2]);
			}
		}
		return reArrList;
	}

	/**
	 * Same as queryGroupVersions for the 'member' row, which updateGlobalMemberVersion writes.
	 */
	public static ArrayList queryMemberVersionList() {
		ArrayList reArrList = new ArrayList();
		BasicDatabase dbh = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		dbh.open(ContactConfig.dbName, true, getDbDirectory());
		ArrayList binOfGroupUserList = dbh
				.query("SELECT new_version,update_version,delete_version from org_global_timestamp where sort='member'");
		if (binOfGroupUserList != null && binOfGroupUserList.size() >= 2) {
			int size = binOfGroupUserList.size();
			for (int i = 1; i < size; i++) {
				reArrList.add(((String[]) binOfGroupUserList.get(i))[0]);
				reArrList.add(((String[]) binOfGroupUserList.get(i))[1]);
				reArrList.add(((String[]) binOfGroupUserList.get(i))[2]);
			}
		}
		return reArrList;
	}

	/**
	 * Maps every row from ContactsGroupHelper.getGroupsForMember through toGroupData. This loop
	 * starts at index 0, unlike the loops over BasicDatabase.query results. A null or blank
	 * memberId gives an empty list.
	 */
	public static final List queryGroupsOfMember(String memberId) {
		List reArrList = new ArrayList();
		if (memberId != null && memberId.trim().length() > 0) {
			ArrayList values = ContactsGroupHelper.getGroupsForMember(memberId);
			if (values != null && values.size() > 0) {
				int size = values.size();
				for (int i = 0; i < size; i++) {
					reArrList.add(toGroupData((String[]) values.get(i)));
				}
			}
		}
		return reArrList;
	}

	/**
	 * Same as queryGroupVersions for the 'privilege' row, which updatePrivilegeVersion writes.
	 */
	public static ArrayList queryPrivilegeVersions() {
		ArrayList reArrList = new ArrayList();
		BasicDatabase dbh = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		dbh.open(ContactConfig.dbName, true, getDbDirectory());
		ArrayList binOfGroupUserList = dbh
				.query("SELECT new_version,update_version,delete_version from org_global_timestamp where sort='privilege'");
		if (binOfGroupUserList != null && binOfGroupUserList.size() >= 2) {
			int size = binOfGroupUserList.size();
			for (int i = 1; i < size; i++) {
				reArrList.add(((String[]) binOfGroupUserList.get(i))[0]);
				reArrList.add(((String[]) binOfGroupUserList.get(i))[1]);
				reArrList.add(((String[]) binOfGroupUserList.get(i))[2]);
			}
		}
		return reArrList;
	}

	/**
	 * Same mapping as queryGroupsOfMember, over
	 * ContactsGroupHelper.getGroupsForMemberWithPrivilege; gid is passed on unchanged.
	 */
	public static final List queryFriendsByGroup(String gid) {
		List list = new ArrayList();
		if (gid != null && gid.trim().length() > 0) {
			ArrayList values = ContactsGroupHelper
					.getGroupsForMemberWithPrivilege(gid);
			if (values != null && values.size() > 0) {
				int size = values.size();
				for (int i = 0; i < size; i++) {
					list.add(toGroupData((String[]) values.get(i)));
				}
			}
		}
		return list;
	}

	/**
	 * Returns the first member, by sequ descending then pinyin, with that member_id who is visible
	 * or listed as reqloginid in friend_friend; otherwise null. The database is opened even when
	 * mid is blank.
	 */
	public static final EnterDetailInfo queryMemberByMemberId(String mid) {
		ArrayList list = new ArrayList();
		BasicDatabase database = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		database.open(ContactConfig.dbName, true, getDbDirectory());
		if (!TextUtils.isEmpty(mid)) {
			String sql = " SELECT member_id,user_id,username,display_name,pinyin,pinyinnumber,jianpin ,jianpinnumber ,nickname ,sex,birthday,photo,description,officename,idcard,mobile,othermobile,telephonenumber,hometelephone,othertelephone,facsimiletelephonenumber,shortcode,ipphone,mail,othermail,qq,streetaddress,postaladdress,postalcode,manager,title,sequ,open_flag,phone_open,photo_open,active_flag, im_account,signature,employee_number,employee_type,create_time,modified_time,undisturb, has_privilege, contactlevel, sub_accountid  FROM org_member WHERE member_id=? and  (has_privilege='1' or username in (select reqloginid from friend_friend )) ORDER BY sequ DESC, upper(pinyin) ";

			ArrayList values = database.query(sql, new String[] { mid });

			if (values != null && values.size() > 1) {
				for (int i = 1; i < values.size(); i++) {
					list.add(toEnterDetailInfo((String[]) values.get(i)));
				}
			}
			if (list.size() > 0) {
				return (EnterDetailInfo) list.get(0);
			}
		}
		return null;
	}

	/**
	 * Returns active members listed in im_member_frequentcontacts who are visible or friends,
	 * sorted by pinyin ignoring case. Each member's mDepartment is extended with the full names of
	 * its groups, joined with commas. A missing file gives an empty list, and an exception gives a
	 * partial one.
	 */
	public static ArrayList queryFrequentContacts() {
		ArrayList list = new ArrayList();
		File dbFile = new File(getDbDirectory() + ContactConfig.dbName);
		if (!dbFile.exists()) {
			return list;
		}
		if (ContactSyncManager.getInstance().getLoginStatus() != 2) {
			initDatabase();
		}
		try {

			BasicDatabase db = BasicDatabase.getInstance(appContext,
					ContactConfig.clientKey);
			db.open(ContactConfig.dbName, true, getDbDirectory());
			String sql = " SELECT member_id,user_id,username,display_name,pinyin,pinyinnumber,jianpin ,jianpinnumber ,nickname ,sex,birthday,photo,description,officename,idcard,mobile,othermobile,telephonenumber,hometelephone,othertelephone,facsimiletelephonenumber,shortcode,ipphone,mail,othermail,qq,streetaddress,postaladdress,postalcode,manager,title,sequ,open_flag,phone_open,photo_open,active_flag, im_account,signature,employee_number,employee_type,create_time,modified_time,undisturb, has_privilege, contactlevel, sub_accountid  FROM org_member WHERE (active_flag='true' or active_flag='1') and (has_privilege='1' or username in (select reqloginid from friend_friend )) and member_id in( SELECT member_id from im_member_frequentcontacts) ORDER BY upper(pinyin) asc";

			ArrayList values = db.query(sql);

			if (values != null && values.size() >= 2) {
				int size = values.size();
				for (int i = 1; i < size; i++) {
					EnterDetailInfo enterDetailInfo = toEnterDetailInfo((String[]) values
							.get(i));
					// Repeats are detected with list.contains, that is, with
					// EnterDetailInfo.equals.
					if (list.contains(enterDetailInfo)) {
						continue;
					} else {
						// The group full names are appended to whatever mDepartment already holds;
						// groups A and B add A,B.
						List values1 = queryGroupsOfMember(enterDetailInfo.mID);
						for (int j = 0; j < values1.size(); j++) {
							enterDetailInfo.mDepartment += ((GetGroupResponse.GroupData) values1
									.get(j)).mFullName;
							if (j < values1.size() - 1) {
								enterDetailInfo.mDepartment += ",";
							}
						}
						list.add(enterDetailInfo);
					}

				}
			}

		} catch (Exception e) {
			Log.debugMessagePush("ContactsMemberHelper.queryAllIMFrequentcontactsMembers(): "
					+ e.getMessage());
		}
		return list;
	}

	/**
	 * Returns groupStore.loadFrequentContacts.
	 */
	public static ArrayList queryCachedGroups() {
		return groupStore.loadFrequentContacts();
	}

	/**
	 * Returns the extension fields stored for a member, or null for a blank id or a member without
	 * any. A row that does not have exactly three columns still adds an ExpendField, left
	 * unfilled.
	 */
	public static final List queryExpendFields(String memberId) {
		List values = null;

		BasicDatabase database = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		database.open(ContactConfig.dbName, true, getDbDirectory());

		if (!TextUtils.isEmpty(memberId)) {
			String sql = " SELECT attribute_key,attribute_value,attribute_remark  FROM org_member_expend WHERE member_id=? ORDER BY member_id DESC";
			ArrayList sqlvalues = database.query(sql, new String[] { memberId });
			ArrayList reAttr = new ArrayList();
			if (sqlvalues != null && sqlvalues.size() > 1) {
				for (int i = 1; i < sqlvalues.size(); i++) {
					String[] valueTmp = (String[]) sqlvalues.get(i);
					EnterDetailInfo.ExpendField expend = new EnterDetailInfo.ExpendField();
					if (valueTmp != null && valueTmp.length == 3) {
						expend.attributeKey = valueTmp[0];
						expend.attributeValue = valueTmp[1];
						expend.attributeRemark = valueTmp[2];
					}
					reAttr.add(expend);
				}
			}
			values = (reAttr.size() > 0) ? reAttr : null;
		}
		return values;
	}

	/**
	 * Counts members with has_privilege '1' that have a visible primary or vice membership in at
	 * least one visible group shown on the client. Returns 0 on an exception.
	 */
	public static int countVisibleMembers() {
		int count = 0;
		try {
			BasicDatabase db = BasicDatabase.getInstance(appContext, ContactConfig.clientKey);
			db.open(ContactConfig.dbName, true, getDbDirectory());
			Cursor cursor = db.database
					.rawQuery("SELECT COUNT(1) as count FROM org_member where has_privilege='1' and member_id IN (SELECT member_id FROM (SELECT * FROM org_group_member UNION SELECT * FROM org_group_member_vice) WHERE group_id IN (SELECT group_id FROM org_group WHERE has_privilege='1' and client_show='1' ) and has_privilege='1' ) and has_privilege='1'",
							null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			Log.debugMessagePush("ContactsMemberHelper.queryALLChildMembersCountByGroupID(): "
					+ e.getMessage());
		}

		return count;
	}

	/**
	 * Returns the first visible member with that user_id, by sequ descending then pinyin. Unlike
	 * the lookups by username or member id, friends are not accepted.
	 */
	public static final EnterDetailInfo queryMemberByUserId(String userId) {
		ArrayList list = new ArrayList();
		BasicDatabase database = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		database.open(ContactConfig.dbName, true, getDbDirectory());
		if (!TextUtils.isEmpty(userId)) {
			String sql = " SELECT member_id,user_id,username,display_name,pinyin,pinyinnumber,jianpin ,jianpinnumber ,nickname ,sex,birthday,photo,description,officename,idcard,mobile,othermobile,telephonenumber,hometelephone,othertelephone,facsimiletelephonenumber,shortcode,ipphone,mail,othermail,qq,streetaddress,postaladdress,postalcode,manager,title,sequ,open_flag,phone_open,photo_open,active_flag, im_account,signature,employee_number,employee_type,create_time,modified_time,undisturb, has_privilege, contactlevel, sub_accountid  FROM org_member WHERE user_id=? and  has_privilege='1' ORDER BY sequ DESC, upper(pinyin) ";

			ArrayList values = database.query(sql, new String[] { userId });
			if (values != null && values.size() > 1) {
				for (int i = 1; i < values.size(); i++) {
					list.add(toEnterDetailInfo((String[]) values.get(i)));
				}
			}
			if (list.size() > 0) {
				return (EnterDetailInfo) list.get(0);
			}
		}
		return null;
	}

	/**
	 * Returns the first member with that username who is visible or a friend. Returns null when
	 * the file is missing, the name is blank, or nothing matches. The schema is prepared first
	 * under the same login-status condition as queryMemberByImAccount.
	 */
	public static final EnterDetailInfo queryMemberByUsername(String username) {
		ArrayList list = new ArrayList();
		File dbFile = new File(getDbDirectory() + ContactConfig.dbName);
		if (!dbFile.exists()) {
			return null;
		}
		if (ContactSyncManager.getInstance().getLoginStatus() != 2) {
			initDatabase();
		}
		BasicDatabase database = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		database.open(ContactConfig.dbName, true, getDbDirectory());
		if (!TextUtils.isEmpty(username)) {
			String sql = " SELECT member_id,user_id,username,display_name,pinyin,pinyinnumber,jianpin ,jianpinnumber ,nickname ,sex,birthday,photo,description,officename,idcard,mobile,othermobile,telephonenumber,hometelephone,othertelephone,facsimiletelephonenumber,shortcode,ipphone,mail,othermail,qq,streetaddress,postaladdress,postalcode,manager,title,sequ,open_flag,phone_open,photo_open,active_flag, im_account,signature,employee_number,employee_type,create_time,modified_time,undisturb, has_privilege, contactlevel, sub_accountid  FROM org_member WHERE username=? and  (has_privilege='1' or username in (select reqloginid from friend_friend ))  ORDER BY sequ DESC, upper(pinyin) ";

			ArrayList values = database.query(sql, new String[] { username });
			if (values != null && values.size() > 1) {
				for (int i = 1; i < values.size(); i++) {
					list.add(toEnterDetailInfo((String[]) values.get(i)));
				}
			}
			if (list.size() > 0) {
				return (EnterDetailInfo) list.get(0);
			}
		}
		return null;
	}

	/**
	 * When the path is unknown, this starts WhoAmIThread with no handler and returns at once, so
	 * the first call can return null or blank.
	 */
	public final static String getDataPath() {
		if (dataPath == null || dataPath.trim().length() == 0) {
			startMemberLoad(null);
		}
		return dataPath;
	}

	/**
	 * These friend lookups are instance calls on friendStore, so getInstance(Context) must have
	 * run first.
	 */
	public static ArrayList queryFriendList(String type) {
		return friendStore.getFriendsByType(type);
	}

	public static GetMyFriendResponse.FriendInfo queryFriendById(String friendid) {
		return friendStore.getFriendInfo(friendid);
	}

	public static ArrayList queryFriendAll() {
		return friendStore.getFriendTypes();
	}

	public static GetMyFriendResponse.FriendInfo queryFriendByAccount(String accountid) {
		return friendStore.getUndealFriendInfo(accountid);
	}

	public static ArrayList queryFriendsWithPrivilege() {
		return friendStore.getUndealFriends();
	}

	/**
	 * Marks every group, member and membership visible and recomputes member_countall, all inside
	 * one transaction.
	 */
	private static void resetPrivilegesFull() {
		BasicDatabase instance2 = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		try {
			instance2.open(ContactConfig.dbName, true, getDbDirectory());
			// Without a database the method returns before any transaction begins, and finally
			// skips endTransaction because database is null.
			if (null == instance2.database) {
				return;
			}
			instance2.database.beginTransaction();

			instance2.executeUpdate("update org_group set has_privilege=1");
			instance2.executeUpdate("update org_member set has_privilege='1'");
			instance2.executeUpdate("update org_group_member set has_privilege='1'");
			instance2.executeUpdate("update org_group_member_vice set has_privilege='1'");

			// First, member_countall becomes the number of visible members directly in each group
			// through primary or vice membership. The inner aggregate always yields one row, so a
			// group without visible members, or one that is not visible itself, gets 0.
			instance2.executeUpdate("update org_group set member_countall = (select groupcnt   from ( select r.group_id,count(*) as groupcnt from org_member a,(SELECT * FROM org_group_member UNION SELECT * FROM org_group_member_vice) b,org_group r where b.group_id = r.group_id and a.member_id = b.member_id and r.id= org_group.id and a.has_privilege = 1  and r.has_privilege = 1) t)");
			// Then the totals are rolled up from the deepest level. Distinct full_id lengths are
			// read longest first, and for each length every parent (the pid of a group at that
			// length) is set to the sum of those children's member_countall plus its own. Example:
			// parent 1 with its own 2 and children 1@2 (3) and 1@3 (4) becomes 9 when length 3 is
			// processed.
			ArrayList binOfGroupUserList = instance2
					.query("SELECT length(full_id) FROM org_group GROUP BY length(full_id) ORDER BY length(full_id)  DESC");
			if (binOfGroupUserList != null && binOfGroupUserList.size() > 1) {
				int size = binOfGroupUserList.size();
				for (int i = 1; i < size; i++) {
					String gid = ((String[]) binOfGroupUserList.get(i))[0];
					// A null or blank length, which comes from groups without a full_id, is
					// treated as 0.
					if (StringValidator.isBlank(gid) || "null".equalsIgnoreCase(gid)) {
						gid = "0";
					}
					int group_length = Integer.parseInt(gid);
					// Lengths arrive in descending order, so this break leaves length 16 and every
					// shorter length unprocessed.
					if (group_length == 16)
						break;

					instance2.executeUpdate("update org_group set member_countall = (select sum(memcnt) from (select memcnt   from  ( select pid,sum(member_countall) as memcnt from org_group t where length(full_id)="
							+ gid
							+ "  group by pid) r,org_group t where r.pid = t.group_id and t.id = org_group.id UNION all select member_countall as memcnt from org_group t1 where t1.id = org_group.id  ) a ) where group_id in (select distinct pid  from org_group t where length(full_id)="
							+ gid + ")");

				}
			}

			instance2.database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.debugMessagePush("ContactsMemberHelper.resetdbdata(): "
					+ e.getMessage());
		} finally {
			android.util.Log.d("dashujushijian", "" + System.currentTimeMillis());
			// endTransaction runs only while the connection is open. It commits if
			// setTransactionSuccessful was reached and rolls back otherwise.
			if (null != instance2.database && instance2.database.isOpen()) {
				instance2.database.endTransaction();
			}
		}
	}

	/**
	 * Limits visibility to the logged-in user's groups, their descendants and their members, marks
	 * the ancestors of those groups with 3, and recomputes member_countall, all in one
	 * transaction.
	 */
	private static void resetPrivilegesByUser() {
		BasicDatabase instance2 = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		try {
			instance2.open(ContactConfig.dbName, true, getDbDirectory());
			if (null == instance2.database) {
				return;
			}
			instance2.database.beginTransaction();

			// The account from Global is lowercased before matching username. Any exception here
			// aborts the reset, and the transaction is rolled back.
			String username = Global.getInstance().getPersonInfo().getAccount().toLowerCase();
			ArrayList values = instance2.query(" SELECT member_id,user_id,username,display_name,pinyin,pinyinnumber,jianpin ,jianpinnumber ,nickname ,sex,birthday,photo,description,officename,idcard,mobile,othermobile,telephonenumber,hometelephone,othertelephone,facsimiletelephonenumber,shortcode,ipphone,mail,othermail,qq,streetaddress,postaladdress,postalcode,manager,title,sequ,open_flag,phone_open,photo_open,active_flag, im_account,signature,employee_number,employee_type,create_time,modified_time,undisturb, has_privilege, contactlevel, sub_accountid  FROM org_member WHERE username=? ORDER BY sequ DESC, upper(pinyin) ",
					new String[] { username });
			EnterDetailInfo bean = null;
			if (values != null && values.size() >= 2) {
				bean = toEnterDetailInfo((String[]) values.get(1));
				Log.d("member=" + bean.mID);
			}

			String userid = "";
			if (bean != null) {
				userid = bean.userID;
			}
			String[] viewString = null;
			if (!TextUtils.isEmpty(ContactConfig.groupIds)) {
				viewString = ContactConfig.groupIds.split(",");
			}
			String sql = "";
			for (int i = 0; viewString != null && i < viewString.length; i++) {
				sql += "'" + viewString[i] + "'";
				if (i < viewString.length - 1) {
					sql += ",";
				}
			}
			// Reads the full_id of every group the user belongs to, primary or vice, longest path
			// first. Without a user row, userid is empty and no group is found, so everything ends
			// up hidden.
			values = instance2.query("select full_id from org_group where group_id in " +
					"(select group_id from org_group where group_id in (select group_id from (select * from org_group_member union select * from org_group_member_vice) where member_id = (select member_id from org_member where user_id = ?)))" +
					" order by length(full_id) desc", new String[] { String.valueOf(userid) });
			ArrayList<String> groupids = new ArrayList<String>();
			if (values != null && values.size() > 1) {
				for (int i = 1; i < values.size(); i++) {
					groupids.add(((String[]) values.get(i))[0]);
				}
			}
			Log.debugMessagePush("userid=" + userid);
			// Everything is hidden and every count is zeroed before visibility is granted again.
			instance2.executeUpdate("update org_group set has_privilege=0 ");
			instance2.executeUpdate("update org_member set has_privilege='0'");
			instance2.executeUpdate("update org_group_member set has_privilege='0'");
			instance2.executeUpdate("update org_group_member_vice set has_privilege='0'");
			instance2.executeUpdate("update org_group set member_countall=0 ");
			for (String myfullid : groupids) {
				// Each of the user's groups, and every group whose full_id starts with its path,
				// becomes 1. The memberships of all groups marked 1, and their members, then
				// follow.
				execute(instance2, "update org_group set has_privilege= 1 where full_id like ?", new Object[] { myfullid + "%" });
				instance2.executeUpdate("update org_group_member set has_privilege = 1 where group_id in (select group_id from org_group where has_privilege = 1)");
				instance2.executeUpdate("update org_group_member_vice set has_privilege = 1 where group_id in (select group_id from org_group where has_privilege = 1)");
				instance2.executeUpdate("update org_member set has_privilege = 1 where member_id in (select member_id from org_group_member where has_privilege = 1)");
				instance2.executeUpdate("update org_member set has_privilege = 1 where member_id in (select member_id from org_group_member_vice where has_privilege = 1)");
				// mark every ancestor group as partially visible
				while (!TextUtils.isEmpty(myfullid) && myfullid.contains("@")) {
					// Each pass strips the last '@' segment, so 1@5@9 marks 1@5 and then 1 with 3.
					// A path without '@' marks nothing.
					myfullid = myfullid.substring(0, myfullid.lastIndexOf("@"));
					Log.d("p  myfullid=" + myfullid);
					execute(instance2, "update org_group set has_privilege = 3 where full_id = ?", new Object[] { myfullid });
				}
			}
			// Counts are then rebuilt exactly as in resetPrivilegesFull.
			instance2.executeUpdate("update org_group set member_countall = (select groupcnt   from ( select r.group_id,count(*) as groupcnt from org_member a,(SELECT * FROM org_group_member UNION SELECT * FROM org_group_member_vice) b,org_group r where b.group_id = r.group_id and a.member_id = b.member_id and r.id= org_group.id and a.has_privilege = 1 and r.has_privilege = 1) t)");
			ArrayList binOfGroupUserList = instance2
					.query("SELECT length(full_id) FROM org_group GROUP BY length(full_id) ORDER BY length(full_id)  DESC");
			if (binOfGroupUserList != null && binOfGroupUserList.size() > 1) {
				int size = binOfGroupUserList.size();
				for (int i = 1; i < size; i++) {
					String gid = ((String[]) binOfGroupUserList.get(i))[0];
					if (StringValidator.isBlank(gid) || "null".equalsIgnoreCase(gid)) {
						gid = "0";
					}
					int group_length = Integer.parseInt(gid);
					if (group_length == 16)
						break;

					instance2.executeUpdate("update org_group set member_countall = (select sum(memcnt) from (select memcnt   from  ( select pid,sum(member_countall) as memcnt from org_group t where length(full_id)="
							+ gid
							+ "  group by pid) r,org_group t where r.pid = t.group_id and t.id = org_group.id UNION all select member_countall as memcnt from org_group t1 where t1.id = org_group.id  ) a ) where group_id in (select distinct pid  from org_group t where length(full_id)="
							+ gid + ")");

				}
			}

			instance2.database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.debugMessagePush("ContactsMemberHelper.resetdbdata(): "
					+ e.getMessage());
		} finally {
			android.util.Log.d("dashujushijian", "" + System.currentTimeMillis());
			if (null != instance2.database && instance2.database.isOpen()) {
				instance2.database.endTransaction();
			}
		}

	}

	/**
	 * Grants visibility from the groups listed in org_group_priv and recomputes member_countall in
	 * one transaction. When no such group exists, everything is hidden.
	 */
	private static void resetPrivilegesByPriv() {
		BasicDatabase instance2 = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		try {
			instance2.open(ContactConfig.dbName, true, getDbDirectory());
			if (null == instance2.database) {
				return;
			}
			instance2.database.beginTransaction();

			ArrayList values = instance2
					.query("select full_id from org_group where group_id in (select group_id from org_group_priv) order by length(full_id) desc");
			if (values != null && values.size() > 1) {
				instance2.executeUpdate("update org_group set has_privilege=0 ");
				instance2.executeUpdate("update org_member set has_privilege='0'");
				instance2.executeUpdate("update org_group_member set has_privilege='0'");
				instance2.executeUpdate("update org_group_member_vice set has_privilege='0'");
				instance2.executeUpdate("update org_group set member_countall=0 ");

				for (int i = 1; i < values.size(); i++) {
					// For each granted path, every group whose full_id is a prefix of it gets 3;
					// for 1@5@9 that is 1, 1@5 and 1@5@9 itself. The next statement then sets
					// 1@5@9 and every group below it to 1, which replaces the 3 on the path
					// itself.
					execute(instance2, "update org_group set has_privilege = 3 where group_id in (select group_id from org_group where ? like full_id||'%')",
							new Object[] { String.valueOf(((String[]) values.get(i))[0]) });
					execute(instance2, "update org_group set has_privilege = 1 where full_id like ?",
							new Object[] { ((String[]) values.get(i))[0] + "%" });
				}
				// The listed groups are marked 1 once more by group id, including any whose
				// full_id matched nothing above.
				instance2.executeUpdate("update org_group set has_privilege = 1 where group_id in (select group_id from org_group_priv) ");

				instance2.executeUpdate("update org_group_member set has_privilege = 1 where group_id in (select group_id from org_group where has_privilege = 1)");

				instance2.executeUpdate("update org_group_member_vice set has_privilege = 1 where group_id in (select group_id from org_group where has_privilege = 1)");

				instance2.executeUpdate("update org_member set has_privilege = 1 where member_id in (select member_id from org_group_member where has_privilege = 1)");

				instance2.executeUpdate("update org_member set has_privilege = 1 where member_id in (select member_id from org_group_member_vice where has_privilege = 1)");

				// Finally, every group under a group with client_show 0, that group included, is
				// hidden again. This runs after the members and memberships were updated, so it
				// changes only group rows.
				instance2.executeUpdate("update org_group set has_privilege= 0 where group_id in (select t1.group_id from org_group t1, (select * from org_group where client_show = 0) t2 where t1.full_id like t2.full_id||'%')");
			} else {
				instance2.executeUpdate("update org_group set has_privilege='0' ");
				instance2.executeUpdate("update org_group set member_countall=0 ");
				instance2.executeUpdate("update org_member set has_privilege='0'");
				instance2.executeUpdate("update org_group_member set has_privilege='0'");
				instance2.executeUpdate("update org_group_member_vice set has_privilege='0'");
			}

			// Counts are rebuilt as in resetPrivilegesFull; when everything is hidden they all
			// come out 0.
			instance2.executeUpdate("update org_group set member_countall = (select groupcnt   from ( select r.group_id,count(*) as groupcnt from org_member a,(SELECT * FROM org_group_member UNION SELECT * FROM org_group_member_vice) b,org_group r where b.group_id = r.group_id and a.member_id = b.member_id and r.id= org_group.id and a.has_privilege = 1 and r.has_privilege = 1) t)");
			ArrayList binOfGroupUserList = instance2
					.query("SELECT length(full_id) FROM org_group GROUP BY length(full_id) ORDER BY length(full_id)  DESC");
			if (binOfGroupUserList != null && binOfGroupUserList.size() > 1) {
				int size = binOfGroupUserList.size();
				for (int i = 1; i < size; i++) {
					String gid = ((String[]) binOfGroupUserList.get(i))[0];
					if (StringValidator.isBlank(gid) || "null".equalsIgnoreCase(gid)) {
						gid = "0";
					}
					int group_length = Integer.parseInt(gid);
					if (group_length == 16)
						break;

					instance2.executeUpdate("update org_group set member_countall = (select sum(memcnt) from (select memcnt   from  ( select pid,sum(member_countall) as memcnt from org_group t where length(full_id)="
							+ gid
							+ "  group by pid) r,org_group t where r.pid = t.group_id and t.id = org_group.id UNION all select member_countall as memcnt from org_group t1 where t1.id = org_group.id  ) a ) where group_id in (select distinct pid  from org_group t where length(full_id)="
							+ gid + ")");

				}
			}

			instance2.database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.debugMessagePush("ContactsMemberHelper.resetdbdata(): "
					+ e.getMessage());
		} finally {
			android.util.Log.d("dashujushijian", "" + System.currentTimeMillis());
			if (null != instance2.database && instance2.database.isOpen()) {
				instance2.database.endTransaction();
			}
		}

	}

	/**
	 * Calls onChanged on each observer registered for type while holding that list's lock. A null
	 * entry is removed instead. An unknown type does nothing.
	 */
	public void notifyObservers(int type) {
		int len;
		int i;
		switch (type) {
		case TYPE_MEMBER:
			len = memberObservers.size();
			synchronized (memberObservers) {
				for (i = 0; i < len; ++i) {
					DataSetObserver observer = (DataSetObserver) memberObservers
							.get(i);
					if (null != observer)
						observer.onChanged();
					else
						memberObservers.remove(i);
				}

			}
			break;
		case TYPE_GROUP:
			len = groupObservers.size();
			synchronized (groupObservers) {
				for (i = 0; i < len; ++i) {
					DataSetObserver observer = (DataSetObserver) groupObservers
							.get(i);
					if (null != observer)
						observer.onChanged();
					else
						groupObservers.remove(i);
				}

			}
			break;
		case TYPE_PRIVILEGE:
			len = privilegeObservers.size();
			synchronized (privilegeObservers) {
				for (i = 0; i < len; ++i) {
					DataSetObserver observer = (DataSetObserver) privilegeObservers
							.get(i);
					if (null != observer)
						observer.onChanged();
					else
						privilegeObservers.remove(i);
				}

			}
			break;
		case TYPE_VERSION:
			len = versionObservers.size();
			synchronized (versionObservers) {
				for (i = 0; i < len; ++i) {
					DataSetObserver observer = (DataSetObserver) versionObservers
							.get(i);
					if (null != observer)
						observer.onChanged();
					else
						versionObservers.remove(i);
				}

			}
			break;
		case TYPE_IM:
			len = imObservers.size();
			synchronized (imObservers) {
				for (i = 0; i < len; ++i) {
					DataSetObserver observer = (DataSetObserver) imObservers.get(i);
					if (null != observer)
						observer.onChanged();
					else
						imObservers.remove(i);
				}

			}

			break;
		}
	}

	/**
	 * Starts MemberSyncThread with this instance and the arguments in the order values, query,
	 * start, han.
	 */
	public void startMemberSearch(String query, Handler han, String values, String start) {
		new MemberSyncThread(this, values, query, start, han).start();
	}

	/**
	 * Sets the stored group, member and privilege version preferences to "0", then closes the
	 * shared database.
	 */
	public void resetSyncVersions(Context context) {
		PreferenceUtil.putString(context, "group.newvertion", "0", false);
		PreferenceUtil.putString(context, "group.updatevertion", "0", false);
		PreferenceUtil.putString(context, "group.deletevertion", "0", false);
		PreferenceUtil.putString(context, "newmemberversion", "0", false);
		PreferenceUtil.putString(context, "updatememberversion", "0", false);
		PreferenceUtil.putString(context, "deletememberversion", "0", false);
		PreferenceUtil.putString(context, "newprivilegeversion", "0", false);
		BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey).close();
	}

	/**
	 * Closes the shared BasicDatabase. The static methods that call open reopen it on their next
	 * use.
	 */
	public void closeDatabase() {
		BasicDatabase.getInstance(appContext, ContactConfig.clientKey)
				.close();
		ContactLogger.debug("closedb()");
	}

}
