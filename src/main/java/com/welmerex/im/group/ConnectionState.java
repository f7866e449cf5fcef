/*
 * Keeps process-wide connection status and the helpers StoreCallback calls for connection events.
 * The three lifecycle handlers set YuntxFlags and send a broadcast with a fixed action string
 * through the context captured at class load. needsSync tells StoreCallback.onMessage whether an
 * incoming message may skip local dispatch. notifySendProgress writes zero progress for a message
 * and broadcasts the same refresh action that StoreCallback.onMessageStatus uses.
 */
package com.welmerex.im.group;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.welmerex.im.connect.YuntxFlags;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.imcomm.ChatMessage;
import com.welmerex.mobileark.model.Global;
import com.welmerex.rtc.service.store.EmptyStoreListener;
import com.welmerex.rtc.service.store.model.content.ContentTypes;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;

import java.util.HashMap;

/**
 * Process-wide static state shared with StoreCallback. pendingMessages is keyed by the string form
 * of localSeq, while sendCallbacks is keyed by localSeq itself.
 */
public class ConnectionState {
	public static boolean connected = false;
	public static HashMap pendingMessages = new HashMap();
	public static HashMap sendCallbacks = new HashMap();
	static final String TAG = ConnectionState.class.getSimpleName();
	/**
	 * The context is read once, when the class is first initialised, and later changes to Global's
	 * context are not picked up.
	 */
	static Context context = Global.getInstance()
			.getContext();
	/**
	 * StoreCallback posts what=1 to this handler two seconds after a login with code 200.
	 */
	static Handler heartbeatHandler = new DbKeyHelper();
	public static EmptyStoreListener storeCallback = new StoreCallback();

	/**
	 * 连接成功
	 */
	public static void onConnectSuccess() {
		LogUtil.log(TAG + ":connectSucfhim连接成功");
		// Success clears both flags, failure sets only enabledB, and being kicked off sets only
		// enabledA, so each flag is raised by exactly one event.
		YuntxFlags.enabledB = false;
		YuntxFlags.enabledA = false;
		Intent intent = new Intent();
		intent.setAction("im_isloginsuccessed");
		context.sendBroadcast(intent);
	}

	/**
	 * 连接失败
	 */
	public static void onConnectFailed() {
		LogUtil.log(TAG + ":connectFailfhim连接失败");
		YuntxFlags.enabledB = true;
		Intent intent = new Intent();
		intent.setAction("im_isloginedfailed");
		context.sendBroadcast(intent);
	}

	/**
	 * 异地登录
	 */
	public static void onKickedOff() {
		LogUtil.log(TAG + ":ononKickofffhim账号异地登陆");
		YuntxFlags.enabledA = true;
		Intent intent = new Intent();
		intent.setAction("is_LogedOutByOther");
		context.sendBroadcast(intent);
	}

	public static boolean needsSync(ChatMessage msg) {
		// The result starts false and only ever flips to true, so any one matching rule is enough.
		// For example, a message whose sender and receiver are both the current account and whose
		// terminalType is 2 returns true.
		boolean isSync = false;
		// The rules inside this block apply only to messages the current account sent.
		if (ImUtils.isCurrentAccount("" + msg.sender)) {
			if (ImMessageUtils.isFriendMessage(msg.userData)
					&& (msg.terminalType != 3)) {
				isSync = true;
			}
			if (ImMessageUtils.isNoticeMessage(msg.userData)
					&& !ImUtils.isCurrentAccount("" + msg.receiver)) {
				isSync = true;
			}
			if ((ImMessageUtils.isPromptMessage(msg.userData))
					&& (ContentTypes.getTypeCode(msg) == 1)) {
				isSync = true;
			}
			if (ContentTypes.getTypeCode(msg) == 3) {
				isSync = true;
			}
			if (ImUtils.isCurrentAccount("" + msg.receiver)) {
				if (msg.terminalType == 2) {
					isSync = true;
				}
			}
		}
		// This rule holds whatever the sender, for type 1 messages whose userData passes
		// isPromptForPhone.
		if (ContentTypes.getTypeCode(msg) == 1) {
			if (ImMessageUtils.isPromptForPhone(msg.userData)) {
				isSync = true;
			}
		}
		return isSync;
	}

	public static void notifySendProgress(ChatMessage msg) {
		// Progress is stored as 0f with the same trailing arguments (1, 0, null) that
		// onMessageStatus uses, and the broadcast marks the send as not complete.
		ImDataManager.getInstance(context).updateMediaProgress(
				new StringBuilder().append(msg.msgId).toString(), 0f, 1, 0,
				null);
		Intent intent = new Intent();
		intent.setAction("refresh_progress_action");
		intent.putExtra("issend", true);
		intent.putExtra("messageid",
				new StringBuilder().append(msg.msgId).toString());
		intent.putExtra("isComplete", false);
		intent.putExtra("progress", 0f);
		context.sendBroadcast(intent);
	}
}
