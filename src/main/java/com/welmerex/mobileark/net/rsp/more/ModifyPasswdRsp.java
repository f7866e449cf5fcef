/*
 * Sets message number 1022 on a JSON reply and logs its raw text under ModifyPasswdRsp after the
 * base init. It counts the reply as successful only when resultcode is exactly "0", so a null code
 * gives false.
 */
package com.welmerex.mobileark.net.rsp.more;

import android.util.Log;

import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;

/**
 * 修改密码<br>
 */
public class ModifyPasswdRsp extends BaseJsonResponseMsg {

	/**
	 * 
	 * 构造函数.
	 */
	public ModifyPasswdRsp() {
		super();
		setMsgno(1022);
	}

	@Override
	public void init(HttpResponse response) {
		super.init(response);
		Log.d("ModifyPasswdRsp", strResult);
	}

	@Override
	public boolean isOK() {
		return "0".equals(resultcode);
	}
}
