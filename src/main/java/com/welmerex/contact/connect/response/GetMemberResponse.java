/*
 * Fills a member-list reply from a DataReader in one of two ways. If the reader holds a path under
 * "mapps.contact.member.get" that names a non-empty file, the file is streamed as one JSON object
 * and each known key is read, with the "member_list" entries parsed one by one into
 * EnterDetailInfo. Otherwise the values are read straight from the reader, split on whether "code"
 * equals "1". Any exception sets code to null and stores the exception text as message, so callers
 * see a failed reply. parseReader returns this, and the getters only expose what it set.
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

public class GetMemberResponse extends FhContactResponse {
	private static final long serialVersionUID = 8944888654436656466L;
	
	/**
	 * The three version counters start at zero, so on the file path a reply that leaves out one of
	 * these keys still reads as 0 rather than null.
	 */
	public Long new_version = new Long(0);
	public Long update_version = new Long(0);
	public Long delete_version = new Long(0);
	private List allMemberData;
	public String has_more;
	private Long total;
	private String solution;
	private String message;
	public List getAllMemberData() {
		return allMemberData;
	}
	public String getMessage() {
		return message;
	}
	public String getSolution() {
		return solution;
	}
	public Long getTotal() {
		return total;
	}
	@SuppressLint("NewApi")
	public GetMemberResponse parseReader(DataReader dataReader){
		if(dataReader != null){			
			try {
				String memberPath = (String)dataReader.getValue("mapps.contact.member.get");
				// A null path becomes "" because new File(null) would throw; with "" the existence
				// test fails and the reader-based branch is used instead.
				if(memberPath == null)memberPath = "";
			    File memberFile = new File(memberPath);	
				// The file must both exist and have a length above zero, so an empty file also
				// falls back to the reader values.
				if(memberFile.exists()  && memberFile.length()>0){
					JsonReader jsonReader = new JsonReader(new FileReader(memberFile)); 
					try {
					jsonReader.beginObject();
					while (jsonReader.hasNext()) {
						String name = jsonReader.nextName();
						// Either key name fills message; if both appear in the file, the one that
						// comes later wins.
						if ("message".equalsIgnoreCase(name) || "error_message".equalsIgnoreCase(name)) {
							message = jsonReader.nextString();
						}else if ("code".equalsIgnoreCase(name)) {
							code = jsonReader.nextString();
						}else if ("new_version".equalsIgnoreCase(name)) {
							new_version = jsonReader.nextLong();
						}else if ("update_version".equalsIgnoreCase(name)) {
							update_version = jsonReader.nextLong();
						}else if ("delete_version".equalsIgnoreCase(name)) {
							delete_version = jsonReader.nextLong();
						}else if ("has_more".equalsIgnoreCase(name)) {
							has_more = jsonReader.nextString();
						}else if ("total".equalsIgnoreCase(name)) {
							total = jsonReader.nextLong();
						}else if ("solution".equalsIgnoreCase(name)) {
							solution = jsonReader.nextString();
						}else if("member_list" .equalsIgnoreCase(name)){
							// A fresh list is made each time "member_list" is seen, so a repeated
							// key replaces the earlier entries rather than adding to them. Each
							// EnterDetailInfo.parseReader call reads one array element, which is
							// what lets hasNext end the loop at the end of the array.
							allMemberData = new ArrayList();
							jsonReader.beginArray();
							while (jsonReader.hasNext()) {
								EnterDetailInfo detailInfo = new EnterDetailInfo();
								detailInfo.parseReader(jsonReader);
								allMemberData.add(detailInfo);
							}
							jsonReader.endArray();
						}else{
							// skipValue drops the whole value, nested objects and arrays included,
							// which keeps the stream aligned on the next key; the skipped name is
							// logged.
							jsonReader.skipValue();
							Log.debugMessagePush("GetMemberResponse.parseReader():  json skipValue == "+name);
						}
					}
					jsonReader.endObject();
					} finally {
						jsonReader.close();
					}
				}else {
					code = (String) dataReader.getValue("code");
					// Any code other than "1", null included, counts as an error. Only solution
					// and message are read then, and message falls back to "error_message" when
					// "message" yields null.
					if(! "1" .equalsIgnoreCase(code)){
						solution = (String) dataReader.getValue("solution");
						message = (String) dataReader.getValue("message");
						if(message == null)message = (String) dataReader.getValue("error_message");						
					}else{
						// These casts expect the reader to already hold Long and String values; a
						// value of another type throws ClassCastException, which the catch turns
						// into a failed reply.
						new_version = (Long)dataReader.getValue("new_version");
						update_version = (Long)dataReader.getValue("update_version");
						delete_version = (Long) dataReader.getValue("delete_version");
						has_more = (String) dataReader.getValue("has_more");
						total = (Long) dataReader.getValue("total");
						allMemberData = dataReader.getList("member_list", "member", EnterDetailInfo.class);
					}
				}
			} catch (Exception e) {
				code = null;
				message = e.getMessage();
				// Errors are logged and the reply counts as failed, so fields set before the failure
				// are not taken as a whole answer.
				Log.debugMessagePush("GetMemberResponse.parseReader(): "+e.getMessage());	
			}
		}
		return this;
	}
}
