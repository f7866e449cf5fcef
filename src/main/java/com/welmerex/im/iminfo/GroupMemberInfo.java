/*
 * Converts group-membership records, each a group id paired with an account, between SDK members,
 * database rows and ContentValues. Separate variants also carry a member's avatar bitmap, stored
 * as a PNG blob.
 */
package com.welmerex.im.iminfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.io.ByteArrayOutputStream;

import org.apache.commons.lang.StringUtils;

public class GroupMemberInfo {

	//群组ID
	private String groupId = "";
	//成员imAccount
	private String imAccount = "";
	//Bitmap
	public Bitmap avatar = null;
	
	/**
	 * Writes only the group id and account, each only when non-empty. The avatar is ignored here
	 * and written only by toContentValuesWithAvatar.
	 */
	public static ContentValues toContentValues(GroupMemberInfo item){
		ContentValues values = new ContentValues();
		if (StringUtils.isNotEmpty(item.getGroupId()))
			values.put("groupid", item.getGroupId());
		if (StringUtils.isNotEmpty(item.getImAccount()))
			values.put("imaccount", item.getImAccount());
		return values;
	}
	
	public static GroupMemberInfo fromCursor(Cursor cursor){
		GroupMemberInfo resultItem = new GroupMemberInfo();
			resultItem.setGroupId(cursor
					.getString(cursor.getColumnIndex("groupid")));
			resultItem.setImAccount(cursor.getString(cursor
					.getColumnIndex("imaccount")));
		return resultItem;
	}
	
	//根据ecgroupmember返回
	public static GroupMemberInfo fromGroupMember(ECGroupMember member,String groupId) {
		GroupMemberInfo item = new GroupMemberInfo();
		
		item.setGroupId(groupId);
		LogUtil.log("nihaoya转换",member.getVoipAccount());
		item.setImAccount(member.getVoipAccount());
		return item;
	}
	
	/**
	 * Gives the same result as ofGroupAndAccount, with the arguments in the opposite order, so
	 * check which order a call site passes.
	 */
	public static GroupMemberInfo ofAccountAndGroup(String account,String groupId) {
		GroupMemberInfo item = new GroupMemberInfo();
		
		item.setGroupId(groupId);
		item.setImAccount(account);
		return item;
	}
	
	/**
	 * PNG is lossless, so the quality argument 100 has no effect. The bytes go into the bitmap
	 * column only when an avatar is set.
	 */
	public static ContentValues toContentValuesWithAvatar(GroupMemberInfo item){
		ContentValues values = new ContentValues();
		if (StringUtils.isNotEmpty(item.getGroupId()))
			values.put("groupid", item.getGroupId());
		if (StringUtils.isNotEmpty(item.getImAccount()))
			values.put("imaccount", item.getImAccount());
		if (null != item.avatar) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			item.avatar.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bitmapByte = baos.toByteArray();
			
			values.put("bitmap", bitmapByte);
		}
		
		return values;
	}
	
	/**
	 * The blob is read from column index 3 by position, not by name, so the query must place the
	 * bitmap fourth. A null blob makes this return null instead of a member, so callers must check
	 * for null.
	 */
	public static GroupMemberInfo fromCursorWithAvatar(Cursor cursor){
		GroupMemberInfo resultItem = new GroupMemberInfo();
	
		resultItem.setGroupId(cursor
					.getString(cursor.getColumnIndex("groupid")));
		resultItem.setImAccount(cursor.getString(cursor
						.getColumnIndex("imaccount")));
		byte[] bitmapByte = cursor.getBlob(3);
		
		if (null != bitmapByte) {
			resultItem.avatar = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
		}else{
			return null;
		}
		
		return resultItem;
	}
		
	public static GroupMemberInfo ofGroupAndAccount(String groupId,String account) {
		GroupMemberInfo item = new GroupMemberInfo();
		item.setGroupId(groupId);
		item.setImAccount(account);
		return item;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getImAccount() {
		return imAccount;
	}

	public void setImAccount(String imAccount) {
		this.imAccount = imAccount;
	}
}
