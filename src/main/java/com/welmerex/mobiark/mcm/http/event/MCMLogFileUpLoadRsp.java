/*
 * Reads a log file upload reply (message number 1038). When isOK holds, it keeps the server's
 * index string in upLoadIndex, which stays null if the key is missing.
 */
package com.welmerex.mobiark.mcm.http.event;

import com.welmerex.mobileark.common.http.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

public class MCMLogFileUpLoadRsp extends BaseJsonResponseMsg {

	public MCMLogFileUpLoadRsp() {
		super();
		setMsgno(1038);
	}
	
	@Override
	public void init(HttpResponse response) {
		super.init(response);
		if(isOK()){
			try {
				upLoadIndex = jso.getString("index");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getUpLoadIndex() {
		return upLoadIndex;
	}
	/**
	 * Public, and also assigned by MCMDocUploadRsp for result code "1".
	 */
	public String upLoadIndex;
}
