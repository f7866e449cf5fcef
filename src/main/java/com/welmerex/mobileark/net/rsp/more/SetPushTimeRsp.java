/*
 * Sets message number 1032 on a JSON reply and logs its raw text under SetPushTimeRsp after the
 * base init. It counts the reply as successful only when resultcode is exactly "0", so a null code
 * gives false.
 */
package com.welmerex.mobileark.net.rsp.more;

import android.util.Log;

import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

/**
 * 推送消息<br>
 */
public class SetPushTimeRsp extends BaseJsonResponseMsg {
	
	
	/**
	 * 
	 * 构造函数.
	 */
	public SetPushTimeRsp() {
		super();
		setMsgno(1032);
	}

	@Override
    public void init(HttpResponse response) {
		super.init(response);
		Log.d("SetPushTimeRsp", strResult);
		if (!this.isOK()) {

		}
	}

	@Override
    public boolean isOK() {
		return "0".equals(resultcode);
	}

}
