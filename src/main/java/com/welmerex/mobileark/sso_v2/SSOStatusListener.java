package com.welmerex.mobileark.sso_v2;

/**
 * SSO代理初始化结果的回调；errCode 0 为成功，否则errString给出原因
 */
public interface SSOStatusListener {

	void finishCallBack(int errCode, String errString);
}
