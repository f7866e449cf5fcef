/*
 * Reads a group reply from a DataReader. When code is "1" it takes the "group_list" entries as
 * CountHolder items plus a version number and the "changed" string; otherwise it takes only the
 * error message. Exceptions are only logged, so code and any fields read before the failure stay
 * as they were.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.contact.sync.CountHolder;
import com.welmerex.pushsdk.utils.Log;

import java.util.List;

public class GetMyGroupResponse extends FhContactResponse {
	private static final long serialVersionUID = 7897618597172016470L;

	private List myGroups;
	private Long version;
	private String changed;
	private String message;
	
	public String getChanged() {
		return changed;
	}
	public String getMessage() {
		return message;
	}

	public List getMyGroups() {
		return myGroups;
	}
	public Long getVersion() {
		return version;
	}
	public GetMyGroupResponse parseReader(DataReader dataReader){
		if(dataReader !=null){
			try {
				code = (String) dataReader.getValue("code");
				if(! "1" .equalsIgnoreCase(code)){
					message = (String) dataReader.getValue("message");
					if(message == null)message = (String) dataReader.getValue("error_message");						
				}else{
					this.myGroups = dataReader.getList("group_list", "group", CountHolder.class);
					// version must already be a Long in the reader; any other type throws
					// ClassCastException, which also leaves changed unset.
					version = (Long)dataReader.getValue("version");
					changed = (String)dataReader.getValue("changed");
				}
			}catch(Exception e){
				Log.debugMessagePush("GetMyGroupResponse.parseReader(): "+e.getMessage());	
			}
		}
		return this;
	}
	
	
}
