/*
 * Failure callbacks with a status or a failed message, used by StoreManager.sendFileMessage.
 */
package com.welmerex.rtc.service.store;

import com.welmerex.imcomm.ChatMessage;

public interface FailureListener
{

	void onFailure(int status, String otherAccount);

	void onFailureMessage(ChatMessage msg, String groupId, long key1, long key2);

}
