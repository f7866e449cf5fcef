/*
 * Handles the reply to saving shared files, which carries no payload: init only runs the base
 * parsing and logs the raw text.
 */
package com.welmerex.mobileark.net.rsp.mcm;

import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.util.LogUtil;

import org.apache.http.HttpResponse;

public class SaveShareFilesRsp extends BaseJsonResponseMsg {
	
	
    public SaveShareFilesRsp() {
        super();
        setMsgno(1066);
    }

	@Override
    public void init(HttpResponse response) {
        super.init(response);
        LogUtil.log(SaveShareFilesRsp.class.getSimpleName(),strResult);
        if (!this.isOK()) { 
        }
    }
	
	/**
	 * True only when resultcode is exactly "2".
	 */
	public boolean isInvalid() {
	    return ("2".equals(resultcode));
	}
}
