package com.welmerex.rtc.service.store;

import com.welmerex.imcomm.ChatMessage;

import java.util.List;

/**
 * Events pushed from the store. EmptyStoreListener implements all of them, so any method added
 * here must also be added there.
 */
public interface StoreListener
{

	public void onTime(long serverTime);

	public void onConnected();

	public void onDisconnected();

	public void onMessage(ChatMessage msg);

	public void onMessages(List messages);

	public void onRange(int size, int started);

	public void onMessageStatus(ChatMessage msg, int status);

	public void onMessageStatusText(ChatMessage msg, int status, String text);

	public void onPair(int size, int started);

	void onText(int size, String started);

	public void onState(boolean state);

	void onOpen();

	void onClose();

}
