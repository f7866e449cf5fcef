package com.welmerex.rtc.service.store;

import com.welmerex.imcomm.ChatMessage;

import java.util.List;

/**
 * No-op body for every StoreListener callback, so subclasses override only what they need. A
 * method added to StoreListener must also get a body here.
 */
public class EmptyStoreListener implements StoreListener
{

	@Override
	public void onState(boolean state)
	{
	}

	@Override
	public void onTime(long serverTime)
	{
	}

	@Override
	public void onConnected()
	{
	}

	@Override
	public void onDisconnected()
	{
	}

	@Override
	public void onMessage(ChatMessage msg)
	{
	}

	@Override
	public void onMessages(List messages)
	{
	}

	@Override
	public void onRange(int size, int started)
	{
	}

	@Override
	public void onMessageStatus(ChatMessage msg, int status)
	{
	}

	@Override
	public void onMessageStatusText(ChatMessage msg, int status, String text)
	{
	}

	@Override
	public void onPair(int size, int started)
	{
	}

	@Override
	public void onText(int size, String started)
	{

	}

	@Override
	public void onClose()
	{
	}

	@Override
	public void onOpen()
	{
	}

}
