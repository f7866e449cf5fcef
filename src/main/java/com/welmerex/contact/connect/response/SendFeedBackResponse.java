/*
 * Parses a feedback submission reply, keeping only the code and, for any code other than 1, a
 * message from message or error_message. Exceptions are logged and swallowed, and code is not
 * reset, so a code read before the failure stays set.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

public class SendFeedBackResponse extends FhContactResponse {

	private static final long serialVersionUID = 701042850535588225L;
	private String message;
	
	public String getMessage() {
		return message;
	}

    public SendFeedBackResponse parseReader(DataReader reader) {
        if (reader != null) {
            try {
                this.code = (String)reader.getValue("code");
                if(!"1".equalsIgnoreCase(code)){
                	this.message = (String)reader.getValue("message");
                	if(this.message == null){
                		this.message = (String)reader.getValue("error_message");
                	}
                }
           
            } catch (Exception e) {
            	Log.debugMessagePush("SendFeedBackResponse.parseReader(): " + e.getMessage());
            }
        }

        return this;
    }
}
