/*
 * Parses a photo update reply. Code 1 yields the photo path, the user id and the user name; any
 * other code, or none, fills solution and message. An exception here clears code and stores its
 * text as the message, so a failed parse never leaves code set.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

public class UPdatephotoResponse extends FhContactResponse {

	private static final long serialVersionUID = 8944888654436656678L;
	private String photo;// 图片的路径
	private String userid;//用户ID
	private String username;//用户名称
	private String solution;// 情况
	private String message;// 信息
	
	public String getMessage() {
		return message;
	}

	public String getPhoto() {
		return photo;
	}

	
	public String getSolution() {
		return solution;
	}
	
	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}
	public UPdatephotoResponse parseReader(DataReader reader) {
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
            		photo = (String)reader.getValue("photo");
            		// The reply key is user_id, stored in the field userid.
            		userid = (String) reader.getValue("user_id");
            		username = (String) reader.getValue("username");
                }
            } catch (Exception e) {
            	this.code = null;
            	this.message = e.getMessage();
            	Log.debugMessagePush("UPdatephotoResponse.parseReader(): " + e.getMessage());
            }
        }
        return this;
	}
}
