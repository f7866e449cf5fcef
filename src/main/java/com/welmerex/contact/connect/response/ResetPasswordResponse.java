/*
 * Parses a password reset reply: code 1 yields a new sessionId, and any other code, or none,
 * yields a message from message or error_message.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;

public class ResetPasswordResponse extends FhContactResponse {

	private static final long serialVersionUID = 8419711593093773869L;
	private String sessionId;
	private String message;
	
	public String getMessage() {
		return message;
	}

	public String getSessionId() {
		return sessionId;
	}

    public ResetPasswordResponse parseReader(DataReader reader) {

        if (reader != null) {
                // No try block surrounds this, so a ClassCastException from a non-String value
                // reaches the caller.
                this.code = (String)reader.getValue("code");
                if("1".equalsIgnoreCase(code)){
            		this.sessionId = (String)reader.getValue("sessionId");
                	
                	
                }else{
                	this.message = (String)reader.getValue("message");
                	if(message == null){
                		this.message = (String)reader.getValue("error_message");
                	}
                }
           
        }

        return this;
    }
}
