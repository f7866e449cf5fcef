/*
 * Sets message number 1013 on a JSON reply and logs its raw text under LogoutRsp after the base
 * init. It counts the reply as successful only when resultcode is exactly "0", so a null code
 * gives false.
 */
package com.welmerex.mobileark.net.rsp.more;

import android.util.Log;

import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

/**
 * 注销<br>
 */
public class LogoutRsp extends BaseJsonResponseMsg {

	/**
	 * 
	 * 构造函数.
	 */
	public LogoutRsp() {
		super();
		setMsgno(1013);
	}

	
	@Override
	public void init(HttpResponse response) {
		super.init(response);
		Log.d("LogoutRsp", strResult);
	}

	@Override
	public boolean isOK() {
		return "0".equals(resultcode);
	}
}
