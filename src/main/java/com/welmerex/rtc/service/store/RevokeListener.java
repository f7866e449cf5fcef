/*
 * Callback with a status and message id, used by both revoke methods.
 */
package com.welmerex.rtc.service.store;

public interface RevokeListener
{

	public void onRevoked(int status, long msgId);

}
