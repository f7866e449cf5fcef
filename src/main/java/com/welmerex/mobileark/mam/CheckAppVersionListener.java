package com.welmerex.mobileark.mam;

/**
 * Result of MobileArkMAMAgent.checkAppVersion: 0 or -1 with the server's message, whether and
 * where an update is, its size and its description.
 */
public interface CheckAppVersionListener {

	void finishCallBack(int result, String message, String updateFlag, String downloadUrl, String fileSize,
			String updateDescription);
}
