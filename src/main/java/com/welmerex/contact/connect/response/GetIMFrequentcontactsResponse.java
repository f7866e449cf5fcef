/*
 * Turns the reply listing recently contacted members into a status plus a list of
 * IMFrequentcontactData entries. parseReader reads code first. Code "1" loads the "memberList"
 * list with "member" items through DataReader.getList, while any other code fills solution and
 * message instead. Each entry can be built from a streaming JsonReader or from a DataReader map.
 */
package com.welmerex.contact.connect.response;

import android.annotation.SuppressLint;
import android.util.JsonReader;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

import java.io.IOException;
import java.util.List;

/**
 * 获取最近联系人的返回结果
 */
public class GetIMFrequentcontactsResponse extends FhContactResponse {

	private static final long serialVersionUID = 8944888654436656467L;
	
	private List allIMFrequentcontactData;
	
	private Long total;
	
	private String solution;
	
	private String message;

	public List getAllIMFrequentcontactData() {
		return allIMFrequentcontactData;
	}

	public Long getTotal() {
		return total;
	}

	public String getSolution() {
		return solution;
	}

	public String getMessage() {
		return message;
	}

	public GetIMFrequentcontactsResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				this.code = (String) reader.getValue("code");
				// The comparison ignores case and treats null as failure; message falls back to
				// "error_message" when "message" is null.
				if (!"1".equalsIgnoreCase(this.code)) {
					this.solution = (String) reader.getValue("solution");
					this.message = (String) reader.getValue("message");
					if (this.message == null) {
						this.message = (String) reader
								.getValue("error_message");
					}
				} else {
					this.allIMFrequentcontactData = reader.getList("memberList", "member", IMFrequentcontactData.class);
				}
			} catch (Exception e) {
				// A failed parse is marked by code null, with the exception text as message.
				this.code = null;
				this.message = e.getMessage();
				Log.debugMessagePush("GetIMFrequentcontactsResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
	
	public static final class IMFrequentcontactData {
		
		public String member_id;
		
		public String display_name;
		
		public String jianpin;
		
		public String photo;
		
		public String bigphoto;
		
		public String full_name;

		/**
		 * Consumes one JSON object, storing five known keys by case-insensitive match and skipping
		 * every other value, so the reader ends just past the object.
		 */
		@SuppressLint("NewApi")
		public IMFrequentcontactData parseReader(JsonReader jReader)
                throws IOException {
			if (jReader != null) {
				jReader.beginObject();
				while(jReader.hasNext()) {
					String keyString = jReader.nextName();
					if(keyString.equalsIgnoreCase("member_id")) {
						this.member_id = jReader.nextString();
					}else if(keyString.equalsIgnoreCase("display_name")) {
						this.display_name = jReader.nextString();
					}else if(keyString.equalsIgnoreCase("jianpin")) {
						this.jianpin = jReader.nextString();
					}else if(keyString.equalsIgnoreCase("photo")) {
						this.photo = jReader.nextString();
					}else if(keyString.equalsIgnoreCase("full_name")) {
						this.full_name = jReader.nextString();
					}else {
						jReader.skipValue();
					}	
				}
				jReader.endObject();
			}
			return this;
		}
        
		/**
		 * member_id is always overwritten; the four optional fields are assigned only when their
		 * key exists, so otherwise they keep any earlier value.
		 */
		public IMFrequentcontactData parseReader(DataReader reader) {
			if(reader != null) {
				this.member_id = (String) reader.getValue("member_id");
				if (reader.containsKey("display_name"))
					this.display_name = (String) reader.getValue("display_name");
				if (reader.containsKey("jianpin"))
					this.jianpin = (String) reader.getValue("jianpin");
				if (reader.containsKey("photo"))
					this.photo = (String) reader.getValue("photo");
				if (reader.containsKey("full_name"))
					this.full_name = (String) reader.getValue("full_name");
			}
			return this;
		}
		
	}

}
