/*
 * Parses a reply carrying a version number and a changed value. Code 1 fills version and changed;
 * any other code, or none, fills message from message or error_message. Exceptions are only
 * logged, so code keeps whatever was read before the failure.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

public class GetorganizationlogoResponse  extends FhContactResponse{

	private static final long serialVersionUID = -8162346329829729255L;
	private Long version;
	private String changed;
	private String message;
	
    public String getChanged() {
		return changed;
	}

	public String getMessage() {
		return message;
	}

	public Long getVersion() {
		return version;
	}
	
    public GetorganizationlogoResponse parseReader(DataReader reader) {
        if (reader != null) {
            try {
                this.code = (String)reader.getValue("code");
                if(!"1".equalsIgnoreCase(code)){
                	this.message = (String)reader.getValue("message");
                	if(message == null){
                		this.message = (String)reader.getValue("error_message");
                	}
                } else {
            		// version must arrive as a Long. Another type such as Integer throws
            		// ClassCastException, which the catch logs and swallows, leaving version null
            		// while code is already 1.
            		version = (Long)reader.getValue("version");
            		changed = (String)reader.getValue("changed");
                }
            } catch (Exception e) {
            	Log.debugMessagePush("GetorganizationlogoResponse.parseReader(): " + e.getMessage());
            }
        }

        return this;
    }
}
