/*
 * Sets message number 1029 on a JSON reply and logs its raw text under ModifyFaviconRsp after the
 * base init. It counts the reply as successful only when resultcode is exactly "0", so a null code
 * gives false.
 */
package com.welmerex.mobileark.net.rsp.more;

import android.util.Log;

import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

/**
 * 修改头像<br>
 */
public class ModifyFaviconRsp extends BaseJsonResponseMsg {
	/**
	 * 
	 * 构造函数.
	 */
	public ModifyFaviconRsp() {
		super();
		setMsgno(1029);
	}


	@Override
	public void init(HttpResponse response) {
		super.init(response);
		Log.d("ModifyFaviconRsp", strResult);
	}

	@Override
	public boolean isOK() {
		return "0".equals(resultcode);
	}
}
