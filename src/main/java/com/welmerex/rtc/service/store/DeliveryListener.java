/*
 * Callback with a status and message id, handed on by StoreManager.sendWithAttachments.
 */
package com.welmerex.rtc.service.store;

public interface DeliveryListener
{

	public void onDelivered(int status, long msgId);

}
