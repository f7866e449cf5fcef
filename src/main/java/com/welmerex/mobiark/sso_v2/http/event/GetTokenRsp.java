/*
 * Reads the token response. After super.init(resp) runs, it logs the result code and message from
 * jso. On success it keeps the secret token and an absolute expiry time in milliseconds, stored as
 * a string.
 */
package com.welmerex.mobiark.sso_v2.http.event;

import android.util.Log;

import com.welmerex.mobileark.common.http.BaseJsonResponseMsg;

import java.util.Date;

import org.apache.http.HttpResponse;

/***********************************************************
 * <br>
 * 文件名称： GetTokenRsp.java <br>
 * 内容摘要：获取验证密钥响应协议解析 <br>
 ***********************************************************/

public class GetTokenRsp extends BaseJsonResponseMsg {
	private String secretToken;
	private String tokenTimeout;
	
	public GetTokenRsp(){
		setMsgno(1062);
	}
	
	public String getSecretToken() {
        return secretToken;
    }

    public String getTokenTimeout() {
        return tokenTimeout;
    }

    @Override
    public void init(HttpResponse resp) {
		
		super.init(resp);
		
		// 获取token的返回码及描述
		String tag = jso.optString("resultcode");
		String des = jso.optString("resultmessage");
		Log.d("GetTokenRsp", tag+des);
		if (isOK()) {
            secretToken = jso.optString("secrettoken");
            // 超时时间(秒)换算为到期的绝对时间(毫秒)
            String time = jso.optString("tokentimeout");
            long tokenTime = Long.valueOf(time);
            long now = Long.valueOf(new Date().getTime());
            // For tokentimeout 3600 and now = 1,000,000 ms, the expiry is 1,000,000 + 3,600,000 =
            // 4,600,000.
            tokenTimeout = String.valueOf((now + (tokenTime * 1000)));
		}
		
	}
}
