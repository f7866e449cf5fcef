/*
 * Reads the logout reply's code and, for any code other than 1, its message, with error_message as
 * the fallback.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;

public class LogoutResponse extends FhContactResponse {

	private static final long serialVersionUID = -7782762842786437845L;
	private String message;
	
	public String getMessage() {
		return message;
	}
	
	public LogoutResponse parseReader(DataReader reader) {
		
        if (reader != null) {
                // There is no catch here, so a non-String code or message throws
                // ClassCastException straight to the caller.
                this.code = (String)reader.getValue("code");
                if(!"1".equalsIgnoreCase(code)){
                	this.message = (String)reader.getValue("message");
                	if(this.message == null){
                		this.message = (String)reader.getValue("error_message");
                	}
                }
        }

        return this;
    }

}
