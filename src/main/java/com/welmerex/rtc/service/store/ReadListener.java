/*
 * Callback with a status and message id, used by StoreManager.fetchReadState.
 */
package com.welmerex.rtc.service.store;

public interface ReadListener
{

	public void onRead(int status, long msgId);

}
