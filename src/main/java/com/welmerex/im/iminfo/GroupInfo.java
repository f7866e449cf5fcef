/*
 * Converts chat-group records between the IM SDK's ECGroup and ECInviterMsg types, database rows
 * (ContentValues out, Cursor in) and plain holders built by create. toContentValues and fromCursor
 * share one set of column names, and toECGroup maps a stored record back to an SDK group. Two
 * flags are inverted at the SDK boundary: notices on maps to noDisturb 0, and a discussion group
 * is stored as "0" in discuss. Every converter must keep these mappings in step. Numeric type and
 * permission codes are produced and decoded through ImMessageUtils.
 */
package com.welmerex.im.iminfo;

import android.content.ContentValues;
import android.database.Cursor;

import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.group.ECInviterMsg;

import org.apache.commons.lang.StringUtils;

/**
 * 群组对象
 */
public class GroupInfo {

	/** 群组ID */
	private String groupId = "";
	// 群组名称
	private String name = "";
	// 群组类型
	private int type;
	// 群组验证权限
	private int permission;
	//onwer
	private String owner = "";
	//群组附加信息
	private String declared = "";
	// 群组人数
	private int count;
	//消息免打扰
	private int noDisturb;
	//创建时间
	private String createTime = "";
	//修改时间
	private String updateTime = "";
	//讨论组标记
	public static String NOT_DISCUSS = "0";
	public static String DISCUSS = "1";
	/**
	 * Holds NOT_DISCUSS or DISCUSS. It starts null, which toContentValues skips just as it skips
	 * an empty string.
	 */
	private String discuss;
	
	//群组代办
	private String groupTodo = "";
	

	/**
	 * Returns 1 when the imAccounts entry at the same index as the current account's id in imIds
	 * is nonzero, else 0. Ids are compared as decimal strings. If the id appears more than once,
	 * the last match that has a partner decides. Example: imIds {5, 7}, account "7" and imAccounts
	 * {0, 3} give 3, so 1. With imAccounts {4}, index 1 has no partner and is skipped, so the
	 * result is 0.
	 */
	public static int containsUserId(int[] imIds,int[] imAccounts){
		int result = 0;
		if (imIds != null && imIds.length > 0) {
			for (int i = 0; i < imIds.length; i++) {
				if ((imIds[i] + "")
						.equals(ImUtils.getCurrentAccount())) {
					if(imAccounts == null || imAccounts.length <= i){
						continue;
					}
					result = imAccounts[i];
				}
			}
		}
		
		return result==0? 0:1;
	}

		/**
		 * Strings are put only when non-empty, so an update leaves those columns as stored instead
		 * of blanking them. type, permission, count and isnodisturb are always written, even when
		 * 0.
		 */
		public static ContentValues toContentValues(GroupInfo item){
			ContentValues values = new ContentValues();
			if (StringUtils.isNotEmpty(item.getGroupId()))
				values.put("groupid",  item.getGroupId());
			if (StringUtils.isNotEmpty(item.getName()))
				values.put("name", item.getName());
			values.put("type", item.getType());
			values.put("permission", item.getPermission());
			if (StringUtils.isNotEmpty(item.getOwner()))
				values.put("owner", item.getOwner());
			if (StringUtils.isNotEmpty(item.getDeclared()))
				values.put("declared", item.getDeclared());
			values.put("count", item.getCount());
			values.put("isnodisturb", item.getNoDisturb());
			if (StringUtils.isNotEmpty(item.getCreateTime()))
				values.put("createtime", item.getCreateTime());
			if (StringUtils.isNotEmpty(item.getUpdateTime()))
				values.put("updatetime", item.getUpdateTime());
			if (StringUtils.isNotEmpty(item.getDiscuss()))
				values.put("isdiscuss", item.getDiscuss());
			if (StringUtils.isNotEmpty(item.getGroupTodo()))
				values.put("grouptodo", item.getGroupTodo());
			return values;
		}
		
		/**
		 * Reads the cursor's current row by column name, so the caller must position the cursor
		 * first.
		 */
		public static GroupInfo fromCursor(Cursor cursor){
			GroupInfo resultItem = new GroupInfo();
				resultItem.setGroupId(cursor
						.getString(cursor.getColumnIndex("groupid")));
				resultItem.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				resultItem.setType(cursor.getInt(cursor
						.getColumnIndex("type")));
				resultItem.setPermission(cursor
						.getInt(cursor.getColumnIndex("permission")));
				resultItem.setOwner(cursor.getString(cursor
						.getColumnIndex("owner")));
				resultItem.setDeclared(cursor.getString(cursor
						.getColumnIndex("declared")));
				resultItem.setCount(cursor
						.getInt(cursor.getColumnIndex("count")));
				resultItem.setNoDisturb(cursor.getInt(cursor
						.getColumnIndex("isnodisturb")));
				resultItem.setCreateTime(cursor.getString(cursor
						.getColumnIndex("createtime")));
				resultItem.setUpdateTime(cursor.getString(cursor
						.getColumnIndex("updatetime")));
				resultItem.setDiscuss(cursor.getString(cursor
						.getColumnIndex("isdiscuss")));
				resultItem.setGroupTodo(cursor.getString(cursor
						.getColumnIndex("grouptodo")));
			return resultItem;
		}

