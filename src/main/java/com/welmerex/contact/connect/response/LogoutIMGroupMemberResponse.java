/*
 * Parses the reply to removing an IM group member. Code 1 leaves solution and message null; any
 * other code, or none, fills solution and a message from message or error_message. Exceptions are
 * logged under the runtime class name and otherwise ignored, so code keeps any value read before
 * the failure.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

public class LogoutIMGroupMemberResponse extends FhContactResponse {

	private static final long serialVersionUID = 8944888654436656579L;
	private String solution;
	private String message;
	
	public String getMessage() {
		return message;
	}

	public String getSolution() {
		return solution;
	}
	
	public LogoutIMGroupMemberResponse parseReader(DataReader reader) {
        if (reader != null) {
            try {
                this.code = (String)reader.getValue("code");
                if(!"1".equalsIgnoreCase(code)){
                	this.solution = (String)reader.getValue("solution");
                	this.message = (String)reader.getValue("message");
                	if(this.message == null){
                		this.message = (String)reader.getValue("error_message");
                	}
                }
           
            } catch (Exception e) {
            	Log.debugMessagePush(this.getClass().getName() + ".parseReader(): " + e.getMessage());
            }
        }

        return this;
    }
}
