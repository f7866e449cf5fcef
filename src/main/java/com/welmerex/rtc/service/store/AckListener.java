/*
 * Callback with a status and message id, handed on by StoreManager.sendCommand.
 */
package com.welmerex.rtc.service.store;

public interface AckListener
{

	public void onAck(int status, long msgId);

}
