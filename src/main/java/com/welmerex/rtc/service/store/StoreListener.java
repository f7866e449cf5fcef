/*
 * Events for connecting, login, messages, online counts and status changes that the store layer
 * delivers. StoreManager.setListener registers an implementation. EmptyStoreListener supplies
 * empty bodies for all of them.
 */
package com.welmerex.rtc.service.store;

import com.welmerex.imcomm.ChatMessage;

import java.util.List;

public interface StoreListener
{

	public void onGroupChanged(long groupId);

	public void onConnecting();

	public void onDisconnected();

	public void onMessage(ChatMessage msg);

	public void onMessages(List messages);

	public void onOnlineCount(int pcOnline, int mobileOnline);

	public void onMessageStatus(ChatMessage msg, int status);

	public void onMessageStatusText(ChatMessage msg, int status, String text);

	public void onUserStatus(int userId, int status);

	void onLoginResult(int result, String error);

	public void onConnectResult(boolean success);

	void onKickedOff();

	void onOnlineStatusChanged();

}