		/**
		 * A null group yields only defaults: empty strings, zeros and a null discuss. noDisturb is
		 * 0 when the SDK reports notices on and 1 otherwise. updateTime is stamped with the
		 * current time, not taken from the group.
		 */
		public static GroupInfo fromECGroup(ECGroup group) {
			GroupInfo item = new GroupInfo();
			if (group != null) {
				item.setGroupId(group.getGroupId());
				item.setName(group.getName());
				item.setType(ImMessageUtils.getGroupScopeCode(group));
				item.setPermission(ImMessageUtils.getPermissionCode(group.getPermission().name()));
				item.setOwner(group.getOwner());
				item.setDeclared(group.getDeclare());
				item.setCount(group.getCount());
				item.setNoDisturb(group.isNotice()==true?0:1);
				item.setCreateTime(group.getDateCreated());
				item.setUpdateTime(ImMessageUtils.getCurrentTimeString());
				item.setDiscuss(group.isDiscuss()==true?NOT_DISCUSS:DISCUSS);//0讨论组;1非讨论组
			}
			return item;
		}
		
		/**
		 * The invitation's type name passes through getPermissionCode into type, its confirm value
		 * becomes permission, and its admin becomes owner. count is fixed at 2 and noDisturb at 0
		 * whatever the invitation holds. A null message gives an all-default record.
		 */
		public static GroupInfo fromInviterMsg(ECInviterMsg inviterMsg) {
			GroupInfo item = new GroupInfo();
			if (inviterMsg != null) {
				item.setGroupId(inviterMsg.getGroupId());
				item.setName(inviterMsg.getGroupName());
				item.setType(ImMessageUtils.getPermissionCode(inviterMsg.getType().name()));
				
				item.setPermission(inviterMsg.getConfirm());
				item.setOwner(inviterMsg.getAdmin());
				item.setDeclared(inviterMsg.getDeclared());
				
				item.setCount(2);
				item.setNoDisturb(0);
				item.setCreateTime(ImMessageUtils.formatTime(inviterMsg.getDateCreated()));
				item.setUpdateTime(ImMessageUtils.getCurrentTimeString());
				item.setDiscuss(inviterMsg.isDiscuss()==true?NOT_DISCUSS:DISCUSS);//0讨论组;1非讨论组
			}
			return item;
		}
		
		/**
		 * type and permission stay 0, the times stay empty, and discuss is "0". Any nonzero
		 * noOisturb becomes 1, so 5 stores 1.
		 */
		public static GroupInfo create(String groupId,String groupName,String groupDecla, String groupTodo,String accountId,int memberTotal,int noOisturb) {
			GroupInfo item = new GroupInfo();
			item.setGroupId(groupId);
			item.setName(groupName);
			item.setOwner(accountId);
			item.setCount(memberTotal);
			item.setDeclared(groupDecla);
			item.setGroupTodo(groupTodo);
			item.setDiscuss("0");
			item.setNoDisturb(noOisturb==0?0:1);	
			
			return item;
		}
		
		
		/**
		 * The dismiss flag is always set true. isDiscuss is true only when discuss equals
		 * NOT_DISCUSS, so a null discuss gives false.
		 */
		public static ECGroup toECGroup(GroupInfo groupinfo){
			ECGroup group = new ECGroup();
			group.setCount(groupinfo.getCount());
			group.setDateCreated(groupinfo.getCreateTime());
			group.setDeclare((groupinfo.getDeclared()));
			group.setGroupId(groupinfo.getGroupId());
			group.setIsDismiss(true);//群是否解散标记
			group.setIsNotice(groupinfo.getNoDisturb()==0);//免打扰为0时接收消息
			group.setName(groupinfo.getName());
			group.setPermission(ImMessageUtils.getGroupPermission(groupinfo.getPermission()));
			group.setScope(ImMessageUtils.getGroupScopeFromCode(groupinfo.getType()));
			group.setIsDiscuss(NOT_DISCUSS.equals(groupinfo.discuss));
			group.setOwner(groupinfo.getOwner());
			
			return group;
		}

		public String getDiscuss() {
			return discuss;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setDiscuss(String discuss) {
			this.discuss = discuss;
		}

		public String getGroupId() {
			return groupId;
		}

		public void setPermission(int permission) {
			this.permission = permission;
		}

		public void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public int getType() {
			return type;
		}

		public void setOwner(String owner) {
			this.owner = owner;
		}

		public void setNoDisturb(int noDisturb) {
			this.noDisturb = noDisturb;
		}

		public int getPermission() {
			return permission;
		}

		public void setDeclared(String declared) {
			this.declared = declared;
		}

		public String getOwner() {
			return owner;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getDeclared() {
			return declared;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public int getCount() {
			return count;
		}

		public void setGroupTodo(String groupTodo) {
			this.groupTodo = groupTodo;
		}

		public int getNoDisturb() {
			return noDisturb;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public String getGroupTodo() {
			return groupTodo;
		}
		
}
