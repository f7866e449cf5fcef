package com.welmerex.mobileark.crpto.api;

/**
 * Told the result of AuthenticationInterfaceV2.initInterface: a code and a message.
 */
public interface InitAuthenticationListener {
	void finishCallBack(int code, String message);
}
