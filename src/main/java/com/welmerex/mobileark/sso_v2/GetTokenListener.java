package com.welmerex.mobileark.sso_v2;

/**
 * 获取token的回调；errCode 0 为成功，此时token有值，否则errString给出原因
 */
public interface GetTokenListener {

	void finishCallBack(int errCode, String errString, String token);
}
