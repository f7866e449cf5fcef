/*
 * Parses the identity reply. On code "1" it keeps the whoami value plus the optional flags, each
 * set only when its key is present. Otherwise it keeps an error message. Any exception during
 * parsing clears the code and stores the exception text as the message.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

public class WhoAmIResponse extends FhContactResponse {
    private static final long serialVersionUID = -3510220427822740701L;
    private boolean isActiveFlag;
    private String message;
    private String whoami;
    public String open_flag;
    public String phone_open;// 是否开放手机号
    public String photo_open;// 是否开放个人头像

    public String getMessage() {
	return message;
    }

    public String getWhoami() {
	return whoami;
    }

    public WhoAmIResponse parseReader(DataReader reader) {
	if (reader != null) {
	    try {
		code = (String) reader.getValue("code");
		if (!"1".equalsIgnoreCase(code)) {
		    message = (String) reader.getValue("message");
		    if (message == null) {
			message = (String) reader.getValue("error_message");
		    }
		} else {
		    whoami = (String) reader.getValue("whoami");
		    if (reader.containsKey("activeFlag")) {
			String strIsActive = (String) reader.getValue("activeFlag");
			// Boolean.valueOf yields true only for "true" in any letter case; null or any other
			// text gives false.
			isActiveFlag = Boolean.valueOf(strIsActive);
		    }
		    if (reader.containsKey("open_flag")) {
			String str_open_flag = (String) reader.getValue("open_flag");
			open_flag = str_open_flag;
		    }
		    if (reader.containsKey("phone_open")) {
			String str_phone_open = (String) reader.getValue("phone_open");
			phone_open = str_phone_open;
		    }
		    if (reader.containsKey("photo_open")) {
			String str_photo_open = (String) reader.getValue("photo_open");
			photo_open = str_photo_open;
		    }
		}
	    } catch (Exception e) {
		// Clearing code means it no longer reads "1", even if "1" had been parsed before the
		// failure. The message then carries the exception text.
		code = null;
		message = e.getMessage();
		Log.debugMessagePush("WhoAmIResponse.parseReader(): " + e.getMessage());
	    }
	}
	return this;
    }
}
