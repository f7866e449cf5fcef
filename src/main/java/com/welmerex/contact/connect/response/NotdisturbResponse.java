/*
 * Parses a do-not-disturb query. Code 1 fills a list from memberList/member_id with String
 * elements; any other code, or none, fills solution and message. An exception clears code and
 * keeps its text as the message. IMFrequentcontactData offers JsonReader and DataReader overloads
 * that each read a single member_id, and total has a getter but parseReader never sets it.
 */
package com.welmerex.contact.connect.response;

import android.annotation.SuppressLint;
import android.util.JsonReader;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

import java.io.IOException;
import java.util.List;

public class NotdisturbResponse extends FhContactResponse {

	private static final long serialVersionUID = 8944888654436656467L;
	private List allIMFrequentcontactData;
	private String solution;// 情况
	private String message;// 信息
	private Long total;// 记录
	
    /**
     * Both getters return the same list, which is null unless the success branch ran.
     */
    public List getAllIMFrequentcontactData(){
    	return allIMFrequentcontactData;
    }
	public List getAllMemberData() {
		return allIMFrequentcontactData;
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

    public NotdisturbResponse parseReader(DataReader reader) {
        if (reader != null) {
            try {
                this.code = (String)reader.getValue("code");
                if(!"1".equalsIgnoreCase(code)){
                	this.solution = (String)reader.getValue("solution");
                	this.message = (String)reader.getValue("message");
                	if(this.message == null){
                		this.message = (String)reader.getValue("error_message");
                	}
                } else {
                	allIMFrequentcontactData = reader.getList("memberList", "member_id",
                			String.class);
                }
            } catch (Exception e) {
            	this.code = null;
            	this.message = e.getMessage();
            	Log.debugMessagePush("GetMemberResponse.parseReader(): " + e.getMessage());
            }
        }

        return this;
    }

	public static final class IMFrequentcontactData {
		public String member_id;

		@SuppressLint("NewApi")
		public IMFrequentcontactData parseReader(JsonReader reader)
				throws IOException {
			if (reader == null) {
				return this;
			}
			reader.beginObject();
			// Keys match case-insensitively and every other value is skipped, so an object with
			// extra fields still ends exactly at its closing brace.
			while (reader.hasNext()) {
				String name = reader.nextName();
				if (name.equalsIgnoreCase("member_id")) {
					this.member_id = reader.nextString();
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
			return this;
		}

		public IMFrequentcontactData parseReader(DataReader reader) {
			if (reader == null) {
				return this;
			}
			// member_id stays null when the key is missing.
			member_id = (String) reader.getValue("member_id");

			return this;
		}

	}
}
