package com.welmerex.mobileark.mam;

/**
 * Result of MobileArkMAMAgent.initMAMAgent: 0 when the MAM SDK is connected to MobileArk, -1 with
 * the reason otherwise.
 */
public interface MAMStatusListener {

	void finishCallBack(int result, String message);
}
