/*
 * Callback with a status and message id, used by StoreManager.queryMsgs.
 */
package com.welmerex.rtc.service.store;

public interface UploadListener
{

	public void onUploaded(int status, long msgId);

}
