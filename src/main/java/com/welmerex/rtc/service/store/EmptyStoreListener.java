/*
 * Implements every StoreListener callback as an empty method, so a subclass overrides only the
 * events it needs, as NotificationListener does. The class is concrete, so a method added to
 * StoreListener needs an empty body here as well or this class stops compiling.
 */
package com.welmerex.rtc.service.store;

import com.welmerex.imcomm.ChatMessage;

import java.util.List;

public class EmptyStoreListener implements StoreListener
{

	@Override
	public void onConnectResult(boolean success)
	{
	}

	@Override
	public void onGroupChanged(long groupId)
	{
	}

	@Override
	public void onConnecting()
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
	public void onOnlineCount(int pcOnline, int mobileOnline)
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
	public void onUserStatus(int userId, int status)
	{
	}

	/**
	 * Login results are ignored here as well, like every other event.
	 */
	@Override
	public void onLoginResult(int result, String error)
	{

	}

	@Override
	public void onOnlineStatusChanged()
	{
	}

	@Override
	public void onKickedOff()
	{
	}

}
