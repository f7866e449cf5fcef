/*
 * Reacts to StoreManager events through the instance held in ConnectionState.storeCallback.
 * Connect, disconnect and kick events go to ConnectionState's handlers. A login with code 200 sets
 * connected, fetches the group list and schedules the heartbeat handler. Send results resolve
 * SendCallbacks by localSeq and dispatch a built message. Incoming single and batched messages are
 * split by content type code: 9 is marked read, 10 is revised, 8 with empty content is dropped,
 * and the rest are dispatched. pendingMessages, filled elsewhere, links a sent localSeq to its
 * echo in onMessage.
 */
package com.welmerex.im.group;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.welmerex.common.components.eventbus.EventBus;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.UserStatusEvent;
import com.welmerex.im.iminfo.SyncState;
import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.im.message.MessageSender;
import com.welmerex.imcomm.ChatMessage;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.watchdog.service.PreferenceHelper;
import com.welmerex.rtc.service.store.EmptyStoreListener;
import com.welmerex.rtc.service.store.model.content.ContentTypes;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Turns store events into broadcasts, EventBus posts and MessageSender calls.
 */
final class StoreCallback extends EmptyStoreListener {
	@Override
	public void onOnlineCount(int pcOnline, int mobileOnline) {
		System.out.println("fhimOnMessage14" + pcOnline);
		PreferenceHelper sp = PreferenceHelper.getInstance(Global.getInstance()
				.getContext());
		// Only a pcOnline value of exactly 1 stores true, and any other value stores false.
		if (pcOnline == 1) {
			sp.putBoolean(ImUtils.ecOnlineKey, true);
		} else {
			sp.putBoolean(ImUtils.ecOnlineKey, false);
		}
		// The preference is written before the push update and the broadcast run.
		ImUtils.updatePushEnabled();
		Intent intent = new Intent();
		intent.setAction("im_ecispconlinechange");
		Global.getInstance().getContext().sendBroadcast(intent);
	}

	@Override
	public void onConnectResult(boolean success) {
		if (success) {
			ConnectionState.onConnectSuccess();
		} else {
			ConnectionState.onConnectFailed();
		}
	}

	@Override
	public void onLoginResult(int code, String reason) {
		// 200 is the only success code. Setting connected first lets reconnectIfNeeded act, and
		// the heartbeat handler gets what=1 after 2000 ms.
		if (code == 200) {
			ConnectionState.connected = true;
			GroupManager.getInstance().fetchGroupList(null, null);
			ConnectionState.heartbeatHandler.sendEmptyMessageDelayed(1, 2000L);
			LogUtil.log(ConnectionState.TAG + "fhim连接成功");
		} else {
			LogUtil.log(ConnectionState.TAG + "fhim连接失败"
					+ reason.toString());
			ConnectionState.onConnectFailed();
		}
	}

	@Override
	public void onDisconnected() {
		// A disconnect is handled like a failed connect: enabledB is set and im_isloginedfailed is
		// broadcast.
		ConnectionState.onConnectFailed();
	}

	@Override
	public void onKickedOff() {
		ConnectionState.onKickedOff();
	}

