package com.welmerex.mobileark.crpto.api;

/**
 * Told the result of AuthenticationInterfaceV2.setCryptoKey: a code and a message.
 */
public interface SetCryptoKeyListener {
	void finishCallBack(int code, String message);
}
