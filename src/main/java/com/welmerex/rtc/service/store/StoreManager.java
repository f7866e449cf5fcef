/*
 * One shared facade over IMStoreServiceImpl. Each public method forwards to the implementation,
 * often under a different name. The create methods pick the mime string that ContentTypes turns
 * into a numeric type code. init must run before instance is used: it initializes IMCommService,
 * builds the implementation, then runs its initComponents.
 */
package com.welmerex.rtc.service.store;

import android.content.Context;

import com.welmerex.imcomm.ChatMessage;
import com.welmerex.imcomm.CompletionCallback;
import com.welmerex.imcomm.IMCommService;
import com.welmerex.imcomm.IdPairsCallback;
import com.welmerex.imcomm.InfoCallback;
import com.welmerex.imcomm.StatusCallback;
import com.welmerex.rtc.service.store.impl.IMStoreServiceImpl;
import com.welmerex.rtc.service.store.model.Chat;
import com.welmerex.rtc.service.store.model.content.FileContent;

public class StoreManager
{

	/**
	 * Stays null until init runs, so any call made through it earlier throws NullPointerException.
	 */
	public static StoreManager instance;

	private IMStoreServiceImpl impl;

	private StoreManager(Context context)
	{
		this.impl = new IMStoreServiceImpl(context);
	}

	public static void init(Context context)
	{
		if (instance == null)
		{
			// The order here is IMCommService first, then the implementation object, then its
			// initComponents after instance is assigned; keep this order when changing setup.
			IMCommService.init(context);
			instance = new StoreManager(context);
			instance.initComponents();
		}
	}

	private void initComponents()
	{
		impl.initComponents();
	}

	/**
	 * Forwards unchanged and returns the implementation's message; createImageMsg below does the
	 * same.
	 */
	public ChatMessage createVoiceMsg(Chat chat, int recordLen, String fileUrl)
	{
		return impl.createVoiceMsg(chat, recordLen, fileUrl);
	}

	public ChatMessage createImageMsg(Chat chat, String imageUrl)
	{
		return impl.createImageMsg(chat, imageUrl);
	}

	/**
	 * Uses mime "notice", which ContentTypes maps to code 8; to and text go in as the two trailing
	 * createTextMsg arguments.
	 */
	public ChatMessage createNoticeMsg(Chat chat, String to, String text)
	{
		return impl.createTextMsg(chat, "notice", to, text);
	}

	public void onAppForeground()
	{
		impl.onAppForeground();
	}

	/**
	 * Stores the credentials and then starts a server connection in the same call.
	 */
	public void setMyimno(int imno, String UserPassword)
	{
		impl.setMyimno(imno, UserPassword);
		impl.connectServer();
	}

	public void setMsgRead(int hasText, boolean hasFile, StatusCallback callback)
	{
		impl.setMsgRead(hasText, hasFile, callback);
	}

	public void queryMsgs(long from, int uid, UploadListener callback)
	{
		impl.queryMsgs(from, uid, callback);
	}

	/**
	 * The two sendCommand overloads differ only by callback type, so a call passing a literal null
	 * callback, such as sendCommand(5L, null), is ambiguous and does not compile.
	 */
	public void sendCommand(long groupId, InfoCallback callback)
	{
		impl.sendCommand(groupId, callback);
	}

	/**
	 * This overload forwards to sendWithAck instead of sendCommand.
	 */
	public void sendCommand(long key1, AckListener ackListener)
	{
		impl.sendWithAck(key1, ackListener);
	}

	/**
	 * Forwards to sendNamed; revokeMessageAlt passes the same arguments to sendNamedAlt.
	 */
	public void revokeMessage(long uid, String to, String col,
			RevokeListener revokeListener)
	{
		impl.sendNamed(uid, to, col, revokeListener);
	}

	public void revokeMessageAlt(long uid, String to, String col,
			RevokeListener revokeListener)
	{
		impl.sendNamedAlt(uid, to, col, revokeListener);
	}

	/**
	 * Forwards to markRead with the group and the int array as given.
	 */
	public void fetchReadState(long group, int[] set, ReadListener listener)
	{
		impl.markRead(group, set, listener);
	}

	/**
	 * Forwards to fetchMembers.
	 */
	public void fetchDownloadState(long group, int[] set,
			DownloadListener listener)
	{
		impl.fetchMembers(group, set, listener);
	}

	public void fetchIdPairs(IdPairsCallback callback)
	{
		impl.fetchIdPairs(callback);
	}

	/**
	 * Forwards to downloadToFile with the arguments in the same order.
	 */
	public void sendFileMessage(ChatMessage msg, String groupId,
			String bytestringId, long key1, String bytestring,
			FailureListener listener)
	{
		impl.downloadToFile(msg, groupId, bytestringId, key1, bytestring,
				listener);
	}

	/**
	 * Forwards to setStoreProvider; ContactCache is a NameLookup that can be passed here.
	 */
	public void setNameLookup(NameLookup lookup)
	{
		impl.setStoreProvider(lookup);
	}

	/**
	 * Forwards to addListener; NotificationHelper registers its listener through this method.
	 */
	public void setListener(StoreListener listener)
	{
		impl.addListener(listener);
	}

	public void configure(String addr, int tcpPort, int tlsPort,
			boolean tlsEnable)
	{
		impl.configure(addr, tcpPort, tlsPort, tlsEnable);
	}

	/**
	 * Sends the file only when the content carries a file id.
	 */
	public void sendFile(String addr, FileContent content,
			SendCallback callback)
	{
		// With a null fileId nothing is sent and the callback is not called by this method; a null
		// content throws NullPointerException here.
		if (content.fileId != null)
			impl.fetchFile(addr, content, callback);
	}

	public void sendWithAttachments(String groupId, int[] bytestringIdDestr,
			int key1, String bytestring, String arrayOff,
			DeliveryListener listener)
	{
		impl.sendWithAttachments(groupId, bytestringIdDestr, key1, bytestring,
				arrayOff, listener);
	}

	public void fetchGroups(int[] sequenceNumber, GroupListener listener)
	{
		impl.fetchGroups(sequenceNumber, listener);
	}

	public void fetchIdList(long[] id, CompletionCallback callback)
	{
		impl.fetchIdList(id, callback);
	}

	/**
	 * Uses mime "txt", code 1 in ContentTypes; content goes before address in the forwarded call.
	 */
	public ChatMessage createTextMsg(Chat chat, String content, String address)
	{
		return impl.createTextMsg(chat, "txt", content,
				address);
	}

	public void onAppBackground()
	{
		impl.onAppBackground();
	}

	public ChatMessage createReadReplyMsg(Chat chat, String filesize,
			String filehash)
	{
		// Uses mime "system_readreply", which ContentTypes maps to code 9.
		return impl.createTextMsg(chat, "system_readreply", filesize,
				filehash);
	}

	public void logout()
	{
		impl.logout();
	}

	public ChatMessage createReviseMsg(Chat chat, String originalAddr,
			String FreeSize)
	{
		// Uses mime "system_revise", which ContentTypes maps to code 10.
		return impl.createTextMsg(chat, "system_revise", originalAddr,
				FreeSize);
	}

	/**
	 * recordLen is a String here, while createVoiceMsg takes an int length.
	 */
	public ChatMessage createFileMsg(Chat chat, String recordLen, String fileUrl)
	{
		return impl.createFileMsg(chat, recordLen, fileUrl);
	}

}