	@Override
	public void onMessageStatusText(ChatMessage msg, int result, String reason) {

		ChatMessageHelper.addPending(msg);
		Log.d(ConnectionState.TAG,
				"===msg sent, result=" + result + ", msg: "
						+ msg);
		// Every status first resets retryCount to 0 and sets time to the current epoch seconds,
		// and a failure then overrides retryCount with -1.
		msg.retryCount = 0;
		msg.time = (int) (System.currentTimeMillis() / 1000L);
		if (result != 200) {
			msg.retryCount = -1;
			LogUtil.log(ConnectionState.TAG + msg.localSeq + "_fhim消息发送失败"
					+ reason);
			// The callback is keyed by localSeq itself, not its string form, and it is removed
			// after firing so a later status for the same localSeq finds none.
			SendCallback cb = (SendCallback) ConnectionState.sendCallbacks
					.get(msg.localSeq);
			if (cb != null) {
				cb.onFailure("error：send failed");
				ConnectionState.sendCallbacks.remove(msg.localSeq);
			}
		} else {
			SendCallback cb = (SendCallback) ConnectionState.sendCallbacks
					.get(msg.localSeq);
			if (cb != null) {
				cb.onSuccess();
				ConnectionState.sendCallbacks.remove(msg.localSeq);
			}
			// A successful type 10 message returns here, so no built message is dispatched for it.
			if (ContentTypes.getTypeCode(msg) == 10) {
				MessageSender.getInstance().reviseMessage(
						msg.content, msg);
				return;
			}
		}
		boolean isNotSuc = true;
		// Only a successful type 3 message whose localSeq string is marked "true" in
		// pendingMessages is built with status 0 and gets its progress reset. Every other case,
		// failures included, is built with status 2. For example, type 3 with result 200 but no
		// pending entry takes the status 2 path. The pending entry is left in place here.
		if (ContentTypes.getTypeCode(msg) == 3
				&& result == 200
				&& "true".equals(ConnectionState.pendingMessages.get(""
						+ msg.localSeq))) {
			MessageSender.getInstance().sendMessage(
					ChatMessageHelper.buildMessage(msg, 0),
					ChatMessageHelper.isValidId(msg.group));
			ConnectionState.notifySendProgress(msg);
			isNotSuc = false;
		}
		if (isNotSuc) {
			MessageSender.getInstance().sendMessage(
					ChatMessageHelper.buildMessage(msg, 2),
					ChatMessageHelper.isValidId(msg.group));
		}
	}

	@Override
	public void onGroupChanged(long groupId) {
		// The numeric group id is turned into a session id string by formatSessionId before the
		// refresh.
		GroupManager.getInstance().refreshGroup(
				ChatMessageHelper.formatSessionId(groupId));
	}

	@Override
	public void onConnecting() {
	}

	@Override
	public void onUserStatus(int userId, int status) {
		EventBus.getDefault().post(new UserStatusEvent(userId, status));
	}

	@Override
	public void onMessageStatus(ChatMessage msg, int progress) {
		// The int progress is stored as given and sent as a float extra, with isComplete always
		// false on this path.
		ImDataManager.getInstance(ConnectionState.context).updateMediaProgress(
				new StringBuilder().append(msg.msgId).toString(), progress, 1,
				0, null);
		Intent intent = new Intent();
		intent.setAction("refresh_progress_action");
		intent.putExtra("issend", true);
		intent.putExtra("messageid",
				new StringBuilder().append(msg.msgId).toString());
		intent.putExtra("isComplete", false);
		intent.putExtra("progress", (float) progress);
		ConnectionState.context.sendBroadcast(intent);
	}

	@Override
	public void onMessage(ChatMessage item) {
		if (ContentTypes.getTypeCode(item) == 9) {
			MessageSender.getInstance().markAsRead(item.content);
		} else if (ContentTypes.getTypeCode(item) == 10) {
			MessageSender.getInstance().reviseMessage(item.content, item);
		} else {
			if (ContentTypes.getTypeCode(item) == 8
					&& StringUtils.isEmpty(item.content)) {
				return;
			}
			// A "true" entry is removed before the store update, so a second arrival with the same
			// localSeq takes the else branch. Matched messages get only updateNoticeText and are
			// not dispatched.
			if ("true".equals(ConnectionState.pendingMessages.get(""
					+ item.localSeq))) {
				ConnectionState.pendingMessages.remove(""
						+ item.localSeq);
				ImDataManager.getInstance(
						Global.getInstance().getContext())
						.updateNoticeText(
								"" + item.msgId,
								"" + item.localSeq,
								item.content, 0, null);
			} else {
				// Messages are dispatched only when needsSync is false, and their time is
				// overwritten with the current epoch seconds.
				if (!ConnectionState.needsSync(item)) {
					long time = System
							.currentTimeMillis();
					item.time = (int) (System
							.currentTimeMillis() / 1000L);
					MessageSender.dispatchMessage(
							ChatMessageHelper.buildMessage(item, 1),
							ChatMessageHelper
									.isValidId(item.group),
							false, false);
					ChatMessageHelper.retryMessage(item);
				}
			}
			// SyncState is posted only for non-control types when isValidId(group) is false.
			// Types 3 and 4 post false; all others post true.
			if ((ContentTypes.getTypeCode(item) != 9)
					&& (ContentTypes.getTypeCode(item) != 10)
					&& (ContentTypes.getTypeCode(item) != 8)
					&& !ChatMessageHelper.isValidId(item.group)) {
				if (ContentTypes.getTypeCode(item) != 4
						&& ContentTypes.getTypeCode(item) != 3) {
					EventBus.getDefault()
							.post(new SyncState(item.sender,
									item.msgId, true));
				} else {
					EventBus.getDefault()
							.post(new SyncState(item.sender,
									item.msgId, false));
				}
			}
		}
	}

