/*
 * Two send-result overloads; StoreManager.sendFile passes the callback on to its implementation.
 */
package com.welmerex.rtc.service.store;

public interface SendCallback
{

	public void onSent(int status, String downloadurl, String serverauthcode, long fileSize);

	public void onSent(String otherAccount, String msgId, String key1, long key21, long key22);
}
