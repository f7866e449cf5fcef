/*
 * Reads and writes the local org_group, org_group_member, org_group_member_vice and org_group_priv
 * tables through the shared BasicDatabase, and starts the threads that fetch privileges and sync a
 * group. The public database methods open the database with ContactConfig settings and the
 * directory from MemberHelper before touching it, using the static appContext that only the
 * constructor sets, so an instance must be created before any static call. Every reader skips the
 * first entry of a query result and treats the rest as String arrays in the fixed 17-column order
 * of the SELECTs. The bulk writers run inside a transaction and combine per-row results with a
 * non-short-circuit &, so every row is attempted even after one fails.
 */
package com.welmerex.contact.sync;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetGroupResponse.GroupData;
import com.welmerex.contact.connect.response.GetPrivilegeResponse.GroupPrivilegeData;
import com.welmerex.contact.database.BasicDatabase;
import com.welmerex.contact.model.ContactsInfo;
import com.welmerex.contact.util.ContactLogger;
import com.welmerex.pushsdk.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class ContactsGroupHelper
{
	/**
	 * Static and shared by all instances; each constructor call with type 1 adds another observer,
	 * and nothing in this class removes one.
	 */
	private static final ArrayList listeners = new ArrayList(); // 保存监听器
	/**
	 * Overwritten by every constructor call, so the last context passed is the one all static
	 * methods use.
	 */
	private static Context appContext;

	public ContactsGroupHelper(final Context context_, int type)
	{
		super();
		if (1 == type)
		{
			listeners.add(new GroupDataObserver(this));
		}
		appContext = context_;
	}

	public static final ArrayList getRootGroups()
	{
		ArrayList lstGroups = new ArrayList();

		BasicDatabase db = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		db.open(ContactConfig.dbName, true, MemberHelper.getInstance(appContext).getDbDirectory());

		StringBuilder query = new StringBuilder();

		query.append(" SELECT id, group_id, name, pid, mail, has_privilege, pinyin, jianpin, full_id, full_name, sequ, member_count, member_countall, new_version, update_version, delete_version, iscount FROM org_group ");
		query.append("WHERE (pid=? OR pid IS NULL) and has_privilege='1' and client_show='1' ");
		query.append("ORDER BY sequ DESC,upper(pinyin)");
		// 查询key为:-1节点
		String[] args=new String[1];
		// Root groups have pid "-1" or a SQL NULL pid; only rows with has_privilege '1' and
		// client_show '1' are listed, highest sequ first, then by upper-cased pinyin.
		args[0]="-1";
		ArrayList groups = db.query(query.toString(),args);

		// Copying starts at index 1, so a result of size 0 or 1 yields an empty list.
		if (groups != null && groups.size() > 1)
		{
			for (int i = 1; i < groups.size(); i++)
			{
				lstGroups.add(groups.get(i));
			}
		}

		return lstGroups;
	}

	/**
	 * Returns the direct children whose pid equals key, with the same filters and order as
	 * getRootGroups; deleteGroup reads columns 0 (id) and 1 (group_id) of each row.
	 */
	public static ArrayList getChildGroups(String key)
	{
		ArrayList groups = new ArrayList(0);

		BasicDatabase db = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		db.open(ContactConfig.dbName, true, MemberHelper.getInstance(appContext).getDbDirectory());

		StringBuilder query = new StringBuilder();
		query.append(" SELECT id, group_id, name, pid, mail, has_privilege, pinyin, jianpin, full_id, full_name, sequ, member_count, member_countall, new_version, update_version, delete_version, iscount FROM org_group ");
		query.append("WHERE pid=? and client_show='1' and has_privilege='1' ");
		query.append("ORDER BY sequ DESC,upper(pinyin)");
		String[] arr=new String[1];
		arr[0]=key;

		ArrayList ds = db.query(query.toString(),arr);
		
		if (ds != null && ds.size() > 1)
		{
			for (int i = 1; i < ds.size(); i++)
			{
				groups.add(ds.get(i));
			}
		}

		return groups;
	}

	/**
	 * Returns at once; the fetch runs on a new PrivilegeSyncThread.
	 */
	public static final void fetchGroups(final Context context,
			final Handler handler, String session)
	{
		final PrivilegeSyncThread thread = new PrivilegeSyncThread(context, session,
				handler);
		thread.start();
	}

	/**
	 * Starts a GroupSyncThread for groupId and returns without waiting for it.
	 */
	public static final void syncGroup(final Context context,
			final Handler handler, final String groupId, String session)
	{
		final GroupSyncThread thread = new GroupSyncThread(groupId, context,
				session, handler);
		thread.start();
	}

	/**
	 * replace inserts the row or, on a conflict with the unique group_id index, deletes the old
	 * row and inserts this one, so any column not put here takes its default.
	 */
	private static final boolean insertGroup(final GroupData group,
			SQLiteDatabase database)
	{
		boolean successful = false;

		ContentValues values = new ContentValues();
		values.put("group_id", group.group_id);
		values.put("id", group.mId);
		values.put("pid", group.mParentId);
		values.put("name", group.mName);
		values.put("jianpin", group.jianpin);
		values.put("pinyin", group.mPinYin);
		values.put("full_name", group.mFullName);
		values.put("member_count", group.mCount);
		values.put("member_countall", group.mCountAll);
		values.put("sequ", group.mSqeu);
		values.put("full_id", group.mFullId);
		values.put("mail", group.mMail);
		values.put("has_privilege", group.has_privilege);
		// With client_show null the column is left out, so a replaced row gets the table default 1
		// instead of keeping its old value.
		if (group.client_show != null)
			values.put("client_show", group.client_show);

		// 有则更新
		if (-1 != database.replace("org_group", null, values))
		{
			successful = true;
		}

		return successful;
	}

	/**
	 * Deletes the group's members, its primary and vice membership rows and, if deleteGroup is
	 * true, the group row itself, all in one transaction; containChild then recurses into each
	 * child group, each in its own transaction. The result is true only if the open and every
	 * statement succeeded.
	 */
	public static boolean deleteGroup(GroupData group, boolean containChild,
			boolean deleteGroup)
	{
		 boolean isDel = true;
		List<ContactsInfo> childCs = MemberHelper.queryMembersByGroupId(group.group_id, containChild);
		BasicDatabase db = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		isDel &= db.open(ContactConfig.dbName, true,
				MemberHelper.getInstance(appContext).getDbDirectory());
		String clearGroupSql = "delete from org_group_member where group_id = '"
				+ escapeSql(group.group_id) + "'";
		String clearVicegroupSql = "delete from org_group_member_vice where group_id= '"
				+ escapeSql(group.group_id) + "'";
		String delGroupSql = "delete from org_group where id = '" + escapeSql(group.mId)
				+ "'";

		// An exception skips setTransactionSuccessful, so endTransaction rolls back every delete
		// made for this group.
		db.database.beginTransaction();
		try
		{
			for (ContactsInfo mb : childCs)
			{
				String delGroupMember = "delete from org_member where member_id = '"
						+ escapeSql(mb.mID) + "'";
				// & instead of && keeps running later deletes after one returns false.
				isDel = db.executeUpdate(delGroupMember) & isDel;
			}
			isDel = db.executeUpdate(clearGroupSql) & isDel;
			isDel = db.executeUpdate(clearVicegroupSql) & isDel;
			if (deleteGroup)
			{
				isDel = db.executeUpdate(delGroupSql) & isDel;
			}

			db.database.setTransactionSuccessful();
		} catch (Exception e)
		{
			isDel = false;
		} finally
		{
			db.database.endTransaction();
		}

		// 递归删除子节点
		if (containChild)
		{
			// Children are found by this group's id as their pid; only id and group_id are copied,
			// which is all the recursive call reads.
			ArrayList<String[]> groups = ContactsGroupHelper
					.getChildGroups(group.mId);
			for (String[] strings : groups)
			{
				GroupData cg = new GroupData();
				cg.mId = strings[0];
				cg.group_id = strings[1];
				isDel = deleteGroup(cg, containChild, deleteGroup) & isDel;
			}
		}
		return isDel;
	}

	/**
	 * Same replace-based upsert as insertGroup, keyed on the group_priv_id primary key; two
	 * entries with the same group_priv_id leave only the later one.
	 */
	private static final boolean insertGroupPrivilege(
			final GroupPrivilegeData privilege, SQLiteDatabase database)
	{
		boolean successful = false;

		ContentValues values = new ContentValues();
		values.put("group_priv_id", privilege.group_priv_id);
		values.put("group_id", privilege.group_id);
		values.put("user_id", privilege.user_id);
		values.put("type", privilege.type);
		values.put("full_id", privilege.full_id);
		values.put("dest_full_id", privilege.dest_full_id);
		values.put("create_time", privilege.create_time);

		// 有则更新
		if (-1 != database.replace("org_group_priv", null, values))
		{
			successful = true;
		}

		return successful;
	}

	/**
	 * Writes the row with sort 'group' in org_global_timestamp; if that table does not exist
	 * nothing is written and the result is just whether the open succeeded.
	 */
	public static boolean updateGlobalGroupVersion(String newVersion,
			String updateVersion, String deleteVersion)
	{
		boolean successful = true;

		try
		{
			BasicDatabase db = BasicDatabase.getInstance(appContext,
					ContactConfig.clientKey);
			successful = db.open(ContactConfig.dbName, true,
					MemberHelper.getInstance(appContext).getDbDirectory())
					& successful;

			if (db.isTableExist("org_global_timestamp"))
			{
				/* 更新当前服务的最新信息 */
				ContentValues values = new ContentValues();
				values.put("sort", "group");
				values.put("new_version", newVersion);
				values.put("update_version", updateVersion);
				values.put("delete_version", deleteVersion);

				// 有则更新
				if (-1 == db.database.replace("org_global_timestamp", null,
						values))
				{
					successful = false;
				}
			}
		} 
		catch (Exception e)
		{
			// An exception is only logged; the result keeps whatever value it had before the
			// throw.
			ContactLogger.log("ContactsGroupHelper.updateGlobalGroupVersion(): "
					+ e.getMessage());
		}

		return successful;
	}

	/**
	 * Sets the three version columns on the org_group row matching groupId; each value goes
	 * through escapeSql, so a null version is written as the text 'null'.
	 */
	public static boolean updateGroupVersion(String groupId, String newVersion,
			String updateVersion, String deleteVersion)
	{
		boolean successful = true;

		BasicDatabase db = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		successful = db.open(ContactConfig.dbName, true,
				MemberHelper.getInstance(appContext).getDbDirectory())
				& successful;

		StringBuilder command = new StringBuilder();
		command.append("update org_group set ");
		command.append("new_version = '" + escapeSql(newVersion) + "',");
		command.append("update_version = '" + escapeSql(updateVersion) + "',");
		command.append("delete_version = '" + escapeSql(deleteVersion) + "'");
		command.append(" where group_id = '" + escapeSql(groupId) + "'");
		successful = db.executeUpdate(command.toString()) & successful;

		return successful;
	}

	public static final boolean saveGroupDatas(List datas)
	{
		boolean successful = false;

		if (null != datas)
		{
			// An empty list counts as success without opening the database; a null list returns
			// false.
			if (0 == datas.size())
			{
				return true;
			}

			BasicDatabase db = BasicDatabase.getInstance(appContext,
					ContactConfig.clientKey);
			db.open(ContactConfig.dbName, true,
					MemberHelper.getInstance(appContext).getDbDirectory());
			if (db.database == null || !db.database.isOpen())
			{
				return false;
			}
			// The transaction starts before the CREATE statements, so table and index creation
			// commit or roll back together with the inserts.
			db.database.beginTransaction();
			StringBuilder createTable = new StringBuilder();

			createTable.append(" CREATE TABLE IF NOT EXISTS org_group (");
			createTable.append("id TEXT,");
			createTable.append("group_id TEXT,");
			createTable.append("name TEXT,");
			createTable.append("pid TEXT,");
			createTable.append("mail TEXT,");
			createTable.append("has_privilege INTEGER,");
			createTable.append("pinyin TEXT,");
			createTable.append("jianpin TEXT,");
			createTable.append("full_id TEXT,");
			createTable.append("full_name TEXT,");
			createTable.append("sequ INTEGER,");
			createTable.append("member_count INTEGER,");
			createTable.append("member_countall INTEGER,");
			createTable.append("new_version TEXT,");
			createTable.append("update_version TEXT,");
			createTable.append("delete_version TEXT,");
			createTable.append("iscount TEXT,");
			createTable.append("client_show text default 1");
			createTable.append(")");

			db.executeUpdate(createTable.toString());

			// 建立ID查询索引
			StringBuilder createIDIndex = new StringBuilder();
			// This unique index on group_id is what makes insertGroup's replace overwrite an
			// existing group instead of adding a duplicate row.
			createIDIndex.append("CREATE UNIQUE INDEX if not exists [");
			createIDIndex.append("enterprise_groups_index");
			createIDIndex.append("] ON [org_group]([group_id]  DESC);");
			db.executeUpdate(createIDIndex.toString());

			try
			{
				successful = true;
				Iterator iterator = datas.iterator();

				while (iterator.hasNext())
				{
					final GroupData group = (GroupData) iterator.next();
					// A failed insert (replace returned -1) makes the result false, but the
					// transaction still commits the other rows.
					successful = insertGroup(group, db.database) & successful;
				}

				db.database.setTransactionSuccessful();
			} catch (Exception e)
			{
				successful = false;
				Log.debugMessagePush("ContactsGroupHelper.saveGroupDatas(): "
						+ e.getMessage());
			} finally
			{
				db.database.endTransaction();
			}
		}

		return successful;
	}

	/**
	 * Matches on the id column, not group_id, and applies no privilege or visibility filter.
	 */
	public static final ArrayList getGroupById(String pid)
	{
		ArrayList lstGroups = new ArrayList();

		BasicDatabase db = BasicDatabase.getInstance(appContext,
				ContactConfig.clientKey);
		db.open(ContactConfig.dbName, true, MemberHelper.getInstance(appContext).getDbDirectory());

		StringBuilder query = new StringBuilder();

		query.append("SELECT id, group_id, name, pid, mail, has_privilege, pinyin, jianpin, full_id, full_name, sequ, member_count, member_countall, new_version, update_version, delete_version, iscount FROM org_group ");
		query.append("WHERE id=?");
		String[] args=new String[1];
		args[0]=pid;
		ArrayList groups = db.query(query.toString(),args);

		if (groups != null && groups.size() > 1)
		{
			for (int i = 1; i < groups.size(); i++)
			{
				lstGroups.add(groups.get(i));
			}
		}

		return lstGroups;
	}
	/**
	 * A null list returns false; an empty list still empties the table and returns true.
	 */
	public static final boolean saveGroupPrivilegeDatas(List datas)
	{
		boolean successful = false;

		if (null != datas)
		{
			BasicDatabase db = BasicDatabase.getInstance(appContext,
					ContactConfig.clientKey);
			db.open(ContactConfig.dbName, true,
					MemberHelper.getInstance(appContext).getDbDirectory());
			if (db.database == null || !db.database.isOpen())
			{
				return false;
			}
			// Unlike saveGroupDatas, the table is created here before the transaction begins.
			StringBuilder createTable = new StringBuilder();

			createTable.append("CREATE TABLE IF NOT EXISTS ");
			createTable.append(" org_group_priv (");
			createTable.append("group_priv_id  TEXT NOT NULL,");
			createTable.append("group_id  TEXT,");
			createTable.append("user_id  TEXT,");
			createTable.append("type TEXT,");
			createTable.append("create_time integer,");
			createTable.append("full_id TEXT,");
			createTable.append("dest_full_id TEXT,");
			createTable.append("PRIMARY KEY (group_priv_id)");
			createTable.append(")");
			db.executeUpdate(createTable.toString());

			// The delete and the inserts share one transaction, so the table is fully replaced or,
			// on an exception, left as it was.
			db.database.beginTransaction();
			successful = true;

			try
			{
				// 先删除
				db.executeUpdate("delete from org_group_priv");

				// 再批量插入
				if (datas.size() > 0)
				{
					Iterator iterator = datas.iterator();
					while (iterator.hasNext())
					{
						final GroupPrivilegeData privilege = (GroupPrivilegeData) iterator
								.next();
						successful = insertGroupPrivilege(privilege, db.database)
								& successful;
					}
				}
				db.database.setTransactionSuccessful();
			} catch (Exception e)
			{
				successful = false;
				Log.debugMessagePush("ContactsGroupHelper.saveGroupPrivilegeDatas(): "
						+ e.getMessage());
			} finally
			{
				db.database.endTransaction();
			}
		}
		return successful;
	}

	public static final ArrayList getGroupsForMember(String memberId)
	{
		ArrayList lstGroups;
		
		// The id "enterprice_all_contacts", compared case-insensitively, returns the root groups
		// instead of a member lookup.
		if (!"enterprice_all_contacts".equalsIgnoreCase(memberId))
		{
			lstGroups = new ArrayList();
			BasicDatabase db = BasicDatabase.getInstance(appContext,
					ContactConfig.clientKey);
			db.open(ContactConfig.dbName, true,
					MemberHelper.getInstance(appContext).getDbDirectory());
			StringBuilder query = new StringBuilder();

			query.append(" SELECT id, group_id, name, pid, mail, has_privilege, pinyin, jianpin, full_id, full_name, sequ, member_count, member_countall, new_version, update_version, delete_version, iscount ");
			query.append("FROM org_group ");
			// With = the scalar subquery yields a single group_id for the primary group; the vice
			// groups below use IN and may be several.
			query.append("WHERE group_id=(select group_id from org_group_member where member_id=? ) ");
			String[] args=new String[1];
			args[0]=memberId;
			ArrayList groups = db.query(query.toString(),args);

			query = new StringBuilder();
			query.append(" SELECT id, group_id, name, pid, mail, has_privilege, pinyin, jianpin, full_id, full_name, sequ, member_count, member_countall, new_version, update_version, delete_version, iscount ");
			query.append("FROM org_group ");
			query.append("WHERE group_id in (select group_id from org_group_member_vice where member_id=? ) order by  pinyin asc");
			String[] args1=new String[1];
			args1[0]=memberId;
			ArrayList groups_vice = db.query(query.toString(),args1);

			// Primary group rows come first, then the vice groups in ascending pinyin.
			if (groups != null && groups.size() > 1)
			{
				for (int i = 1; i < groups.size(); i++)
				{
					lstGroups.add(groups.get(i));
				}
			}

			if (groups_vice != null && groups_vice.size() > 1)
			{
				for (int i = 1; i < groups_vice.size(); i++)
				{
					lstGroups.add(groups_vice.get(i));
				}
			}
		}

		else
		{
			lstGroups = ContactsGroupHelper.getRootGroups();
		}
		
		return lstGroups;
	}
	/**
	 * Same as getGroupsForMember, but both subqueries also require has_privilege='1'.
	 */
	public static final ArrayList getGroupsForMemberWithPrivilege(String memberId)
	{
		ArrayList lstGroups;
		
		if (!"enterprice_all_contacts".equalsIgnoreCase(memberId))
		{
			lstGroups = new ArrayList();
			BasicDatabase db = BasicDatabase.getInstance(appContext,
					ContactConfig.clientKey);
			db.open(ContactConfig.dbName, true,
					MemberHelper.getInstance(appContext).getDbDirectory());
			StringBuilder query = new StringBuilder();

			query.append(" SELECT id, group_id, name, pid, mail, has_privilege, pinyin, jianpin, full_id, full_name, sequ, member_count, member_countall, new_version, update_version, delete_version, iscount ");
			query.append("FROM org_group ");
			query.append("WHERE group_id=(select group_id from org_group_member where member_id=? and has_privilege='1') ");
			String[] args=new String[1];
			args[0]=memberId;
			ArrayList groups = db.query(query.toString(),args);

			query = new StringBuilder();
			query.append(" SELECT id, group_id, name, pid, mail, has_privilege, pinyin, jianpin, full_id, full_name, sequ, member_count, member_countall, new_version, update_version, delete_version, iscount ");
			query.append("FROM org_group ");
			query.append("WHERE group_id in (select group_id from org_group_member_vice where member_id=? and has_privilege='1') order by  pinyin asc");
			String[] args1=new String[1];
			args1[0]=memberId;
			ArrayList groups_vice = db.query(query.toString(),args1);

			if (groups != null && groups.size() > 1)
			{
				for (int i = 1; i < groups.size(); i++)
				{
					lstGroups.add(groups.get(i));
				}
			}

			if (groups_vice != null && groups_vice.size() > 1)
			{
				for (int i = 1; i < groups_vice.size(); i++)
				{
					lstGroups.add(groups_vice.get(i));
				}
			}
		}

		else
		{
			lstGroups = ContactsGroupHelper.getRootGroups();
		}
		
		return lstGroups;
		}

	/**
	 * Returns null for a null or empty id, the root groups for "enterprice_all_contacts", and
	 * otherwise the visible group with that group_id whose has_privilege is '1' or '3'.
	 */
	public final static ArrayList getGroupsByGroupId(String selGroupId)
	{
		ArrayList lstGroups = null;
		
		if (!TextUtils.isEmpty(selGroupId))
		{
			if (!"enterprice_all_contacts".equalsIgnoreCase(selGroupId))
			{
				lstGroups = new ArrayList();
				
				BasicDatabase db = BasicDatabase.getInstance(appContext,
						ContactConfig.clientKey);
				db.open(ContactConfig.dbName, true,
						MemberHelper.getInstance(appContext).getDbDirectory());
				if (TextUtils.isEmpty(selGroupId))
				{
				} else 
				{
					StringBuilder command = new StringBuilder();
					command.append(" SELECT id, group_id, name, pid, mail, has_privilege, pinyin, jianpin, full_id, full_name, sequ, member_count, member_countall, new_version, update_version, delete_version, iscount ");
					command.append("FROM org_group ");
					command.append("WHERE group_id=? and client_show='1' and (has_privilege='1' or has_privilege='3')");
					String[] args=new String[1];
					args[0]=""+selGroupId;
					ArrayList adata = db.query(command.toString(),args);
					
					if (adata != null && adata.size() > 1)
					{
						for (int i = 1; i < adata.size(); i++)
						{
							lstGroups.add(adata.get(i));
						}
					}
				}
			} else
			{
				lstGroups = ContactsGroupHelper.getRootGroups();
			}
		}

		return lstGroups;
	}

	
	/**
	 * 查询群组的直接子分组
	 * groupId：群组id，为空时查询根分组
	 * 
	 * */
	public static ArrayList queryChildGroups(String groupId){
		ArrayList groups = new ArrayList();

		try
		{
			BasicDatabase db = BasicDatabase.getInstance(appContext,
					ContactConfig.clientKey);
			db.open(ContactConfig.dbName, true,
					MemberHelper.getInstance(appContext).getDbDirectory());
			String dataSql="";
			String[] dataSqlvalues=null;
			if(TextUtils.isEmpty(groupId)){
				// 查询根分组
				
				dataSql="SELECT id, group_id, name, pid, mail, has_privilege, pinyin, jianpin, " +
				"full_id, full_name, sequ, member_count, member_countall, new_version, update_version, delete_version, iscount" +
				" FROM org_group" +
				" WHERE " +
				"(pid=? or pid=?) and client_show='1' and (has_privilege='1' or has_privilege='3') " +
				" order by sequ ASC,upper(pinyin) ASC";

				// The second value binds the text "null", not a SQL NULL, so it matches only rows
				// whose pid holds that text; unlike getRootGroups, roots here sort by sequ
				// ascending and also admit has_privilege '3'.
				dataSqlvalues = new String[]{"-1","null"};
				
			}else{
				
				// The parent's id is looked up from its group_id first, and the parent must pass
				// the same filters or no children are returned.
				dataSql="SELECT id, group_id, name, pid, mail, has_privilege, pinyin, jianpin, " +
				"full_id, full_name, sequ, member_count, member_countall, new_version, update_version, delete_version, iscount " +
				"FROM org_group WHERE pid=(SELECT id FROM org_group WHERE group_id=? and client_show='1' and (has_privilege='1' or has_privilege='3')) and client_show='1' and (has_privilege='1' or has_privilege='3') order by sequ ASC,upper(pinyin) ASC";
				dataSqlvalues = new String[]{groupId};
			}
			final ArrayList ds= db.query(dataSql,dataSqlvalues);			
			int count = 0;

			count = ds != null ? ds.size() : 0;
			// Fewer than two entries means no data rows, since reading starts at index 1.
			if (count < 2)
			{
				return groups;
			}

			int i = 0;
			String[] org_group = null;
			for (i = 1; i < count; i++)
			{
				GroupData group = new GroupData();

				org_group = (String[]) ds.get(i);
				group.group_id = org_group[1];
				group.mName = org_group[2];
				group.mFullName = org_group[9];
				group.mParentId = org_group[3];
				// Numbers are parsed from the text columns; a null or non-numeric sequ,
				// has_privilege or member_countall throws, and the catch returns the groups built
				// so far.
				group.mSqeu = Long.parseLong(org_group[10]);
				group.mPinYin = org_group[6];
				group.has_privilege = Integer.parseInt((org_group[5]));
				group.mFullId = org_group[8];
				group.mMail = org_group[4];
				group.mCountAll = Long.parseLong(org_group[12]);
				// A negative total count is clamped, e.g. "-3" becomes 0.
				if (group.mCountAll < 0)
				{
					group.mCountAll = 0L;
				}

				groups.add(group);
			}

		} catch (Exception ex)
		{
			Log.debugMessagePush("ContactsMemberHelper.queryChildGroupByGroupID(): "
					+ ex.getMessage());
		}

		return groups;
	
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(Object value)
	{
		// Doubles each quote so the value stays inside its quoted literal, e.g. a'b becomes a''b;
		// a null value becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}
}
