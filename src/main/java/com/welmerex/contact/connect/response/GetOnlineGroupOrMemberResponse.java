/*
 * Builds a group-or-member listing from a DataReader by one of two routes. If the reader names a
 * non-empty JSON file under "mapps.contact.online.get", the file is streamed with JsonReader: each
 * "list" element becomes a GroupOrMemberData and each "groups" element a MyDepartmentGroupData.
 * Otherwise the reader's own values are read, and the lists are filled only when "code" is "1".
 * Either route then joins the groups' ids, full ids and names into comma-separated strings. Any
 * exception is caught, leaving code null and the exception text in message.
 */
package com.welmerex.contact.connect.response;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.JsonReader;

import com.welmerex.contact.connect.ApiConfig;
import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetOnlineGroupOrMemberResponse extends FhContactResponse {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8162346329828729252L;
	
	/**
	 * Replaced rather than appended to by a parse; stays an empty list if no list is read or the
	 * code is not "1".
	 */
	private List allGroupData = new ArrayList();
	/**
	 * Holds MyDepartmentGroupData items only so the three joined strings below can be built;
	 * nothing returns it.
	 */
	private List myGroups = new ArrayList();
	
	private String message;
	/**
	 * Comma-joined group ids in the order of the groups array, e.g. ids "7" and "9" give "7,9";
	 * stays "" when there are no groups.
	 */
	public String groupId ="";
	/**
	 * Unlike groupId and groupname this starts as null and stays null when no groups are parsed;
	 * it is reset to "" before joining so the first id is not prefixed with "null".
	 */
	public String groupfullid;
	
	public String groupname ="";
	
	public List getAllGroupOrMemberData() {
		return allGroupData;
	}

	public String getMessage() {
		return message;
	}

	@SuppressLint("NewApi")
	public GetOnlineGroupOrMemberResponse parseReader(DataReader dataReader) {
		if(dataReader != null){
			try{
				// path of a JSON file holding the response, if it was stored on disk
				String jsonDataPath = (String)dataReader.getValue("mapps.contact.online.get");
				// new File(null) would throw NullPointerException, so a missing path becomes ""
				// and falls to the in-memory branch.
				if (jsonDataPath == null) {
					jsonDataPath="";
				}
					File file = new File(jsonDataPath);
					// A zero-length file also takes the in-memory branch, since an empty stream
					// holds no object to read.
					if(file.exists() && file.length() > 0){
					JsonReader reader = new JsonReader(new FileReader(file));
					try {
					// In this route the lists are filled whatever the code value is, unlike the
					// in-memory route, which requires "1".
					reader.beginObject();
					while (reader.hasNext()) {
						String tagName = reader.nextName();
						if("message".equalsIgnoreCase(tagName)
								|| "error_message".equalsIgnoreCase(tagName)){//错误错误信息
							message = reader.nextString();
						}else if("code".equalsIgnoreCase(tagName)){//返回码
							code = reader.nextString();
						}else if("list".equalsIgnoreCase(tagName)){
							// A fresh list for each "list" key, so if the key appeared twice only
							// the last array would be kept.
							allGroupData = new ArrayList();
							reader.beginArray();
							while (reader.hasNext()) {
								GroupOrMemberData item = new GroupOrMemberData();
								// Each call consumes exactly one object, leaving the reader on the
								// next element or the array's end.
								item.parseReader(reader);
								allGroupData.add(item);
							}
							reader.endArray();
						}else if ("groups".equalsIgnoreCase(tagName)) {
							myGroups = new ArrayList();
							reader.beginArray();
							while (reader.hasNext()) {
								GetMyDepartmentResponse.MyDepartmentGroupData item;
								try {
									item = new GetMyDepartmentResponse.MyDepartmentGroupData();
									item.parseReader(reader);
									myGroups.add(item);
								} catch (Exception e) {
									Log.debugMessagePush("MyGroupData.parseReader(): " + e.getMessage());
									// Rethrown after logging so the outer catch records the
									// failure in code and message.
									throw e;
								}
							}
							if (myGroups != null && myGroups.size() > 0) {
								// Reset before joining so strings from an earlier parse are not
								// appended to and groupfullid's initial null is not concatenated.
								groupId="";
								groupfullid="";
								groupname="";
								for (int i = 0; i < myGroups.size(); i++) {
									groupId+=((GetMyDepartmentResponse.MyDepartmentGroupData) myGroups.get(i)).groupid;
									groupfullid+=((GetMyDepartmentResponse.MyDepartmentGroupData) myGroups.get(i)).groupfullid;
									groupname+=((GetMyDepartmentResponse.MyDepartmentGroupData) myGroups.get(i)).groupname;
									// The comma goes between items only, never after the last one.
									if(i < (myGroups.size() - 1)) {
										groupId+=",";
										groupfullid+=",";
										groupname+=",";
									}
								}
							}
							reader.endArray();
						}else{
							// Unknown keys must be skipped, or the next nextName call would land
							// on a value and throw.
							reader.skipValue();
						}
					}
					reader.endObject();
					} finally {
						// Closing the JsonReader also closes the FileReader under it, whether
						// parsing succeeded or threw.
						reader.close();
					}
				}else{
					//状态
					code = (String)dataReader.getValue("code");
					// Any code other than "1", including a missing one, is treated as failure and
					// only the message is read.
					if(!"1".equalsIgnoreCase(code)){
						message = (String)dataReader.getValue("message");
						if(message == null){
							// message takes precedence; error_message is read only when message is
							// null.
							message = (String)dataReader.getValue("error_message");
						}
					}else{
						allGroupData = dataReader.getList("list", "groupormember", GroupOrMemberData.class);
						myGroups = dataReader.getList("groups", "group", GetMyDepartmentResponse.MyDepartmentGroupData.class);
						// Same joining as in the file route, e.g. names "A" and "B" give "A,B".
						if (myGroups != null && myGroups.size() > 0) {
							groupId="";
							groupfullid="";
							groupname="";
							for (int i = 0; i < myGroups.size(); i++) {
								groupId+=((GetMyDepartmentResponse.MyDepartmentGroupData) myGroups.get(i)).groupid;
								groupfullid+=((GetMyDepartmentResponse.MyDepartmentGroupData) myGroups.get(i)).groupfullid;
								groupname+=((GetMyDepartmentResponse.MyDepartmentGroupData) myGroups.get(i)).groupname;
								if(i < (myGroups.size() - 1)) {
									groupId+=",";
									groupfullid+=",";
									groupname+=",";
								}
								
							}
						}
					}
				}
			}catch (Exception e) {
				// A null code marks a parse failure, as distinct from an error code sent in the
				// response.
				code = null;
				message = e.getMessage();
				Log.debugMessagePush("GetOnlineGroupOrMemberResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}

	/**
	 * One element of the "list" array; one overload fills it from a streamed JsonReader, the other
	 * from a DataReader.
	 */
	public static final class GroupOrMemberData {
		
		/** 当前群组的所有人员数量 */
		public String memberCountAll = "";
		
		/** 联系人id */
		public String contactid;
		
		/** 联系人类型 */
		public String type;
		
		/** 联系人名称 */
		public String displayname;
		
		/** 拼音 */
		public String jianpin;
		
		/**头像 */
		public String photo;
		
		public String username ;
		
		/** im号 */
		public String im_account;
		
		@SuppressLint("NewApi")
		public GroupOrMemberData parseReader(JsonReader reader) throws IOException{
			if(reader != null){
				reader.beginObject();
				while (reader.hasNext()) {
					String tagName = reader.nextName();
					if(tagName.equalsIgnoreCase("contactid")){
						contactid = reader.nextString();
					}else if(tagName.equalsIgnoreCase("type")){
						type = reader.nextString();
					}else if(tagName.equalsIgnoreCase("display_name")){
						displayname = reader.nextString();
					}else if(tagName.equalsIgnoreCase("jianpin")){
						jianpin = reader.nextString();
					}else if(tagName.equalsIgnoreCase("username")){
						username = reader.nextString();
					}else if(tagName.equalsIgnoreCase("photo")){
						photo = reader.nextString();
						// An empty or missing photo stays as read, with no files URL added.
						if (!TextUtils.isEmpty(photo)) {
							// full URL of the thumbnail ("_min") variant
							// "_min" goes before the last '.', e.g. "a/b.c.jpg" becomes filesUrl +
							// "a/b.c_min.jpg"; a path with no '.' keeps its full-size URL.
							int dot = photo.lastIndexOf(".");
							photo = ApiConfig.filesUrl + (dot < 0 ? photo : photo.substring(0, dot)
									+ "_min" + photo.substring(dot));
						}
						
					}else if(tagName.equalsIgnoreCase("im_account")){
						im_account = reader.nextString();
					}else{
						reader.skipValue();
					}
				}
				reader.endObject();
			}
			return this;
		}
		
		/**
		 * Fields guarded by containsKey keep their current value when the key is absent; the
		 * others are assigned whatever getValue returns.
		 */
		public GroupOrMemberData parseReader(DataReader reader){
			if(reader != null){
				contactid = (String)reader.getValue("contactid");
				type = (String)reader.getValue("type");
				if(reader.containsKey("display_name"))
					displayname = (String)reader.getValue("display_name");
				if(reader.containsKey("jianpin"))
					jianpin = (String)reader.getValue("jianpin");
				photo = (String)reader.getValue("photo");
				if (!TextUtils.isEmpty(photo)) {
					// full URL of the thumbnail ("_min") variant
					int dot = photo.lastIndexOf(".");
					photo = ApiConfig.filesUrl + (dot < 0 ? photo : photo.substring(0, dot)
							+ "_min" + photo.substring(dot));
				}
				im_account = (String)reader.getValue("im_account");
				if(reader.containsKey("username"))
					username = (String)reader.getValue("username");
			}
			return this;
		}
	}
}
