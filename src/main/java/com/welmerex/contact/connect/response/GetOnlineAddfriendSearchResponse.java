/*
 * Parses the add-friend search reply into a list of EnterDetailInfo. If the path stored under
 * "mapps.contact.online.addfriendsearch" names a non-empty file, the file is streamed as a JSON
 * object whose "list" array holds the results. Otherwise the values come from the DataReader,
 * branching on whether "code" equals "1". On failure, code becomes null and the list is reset to
 * empty.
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

public class GetOnlineAddfriendSearchResponse extends FhContactResponse {
	
	private static final long serialVersionUID = -8162346329828739252L;
    
	/**
	 * The list starts empty, so on the file path getAllMembersData returns a list rather than null
	 * when the reply has no "list" key; on the reader path the result of getList replaces it.
	 */
	private List allMemberData = new ArrayList();
	private String message;	
	
	
	public List getAllMembersData(){
		return allMemberData;
		
	}
	
	public String getMessage() {
		return message;
	}
	
	@SuppressLint("NewApi")
	public GetOnlineAddfriendSearchResponse parseReader(DataReader dataReader){
		if(dataReader!=null){			
			try {
				String onlinesearchPath = (String)dataReader.getValue("mapps.contact.online.addfriendsearch");
				if(onlinesearchPath == null)onlinesearchPath = "";
			    File onlinesearchFile = new File(onlinesearchPath);	
				// Both conditions must hold; a missing or zero-length file sends parsing to the
				// reader values.
				if(onlinesearchFile.exists()  && onlinesearchFile.length()>0){
					JsonReader jsonReader = new JsonReader(new FileReader(onlinesearchFile));
					try {
					jsonReader.beginObject();
					while (jsonReader.hasNext()) {
						String name = jsonReader.nextName();
						if ("message".equalsIgnoreCase(name) || "error_message".equalsIgnoreCase(name)) {
							message = jsonReader.nextString();
						}else if ("code".equalsIgnoreCase(name)) {
							code = jsonReader.nextString();
						}else if ("list".equalsIgnoreCase(name)) {
							// A fresh list is made for each "list" key, and each
							// EnterDetailInfo.parseReader call reads one array element until
							// hasNext reports the end.
							allMemberData = new ArrayList();
							jsonReader.beginArray();
							while (jsonReader.hasNext()) {
								EnterDetailInfo detailInfo = new EnterDetailInfo();
								detailInfo.parseReader(jsonReader);
								allMemberData.add(detailInfo);
							}
							jsonReader.endArray();
						}else{
							// Unknown keys are skipped whole so the stream stays aligned; unlike
							// the other keys they leave no trace.
							jsonReader.skipValue();
						}
					}
					jsonReader.endObject();
					} finally {
						jsonReader.close();
					}
				}else {
					code = (String) dataReader.getValue("code");
					// A null or non-"1" code counts as an error; message then falls back to
					// "error_message" when "message" yields null.
					if(! "1" .equalsIgnoreCase(code)){
						message = (String) dataReader.getValue("message");
						if(message == null)message = (String) dataReader.getValue("error_message");						
					}else{
						this.allMemberData = dataReader.getList("list", "member", EnterDetailInfo.class);
					}
				}
			} catch (Exception e) {
				Log.debugMessagePush("GetOnlineAddfriendSearchResponse.parseReader(): "+e.getMessage());	
				code = null;
				// Results read before the exception are dropped so callers get an empty list.
				// message is not updated here and keeps whatever was read before the failure.
				allMemberData = new ArrayList();
			}
		}
		return this;
	}
	

}
