/*
 * Builds a friend-list reply that holds three lists of FriendInfo (new, not yet handled, and
 * deleted) plus a timestamp. If the path stored under "mapps.contact.myfriend.get" names an
 * existing, non-empty file, parseReader streams that JSON file; otherwise it reads values directly
 * from the DataReader, branching on whether "code" equals "1". The two paths shape deletions
 * differently. The file carries full FriendInfo objects under "deletelist", while the reader
 * carries a comma-separated "friendid" string that is split into FriendInfo entries holding only
 * the id. A failure sets code to null and stores the exception text.
 */
package com.welmerex.contact.connect.response;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.JsonReader;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetMyFriendResponse extends FhContactResponse {
	private static final long serialVersionUID = -8162346329829739252L;
	
	private String message;
	public List undeallist;
	/**
	 * On the file path a list stays null when its key is missing, so callers must check each list
	 * for null before using it.
	 */
	public List new_list;
	public List delete_list;
	public String timestamp;
	
	public String getMessage() {
		return message;
	}
	@SuppressLint("NewApi")
	public GetMyFriendResponse parseReader(DataReader dataReader){
		if(dataReader != null){			
			try {
				String myFriendPath = (String)dataReader.getValue("mapps.contact.myfriend.get");
				// A null path becomes "" so the File test fails without throwing and the reader
				// path is used.
				if(myFriendPath == null)myFriendPath = "";
			    File myFriendFile = new File(myFriendPath);	
				if(myFriendFile.exists()  && myFriendFile.length()>0){
					JsonReader jsonReader = new JsonReader(new FileReader(myFriendFile)); 
					try {
					jsonReader.beginObject();
					while (jsonReader.hasNext()) {
						String name = jsonReader.nextName();
						if ("message".equalsIgnoreCase(name) || "error_message".equalsIgnoreCase(name)) {
							message = jsonReader.nextString();
						}else if ("code".equalsIgnoreCase(name)) {
							code = jsonReader.nextString();
						}else if ("timestamp".equalsIgnoreCase(name)) {
							timestamp = jsonReader.nextString();
						}else if ("newlist".equalsIgnoreCase(name)) {
							new_list = new ArrayList();
							jsonReader.beginArray();
							while (jsonReader.hasNext()) {
								FriendInfo detailInfo = new FriendInfo();
								detailInfo.parseReader(jsonReader);
								new_list.add(detailInfo);
							}
							jsonReader.endArray();
						}else if ("undeallist".equalsIgnoreCase(name)) {
							undeallist = new ArrayList();
							jsonReader.beginArray();
							while (jsonReader.hasNext()) {
								FriendInfo detailInfo = new FriendInfo();
								detailInfo.parseReader(jsonReader);
								undeallist.add(detailInfo);
							}
							jsonReader.endArray();
						}else if ("deletelist".equalsIgnoreCase(name)) {
							delete_list = new ArrayList();
							jsonReader.beginArray();
							while (jsonReader.hasNext()) {
								FriendInfo detailInfo = new FriendInfo();
								detailInfo.parseReader(jsonReader);
								delete_list.add(detailInfo);
							}
							jsonReader.endArray();
						}else{
							jsonReader.skipValue();
							Log.debugMessagePush("GetMyFriendResponse.parseReader():json skipValue == "+name);
						}
					}
					jsonReader.endObject();
					} finally {
						jsonReader.close();
					}
				}else {
					code = (String) dataReader.getValue("code");
					if(! "1" .equalsIgnoreCase(code)){
						message = (String) dataReader.getValue("message");
						if(message == null)message = (String) dataReader.getValue("error_message");						
					}else{
						// String.valueOf turns a missing timestamp into the text "null" rather
						// than a null reference, and turns a numeric value into its decimal text.
						this.timestamp = String.valueOf(dataReader.getValue("timestamp"));
						this.new_list = dataReader.getList("newlist", "friend", FriendInfo.class);
						this.undeallist = dataReader.getList("undeallist", "friend", FriendInfo.class);
						// On this path deletions arrive as a map whose "friendid" value joins the
						// ids with commas, e.g. "a,b,c" gives three FriendInfo entries that have
						// only friendid set.
						HashMap map = (HashMap)dataReader.getValue("deletelist");
						if(map != null){
							String ids = (String)map.get("friendid");
							// An empty or null id string leaves delete_list null, because the list
							// is only created when the first id is added. String.split drops
							// trailing empty strings, so "a,b," gives two entries.
							if(!TextUtils.isEmpty(ids)){
								String[] idArray = ids.split(",");
								for(String value:idArray){
									FriendInfo info = new FriendInfo();
									info.friendid = value;
									if(this.delete_list==null){
										this.delete_list = new ArrayList();
									}
									this.delete_list.add(info);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				code = null;
				message = e.getMessage();
				Log.debugMessagePush("GetMyFriendResponse.parseReader(): "+e.getMessage());	
			}
		}
		return this;
	}

	/**
	 * Describes one friend relation between a requesting side (the req fields) and an accepting
	 * side (the acc fields). It can be filled from a streaming JSON object or from a DataReader.
	 * Neither parser touches isdeal or isonline, so both keep their defaults after parsing.
	 */
	public static final class FriendInfo implements Serializable{
		private static final long serialVersionUID = -8162346329829739352L;

		public String isdeal = "0";
		public boolean isonline = false;

		public String friendid;
		public String typeid;
		public String reqloginid;
		public String reqmemberid;
		public String reqname;
		public String reqjianpin;
		public String reqphoto;
		public String accloginid;
		public String accmemberid;
		public String accname;
		public String accjianpin;
		public String accphoto;
		public Long modifiedtime;
		public String reqimaccount;
		public String accimaccount;
		public String reqmsg;
		
		@SuppressLint("NewApi")
		public FriendInfo parseReader(JsonReader reader) throws IOException {
			if (reader != null) {
				reader.beginObject();
				while (reader.hasNext()) {
					String name = reader.nextName();
				  if (name.equalsIgnoreCase("typeid")) {
						this.typeid = reader.nextString();
					}else if (name.equalsIgnoreCase("friendid")) {
						this.friendid = reader.nextString();
					}else if (name.equalsIgnoreCase("reqloginid")) {
						this.reqloginid = reader.nextString();
					}else if (name.equalsIgnoreCase("reqmemberid")) {
						this.reqmemberid = reader.nextString();
					}else if (name.equalsIgnoreCase("reqname")) {
						this.reqname = reader.nextString();
					}else if (name.equalsIgnoreCase("reqjianpin")) {
						this.reqjianpin = reader.nextString();
					}else if (name.equalsIgnoreCase("reqphoto")) {
						this.reqphoto = reader.nextString();
					}else if (name.equalsIgnoreCase("accloginid")) {
						this.accloginid = reader.nextString();
					}else if (name.equalsIgnoreCase("accmemberid")) {
						this.accmemberid = reader.nextString();
					}else if (name.equalsIgnoreCase("accname")) {
						this.accname = reader.nextString();
					}else if (name.equalsIgnoreCase("accjianpin")) {
						this.accjianpin = reader.nextString();
					}else if (name.equalsIgnoreCase("accphoto")) {
						this.accphoto = reader.nextString();
					}else if (name.equalsIgnoreCase("modifiedtime")) {
						this.modifiedtime = reader.nextLong();
					}else if (name.equalsIgnoreCase("accimaccount")) {
						this.accimaccount = reader.nextString();
					}else if (name.equalsIgnoreCase("reqimaccount")) {
						this.reqimaccount = reader.nextString();
					}else if (name.equalsIgnoreCase("reqmsg")) {
						this.reqmsg = reader.nextString();
					}else{
						reader.skipValue();
					}
				}
		    reader.endObject();
			}

			return this;
		}
		
		/**
		 * Copies only the keys the reader contains, so absent keys keep their prior values instead
		 * of being overwritten. A value whose type differs from the cast throws
		 * ClassCastException, which is not caught in this method.
		 */
		public FriendInfo parseReader(DataReader reader){
			
			if(reader==null){
				return this;
			}
			if(reader.containsKey("friendid")){
			    this.friendid = (String )reader.getValue("friendid");
			}
			if(reader.containsKey("typeid")){
			    this.typeid = (String )reader.getValue("typeid");
			}
			if(reader.containsKey("reqloginid")){
			    this.reqloginid = (String )reader.getValue("reqloginid");
			}
			if(reader.containsKey("reqmemberid")){
			    this.reqmemberid = (String )reader.getValue("reqmemberid");
			}
			if(reader.containsKey("reqname")){
			    this.reqname = (String )reader.getValue("reqname");
			}
			if(reader.containsKey("reqjianpin")){
			    this.reqjianpin = (String )reader.getValue("reqjianpin");
			}
			if(reader.containsKey("reqphoto")){
			    this.reqphoto = (String )reader.getValue("reqphoto");
			}
			if(reader.containsKey("accloginid")){
			    this.accloginid = (String )reader.getValue("accloginid");
			}
			if(reader.containsKey("accmemberid")){
			    this.accmemberid = (String )reader.getValue("accmemberid");
			}
			if(reader.containsKey("accname")){
			    this.accname = (String )reader.getValue("accname");
			}
			if(reader.containsKey("accjianpin")){
			    this.accjianpin = (String )reader.getValue("accjianpin");
			}
			if(reader.containsKey("accphoto")){
			    this.accphoto = (String )reader.getValue("accphoto");
			}
			if(reader.containsKey("modifiedtime")){
			    this.modifiedtime = (Long )reader.getValue("modifiedtime");
			}
			if(reader.containsKey("reqmsg")){
			    this.reqmsg = (String )reader.getValue("reqmsg");
			}
			if(reader.containsKey("reqimaccount")){
			    this.reqimaccount = (String )reader.getValue("reqimaccount");
			}
			if(reader.containsKey("accimaccount")){
			    this.accimaccount = (String )reader.getValue("accimaccount");
			}
			return this;
		}
	}

}
