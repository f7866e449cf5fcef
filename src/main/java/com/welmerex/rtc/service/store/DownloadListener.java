/*
 * Callback with a status and message id, handed on by StoreManager.fetchDownloadState.
 */
package com.welmerex.rtc.service.store;

public interface DownloadListener
{

	public void onDownloaded(int status, long msgId);

}
