/*
 * Reads one member's detail from a DataReader. When "code" is "1" the "member" object becomes an
 * EnterDetailInfo; otherwise the message or error_message text is kept. An exception leaves code
 * null and message holding its text.
 */
package com.welmerex.contact.connect.response;

import android.annotation.SuppressLint;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.pushsdk.utils.Log;

public class GetOnlineMemberResponse extends FhContactResponse {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8162346329828829252L;
	
	/**
	 * Starts as an empty EnterDetailInfo, so getMemberData returns a non-null object when parsing
	 * throws or the code is not "1".
	 */
	private EnterDetailInfo allGroupData = new EnterDetailInfo();
	
	private String message;
	
	public EnterDetailInfo getMemberData() {
		return allGroupData;
	}

	public String getMessage() {
		return message;
	}

	@SuppressLint("NewApi")
	public GetOnlineMemberResponse parseReader(DataReader dataReader) {
		if(dataReader != null){
			try{	
					//状态
					code = (String)dataReader.getValue("code");
					if(!"1".equalsIgnoreCase(code)){
						message = (String)dataReader.getValue("message");
						if(message == null){
							message = (String)dataReader.getValue("error_message");
						}
					}else{
						allGroupData = (EnterDetailInfo)dataReader.getObject("member", EnterDetailInfo.class);
					}
			}catch (Exception e) {
				code = null;
				message = e.getMessage();
				Log.debugMessagePush("GetOnlineMemberResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
