package com.welmerex.mobileark.sso_v2;

/**
 * 获取校验参数的回调；errCode 0 为成功，此时value为参数值，否则errString给出原因
 */
public interface GetParamListener {

	void finishCallBack(int errCode, String errString, String value);
}
