/*
 * Builds a list of IM member entries from a DataReader. A non-empty JSON file named under
 * "mapps.contact.online.immember" is streamed and each "list" element parsed into a
 * SimpleIMMemberData. Otherwise the reader's own "list" is read, and only when "code" is "1". Each
 * entry keeps the stored photo path in bigphoto and a full thumbnail URL in photo. Failures are
 * caught, leaving code null and the exception text in message.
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

public class GetOnlineImMemberResponse extends FhContactResponse {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8162346329828739252L;
	
	/**
	 * Stays an empty list when parsing fails before the list is read or the code is not "1".
	 */
	private List allMemberData = new ArrayList();
	
	private String message;
	
	public List getAllMembersData() {
		return allMemberData;
	}

	public String getMessage() {
		return message;
	}

	@SuppressLint("NewApi")
	public GetOnlineImMemberResponse parseReader(DataReader dataReader) {
		if(dataReader != null){
			try{
				// path of a JSON file holding the response, if it was stored on disk
				String jsonDataPath = (String)dataReader.getValue("mapps.contact.online.immember");
				// Keeps null away from new File; an empty path or an empty file sends control to
				// the in-memory branch.
				if (jsonDataPath == null) {
					jsonDataPath="";
				}
					File file = new File(jsonDataPath);
					if(file.exists() && file.length() > 0){
					JsonReader reader = new JsonReader(new FileReader(file));
					try {
					// This route fills the list regardless of the code value it reads.
					reader.beginObject();
					while (reader.hasNext()) {
						String tagName = reader.nextName();
						if("message".equalsIgnoreCase(tagName)
								|| "error_message".equalsIgnoreCase(tagName)){//错误错误信息
							message = reader.nextString();
						}else if("code".equalsIgnoreCase(tagName)){//返回码
							code = reader.nextString();
						}else if("list".equalsIgnoreCase(tagName)){
							allMemberData = new ArrayList();
							reader.beginArray();
							// Each item consumes one object, so the loop ends at the array's
							// closing bracket.
							while (reader.hasNext()) {
								SimpleIMMemberData item = new SimpleIMMemberData();
								item.parseReader(reader);
								allMemberData.add(item);
							}
							reader.endArray();
						}else{
							// Skipping unknown values keeps the reader aligned on the next name.
							reader.skipValue();
						}
					}
					reader.endObject();
					} finally {
					// Also closes the underlying FileReader, on success or failure.
					reader.close();
					}
				}else{
					//状态
					code = (String)dataReader.getValue("code");
					// A missing code counts as failure as well.
					if(!"1".equalsIgnoreCase(code)){
						message = (String)dataReader.getValue("message");
						if(message == null){
							message = (String)dataReader.getValue("error_message");
						}
					}else{
						allMemberData = dataReader.getList("list", "member", SimpleIMMemberData.class);
					}
				}
			}catch (Exception e) {
				// A null code is how callers tell a parse failure from an error code in the
				// response.
				code = null;
				message = e.getMessage();
				Log.debugMessagePush("GetOnlineSearchResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}

	/**
	 * One IM member; photo and bigphoto start as "" so an entry read from JSON without a photo key
	 * holds empty strings rather than null.
	 */
	public static final class SimpleIMMemberData {
		
		public String member_id;
		
		public String sub_accountid;
		
		public String displayname;
		
		/** im号 */
		public String im_account;
		
		public String username;
		
		public String full_name;

		public String jianpin;
		
		public String photo;
		
		public String bigphoto;
		
		
		public SimpleIMMemberData(){
			photo = "";
			bigphoto = "";
		}
		@SuppressLint("NewApi")
		public SimpleIMMemberData parseReader(JsonReader reader) throws IOException{
			if(reader != null){
				reader.beginObject();
				while (reader.hasNext()) {
					String tagName = reader.nextName();
					if(tagName.equalsIgnoreCase("im_account")){
						im_account = reader.nextString();
					}else if(tagName.equalsIgnoreCase("username")){
						username = reader.nextString();
					}else if(tagName.equalsIgnoreCase("display_name")){
						displayname = reader.nextString();
					}else if(tagName.equalsIgnoreCase("jianpin")){
						jianpin = reader.nextString();
					}else if(tagName.equalsIgnoreCase("member_id")){
						member_id = reader.nextString();
					}else if(tagName.equalsIgnoreCase("full_name")){
						full_name = reader.nextString();
					}else if(tagName.equalsIgnoreCase("sub_accountid")){
						sub_accountid = reader.nextString();
					}else if(tagName.equalsIgnoreCase("photo")){
						photo = reader.nextString();
						// bigphoto keeps the path exactly as sent, without the files URL or the
						// "_min" suffix.
						bigphoto = photo;
						// The dot search runs on the joined URL, and only a dot at or past
						// filesUrl.length() counts, so a dot inside filesUrl is never taken for
						// the extension.
						if (!TextUtils.isEmpty(photo)) {
							// full URL of the thumbnail ("_min") variant
							photo = ApiConfig.filesUrl + photo;
							// "_min" goes before the last '.', e.g. "p/x.png" becomes filesUrl +
							// "p/x_min.png"; a path with no '.' keeps its full-size URL.
							if (photo.lastIndexOf(".") >= ApiConfig.filesUrl.length())
								photo = photo.substring(0, photo.lastIndexOf("."))
										+ "_min" + photo.substring(photo.lastIndexOf("."));
						}
						
					}else{
						reader.skipValue();
					}
				}
				reader.endObject();
			}
			return this;
		}
		
		/**
		 * Unlike the JsonReader overload, im_account, username and photo are assigned even when
		 * absent; the other fields change only when their key is present.
		 */
		public SimpleIMMemberData parseReader(DataReader reader){
			if(reader != null){
				im_account = (String)reader.getValue("im_account");
				username = (String)reader.getValue("username");
				if(reader.containsKey("display_name"))
					displayname= (String)reader.getValue("display_name");
				if(reader.containsKey("jianpin"))
					jianpin = (String)reader.getValue("jianpin");
				if(reader.containsKey("member_id"))
					member_id= (String)reader.getValue("member_id");
				if(reader.containsKey("sub_accountid"))
					sub_accountid= (String)reader.getValue("sub_accountid");
				if(reader.containsKey("full_name"))
					full_name= (String)reader.getValue("full_name");
				photo = (String)reader.getValue("photo");
				bigphoto = photo;
				if (!TextUtils.isEmpty(photo)) {
					// full URL of the thumbnail ("_min") variant
					photo = ApiConfig.filesUrl + photo;
					// Same rule as the JsonReader overload: "p/x.png" becomes filesUrl +
					// "p/x_min.png", and a path with no '.' stays filesUrl + path.
					if (photo.lastIndexOf(".") >= ApiConfig.filesUrl.length())
						photo = photo.substring(0, photo.lastIndexOf("."))
								+ "_min" + photo.substring(photo.lastIndexOf("."));
				}
				
			}
			return this;
		}
	}
}