	@Override
	public void onMessages(List items) {
		// The first pass maps each session to the msgId of the last listed message that is type 1
		// with empty userData, type 2 or type 4. Later entries overwrite earlier ones, so for type
		// 2 messages 5 then 8 in session S, the map holds S→8.
		HashMap sessionMap = new HashMap();
		for (int i = 0; i < items.size(); i++) {
			if (ContentTypes.getTypeCode((ChatMessage) items.get(i)) == 1
					&& TextUtils.isEmpty(((ChatMessage) items.get(i)).userData)
					|| ContentTypes
							.getTypeCode((ChatMessage) items.get(i)) == 2
					|| ContentTypes
							.getTypeCode((ChatMessage) items.get(i)) == 4
					|| ContentTypes
							.getTypeCode((ChatMessage) items.get(i)) == 4) {
				sessionMap.put(
						ChatMessageHelper.getSessionId((ChatMessage) items.get(i)),
						((ChatMessage) items.get(i)).msgId);
			}
		}
		for (int i = 0; i < items.size(); i++) {
			if (ContentTypes.getTypeCode((ChatMessage) items.get(i)) == 9) {
				MessageSender.getInstance().markAsRead(((ChatMessage) items.get(i)).content);
			} else if (ContentTypes.getTypeCode((ChatMessage) items.get(i)) == 10) {
				MessageSender.getInstance().reviseMessage(((ChatMessage) items.get(i)).content, (ChatMessage) items.get(i));
			} else {
				if (ContentTypes.getTypeCode((ChatMessage) items.get(i)) == 8
						&& StringUtils.isEmpty(((ChatMessage) items.get(i)).content)) {
					continue;
				}
				// The last item in the batch is always dispatched with true as the third argument
				// of dispatchMessage.
				if (i == (items.size() - 1)) {
					MessageSender.dispatchMessage(ChatMessageHelper.buildMessage((ChatMessage) items.get(i), 1), ChatMessageHelper.isValidId(((ChatMessage) items.get(i)).group), false, false);
				} else {
					// Earlier items go to dispatchMessage when they are type 1 with userData, when
					// their session has no entry, or when the stored msgId is below their own.
					// Otherwise they go to dispatchIncomingMessage. For example, with S→8 an item
					// with msgId 5 goes to dispatchIncomingMessage. The || order means the Long
					// unboxing runs only after containsKey has returned true.
					if (((StringUtils.isNotEmpty(((ChatMessage) items.get(i)).userData)) && (ContentTypes.getTypeCode((ChatMessage) items.get(i)) == 1))
							|| !sessionMap.containsKey(ChatMessageHelper.getSessionId((ChatMessage) items.get(i)))
							|| (Long) sessionMap.get(ChatMessageHelper.getSessionId((ChatMessage) items.get(i))) < ((ChatMessage) items.get(i)).msgId) {
						MessageSender.dispatchMessage(ChatMessageHelper.buildMessage((ChatMessage) items.get(i), 1), ChatMessageHelper.isValidId(((ChatMessage) items.get(i)).group), true, false);
					} else {
						MessageSender.dispatchIncomingMessage(ChatMessageHelper.buildMessage((ChatMessage) items.get(i), 1), ChatMessageHelper.isValidId(((ChatMessage) items.get(i)).group), true, false);
					}
				}
				// retryMessage runs for every item that was not skipped, the last one included.
				ChatMessageHelper.retryMessage((ChatMessage) items.get(i));
			}
		}
	}

	@Override
	public void onOnlineStatusChanged() {
	}
}
