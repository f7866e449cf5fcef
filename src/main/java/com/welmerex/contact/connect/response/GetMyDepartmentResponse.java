/*
 * Reads a department-group reply from a DataReader. When "code" equals "1", the "group_list"
 * entries become MyDepartmentGroupData items; otherwise only the error message is kept. The nested
 * MyDepartmentGroupData fills its three string fields either from a DataReader or from a streaming
 * JsonReader object. Exceptions are only logged, so code keeps whatever value was read before the
 * failure.
 */
package com.welmerex.contact.connect.response;

import android.annotation.SuppressLint;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;
import android.util.JsonReader;

import java.io.IOException;
import java.util.List;

public class GetMyDepartmentResponse extends FhContactResponse {
	private static final long serialVersionUID = 7897518597172016470L;

	private List myGroups;
	private String message;
	public List getMyGroups() {
		return myGroups;
	}
	public String getMessage() {
		return message;
	}

	public GetMyDepartmentResponse parseReader(DataReader dataReader){
		if(dataReader != null){			
			try {
				code = (String) dataReader.getValue("code");
				// A null or non-"1" code counts as failure and skips the group list, which leaves
				// myGroups null.
				if(! "1" .equalsIgnoreCase(code)){
					message = (String) dataReader.getValue("message");
					if(message == null)message = (String) dataReader.getValue("error_message");						
				}else{
					this.myGroups = dataReader.getList("group_list", "group", MyDepartmentGroupData.class);
				}
			} catch (Exception e) {
				Log.debugMessagePush("GetMyGroupResponse.parseReader(): "+e.getMessage());	
			}
		}
		return this;
	}

	public static class MyDepartmentGroupData {
		public String groupid;
		public String groupfullid;
		public String groupname;
		
		/**
		 * A value that is not a String throws on its cast and is logged; fields assigned before
		 * that point stay set.
		 */
		public MyDepartmentGroupData parseReader(DataReader reader){
			if (reader != null) {
				try {
					groupid = (String) reader.getValue("groupid");
					groupfullid = (String) reader.getValue("groupfullid");
					groupname = (String) reader.getValue("groupname");
				} catch (Exception e) {
					Log.debugMessagePush("MyGroupData.parseReader(): "+e.getMessage());
				}
			}
			return this;
		}
		@SuppressLint("NewApi")
		public MyDepartmentGroupData parseReader(JsonReader reader)throws IOException {
			if (reader != null) {
				reader.beginObject();
				while (reader.hasNext()) {
					String name = reader.nextName();
					if (name.equalsIgnoreCase("groupid")) {
						this.groupid = reader.nextString();
					}else if (name.equalsIgnoreCase("groupfullid")) {
						this.groupfullid = reader.nextString();
					}else if (name.equalsIgnoreCase("groupname")) {
						this.groupname = reader.nextString();
					}else{
						reader.skipValue();
					}
				}
			reader.endObject();
			}
			return this;
		}
	}
}
