/*
 * Parses a member search result into a list of EnterDetailInfo. A non-empty JSON file whose path
 * is under "mapps.contact.online.search" is streamed, reading message, code and the "list" array
 * in one pass and skipping other keys. Without such a file, the DataReader's own "list" is read,
 * but only when "code" is "1". Any exception is caught, leaving code null and the exception text
 * in message.
 */
package com.welmerex.contact.connect.response;

import android.annotation.SuppressLint;
import android.util.JsonReader;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.pushsdk.utils.Log;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class GetOnlineSearchResponse extends FhContactResponse {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8162346329828739252L;
	
	/**
	 * Remains an empty list when parsing fails or the code is not "1".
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
	public GetOnlineSearchResponse parseReader(DataReader dataReader) {
		if(dataReader != null){
			try{
				// path of a JSON file holding the response, if it was stored on disk
				String jsonDataPath = (String)dataReader.getValue("mapps.contact.online.search");
				// new File(null) would throw, so a missing path becomes "" and the in-memory
				// branch is used.
				if (jsonDataPath == null) {
					jsonDataPath="";
				}
					File file = new File(jsonDataPath);
					if(file.exists() && file.length() > 0){
					JsonReader reader = new JsonReader(new FileReader(file));
					try {
					reader.beginObject();
					while (reader.hasNext()) {
						String tagName = reader.nextName();
						if("message".equalsIgnoreCase(tagName)
								|| "error_message".equalsIgnoreCase(tagName)){//错误错误信息
							message = reader.nextString();
						}else if("code".equalsIgnoreCase(tagName)){//返回码
							code = reader.nextString();
						}else if("list".equalsIgnoreCase(tagName)){
							// The file route fills the list regardless of the code value.
							allMemberData = new ArrayList();
							reader.beginArray();
							while (reader.hasNext()) {
								EnterDetailInfo item = new EnterDetailInfo();
								// Each call consumes one array element, leaving the reader on the
								// next one.
								item.parseReader(reader);
								allMemberData.add(item);
							}
							reader.endArray();
						}else{
							reader.skipValue();
						}
					}
					reader.endObject();
					} finally {
						// Closing the JsonReader closes the FileReader as well.
						reader.close();
					}
				}else{
					//状态
					code = (String)dataReader.getValue("code");
					// Any code other than "1", including none, counts as failure.
					if(!"1".equalsIgnoreCase(code)){
						message = (String)dataReader.getValue("message");
						if(message == null){
							message = (String)dataReader.getValue("error_message");
						}
					}else{
						allMemberData = dataReader.getList("list", "member", EnterDetailInfo.class);
					}
				}
			}catch (Exception e) {
				// A null code signals a parse failure rather than an error code in the response.
				code = null;
				message = e.getMessage();
				Log.debugMessagePush("GetOnlineSearchResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
