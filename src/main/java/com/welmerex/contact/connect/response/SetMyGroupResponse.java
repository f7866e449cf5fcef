/*
 * Parses the reply to setting the user's group: code 1 yields a version number, and any other
 * code, or none, yields a message from message or error_message.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

public class SetMyGroupResponse extends FhContactResponse {

	private static final long serialVersionUID = -2535687442450847965L;
	private Long version;
	private String message;
	
	public String getMessage() {
		return message;
	}

	public Long getVersion() {
		return version;
	}
	
    public SetMyGroupResponse parseReader(DataReader reader) {
        if (reader != null) {
            try {
                this.code = (String)reader.getValue("code");
                if(!"1".equalsIgnoreCase(code)){
                	this.message = (String)reader.getValue("message");
                	if(message == null){
                		this.message = (String)reader.getValue("error_message");
                	}
                } else {
            		// The value must be a Long. Any other type throws ClassCastException, which
            		// the catch only logs, leaving code as 1 and version null.
            		version = (Long)reader.getValue("version");
                }
            } catch (Exception e) {
            	Log.debugMessagePush("SetMyGroupResponse.parseReader(): " + e.getMessage());
            }
        }

        return this;
    }
}
